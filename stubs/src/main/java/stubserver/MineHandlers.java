// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the app's own screens: settings, profile, scores, live lists, notices of the me tab; data in the store's seed stubserver/store-mine.json.
package stubserver;

final class MineHandlers {
    private MineHandlers() {
    }

    static void register(StubServer s) {
    }
}
