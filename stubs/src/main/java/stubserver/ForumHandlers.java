// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the forum (topics, replies, collections, user pages); data in the store's seed stubserver/store-forum.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The forum on the store: "forumTopics" (ordinary topics: type 1 topic, 2 help, 3 certificate, 4 talk),
 * "forumSpecials" (special topics: type 1 radio, 2 activity, 3 news), "forumReplies", "forumCollects",
 * "forumLabels", "forumCates", "forumGoods", "forumUsers" (points, VIP flag, medals), "forumComplaints",
 * "forumRewards". Lists run newest first; cursors ("mid") page by id, "idx" pages from 1.
 */
final class ForumHandlers {
    private static final String[] ENVS = {".test", ".rd", ""};

    private ForumHandlers() {
    }

    static void register(StubServer s) {
        Store st = s.store();
        for (String env : ENVS) {
            String h = "bbs.api" + env + ".learnhub.example";
            String a = "/api/";
            // lists
            s.route(h, "POST", a + "topic/g-t-list", req -> generalList(st, req, t -> true, "mid"));
            s.route(h, "POST", a + "topic/g-hts", req -> generalList(st, req, t -> true, "idx"));
            s.route(h, "POST", a + "topic/g-ques-list", req -> generalList(st, req, t -> type(t) == 2
                    && (req.param("s") == null || str(t, "fixed", "0").equals(req.param("s"))), "mid"));
            s.route(h, "POST", a + "topic/g-c-list", req -> generalList(st, req, t -> type(t) == 3, "mid"));
            s.route(h, "POST", a + "topic/top-list", req -> generalList(st, req, t -> bool(t, "top"), null));
            s.route(h, "POST", a + "topic/search", req -> search(st, req));
            s.route(h, "POST", a + "newIndex/getRecommendTopicList", req -> recommendSearch(st, req));
            s.route(h, "POST", a + "topic/m-ts", req -> generalList(st, req,
                    t -> str(t, "userId", "").equals(req.param("uid")), "mid"));
            s.route(h, "POST", a + "topic/g-tip", req -> tip(st, req));
            s.route(h, "POST", a + "topic/tip-click", req -> { // the call names no topic: the store counts the taps
                st.write(root -> root.addProperty("forumTipClicks", longOf(root, "forumTipClicks") + 1));
                return Response.ok(null);
            });
            s.route(h, "POST", a + "share/g-s-h", req -> specialList(st, req, t -> true, 3));
            s.route(h, "POST", a + "share/g-st-list", req -> specialList(st, req,
                    t -> str(t, "type", "").equals(req.param("t")), 0));
            s.route(h, "POST", a + "share/g-j-st", req -> specialList(st, req,
                    t -> has(t, "joinedBy", req.param("uid")), 0));
            s.route(h, "POST", a + "topic/c-ts", req -> collectList(st, req, false));
            s.route(h, "POST", a + "share/c-ts", req -> collectList(st, req, true));
            s.route(h, "POST", a + "label/g-lbs", req -> byGid(st, "forumLabels", req.param("gid")));
            s.route(h, "POST", a + "cate/g-cates", req -> byGid(st, "forumCates", req.param("gid")));
            s.route(h, "POST", a + "count/c-t-r-m", req -> counts(st, req));
            // detail and actions
            s.route(h, "POST", a + "topic/g-t-d", req -> detail(st, req, false));
            s.route(h, "POST", a + "share/g-t-d", req -> detail(st, req, true));
            s.route(h, "POST", a + "topic/praise", req -> praise(st, req, false));
            s.route(h, "POST", a + "share/praise", req -> praise(st, req, true));
            s.route(h, "POST", a + "topic/collect", req -> collect(st, req, false, true));
            s.route(h, "POST", a + "topic/cancel-collect", req -> collect(st, req, false, false));
            s.route(h, "POST", a + "share/collect", req -> collect(st, req, true, true));
            s.route(h, "POST", a + "share/cancel-collect", req -> collect(st, req, true, false));
            s.route(h, "POST", a + "share/j-at", req -> join(st, req));
            s.route(h, "POST", a + "share/update-listen", req -> listen(st, req));
            s.route(h, "POST", a + "share/record", req -> Response.ok(null));
            s.route(h, "POST", a + "topic/publish", req -> publish(st, req));
            s.route(h, "POST", a + "topic/delete", req -> deleteTopic(st, req));
            s.route(h, "POST", a + "topic/userVote", req -> vote(st, req));
            // replies
            s.route(h, "POST", a + "reply/publish", req -> reply(st, req, false));
            s.route(h, "POST", a + "st-reply/publish", req -> reply(st, req, true));
            s.route(h, "POST", a + "reply/g-r-d", req -> replyDetail(st, req, false));
            s.route(h, "POST", a + "st-reply/g-r-d", req -> replyDetail(st, req, true));
            s.route(h, "POST", a + "reply/delete", req -> deleteReply(st, req, false));
            s.route(h, "POST", a + "st-reply/delete", req -> deleteReply(st, req, true));
            s.route(h, "POST", a + "reply/red", req -> accept(st, req));
            s.route(h, "POST", a + "reply/f-m-replys", req -> repliesToMe(st, req, false));
            s.route(h, "POST", a + "st-reply/replys-f-uid", req -> repliesToMe(st, req, true));
            s.route(h, "POST", a + "reply/del-sms", req -> hideReplies(st, req, false));
            s.route(h, "POST", a + "reply/del-all-sms", req -> hideReplies(st, req, true));
            s.route(h, "POST", a + "user/complain", req -> complain(st, req));
            // users, gifts
            s.route(h, "POST", a + "user/g-u", req -> userInfo(st, req));
            s.route(h, "POST", a + "goods/g-list", req -> goods(st, req));
            s.route(h, "POST", a + "share/ds", req -> reward(st, req));
        }
    }

