/*
 * Handles the plan modify dialog's buttons: kind 0 closes it, kind 1 raises the guest count and
 * other kinds lower it.
 */
package app.dish;

import app.util.TextUtil;
import android.view.View;

import com.jaltavio.emenulib.PlanModifyDialog;

public final class PlanModifyClickListener implements View.OnClickListener {
    public final int kind;
    public final PlanModifyDialog dialog;

    public PlanModifyClickListener(PlanModifyDialog dialog, int kind) {
        this.kind=kind;
        this.dialog=dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 :
                dialog.dismiss();
            break;
            case 1: {
                // Raising the count has no upper bound here; e.g. 3 becomes 4.
                int count = TextUtil.toInt(dialog.guestCountEdit.getText().toString());
                dialog.guestCountEdit.setText(String.valueOf(count + 1));
                break;
            }
            default: {
                int count = TextUtil.toInt(dialog.guestCountEdit.getText().toString());
                // Lowering stops at 1: 3 becomes 2, while 1 stays 1.
                if (count > 1) {
                    dialog.guestCountEdit.setText(String.valueOf(count - 1));
                }
            }
        }
    }
}
