package com.evdanix.duiba.luntan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** Shared steps of the forum tests: a fresh store, the subject group the main screen picked, the stand-in's rows. */
public final class ForumTestSupport {
    /** The group (SKU) "初级会计" of the stand-in's seed; the main screen sets it from the SKU the user picked. */
    public static final long GROUP = 11L;
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "pass1234";

    private ForumTestSupport() {
    }

    public static void freshStore(StubServer server) {
        server.store().reset();
        LoginTestSupport.resetLoginState();
        com.evdanix.duiba.base_core.global.config.UserHelper.INSTANCE.setUSERID(-1); // logged out, as at a fresh start
        SkuHelper.GROUP_ID = GROUP;
    }

    /** Logs in as user 1 through the login screen and waits until the forum sees the user. */
    public static void logInUser1() throws InterruptedException {
        LoginTestSupport.logIn(MOBILE, PASSWORD);
        LoginTestSupport.waitFor("forum user id", () -> com.evdanix.duiba.base_core.global.config.UserHelper.INSTANCE.getUSERID() == 1);
    }

    /** The rows of a store collection whose field equals value. */
    public static List<JsonObject> rows(StubServer server, String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.store().getArray(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    public static JsonObject row(StubServer server, String collection, long id) {
        List<JsonObject> r = rows(server, collection, "id", String.valueOf(id));
        return r.isEmpty() ? null : r.get(0);
    }

    /** True when some TextView under root shows exactly text. */
    public static boolean showsText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first view of the given type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
