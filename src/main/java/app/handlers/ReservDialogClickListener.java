/*
 * Handles the buttons of the reservation dialog: picking a date, picking a time, confirming and
 * cancelling. Confirming writes the dialog's fields into its reservation, creating one if needed.
 * It then closes the dialog and passes the reservation to reservService if one is set.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import com.jaltavio.emenulib.vo.ReservInfo;
import com.jaltavio.emenupad.custom.OrderReservDialog;

import java.util.Calendar;

/**
 * Click handler class for view {@link OrderReservDialog}
 */

public final class ReservDialogClickListener implements View.OnClickListener {

    private final int action;
    public final OrderReservDialog dialog;

    public ReservDialogClickListener(OrderReservDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                // The picker starts on the dialog's calendar date, and the chosen date goes to
                // DateSetListener with code 2.
                DateSetListener listener = new DateSetListener(2, this);
                (new DatePickerDialog(
                    dialog.context, listener,
                    dialog.calendar.get(Calendar.YEAR),
                    dialog.calendar.get(Calendar.MONTH),
                    dialog.calendar.get(Calendar.DAY_OF_MONTH))).show();
            }
            case 1 -> {
                TimeSetListener listener = new TimeSetListener(1, this);
                (new TimePickerDialog(dialog.context,
                    TimePickerDialog.THEME_HOLO_LIGHT, listener, 18, 0, true)).show();
            }
            case 2 -> {
                if (dialog.reservation == null) {
                    // A new reservation gets the date and time texts joined by one space, plus the
                    // memo, with empty strings for its other fields.
                    dialog.reservation = new ReservInfo("", "", dialog.dateEdit.getText().toString()
                        + " " + dialog.timeEdit.getText().toString(), "", "", "", "", dialog.memoEdit.getText().toString());
                } else {
                    dialog.reservation.memo = dialog.memoEdit.getText().toString();
                    dialog.reservation.time = dialog.dateEdit.getText().toString() + " " + dialog.timeEdit.getText().toString();
                }
                // If neither radio is checked, the meal type keeps its previous value.
                if (dialog.dinnerRadio.isChecked()) dialog.reservation.mealType = "晚餐";
                else if (dialog.lunchRadio.isChecked())  dialog.reservation.mealType = "午餐";
                // The dialog is dismissed before the callback runs, so reservService receives the
                // reservation after the dialog has closed.
                dialog.dismiss();
                if (dialog.reservService != null) dialog.reservService.onSuccess(dialog.reservation);
            }
            default -> {
                // Any other code closes the dialog without saving.
                dialog.dismiss();
            }
        }
    }
}
