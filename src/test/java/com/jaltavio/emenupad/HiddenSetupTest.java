/*
 * Drives the pad's setup screens under Robolectric, as a user would. Each test starts a local
 * FbsmartServer, opens CoverActivity through Jobs, then works SettingsActivity, the maintenance
 * LoginDialog or MainActivity. Steps pass state on through the yunPOS shared preferences
 * (cover.prefs) and the DataStore singleton, so each assertion rests on the steps before it. The
 * address saved in settings is the one the restarted cover downloads from, and the reset is
 * checked against the menu that download filled. Background work is awaited with Jobs.waitFor,
 * which idles the main looper until a toast, flag or dialog shows up.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.preference.EditTextPreference;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import stubs.fbsmart.FbsmartServer;

/** J2: the settings button or corner taps, the maintenance login, then SettingsActivity: server address, test connection, menu choice, clean dishes, reset. */
@RunWith(AppRunner.class)
public class HiddenSetupTest {

    @Test
    public void hiddenSetup() throws Exception {
        FbsmartServer server = new FbsmartServer();
        // Port 0 lets the server take a free port; the returned number is what every address typed
        // below is built from.
        int port = server.start(0);
        // a new pad (no device number yet): the settings button opens the settings straight away
        CoverActivity cover = Jobs.startCover();
        // Clearing the recorded intents means getNextStartedActivity returns the one the settings
        // button starts, not one queued while the cover started.
        shadowOf(cover).clearNextStartedActivities();
        Jobs.click(cover.getWindow().getDecorView(), R.id.btn_setting);
        // The intent the cover asked for is passed to buildActivity, so SettingsActivity gets
        // exactly the extras the button put in; setup() takes it through create, start and resume.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        EditTextPreference address = fragment.findPreference("server_address");
        assertTrue(address.isEnabled());
        // Setting the preference text writes it through to shared preferences, which the next line
        // reads back from the cover's own prefs object.
        address.setText("127.0.0.1:" + port);
        assertEquals("127.0.0.1:" + port, cover.prefs.getString("server_address", ""));
        Jobs.click(settings.getWindow().getDecorView(), R.id.btn_testconnect);
        // The wait ends at the first toast that mentions 监控; the two assertions below then expect
        // that one toast to carry both the connection result and the monitoring result.
        Jobs.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("监控"), 30000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网关连接正常"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网关监控正常"));
        // "update data" on: the cover started again downloads the menu from the address just saved
        ((SwitchPreferenceCompat) fragment.findPreference("IsUpdate")).setChecked(true);
        CoverActivity restarted = Jobs.startCover();
        // The cover clears updating when its download ends, so waiting for false means the fetch
        // is done; 5 foods is the same count MenuDownloadTest expects after a plain download.
        Jobs.waitFor(() -> !restarted.updating, 30000);
        assertEquals(5, ((FoodRepository) DataStore.getInstance().getMenu()).getAllFoods().size());

        // a pad set up: four quick taps in the top-left corner ask for the maintenance login
        cover = Jobs.startCover();
        // The lambda needs an effectively final variable, and cover is reassigned, so the new
        // cover is copied into updating first.
        CoverActivity updating = cover;
        Jobs.waitFor(() -> !updating.updating, 30000);
        shadowOf(cover).clearNextStartedActivities();
        // Each pass sends a down and, 50 ms later, an up at (20,20), near the top-left corner; all
        // four take the current uptime, so they arrive as quick taps in a row.
        for (int i = 0; i < 4; i++) {
            long t = SystemClock.uptimeMillis();
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        }
        // Idling lets the dialog fragment transaction commit before the dialog is looked up by its
        // tag.
        ShadowLooper.idleMainLooper();
        LoginDialog login = (LoginDialog) cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        login.usernameField.setText("");
        login.passwordField.setText("0000");
        Jobs.click(login.getView(), R.id.login);
        // A null next activity shows that the empty user with password 0000 was refused; 1188 is
        // then accepted with the same empty username.
        assertNull(shadowOf(cover).getNextStartedActivity());
        login.passwordField.setText("1188");
        Jobs.click(login.getView(), R.id.login);
        Intent intent = shadowOf(cover).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        // reset data: the menu and pictures are gone
        Jobs.click(settings.getWindow().getDecorView(), R.id.btn_reset);
        // The reset asks first; pressing the positive button confirms it, and the idle lets the
        // deletion and the following dialog run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((FoodRepository) DataStore.getInstance().getMenu()).getAllFoods().size());
        // list() returning an empty array shows the picture folder is still there but holds no
        // files.
        assertEquals(0, new File(AppConfig.imagePath).list().length);
        assertEquals("注意", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // an address where nothing listens (the port held, not listening): the test says so
        java.net.Socket held = new java.net.Socket();
        held.bind(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0));
        ((SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings))
                .<EditTextPreference>findPreference("server_address").setText("127.0.0.1:" + held.getLocalPort());
        // Without the reset, the toast from the first connection test (it also contains 监控) would
        // end the wait at once.
        ShadowToast.reset();
        Jobs.click(settings.getWindow().getDecorView(), R.id.btn_testconnect);
        Jobs.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("监控"), 60000);
        // The toast text is the failure message, so a different error shows up in the test report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("网关连接错误:Connection refused"));
        // The port is held until the check is over, so nothing else can start listening on it in
        // between.
        held.close();
        server.stop();
    }

    @Test
    public void menuChoiceAndCleanDishes() throws Exception {
        // startServer also writes the server address into the yunPOS preferences, so the cover
        // below downloads from it.
        FbsmartServer server = Jobs.startServer();
        // Adds a second menu row with id M2 named 酒水单; the assertions below expect choosing it to
        // leave only 青岛啤酒.
        server.menus.add(new String[] {"M2", "酒水单", "0", "", "C3"});   // a second menu: the drinks only
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // Settings is opened from a plain intent here, not through the cover's button, so no login
        // is needed.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(cover, SettingsActivity.class)).setup().get();
        // The child at index 1 is expected to be the button for the added menu; its label is
        // checked before the click.
        android.widget.Button drinks = (android.widget.Button) settings.coverLayout.getChildAt(1);
        assertEquals("酒水单", drinks.getText().toString());
        // The click stores the menu id in menu_id and reloads DataStore's menu, which the
        // following lines check.
        drinks.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("M2", cover.prefs.getString("menu_id", ""));
        FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
        assertEquals("青岛啤酒", ((com.jaltavio.emenulib.vo.FoodInfo) menu.getAllFoods().get(0)).getName());
        assertEquals(1, menu.getAllFoods().size());
        // the cover started again reads the choice: its start button names the menu
        CoverActivity again = Jobs.startCover();
        assertEquals("酒水单", ((android.widget.Button) again.findViewById(R.id.btn_start)).getText().toString());

        // clean dishes: a desk's unsent dish, saved on the pad, is gone
        com.jaltavio.emenulib.vo.DeskInfo desk = (com.jaltavio.emenulib.vo.DeskInfo) DataStore.getInstance().getCache().getSortedDesks().get(0);
        // A D004 line is added straight into the desk's list and written to disk, so hasSavedOrder
        // is true before the cleaning.
        desk.detail.getmDeskDishInfos().add(new com.jaltavio.emenulib.vo.DeskDishInfo(menu.findFoodById("D004")));
        desk.detail.saveOrders2disk();
        assertTrue(desk.detail.hasSavedOrder());
        // After the confirmation, both the saved file and the in-memory list must be empty; the
        // single assert checks both.
        Jobs.click(settings.getWindow().getDecorView(), R.id.btn_clean_dishes);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!desk.detail.hasSavedOrder() && desk.detail.getmDeskDishInfos().isEmpty());
    }

    @Test
    public void languageFromTheMenu() throws Exception {
        // The returned server is not needed; startServer is called only for its running server and
        // the saved address.
        Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // Cleared so the next intent read is the one the start button sends.
        shadowOf(cover).clearNextStartedActivities();
        Jobs.click(cover.getWindow().getDecorView(), R.id.btn_start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
        assertEquals("语言", main.btnLanguage.getText().toString());
        // with no desk chosen, 开始点菜 refreshes desk "": its answer (没有台号) comes before the language dialog
        Jobs.waitFor(() -> ShadowAlertDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("没有台号")), 20000);
        Jobs.click(main.getWindow().getDecorView(), R.id.language);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择语言。", shadowOf(choice).getTitle().toString());
        // Item 2 switches the app to English and stores the index 2 under language in the
        // preferences.
        shadowOf(choice).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        // The activity's own configuration changes, and the labels read below are reloaded in the
        // new language.
        assertEquals(java.util.Locale.ENGLISH, main.getResources().getConfiguration().locale);
        assertEquals("Language", main.btnLanguage.getText().toString());
        assertEquals("Search", main.searchText.getHint().toString());
        assertEquals(2, cover.prefs.getInt("language", 0));
        // 繁体中文: its labels
        Jobs.click(main.getWindow().getDecorView(), R.id.language);
        // Item 1 gives the 繁体中文 labels 語言 and 已點.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("語言", main.btnLanguage.getText().toString());
        assertEquals("已點", main.rightText.getText().toString());
    }
}
