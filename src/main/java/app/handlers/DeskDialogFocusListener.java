/*
 * Records in the open-desk dialog, as seatInputActive, whether the view it listens on has focus,
 * and on gaining focus restyles the dialog's inputs so only the seat field gets the bordered
 * background.
 */
package app.handlers;

import android.util.Log;
import android.view.View;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;

public final class DeskDialogFocusListener implements View.OnFocusChangeListener {
    public final TairyoOpenDeskDialog dialog;
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            dialog.seatInputActive = hasFocus ;
            Log.e("TairyoOpenDeskDialog","\u7126\u70b9\uff1a"+hasFocus);
            if(hasFocus){
                // All three fields are reset to the default background first and the seat field is
                // restyled last; swapping the order would leave it plain. Losing focus changes no
                // backgrounds.
                dialog.seatEdit.setBackgroundResource(androidx.appcompat.R.drawable.abc_edit_text_material);
                dialog.personEdit.setBackgroundResource(androidx.appcompat.R.drawable.abc_edit_text_material);
                dialog.freeEdit.setBackgroundResource(androidx.appcompat.R.drawable.abc_edit_text_material);

                dialog.seatEdit.setBackgroundResource(R.drawable.border_coner_8);
            }
        }

    public DeskDialogFocusListener(TairyoOpenDeskDialog dialog) {
        this.dialog = dialog;
    }
}
