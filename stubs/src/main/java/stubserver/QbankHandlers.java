// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the newer question-bank module (home, history, points, wrong/collect sets); data in the store's seed stubserver/store-qbank.json.
package stubserver;

final class QbankHandlers {
    private QbankHandlers() {
    }

    static void register(StubServer s) {
    }
}
