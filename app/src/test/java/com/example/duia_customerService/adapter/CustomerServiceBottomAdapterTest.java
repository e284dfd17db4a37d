/*
 * Checks that the bottom entry list moves an open chat to another entry. The test adds a second
 * chat to the stub server's store and opens entry 3 through the launcher. It then builds the entry
 * adapter by hand in a separate RecyclerView, hosted by the chat activity, with both entries and
 * the scene. A click on the second entry's label must reload the main list, which is polled until
 * its only row is entry 4's greeting. After each test, close destroys the activity and resets the
 * server store, so the added chat does not reach later tests.
 */
package com.example.duia_customerService.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.example.duia_customerService.CustomerServiceActivity;
import com.example.duia_customerService.R;
import com.example.duia_customerService.model.ChatBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.StubServer;
import unnamed.CustomerServiceLauncher;

/** The customer service's bottom list of entries: a tap on an entry switches the open chat to that entry's chat. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceBottomAdapterTest {
    private static StubServer server;
    private ActivityController<CustomerServiceActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        // The chat added by the test would otherwise stay in the store for the rest of the class.
        server.store().reset();
    }

    private static View layout(RecyclerView list, int position) {
        // Measuring at 1080 px wide with unbounded height and then laying out gives the list view
        // holders, which findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String firstMessage(RecyclerView rows) {
        // The message text is read from the row's first child.
        return ((TextView) ((ViewGroup) layout(rows, 0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void tappingAnEntrySwitchesTheChat() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("text", "售后问题请留言。");
        // An empty options array gives the greeting no buttons to tap.
        message.add("options", new JsonArray());
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject afterSales = new JsonObject();    // entry 4 beside the seed's entry 3 (学习顾问)
        afterSales.addProperty("chatId", 9002);
        afterSales.addProperty("entNumber", 4);
        afterSales.addProperty("title", "售后");
        afterSales.add("messages", messages);
        server.store().addToArray("csChats", afterSales);
        CustomerServiceLauncher.startCustomerServiceActivity(RuntimeEnvironment.getApplication(), 3, "home", "r_zxrk_homerobot", "学习顾问");
        Intent intent = MineTestSupport.started(CustomerServiceActivity.class.getName());
        assertNotNull(intent);
        controller = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup();
        RecyclerView rows = controller.get().findViewById(R.id.main_recyclerview);
        MineTestSupport.waitFor("entry 3's greeting", () -> rows.getAdapter().getItemCount() == 1);
        // The entry list is built on its own rather than taken from the screen's layout, so the
        // adapter is bound with exactly the two entries given below.
        RecyclerView entries = new RecyclerView(controller.get());
        entries.setLayoutManager(new LinearLayoutManager(controller.get()));
        CustomerServiceBottomAdapter adapter = new CustomerServiceBottomAdapter(controller.get());
        // Each ChatBean pairs an entry title with its entry number. "home" is the scene, the same
        // one passed to the launcher.
        adapter.addData(Arrays.asList(new ChatBean("学习顾问", 3), new ChatBean("售后", 4)), "home");
        entries.setAdapter(adapter);

        TextView afterSalesEntry = layout(entries, 1).findViewById(R.id.tv);
        assertEquals("售后", afterSalesEntry.getText().toString());
        afterSalesEntry.performClick();

        // Checking the count alone would pass on entry 3's greeting, because that list also has
        // one row, so the first message's text is compared as well.
        MineTestSupport.waitFor("entry 4's greeting", () -> rows.getAdapter().getItemCount() == 1 && "售后问题请留言。".equals(firstMessage(rows)));
    }
}
