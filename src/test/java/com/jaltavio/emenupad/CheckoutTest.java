package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.callback.Callback2;
import app.dialog.PayQrDialog;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.custom.QuotaCheckoutDialog;
import desk.client.DeskServiceClient;
import stubs.fbsmart.FbsmartServer;
import stubs.rest.PayStandIn;

/** J13: the waiter checks a desk out from the order list's other functions (cash, discount, quota). */
@RunWith(AppRunner.class)
public class CheckoutTest {

    /**
     * The add-dish callbacks' results are ignored; the outcome is checked on the server side
     * instead.
     */
    static final Callback2 IGNORE = new Callback2() {
        public void onSuccess(Object data) {
        }

        public void onError(Object error) {
        }
    };

    /** The app's static state outlives the test before (one sandbox): no waiter, not in pre-order mode. */
    static void freshStatics() {
        DataStore.getInstance().loggedIn = false;
        app.dish.AppConfig.preOrderMode = false;
    }

    /** The next alert the app shows after previous (progress dialogs are passed over). */
    static AlertDialog alert(Dialog previous) {
        Jobs.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // d != previous skips the caller's own dialog while it is still showing.
            // ProgressDialog extends AlertDialog, so it has to be excluded by name.
            return d != previous && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        }, 20000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static CharSequence message(AlertDialog dialog) {
        return Shadows.shadowOf(dialog).getMessage();
    }

    /**
     * Orders dishes (id, count) on desk A01 through the menu helper and the order list's send
     * button; the app closes the list after sending, so the desk is chosen again and its order
     * list opened, as the waiter does. Returns that list.
     */
    static OrderedDishesActivity orderOnA01(CoverActivity cover, Object... dishes) throws Exception {
        // The desk comes from the app's cache; its detail is then fetched from the server so that
        // dishes are added to the current bill.
        DeskInfo desk = DataStore.getInstance().getCache().findDesk("A01");
        DataStore.getInstance().setCurrentDesk(desk);
        desk.detail = DeskServiceClient.getInstance().queryDeskDetail(desk);
        desk.detail.setmClientNum(2); // two guests, as the open-desk dialog sets them
        FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
        // dishes holds (id, count) pairs: ("D001", 2, "D003", 1) gives two addDish calls, at i = 0
        // and i = 2. An odd length would index past the end.
        for (int i = 0; i < dishes.length; i += 2) {
            DishOrderHelper.getInstance().addDish(cover, menu.findFoodById((String) dishes[i]), (Integer) dishes[i + 1], false, IGNORE);
        }
        OrderedDishesActivity list = Robolectric.buildActivity(OrderedDishesActivity.class).setup().get();
        Jobs.click(list.getWindow().getDecorView(), R.id.btn_send);
        // Send first asks for confirmation; its OK starts the send, and alert(ask) then waits for
        // the result alert that follows.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        alert(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Called with a condition that holds at once, so any effect comes from waitFor itself, not
        // from waiting.
        Jobs.waitFor(() -> true, 0);
        DataStore.getInstance().setCurrentDesk(desk);
        // The detail is fetched again so that the reopened list shows the dishes just sent.
        desk.detail = DeskServiceClient.getInstance().queryDeskDetail(desk);
        list = Robolectric.buildActivity(OrderedDishesActivity.class).setup().get();
        Jobs.waitFor(() -> true, 0);
        return list;
    }

    /** Picks an item of the order list's other-functions menu. */
    static void otherFunction(OrderedDishesActivity list, int item) {
        Jobs.click(list.getWindow().getDecorView(), R.id.btn_otherfunction);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(menu.getListView()).performItemClick(item);
        // Waits until the menu has been replaced by whatever the chosen item opens.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != menu, 20000);
    }

    static DeskDetailInfo serverDesk(String id) throws Exception {
        // Read from the server, not the cache, so the assertions see what the checkout changed
        // there.
        return DeskServiceClient.getInstance().queryDeskDetail(DataStore.getInstance().getCache().findDesk(id));
    }

