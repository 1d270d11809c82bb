/*
 * Tests the Tairyo stock screen against a local FbsmartServer: listing today's pre-stock plans,
 * showing a plan's dishes, posting a changed reference count, and then creating a new plan and
 * applying it twice. The count is typed through refCount's number pad. Each save is confirmed by
 * asking the server for the prestocklist report of today's date, and the second part also counts
 * post_data entries in the server's log.
 */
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import app.dish.AppConfig;
import stubs.fbsmart.FbsmartServer;

/** J25: today's pre-stock plans, a plan's dishes, a changed reference count posted back; a new plan applied twice. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TairyoStockActivityTest {

    @Test
    public void listSelectAndPost() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // appType is set after download and before the activity is built, so the screen starts in
        // SUSHI_TAIRYO mode.
        AppConfig.appType = "SUSHI_TAIRYO";
        TairyoStockActivity stock = Robolectric.buildActivity(TairyoStockActivity.class,
                new Intent(cover, TairyoStockActivity.class)).setup().get();
        // Plans load asynchronously; the wait polls stocks until today's single plan has arrived.
        Jobs.waitFor(() -> stock.stocks.size() == 1, 5000);
        Screens.idle();
        assertEquals(Arrays.asList("大厅"), Screens.texts(stock.billList, R.id.dy_stock_item_dept));
        assertEquals(Arrays.asList("1"), Screens.texts(stock.billList, R.id.dy_stock_item_rows));

        Screens.clickRow(stock.billList, "大厅");
        Jobs.waitFor(() -> stock.foods.size() == 1, 5000);
        Screens.idle();
        assertEquals(Arrays.asList("宫保鸡丁"), Screens.texts(stock.foodList, R.id.dy_stock_food_name));
        // 50 is the value the downloaded plan shows before anything is changed.
        assertEquals("50", ((android.widget.TextView) stock.findViewById(R.id.textView_personNum)).getText().toString());

        // After clearing, the pad keys 6 then 0, giving 60, which the prestocklist reply must then
        // show as REFNum='60'.
        refCount(stock, R.id.B6, R.id.B0);
        Jobs.click(stock.getWindow().getDecorView(), R.id.tairyo_bt_apply);
        // the save's answer handled (its toast), as its progress dialog keeps a user from the next click till then
        Jobs.waitFor(() -> "备货单已保存！1".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The report is asked for today's date in yyyy-MM-dd, the same day whose plans the screen
        // listed.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String plans = new String(server.answer("<fbsmart cmd='htmcx'><data><file>prestocklist</file><param1>" + today
                + "</param1></data></fbsmart>"), "UTF-8");
        assertTrue(plans, plans.contains("REFNum='60'") && plans.contains("RowCnt='1'"));

        // a new plan (新建, 大厅): the first apply adds it, the second (reference count 70) updates that plan
        Jobs.click(stock.getWindow().getDecorView(), R.id.tairyo_bt_new_stock);
        // The helper from TairyoReservActivityTest clicks 大厅 in the list dialog that 新建 opened.
        TairyoReservActivityTest.pick(Screens.listDialog(), "大厅");
        Jobs.click(stock.getWindow().getDecorView(), R.id.tairyo_bt_apply);
        // The first apply adds the plan, and the screen's selected plan then takes the server's
        // new id 2.
        Jobs.waitFor(() -> stock.selectedStock.getStockID() == 2, 5000);
        refCount(stock, R.id.B7, R.id.B0);
        Jobs.click(stock.getWindow().getDecorView(), R.id.tairyo_bt_apply);
        // The count must equal exactly 3 log entries of "post_data ": the first save, the add and
        // the update. An extra post would keep the wait from ending true.
        Jobs.waitFor(() -> Collections.frequency(server.log, "post_data ") == 3, 5000);
        plans = new String(server.answer("<fbsmart cmd='htmcx'><data><file>prestocklist</file><param1>" + today
                + "</param1></data></fbsmart>"), "UTF-8");
        // The absence of StockID='3' shows that the second apply updated plan 2 instead of adding
        // another plan.
        assertTrue(plans, plans.contains("StockID='2'") && plans.contains("REFNum='70'") && !plans.contains("StockID='3'"));
        server.stop();
    }

    /** The reference count's number pad: clear, the digits, OK. */
    static void refCount(TairyoStockActivity stock, int... keys) {
        // Opens the pad by tapping textView_bal, clears it with B_bs1, types the keys in order and
        // confirms. The pad must be the dialog under the tag dialog_fragment.
        Jobs.click(stock.getWindow().getDecorView(), R.id.textView_bal);
        View pad = Screens.dialog(stock).getWindow().getDecorView();
        Jobs.click(pad, R.id.B_bs1);
        for (int key : keys) Jobs.click(pad, key);
        Jobs.click(pad, R.id.B_ok);
    }
}
