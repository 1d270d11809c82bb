/*
 * Exercises the Tairyo desk board against a local FbsmartServer: filtering desks by floor, opening
 * a desk through its dialog, refusing to open without a set menu, changing an open bill after a
 * fresh login, and moving a bill to another desk. Every test downloads data through the cover,
 * builds TairyoDesksActivity, and clicks rows and dialog keys with the Screens and Jobs helpers.
 * It then confirms the result in the server's command log and in a deskstate reply. Where a test
 * needs a desk already open, it sends opendesk straight to the server before the board loads, so
 * the board starts with A01 holding a bill.
 */
package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jaltavio.emenupad.AppRunner;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.DeskSelectDialog;
import com.jaltavio.emenupad.Jobs;
import com.jaltavio.emenupad.LoginDialog;
import com.jaltavio.emenupad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dish.AppConfig;

import stubs.fbsmart.FbsmartServer;

/** J22: the Tairyo desk board, opening a desk with its dialog. */
@RunWith(AppRunner.class)
public class TairyoDesksActivityTest {

    /** The set menu chosen in the dialog is kept in static settings, which outlive this test's device. */
    @After
    public void forgetSetMenu() {
        // Clearing both keeps a menu chosen in one test from counting as chosen in the next, for
        // example in the refusal check of refuseWithoutMenuAndModifyBill.
        AppConfig.menuId = "";
        AppConfig.menuPrice = 0;
    }

    @Test
    public void floorsAndOpenDesk() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        TairyoDesksActivity board = Robolectric.buildActivity(TairyoDesksActivity.class,
                new Intent(cover, TairyoDesksActivity.class)).setup().get();
        Screens.idle();
        // The floor tabs list 全部 first and then each floor. The helper reads only visible
        // TextViews with the id buttonItem, in screen order.
        assertEquals(Arrays.asList("全部", "大厅", "包间"), Screens.texts(board.floorView, R.id.buttonItem));
        Screens.clickRow(board.floorView, "包间");
        // The desk grid refreshes after a floor click, so the test polls for up to 3000 ms instead
        // of asserting at once. 全部 then shows the hall desks first, then the rooms.
        Jobs.waitFor(() -> Screens.texts(board.gridView, R.id.buttonItem).equals(Arrays.asList("牡丹厅", "芙蓉厅")), 3000);
        Screens.clickRow(board.floorView, "全部");
        Jobs.waitFor(() -> Screens.texts(board.gridView, R.id.buttonItem).equals(Arrays.asList("A01", "A02", "A03", "牡丹厅", "芙蓉厅")), 3000);