    @Test
    public void cashWithChange() throws Exception {
        CheckoutTest.freshStatics();
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        OrderedDishesActivity list = orderOnA01(cover, "D001", 2, "D003", 1);

        otherFunction(list, 0);
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText amount = pay.findViewById(R.id.pay_et);
        assertEquals("应付金额:76元", ((TextView) pay.findViewById(R.id.pay_yingfu)).getText().toString());
        // a lone "." is no amount yet: no change is shown
        amount.setText(".");
        assertFalse(pay.findViewById(R.id.pay_zhaoling).isShown());
        // too little: the dialog stays with an error, nothing is sent
        amount.setText("50");
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(() -> true, 0);
        assertEquals("支付金额不足！", String.valueOf(amount.getError()));
        assertTrue(pay.isShowing());
        amount.setText("100");
        // 100 paid against 76 due leaves 24 change.
        assertEquals("找零:24元", ((TextView) pay.findViewById(R.id.pay_zhaoling)).getText().toString());
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("结账成功，应收 76", message(alert(pay)).toString());

        DeskDetailInfo after = serverDesk("A01");
        // An empty consume id and no dish rows on the server mean the desk was closed.
        assertEquals("", after.getmConsumeId());
        assertEquals(0, after.getmDeskDishInfos().size());
        server.stop();
    }

    @Test
    public void discountThenQuotaCheckoutByQr() throws Exception {
        CheckoutTest.freshStatics();
        FbsmartServer server = Jobs.startServer();
        // An extra payment row, code ZZJZ, is appended; it is the quota cost type that sends
        // checkout to the quota dialog below.
        server.payments = Arrays.copyOf(server.payments, server.payments.length + 1);
        server.payments[server.payments.length - 1] = new String[]{"ZZJZ", "88,128", "9"};
        PayStandIn payServer = Jobs.startPay();
        CoverActivity cover = Jobs.waiterCover();
        OrderedDishesActivity list = orderOnA01(cover, "D001", 2, "D003", 1);

        // discount: the rebate templates of treeData, "九折" takes 10 percent off the bill
        otherFunction(list, 8);
        AlertDialog rebate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("九折", rebate.getListView().getAdapter().getItem(0));
        Shadows.shadowOf(rebate.getListView()).performItemClick(0);
        rebate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 76 less 10 percent is 68.4. The comparison is exact float equality, so the app's result
        // must equal the literal 68.4f.
        Jobs.waitFor(() -> DataStore.getInstance().getCurrentDesk().detail.getPayFor() == 68.4f, 20000);

        // a quota cost type routes checkout to the quota dialog: level 88 for the desk's guests,
        // shown with the child besides them, "2(1)"
        DataStore.getInstance().getCurrentDesk().detail.setChildNum(1);
        otherFunction(list, 0);
        QuotaCheckoutDialog quota = (QuotaCheckoutDialog) list.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        assertEquals("68.4", quota.amountView.getText().toString());
        androidx.recyclerview.widget.RecyclerView levels = quota.getView().findViewById(R.id.checkout_paymentlist);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        levels.measure(0, 0);
        levels.layout(0, 0, 400, 400);
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Level 88 for the two guests set in orderOnA01 gives 88 × 2 = 176; the child is shown but
        // not charged.
        assertEquals("176", quota.amountView.getText().toString());
        Jobs.click(quota.getView(), R.id.checkout_okBt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayQrDialog, 20000);
        PayQrDialog qr = (PayQrDialog) ShadowDialog.getLatestDialog();
        assertEquals("176", String.valueOf(payServer.order(qr.payData.getPayid()).get("amt")));
        payServer.markPaid(qr.payData.getPayid(), "wx");
        Jobs.waitFor(() -> server.log.contains("payadddish A01"), 30000);
        DishesApp app = (DishesApp) org.robolectric.RuntimeEnvironment.getApplication();
        Jobs.waitFor(() -> app.lastMessage.startsWith("结账成功，应收 176"), 20000); // the quota, not the dishes' 68.4
        Jobs.waitFor(() -> {
            try {
                // queryDeskDetail may throw while the checkout is still under way; that counts as
                // not done yet, and polling goes on.
                return serverDesk("A01").getmConsumeId().equals("");
            } catch (Exception e) {
                return false;
            }
        }, 20000);
        payServer.stop();
        server.stop();
    }
}
