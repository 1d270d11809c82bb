/*
 * Click handler that dismisses the DishesApp dialog and sets DishesApp.pendingCount to zero; every
 * mode does the same two steps in the same order.
 */
package app.dialog;

import android.view.View;

import com.jaltavio.emenupad.DishesApp;

public final class ResetDialogClickListener implements View.OnClickListener {
    public final int mode;

    public final DishesApp app;

    public ResetDialogClickListener(DishesApp app, int mode) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.app.dialog.dismiss();
                DishesApp.pendingCount = 0;
                break;
            default:
                this.app.dialog.dismiss();
                DishesApp.pendingCount = 0;
                break;
        }
    }
}
