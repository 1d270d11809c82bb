/*
 * Prepares the person field of the open-desk dialog for new input when it gains focus, and
 * restores the desk's client number if it is left empty.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.R;

import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;

public final class TairyoOpenDeskFocusListener implements View.OnFocusChangeListener {
    public final TairyoOpenDeskDialog dialog;

    public TairyoOpenDeskFocusListener(TairyoOpenDeskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        TairyoOpenDeskDialog dialog = this.dialog;
        if (hasFocus) {
            // On focus the dialog's input buffer is emptied, and only the person field gets the
            // highlighted border, while the seat, child and free fields return to the standard
            // edit background.
            dialog.inputBuffer = "";
            dialog.seatEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.childEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.freeEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.personEdit.setBackgroundResource(com.jaltavio.emenupad.R.drawable.border_coner_8);
            dialog.personEdit.setText("");
        } else {
            // Leaving the field empty puts back the desk detail's client number; a typed value is
            // kept.
            if (dialog.personEdit.getText().toString().equals("")) {
                dialog.personEdit.setText(""+dialog.deskInfo.detail.getmClientNum());
            }
            return;
        }
    }
}
