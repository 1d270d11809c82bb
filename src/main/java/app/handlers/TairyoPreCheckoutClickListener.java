/*
 * Closes the pre-checkout dialog from either of its buttons.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.TairyoPreCheckoutDialog;

public final class TairyoPreCheckoutClickListener implements View.OnClickListener {
    public final TairyoPreCheckoutDialog dialog;
    public final int action;

    public TairyoPreCheckoutClickListener(TairyoPreCheckoutDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Both branches dismiss the dialog, so the action value makes no difference to the result.
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
