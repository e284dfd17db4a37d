package unnamed;

/**
 * Lets a list row ask its adapter to redraw the list.
 */
public interface AdapterControl {
    void mNotifyDataSetChanged();
}
