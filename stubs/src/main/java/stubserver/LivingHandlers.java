// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of live classes, replays, AI class; data in the store's seed stubserver/store-living.json.
package stubserver;

final class LivingHandlers {
    private LivingHandlers() {
    }

    static void register(StubServer s) {
    }
}
