/*
 * Drives a waiter's order on desk A01 through actions on dishes already sent, and checks each
 * result in the server's DeskDetail reply. Jobs.sentOrder leaves 宫保鸡丁 at row 1 and 青岛啤酒 at row 3.
 * row asks the adapter for a row each time rather than keeping one. done ties a command to the
 * desk refresh that follows it, so checks run only after the app has reloaded the desk. The second
 * test checks refusals made by the app and by the server, and that guest mode blocks returns.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.order.DishViewHolder;
import app.ui.order.OrderedDishViewHolder;
import stubs.fbsmart.FbsmartServer;

/** J9: sent dishes on the order list: hasten, return with a reason, gift, change the quantity; sold out / restore on the menu. */
@RunWith(AppRunner.class)
public class SentDishesTest {

    /** The row at the list position (0 热菜, 1 宫保鸡丁, 2 酒水, 3 青岛啤酒) as the list draws it. */
    static OrderedDishViewHolder row(OrderedDishesActivity list, int position) {
        // No view is given to recycle, and the holder is read from the returned view's tag, so
        // each call reflects the adapter's current data.
        return (OrderedDishViewHolder) list.adapter.getView(position, null, list.dishListView).getTag();
    }

    static AlertDialog alert() {
        // Pending main-looper work runs first, so a dialog that was just requested is the latest
        // one.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the quantity into the quantity dialog and confirms it. */
    static void quantity(String qty) {
        AlertDialog dialog = alert();
        ((EditText) dialog.findViewById(R.id.pnum_edit)).setText(qty);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the app has sent cmd, refreshed the desk after it and closed its wait dialog. */
    static void done(FbsmartServer server, String cmd) {
        // The command must be logged for A01 and followed by a DeskDetail refresh, and no dialog
        // may be showing. lastIndexOf compares the latest occurrences, so an earlier refresh does
        // not count.
        Jobs.waitFor(() -> server.log.contains(cmd + " A01") && server.log.lastIndexOf("DeskDetail A01") > server.log.lastIndexOf(cmd + " A01")
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()), 10000);
    }

    /** Long-presses the menu's dish cell, picks the unit item and confirms the action asked (沽清 / 恢复): the dish's name. */
    static String soldOut(MainActivity main, int cell, int unit, String action) {
        // cell is the adapter position in the first grid; the holder's name view receives the long
        // press.
        TextView name = ((DishViewHolder) main.gridViews[0].adapter.getView(cell, null, main.gridViews[0]).getTag()).name;
        name.performLongClick();
        shadowOf(alert()).clickOnItem(unit);
        // The confirmation message embeds the action word, so this also checks that the chosen
        // action is the one being confirmed.
        assertEquals("您确定要 " + action + " 么？", shadowOf(alert()).getMessage().toString());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return name.getText().toString();
    }

    static String desk(FbsmartServer server) {
        return Jobs.ask(server, "DeskDetail", "<deskid>A01</deskid>");
    }

    @Test
    public void sentDishes() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        OrderedDishesActivity list = Jobs.sentOrder(server, cover);

        // hasten: the row's notice button, first notice (催菜)
        assertEquals("通知", row(list, 1).modifyButton.getText().toString());
        row(list, 1).modifyButton.performClick();
        // Item 0 of the notice menu is the hasten notice; the server stores it as the line's
        // remark.
        shadowOf(alert()).clickOnItem(0);
        done(server, "hasten");
        assertTrue(desk(server).contains("wbz='催菜'"));

        // return one of two with a reason
        row(list, 1).deleteButton.performClick();
        shadowOf(alert()).clickOnItem(0); // 其它
        Jobs.waitFor(() -> alert().findViewById(R.id.pnum_edit) != null, 10000);
        quantity("1");
        // Returning one of the two: the row redraws as 1例, and the server line keeps qty 1 with
        // the chosen reason.
        Jobs.waitFor(() -> row(list, 1).countView.getText().toString().equals("1例"), 10000);
        assertTrue(desk(server).contains("gds='D001' stat='1' qty='1'"));
        assertTrue(desk(server).contains("wbz='其它'"));

        // gift the 宫保鸡丁 left: the amount due drops by its price
        list.giftDishButton.performClick();
        // The gift list is built after a server call, so the test waits until its first item is
        // the remaining 宫保鸡丁 line; the next list offers reasons, the first being 上错菜.
        Jobs.waitFor(() -> alert() != null && alert().getListView() != null
                && alert().getListView().getAdapter().getItem(0).toString().startsWith("1、宫保鸡丁"), 10000);
        shadowOf(alert()).clickOnItem(0);
        Jobs.waitFor(() -> alert().getListView() != null && alert().getListView().getAdapter().getItem(0).equals("上错菜"), 10000);
        shadowOf(alert()).clickOnItem(0);
        quantity("1");
        // After the gift, the total still reads 40, while the amount due drops to 8.
        Jobs.waitFor(() -> list.totalPriceText.getText().toString().equals("40元  应收:8元"), 10000);
        assertTrue(desk(server).contains("rbtamt='0'")); // a gift is no member price

        // change the beer's count (approximate, 约) to 3 on the number pad; another pad has ordered a 扎 of it,
        // whose row the list draws after the 瓶's: the count goes to the row clicked
        Jobs.ask(server, "adddish", "<deskid>A01</deskid><waiterid>002</waiterid><detail><row gds='D004' qty='1' danw='扎' VarQty='1'/></detail>");
        list.refreshDeskButton.performClick();
        Jobs.waitFor(() -> list.adapter.getCount() == 5, 10000);
        OrderedDishViewHolder beer = row(list, 3);
        assertEquals("约1扎", row(list, 4).countView.getText().toString());
        assertEquals("约1瓶", beer.countView.getText().toString());
        // Tapping the count opens the number pad, where B3 and then B_ok set 3. The (?s) regex
        // matches across lines to confirm that the 瓶 line got qty 3.
        beer.countView.performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.B3).performClick();
        pad.findViewById(R.id.B_ok).performClick();
        Jobs.waitFor(() -> desk(server).matches("(?s).*gds='D004' stat='1' qty='3'[^>]*dw='瓶'.*"), 10000);

