/*
 * Shared steps for the Robolectric tests, each done as a user would do it. They start the
 * FbsmartServer and the REST and payment servers on free loopback ports and write their addresses
 * into the yunPOS preferences; they start the cover, tap its buttons and dialogs, and wait for the
 * background work. All waiting goes through waitFor, which idles the main looper in a loop, so
 * replies posted back to the main thread get run. Order matters: startServer, which also runs
 * androidRetrofit, comes before the first request, and login, showDeskPicker and sentOrder expect
 * a cover that has already downloaded the menu.
 */
package com.jaltavio.emenupad;

import android.content.Context;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.fbsmart.FbsmartServer;

/** Test fixture: the jobs start as a user starts them, against the fbsmart stand-in on loopback. */
public final class Jobs {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private Jobs() {
    }

    /** Starts the stand-in on a free port and points the app's server_address setting at it. */
    public static FbsmartServer startServer() throws Exception {
        FbsmartServer server = new FbsmartServer();
        // Port 0 makes the server choose a free port, so tests never clash over a fixed one.
        int port = server.start(0);
        androidRetrofit();
        // commit() writes synchronously, so an activity built right after this already reads the
        // new address.
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putString("server_address", "127.0.0.1:" + port).commit();
        return server;
    }

    /**
     * Retrofit hands its replies to the main thread only on Android, which it knows by the JVM name
     * "Dalvik"; it decides once, when its Platform class is first used. As on the device, here too
     * (called by startServer, before the app's first REST request).
     */
    public static void androidRetrofit() throws Exception {
        // The old name is saved so the finally block can put it back once Retrofit has made its
        // choice.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true to Class.forName runs Platform's static initialiser now, while the
            // property still reads Dalvik.
            Class.forName("retrofit2.Platform", true, Jobs.class.getClassLoader());
        } finally {
            // Restored even if loading fails, so later code sees the JVM's real name.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Created once per JVM run and then reused, because the app's clients keep the first URL they
     * were built with.
     */
    private static stubs.rest.RestStandIn rest;

    /**
     * The REST stand-in (membership, KDS), one for the run: the app's REST clients keep the first
     * base URL they are built with. Points the settings the app reads at it: k3cloud.txt (its
     * "服务器地址", in AppConfig.imagePath) and the yunPOS k3cloud_web_address and yazuo_address.
     */
    public static stubs.rest.RestStandIn rest() throws Exception {
        // Only the first call builds the server and adds its card type; later calls reuse it.
        if (rest == null) {
            rest = new stubs.rest.RestStandIn(0);
            rest.addCardType("T1", "金卡", 90); // the card type k3cloud.txt names
        }
        // mkdirs creates the folder if a test removed it, so the write below cannot fail for a
        // missing directory.
        java.io.File dir = new java.io.File(app.dish.AppConfig.imagePath);
        dir.mkdirs();
        // The file is written again on every call with the current secret and URL, so a test that
        // wiped the picture folder gets it back; 门店号 is written as a number, not a string.
        java.nio.file.Files.write(new java.io.File(dir, "k3cloud.txt").toPath(), ("{\"K3Cloud\":{\"账套\":\"A1\",\"APPID\":\"pad\","
                + "\"AppSecret\":\"" + rest.k3AppSecret + "\",\"服务器地址\":\"" + rest.url() + "\",\"用户\":\"pad\",\"密码\":\"pad\","
                + "\"门店号\":1,\"会员级别\":\"普通会员\",\"卡类型\":\"T1\"}}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The two addresses share the same server; the second adds the yazuo/ path.
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putString("k3cloud_web_address", rest.url()).putString("yazuo_address", rest.url() + "yazuo/").commit();
        return rest;
    }

    /** The launcher screen, as the app starts it. */
    public static CoverActivity startCover() {
        // setup() runs create, start and resume; the idle then runs whatever the cover posted
        // while it started, before the caller looks at it.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return cover;
    }

    /** Downloads the menu data and pictures with the cover's download button, and waits for the end. */
    public static void download(CoverActivity cover) {
        // No idle after the click; waitFor idles the looper at once, which also runs the click's
        // posted work.
        cover.findViewById(R.id.btn_download).performClick();
        waitFor(() -> !cover.updating, 30000);
    }

    /** Runs the cover's update check (the skin folder, then the ask for a restart), and waits for the end. */
    public static void checkUpdate(CoverActivity cover) {
        click(cover.getWindow().getDecorView(), R.id.btn_check_update);
        waitFor(() -> !cover.updating, 30000);
    }

    /** The cover after the menu download, with waiter 001 logged in (the app's statics may hold the test before's login). */
    public static CoverActivity waiterCover() {
        CoverActivity cover = startCover();
        download(cover);
        // Cleared first so that the wait in login cannot succeed at once on a flag left set by an
        // earlier test.
        app.dish2.DataStore.getInstance().loggedIn = false;
        login(cover, "001", "123");
        return cover;
    }

    /** The QR payment stand-in, with the app's setting (yunPOS dc78_address) pointed at it. */
    public static stubs.rest.PayStandIn startPay() throws Exception {
        stubs.rest.PayStandIn pay = new stubs.rest.PayStandIn(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putString("dc78_address", pay.url()).commit();
        return pay;
    }

    /** Logs a waiter in with the cover's waiter button (stand-in users: 001/123, 002/456, 8888/1188). */
    public static void login(CoverActivity cover, String waiterId, String password) {
        click(cover.getWindow().getDecorView(), R.id.cover_login);
        // The login dialog is found by the tag dialog_fragment; the same tag is used for the other
        // dialog fragments in these tests.
        LoginDialog dialog = (LoginDialog) cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        dialog.usernameField.setText(waiterId);
        dialog.passwordField.setText(password);
        click(dialog.getView(), R.id.login);
        // loggedIn is set when the server's reply is handled, which needs the main looper idled by
        // waitFor.
        waitFor(() -> app.dish2.DataStore.getInstance().loggedIn, 20000);
    }

    /** Runs the main looper until the condition holds; fails after timeoutMillis. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline uses wall-clock time, since the network threads run in real time while the
        // looper is idled by hand.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper();
            // The condition is checked after every idle and before the deadline test, so
            // waitFor(() -> true, 0) idles once and returns; callers use it just to drain the
            // looper.
            if (condition.getAsBoolean()) {
                return;
            }
            // Because the check comes after the condition, the last attempt can come up to 50 ms
            // past the deadline before the failure.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Sleeping between rounds gives the server and network threads time to post their
                // replies.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view of the activity's window. */
    public static void click(View root, int id) {
        // The idle after the click runs what the click posted, so the caller sees the result of
        // the tap.
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A request answered by the stand-in itself (its own state, not through the app): the reply text. */
    public static String ask(FbsmartServer server, String cmd, String data) {
        // Builds the request envelope around the given XML. For example, cmd DeskDetail with data
        // <deskid>A02</deskid> gives <fbsmart
        // cmd='DeskDetail'><data><deskid>A02</deskid></data></fbsmart>. The reply bytes are
        // decoded as UTF-8, and the app's state is not touched.
        return new String(server.answer("<fbsmart cmd='" + cmd + "'><data>" + data + "</data></fbsmart>"),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The cover's desk button (a waiter logged in): the desk picker, shown. */
    public static app.dialog.DeskSelectDialog2 showDeskPicker(CoverActivity cover) {
        click(cover.getWindow().getDecorView(), R.id.btn_Desk);
        // Both the type and isShowing are required, since an earlier picker of the same class may
        // still be the latest dialog after it was dismissed.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.DeskSelectDialog2
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 10000);
        return (app.dialog.DeskSelectDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** In the desk picker: the floor (rd_B1 大厅, rd_B2 包间), its desk (rd_B1 the first) and OK. */
    public static void pickDesk(app.dialog.DeskSelectDialog2 picker, int floor, int desk) {
        // The floor, desk and OK clicks go in that order; each click idles the looper before the
        // next one.
        click(picker.getWindow().getDecorView(), floor);
        click(picker.getWindow().getDecorView(), desk);
        click(picker.getWindow().getDecorView(), R.id.rd_queding);
    }

    /**
     * Desk A01 with an order sent: the stand-in holds it open (3 guests, waiter 001) with 2 宫保鸡丁 and
     * 1 青岛啤酒 (counted later, VarQty); the logged-in waiter picks A01 with the cover's desk button and
     * opens the order list as MainActivity does.
     */
    public static OrderedDishesActivity sentOrder(FbsmartServer server, CoverActivity cover) {
        // The desk is opened and filled on the server's side first, so picking it on the pad loads
        // lines that are already there.
        ask(server, "opendesk", "<desk><deskid>A01</deskid><rens>3</rens><waiterid>001</waiterid></desk>");
        ask(server, "adddish", "<deskid>A01</deskid><waiterid>001</waiterid><detail><row gds='D001' qty='2'/>"
                + "<row gds='D004' qty='1' VarQty='1'/></detail>");
        // rd_B1 is passed twice: once as the floor button and once as the first desk button of
        // that floor.
        pickDesk(showDeskPicker(cover), R.id.rd_B1, R.id.rd_B1); // the floor 大厅, its first desk A01
        // One local line per server row is expected, so two lines show that the desk's detail has
        // been loaded.
        waitFor(() -> app.dish2.DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().size() == 2, 10000);
        return Robolectric.buildActivity(OrderedDishesActivity.class, new android.content.Intent(cover, OrderedDishesActivity.class))
                .setup().get();
    }
}
