/*
 * Drives the reservation screens end to end against a local FbsmartServer: opening a reserved desk
 * from its booking, importing a booking found by a search onto an already open desk, and
 * cancelling a booking on the reservation board. Each test starts its own server and reaches a
 * logged-in or ordering state through the Jobs helpers. It then acts on real activities built by
 * Robolectric and checks the outcome twice: on the server, by asking for desk state or detail, and
 * in the app's shared DataStore. The first two tests rebuild ReserveActivity with the same intent
 * afterwards and expect it to close with the server's 没有预订 toast, so a booking is consumed once.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dish2.DataStore;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.custom.TairyoReservActivity;
import stubs.fbsmart.FbsmartServer;

/** J15: reservations: open a desk from its booking, import and search bookings, cancel one. */
@RunWith(AppRunner.class)
public class ReserveActivityTest {

    /**
     * The stand-in after download and a waiter's login (001), with the login dialog as the cover shows
     * it (not Jobs.login: the app's static DataStore keeps an earlier test's login in this JVM).
     */
    static FbsmartServer start() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // The dialog is shown through the cover's fragment manager under the tag login_fragment,
        // and the looper is idled so its view and fields exist before they are filled.
        LoginDialog login = new LoginDialog();
        login.show(cover.getSupportFragmentManager(), "login_fragment");
        ShadowLooper.idleMainLooper();
        login.usernameField.setText("001");
        login.passwordField.setText("123");
        Jobs.click(login.getView(), R.id.login);
        // The wait polls for up to 10000 ms. It checks the current user's id as well as the login
        // flag, because the flag alone would already be true from an earlier test's login.
        Jobs.waitFor(() -> app.dish.AppConfig.userLoggedIn && DataStore.getInstance().getCurrentUser().id.equals("001"), 10000);
        return server;
    }

    /**
     * Returns the raw reply of the server's deskstate command, which callers search for attribute
     * fragments. Passing "0" gives a reply that also holds B01's row, as the import and cancel
     * tests rely on.
     */
    static String deskState(FbsmartServer server, String desk) {
        return Jobs.ask(server, "deskstate", "<deskid>" + desk + "</deskid>");
    }

    /**
     * The cast is unchecked: the id must belong to a TextView in the activity's layout, or this
     * throws.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** As DeskActionDialog opens it for a reserved desk: the booking shows, 完成 opens the desk with it. */
    @Test
    public void opensTheReservedDeskFromItsBooking() throws Exception {
        FbsmartServer server = start();
        // These extras match how DeskActionDialog opens a reserved desk, with isYuDingDaoru false;
        // the import test reaches the same screen with it set to true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveActivity.class);
        intent.putExtra("deskName", "牡丹厅");
        intent.putExtra("isYuDingDaoru", false);
        // setup() runs the lifecycle through resume, so the booking for 牡丹厅 is on screen by the
        // time the views are read.
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, intent).setup().get();
        assertEquals("客户名称:王先生", text(reserve, R.id.reserve_id));
        assertEquals("人数:6", text(reserve, R.id.reserve_renshu));
        assertEquals("电话:13800000000", text(reserve, R.id.reserve_tle));
        assertEquals(2 + 1, reserve.listView.getAdapter().getCount()); // header + two booked dishes

        // The open dialog comes prefilled with the booking's 6 guests. The test changes it to 5
        // and adds a memo so the server's state and detail can show the edited values and not the
        // booked ones.
        reserve.finishButton.performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        assertEquals("6", ((EditText) open.findViewById(R.id.modify_renshu_ex)).getText().toString());
        ((EditText) open.findViewById(R.id.modify_renshu_ex)).setText("5");
        ((EditText) open.findViewById(R.id.modify_beizhu_ex)).setText("寿宴");
        open.findViewById(R.id.modify_queding).performClick();
        // The screen finishing is the sign that opening is done; the wait allows up to 10000 ms.
        Jobs.waitFor(reserve::isFinishing, 10000);

        // 牡丹厅 is B01 on the server. Its state must carry the booking id Y0001 in f3, the waiter
        // 001 and the changed count 5, and its detail must hold the memo.
        assertTrue(deskState(server, "B01"), deskState(server, "B01").contains("f1='B01' f2='7' f3='Y0001'"));
        assertTrue(deskState(server, "B01").contains("f7='001'") && deskState(server, "B01").contains("f12='5'"));
        assertTrue(Jobs.ask(server, "DeskDetail", "<deskid>B01</deskid>").contains("beiz='寿宴'"));
        // The DataStore now points at the opened desk: its code is the name passed in the intent,
        // its consume id is the booking's, and its first dish is the booked 宫保鸡丁.
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();
        assertEquals("牡丹厅", desk.code);
        assertEquals("Y0001", desk.detail.getmConsumeId());
        assertEquals("宫保鸡丁", desk.detail.getmDeskDishInfos().get(0).getmDishInfoName());

        // the booking is used: the server's error shows and the screen closes
        ReserveActivity again = Robolectric.buildActivity(ReserveActivity.class, intent).setup().get();
        assertTrue(again.isFinishing());
        // The toast text is passed as the failure message, so a different server error shows in
        // the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("没有预订"));
        server.stop();
    }

    /**
     * DaoruActivity (the order list's other functions, 预定导入, listed once a dish was deleted): search by date,
     * pick the booking, import it on the current desk A01 (open): its booked dishes join the desk's own.
     */
    @Test
    public void importsABookingOntoTheCurrentDesk() throws Exception {
        // Starts from an order already sent for A01 by a logged-in waiter. Splitting on f3=' and
        // then on the next quote takes the value between them as A01's bill id.
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        Jobs.sentOrder(server, cover);
        String a01 = Jobs.ask(server, "deskstate", "<deskid>A01</deskid>").split("f3='")[1].split("'")[0];
        MainActivity main = OrderingJobsTest.startMain(cover);
        // A dish is added and then deleted with its row's button 3, because 预定导入 is offered among
        // the list's other functions only once a dish was deleted.
        OrderingJobsTest.clickPlus(main, "拍黄瓜");
        OrderedDishesActivity list = OrderingJobsTest.startList(main);
        OrderingJobsTest.rowButton(list, "拍黄瓜", 3).performClick();
        list.otherFunctionButton.performClick();
        ShadowLooper.idleMainLooper();
        // Index 9 of the functions list is 预定导入; a change in that list's order would click another
        // function.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9); // 预定导入
        DaoruActivity daoru = Robolectric.buildActivity(DaoruActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // A search for 李四 must find nothing, while a search by date then finds exactly one
        // booking.
        daoru.daoru_ET.setText("李四");
        daoru.chaxun_btn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, daoru.listView.getAdapter().getCount());
        daoru.daoru_ET.setText("2026-12-24");
        daoru.chaxun_btn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, daoru.listView.getAdapter().getCount());
        // The ListView is measured and laid out by hand so that getChildAt(0) returns a row;
        // without a layout pass it has no children.
        daoru.listView.measure(0, 0);
        daoru.listView.layout(0, 0, 1000, 1000);
        assertEquals("订单号:Y0001", ((TextView) daoru.listView.getChildAt(0).findViewById(R.id.daoru_item_NO)).getText().toString());
        assertEquals("总价:112", ((TextView) daoru.listView.getChildAt(0).findViewById(R.id.daoru_item_price)).getText().toString());

        // Clicking the row starts ReserveActivity in import mode (isYuDingDaoru true), which
        // titles the screen with the current desk A01.
        Shadows.shadowOf(daoru.listView).performItemClick(0);
        Intent next = Shadows.shadowOf(daoru).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isYuDingDaoru", false));
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, next).setup().get();
        assertEquals("桌台A01:预定信息", text(reserve, R.id.reserve_message));
        // In import mode, 完成 opens the ordered-dishes screen. A01 keeps its own bill id, the
        // DataStore keeps it as the current consume id, and B01's row is checked in the reply for
        // "0".
        reserve.finishButton.performClick();
        Intent imported = Shadows.shadowOf(reserve).getNextStartedActivity();
        assertEquals(OrderedDishesActivity.class.getName(), imported.getComponent().getClassName());
        assertTrue(deskState(server, "A01").contains("f1='A01' f2='7' f3='" + a01 + "'"));
        assertTrue(deskState(server, "0").contains("f1='B01' f2='1'"));
        assertEquals(a01, DataStore.getInstance().getCurrentDesk().detail.getmConsumeId());
        // The imported dishes reach the server only when this ordered-dishes screen sends them, so
        // A01's detail is read after the send.
        OrderingJobsTest.send(Robolectric.buildActivity(OrderedDishesActivity.class, imported).setup().get());
        String a01Lines = Jobs.ask(server, "DeskDetail", "<deskid>A01</deskid>");
        assertEquals(a01Lines, 4, a01Lines.split("<row ").length - 1); // 2 宫保鸡丁, 1 青岛啤酒 and the booked 2 宫保鸡丁, 6 青岛啤酒
        // The booked 6-unit line stays a row of its own; it is not merged into the desk's earlier
        // line of the same dish.
        assertTrue(a01Lines, a01Lines.contains("gds='D004' stat='1' qty='6'"));
        ReserveActivity again = Robolectric.buildActivity(ReserveActivity.class, next).setup().get();
        assertTrue(again.isFinishing()); // the booking is imported: the server's error shows instead
        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有预订"));

        daoru.chaxun_btn.performClick(); // the booking is used: the search no longer finds it
        ShadowLooper.idleMainLooper();
        assertEquals(0, daoru.listView.getAdapter().getCount());
        server.stop();
    }

    /** The reservation board (TairyoReservActivity): pick the day's booking, cancel it with a reason. */
    @Test
    public void cancelsABookingOnTheBoard() throws Exception {
        FbsmartServer server = start();
        // The board is opened with no extras; the date, period and state filters below choose what
        // it lists.
        TairyoReservActivity board = Robolectric.buildActivity(TairyoReservActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TairyoReservActivity.class)).setup().get();
        board.dateFilterView.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, as in DatePicker, so 11 is the twelfth month. The
        // positive button applies the date to the board.
        picker.updateDate(2026, 11, 24);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The dinner period and state item 0 (已预定) narrow the board to one booking; the wait then
        // polls bills until it holds exactly one.
        board.findViewById(R.id.radio_dinner).performClick();
        board.stateButton.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 已预定
        Jobs.waitFor(() -> board.bills.size() == 1, 10000);
        // The RecyclerView is laid out by hand so it creates view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        board.billList.measure(0, 0);
        board.billList.layout(0, 0, 1000, 2000);
        board.billList.findViewHolderForAdapterPosition(2).itemView.performClick(); // 包间's 牡丹厅, under the two floor headers
        assertEquals("Y0001", board.selectedBook.getmConsumeId());

        // Cancelling asks for a reason in a list dialog. After the server answers, the board
        // clears both its selection and its bill list, which the wait polls for.
        board.cancelButton.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 客人不要
        Jobs.waitFor(() -> board.selectedBook == null && board.bills.isEmpty(), 10000);
        assertTrue(deskState(server, "0").contains("f1='B01' f2='1'"));
        // The booking still appears in the reserve space's state beside f2='9', so cancelling
        // changes its state rather than removing it.
        assertTrue(Jobs.ask(server, "deskstate", "<spaceid>reserve</spaceid>").contains("f2='9' f3='Y0001'"));
        server.stop();
    }
}
