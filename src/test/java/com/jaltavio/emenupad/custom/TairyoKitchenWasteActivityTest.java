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
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.dish.AppConfig;
import stubs.fbsmart.FbsmartServer;

/** J26: a kitchen waste record entered for a department, posted, then listed for the day. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TairyoKitchenWasteActivityTest {

    @Test
    public void recordAndList() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // appType is set before the activity is built, so the screen starts as the Tairyo edition.
        AppConfig.appType = "SUSHI_TAIRYO";
        TairyoKitchenWasteActivity waste = Robolectric.buildActivity(TairyoKitchenWasteActivity.class,
                new Intent(cover, TairyoKitchenWasteActivity.class)).setup().get();
        // cateList is filled asynchronously; the department picker needs it.
        Jobs.waitFor(() -> waste.cateList != null, 5000);
        View screen = waste.getWindow().getDecorView();
        Jobs.click(screen, R.id.textView_dept);
        TairyoReservActivityTest.pick(ShadowAlertDialog.getLatestAlertDialog(), "大厅");
        waste.wasteInput.setText("宫保鸡丁");
        waste.qtyInput.setText("2");
        Jobs.click(screen, R.id.radio_isfood);
        Jobs.click(screen, R.id.tairyo_bt_apply);
        Jobs.waitFor(() -> server.log.contains("post_data "), 5000);

        // The record is held under desk 01 with today's date as its bill id and state 9. The date
        // is formatted the way the query expects, yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String held = new String(server.answer("<fbsmart cmd='DeskDetail'><data><deskid>01</deskid><consumeid>" + today
                + "</consumeid><state>9</state></data></fbsmart>"), "UTF-8");
        // The entered waste text is stored in the cz field of the D001 line, alongside its
        // quantity of 2.
        assertTrue(held, held.contains("gds='D001' stat='1' qty='2'") && held.contains("cz='宫保鸡丁'"));
        Jobs.click(screen, R.id.imageView_refresh);
        // The refresh loads the day's records. The single row shows the department, the quantity
        // and 是 for the food flag.
        Jobs.waitFor(() -> waste.wasteRecords.size() == 1, 5000);
        Screens.idle();
        View list = waste.findViewById(R.id.tairyo_rv_bills);
        assertEquals(Arrays.asList("大厅"), Screens.texts(list, R.id.dy_bill_item_desk));
        assertEquals(Arrays.asList("2"), Screens.texts(list, R.id.dy_bill_item_qty));
        assertEquals(Arrays.asList("是"), Screens.texts(list, R.id.dy_bill_item_isfood));
        server.stop();
    }
}
