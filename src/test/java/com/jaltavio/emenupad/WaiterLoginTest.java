/*
 * Checks the waiter login on the cover and the switch between service and guest mode on
 * MainActivity, using the fbsmart server's users. Each test starts the server, opens the cover and
 * runs the download before clicking anything. Each click that opens the LoginDialog is followed by
 * a lookup by the "dialog_fragment" tag. The assertions read DataStore's loggedIn flag, the waiter
 * label and toasts, and they use the size of the server's request log to tell whether a request
 * was sent.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dish2.DataStore;
import stubs.fbsmart.FbsmartServer;

/** J4: the cover's waiter button: login with the stand-in's users, wrong password, unknown user, logout. */
@RunWith(AppRunner.class)
public class WaiterLoginTest {

    @Test
    public void waiterLoginAndLogout() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        TextView waiter = cover.findViewById(R.id.cover_dengluBt_text);

        // no user name: nothing is asked of the server, the name field takes the focus
        Jobs.click(cover.getWindow().getDecorView(), R.id.cover_login);
        LoginDialog empty = (LoginDialog) cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        empty.passwordField.setText("123");
        // Taking the log size before the click lets the next assertion prove that a login with an
        // empty name sends no request, because the size stays the same.
        int asked = server.log.size();
        Jobs.click(empty.getView(), R.id.login);
        assertEquals(asked, server.log.size());
        assertTrue(empty.usernameField.isFocused());
        // Dismissing and idling removes this fragment, so the next lookup by the same tag finds
        // the new dialog and not this one.
        empty.dismiss();
        ShadowLooper.idleMainLooper();

        // Each row holds a user name, a password and the alert text expected. The first is an
        // existing user with a wrong password, the second an unknown user, and both must leave
        // loggedIn false.
        String[][] refused = {{"001", "999", "登录失败，密码错误!"}, {"777", "123", "登录失败，没有该用户!"}};
        for (String[] user : refused) {
            Jobs.click(cover.getWindow().getDecorView(), R.id.cover_login);
            LoginDialog login = (LoginDialog) cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
            login.usernameField.setText(user[0]);
            login.passwordField.setText(user[1]);
            Jobs.click(login.getView(), R.id.login);
            // The refusal arrives asynchronously, so the latest alert's message is polled for up
            // to 20 seconds.
            Jobs.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).equals(user[2]), 20000);
            assertFalse(DataStore.getInstance().loggedIn);
            // The alert and the login dialog are both closed before the next round, so
            // getLatestAlertDialog and the tag lookup cannot return the previous round's dialogs.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            login.dismiss();
            ShadowLooper.idleMainLooper();
        }

        Jobs.login(cover, "001", "123");
        // After a good login the label shows the user's name with the id in brackets.
        assertEquals("张三[001]", waiter.getText().toString());

        // logged in, the same button offers to return to guest mode
        Jobs.click(cover.getWindow().getDecorView(), R.id.cover_login);
        // While a user is logged in, the same button opens a logout AlertDialog instead of the
        // LoginDialog.
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出登录", shadowOf(logout).getTitle().toString());
        logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(DataStore.getInstance().loggedIn);
        assertEquals("服务员", waiter.getText().toString());
    }

    @Test
    public void serviceAndGuestModeFromTheMenu() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        Jobs.click(cover.getWindow().getDecorView(), R.id.btn_start);
        Intent intent = shadowOf(cover).getNextStartedActivity();
        // The cover can start other activities first, so queued intents are skipped until one
        // targets MainActivity.
        while (!intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
            intent = shadowOf(cover).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Jobs.click(main.getWindow().getDecorView(), R.id.ordered_kefu);
        LoginDialog login = (LoginDialog) main.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        login.usernameField.setText("002");
        login.passwordField.setText("456");
        Jobs.click(login.getView(), R.id.login);
        // The mode switch completes asynchronously, so loggedIn is polled.
        Jobs.waitFor(() -> DataStore.getInstance().loggedIn, 20000);
        assertEquals("服务员模式", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", DataStore.getInstance().getCurrentUser().name);

        Jobs.click(main.getWindow().getDecorView(), R.id.ordered_kefu);
        // The log size before the confirm click is the index at which the request it triggers will
        // appear.
        int before = server.log.size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(DataStore.getInstance().loggedIn);
        assertEquals("客人模式", ShadowToast.getTextOfLatestToast());
        Jobs.waitFor(() -> server.log.size() > before, 10000);
        // After leaving service mode, the first new request must be a desk read.
        assertTrue(server.log.get(before).startsWith("DeskDetail"));   // the desk read again as a guest
    }
}
