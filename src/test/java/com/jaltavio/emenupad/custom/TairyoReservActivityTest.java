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
import java.util.Arrays;
import java.util.Calendar;

import app.dish.AppConfig;
import stubs.fbsmart.FbsmartServer;

/** J27: a new booking made on the reservation board, then listed on its day. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TairyoReservActivityTest {

    @Test
    public void createAndList() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        AppConfig.appType = "SUSHI_TAIRYO";
        TairyoReservActivity board = Robolectric.buildActivity(TairyoReservActivity.class,
                new Intent(cover, TairyoReservActivity.class)).setup().get();
        Screens.idle();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());

        Jobs.click(board.getWindow().getDecorView(), R.id.tairyo_bt_new_reserv);
        View form = Screens.dialog(board).getWindow().getDecorView();
        Jobs.click(form, R.id.ty_create_reserv_deskBtn);
        pick(ShadowAlertDialog.getLatestAlertDialog(), "A03   A03");
        ((EditText) form.findViewById(R.id.ty_create_reserv_dateEt)).setText(day);
        ((EditText) form.findViewById(R.id.ty_create_reserv_timeEt)).setText("18:30");
        ((EditText) form.findViewById(R.id.ty_create_mb_username)).setText("赵");
        Jobs.click(form, R.id.radio_female);
        ((EditText) form.findViewById(R.id.ty_create_reserv_telNo)).setText("13912345678");
        ((EditText) form.findViewById(R.id.ty_create_reserv_personEt)).setText("4");
        Jobs.click(form, R.id.ty_create_reserv_okBt);
        Jobs.waitFor(() -> server.log.contains("post_data A03"), 5000);
        String held = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>reserve</spaceid></data></fbsmart>"), "UTF-8");
        assertTrue(held, held.contains("f1='A03' f2='4' f3='R0001' f6='赵'") && held.contains("f14='" + day + " 18:30'"));

        Jobs.click(board.getWindow().getDecorView(), R.id.textview_filter_date);
        // the board's poll may show its progress dialog after the picker: take the picker itself
        DatePickerDialog picker = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DatePickerDialog) picker = (DatePickerDialog) shown;
        }
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An evening booking: the dinner list.
        Jobs.click(board.getWindow().getDecorView(), R.id.radio_dinner);
        Jobs.waitFor(() -> Screens.find(board.findViewById(R.id.tairyo_rv_bills), "赵女士") != null, 5000);
        server.stop();
    }

    /** A booking picked on the board is cancelled with a reason and leaves the booked list. */
    @Test
    public void cancelBooking() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        AppConfig.appType = "SUSHI_TAIRYO";
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        server.answer("<fbsmart cmd='post_data'><data><deskid>A02</deskid><type>reserve</type><reserve id='' custname='钱'"
                + " tel='13912345678' time='" + day + " 19:00' rens='2' memo='' deskid='A02' seat='' gender='1'/></data></fbsmart>");
        TairyoReservActivity board = Robolectric.buildActivity(TairyoReservActivity.class,
                new Intent(cover, TairyoReservActivity.class)).setup().get();
        Screens.idle();
        Jobs.click(board.getWindow().getDecorView(), R.id.textview_filter_date);
        // the board's poll may show its progress dialog after the picker: take the picker itself
        DatePickerDialog picker = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DatePickerDialog) picker = (DatePickerDialog) shown;
        }
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.click(board.getWindow().getDecorView(), R.id.radio_dinner);
        View list = board.findViewById(R.id.tairyo_rv_bills);
        Jobs.waitFor(() -> Screens.find(list, "钱先生") != null, 5000);

        Screens.clickRow(list, "钱先生");
        Jobs.click(board.getWindow().getDecorView(), R.id.tairyo_bt_cancel);
        pick(ShadowAlertDialog.getLatestAlertDialog(), "客人不要");
        Jobs.waitFor(() -> server.log.contains("post_data A02"), 5000);
        String held = new String(server.answer("<fbsmart cmd='deskstate'><data><spaceid>reserve</spaceid></data></fbsmart>"), "UTF-8");
        assertTrue(held, held.contains("f1='A02' f2='9' f3='R0001'"));
        Jobs.click(board.getWindow().getDecorView(), R.id.imageView_refresh);
        Jobs.waitFor(() -> Screens.find(list, "钱先生") == null, 5000);
        server.stop();
    }

    static void pick(AlertDialog dialog, String item) {
        ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
        int index = Arrays.asList(shadow.getItems()).indexOf(item);
        assertTrue(item + " in " + Arrays.toString(shadow.getItems()), index >= 0);
        shadow.clickOnItem(index);
        Screens.idle();
    }
}
