package unnamed;

/** Told the value chosen in a picker dialog (null for the placeholder) and the dialog's type key. */
public interface DialogDateCallback {
    void getDialogDate(String value, int type);
}
