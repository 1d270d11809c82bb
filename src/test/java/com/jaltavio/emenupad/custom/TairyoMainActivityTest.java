package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltavio.emenupad.AppRunner;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.Jobs;
import com.jaltavio.emenupad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PayQrDialog;
import app.dish.AppConfig;
import app.dish2.DataStore;
import stubs.fbsmart.FbsmartServer;
import stubs.rest.PayStandIn;

/** J23: Tairyo buffet ordering on an open desk. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TairyoMainActivityTest {

    /** After the cover's menu download, desk A02 opened at the server on menu M1, then the buffet screen started on it (SUSHI_TAIRYO). */
    static TairyoMainActivity buffetOnA02(FbsmartServer server, CoverActivity cover) {
        Jobs.download(cover);
        // appType is set before the screen is built, so the Tairyo buffet edition runs.
        AppConfig.appType = "SUSHI_TAIRYO";
        server.answer("<fbsmart cmd='opendesk'><data><type>1</type><desk><deskid menu='M1'>A02</deskid><rens>2</rens>"
                + "<waiterid>001</waiterid></desk></data></fbsmart>");
        // As DeskOpenCallback does: the opened desk becomes current, then the screen starts.
        DataStore.getInstance().setCurrentDesk(DataStore.getInstance().getCache().getDesk("A02"));
        TairyoMainActivity main = Robolectric.buildActivity(TairyoMainActivity.class,
                new Intent(cover, TairyoMainActivity.class)).setup().get();
        // The screen's first DeskDetail request for A02 shows it has begun loading the bill.
        Jobs.waitFor(() -> server.log.contains("DeskDetail A02"), 5000);
        return main;
    }

    @Test
    public void orderSendAndPay() throws Exception {
        FbsmartServer server = Jobs.startServer();
        PayStandIn pay = Jobs.startPay();
        // A waiter logged in before the first menu download of this JVM (JUnit runs this test first),
        // so the pad has no user list yet: findWaiter does not know him, the cover shows his id twice.
        CoverActivity cover = Jobs.startCover();
        // The login happens before the download, so the pad has no user list yet and the cover
        // label repeats the id, giving "002[002]".
        Jobs.login(cover, "002", "456");
        assertEquals("002[002]", ((TextView) cover.findViewById(R.id.cover_dengluBt_text)).getText().toString());
        TairyoMainActivity main = buffetOnA02(server, cover);
        Screens.idle();
        Screens.clickText(main.menuRecycler, "凉菜");
        View row = Screens.find(main.dishGrid, "拍黄瓜");
        while (row.getParent() != main.dishGrid) row = (View) row.getParent();
        Jobs.click(row, R.id.dish_item_inc_btn);
        assertEquals("1", main.cartCountText.getText().toString());

        Jobs.click(main.getWindow().getDecorView(), R.id.sushi_sendorder_bt);
        // Sending asks for the waiter's password in a dialog. The order is posted only after
        // login.
        View login = Screens.dialog(main).getWindow().getDecorView();
        ((android.widget.EditText) login.findViewById(R.id.login_password)).setText("456");
        Jobs.click(login, R.id.login);
        Jobs.waitFor(() -> server.log.contains("adddish A02"), 5000);
        Screens.idle();
        String detail = new String(server.answer("<fbsmart cmd='DeskDetail'><data><deskid>A02</deskid></data></fbsmart>"), "UTF-8");
        // One portion a guest (two guests) of the cold dish, sent under the waiter's login.
        assertTrue(detail, detail.contains("gds='D003' stat='1' qty='2'") && detail.contains("usr='002'"));

        // pay: a QR order for the bill at the payment stand-in (unpaid until paid there): the set menu
        // for two guests (2 x 98) and the cold dish
        Jobs.click(main.getWindow().getDecorView(), R.id.sushi_checkout);
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayQrDialog, 10000);
        assertEquals("220", pay.order(((PayQrDialog) ShadowDialog.getLatestDialog()).payData.getPayid()).get("amt").toString());
        pay.stop();
        server.stop();
    }

    /** Calling the waiter from the buffet screen reaches the server for the current desk. */
    @Test
    public void callWaiter() throws Exception {
        FbsmartServer server = Jobs.startServer();
        TairyoMainActivity main = buffetOnA02(server, Jobs.startCover());
        Screens.idle();
        Jobs.click(main.getWindow().getDecorView(), R.id.sushi_callwaiter);
        // The call reaches the server as "call A02", for the desk made current by buffetOnA02.
        Jobs.waitFor(() -> server.log.contains("call A02"), 5000);
        server.stop();
    }
}
