// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the question bank (papers, answers, reports); data in the store's seed stubserver/store-qbankbase.json.
package stubserver;

final class QbankBaseHandlers {
    private QbankBaseHandlers() {
    }

    static void register(StubServer s) {
    }
}
