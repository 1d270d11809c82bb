/*
 * Tests the bill print action of the order list against the test server, whose log records each
 * print. After a waiter has sent an order, the test clicks the list's print button three times.
 * The first click uses the default edition, and the request carries no text. The second sets
 * AppConfig.appType to YAZUO: a slip is chosen, filled from a template file and sent. The third
 * comes after the server is stopped, and the error is shown in an alert.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.dish.AppConfig;
import stubs.fbsmart.FbsmartServer;

/**
 * J11: print the bill from the order list (OrderActionListener 0 → DishOrderHelper.printReceipt). The V2023
 * screen hides the print button (updateButtons); the test clicks it as it is. The YAZUO edition asks which
 * slip and renders it from the templates mod3.txt (客用单) / mod1.txt (对账单) in AppConfig.imagePath.
 */
@RunWith(AppRunner.class)
public class PrintOrderTest {

    /**
     * Returns the text of the first printed entry: "" for a print without text, and null when
     * nothing was printed. Here 8 is the length of the prefix "printed ".
     */
    static String printed(FbsmartServer server) {
        synchronized (server) { // the stand-in answers (and logs) under its own lock
            for (String entry : server.log) {
                if (entry.startsWith("printed ")) {
                    return entry.substring(8);
                }
            }
        }
        return null;
    }

    @Test
    public void printBill() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        OrderedDishesActivity list = Jobs.sentOrder(server, cover);
        // The scan to endscan block is repeated for each dish with /CAIPM/, /SHUL/ and /AMOUNT/
        // filled in, so two dishes give two lines, as the expected text shows.
        Files.write(new File(AppConfig.imagePath, "mod3.txt").toPath(), ("客用单 桌号:/ZHUOH/ 人数:/RENS/ 单号:/XIAOFSN/\n"
                + "scan\n/CAIPM/ /SHUL/ /AMOUNT/\nendscan\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(AppConfig.imagePath, "mod1.txt").toPath(), "对账单 /ZHUOH/\n".getBytes(StandardCharsets.UTF_8));

        // V2023: the request goes out without text, the server prints its own bill
        list.printBillButton.performClick();
        Jobs.waitFor(() -> "打印已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // "" rather than null shows that a print request did arrive, only without text.
        assertEquals("", printed(server));

        // YAZUO: 客用单 is rendered from mod3.txt and sent to the printer
        synchronized (server) {
            // Clearing the log under the server's lock leaves printed to find only the YAZUO
            // print.
            server.log.clear();
        }
        AppConfig.appType = "YAZUO";
        try {
            list.printBillButton.performClick();
            // Running the main looper shows the slip choice dialog before it is read.
            ShadowLooper.idleMainLooper();
            AlertDialog slips = ShadowAlertDialog.getLatestAlertDialog();
            // Item 1 is 对账单, so item 0, clicked next, is 客用单, which is rendered from mod3.txt.
            assertEquals("对账单", slips.getListView().getAdapter().getItem(1));
            shadowOf(slips).clickOnItem(0);
            Jobs.waitFor(() -> printed(server) != null, 10000);
        } finally {
            // appType is static; restoring V2023 keeps a failing step from leaving YAZUO set for
            // later tests.
            AppConfig.appType = "V2023";
        }
        // Placeholders are replaced from the order: /ZHUOH/ becomes A01, and each dish line holds
        // the name, the quantity with its unit, and the amount.
        assertEquals("客用单 桌号:A01 人数:3 单号:B0001\n宫保鸡丁 2例 64\n青岛啤酒 1瓶 8\n", printed(server));

        // no server listening: the list says so
        server.stop();
        list.printBillButton.performClick();
        // String.valueOf turns a null message into "null", so the wait simply goes on until the
        // error text shows.
        Jobs.waitFor(() -> "Connection refused".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000);
    }
}
