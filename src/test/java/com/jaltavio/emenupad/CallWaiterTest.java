package com.jaltavio.emenupad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.fbsmart.FbsmartServer;

/** J12: call the waiter and call for the bill from the menu (MainClickListener 0/1) and the order list (OrderActionListener 13). */
@RunWith(AppRunner.class)
public class CallWaiterTest {

    @Test
    public void callWaiterAndBill() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        OrderedDishesActivity list = Jobs.sentOrder(server, cover);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(cover, MainActivity.class)).setup().get();
        // Polls for up to 10 s until the menu has built its grid views; the buttons are not
        // clicked before then.
        Jobs.waitFor(() -> main.gridViews != null, 10000);

        // the menu's call button calls the waiter (state 1): the desk stays as it is
        Jobs.click(main.getWindow().getDecorView(), R.id.call_service);
        Jobs.waitFor(() -> server.log.contains("called A01 1"), 10000);
        assertTrue(Jobs.ask(server, "deskstate", "<spaceid>01</spaceid>").contains("f1='A01' f2='7'"));

        // the menu's bill button asks for the bill (state 2): the server marks the desk (6)
        Jobs.click(main.getWindow().getDecorView(), R.id.call_checkout);
        Jobs.waitFor(() -> server.log.contains("called A01 2"), 10000);
        assertTrue(Jobs.ask(server, "deskstate", "<spaceid>01</spaceid>").contains("f1='A01' f2='6'"));

        // the order list's 呼叫结账 asks for the bill too
        synchronized (server) {
            server.log.clear();
        }
        Jobs.click(list.getWindow().getDecorView(), R.id.btn_call_checkout);
        Jobs.waitFor(() -> server.log.contains("called A01 2"), 10000);

        // no server listening: the call fails in the open
        server.stop();
        Jobs.click(main.getWindow().getDecorView(), R.id.call_service);
        // The refused connection's text appears as the alert's message; the wait allows 20 s
        // because the failure arrives asynchronously.
        Jobs.waitFor(() -> "Connection refused".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000);
    }
}
