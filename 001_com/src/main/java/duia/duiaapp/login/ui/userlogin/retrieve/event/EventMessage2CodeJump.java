/*
 * Carries a phone number between pages, together with the index of the page it comes from and the
 * page to jump to. Getters and setters expose the three fields, which are also public.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.event;

public class EventMessage2CodeJump {
    public String inputPhone;
    public int fromIndex,jump2Index;

    /**
     * Argument order is phone, then fromIndex, then jump2Index.
     */
    public EventMessage2CodeJump(String inputPhone,int fromIndex,int jump2Index) {
        this.fromIndex = fromIndex;
        this.jump2Index = jump2Index;
        this.inputPhone = inputPhone;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public int getJump2Index() {
        return jump2Index;
    }

    public void setJump2Index(int jump2Index) {
        this.jump2Index = jump2Index;
    }

    public String getInputPhone() {
        return inputPhone;
    }

    public void setInputPhone(String inputPhone) {
        this.inputPhone = inputPhone;
    }
}
