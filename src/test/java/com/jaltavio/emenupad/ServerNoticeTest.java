/*
 * Checks what the app's one-second server poll does on a Sushi-edition guest screen. guestScreen
 * sets the edition, opens A01 through DeskServiceClient, makes it the current desk and starts
 * SushiMainActivity. The tests then queue notices on the stub server and watch DishesApp's dialog
 * and lastMessage, and the activity's fragments. Both tests reuse ReserveActivityTest.start for
 * the download and the waiter login.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.dish.AppConfig;
import app.dish2.DataStore;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.custom.SushiMainActivity;
import desk.client.DeskServiceClient;
import stubs.fbsmart.FbsmartServer;

/**
 * J17: DishesApp's one-second poll (XmlRequestFunction, htmcx) and MessageSubscriber. DishesApp fixes
 * the edition to V2023, whose poll sends nothing; the Sushi editions poll for their desk's notices,
 * so these tests set the edition as a Sushi build has it.
 */
@RunWith(AppRunner.class)
public class ServerNoticeTest {

    /** The guest screen of a Sushi pad on desk A01, opened by a logged-in waiter. */
    static SushiMainActivity guestScreen(String edition) throws Exception {
        // The edition is set before the screen starts, because it decides whether the poll sends
        // anything.
        AppConfig.appType = edition;
        DeskInfo desk = DataStore.getInstance().getCache().findDesk("A01");
        DeskServiceClient.getInstance().openDesk("", desk);
        DataStore.getInstance().setCurrentDesk(desk);
        return Robolectric.buildActivity(SushiMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SushiMainActivity.class)).setup().get();
    }

    static String log(FbsmartServer server) {
        // The server appends to its log under its own lock, so the snapshot is taken under the
        // same lock.
        synchronized (server) {
            return server.log.toString();
        }
    }

    @Test
    public void pollShowsTheDesksNotices() throws Exception {
        FbsmartServer server = ReserveActivityTest.start();
        SushiMainActivity sushi = guestScreen("SUSHI");
        DishesApp app = (DishesApp) RuntimeEnvironment.getApplication();

        // The last argument is the notice's display time in seconds, which is why the dialog is
        // expected to close shortly after.
        server.queueNotice("A01", "宫保鸡丁 已到达", 2);
        Jobs.waitFor(() -> app.dialog != null && app.dialog.isShowing(), 10000);
        assertEquals("宫保鸡丁 已到达", ((TextView) app.dialog.findViewById(R.id.textView_sushi_msg)).getText().toString());
        Jobs.waitFor(() -> !app.dialog.isShowing(), 10000); // gone after its two seconds

        // The video file is written into imagePath first, so the next notice opens a VideoDialog
        // that names it.
        Files.write(new File(AppConfig.imagePath, "notify2.mp4").toPath(), new byte[16]);
        server.queueNotice("A01", "恭喜抽中彩票", 2);
        Jobs.waitFor(() -> sushi.getSupportFragmentManager().findFragmentByTag("dialog_fragment") != null, 10000);
        assertEquals("notify2.mp4", ((VideoDialog) sushi.getSupportFragmentManager().findFragmentByTag("dialog_fragment")).videoName);

        // the cashier clears the desk at another terminal: its pads say so, then close to the cover
        Jobs.ask(server, "cleardesk", "<deskid>A01</deskid>");
        Jobs.waitFor(() -> app.lastMessage.contains("已关台"), 10000);
        Jobs.waitFor(sushi::isFinishing, 10000);
        server.stop();
    }

    @Test
    public void screensaverOnlyOnTheSushi2EditionWhenIdle() throws Exception {
        FbsmartServer server = ReserveActivityTest.start();
        DishesApp app = (DishesApp) RuntimeEnvironment.getApplication();
        // the poll has ticked since the app started: V2023, as built, sends no request
        assertFalse(log(server), log(server).contains("htmcx"));

        // the picture sits among the server's pictures (the download's folder), where the screensaver loads it from
        Files.write(new File(AppConfig.imagePath, "screensaver.jpg").toPath(), new byte[16]);
        guestScreen("SUSHI2");
        // the menu data's idle seconds (caipu idle: 0) pass without notices: the screensaver shows
        Jobs.waitFor(() -> "screensaver".equals(app.lastMessage) && app.dialog.isShowing(), 10000);
        assertTrue(log(server).contains("htmcx A01"));
        server.stop();
    }
}
