package unnamed;

/**
 * The first-start privacy guide's answer, given to the screen that shows it.
 */
public interface PrivacyGuideListener {
    void onAgree();

    void onDisagree();
}
