package duia.living.sdk.core.model;

/**
 * The live room's current red packet: its id and whether it can be opened (status 1).
 */
public class RedpacketStatusEntity {
    private long id;
    private int status;
    private String roomId;
    private long startTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
}
