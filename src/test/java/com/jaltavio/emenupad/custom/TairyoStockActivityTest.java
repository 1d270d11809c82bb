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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.dish.AppConfig;
import stubs.fbsmart.FbsmartServer;

/** J25: today's pre-stock plans, a plan's dishes, a changed reference count posted back. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TairyoStockActivityTest {

    @Test
    public void listSelectAndPost() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        AppConfig.appType = "SUSHI_TAIRYO";
        TairyoStockActivity stock = Robolectric.buildActivity(TairyoStockActivity.class,
                new Intent(cover, TairyoStockActivity.class)).setup().get();
        Jobs.waitFor(() -> stock.stocks.size() == 1, 5000);
        Screens.idle();
        assertEquals(Arrays.asList("大厅"), Screens.texts(stock.billList, R.id.dy_stock_item_dept));
        assertEquals(Arrays.asList("1"), Screens.texts(stock.billList, R.id.dy_stock_item_rows));

        Screens.clickRow(stock.billList, "大厅");
        Jobs.waitFor(() -> stock.foods.size() == 1, 5000);
        Screens.idle();
        assertEquals(Arrays.asList("宫保鸡丁"), Screens.texts(stock.foodList, R.id.dy_stock_food_name));
        assertEquals("50", ((android.widget.TextView) stock.findViewById(R.id.textView_personNum)).getText().toString());

        Jobs.click(stock.getWindow().getDecorView(), R.id.textView_bal);
        View pad = Screens.dialog(stock).getWindow().getDecorView();
        Jobs.click(pad, R.id.B_bs1);
        Jobs.click(pad, R.id.B6);
        Jobs.click(pad, R.id.B0);
        Jobs.click(pad, R.id.B_ok);
        Jobs.click(stock.getWindow().getDecorView(), R.id.tairyo_bt_apply);
        Jobs.waitFor(() -> server.log.contains("post_data "), 5000);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String plans = new String(server.answer("<fbsmart cmd='htmcx'><data><file>prestocklist</file><param1>" + today
                + "</param1></data></fbsmart>"), "UTF-8");
        assertTrue(plans, plans.contains("REFNum='60'") && plans.contains("RowCnt='1'"));
        server.stop();
    }
}
