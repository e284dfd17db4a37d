package pay.clientZfb;

/**
 * The company an Alipay payment is made to (each has its own seller account).
 */
public final class CompanyType {
    private CompanyType() {
    }

    public enum Company {
        duia
    }
}
