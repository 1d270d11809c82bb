/*
 * Alert button handler that dismisses the dialog and, only when built with reload set, then calls
 * DishesApp.finishActivitiesExceptCover.
 */
package app.dialog;

import android.content.DialogInterface;

import com.jaltavio.emenupad.DishesApp;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final boolean reloadOnDismiss;
    
    public DismissClickListener(final DishesApp app,final boolean reload) {
        this.reloadOnDismiss = reload;
    }
    
    @Override
    public final void onClick(DialogInterface dialog,int which) {
        dialog.dismiss();
        if (this.reloadOnDismiss) {
            DishesApp.finishActivitiesExceptCover();
        }
    }
}
