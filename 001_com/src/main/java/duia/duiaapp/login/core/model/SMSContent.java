package duia.duiaapp.login.core.model;

/**
 * A code read from an incoming SMS, posted so that the open code field fills itself.
 */
public class SMSContent {
    public String dynamicCode;

    public SMSContent(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }
}
