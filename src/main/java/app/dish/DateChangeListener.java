/*
 * Copies the date picked on a DatePicker into one of three holders, chosen by kind: 0 writes into
 * the PlanListDialog reached through a PlanDateListener target, 1 into a PlanModifyDialog, and any
 * other value into an OrderedDishesActivity's pre-date fields. Each branch casts target, so kind
 * and target type must be paired when the listener is built.
 */
package app.dish;

import android.widget.DatePicker;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.PlanModifyDialog;
import com.jaltavio.emenupad.OrderedDishesActivity;

public final class DateChangeListener implements DatePicker.OnDateChangedListener {
    public final int kind;
    public final Object target;

    public DateChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.DatePicker.OnDateChangedListener
    public final void onDateChanged(DatePicker view, int newYear, int newMonth, int newDay) {
        switch (kind) {
            case 0: {
                PlanListDialog dialog = ((PlanDateListener) target).dialog;
                dialog.year = newYear;
                // DatePicker months start at 0 and the holders keep them from 1, so March arrives
                // as 2 and is stored as 3.
                dialog.month = newMonth + 1;
                dialog.day = newDay;
                return;
            }
            case 1: {
                PlanModifyDialog dialog = (PlanModifyDialog) target;
                dialog.year = newYear;
                dialog.month = newMonth + 1;
                dialog.day = newDay;
                return;
            }
            default: {
                OrderedDishesActivity activity = (OrderedDishesActivity) target;
                activity.preYear = newYear;
                activity.preMonth = newMonth + 1;
                activity.preDay = newDay;
                return;
            }
        }
    }
}
