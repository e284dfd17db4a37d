package unnamed;

/** One recital entry: marking it remembered or not. */
public interface ReciteDetailContract {

    interface DetailView {
        /** The entry's remember flag after the change: 1 remembered, 0 not. */
        void updataRemberStateSuccess(int int1);
    }
}
