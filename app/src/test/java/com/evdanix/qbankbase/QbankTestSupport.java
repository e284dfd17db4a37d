package com.evdanix.qbankbase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Shared steps of the question-bank tests: the server stand-in, logging in as the app does, waiting, finding views. */
public final class QbankTestSupport {
    private QbankTestSupport() {
    }

    /** The user paper of that user and paper in the stand-in's store, or null. */
    public static JsonObject userPaper(StubServer server, int userId, String paperId) {
        JsonObject found = null;
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsInt() == userId && up.get("paperId").getAsString().equals(paperId)) found = up;
        }
        return found;
    }

    /** Every view under root that the test accepts, depth first. */
    public static <T extends View> List<T> views(View root, Class<T> type, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        collect(root, type, test, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, Predicate<T> test, List<T> out) {
        if (type.isInstance(v) && test.test(type.cast(v))) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, test, out);
        }
    }

    /** Clicks the button with that text in the dialog shown last. */
    public static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        List<TextView> buttons = views(dialog.getWindow().getDecorView(), TextView.class,
                t -> text.contentEquals(t.getText()) && t.getVisibility() == View.VISIBLE);
        assertTrue("no button " + text + " in the dialog", !buttons.isEmpty());
        buttons.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }
}
