/*
 * Reacts to a toggle in the reservation dialog: action 0 switches the time field between a midday
 * and an evening preset, and any other action sets the dialog's guestCount to 1 when checked or 2
 * when not.
 */
package app.handlers;

import android.widget.CompoundButton;

import com.jaltavio.emenupad.custom.CreateReservDialog;

public final class CreateReservCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
    public final CreateReservDialog dialog;
    public final int action;

    public CreateReservCheckedChangeListener(CreateReservDialog dialog, int action) {
        this.action=action;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The action is fixed at construction, so each instance serves one toggle; for example,
        // action 0 when checked writes 11:30 into timeEdit.
        switch (action){
            case 0:
                if (isChecked) {
                    dialog.timeEdit.setText("11:30");
                } else {
                    dialog.timeEdit.setText("18:00");
                }
                break;
            default:
                if (isChecked) {
                    dialog.guestCount = 1;
                } else {
                    dialog.guestCount = 2;
                }
        }
    }
}
