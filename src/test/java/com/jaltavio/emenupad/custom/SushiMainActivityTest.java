/*
 * Tests SushiMainActivity in a landscape pad configuration. sushiOnA01 runs the cover and the menu
 * download, sets the edition and desk A01, then opens the screen. Each test orders through the
 * dish image dialog (cooking method, portions, order), sends, and checks the result with
 * deskDetail, which asks the fbsmart server directly. texts and shownText read lists and
 * self-closing messages. The payment test also starts the pay service and stops it before the
 * server.
 */
package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenupad.AppRunner;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.Jobs;
import com.jaltavio.emenupad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.dialog.PayQrDialog;
import app.dish.AppConfig;
import app.dish2.DataStore;
import stubs.fbsmart.FbsmartServer;
import stubs.rest.PayStandIn;

/** J19: the Sushi ordering screen as startOrdering opens it, on the downloaded menu, for desk A01 (a landscape pad). */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SushiMainActivityTest {

    /** The Sushi screen as startOrdering opens it, after the menu download, for desk A01, in a build of this edition. */
    static SushiMainActivity sushiOnA01(String edition) {
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // The edition is set after the download and before the activity is built.
        AppConfig.appType = edition;
        DataStore.getInstance().setCurrentDesk(DataStore.getInstance().getCache().findDesk("A01"));
        SushiMainActivity sushi = Robolectric.buildActivity(SushiMainActivity.class,
                new Intent(cover, SushiMainActivity.class)).setup().get();
        Jobs.waitFor(() -> true, 0);
        return sushi;
    }

    @Test
    public void ordersFromTheDishImageDialogSendsCallsAndPays() throws Exception {
        FbsmartServer server = Jobs.startServer();
        PayStandIn pay = Jobs.startPay();
        SushiMainActivity sushi = sushiOnA01("V2023");
        View screen = sushi.getWindow().getDecorView();

        // categories and the first category's dishes, from the download
        assertEquals("热菜 凉菜 酒水", texts(sushi.menuRecyclerView, R.id.textItem));
        assertEquals("宫保鸡丁 麻婆豆腐", texts(sushi.gridRecyclerView, R.id.dish_item_name));
        // Child 1 is the second category, 凉菜, which holds only 拍黄瓜. Child 0 then returns the grid
        // to the first category.
        sushi.menuRecyclerView.getChildAt(1).findViewById(R.id.textItem).performClick();
        Jobs.waitFor(() -> true, 0);
        assertEquals("拍黄瓜", texts(sushi.gridRecyclerView, R.id.dish_item_name));
        sushi.menuRecyclerView.getChildAt(0).findViewById(R.id.textItem).performClick();
        Jobs.waitFor(() -> true, 0);

        // the dish image dialog: 加辣 (+2), two portions
        sushi.gridRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dish_item_order_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Jobs.waitFor(() -> true, 0);
        RecyclerView cooks = dialog.findViewById(R.id.recyclerView_zuof);
        assertEquals("微辣 加辣", texts(cooks, R.id.buttonItem));
        // Position 1 in the cooking list is 加辣.
        cooks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonItem).performClick();
        View content = dialog.findViewById(android.R.id.content);
        // num2 sets the count to two, which the dialog shows as "2x例".
        Jobs.click(content, R.id.dish_item_num2_btn);
        assertEquals("2x例", ((TextView) dialog.findViewById(R.id.dish_count)).getText().toString());
        Jobs.click(content, R.id.dish_item_order_btn);
        // 宫保鸡丁 costs 32 a portion (D001 at two portions is 64 elsewhere), and 加辣 adds 2 a portion,
        // so 2 × 32 + 2 × 2 = 68.
        assertEquals("68.0元", ((TextView) screen.findViewById(R.id.sushi_amount)).getText().toString());

        // send: the server holds the line, the screen says it was accepted
        Jobs.click(screen, R.id.sushi_sendorder_bt);
        Jobs.waitFor(() -> deskDetail(server).contains("gds='D001' stat='1' qty='2'"), 10000);
        // The chosen cooking method is sent as kw K2, and pay equals the screen's 68. The desk
        // detail is passed as the failure message.
        assertTrue(deskDetail(server), deskDetail(server).contains("kw='K2,'") && deskDetail(server).contains("pay='68'"));
        // The acceptance message closes itself, so shownText searches all dialogs ever shown
        // rather than only the current one.
        Jobs.waitFor(() -> "已受理，请等待！".equals(shownText(R.id.textView_sushi_msg)), 10000);
        // the ordered dishes: the sent line under its category's row
        Jobs.click(screen, R.id.sushi_tv_orders);
        Jobs.waitFor(() -> sushi.orderLayout.isShown(), 10000);
        // Row 0 is fetched from the adapter, not from the laid-out list, and it is the category
        // header over the sent line.
        View category = sushi.orderAdapter.getView(0, null, sushi.orderListView);
        assertEquals("热菜", ((TextView) category.findViewById(R.id.ordered_dish_cate)).getText().toString());

        // call the waiter
        Jobs.click(screen, R.id.sushi_callwaiter);
        Jobs.waitFor(() -> server.log.contains("call A01"), 10000);

        // pay: a QR order for the bill's amount at the payment service (unpaid)
        Jobs.click(screen, R.id.sushi_checkout);
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayQrDialog, 10000);
        // The pay order is looked up by the dialog's payid, and its amount matches the bill.
        assertEquals("68", pay.order(((PayQrDialog) ShadowDialog.getLatestDialog()).payData.getPayid()).get("amt").toString());
        pay.stop();
        server.stop();
    }

    /** The dialog's exit, and the server refusing a send (拍黄瓜: five left). */
    @Test
    public void exitAddsNothingAndARefusedSendIsShown() throws Exception {
        FbsmartServer server = Jobs.startServer();
        SushiMainActivity sushi = sushiOnA01("V2023");
        View screen = sushi.getWindow().getDecorView();
        sushi.menuRecyclerView.getChildAt(1).findViewById(R.id.textItem).performClick();
        Jobs.waitFor(() -> true, 0);

        // 拍黄瓜: the dialog's exit adds nothing
        sushi.gridRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dish_item_order_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Jobs.click(dialog.findViewById(android.R.id.content), R.id.dish_item_exit_btn);
        // After the exit the dialog is gone and the desk has no lines.
        assertTrue(!dialog.isShowing() && sushi.deskInfo.detail.getmDeskDishInfos().isEmpty());

        // six when five are left: the server refuses, the pad says why and keeps the line unsent
        sushi.gridRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dish_item_order_btn).performClick();
        View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Five increments on top of the starting count give six portions, one more than the five
        // in stock.
        for (int i = 0; i < 5; i++) {
            Jobs.click(content, R.id.dish_item_num_inc_btn);
        }
        Jobs.click(content, R.id.dish_item_order_btn);
        Jobs.click(screen, R.id.sushi_sendorder_bt);
        // ProgressDialog is an AlertDialog too, so it is excluded, which keeps the sending spinner
        // from passing for the refusal.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 10000);
        assertEquals("拍黄瓜 库存不足", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // D003 is 拍黄瓜; the refused line must not reach the server.
        assertTrue(deskDetail(server), !deskDetail(server).contains("gds='D003'"));
        assertEquals(101, sushi.deskInfo.detail.getmDeskDishInfos().get(0).getmState());
        server.stop();
    }

    /** A SUSHI build sends the dish as it is ordered, with its cooking method and the surcharge for each portion. */
    @Test
    public void sushiEditionSendsTheCookingMethodAndSurcharge() throws Exception {
        FbsmartServer server = Jobs.startServer();
        SushiMainActivity sushi = sushiOnA01("SUSHI");

        // 宫保鸡丁, 加辣 (+2 a portion; the dialog shows one cooking method at a time), three portions
        sushi.gridRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dish_item_order_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView cooks = dialog.findViewById(R.id.recyclerView_zuof);
        // The dialog lays out one cooking method at a time, so position 1 is scrolled in first;
        // otherwise it would have no view holder to click.
        cooks.scrollToPosition(1);
        Jobs.waitFor(() -> true, 0);
        cooks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonItem).performClick();
        Jobs.click(dialog.findViewById(android.R.id.content), R.id.dish_item_num3_btn);
        // In a SUSHI build, ordering in the dialog sends at once, with no send button, so the test
        // waits on the server.
        Jobs.click(dialog.findViewById(android.R.id.content), R.id.dish_item_order_btn);
        Jobs.waitFor(() -> deskDetail(server).contains("gds='D001' stat='1' qty='3'"), 10000);
        // Three portions at 32 plus 2 each for 加辣 gives 3 × 32 + 3 × 2 = 102.
        assertTrue(deskDetail(server), deskDetail(server).contains("kw='K2,'") && deskDetail(server).contains("pay='102'"));
        server.stop();
    }

    static String deskDetail(FbsmartServer server) {
        // Unlike the fbsmart helper in the membership test, this request carries no seq attribute.
        return new String(server.answer("<fbsmart cmd='DeskDetail'><data><deskid>A01</deskid></data></fbsmart>"), StandardCharsets.UTF_8);
    }

    /** The text of the view with this id in the last dialog shown that has it (the message closes itself), or null. */
    static String shownText(int id) {
        String text = null;
        // Every shown dialog is checked and the last one that has the id wins, so the newest
        // message is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                text = ((TextView) dialog.findViewById(id)).getText().toString();
            }
        }
        return text;
    }

    static String texts(RecyclerView list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the children currently laid out are read, joined by single spaces, so items
            // scrolled out of view are missing.
            out.append(out.length() > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return out.toString();
    }
}
