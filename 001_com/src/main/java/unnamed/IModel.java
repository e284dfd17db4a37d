package unnamed;

/**
 * Marks a model that a presenter asks for data; a model lets its running requests go in onDestroy.
 */
public interface IModel {
    void onDestroy();
}
