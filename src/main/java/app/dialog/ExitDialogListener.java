/*
 * Dialog button listener. Kind 0 dismisses the dialog, finishes every activity except the cover
 * and resets DishesApp.lastMessage, so MessageSubscriber's next empty notice does not act on a
 * stale message. Other kinds dismiss the dialog and ask BstClient to refresh the current desk's
 * detail with mode 5.
 */
package app.dialog;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import app.callback.BstClient;
import app.dish2.DataStore;

import com.jaltavio.emenupad.DishesApp;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ContextWrapper context;

    public ExitDialogListener(ContextWrapper contextWrapper, int i) {
        this.kind = i;
        this.context = contextWrapper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                // For kind 0 the context must be the DishesApp, and for other kinds an Activity;
                // any other type throws ClassCastException.
                DishesApp dishesApp = (DishesApp) this.context;
                DishesApp.finishActivitiesExceptCover();
                dishesApp.lastMessage = "";
                return;
            default:
                dialogInterface.dismiss();
                new BstClient((Activity) this.context).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 5, null);
                return;
        }
    }
}
