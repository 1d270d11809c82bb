/*
 * Reloads the reservations whenever a watched checkbox changes. Both branches do the same work,
 * and the new checked state is ignored.
 */
package app.handlers;

import android.widget.CompoundButton;

import com.jaltavio.emenupad.custom.TairyoReservActivity;

public final class TairyoReservCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int actionId;
    public final TairyoReservActivity activity;

    public TairyoReservCheckedListener(TairyoReservActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (actionId) {
            case 0:
                activity.loadReservations();
                break;
            default:
                activity.loadReservations();
                break;
        }
    }
}
