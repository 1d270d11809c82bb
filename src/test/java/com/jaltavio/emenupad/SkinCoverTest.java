/*
 * Follows a skin-driven cover through a restart and through use. The first cover downloads the
 * data and fetches the skin. A second cover, built after the first is destroyed, reads the skin
 * and shows interfacePage instead of coverPage. FormManager's singleton holds the skin's pages;
 * the test taps their desk-item buttons and checks what each function starts, opens or adds to the
 * current desk. The current desk is saved first and restored at the end, and the second cover is
 * destroyed, because these statics are shared with later tests.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.cover.DeskItem;
import app.dialog.DeskSelectDialog2;
import app.cover.FormPage;
import app.cover.MenuCell;
import app.dish2.DataStore;
import app.form.FormManager;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

/** J29: the cover built from the skin the update check fetches (interface.xml): its buttons and dish cells, and what their functions open. */
@RunWith(AppRunner.class)
public class SkinCoverTest {

    @Test
    public void skinCoverButtonsAndCells() throws Exception {
        Jobs.startServer();
        ActivityController<CoverActivity> first = Robolectric.buildActivity(CoverActivity.class).setup();
        Jobs.download(first.get());
        Jobs.checkUpdate(first.get());   // the server's skin folder (stubs/skin): interface.xml and its picture
        // the pad's desk, as the desk button sets it; then the app started again reads the skin
        DeskInfo before = DataStore.getInstance().getCurrentDesk();
        // A01 is made current before the restart, as pressing the desk button would do.
        DataStore.getInstance().setCurrentDesk(DataStore.getInstance().getCache().findDesk("A01"));
        first.pause().stop().destroy();
        ActivityController<CoverActivity> second = Robolectric.buildActivity(CoverActivity.class).setup();
        CoverActivity cover = second.get();
        ShadowLooper.idleMainLooper();
        // Activities started during startup are cleared, so later getNextStartedActivity calls see
        // only what the buttons start.
        shadowOf(cover).clearNextStartedActivities();
        assertEquals(View.VISIBLE, cover.interfacePage.getVisibility());
        assertEquals(View.GONE, cover.coverPage.getVisibility());
        FormManager forms = FormManager.getInstance();
        assertEquals(5, forms.forms.size());   // Form1, Form2 once for 凉菜's one dish, Form3 a page for each of 热菜's three
        FormPage home = (FormPage) forms.forms.get(0);
        // The page's buttons are created only as the cover starts, so item 0's button can still be
        // null here.
        Jobs.waitFor(() -> item(home, 0).button != null, 20000);   // the cover's start builds the page
        assertEquals("点菜", item(home, 0).button.getText().toString());
        // TableFun: waiter 002 picks and opens 芙蓉厅, where the skin's dishes go from now on
        touch(item(home, 7).button);
        LoginDialog login = (LoginDialog) cover.getSupportFragmentManager().findFragmentByTag("login_fragment");
        login.usernameField.setText("002");
        login.passwordField.setText("456");
        Jobs.click(login.getView(), R.id.login);
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeskSelectDialog2 && ShadowDialog.getLatestDialog().isShowing(), 10000);
        OrderingJobsTest.openDesk((DeskSelectDialog2) ShadowDialog.getLatestDialog(), R.id.rd_B2, R.id.rd_B2, "4", "");
        ShadowLooper.idleMainLooper();
        // After the desk dialog opens rd_B2, the current desk is B02.
        assertEquals("B02", DataStore.getInstance().getCurrentDesk().id);

        touch(item(home, 0).button);   // Run(): start ordering
        assertEquals(MainActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        touch(item(home, 1).button);   // CaipSearch: the dish search
        assertEquals("菜品搜索", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        touch(item(home, 2).button);   // YuDingDo and zzld open their screens in the SUSHI_TAIRYO edition only
        touch(item(home, 3).button);
        // Neither button started an activity in this edition, so nothing is queued after both
        // taps.
        assertNull(shadowOf(cover).getNextStartedActivity());
        touch(item(home, 5).button);   // Set: the maintenance login
        // Set shows LoginDialog under the dialog_fragment tag, whereas TableFun used
        // login_fragment.
        assertTrue(cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof LoginDialog);
        touch(item(home, 4).button);   // Open(Form2): 凉菜
        assertEquals(1, forms.currentIndex);

        FormPage page = (FormPage) forms.forms.get(1);
        MenuCell cell = page.menuCells.get(0);
        assertEquals("拍黄瓜", cell.nameLabel.getText().toString());
        assertEquals("12元/份", cell.priceLabel.getText().toString());
        cell.runButton.performClick();   // RunF(D003,true): one 拍黄瓜 on the desk's order
        ShadowLooper.idleMainLooper();
        // With B02 freshly opened, 拍黄瓜's D003 is the first line on the current desk.
        assertEquals("D003", ((DeskDishInfo) DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().get(0)).getmDishInfoId());

        touch(item(page, 0).button);   // 返回: Open(Form1)
        assertEquals(0, forms.currentIndex);
        touch(item(home, 6).button);   // Open(Form3): 热菜 opens on its first page
        assertEquals(2, forms.currentIndex);
        MenuCell hot = forms.currentForm.menuCells.get(0);
        assertEquals("宫保鸡丁", hot.nameLabel.getText().toString());
        hot.runButton.performClick();   // RunF(D001,true): its cooking methods ask first
        ShadowLooper.idleMainLooper();
        // Confirming the dish's detail dialog adds it, after which the page's badge reads 1.
        Jobs.click(((DishDetailDialog) cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment")).getView(), R.id.chose_queding);
        assertEquals("1", hot.nameLabelBounds.getText().toString());   // the count badge on the page shown
        hot.photoButton.performClick();   // isShowBig: the dish viewer
        Intent viewer = shadowOf(cover).getNextStartedActivity();
        assertEquals(ScreenCaipActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("D001", viewer.getStringExtra("caipID"));
        // Cycling the controller through restart acts as the return from the viewer; the same cell
        // object shows the dish again.
        second.pause().stop().restart().start().resume();   // back from the viewer: its page shows again
        assertEquals("宫保鸡丁", hot.nameLabel.getText().toString());
        // the app's statics outlive the test: the cover's end drops the skin's forms
        second.pause().stop().destroy();
        DataStore.getInstance().setCurrentDesk(before);
    }

    static DeskItem item(FormPage page, int i) {
        return page.deskItems.get(i);
    }

    static void touch(Button button) {
        // Sends a tap as a down event and an up event at (5,5), 50 ms apart, then runs whatever
        // the button posted to the main looper.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }
}
