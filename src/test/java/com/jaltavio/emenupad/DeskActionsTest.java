package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog.DeskSelectDialog2;
import app.dish2.DataStore;
import stubs.fbsmart.FbsmartServer;

/**
 * J10: desk actions from the order list (change desk, merge desks, clear desk), each picking the other desk
 * in DeskActionDialog, and the menu's desk pick (DeskOrderTask). The V2023 list hides the action buttons
 * (updateButtons); the test clicks them as they are.
 */
@RunWith(AppRunner.class)
public class DeskActionsTest {

    /** Picks the desk on the floor 大厅 (rd_B1: A01, rd_B2: A02, rd_B3: A03) in the desk dialog and confirms. */
    static void pick(int desk) {
        // The dialog is created asynchronously after the click, so the test waits until it is
        // showing before picking in it.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeskSelectDialog2 && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Jobs.pickDesk((DeskSelectDialog2) ShadowDialog.getLatestDialog(), R.id.rd_B1, desk);
    }

    /** The bill the stand-in holds on the desk ("" when free). */
    static String bill(FbsmartServer server, String desk) {
        String reply = Jobs.ask(server, "deskstate", "<spaceid>01</spaceid>");
        // (?s) lets .* run across line breaks, and the group captures the desk's f3: a row
        // "f1='A01' f2='7' f3='X'" yields "X". If the desk is missing from the reply, nothing
        // matches and the whole reply comes back unchanged.
        return reply.replaceAll("(?s).* f1='" + desk + "' f2='[^']*' f3='([^']*)'.*", "$1");
    }

    /** Opens A02 for two guests of waiter 002 with one 拍黄瓜, in the stand-in. */
    static void otherDesk(FbsmartServer server) {
        // A02 is opened for waiter 002 with one dish, so it counts as taken in the tests.
        Jobs.ask(server, "opendesk", "<desk><deskid>A02</deskid><rens>2</rens><waiterid>002</waiterid></desk>");
        Jobs.ask(server, "adddish", "<deskid>A02</deskid><waiterid>002</waiterid><detail><row gds='D003' qty='1'/></detail>");
    }

    @Test
    public void changeMergeClear() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        otherDesk(server);
        OrderedDishesActivity list = Jobs.sentOrder(server, cover);
        String a01 = bill(server, "A01");

        // on the menu, the desk name picks the desk the pad orders for (DeskOrderTask): A02, then A01 again
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(cover, MainActivity.class)).setup().get();
        Jobs.waitFor(() -> main.gridViews != null, 10000);
        TextView deskName = main.findViewById(R.id.button_desk_name);
        // Picks A02 and then A01; the code is worked out from the radio id to check the label and
        // dish rows.
        for (int desk : new int[] {R.id.rd_B2, R.id.rd_B1}) {
            deskName.performClick();
            pick(desk);
            String code = desk == R.id.rd_B2 ? "A02" : "A01";
            Jobs.waitFor(() -> deskName.getText().toString().equals("桌台" + code), 10000);
            // The expected rows are 1 on A02 (its one dish) and 2 on A01.
            assertEquals(code.equals("A02") ? 1 : 2, DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().size());
        }

        // change desk A01 -> A03: the bill moves, the list now belongs to A03
        list.changeDeskButton.performClick();
        pick(R.id.rd_B3);
        Jobs.waitFor(() -> "从桌台[A01]到桌台[A03]换台成功。".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("", bill(server, "A01"));
        // A03 now has exactly the bill A01 had before the change.
        assertEquals(a01, bill(server, "A03"));
        assertEquals("桌台A03", list.deskNumberButton.getText().toString());

        // merge A03 into A02 (other functions, 并台)
        list.otherFunctionButton.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 6 of the other-functions menu must be 并台 for the click below to merge.
        assertEquals("并台", menu.getListView().getAdapter().getItem(6));
        shadowOf(menu).clickOnItem(6);
        pick(R.id.rd_B2);
        AlertDialog merged = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("桌台[A03]与[A02]并台成功。", shadowOf(merged).getMessage().toString());
        merged.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", bill(server, "A03"));
        String a02 = Jobs.ask(server, "DeskDetail", "<deskid>A02</deskid>");
        // After the merge, A02 carries the combined guest count of 5 and the dishes from both
        // desks.
        assertTrue(a02.contains("rens='5'") && a02.contains("gds='D001'") && a02.contains("gds='D003'") && a02.contains("gds='D004'"));
        // The pad's current desk follows the bill to A02.
        assertEquals("A02", DataStore.getInstance().getCurrentDesk().code);

        // clear desk A02: the server frees it, the pad has no desk any more
        list.clearDeskButton.performClick();
        // Waits for both sides: the server has freed A02 and the pad has cleared its current desk
        // code.
        Jobs.waitFor(() -> bill(server, "A02").equals("") && DataStore.getInstance().getCurrentDesk().code.equals(""), 10000);
        server.stop();
    }

    @Test
    public void refusals() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        otherDesk(server);
        OrderedDishesActivity list = Jobs.sentOrder(server, cover);
        String a01 = bill(server, "A01");

        // A02 is taken: the server refuses the change, the bill stays on A01
        list.changeDeskButton.performClick();
        pick(R.id.rd_B2);
        // The server's refusal text is shown as a toast, and nothing moves.
        Jobs.waitFor(() -> "台号 A02 已开台".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(a01, bill(server, "A01"));
        // The pad stays on A01 after the refused change.
        assertEquals("A01", DataStore.getInstance().getCurrentDesk().code);

        // A03 is free: the server refuses to merge into it
        list.otherFunctionButton.performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        pick(R.id.rd_B3);
        // The server refuses a merge into a desk that is not open; A01's bill is left unchanged.
        assertEquals("并台需要两张已开台的桌台", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(a01, bill(server, "A01"));
        server.stop();
    }
}
