/*
 * Robolectric tests of the SUSHI_TAIRYO reservation board and of the RESERV order-time booking
 * dialog, each run against a FbsmartServer started by Jobs.startServer. A test drives the screens
 * with clicks and typed text and waits for the expected entry in server.log. It then sends raw
 * fbsmart XML (deskstate or htmcx) through server.answer and checks attributes of the UTF-8 reply.
 * boardWithBooking posts a booking to the server before the board is built, so the board's first
 * load already holds it. pickedBooking adds showDinners and a row click, which the modify and
 * cancel tests need before their buttons can act on a booking. AppConfig.appType and
 * AppConfig.extendedMode are statics, so each test sets the edition itself before building an
 * activity.
 */
package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jaltavio.emenupad.AppRunner;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.Jobs;
import com.jaltavio.emenupad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Calendar;

import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import com.jaltavio.emenulib.vo.DeskInfo;
import desk.client.DeskServiceClient;
import stubs.fbsmart.FbsmartServer;

/** J27: a new booking made on the reservation board, then listed on its day. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TairyoReservActivityTest {

    /**
     * Every form field is filled, OK posts the booking for desk A03, and the reserve space read
     * back from the server must hold it before the dinner list is checked.
     */
    @Test
    public void createAndList() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // The edition is set before buildActivity, so it is already in place when the board is
        // created and set up.
        AppConfig.appType = "SUSHI_TAIRYO";
        TairyoReservActivity board = Robolectric.buildActivity(TairyoReservActivity.class,
                new Intent(cover, TairyoReservActivity.class)).setup().get();
        Screens.idle();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Uses the same yyyy-MM-dd pattern the server gives back in f14, so the assertion below
        // can join it with the typed 18:30.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());

        Jobs.click(board.getWindow().getDecorView(), R.id.tairyo_bt_new_reserv);
        View form = Screens.dialog(board).getWindow().getDecorView();
        Jobs.click(form, R.id.ty_create_reserv_deskBtn);
        // The desk button opens an AlertDialog. pick needs the exact item text, spaces included,
        // or it fails and lists the items it saw.
        pick(ShadowAlertDialog.getLatestAlertDialog(), "A03   A03");
        ((EditText) form.findViewById(R.id.ty_create_reserv_dateEt)).setText(day);
        ((EditText) form.findViewById(R.id.ty_create_reserv_timeEt)).setText("18:30");
        ((EditText) form.findViewById(R.id.ty_create_mb_username)).setText("赵");
        // The female radio is why the row looked for at the end reads 赵女士 and not the bare name.
        Jobs.click(form, R.id.radio_female);
        ((EditText) form.findViewById(R.id.ty_create_reserv_telNo)).setText("13912345678");
        ((EditText) form.findViewById(R.id.ty_create_reserv_personEt)).setText("4");
        ((EditText) form.findViewById(R.id.ty_create_reserv_memoEt)).setText("定金50%");
        Jobs.click(form, R.id.ty_create_reserv_okBt);
        // server.log must hold the post_data A03 entry before the reserve space is read, or the
        // read could come before the post.
        Jobs.waitFor(() -> server.log.contains("post_data A03"), 5000);
        String held = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>reserve</spaceid></data></fbsmart>"), "UTF-8");
        // f2 is 4 for this new booking, against 9 once cancelled and 6 once its desk is opened in
        // the tests below. f3 is the first booking id R0001, f6 the name, and f14 the date and
        // time as typed.
        assertTrue(held, held.contains("f1='A03' f2='4' f3='R0001' f6='赵'") && held.contains("f14='" + day + " 18:30'"));

        showDinners(board, tomorrow);   // an evening booking
        // The row is looked up by 赵女士 inside tairyo_rv_bills, with a 5000 ms limit, because the
        // list fills only after the date and meal change.
        Jobs.waitFor(() -> Screens.find(board.findViewById(R.id.tairyo_rv_bills), "赵女士") != null, 5000);
        server.stop();
    }

    /** The board's date filter set to day, then its dinner list. */
    static void showDinners(TairyoReservActivity board, Calendar day) {
        // Clicking the date filter shows a DatePickerDialog.
        Jobs.click(board.getWindow().getDecorView(), R.id.textview_filter_date);
        // the board's poll may show its progress dialog after the picker: take the picker itself
        DatePickerDialog picker = null;
        // The last DatePickerDialog among the shown dialogs wins. If none was shown, picker stays
        // null and updateDate throws a NullPointerException.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DatePickerDialog) picker = (DatePickerDialog) shown;
        }
        // Calendar.MONTH is zero-based, the same form DatePickerDialog.updateDate takes, so it is
        // passed on unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // updateDate only moves the picker. The positive button is what hands the picked date to
        // the board's filter.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dinner radio then narrows the list to the evening meal, where these tests expect
        // their 18:30 and 19:00 bookings.
        Jobs.click(board.getWindow().getDecorView(), R.id.radio_dinner);
    }

    /** The reservation board (SUSHI_TAIRYO) after the menu download, with 钱's booking of desk for 19:00 on day made at the server. */
    static TairyoReservActivity boardWithBooking(FbsmartServer server, Calendar day, String desk) {
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        AppConfig.appType = "SUSHI_TAIRYO";
        // The booking goes straight to the server as post_data before the board exists, so the
        // board's first load includes it. It is also the first post_data entry for this desk,
        // which modifyBooking counts on. rens='2' is the count openDeskFromBooking later expects
        // in the person field, and gender='1' goes with the row text 钱先生.
        server.answer("<fbsmart cmd='post_data'><data><deskid>" + desk + "</deskid><type>reserve</type><reserve id='' custname='钱'"
                + " tel='13912345678' time='" + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 19:00' rens='2' memo=''"
                + " deskid='" + desk + "' seat='' gender='1'/></data></fbsmart>");
        TairyoReservActivity board = Robolectric.buildActivity(TairyoReservActivity.class,
                new Intent(cover, TairyoReservActivity.class)).setup().get();
        Screens.idle();
        return board;
    }

    /** 钱's booking of desk for tomorrow evening, picked on the board's dinner list. */
    static TairyoReservActivity pickedBooking(FbsmartServer server, String desk) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        TairyoReservActivity board = boardWithBooking(server, tomorrow, desk);
        showDinners(board, tomorrow);
        View list = board.findViewById(R.id.tairyo_rv_bills);
        // The row is awaited and then clicked, so the board has a selected booking before any
        // modify or cancel button is pressed.
        Jobs.waitFor(() -> Screens.find(list, "钱先生") != null, 5000);
        Screens.clickRow(list, "钱先生");
        return board;
    }

    /** A booking picked on the board is changed (修改): the form opens on the booking's desk, and saving updates that booking. */
    @Test
    public void modifyBooking() throws Exception {
        FbsmartServer server = Jobs.startServer();
        TairyoReservActivity board = pickedBooking(server, "B02");
        Jobs.click(board.getWindow().getDecorView(), R.id.tairyo_bt_modify);
        // The modify button shows a CreateReservDialog fragment under the tag dialog_fragment, and
        // the test reads its fields directly.
        CreateReservDialog form = (CreateReservDialog) board.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // A form that opened on another desk, or on none, would show other text here and fail.
        assertEquals("芙蓉厅", form.deskButton.getText().toString());
        form.personEdit.setText("5");
        Jobs.click(form.getView(), R.id.ty_create_reserv_okBt);
        // the second post_data of B02 (the first made the booking)
        Jobs.waitFor(() -> server.log.lastIndexOf("post_data B02") > server.log.indexOf("post_data B02"), 5000);
        String held = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>reserve</spaceid></data></fbsmart>"), "UTF-8");
        // f2 is still 4, f3 is still R0001 and there is no R0002, so the booking was updated in
        // place and not added again. f12 carries the new person count 5.
        assertTrue(held, held.contains("f1='B02' f2='4' f3='R0001' f6='钱'") && held.contains("f12='5'") && !held.contains("R0002"));
        server.stop();
    }

    /** A booking picked on the board is cancelled with a reason and leaves the booked list. */
    @Test
    public void cancelBooking() throws Exception {
        FbsmartServer server = Jobs.startServer();
        TairyoReservActivity board = pickedBooking(server, "A02");
        View list = board.findViewById(R.id.tairyo_rv_bills);
        // The cancel button opens a list of reasons, and pick chooses 客人不要 by its text.
        Jobs.click(board.getWindow().getDecorView(), R.id.tairyo_bt_cancel);
        pick(ShadowAlertDialog.getLatestAlertDialog(), "客人不要");
        Jobs.waitFor(() -> server.log.contains("post_data A02"), 5000);
        String held = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>reserve</spaceid></data></fbsmart>"), "UTF-8");
        // f2 turns to 9 for the cancelled booking, against 4 while it was booked.
        assertTrue(held, held.contains("f1='A02' f2='9' f3='R0001'"));
        // The refresh click reloads the list, and the test then waits for the 钱先生 row to be gone.
        Jobs.click(board.getWindow().getDecorView(), R.id.imageView_refresh);
        Jobs.waitFor(() -> Screens.find(list, "钱先生") == null, 5000);
        server.stop();
    }

    /** Today's booking opens its desk: the open-desk dialog filled from the booking, a set menu, then buffet ordering. */
    @Test
    public void openDeskFromBooking() throws Exception {
        FbsmartServer server = Jobs.startServer();
        // No date filter is set here. The test relies on the board listing today's bookings by
        // default, and only the dinner radio is clicked.
        TairyoReservActivity board = boardWithBooking(server, Calendar.getInstance(), "A02");
        Jobs.click(board.getWindow().getDecorView(), R.id.radio_dinner);
        View list = board.findViewById(R.id.tairyo_rv_bills);
        Jobs.waitFor(() -> Screens.find(list, "钱先生") != null, 5000);
        Screens.clickRow(list, "钱先生");
        Jobs.click(board.getWindow().getDecorView(), R.id.tairyo_bt_apply);
        TairyoOpenDeskDialog dialog = (TairyoOpenDeskDialog) board.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // The person field is filled from the booking's rens='2'. It is awaited, not read at once.
        Jobs.waitFor(() -> "2".equals(dialog.personEdit.getText().toString()), 5000);
        View root = dialog.getDialog().getWindow().getDecorView();
        // 自助午餐 is picked by its text as the set menu.
        Screens.clickText(root, "自助午餐");
        Jobs.click(root, R.id.btn_open_desk_ok);
        Jobs.waitFor(() -> server.log.contains("opendesk A02"), 5000);
        String state = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>desks</spaceid><deskid>A02</deskid></data></fbsmart>"), "UTF-8");
        // Once desk A02 is open, f2 must be 6, f7 must be M1 and f12 must match the booking's 2.
        assertTrue(state, state.contains("f2='6'") && state.contains("f7='M1'") && state.contains("f12='2'"));
        // the booking is done (已完结): it can't be applied again
        String held = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>reserve</spaceid></data></fbsmart>"), "UTF-8");
        assertTrue(held, held.contains("f1='A02' f2='6' f3='R0001'"));
        // getNextStartedActivity removes each intent it returns, so every component seen is kept
        // in started. The wait ends when TairyoMainActivity is among them, whatever was started
        // before it.
        List<String> started = new ArrayList<>();
        Jobs.waitFor(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(board).getNextStartedActivity();
            if (next != null) started.add(String.valueOf(next.getComponent()));
            return started.toString().contains(TairyoMainActivity.class.getName());
        }, 5000);
        server.stop();
    }

    /** At order time (RESERV edition) the order list's bill button books the order for a day and meal; it is sent as a plan. */
    @Test
    public void orderTimeReservation() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.waiterCover();
        AppConfig.appType = "RESERV";
        // the booked time reaches the server only in extended mode, which no code of the app sets (as in PlanTest)
        AppConfig.extendedMode = true;
        // The finally resets extendedMode, a static, so a failure here cannot leave extended mode
        // on for later tests.
        try {
            // Desk A01 is made the current desk, and its detail is loaded from the server before a
            // dish is ordered on it.
            DeskInfo desk = DataStore.getInstance().getCache().findDesk("A01");
            DataStore.getInstance().setCurrentDesk(desk);
            desk.detail = DeskServiceClient.getInstance().queryDeskDetail(desk);
            // One D002 is added through DishOrderHelper with empty callbacks. The test ignores the
            // callback result and instead waits later for adddish A01 in the server log.
            DishOrderHelper.getInstance().addDish(cover, ((FoodRepository) DataStore.getInstance().getMenu()).findFoodById("D002"),
                    1, false, new app.callback.Callback2() {
                        public void onSuccess(Object data) {
                        }

                        public void onError(Object error) {
                        }
                    });
            OrderedDishesActivity list = Robolectric.buildActivity(OrderedDishesActivity.class,
                    new Intent(cover, OrderedDishesActivity.class)).setup().get();
            Screens.idle();
            Jobs.click(list.getWindow().getDecorView(), R.id.btn_print_bill);
            // In the RESERV edition, btn_print_bill shows an OrderReservDialog under the
            // dialog_fragment tag.
            OrderReservDialog book = (OrderReservDialog) list.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
            book.dateEdit.setText(day);
            // Lunch is checked first so that checking dinner is a real change even if dinner
            // starts out checked. That change is what fills the time.
            book.lunchRadio.setChecked(true);
            // the meal fills in its time: dinner 18:00
            book.dinnerRadio.setChecked(true);
            assertEquals("18:00", book.timeEdit.getText().toString());
            Jobs.click(book.getView(), R.id.ty_create_reserv_okBt);
            // The booking is sent along with the order, so the wait is for adddish A01 and not for
            // a post_data entry.
            Jobs.waitFor(() -> server.log.contains("adddish A01"), 10000);
            Screens.idle();
            // The preorderlist of the booked day must show table A01 at that day's 18:00, the
            // dinner time filled in above.
            String plans = new String(server.answer("<fbsmart cmd='htmcx'><data><file>preorderlist</file><param1>" + day
                    + "</param1></data></fbsmart>"), "UTF-8");
            assertTrue(plans, plans.contains("table='A01'") && plans.contains("date='" + day + " 18:00'"));
        } finally {
            AppConfig.extendedMode = false;
        }
        server.stop();
    }

    /**
     * Finds the item by exact text among the dialog's items. If indexOf gives -1 the test fails
     * and lists the items. Otherwise it clicks that index and then calls Screens.idle.
     */
    static void pick(AlertDialog dialog, String item) {
        ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
        int index = Arrays.asList(shadow.getItems()).indexOf(item);
        assertTrue(item + " in " + Arrays.toString(shadow.getItems()), index >= 0);
        shadow.clickOnItem(index);
        Screens.idle();
    }
}
