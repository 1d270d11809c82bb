/*
 * Handles the buttons of a PlanModifyDialog, with mode choosing the action. Mode 0 opens a desk
 * list to pick a desk, mode 1 offers meal types, mode 2 opens a date picker, and any other mode
 * saves the edited plan into the dialog's desk detail and preferences. Each picker writes its
 * result back into the dialog through the callback or listener it is given.
 */
package app.dish;

import app.util.TextUtil;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.jaltavio.emenulib.DeskListDialog;
import com.jaltavio.emenulib.PlanModifyDialog;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.DeskDetailInfo;

import java.util.HashMap;

import app.dish2.DataStore;
import app.input.NumberInputCallback;

public final class PlanButtonListener implements View.OnClickListener {
    public final int mode;
    public final PlanModifyDialog dialog;

    public PlanButtonListener(PlanModifyDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // The chosen desk comes back through a NumberInputCallback that holds the dialog.
                // context2 must be a FragmentActivity so the fragment can be shown.
                DishOrderHelper instance = DishOrderHelper.getInstance();
                PlanModifyDialog dialog2 = dialog;
                Context context = dialog2.context2;
                NumberInputCallback callback = new NumberInputCallback(0x17, dialog2);
                instance.getClass();
                DeskListDialog dialog3 = new DeskListDialog();
                dialog3.selector = callback;

                dialog3.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog_fragment");

                return;
            }
            case 1: {
                HashMap menuMap = DataStore.getInstance().codeToId;
                // Meal names are the keys of codeToId, and a HashMap has no fixed key order, so
                // the list order can vary. The same array goes to ChoiceItemClickListener, so the
                // tapped index maps back to its name.
                String[] menuNames = (String[]) menuMap.keySet().toArray(new String[menuMap.size()]);

                PlanModifyDialog dialog2 = dialog;
                new AlertDialog.Builder(dialog2.context2)
                        .setTitle("请选择餐别")
                        .setItems(menuNames, new ChoiceItemClickListener(dialog2, menuNames, 0)).setPositiveButton("取消", null).show();
                return;
            }
            case 2: {
                PlanModifyDialog dialog2 = dialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog2.context2);
                builder.setPositiveButton("设置", new DialogActionClickListener(2, dialog2));
                builder.setNegativeButton("取消", new DialogButtonListener(3));
                AlertDialog alertDialog = builder.create();
                View view = View.inflate(dialog2.context2, R.layout.alert_dialog_date, null);
                DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
                alertDialog.setTitle("设置日期");
                alertDialog.setView(view);
                alertDialog.show();
                // The picker is set up after show, using the dialog's 1-based month minus 1, and
                // DateChangeListener kind 1 adds the 1 back on each change. June is shown as 5 and
                // stored as 6.
                datePicker.init(dialog2.year, dialog2.month - 1, dialog2.day, new DateChangeListener(1, dialog2));
                return;
            }
            default: {
                PlanModifyDialog dialog2 = dialog;
                // Nothing is saved unless deskSummary is set, and the edited values then go into
                // deskDetail, not deskSummary.
                if (dialog2.deskSummary != null) {
                    DeskDetailInfo detail = dialog2.deskDetail;
                    detail.setPre_addr(dialog2.addressEdit.getText().toString());
                    dialog2.deskDetail.setmCustomer(dialog2.remarkEdit.getText().toString());
                    DeskDetailInfo detail2 = dialog2.deskDetail;
                    detail2.setmClientNum(TextUtil.toInt(dialog2.guestCountEdit.getText().toString()));
                    DeskDetailInfo detail3 = dialog2.deskDetail;
                    detail3.setPre_time(dialog2.dateEdit.getText().toString());
                    // Only the address and the year, month and day fields go to preferences, and
                    // apply writes them in the background without blocking the click.
                    SharedPreferences.Editor editor = dialog2.prefs.edit();
                    editor.putString("pre_addr", dialog2.deskDetail.getPre_addr());
                    editor.putInt("pre_year", dialog2.year);
                    editor.putInt("pre_month", dialog2.month);
                    editor.putInt("pre_day", dialog2.day);
                    editor.apply();
                    return;
                }
                return;
            }
        }
    }
}
