/*
 * Click handler that dismisses the dialog held by DishesApp and resets the static pending count to
 * zero.
 */
package app.dialog;

import android.view.View;

import com.jaltavio.emenupad.DishesApp;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final DishesApp app;

    public DismissDialogClickListener(DishesApp app) {
        this.app = app;
    }

    @Override
    public final void onClick(View view) {
        this.app.dialog.dismiss();
        DishesApp.pendingCount = 0;
    }
}
