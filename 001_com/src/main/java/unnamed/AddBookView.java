/*
 * Callbacks through which a presenter drives the screen's progress, empty, network-error and add
 * or update result states.
 */
package unnamed;

/**
 * The add/edit notebook screen.
 */
public interface AddBookView {
    void noteshowProgressDialig();

    void notedissProgressDialig();

    void noteShowEmpty();

    void disEmpty();

    void showNetError();

    void addBookSuccess();

    void addBookFail(String msg);

    void updateBookSuccess();

    void showMessage(String message);
}
