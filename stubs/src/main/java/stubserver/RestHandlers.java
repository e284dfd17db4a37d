// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of notebooks, daily practice, notices, video download and the old kjb module; data in the store's seed stubserver/store-rest.json.
package stubserver;

final class RestHandlers {
    private RestHandlers() {
    }

    static void register(StubServer s) {
    }
}
