package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;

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

import java.util.Arrays;

import app.dish.AppConfig;
import stubs.fbsmart.FbsmartServer;
import stubs.rest.RestStandIn;

/** J24: the kitchen display monitor against the KDS stand-in: list, suspend, hurry. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TairyoMonitorActivityTest {

    @Test
    public void listSuspendHurry() throws Exception {
        FbsmartServer server = Jobs.startServer();
        // The KDS host is server_address's host on port 7996, set by the cover of the Tairyo edition.
        AppConfig.appType = "SUSHI_TAIRYO";
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        RestStandIn kds = new RestStandIn(7996);
        try {
            long first = kds.addKitchenOrder("A01", "A01", "D001", "宫保鸡丁", 2, "例", "C1");
            long second = kds.addKitchenOrder("A02", "A02", "D002", "麻婆豆腐", 1, "份", "C1");
            TairyoMonitorActivity monitor = Robolectric.buildActivity(TairyoMonitorActivity.class,
                    new Intent(cover, TairyoMonitorActivity.class)).setup().get();
            Jobs.waitFor(() -> monitor.filteredDishes.size() == 2, 10000);
            Screens.idle();
            assertEquals(Arrays.asList("宫保鸡丁", "麻婆豆腐"), Screens.texts(monitor.recyclerView, R.id.monitor_foodname));

            Jobs.click(row(monitor, "宫保鸡丁"), R.id.monitor_suspend_btn);
            Jobs.click(row(monitor, "麻婆豆腐"), R.id.monitor_hurry);
            Jobs.waitFor(() -> fs(kds, first) == 1 && fs(kds, second) == 4, 5000);
            Jobs.waitFor(() -> Screens.texts(monitor.recyclerView, R.id.monitor_food_stat).equals(Arrays.asList("停", "催")), 10000);

            // A03 holds back 2 of 3 拍黄瓜 on the restaurant's server: its kitchen order (that line) shows them
            server.answer("<fbsmart cmd='adddish'><data><deskid>A03</deskid><waiterid>002</waiterid><detail>"
                    + "<row gds='D003' qty='3' suspnd='2'/></detail></data></fbsmart>");
            kds.addKitchenOrder(1, "A03", "A03", "D003", "拍黄瓜", 3, "份", "C2");
            Jobs.waitFor(() -> Screens.find(monitor.recyclerView, "拍黄瓜") != null
                    && Screens.texts(row(monitor, "拍黄瓜"), R.id.monitor_suspend_qty).equals(Arrays.asList("2")), 20000);
        } finally {
            kds.stop();
            server.stop();
        }
    }

    static View row(TairyoMonitorActivity monitor, String name) {
        View v = Screens.find(monitor.recyclerView, name);
        while (v.getParent() != monitor.recyclerView) v = (View) v.getParent();
        return v;
    }

    static int fs(RestStandIn kds, long id) {
        for (java.util.Map<String, Object> order : kds.kitchenOrders()) {
            // id is boxed to a Long, so it matches only an id stored as a Long. No match returns
            // -1, which no waited-for value equals.
            if (order.get("id").equals(id)) return ((Number) order.get("fs")).intValue();
        }
        return -1;
    }
}
