// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of notebooks, daily practice, notices, video download, video watch reports and history, and the old kjb module; data in the store's seed stubserver/store-rest.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * On the bang server (bbs.api[.test|.rd].learnhub.example/api/): the daily practice list ("restDailyPractices"),
 * the check of which pushed notices still hold ("restNotices"), and the notebooks ("restNoteBooks", their notes
 * "restNotes", the ISBN library "restBookLibrary"). Books are listed newest first; a list asks from an offset
 * (index = books already shown) for size books; notes page by pageIndex (from 1) and pageSize. The search
 * matches the keyword in the user's books (name, author, publisher) and in their notes (content, digest).
 */
final class RestHandlers {
    private RestHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String host : SkuHandlers.FORUM_HOSTS) {
            s.route(host, "POST", "/api/practice/g-crl", req -> dailyPractices(store, req));
            s.route(host, "POST", "/api/jpush/getJpushAble", req -> validNotices(store, req));
            s.route(host, "POST", "/api/noteBook/getNoteBookListByUid", req -> books(store, req));
            s.route(host, "POST", "/api/noteBook/insertDuibaNoteBook", req -> addBook(store, req));
            s.route(host, "POST", "/api/noteBook/findDuibaNoteBookDetail", req -> bookDetail(store, req));
            s.route(host, "POST", "/api/noteBook/deleteBook", req -> deleteBook(store, req));
            s.route(host, "POST", "/api/noteBook/findBookFromLibrary", req -> libraryBook(store, req));
            s.route(host, "POST", "/api/note/g-n-l-id", req -> notes(store, req));
            s.route(host, "POST", "/api/noteBook/updateDuibaNoteBook", req -> updateBook(store, req));
            s.route(host, "POST", "/api/es-nb/search", req -> search(store, req));
        }
        for (String host : VIDEO_HOSTS) {
            s.route(host, "GET", "/video/download", req -> videoFile(store, req));
        }
        for (String env : new String[]{".test", ".rd", ""}) {
            s.route("ketang.api" + env + ".learnhub.example", "POST", "/appVideo/getChapterLectures",
                    req -> chapterLectures(store, req, env));
            s.route("ketang.api" + env + ".learnhub.example", "POST", "/appVideo/uploadVideoRecord",
                    req -> videoRecord(store, req));
            s.route("ketang.api" + env + ".learnhub.example", "POST", "/appVideo/uploadVideoHistory",
                    req -> uploadVideoHistory(store, req));
            s.route("ketang.api" + env + ".learnhub.example", "POST", "/appVideo/getVideoHistory",
                    req -> videoHistory(store, req));
        }
    }

    /**
     * The new video module's lesson list of course courseId ("restVideoCourses": id, title, image, chapters with
     * their lectures); each lecture gets its download address on the video node of the same environment.
     */
    static Response chapterLectures(Store store, Request req, String env) {
        Long courseId = longParam(req, "courseId");
        if (courseId == null) return Response.fail(-1, "courseId missing");
        JsonObject course = find(store.getArray("restVideoCourses"), String.valueOf(courseId));
        if (course == null) return Response.fail(-1, "no such course");
        course = course.deepCopy();
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lectures")) {
                JsonObject lecture = l.getAsJsonObject();
                lecture.addProperty("downUrl", "http://video.api" + env + ".learnhub.example/video/download?id="
                        + lecture.get("id").getAsString());
            }
        }
        return Response.ok(course);
    }

    /**
     * Keeps the user's watch records ("restVideoHistory": userId and the record as the app keeps it: courseId,
     * lectureId, watchTime, progress, isFinish, updated...): a record replaces the user's one of that lesson unless
     * that one is newer.
     */
    static Response uploadVideoHistory(Store store, Request req) {
        Long userId = longParam(req, "userId");
        String records = req.param("records");
        if (userId == null || userId <= 0 || records == null) return Response.fail(-1, "user and records needed");
        JsonArray sent = com.google.gson.JsonParser.parseString(records).getAsJsonArray();
        store.write(root -> {
            JsonArray all = QbankBaseHandlers.arr(root, "restVideoHistory");
            for (JsonElement e : sent) {
                JsonObject record = e.getAsJsonObject();
                record.addProperty("userId", userId);
                JsonObject kept = null;
                for (JsonElement k : all) {
                    JsonObject o = k.getAsJsonObject();
                    if (o.get("userId").getAsLong() == userId && o.get("courseId").getAsLong() == record.get("courseId").getAsLong()
                            && o.get("lectureId").getAsLong() == record.get("lectureId").getAsLong()) kept = o;
                }
                if (kept != null && kept.get("updated").getAsLong() > record.get("updated").getAsLong()) continue;
                if (kept != null) all.remove(kept);
                all.add(record);
            }
        });
        return Response.ok(sent.size());
    }

    /** The user's watch records. */
    static Response videoHistory(Store store, Request req) {
        Long userId = longParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "userId missing");
        JsonArray mine = new JsonArray();
        for (JsonElement e : store.getArray("restVideoHistory")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) mine.add(e);
        }
        return Response.ok(mine);
    }

    /** The old video module's download node (and its backup node). */
    static final String[] VIDEO_HOSTS = {"video.api.test.learnhub.example", "video.api.rd.learnhub.example",
            "video.api.learnhub.example", "videobak.api.test.learnhub.example"};

    /**
     * The file of lesson id ("restVideoFiles": id, content) on a node that holds it (a file listed with "nodes"
     * is only on those hosts); "Range: bytes=N-" gets the rest from byte N (206).
     */
    static Response videoFile(Store store, Request req) {
        JsonObject file = find(store.getArray("restVideoFiles"), req.param("id"));
        if (file == null || (file.has("nodes") && !file.getAsJsonArray("nodes").toString().contains("\"" + req.host + "\""))) {
            return Response.text(404, "no such file");
        }
        String content = file.get("content").getAsString();
        String range = req.header("range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            return new Response(206, "video/mp4", content.substring(Math.min(from, content.length())));
        }
        return new Response(200, "video/mp4", content);
    }

    /** The daily practices of the SKU group gid, oldest first. */
    static Response dailyPractices(Store store, Request req) {
        Long gid = longParam(req, "gid");
        if (gid == null) return Response.fail(-1, "gid missing");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("restDailyPractices")) {
            if (e.getAsJsonObject().get("groupId").getAsLong() == gid) list.add(e);
        }
        return Response.ok(list);
    }

    /** Of the notice ids asked ("1,2,3"), those the server still holds and whose end time has not passed. */
    static Response validNotices(Store store, Request req) {
        String ids = req.param("ids");
        if (ids == null) return Response.fail(-1, "ids missing");
        long now = System.currentTimeMillis();
        JsonArray valid = new JsonArray();
        for (String id : ids.split(",")) {
            for (JsonElement e : store.getArray("restNotices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("id").getAsString().equals(id.trim()) && !n.get("revoked").getAsBoolean()
                        && n.get("endTime").getAsLong() >= now) {
                    valid.add(n.get("id").getAsInt());
                }
            }
        }
        return Response.ok(valid);
    }

    /** The user's notebooks, newest first, size of them from offset index. */
    static Response books(Store store, Request req) {
        Long uid = longParam(req, "uid");
        Long index = longParam(req, "index");
        Long size = longParam(req, "size");
        if (uid == null || uid <= 0 || index == null || size == null) return Response.fail(-1, "uid, index and size needed");
        JsonArray mine = new JsonArray();
        JsonArray all = store.getArray("restNoteBooks");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("uid").getAsLong() == uid) mine.add(all.get(i));
        }
        JsonArray page = new JsonArray();
        for (long i = index; i < Math.min(mine.size(), index + size); i++) page.add(mine.get((int) i));
        return Response.ok(page);
    }

    /** Adds a notebook of the user (the fields go as form or query parameters); answers the stored book. */
    static Response addBook(Store store, Request req) {
        Long uid = longParam(req, "creatorId");
        if (uid == null) uid = longParam(req, "uid");
        String name = req.param("name");
        if (uid == null || name == null || name.isEmpty()) return Response.fail(-1, "creator and name needed");
        final long creator = uid;
        JsonObject book = store.update(root -> {
            JsonArray books = root.has("restNoteBooks") ? root.getAsJsonArray("restNoteBooks") : new JsonArray();
            long id = 1;
            for (JsonElement e : books) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
            JsonObject b = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("uid", creator);
            b.addProperty("name", name);
            for (String f : new String[]{"author", "publisher", "publishDate", "bgPicUrl"}) {
                b.addProperty(f, req.param(f) == null ? "" : req.param(f));
            }
            b.addProperty("type", 1);
            b.addProperty("noteTotalPage", 0);
            books.add(b);
            root.add("restNoteBooks", books);
            return b.deepCopy();
        });
        return Response.ok(book);
    }

    /** Changes the fields sent of the creator's notebook id; answers the stored book. */
    static Response updateBook(Store store, Request req) {
        String id = req.param("id");
        Long creator = longParam(req, "creatorId");
        if (id == null || creator == null) return Response.fail(-1, "id and creator needed");
        JsonObject book = store.update(root -> {
            JsonObject b = root.has("restNoteBooks") ? find(root.getAsJsonArray("restNoteBooks"), id) : null;
            if (b == null || b.get("uid").getAsLong() != creator) return null;
            for (String f : new String[]{"name", "author", "publisher", "publishDate", "bgPicUrl"}) {
                if (req.param(f) != null) b.addProperty(f, req.param(f));
            }
            return b.deepCopy();
        });
        return book == null ? Response.fail(-1, "no such notebook of the user") : Response.ok(book);
    }

    /**
     * The user's books (dataType 1) then notes (dataType 2) holding the keyword, page (from 1) of pageSize of
     * them, with the counts of all books (bookNum) and notes (noteNum) found.
     */
    static Response search(Store store, Request req) {
        Long uid = longParam(req, "uid");
        Long page = longParam(req, "page");
        Long pageSize = longParam(req, "pageSize");
        String key = req.param("keyword");
        if (uid == null || page == null || page < 1 || pageSize == null || key == null || key.trim().isEmpty()) {
            return Response.fail(-1, "uid, page and keyword needed");
        }
        JsonArray hits = new JsonArray();
        java.util.Set<String> mine = new java.util.HashSet<>();
        int books = 0;
        for (JsonElement e : store.getArray("restNoteBooks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("uid").getAsLong() != uid) continue;
            mine.add(b.get("id").getAsString());
            if (holds(b, key, "name", "author", "publisher")) {
                JsonObject hit = b.deepCopy();
                hit.addProperty("dataType", 1);
                hits.add(hit);
                books++;
            }
        }
        int notes = 0;
        for (JsonElement e : store.getArray("restNotes")) {
            JsonObject n = e.getAsJsonObject();
            if (mine.contains(n.get("noteBookId").getAsString()) && holds(n, key, "content", "digest")) {
                JsonObject hit = n.deepCopy();
                hit.addProperty("dataType", 2);
                hits.add(hit);
                notes++;
            }
        }
        JsonArray data = new JsonArray();
        long from = (page - 1) * pageSize;
        for (long i = from; i < Math.min(hits.size(), from + pageSize); i++) data.add(hits.get((int) i));
        JsonObject result = new JsonObject();
        result.addProperty("bookNum", books);
        result.addProperty("noteNum", notes);
        result.add("data", data);
        return Response.ok(result);
    }

    private static boolean holds(JsonObject o, String key, String... fields) {
        for (String f : fields) {
            if (o.has(f) && !o.get(f).isJsonNull() && o.get(f).getAsString().contains(key.trim())) return true;
        }
        return false;
    }

    static Response bookDetail(Store store, Request req) {
        JsonObject book = find(store.getArray("restNoteBooks"), req.param("id"));
        return book == null ? Response.fail(-1, "no such notebook") : Response.ok(book);
    }

    /** Deletes the notebook and its notes. */
    static Response deleteBook(Store store, Request req) {
        String id = req.param("id");
        boolean removed = store.update(root -> {
            JsonArray books = root.getAsJsonArray("restNoteBooks");
            JsonObject book = books == null ? null : find(books, id);
            if (book == null) return false;
            books.remove(book);
            JsonArray notes = root.getAsJsonArray("restNotes");
            if (notes != null) {
                for (int i = notes.size() - 1; i >= 0; i--) {
                    if (notes.get(i).getAsJsonObject().get("noteBookId").getAsString().equals(id)) notes.remove(i);
                }
            }
            return true;
        });
        return removed ? Response.ok("") : Response.fail(-1, "no such notebook");
    }

    /** The book of that ISBN in the library. */
    static Response libraryBook(Store store, Request req) {
        String isbn = req.param("isbnCode");
        for (JsonElement e : store.getArray("restBookLibrary")) {
            if (e.getAsJsonObject().get("isbnCode").getAsString().equals(isbn)) return Response.ok(e.getAsJsonObject().get("book"));
        }
        return Response.fail(-1, "未找到该图书");
    }

    /** The notes of notebook nbid, newest first, page pageIndex (from 1) of pageSize. */
    static Response notes(Store store, Request req) {
        String nbid = req.param("nbid");
        Long pageIndex = longParam(req, "pageIndex");
        Long pageSize = longParam(req, "pageSize");
        if (nbid == null || pageIndex == null || pageIndex < 1 || pageSize == null) return Response.fail(-1, "nbid and page needed");
        JsonArray of = new JsonArray();
        JsonArray all = store.getArray("restNotes");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("noteBookId").getAsString().equals(nbid)) of.add(all.get(i));
        }
        JsonArray page = new JsonArray();
        long from = (pageIndex - 1) * pageSize;
        for (long i = from; i < Math.min(of.size(), from + pageSize); i++) page.add(of.get((int) i));
        return Response.ok(page);
    }

    /**
     * One watch report of the new video module's player ("restVideoRecords"): the lecture, the seconds watched,
     * the position reached, whether it is finished, the session (seriaNumber; beginSign 1 opens it, -1 goes on)
     * and the seconds counted since the last report (step). Answers the number of reports of that session.
     */
    static Response videoRecord(Store store, Request req) {
        Long lectureId = longParam(req, "lectureId");
        Long watchTime = longParam(req, "watchTime");
        String serial = req.param("seriaNumber");
        if (lectureId == null || watchTime == null || serial == null) return Response.fail(-1, "lecture, time and session needed");
        JsonObject record = new JsonObject();
        for (String f : new String[]{"courseId", "isVipCourse", "chapterId", "lectureId", "subId", "watchTime",
                "isFinish", "progress", "time", "videoPlay", "duration", "beginSign", "step"}) {
            Long v = longParam(req, f);
            record.addProperty(f, v == null ? 0 : v);
        }
        record.addProperty("seriaNumber", serial);
        store.addToArray("restVideoRecords", record);
        int count = 0;
        for (JsonElement e : store.getArray("restVideoRecords")) {
            if (serial.equals(e.getAsJsonObject().get("seriaNumber").getAsString())) count++;
        }
        return Response.ok(count);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Long longParam(Request req, String name) {
        try {
            return Long.valueOf(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
