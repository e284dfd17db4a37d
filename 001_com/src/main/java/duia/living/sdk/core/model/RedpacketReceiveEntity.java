package duia.living.sdk.core.model;

/**
 * The result of opening a red packet: the amount won (0 = none left).
 */
public class RedpacketReceiveEntity {
    private long id;
    private double amount;
    private int status;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
