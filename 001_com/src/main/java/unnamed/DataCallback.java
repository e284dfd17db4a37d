package unnamed;

/**
 * Answer of a data request: the data, none, or no network; type tells requests apart.
 */
public interface DataCallback {
    void successCallBack(Object result, int type, boolean isObjNull);

    void noDataCallBack(int type, boolean isObjNull);

    void noNetCallBack(int type, boolean isObjNull);
}