        // sold out, then restore, with a long press on the dish in the menu
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(cover, MainActivity.class)).setup().get();
        // The grids are filled asynchronously after setup, so the test waits until the first grid
        // has items.
        Jobs.waitFor(() -> main.gridViews != null && main.gridViews[0].adapter.getCount() > 0, 10000);
        for (String action : new String[] {"沽清", "恢复"}) {
            assertEquals("宫保鸡丁", soldOut(main, 0, 0, action)); // the unit 例
            // The flag goes into an effectively final local so the lambdas below can read it; each
            // round expects the marker to be set on 沽清 and cleared on 恢复.
            boolean soldOut = action.equals("沽清");
            Jobs.waitFor(() -> desk(server).contains("售罄' qty='0' unit='例'>D001") == soldOut, 10000);
            Jobs.waitFor(() -> ((DishViewHolder) main.gridViews[0].adapter.getView(0, null, main.gridViews[0]).getTag())
                    .comments.getText().toString().equals(soldOut ? "售罄" : ""), 10000);
        }
        // 麻婆豆腐 sold out in its unit 大份: the server marks that unit, the next long press offers to restore it
        synchronized (server) {
            server.log.clear();
        }
        soldOut(main, 1, 1, "沽清");
        done(server, "hasten");
        assertTrue(desk(server).contains("售罄' qty='0' unit='大份'>D002"));
        soldOut(main, 1, 1, "恢复");
        server.stop();
    }

    @Test
    public void refusals() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        OrderedDishesActivity list = Jobs.sentOrder(server, cover);

        // returning more than was ordered is refused before anything is sent
        row(list, 1).deleteButton.performClick();
        shadowOf(alert()).clickOnItem(0);
        Jobs.waitFor(() -> alert().findViewById(R.id.pnum_edit) != null, 10000);
        // Three is more than the two ordered, so the app refuses locally and no deldish reaches
        // the server's log.
        quantity("3");
        assertEquals("退菜失败,退菜数量不能大于点菜数量。", shadowOf(alert()).getMessage().toString());
        synchronized (server) { // the stand-in logs under its own lock
            assertFalse(server.log.toString().contains("deldish"));
        }

        // the server refuses a gift of more than the line holds: the list says so
        list.giftDishButton.performClick();
        Jobs.waitFor(() -> alert().getListView() != null && alert().getListView().getAdapter().getCount() == 2, 10000);
        shadowOf(alert()).clickOnItem(0);
        Jobs.waitFor(() -> alert().getListView() != null && alert().getListView().getAdapter().getItem(0).equals("上错菜"), 10000);
        shadowOf(alert()).clickOnItem(0);
        // Five is more than the line holds, so the server refuses; the toast carries its message
        // and the amount due stays at 72.
        quantity("5");
        Jobs.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("赠菜失败\n赠菜数量不对"), 10000);
        assertTrue(desk(server).contains("pay='72'"));

        // a sent dish is returned only by a waiter: in guest mode the list says so
        list.serviceButton.performClick(); // back to guest mode
        row(list, 1).deleteButton.performClick();
        assertEquals("请先登录服务员！", ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
