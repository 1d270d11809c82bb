/*
 * Handles three buttons of the plan list dialog by kind: 0 closes it, 1 closes it and reports
 * "new" to its listener, and any other value opens a date-picker dialog.
 */
package app.dish;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenupad.R;

import app.dialog.CoverResultListener;

public final class PlanDateListener implements View.OnClickListener {

    public final int kind;
    public final PlanListDialog dialog;

    public PlanDateListener(PlanListDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1: {
                PlanListDialog diag = dialog;
                diag.dismiss();
                // The listener is read after dismissing; with a null listener the button only
                // closes the list.
                CoverResultListener listener = diag.listener;
                if (listener != null) {
                    listener.onSuccess("new");
                }
                return;
            }
            default: {
                PlanListDialog diag = dialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(diag.context);
                builder.setPositiveButton("设置", new DialogActionClickListener(1, this));
                builder.setNegativeButton("取消", new DialogButtonListener(2));
                AlertDialog d = builder.create();
                View dateView = View.inflate(diag.context, R.layout.alert_dialog_date, null);

                DatePicker picker = dateView.findViewById(R.id.datePicker);
                d.setTitle("设置日期");
                d.setView(dateView);
                d.show();
                DatePicker.OnDateChangedListener dateListener = new DateChangeListener(0, this);
                // DatePicker months are zero-based, so the dialog's one-based month is lowered by
                // one; e.g. month 3 opens the picker at index 2, March. The change listener is
                // attached only after show().
                picker.init(diag.year, diag.month - 1, diag.day, dateListener);
            }
        }
    }
}
