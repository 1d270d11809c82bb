/*
 * Writes the time chosen in a TimePickerDialog into a dialog's time field as zero-padded HH:mm and
 * moves the cursor to the end of the field.
 */
package app.handlers;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int action;
    public final View.OnClickListener listener;

    public TimeSetListener(int action, View.OnClickListener listener) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Action 0 writes into the reservation dialog's time field; any other action expects a
        // ReservDialogClickListener and writes into its dialog's time field.
        switch (action) {
            case 0:
                CreateReservClickListener listener1 = (CreateReservClickListener) listener;
                // For example, hour 9 and minute 5 give 09:05, the same layout as the 18:00
                // preset.
                listener1.dialog.timeEdit.setText(String.format("%02d:%02d",hourOfDay,minute));
                // The selection is set after setText so the cursor sits after the last character,
                // here at position 5.
                listener1.dialog.timeEdit.setSelection(listener1.dialog.timeEdit.getText().toString().length());
                break;
            default:
                ReservDialogClickListener selectCallback = (ReservDialogClickListener) listener;
                selectCallback.dialog.timeEdit.setText(String.format("%02d:%02d", hourOfDay, minute));
                selectCallback.dialog.timeEdit.setSelection(selectCallback.dialog.timeEdit.getText().toString().length());
        }
    }
}
