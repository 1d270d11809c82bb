package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jaltavio.emenupad.AppRunner;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.Jobs;
import com.jaltavio.emenupad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.fbsmart.FbsmartServer;

/** J21: suspended dishes, the screen as the desk board opens it. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SushiSuspendDishActivityTest {

    @Test
    public void sendsPartOfTheHeldPortions() throws Exception {
        // The server has to be running before the cover downloads the menu, since the download and
        // every later command go to it.
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // another pad sent A03's order holding back 3 of 4 portions of 宫保鸡丁
        SushiWasteActivityTest.answer(server, "adddish", "<deskid>A03</deskid><rens>2</rens><waiterid>001</waiterid>"
                + "<detail><row gds='D001' qty='4' price='32' suspnd='3'/><row gds='D003' qty='1' price='12'/></detail>");
        // The screen is built only after the order is on the server, so its first load already
        // finds A03's bill.
        SushiSuspendDishActivity suspend = Robolectric.buildActivity(SushiSuspendDishActivity.class,
                new Intent(cover, SushiSuspendDishActivity.class)).setup().get();
        // The bill list fills in asynchronously; exactly one bill, A03's, is expected.
        Jobs.waitFor(() -> suspend.billAdapter.getItemCount() == 1, 10000);
        Jobs.waitFor(() -> true, 0);
        View screen = suspend.getWindow().getDecorView();
        // The bill total is 4 x 32 + 1 x 12 = 140. Held portions still count in the price.
        assertEquals("A03  B0001 140", SushiWasteActivityTest.rowText(screen, R.id.tairyo_rv_bills, 0,
                R.id.dy_bill_item_seat, R.id.dy_bill_item_id, R.id.dy_bill_item_price));

        // the bill's held dishes only; send 2 of the 3 held, never more than are held
        SushiWasteActivityTest.rowView(screen, R.id.tairyo_rv_bills, 0).performClick();
        Jobs.waitFor(() -> suspend.foodsAdapter.getItemCount() == 1, 10000);
        Jobs.waitFor(() -> true, 0);
        // Only the held line is listed, not D003. The held count and the count to send both start
        // at 3.
        assertEquals("宫保鸡丁 3 3", SushiWasteActivityTest.rowText(screen, R.id.tairyo_rv_foods, 0,
                R.id.ordered_dish_item_name, R.id.ordered_dish_item_delay_count, R.id.ordered_dish_item_submit_count));
        // Add is pressed at the ceiling of 3, so the count stays 3. The dec after it brings it to
        // 2, which proves add can't go past the held count.
        Jobs.click(SushiWasteActivityTest.rowView(screen, R.id.tairyo_rv_foods, 0), R.id.btn_order_item_add);
        Jobs.waitFor(() -> true, 0);
        Jobs.click(SushiWasteActivityTest.rowView(screen, R.id.tairyo_rv_foods, 0), R.id.btn_order_item_dec);
        Jobs.waitFor(() -> true, 0);
        assertEquals("2", SushiWasteActivityTest.rowText(screen, R.id.tairyo_rv_foods, 0, R.id.ordered_dish_item_submit_count));

        Jobs.click(screen, R.id.tairyo_bt_apply);
        Jobs.waitFor(() -> "菜品已下单！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String detail = SushiWasteActivityTest.answer(server, "DeskDetail", "<deskid>A03</deskid>");
        // Of the 4 portions, 1 was ordered at first and 2 more are sent now, so qty_order is 3 and
        // qty_spd is 1.
        assertTrue(detail, detail.contains("gds='D001' stat='1' qty='4'") && detail.contains("qty_spd='1' qty_org='4' qty_order='3'"));
        // the screen reloads the bill: one portion still held
        Jobs.waitFor(() -> "1".equals(SushiWasteActivityTest.rowText(screen, R.id.tairyo_rv_foods, 0, R.id.ordered_dish_item_delay_count)), 10000);

        // another pad holds 2 more 宫保鸡丁 on a line of its own: each row sent releases its own line
        SushiWasteActivityTest.answer(server, "adddish", "<deskid>A03</deskid><waiterid>002</waiterid><detail><row gds='D001' qty='2' price='32' suspnd='2'/></detail>");
        // Clicking the bill again reloads its dishes, which picks up the second held line added on
        // the server.
        SushiWasteActivityTest.rowView(screen, R.id.tairyo_rv_bills, 0).performClick();
        // The two held lines of the same dish stay as two rows: 1 held on the first and 2 on the
        // second.
        Jobs.waitFor(() -> suspend.foodsAdapter.getItemCount() == 2, 10000);
        Jobs.waitFor(() -> true, 0);
        // 取消 drops a changed count: the held rows as the server has them, once each
        Jobs.click(SushiWasteActivityTest.rowView(screen, R.id.tairyo_rv_foods, 1), R.id.btn_order_item_dec);
        // The dec on row 1 would have made its count 1. Cancel reloads it from the server, so it
        // goes back to 2.
        Jobs.click(screen, R.id.tairyo_bt_cancel);
        Jobs.waitFor(() -> "2".equals(SushiWasteActivityTest.rowText(screen, R.id.tairyo_rv_foods, 1, R.id.ordered_dish_item_submit_count)), 10000);
        Jobs.waitFor(() -> true, 0);
        // The reload must not add the rows a second time, so the count is still two.
        assertEquals(2, suspend.foodsAdapter.getItemCount());
        assertEquals("宫保鸡丁 1 1 宫保鸡丁 2 2", SushiWasteActivityTest.rowText(screen, R.id.tairyo_rv_foods, 0,
                R.id.ordered_dish_item_name, R.id.ordered_dish_item_delay_count, R.id.ordered_dish_item_submit_count)
                + " " + SushiWasteActivityTest.rowText(screen, R.id.tairyo_rv_foods, 1,
                R.id.ordered_dish_item_name, R.id.ordered_dish_item_delay_count, R.id.ordered_dish_item_submit_count));
        Jobs.click(screen, R.id.tairyo_bt_apply);
        // Applying with the full held counts releases every held portion. A03 then drops out of
        // the server's suspend desk list, which is read back until it does.
        Jobs.waitFor(() -> !SushiWasteActivityTest.answer(server, "deskstate", "<spaceid>suspend</spaceid>").contains("f1='A03'"), 10000);
        server.stop();
    }
}
