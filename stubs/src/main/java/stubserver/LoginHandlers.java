// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. The account server: users and SMS codes in the store's "users" and "smsCodes".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

final class LoginHandlers {
    static final String[] HOSTS = {"login.api.test.learnhub.example", "login.api.rd.learnhub.example",
            "login.api.learnhub.example"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String host : HOSTS) {
            s.route(host, "POST", "/sms/obtainVerifyCode", req -> sendCode(store, req));
            s.route(host, "POST", "/user/codeLogin", req -> codeLogin(store, req));
            s.route(host, "POST", "/user/deviceLogin", req -> codeLogin(store, req));
            s.route(host, "POST", "/user/passwordLogin", req -> passwordLogin(store, req));
            s.route(host, "POST", "/user/forgetPassword", req -> forgetPassword(store, req));
            s.route(host, "POST", "/user/updateUserName", req -> updateUserName(store, req));
            s.route(host, "GET", "/user/info", req -> userInfo(store, req));
            s.route(host, "GET", "/user/loginToken", req -> loginToken(store, req));
            s.route(host, "POST", "/user/delete", req -> deleteUser(store, req));
        }
    }

    static Response sendCode(Store store, Request req) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Response.fail(-1, "手机号格式错误");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.write(root -> object(root, "smsCodes").addProperty(mobile, code));
        JsonObject answer = new JsonObject();
        answer.addProperty("mobile", mobile);
        answer.addProperty("sendType", req.param("sendType"));
        return Response.ok(answer);
    }

    /** Logs in with the code sent to the mobile; a new mobile gets a new account. */
    static Response codeLogin(Store store, Request req) {
        String mobile = req.param("mobile");
        if (!takeCode(store, mobile, req.param("code"))) return Response.fail(-1, "验证码错误");
        JsonObject user = store.read(root -> {
            JsonObject found = find(root, "mobile", mobile);
            return found == null ? null : found.deepCopy();
        });
        if (user == null) {
            user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("username", "用户" + mobile.substring(mobile.length() - 4));
            user.add("vipSkus", new JsonArray());
            JsonObject created = user;
            store.write(root -> {
                created.addProperty("id", nextId(root));
                array(root, "users").add(created.deepCopy());
            });
        }
        return answerUser(store, user.get("id").getAsInt());
    }

    static Response passwordLogin(Store store, Request req) {
        String account = req.param("account");
        String password = req.param("password");
        JsonObject user = store.read(root -> find(root, "mobile", account));
        if (user == null) return Response.fail(-1, "账号不存在");
        if (password == null || !password.equals(string(user, "password"))) return Response.fail(-1, "密码错误");
        return answerUser(store, user.get("id").getAsInt());
    }

    static Response forgetPassword(Store store, Request req) {
        String mobile = req.param("mobile");
        String password = req.param("password");
        if (!takeCode(store, mobile, req.param("code"))) return Response.fail(-1, "验证码错误");
        boolean changed = store.update(root -> {
            JsonObject user = find(root, "mobile", mobile);
            if (user == null) return false;
            user.addProperty("password", password);
            return true;
        });
        return changed ? Response.ok("修改成功") : Response.fail(-1, "账号不存在");
    }

    static Response updateUserName(Store store, Request req) {
        String newName = req.param("newName");
        if (newName == null || newName.trim().isEmpty()) return Response.fail(-1, "昵称不能为空");
        Integer userId = intParam(req, "userId");
        boolean taken = store.read(root -> {
            JsonObject other = find(root, "username", newName);
            return other != null && other.get("id").getAsInt() != (userId == null ? -1 : userId);
        });
        if (taken) return Response.fail(-1, "昵称已被占用");
        boolean changed = store.update(root -> {
            JsonObject user = userId == null ? null : find(root, "id", String.valueOf(userId));
            if (user == null) return false;
            user.addProperty("username", newName);
            return true;
        });
        return changed ? Response.ok(newName) : Response.fail(-1, "用户不存在");
    }

    static Response userInfo(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        return userId == null ? Response.fail(-1, "userId missing") : answerUser(store, userId);
    }

    static Response loginToken(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        String token = store.update(root -> {
            JsonObject user = userId == null ? null : find(root, "id", String.valueOf(userId));
            if (user == null) return null;
            String t = UUID.randomUUID().toString();
            user.addProperty("loginToken", t);
            return t;
        });
        return token == null ? Response.fail(-1, "用户不存在") : Response.ok(token);
    }

    static Response deleteUser(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        boolean removed = store.update(root -> {
            JsonArray users = array(root, "users");
            for (int i = 0; i < users.size(); i++) {
                JsonObject u = users.get(i).getAsJsonObject();
                if (userId != null && u.get("id").getAsInt() == userId) {
                    users.remove(i);
                    return true;
                }
            }
            return false;
        });
        return removed ? Response.ok("注销成功") : Response.fail(-1, "用户不存在");
    }

    /** The account as the app reads it: no password, the mobile in Base64. */
    private static Response answerUser(Store store, int userId) {
        JsonObject user = store.read(root -> {
            JsonObject found = find(root, "id", String.valueOf(userId));
            return found == null ? null : found.deepCopy();
        });
        if (user == null) return Response.fail(-1, "用户不存在");
        user.remove("password");
        user.addProperty("mobile", Base64.getEncoder().encodeToString(
                string(user, "mobile").getBytes(StandardCharsets.UTF_8)));
        return Response.ok(user);
    }

    private static boolean takeCode(Store store, String mobile, String code) {
        return mobile != null && code != null && store.update(root -> {
            JsonObject codes = object(root, "smsCodes");
            if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) return false;
            codes.remove(mobile);
            return true;
        });
    }

    private static JsonObject find(JsonObject root, String field, String value) {
        for (JsonElement e : array(root, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && u.get(field).getAsString().equals(value)) return u;
        }
        return null;
    }

    private static int nextId(JsonObject root) {
        int max = 0;
        for (JsonElement e : array(root, "users")) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static JsonArray array(JsonObject root, String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    private static JsonObject object(JsonObject root, String name) {
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static Integer intParam(Request req, String name) {
        try {
            return Integer.valueOf(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
