/*
 * Runs the guest QR payment flow against a stub FbsmartServer and a stub PayStandIn payment
 * server. Each test starts both servers, downloads the data and orders two D001 on desk A01, then
 * presses the bill button to get a PayQrDialog. The first test keeps the order unpaid across the
 * app's polls, then marks it paid and checks that the desk is settled. The second checks a refused
 * signature and then a wait that times out. Each test stops both servers at its end.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.dialog.PayQrDialog;
import app.dish.AppConfig;
import stubs.fbsmart.FbsmartServer;
import stubs.rest.PayStandIn;

/**
 * J14: a guest (no waiter logged in) pays the desk's bill by QR code from the order list's bill
 * button; the payment service is the stand-in, and only the test pays an order.
 */
@RunWith(AppRunner.class)
public class QrPayTest {

    /**
     * guestOrdersOnA01 sets all three fields, so it must run before payByQr and before any test
     * reads them.
     */
    FbsmartServer server;
    PayStandIn payServer;
    OrderedDishesActivity list;

    /**
     * Statics are reset first so no earlier test's login or desk carries over; both servers start
     * before the cover downloads.
     */
    void guestOrdersOnA01() throws Exception {
        CheckoutTest.freshStatics();
        server = Jobs.startServer();
        payServer = Jobs.startPay();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        list = CheckoutTest.orderOnA01(cover, "D001", 2);
    }

    PayQrDialog payByQr() {
        Jobs.click(list.getWindow().getDecorView(), R.id.btn_print_bill);
        // The dialog appears only after the bill request has gone through, so this polls for up to
        // 20 seconds before casting the latest dialog.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayQrDialog, 20000);
        return (PayQrDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unpaidStaysOpenThenPaidBillSettles() throws Exception {
        guestOrdersOnA01();
        PayQrDialog qr = payByQr();
        // The pay server keys its order by the dialog's payid; the test keeps this map and reads
        // its state again later to see it change.
        Map<String, Object> order = payServer.order(qr.payData.getPayid());
        assertEquals("64", String.valueOf(order.get("amt")));
        assertEquals("A01", order.get("table"));
        assertTrue(qr.findViewById(R.id.saomiaozhifu_aliWb).isShown());
        assertFalse(qr.findViewById(R.id.saomiaozhifu_WXWb).isShown()); // the order is for ali only
        // two polls answered unpaid: the code stays up and the desk stays open
        Thread.sleep(8000);
        Jobs.waitFor(() -> true, 0);
        assertTrue(qr.isShowing());
        assertEquals("WAIT", order.get("state"));
        // A non-empty consume id on the server's A01 means the desk is still open.
        assertFalse(CheckoutTest.serverDesk("A01").getmConsumeId().equals(""));

        // The order is marked paid through wx even though only the ali code was shown; the app
        // still settles the bill.
        payServer.markPaid(qr.payData.getPayid(), "wx");
        assertEquals("结账成功，应收 64", CheckoutTest.message(CheckoutTest.alert(qr)).toString());
        assertFalse(qr.isShowing());
        // An empty consume id shows that the server closed the desk after payment.
        assertEquals("", CheckoutTest.serverDesk("A01").getmConsumeId());
        payServer.stop();
        server.stop();
    }

    @Test
    public void wrongKeyRefusedAndUnpaidCancelled() throws Exception {
        guestOrdersOnA01();
        // With a different signing key, the app rejects the pay server's reply: a toast appears
        // and no QR dialog opens.
        payServer.signKey = "another key";
        Jobs.click(list.getWindow().getDecorView(), R.id.btn_print_bill);
        Jobs.waitFor(() -> "签名错误".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayQrDialog);

        payServer.signKey = FbsmartServer.PAY_KEY;
        AppConfig.payTimeout = 2; // the pay wait setting: two seconds, then a waiting order is cancelled
        try {
            PayQrDialog qr = payByQr();
            Map<String, Object> order = payServer.order(qr.payData.getPayid());
            Jobs.waitFor(() -> "CLOSED".equals(order.get("state")) && !qr.isShowing(), 30000);
        } finally {
            // Restoring 0 keeps the two-second cancel from carrying into later tests in the same
            // JVM.
            AppConfig.payTimeout = 0;
        }
        // A cancelled payment leaves the desk open.
        assertFalse(CheckoutTest.serverDesk("A01").getmConsumeId().equals(""));
        payServer.stop();
        server.stop();
    }
}
