package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * The agreement tick of one login tab changed; the other tab follows it.
 */
public class EventXYCheckedMsg {
    public boolean isChecked;

    public EventXYCheckedMsg(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
