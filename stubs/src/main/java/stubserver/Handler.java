// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. One endpoint's work.
package stubserver;

@FunctionalInterface
public interface Handler {
    Response handle(Request request) throws Exception;
}