        Screens.clickRow(board.gridView, "A01");
        // The open dialog is found by the tag dialog_fragment. Here 自助午餐 picks a set menu, B3 keys
        // 3 guests, and OK sends opendesk.
        Dialog dialog = Screens.dialog(board);
        View root = dialog.getWindow().getDecorView();
        Screens.clickText(root, "自助午餐");
        Jobs.click(root, R.id.B3);
        Jobs.click(root, R.id.btn_open_desk_ok);
        // server.log holds each command with its desk id, which is what the wait searches for.
        Jobs.waitFor(() -> server.log.contains("opendesk A01"), 5000);
        Screens.idle();
        String state = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>desks</spaceid>"
                + "<deskid>A01</deskid></data></fbsmart>"), "UTF-8");
        // The reply must carry the menu id M1 and the count 3 typed on the pad.
        assertTrue(state, state.contains("f2='6'") && state.contains("f7='M1'") && state.contains("f12='3'"));
        // Opened: the buffet ordering screen follows (DeskOpenCallback).
        List<String> started = new ArrayList<>();
        // Each started intent is collected while waiting, because getNextStartedActivity removes
        // each intent it returns and other screens may be started before TairyoMainActivity.
        Jobs.waitFor(() -> {
            Intent next = shadowOf(board).getNextStartedActivity();
            if (next != null) started.add(String.valueOf(next.getComponent()));
            return started.toString().contains(TairyoMainActivity.class.getName());
        }, 5000);
        server.stop();
    }

    /** Opening needs a set menu; an open bill is changed (guests, memo) after the waiter's login. */
    @Test
    public void refuseWithoutMenuAndModifyBill() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // Opens A01 on the server with 3 guests and menu M1 before the board loads, so the board
        // shows A01 as open.
        server.answer("<fbsmart cmd='opendesk'><data><type>1</type><desk><deskid menu='M1'>A01</deskid><rens>3</rens>"
                + "<waiterid>001</waiterid></desk></data></fbsmart>");
        // a waiter of the pad's user list (002, 李四): the password asked again goes with his id
        Jobs.login(cover, "002", "456");
        TairyoDesksActivity board = Robolectric.buildActivity(TairyoDesksActivity.class,
                new Intent(cover, TairyoDesksActivity.class)).setup().get();
        Screens.idle();

        // A02 is free. Keying 2 guests with no menu chosen must be refused by a toast, and no
        // opendesk for A02 may reach the server.
        Screens.clickRow(board.gridView, "A02");
        View root = Screens.dialog(board).getWindow().getDecorView();
        Jobs.click(root, R.id.B2);
        Jobs.click(root, R.id.btn_open_desk_ok);
        assertEquals("请选择套餐。", ShadowToast.getTextOfLatestToast());
        Jobs.click(root, R.id.btn_open_desk_close);
        assertFalse(server.log.contains("opendesk A02"));

        Screens.clickRow(board.gridView, "A01");
        TairyoOpenDeskDialog dialog = (TairyoOpenDeskDialog) board.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // The same tag now holds a TairyoOpenDeskDialog for the open desk. The wait on billAdapter
        // covers loading that desk's bills.
        Jobs.waitFor(() -> dialog.billAdapter != null, 5000);
        root = dialog.getDialog().getWindow().getDecorView();
        // The dialog shows the server's 3 guests, with its fields locked until someone logs in.
        assertEquals("3", dialog.personEdit.getText().toString());
        assertFalse(dialog.fieldsEnabled);
        // Climbs from the text B0001 up to the direct child of billsView, which is the row that
        // takes the long press.
        View bill = Screens.find(dialog.billsView, "B0001");
        while (bill.getParent() != dialog.billsView) bill = (View) bill.getParent();
        bill.performLongClick();
        Screens.idle();
        // The long press asks for the password again in a dialog under login_fragment. The user
        // stays 002 from the earlier login, so only the password is typed.
        LoginDialog login = (LoginDialog) board.getSupportFragmentManager().findFragmentByTag("login_fragment");
        login.passwordField.setText("456");
        Jobs.click(login.getView(), R.id.login);
        Jobs.waitFor(() -> dialog.fieldsEnabled, 5000);
        // personEdit is focused first so that key B5 types into it, which gives the 5 guests
        // checked in the state below.
        dialog.personEdit.requestFocus();
        Jobs.click(root, R.id.B5);
        dialog.memoEdit.setText("生日");
        Jobs.click(root, R.id.btn_open_desk_ok);
        // the second opendesk of A01 (the first opened it): the change of the open bill
        Jobs.waitFor(() -> server.log.lastIndexOf("opendesk A01") > server.log.indexOf("opendesk A01"), 5000);
        // The dialog closes itself once the change is answered; waiting for that ensures the state
        // is read after the change.
        Jobs.waitFor(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing(), 5000);
        String state = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>desks</spaceid>"
                + "<deskid>A01</deskid></data></fbsmart>"), "UTF-8");
        assertTrue(state, state.contains("f3='B0001'") && state.contains("f12='5'") && state.contains("bz='生日'"));
        server.stop();
    }

    /** An open desk's bill is moved to a free desk (the change button, the desk picker and its floor tabs, the seat pad); the state filter. */
    @Test
    public void swapDesk() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        server.answer("<fbsmart cmd='opendesk'><data><type>1</type><desk><deskid menu='M1'>A01</deskid><rens>3</rens>"
                + "<waiterid>001</waiterid></desk></data></fbsmart>");
        TairyoDesksActivity board = Robolectric.buildActivity(TairyoDesksActivity.class,
                new Intent(cover, TairyoDesksActivity.class)).setup().get();
        Screens.idle();
        Screens.clickRow(board.gridView, "A01");
        TairyoOpenDeskDialog dialog = (TairyoOpenDeskDialog) board.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        Jobs.waitFor(() -> dialog.billAdapter != null, 5000);
        // The change button replaces the dialog under the same tag with the desk picker, which is
        // why it is looked up again by that tag.
        Jobs.click(dialog.getDialog().getWindow().getDecorView(), R.id.btn_open_desk_change);
        DeskSelectDialog desks = (DeskSelectDialog) board.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        Screens.idle();
        // The 包间 tab must show only its two rooms. The 大厅 tab is then needed to reach A02.
        Screens.clickRow(desks.rv_floor, "包间");
        assertEquals(Arrays.asList("牡丹厅", "芙蓉厅"), Screens.texts(desks.rv_grid, R.id.buttonItem));
        Screens.clickRow(desks.rv_floor, "大厅");
        Screens.clickRow(desks.rv_grid, "A02");
        // Choosing A02 opens a seat pad as the tag's dialog. B2 keys 2 guests before OK sends
        // changedesk.
        View pad = Screens.dialog(board).getWindow().getDecorView();
        Jobs.click(pad, R.id.B2);
        Jobs.click(pad, R.id.B_ok);
        Jobs.waitFor(() -> server.log.contains("changedesk A01"), 5000);
        Jobs.waitFor(() -> "换台成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After a successful move, the open dialog is no longer attached to the board.
        assertFalse(dialog.isAdded());
        String state = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>desks</spaceid></data></fbsmart>"), "UTF-8");
        // A02 now holds B0001 with the 2 keyed on the pad, and A01 has no bill left.
        assertTrue(state, state.contains("f1='A02' f2='6' f3='B0001'") && state.contains("f9='2'") && state.contains("f1='A01' f2='1' f3=''"));
        // once the board has reloaded the states, the "in use" filter lists A02 alone
        Jobs.waitFor(() -> board.deskStore.findDesk("A01").detail.getmDeskState().equals("1"), 5000);
        Jobs.click(board.getWindow().getDecorView(), R.id.tairyo_bt_use);
        Jobs.waitFor(() -> Screens.texts(board.gridView, R.id.buttonItem).equals(Arrays.asList("A02")), 3000);
        server.stop();
    }
}
