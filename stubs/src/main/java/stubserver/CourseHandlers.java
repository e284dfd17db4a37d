// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the home feed pages, course tabs and customer service; data in the store's seed stubserver/store-course.json.
package stubserver;

final class CourseHandlers {
    private CourseHandlers() {
    }

    static void register(StubServer s) {
    }
}