    // ---- lists ----

    /** Ordinary topics of the group that pass {@code filter}, newest first, paged by "mid" or "idx" (or not at all). */
    static Response generalList(Store st, Request req, Predicate<JsonObject> filter, String paging) {
        long lguid = longOf(req, "lguid", 0);
        String gid = req.param("gid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.getArray("forumTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (gid != null && !str(t, "gid", "").equals(gid)) continue;
            if (filter.test(t)) found.add(t);
        }
        return Response.ok(page(st, found, req, paging, lguid, false));
    }

    /** topic/search: t 1 = help topics only; one of topic (keyword), lid (label), cid (category), eid, st. */
    static Response search(Store st, Request req) {
        int t = (int) longOf(req, "t", 0);
        String keyword = req.param("topic");
        long lid = longOf(req, "lid", -1), cid = longOf(req, "cid", -1);
        return generalList(st, req, topic -> (t != 1 || type(topic) == 2)
                && (keyword == null || matchesKeyword(topic, keyword))
                && (req.param("lid") == null || has(topic, "labelIds", String.valueOf(lid)))
                && (req.param("cid") == null || longOf(topic, "cid") == cid), "idx");
    }

    static Response recommendSearch(Store st, Request req) {
        String keyword = req.param("topicTitle");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.getArray("forumTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "gid", "").equals(req.param("groupId")) && matchesKeyword(t, keyword == null ? "" : keyword)) {
                found.add(t);
            }
        }
        return Response.ok(page(st, found, req, "idx", 0, false));
    }

    static boolean matchesKeyword(JsonObject t, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        return str(t, "title", "").toLowerCase(Locale.ROOT).contains(k)
                || str(t, "content", "").toLowerCase(Locale.ROOT).contains(k);
    }

    /** The daily tip: the most viewed topic of the group. */
    static Response tip(Store st, Request req) {
        JsonObject best = null;
        for (JsonElement e : st.getArray("forumTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "gid", "").equals(req.param("gid"))) continue;
            if (best == null || longOf(t, "viewNum") > longOf(best, "viewNum")) best = t;
        }
        return best == null ? Response.fail(-1, "暂无数据") : Response.ok(out(st, best, 0, false));
    }

    static Response specialList(Store st, Request req, Predicate<JsonObject> filter, int max) {
        String gid = req.param("gid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.getArray("forumSpecials")) {
            JsonObject t = e.getAsJsonObject();
            if (gid != null && !str(t, "gid", "").equals(gid)) continue;
            if (filter.test(t)) found.add(t);
        }
        found.sort((x, y) -> Long.compare(longOf(y, "id"), longOf(x, "id")));
        if (max > 0 && found.size() > max) found = found.subList(0, max);
        long uid = longOf(req, "lguid", longOf(req, "uid", 0));
        return Response.ok(page(st, found, req, max > 0 ? null : "mid", uid, true));
    }

    /** The user's collections (ordinary topics, or special topics of type t), newest collection first, paged by collectId. */
    static Response collectList(Store st, Request req, boolean special) {
        String uid = req.param("uid");
        long lguid = longOf(req, "lguid", 0);
        long mid = longOf(req, "mid", 0);
        int len = (int) longOf(req, "len", 20);
        List<JsonObject> collects = new ArrayList<>();
        for (JsonElement e : st.getArray("forumCollects")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "userId", "").equals(uid) && bool(c, "special") == special && (mid <= 0 || longOf(c, "id") < mid)) {
                collects.add(c);
            }
        }
        collects.sort((x, y) -> Long.compare(longOf(y, "id"), longOf(x, "id")));
        JsonArray result = new JsonArray();
        for (JsonObject c : collects) {
            JsonObject t = find(st.getArray(special ? "forumSpecials" : "forumTopics"), longOf(c, "topicId"));
            if (t == null) continue;
            if (special && req.param("t") != null && type(t) != longOf(req, "t", 0)) continue;
            if (result.size() >= len) break;
            JsonObject o = out(st, t, lguid, special);
            o.addProperty("collectId", longOf(c, "id"));
            result.add(o);
        }
        return Response.ok(result);
    }

    static Response byGid(Store st, String collection, String gid) {
        JsonArray result = new JsonArray();
        for (JsonElement e : st.getArray(collection)) {
            if (str(e.getAsJsonObject(), "gid", "").equals(gid)) result.add(e);
        }
        return result.size() == 0 ? Response.fail(-1, "暂无数据") : Response.ok(result);
    }

    /** The numbers of the user's topics, replies and collections (count/c-t-r-m). */
    static Response counts(Store st, Request req) {
        String uid = req.param("uid");
        JsonObject o = new JsonObject();
        o.addProperty("mon", (int) longOf(forumUser(st, uid), "money"));
        o.addProperty("topicNum", count(st, "forumTopics", x -> str(x, "userId", "").equals(uid)));
        o.addProperty("replyNum", count(st, "forumReplies", x -> !bool(x, "special") && str(x, "userId", "").equals(uid)));
        o.addProperty("shareTopicNum", count(st, "forumSpecials", x -> has(x, "joinedBy", uid)));
        o.addProperty("shareReplyNum", count(st, "forumReplies", x -> bool(x, "special") && str(x, "userId", "").equals(uid)));
        o.addProperty("collectNum", count(st, "forumCollects", x -> !bool(x, "special") && str(x, "userId", "").equals(uid)));
        o.addProperty("collectShareNum", count(st, "forumCollects", x -> bool(x, "special") && str(x, "userId", "").equals(uid)));
        return Response.ok(o);
    }

    // ---- detail and actions ----

    static Response detail(Store st, Request req, boolean special) {
        long tid = longOf(req, "tid", 0);
        long uid = longOf(req, "uid", 0);
        JsonObject t = st.update(root -> {
            JsonObject live = find(array(root, special ? "forumSpecials" : "forumTopics"), tid);
            if (live == null) return null;
            if (longOf(req, "addView", 0) == 1) live.addProperty("viewNum", longOf(live, "viewNum") + 1);
            return live.deepCopy();
        });
        if (t == null) return Response.fail(-1, "帖子不存在");
        JsonObject o = out(st, t, uid, special);
        o.addProperty("isPraise", has(t, "praisedBy", String.valueOf(uid)) ? 1 : 0);
        o.addProperty("isCollect", collectOf(st, uid, tid, special) != null ? 1 : 0);
        o.addProperty("replyStatus", 1);
        o.addProperty("creator", longOf(t, "userId"));
        return Response.ok(o);
    }

    /** A user praises a topic once; the answer is the new number of praises. */
    static Response praise(Store st, Request req, boolean special) {
        String uid = req.param("uid");
        if (longOf(req, "uid", 0) <= 0) return Response.fail(-1, "请先登录");
        long tid = longOf(req, "tid", 0);
        Object r = st.update(root -> {
            JsonObject t = find(array(root, special ? "forumSpecials" : "forumTopics"), tid);
            if (t == null) return "帖子不存在";
            JsonArray by = t.has("praisedBy") ? t.getAsJsonArray("praisedBy") : new JsonArray();
            if (by.contains(new JsonPrimitive(uid))) return "已经赞过了";
            by.add(uid);
            t.add("praisedBy", by);
            t.addProperty("upNum", longOf(t, "upNum") + 1);
            return (int) longOf(t, "upNum");
        });
        if (r instanceof String) return Response.fail(-1, (String) r);
        JsonObject o = new JsonObject();
        o.addProperty("upNum", (Integer) r);
        return Response.ok(o);
    }

    static Response collect(Store st, Request req, boolean special, boolean add) {
        long uid = longOf(req, "uid", 0);
        long tid = longOf(req, "tid", 0);
        if (uid <= 0) return Response.fail(-1, "请先登录");
        String err = st.update(root -> {
            if (find(array(root, special ? "forumSpecials" : "forumTopics"), tid) == null) return "帖子不存在";
            JsonArray collects = array(root, "forumCollects");
            for (int i = 0; i < collects.size(); i++) {
                JsonObject c = collects.get(i).getAsJsonObject();
                if (longOf(c, "userId") == uid && longOf(c, "topicId") == tid && bool(c, "special") == special) {
                    if (add) return "已经收藏过了";
                    collects.remove(i);
                    return null;
                }
            }
            if (!add) return "还没有收藏";
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId(collects));
            c.addProperty("userId", uid);
            c.addProperty("topicId", tid);
            c.addProperty("special", special);
            collects.add(c);
            return null;
        });
        return err == null ? Response.ok(null) : Response.fail(-1, err);
    }

    /** Join an activity (special topic of type 2) once; the answer is the number of people who joined. */
    static Response join(Store st, Request req) {
        String uid = req.param("uid");
        if (longOf(req, "uid", 0) <= 0) return Response.fail(-1, "请先登录");
        long tid = longOf(req, "tid", 0);
        Object r = st.update(root -> {
            JsonObject t = find(array(root, "forumSpecials"), tid);
            if (t == null || type(t) != 2) return "活动不存在";
            JsonArray by = t.has("joinedBy") ? t.getAsJsonArray("joinedBy") : new JsonArray();
            if (by.contains(new JsonPrimitive(uid))) return "已经参加了";
            by.add(uid);
            t.add("joinedBy", by);
            t.addProperty("actNum", longOf(t, "actNum") + 1);
            return (int) longOf(t, "actNum");
        });
        return r instanceof String ? Response.fail(-1, (String) r) : Response.ok(r);
    }

    static Response listen(Store st, Request req) {
        long id = longOf(req, "id", 0);
        Integer n = st.update(root -> {
            JsonObject t = find(array(root, "forumSpecials"), id);
            if (t == null) return null;
            t.addProperty("listenNum", longOf(t, "listenNum") + 1);
            return (int) longOf(t, "listenNum");
        });
        return n == null ? Response.fail(-1, "电台不存在") : Response.ok(n);
    }

    /** A new topic (topic/publish): title up to 90 and content up to 5000 characters, as the composer allows, into the user's group. */
    static Response publish(Store st, Request raw) {
        Map<String, String> req = fields(raw);
        long uid = longOf(req.get("uid"), 0);
        if (uid <= 0) return Response.fail(-1, "请先登录");
        String title = req.get("title");
        String content = req.get("ct");
        if (content == null || content.trim().isEmpty()) return Response.fail(-1, "内容不能为空");
        if (title != null && title.length() > 90) return Response.fail(-1, "标题过长");
        if (content.length() > 5000) return Response.fail(-1, "内容过长");
        long cid = longOf(req.get("cid"), 0);
        boolean question = "1".equals(req.get("q"));
        JsonObject user = loginUser(st, uid);
        String cateName = null;
        for (JsonElement e : st.getArray("forumCates")) {
            if (longOf(e.getAsJsonObject(), "id") == cid) cateName = str(e.getAsJsonObject(), "cateName", null);
        }
        String typeNameFinal = question ? "求助" : cateName == null ? "帖子" : cateName;
        st.write(root -> {
            JsonArray topics = array(root, "forumTopics");
            JsonObject t = new JsonObject();
            t.addProperty("id", nextId(topics));
            t.addProperty("type", question ? 2 : 1);
            t.addProperty("typeName", typeNameFinal);
            t.addProperty("title", title == null ? "" : title);
            t.addProperty("content", content);
            t.addProperty("gid", longOf(req.get("gid"), 0));
            t.addProperty("cid", cid);
            t.addProperty("createTime", System.currentTimeMillis());
            t.addProperty("userId", uid);
            t.addProperty("username", str(user, "username", ""));
            t.addProperty("picUrl", str(user, "picUrl", ""));
            t.addProperty("audioLength", longOf(req.get("aus"), 0));
            t.addProperty("upNum", 0);
            t.addProperty("viewNum", 0);
            t.addProperty("replyNum", 0);
            topics.add(t);
        });
        return Response.ok(null);
    }

    /** Only the topic's author deletes it; its replies and collections go with it. */
    static Response deleteTopic(Store st, Request req) {
        long uid = longOf(req, "uid", 0);
        long tid = longOf(req, "tid", 0);
        String err = st.update(root -> {
            JsonArray topics = array(root, "forumTopics");
            JsonObject t = find(topics, tid);
            if (t == null) return "帖子不存在";
            if (longOf(t, "userId") != uid) return "只能删除自己的帖子";
            topics.remove(t);
            removeIf(array(root, "forumReplies"), r -> !bool(r, "special") && longOf(r, "topicId") == tid);
            removeIf(array(root, "forumCollects"), c -> !bool(c, "special") && longOf(c, "topicId") == tid);
            return null;
        });
        return err == null ? Response.ok(null) : Response.fail(-1, err);
    }

    static Response vote(Store st, Request req) {
        long tid = longOf(req, "topicId", 0);
        String option = req.param("voteOption");
        if (longOf(req, "userId", 0) <= 0) return Response.fail(-1, "请先登录");
        if (option == null || option.isEmpty()) return Response.fail(-1, "请选择选项");
        Boolean ok = st.update(root -> {
            JsonObject t = find(array(root, "forumTopics"), tid);
            if (t == null) return false;
            JsonObject votes = t.has("votes") ? t.getAsJsonObject("votes") : new JsonObject();
            votes.addProperty(req.param("userId"), option);
            t.add("votes", votes);
            return true;
        });
        if (!ok) return Response.fail(-1, "帖子不存在");
        JsonObject o = new JsonObject();
        o.addProperty("topicId", tid);
        o.addProperty("voteOption", option);
        return Response.ok(o);
    }

    // ---- replies ----

    /** A reply to a topic (frid 0) or to one of its replies; the topic's reply count goes up. */
    static Response reply(Store st, Request raw, boolean special) {
        Map<String, String> req = fields(raw);
        long uid = longOf(req.get("uid"), 0);
        long tid = longOf(req.get("tid"), 0);
        long frid = longOf(req.get("frid"), 0);
        String ct = req.get("ct");
        if (uid <= 0) return Response.fail(-1, "请先登录");
        if (ct == null || ct.trim().isEmpty()) return Response.fail(-1, "回复内容不能为空");
        if (ct.length() > 5000) return Response.fail(-1, "回复内容过长");
        JsonObject user = loginUser(st, uid);
        String err = st.update(root -> {
            JsonObject t = find(array(root, special ? "forumSpecials" : "forumTopics"), tid);
            if (t == null) return "帖子不存在";
            JsonArray replies = array(root, "forumReplies");
            JsonObject parent = frid > 0 ? find(replies, frid) : null;
            if (frid > 0 && parent == null) return "回复不存在";
            JsonObject r = new JsonObject();
            r.addProperty("id", nextId(replies));
            r.addProperty("topicId", tid);
            r.addProperty("special", special);
            r.addProperty("frid", frid);
            r.addProperty("userId", uid);
            r.addProperty("username", str(user, "username", ""));
            r.addProperty("picUrl", str(user, "picUrl", ""));
            r.addProperty("toUserId", parent != null ? longOf(parent, "userId") : longOf(t, "userId"));
            r.addProperty("replyContent", str(user, "username", "") + "：" + ct);
            r.addProperty("content", ct);
            r.addProperty("tno", longOf(req.get("tno"), 0));
            r.addProperty("createTime", System.currentTimeMillis());
            r.addProperty("isRead", 0);
            replies.add(r);
            t.addProperty("replyNum", longOf(t, "replyNum") + 1);
            return null;
        });
        return err == null ? Response.ok(null) : Response.fail(-1, err);
    }

    static Response replyDetail(Store st, Request req, boolean special) {
        JsonObject r = find(st.getArray("forumReplies"), longOf(req, "rid", 0));
        if (r == null || bool(r, "special") != special) return Response.fail(-1, "回复不存在");
        return Response.ok(r);
    }

    /** Only the reply's author deletes it; the topic's reply count goes down. */
    static Response deleteReply(Store st, Request req, boolean special) {
        long uid = longOf(req, "uid", 0);
        long rid = longOf(req, "rid", 0);
        String err = st.update(root -> {
            JsonArray replies = array(root, "forumReplies");
            JsonObject r = find(replies, rid);
            if (r == null || bool(r, "special") != special) return "回复不存在";
            if (longOf(r, "userId") != uid) return "只能删除自己的回复";
            replies.remove(r);
            JsonObject t = find(array(root, special ? "forumSpecials" : "forumTopics"), longOf(r, "topicId"));
            if (t != null) t.addProperty("replyNum", Math.max(0, longOf(t, "replyNum") - 1));
            return null;
        });
        return err == null ? Response.ok(null) : Response.fail(-1, err);
    }

    /** The author of a help topic accepts one reply of it. */
    static Response accept(Store st, Request req) {
        long uid = longOf(req, "uid", 0);
        long rid = longOf(req, "rid", 0);
        String err = st.update(root -> {
            JsonObject r = find(array(root, "forumReplies"), rid);
            if (r == null || bool(r, "special")) return "回复不存在";
            JsonObject t = find(array(root, "forumTopics"), longOf(r, "topicId"));
            if (t == null || longOf(t, "userId") != uid) return "只有楼主可以认可";
            if (type(t) != 2) return "只有求助帖可以认可";
            r.addProperty("recommendMark", 1);
            return null;
        });
        return err == null ? Response.ok(null) : Response.fail(-1, err);
    }

    /** Replies to the user's topics and replies, newest first, without those the user cleared. */
    static Response repliesToMe(Store st, Request req, boolean special) {
        String uid = req.param("uid");
        long mid = longOf(req, "mid", 0);
        int len = (int) longOf(req, "len", 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.getArray("forumReplies")) {
            JsonObject r = e.getAsJsonObject();
            if (bool(r, "special") != special || !str(r, "toUserId", "").equals(uid)) continue;
            if (str(r, "userId", "").equals(uid) || bool(r, "hiddenForReceiver")) continue;
            if (mid > 0 && longOf(r, "id") >= mid) continue;
            found.add(r);
        }
        found.sort((x, y) -> Long.compare(longOf(y, "id"), longOf(x, "id")));
        JsonArray result = new JsonArray();
        for (JsonObject r : found) {
            if (result.size() >= len) break;
            JsonObject t = find(st.getArray(special ? "forumSpecials" : "forumTopics"), longOf(r, "topicId"));
            JsonObject o = r.deepCopy();
            o.addProperty("title", t == null ? "" : str(t, "title", ""));
            result.add(o);
        }
        return Response.ok(result);
    }

    static Response hideReplies(Store st, Request req, boolean all) {
        long uid = longOf(req, "uid", 0);
        long rid = longOf(req, "rid", 0);
        Integer n = st.update(root -> {
            int hidden = 0;
            for (JsonElement e : array(root, "forumReplies")) {
                JsonObject r = e.getAsJsonObject();
                if (longOf(r, "toUserId") == uid && (all || longOf(r, "id") == rid)) {
                    r.addProperty("hiddenForReceiver", true);
                    hidden++;
                }
            }
            return hidden;
        });
        return n == 0 && !all ? Response.fail(-1, "回复不存在") : Response.ok(null);
    }

    static Response complain(Store st, Request req) {
        if (longOf(req, "uid", 0) <= 0) return Response.fail(-1, "请先登录");
        String err = st.update(root -> {
            JsonArray list = array(root, "forumComplaints");
            for (JsonElement e : list) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "uid", "").equals(req.param("uid")) && str(c, "t", "").equals(req.param("t"))
                        && str(c, "tid", "").equals(req.param("tid"))) return "已经举报过了";
            }
            JsonObject c = new JsonObject();
            c.addProperty("uid", req.param("uid"));
            c.addProperty("t", req.param("t"));
            c.addProperty("tid", req.param("tid"));
            list.add(c);
            return null;
        });
        return err == null ? Response.ok(null) : Response.fail(-1, err);
    }

    // ---- users and gifts ----

    static Response userInfo(Store st, Request req) {
        String uid = req.param("uid");
        JsonObject login = loginUser(st, longOf(req, "uid", 0));
        if (login == null) return Response.fail(-1, "用户不存在");
        JsonObject fu = forumUser(st, uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", longOf(login, "id"));
        o.addProperty("username", str(login, "username", ""));
        o.addProperty("picUrl", str(login, "picUrl", ""));
        o.addProperty("personBkg", str(fu, "personBkg", ""));
        o.addProperty("vip", (int) longOf(fu, "vip"));
        o.addProperty("money", (int) longOf(fu, "money"));
        return Response.ok(o);
    }

    /** Goods of type t (1 gifts, 2 medals), paged by id; isBuy tells whether the user owns one. */
    static Response goods(Store st, Request req) {
        JsonObject fu = forumUser(st, req.param("uid"));
        long mid = longOf(req, "mid", 0);
        int len = (int) longOf(req, "len", 20);
        JsonArray result = new JsonArray();
        for (JsonElement e : st.getArray("forumGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (!str(g, "t", "").equals(req.param("t")) || (mid > 0 && longOf(g, "id") <= mid)) continue;
            if (result.size() >= len) break;
            JsonObject o = g.deepCopy();
            o.addProperty("isBuy", has(fu, "goods", str(g, "id", "")) ? 1 : 0);
            result.add(o);
        }
        return Response.ok(result);
    }

    /** Reward a special topic with a gift: the gift's price comes off the user's points; the answer is what is left. */
    static Response reward(Store st, Request req) {
        long uid = longOf(req, "uid", 0);
        if (uid <= 0) return Response.fail(-1, "请先登录");
        long tid = longOf(req, "tid", 0);
        long gid = longOf(req, "gid", 0);
        Object r = st.update(root -> {
            JsonObject gift = find(array(root, "forumGoods"), gid);
            if (gift == null) return "礼物不存在";
            if (find(array(root, "forumSpecials"), tid) == null && find(array(root, "forumTopics"), tid) == null) {
                return "帖子不存在";
            }
            JsonObject fu = null;
            for (JsonElement e : array(root, "forumUsers")) {
                if (longOf(e.getAsJsonObject(), "id") == uid) fu = e.getAsJsonObject();
            }
            long money = fu == null ? 0 : longOf(fu, "money");
            if (money < longOf(gift, "money")) return "积分不足";
            fu.addProperty("money", money - longOf(gift, "money"));
            JsonObject rec = new JsonObject();
            rec.addProperty("uid", uid);
            rec.addProperty("tid", tid);
            rec.addProperty("gid", gid);
            array(root, "forumRewards").add(rec);
            return (int) (money - longOf(gift, "money"));
        });
        return r instanceof String ? Response.fail(-1, (String) r) : Response.ok(r);
    }

    // ---- helpers ----

    /** One page of {@code found}, newest first, as the app's list items. */
    static JsonArray page(Store st, List<JsonObject> found, Request req, String paging, long lguid, boolean special) {
        found.sort((x, y) -> Long.compare(longOf(y, "id"), longOf(x, "id")));
        int len = (int) longOf(req, "len", 20);
        List<JsonObject> pageItems = new ArrayList<>();
        if ("mid".equals(paging)) {
            long mid = longOf(req, "mid", 0);
            for (JsonObject t : found) {
                if ((mid <= 0 || longOf(t, "id") < mid) && pageItems.size() < len) pageItems.add(t);
            }
        } else if ("idx".equals(paging)) {
            int idx = Math.max(1, (int) longOf(req, "idx", 1));
            int from = (idx - 1) * len;
            for (int i = from; i < found.size() && i < from + len; i++) pageItems.add(found.get(i));
        } else {
            pageItems.addAll(found);
        }
        JsonArray result = new JsonArray();
        for (JsonObject t : pageItems) result.add(out(st, t, lguid, special));
        return result;
    }

    /** A topic as the app reads it: the store's own bookkeeping left out, praise and join flags for {@code lguid}. */
    static JsonObject out(Store st, JsonObject t, long lguid, boolean special) {
        JsonObject o = t.deepCopy();
        o.addProperty("praise", has(t, "praisedBy", String.valueOf(lguid)) ? 1 : 0);
        if (special) o.addProperty("isJoin", has(t, "joinedBy", String.valueOf(lguid)) ? 1 : 0);
        o.remove("praisedBy");
        o.remove("joinedBy");
        o.remove("votes");
        return o;
    }

    static JsonObject collectOf(Store st, long uid, long tid, boolean special) {
        for (JsonElement e : st.getArray("forumCollects")) {
            JsonObject c = e.getAsJsonObject();
            if (longOf(c, "userId") == uid && longOf(c, "topicId") == tid && bool(c, "special") == special) return c;
        }
        return null;
    }

    static JsonObject loginUser(Store st, long uid) {
        return find(st.getArray("users"), uid);
    }

    static JsonObject forumUser(Store st, String uid) {
        for (JsonElement e : st.getArray("forumUsers")) {
            if (str(e.getAsJsonObject(), "id", "").equals(uid)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    static int count(Store st, String collection, Predicate<JsonObject> p) {
        int n = 0;
        for (JsonElement e : st.getArray(collection)) {
            if (p.test(e.getAsJsonObject())) n++;
        }
        return n;
    }

    static JsonArray array(JsonObject root, String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    static JsonObject find(JsonArray items, long id) {
        for (JsonElement e : items) {
            if (longOf(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    static void removeIf(JsonArray items, Predicate<JsonObject> p) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (p.test(items.get(i).getAsJsonObject())) items.remove(i);
        }
    }

    static long nextId(JsonArray items) {
        long max = 0;
        for (JsonElement e : items) max = Math.max(max, longOf(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    static int type(JsonObject t) {
        return (int) longOf(t, "type");
    }

    static boolean has(JsonObject o, String arrayField, String value) {
        if (o == null || value == null || !o.has(arrayField) || !o.get(arrayField).isJsonArray()) return false;
        for (JsonElement e : o.getAsJsonArray(arrayField)) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    static boolean bool(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    static String str(JsonObject o, String field, String fallback) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : fallback;
    }

    static long longOf(JsonObject o, String field) {
        try {
            return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The request's query, form and multipart text fields (form wins over query, multipart fills the rest). */
    static Map<String, String> fields(Request req) {
        Map<String, String> out = new HashMap<>(req.query);
        out.putAll(req.form);
        String type = req.header("content-type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : req.body.split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find() || headers.contains("filename=")) continue;
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                out.putIfAbsent(name.group(1), value);
            }
        }
        return out;
    }

    static long longOf(String v, long fallback) {
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static long longOf(Request req, String name, long fallback) {
        String v = req.param(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
