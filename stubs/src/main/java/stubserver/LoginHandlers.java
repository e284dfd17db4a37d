// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. The account server: users and SMS codes in the store's "users" and "smsCodes"; the
// mobiles whose code was checked ahead of a registration in "checkedMobiles"; face-check tokens in "faceBizTokens".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;

final class LoginHandlers {
    static final String[] HOSTS = {"login.api.test.learnhub.example", "login.api.rd.learnhub.example",
            "login.api.learnhub.example"};
    static final String[] INTEGRAL_HOSTS = {"integral.api.test.learnhub.example", "integral.api.rd.learnhub.example",
            "integral.api.learnhub.example"};
    /** Failed face checks an account may have before it must wait (the app reads the rest as checkNum). */
    static final int FACE_CHECKS = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String host : HOSTS) {
            s.route(host, "POST", "/sms/obtainVerifyCode", req -> sendCode(store, req));
            s.route(host, "POST", "/user/codeLogin", req -> codeLogin(store, req, true));
            s.route(host, "POST", "/user/deviceLogin", req -> codeLogin(store, req, false));
            s.route(host, "POST", "/user/passwordLogin", req -> passwordLogin(store, req));
            s.route(host, "POST", "/user/forgetPassword", req -> forgetPassword(store, req));
            s.route(host, "POST", "/user/updateUserName", req -> updateUserName(store, req));
            s.route(host, "GET", "/user/info", req -> userInfo(store, req));
            s.route(host, "GET", "/user/loginToken", req -> loginToken(store, req));
            s.route(host, "POST", "/user/delete", req -> deleteUser(store, req));
            s.route(host, "POST", "/sms/checkVerifyCode", req -> checkVerifyCode(store, req));
            s.route(host, "POST", "/user/checkNick", req -> checkNick(store, req));
            s.route(host, "POST", "/user/register", req -> register(store, req));
            s.route(host, "POST", "/user/msgCheck", req -> msgCheck(store, req));
            s.route(host, "POST", "/user/otherRegisterV2", req -> otherRegister(store, req));
            s.route(host, "POST", "/user/bindWeixin", req -> bindWeixin(store, req));
            s.route(host, "POST", "/user/bindPhone", req -> bindPhone(store, req));
            s.route(host, "POST", "/user/uploadHeadPic", req -> uploadHeadPic(store, req));
            s.route(host, "POST", "/user/delUserMode", req -> delUserMode(store, req));
            s.route(host, "POST", "/user/delUser", req -> delUser(store, req));
            s.route(host, "POST", "/weixin/checkPhoneBind", req -> checkPhoneBind(store, req));
            s.route(host, "GET", "/face/bizToken", req -> faceBizToken(store));
            s.route(host, "POST", "/face/checkAuth", req -> faceCheck(store, req, false));
            s.route(host, "POST", "/face/delUserCheckAuth", req -> faceCheck(store, req, true));
            s.route(host, "POST", "/face/register", req -> faceRegister(store, req));
            s.route(host, "POST", "/wauth/login", req -> wauthLogin(store, req));
            s.route(host, "POST", "/wauth/bind", req -> wauthBind(store, req));
            s.route(host, "POST", "/wauth/findBind", req -> wauthFindBind(store, req));
            s.route(host, "POST", "/wauth/unbind", req -> wauthUnbind(store, req));
        }
        for (String host : INTEGRAL_HOSTS) {
            s.route(host, "POST", "/integral/checkRegister", req -> checkRegister(store, req));
        }
    }

    static Response sendCode(Store store, Request req) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Response.fail(-1, "手机号格式错误");
        // No SMS is sent here. The six-digit code is only written to the store's "smsCodes" under
        // the mobile, and a test must read it from there. A new request for the same mobile
        // replaces the older code.
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.write(root -> object(root, "smsCodes").addProperty(mobile, code));
        JsonObject answer = new JsonObject();
        answer.addProperty("mobile", mobile);
        answer.addProperty("sendType", req.param("sendType"));
        return Response.ok(answer);
    }

    /**
     * Logs in with the code sent to the mobile; a new mobile gets a new account. The code login's answer has the
     * mobile in Base64 (the app decodes it there only).
     */
    static Response codeLogin(Store store, Request req, boolean base64Mobile) {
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
        return answerUser(store, user.get("id").getAsInt(), base64Mobile);
    }

    /** loginType 2 (re-enter-password dialog): account and password come encrypted with rsa-key.txt's public key. */
    static Response passwordLogin(Store store, Request req) {
        boolean rsa = "2".equals(req.param("loginType"));
        String account = rsa ? rsaDecrypt(req.param("account")) : req.param("account");
        String password = rsa ? rsaDecrypt(req.param("password")) : req.param("password");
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

    /** Renames the user; a name another account has gives state -2 with names that are free. */
    static Response updateUserName(Store store, Request req) {
        String newName = req.param("newName");
        if (newName == null || newName.trim().isEmpty()) return Response.fail(-1, "昵称不能为空");
        Integer userId = intParam(req, "userId");
        boolean taken = store.read(root -> {
            JsonObject other = find(root, "username", newName);
            return other != null && other.get("id").getAsInt() != (userId == null ? -1 : userId);
        });
        if (taken) return checkNick(store, req, newName);
        boolean changed = store.update(root -> {
            JsonObject user = userId == null ? null : find(root, "id", String.valueOf(userId));
            if (user == null) return false;
            user.addProperty("username", newName);
            return true;
        });
        return changed ? Response.ok(new JsonArray()) : Response.fail(-1, "用户不存在");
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

    /** Checks the code sent to mobile without using it up (the next step sends it again); marks the mobile checked. */
    static Response checkVerifyCode(Store store, Request req) {
        String mobile = req.param("mobile");
        String code = req.param("code");
        boolean ok = mobile != null && code != null && store.update(root -> {
            JsonObject codes = object(root, "smsCodes");
            if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) return false;
            object(root, "checkedMobiles").addProperty(mobile, code);
            return true;
        });
        return ok ? Response.ok("验证成功") : Response.fail(-1, "验证码错误");
    }

    /** State -2 when the nickname is taken, with names that are free. */
    static Response checkNick(Store store, Request req) {
        return checkNick(store, req, req.param("nickName"));
    }

    private static Response checkNick(Store store, Request req, String nick) {
        if (nick == null || nick.trim().isEmpty()) return Response.fail(-1, "昵称不能为空");
        List<String> free = store.read(root -> freeNames(root, nick));
        if (free.isEmpty()) return Response.ok(free);
        JsonObject o = new JsonObject();
        o.addProperty("state", -2);
        o.addProperty("stateInfo", "昵称已被占用");
        o.add("resInfo", Response.GSON.toJsonTree(free));
        return Response.json(o);
    }

    /** Names like nick that no account has; empty when nick itself is free. */
    private static List<String> freeNames(JsonObject root, String nick) {
        List<String> free = new ArrayList<>();
        if (find(root, "username", nick) == null) return free;
        for (int i = 1; free.size() < 3 && i < 1000; i++) {
            if (find(root, "username", nick + i) == null) free.add(nick + i);
        }
        return free;
    }

    /** Phone registration: userName is the mobile, "client" carries the code the registration was checked with. */
    static Response register(Store store, Request req) {
        String mobile = req.param("userName");
        String password = req.param("passWord");
        String nick = req.param("nickName");
        String code = req.param("client");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Response.fail(-1, "手机号格式错误");
        if (password == null || password.length() < 6) return Response.fail(-1, "密码至少6位");
        if (!takeCheckedCode(store, mobile, code)) return Response.fail(-1, "验证码错误");
        return createUser(store, mobile, password, nick, null, null);
    }

    /**
     * Code check of a third-party account: the phone's account (made when new) gets the WeChat ids (openId,
     * unionId) in place of any it had, and is logged in.
     */
    static Response msgCheck(Store store, Request req) {
        String mobile = req.param("mobile");
        if (!takeCode(store, mobile, req.param("code"))) return Response.fail(-1, "验证码错误");
        JsonObject weixin = new JsonObject();
        weixin.addProperty("openId", req.param("openId"));
        weixin.addProperty("unionId", req.param("unionId"));
        Integer id = store.update(root -> {
            JsonObject user = find(root, "mobile", mobile);
            if (user == null) return null;
            user.add("weixin", weixin);
            return user.get("id").getAsInt();
        });
        if (id != null) return answerUser(store, id);
        return createUser(store, mobile, req.param("password"), req.param("userName"), weixin, null);
    }

    /**
     * Registration of a third-party (WeChat/QQ) login: multipart; the third-party id is in "openidType", its
     * picture in "headImg".
     */
    static Response otherRegister(Store store, Request req) {
        Map<String, String> parts = multipart(req);
        String mobile = parts.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Response.fail(-1, "手机号格式错误");
        if (!takeCode(store, mobile, parts.get("mobileCheckCode"))) return Response.fail(-1, "验证码错误");
        if (store.read(root -> find(root, "mobile", mobile)) != null) return Response.fail(-1, "该手机号已注册");
        JsonObject weixin = new JsonObject();
        weixin.addProperty("openId", parts.get("openidType"));
        // The "headImg" bytes are not kept anywhere. Only a fresh relative path is recorded as
        // picUrl, so that path names no stored file.
        String picUrl = parts.containsKey("headImg") ? "head/" + mobile + "/" + UUID.randomUUID() + ".png" : null;
        return createUser(store, mobile, parts.get("password"), parts.get("nickName"), weixin, picUrl);
    }

    static Response bindWeixin(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        String openId = req.param("openId");
        String unionId = req.param("unionId");
        if (openId == null || openId.isEmpty()) return Response.fail(-1, "openId missing");
        String error = store.update(root -> {
            JsonObject user = userId == null ? null : find(root, "id", String.valueOf(userId));
            if (user == null) return "用户不存在";
            for (JsonElement e : array(root, "users")) {
                JsonObject other = e.getAsJsonObject();
                if (other != user && other.has("weixin") && openId.equals(string(other.getAsJsonObject("weixin"), "openId"))) {
                    return "该微信已绑定其他账号";
                }
            }
            JsonObject weixin = new JsonObject();
            weixin.addProperty("openId", openId);
            weixin.addProperty("unionId", unionId);
            user.add("weixin", weixin);
            return null;
        });
        if (error != null) return Response.fail(-1, error);
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", userId);
        answer.addProperty("openId", openId);
        answer.addProperty("unionId", unionId);
        return Response.ok(answer);
    }

    static Response bindPhone(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        String mobile = req.param("mobile");
        if (store.read(root -> find(root, "mobile", mobile)) != null) return Response.fail(-1, "该手机号已绑定其他账号");
        if (!takeCode(store, mobile, req.param("code"))) return Response.fail(-1, "验证码错误");
        boolean changed = store.update(root -> {
            JsonObject user = userId == null ? null : find(root, "id", String.valueOf(userId));
            if (user == null) return false;
            user.addProperty("mobile", mobile);
            return true;
        });
        return changed ? Response.ok(mobile) : Response.fail(-1, "用户不存在");
    }

    /** Multipart: userId and the picture; the account's picUrl then names the stored picture. */
    static Response uploadHeadPic(Store store, Request req) {
        Map<String, String> parts = multipart(req);
        Integer userId;
        try {
            userId = Integer.valueOf(parts.get("userId"));
        } catch (NumberFormatException | NullPointerException e) {
            return Response.fail(-1, "userId missing");
        }
        if (!parts.containsKey("file")) return Response.fail(-1, "没有图片");
        // The bytes of the "file" part are dropped. The account only gets a new relative path,
        // which points to no stored picture.
        String path = "head/" + userId + "/" + UUID.randomUUID() + ".png";
        boolean changed = store.update(root -> {
            JsonObject user = find(root, "id", String.valueOf(userId));
            if (user == null) return false;
            user.addProperty("picUrl", path);
            return true;
        });
        return changed ? Response.ok(path) : Response.fail(-1, "用户不存在");
    }

    /** True while a deletion of the account waits for review ("delPending" on the account). */
    static Response delUserMode(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        Boolean pending = store.read(root -> {
            JsonObject user = userId == null ? null : find(root, "id", String.valueOf(userId));
            return user == null ? null : user.has("delPending") && user.get("delPending").getAsBoolean();
        });
        return pending == null ? Response.fail(-1, "用户不存在") : Response.ok(pending);
    }

    /** Deletes the account when the code sent to its mobile (or given by a passed face compare) is right. */
    static Response delUser(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        String mobile = store.read(root -> {
            JsonObject user = userId == null ? null : find(root, "id", String.valueOf(userId));
            return user == null ? null : string(user, "mobile");
        });
        if (mobile == null) return Response.fail(-1, "用户不存在");
        if (!takeCode(store, mobile, req.param("code"))) return Response.fail(-1, "验证码错误");
        boolean removed = store.update(root -> {
            JsonArray users = array(root, "users");
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getAsJsonObject().get("id").getAsInt() == userId) {
                    users.remove(i);
                    return true;
                }
            }
            return false;
        });
        JsonObject answer = new JsonObject();
        answer.addProperty("deleteStatus", removed);
        return Response.ok(answer);
    }

    /** status 0: the mobile has no account; 1: its account has another WeChat bound; 2: its account has none. */
    static Response checkPhoneBind(Store store, Request req) {
        String mobile = req.param("mobile");
        String uniqueId = req.param("uniqueId");
        JsonObject user = store.read(root -> {
            JsonObject u = find(root, "mobile", mobile);
            return u == null ? null : u.deepCopy();
        });
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("status", 0);
        } else {
            JsonObject weixin = user.has("weixin") ? user.getAsJsonObject("weixin") : null;
            boolean other = weixin != null && !string(weixin, "unionId").equals(uniqueId == null ? "" : uniqueId);
            answer.addProperty("status", other ? 1 : 2);
            answer.addProperty("nickName", string(user, "username"));
        }
        return Response.ok(answer);
    }

    static Response faceBizToken(Store store) {
        String token = UUID.randomUUID().toString();
        store.write(root -> object(root, "faceBizTokens").addProperty(token, true));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return Response.ok(answer);
    }

    /**
     * A face check of the account with loginToken: status 1 (a live face was taken) with a biz token the server
     * gave passes; else one of the account's FACE_CHECKS tries is used up. A passed check before a deletion
     * gives the code that the deletion needs.
     */
    static Response faceCheck(Store store, Request req, boolean forDeletion) {
        String loginToken = req.param("loginToken");
        String bizToken = req.param("bizToken");
        // No face image is received or compared. A check passes only on the client's status "1"
        // together with a biz token this server handed out and has not yet spent.
        boolean live = "1".equals(req.param("status"));
        JsonObject answer = store.update(root -> {
            JsonObject user = loginToken == null || loginToken.isEmpty() ? null : find(root, "loginToken", loginToken);
            if (user == null) return null;
            JsonObject tokens = object(root, "faceBizTokens");
            boolean passed = live && bizToken != null && tokens.has(bizToken);
            // Each biz token works for a single call, even one that fails. So a retry must first
            // fetch a new token from /face/bizToken.
            if (bizToken != null) tokens.remove(bizToken);
            int left = user.has("faceChecksLeft") ? user.get("faceChecksLeft").getAsInt() : FACE_CHECKS;
            if (!passed && left > 0) left--;
            // Once the tries reach 0, even a live check with a good token fails. No code in this
            // file raises faceChecksLeft again. For example, three failures take it from 3 to 0,
            // and every later check answers checkNum 0 with checkStatus false.
            passed = passed && left > 0;
            user.addProperty("faceChecksLeft", left);
            JsonObject a = new JsonObject();
            a.addProperty("checkNum", left);
            a.addProperty("checkStatus", passed);
            String code = "";
            if (passed && forDeletion) {
                code = String.format("%06d", RANDOM.nextInt(1_000_000));
                object(root, "smsCodes").addProperty(string(user, "mobile"), code);
            }
            a.addProperty("code", code);
            return a;
        });
        return answer == null ? Response.fail(-1, "登录已失效") : Response.ok(answer);
    }

    static Response faceRegister(Store store, Request req) {
        String loginToken = req.param("loginToken");
        String bizToken = req.param("bizToken");
        String error = store.update(root -> {
            JsonObject user = loginToken == null || loginToken.isEmpty() ? null : find(root, "loginToken", loginToken);
            if (user == null) return "登录已失效";
            JsonObject tokens = object(root, "faceBizTokens");
            if (bizToken == null || !tokens.has(bizToken)) return "bizToken无效";
            tokens.remove(bizToken);
            // No face template is stored. Registration only spends the biz token and sets the
            // "faceRegistered" flag on the account.
            user.addProperty("faceRegistered", true);
            return null;
        });
        return error == null ? Response.ok("录入成功") : Response.fail(-1, error);
    }

    /** Network-identity login: the account the identity ("token") is bound to; state 204 when none is. */
    static Response wauthLogin(Store store, Request req) {
        JsonObject data = sm2Data(req);
        if (data == null) return Response.fail(-1, "data missing");
        String identity = string(data, "token");
        if (identity.isEmpty()) return Response.fail(-1, "token missing");
        Integer id = store.read(root -> {
            JsonObject user = find(root, "wauthIdentity", identity);
            return user == null ? null : user.get("id").getAsInt();
        });
        return id == null ? Response.fail(204, "该网络身份未绑定账号") : answerUser(store, id);
    }

    /** Binds the identity ("token") to the account of "ticket"; state 204 when another account has it. */
    static Response wauthBind(Store store, Request req) {
        JsonObject data = sm2Data(req);
        if (data == null) return Response.fail(-1, "data missing");
        String ticket = string(data, "ticket");
        String identity = string(data, "token");
        if (identity.isEmpty()) return Response.fail(-1, "token missing");
        JsonObject answer = new JsonObject();
        String error = store.update(root -> {
            JsonObject user = ticket.isEmpty() ? null : find(root, "loginToken", ticket);
            if (user == null) return "-1";
            JsonObject owner = find(root, "wauthIdentity", identity);
            if (owner != null && owner != user) return "204";
            user.addProperty("wauthIdentity", identity);
            answer.addProperty("userId", user.get("id").getAsInt());
            answer.addProperty("bind", true);
            return null;
        });
        if ("204".equals(error)) return Response.fail(204, "该网络身份已绑定其它账号");
        return error == null ? Response.ok(answer) : Response.fail(-1, "登录已失效");
    }

    static Response wauthFindBind(Store store, Request req) {
        JsonObject data = sm2Data(req);
        String ticket = data == null ? "" : string(data, "ticket");
        Boolean bound = store.read(root -> {
            JsonObject user = ticket.isEmpty() ? null : find(root, "loginToken", ticket);
            return user == null ? null : !string(user, "wauthIdentity").isEmpty();
        });
        return bound == null ? Response.fail(-1, "登录已失效") : Response.ok(bound);
    }

    static Response wauthUnbind(Store store, Request req) {
        JsonObject data = sm2Data(req);
        String ticket = data == null ? "" : string(data, "ticket");
        Integer id = store.update(root -> {
            JsonObject user = ticket.isEmpty() ? null : find(root, "loginToken", ticket);
            if (user == null || !user.has("wauthIdentity")) return null;
            user.remove("wauthIdentity");
            return user.get("id").getAsInt();
        });
        if (id == null) return Response.fail(-1, "未绑定网络身份");
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", id);
        answer.addProperty("bind", false);
        return Response.ok(answer);
    }

    /** Integral server: whether mobile has an account. */
    static Response checkRegister(Store store, Request req) {
        String mobile = req.param("mobile");
        return Response.ok(store.read(root -> mobile != null && find(root, "mobile", mobile) != null));
    }

    /** A new account (the nickname made free when taken); answered as a login. */
    private static Response createUser(Store store, String mobile, String password, String nick, JsonObject weixin,
                                       String picUrl) {
        Integer id = store.update(root -> {
            if (find(root, "mobile", mobile) != null) return null;
            String name = nick == null || nick.trim().isEmpty() ? "用户" + mobile.substring(mobile.length() - 4) : nick;
            List<String> free = freeNames(root, name);
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId(root));
            user.addProperty("mobile", mobile);
            if (password != null && !password.isEmpty()) user.addProperty("password", password);
            user.addProperty("username", free.isEmpty() ? name : free.get(0));
            user.addProperty("picUrl", picUrl == null ? "" : picUrl);
            user.add("vipSkus", new JsonArray());
            if (weixin != null) user.add("weixin", weixin);
            array(root, "users").add(user);
            return user.get("id").getAsInt();
        });
        return id == null ? Response.fail(-1, "该手机号已注册") : answerUser(store, id);
    }

    /** Uses up the code of a mobile that passed checkVerifyCode with it. */
    private static boolean takeCheckedCode(Store store, String mobile, String code) {
        return code != null && store.update(root -> {
            JsonObject checked = object(root, "checkedMobiles");
            if (!checked.has(mobile) || !checked.get(mobile).getAsString().equals(code)) return false;
            checked.remove(mobile);
            object(root, "smsCodes").remove(mobile);
            return true;
        });
    }

    /** The JSON of a WAuth request's "data" (the SM2 stand-in's hex of the UTF-8 text). */
    private static JsonObject sm2Data(Request req) {
        String hex = req.param("data");
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) return null;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The named parts of a multipart/form-data body; JSON string parts (Retrofit's String parts) unquoted. */
    static Map<String, String> multipart(Request req) {
        Map<String, String> parts = new LinkedHashMap<>();
        String ct = req.header("content-type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = "--" + ct.substring(b + "boundary=".length()).replace("\"", "").trim();
        for (String part : req.body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            String name = m.group(1);
            if (head.toLowerCase(java.util.Locale.ROOT).contains("application/json") && value.startsWith("\"")) {
                value = JsonParser.parseString(value).getAsString();
            }
            parts.put(name, value);
        }
        return parts;
    }

    /** The account as the app reads it: no password, a login token (ticket) made when missing. */
    private static Response answerUser(Store store, int userId) {
        return answerUser(store, userId, false);
    }

    private static Response answerUser(Store store, int userId, boolean base64Mobile) {
        JsonObject user = store.update(root -> {
            JsonObject found = find(root, "id", String.valueOf(userId));
            if (found == null) return null;
            if (string(found, "loginToken").isEmpty()) found.addProperty("loginToken", UUID.randomUUID().toString());
            return found.deepCopy();
        });
        if (user == null) return Response.fail(-1, "用户不存在");
        user.remove("password");
        user.remove("weixin");
        user.remove("wauthIdentity");
        if (base64Mobile) {
            user.addProperty("mobile", Base64.getEncoder().encodeToString(
                    string(user, "mobile").getBytes(StandardCharsets.UTF_8)));
        }
        return Response.ok(user);
    }

    /** The plain text of a Base64 RSA (PKCS#1) cipher text made with the stand-in's public key, or null. */
    static String rsaDecrypt(String cipherText) {
        try (InputStream in = LoginHandlers.class.getResourceAsStream("rsa-key.txt")) {
            String[] lines = new String(in.readAllBytes(), StandardCharsets.US_ASCII).split("\n");
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(lines[lines.length - 1].trim())));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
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
