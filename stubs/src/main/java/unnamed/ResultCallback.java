// Stand-in for an interface of the Bokecc cloud-class SDK (obfuscated name unnamed.ResultCallback, vendor AAR, not
// served): the answer of a request to the room's server.
package unnamed;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String message);
}
