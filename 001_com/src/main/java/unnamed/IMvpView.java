package unnamed;

/**
 * Marks a screen that a presenter reports to.
 */
public interface IMvpView {
}
