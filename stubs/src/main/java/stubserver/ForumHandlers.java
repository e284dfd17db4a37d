// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the forum (topics, replies, collections, user pages); data in the store's seed stubserver/store-forum.json.
package stubserver;

final class ForumHandlers {
    private ForumHandlers() {
    }

    static void register(StubServer s) {
    }
}
