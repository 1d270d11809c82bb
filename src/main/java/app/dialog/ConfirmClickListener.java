/*
 * Handles the two buttons of an IdPickDialog. Action 0 only dismisses it. Any other action copies
 * the name and id fields into the dialog and gives applyInputCode the first say. Only when that
 * returns false are AppConfig's required-field flags checked before the dialog is dismissed and
 * its listener notified.
 */
package app.dialog;

import android.view.View;

import app.dish.AppConfig;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final IdPickDialog dialog;
    
    public ConfirmClickListener(final IdPickDialog idialog,final int i) {
        this.action = i;
        this.dialog = idialog;
    }
    
    @Override
    public final void onClick(View v) {
        switch (this.action) {
        case 0:
        {
            this.dialog.dismiss();
            return;
        }
        default:
        {
            this.dialog.nameValue = this.dialog.nameInput.getText().toString();
            this.dialog.idValue = this.dialog.idInput.getText().toString();
            // A true result ends handling here; the required-field checks and the listener are
            // skipped.
            if (!this.dialog.applyInputCode()) {
                // Each flag rejects only an empty field. For example, nameRequired set with name
                // "" returns without dismissing or notifying, so the dialog stays open.
                if ((!AppConfig.nameRequired || !this.dialog.nameValue.equals(""))
                 && (!AppConfig.idRequired || !this.dialog.idValue.equals(""))) {
                    this.dialog.dismiss();
                    if (this.dialog.listener != null) {
                        this.dialog.listener.onInputConfirmed(this.dialog.nameValue, this.dialog.idValue);
                    }
                    return;
                }
                return;
            }
            break;
        }
        }
    }
}
