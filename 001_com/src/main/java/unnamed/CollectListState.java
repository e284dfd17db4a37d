package unnamed;

/**
 * State of one question bank request, as the screens observe it: loading, success, or failure
 * with the server's message and code.
 */
public class CollectListState {

    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    private final int state;
    private final String message;
    private final int errCode;

    public CollectListState(int state, String message, int errCode) {
        this.state = state;
        this.message = message;
        this.errCode = errCode;
    }

    public static CollectListState loading() {
        return new CollectListState(LOADING, null, 0);
    }

    public static CollectListState success() {
        return new CollectListState(SUCCESS, null, 0);
    }

    public static CollectListState failure(String message, int errCode) {
        return new CollectListState(FAILURE, message, errCode);
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public int getErrCode() {
        return errCode;
    }
}
