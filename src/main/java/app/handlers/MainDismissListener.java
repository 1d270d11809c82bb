/*
 * Runs when a dialog on the main screen closes. It reaches the activity through the given
 * FoodSectionChildClickListener, refreshes its counts and clears its refreshing flag.
 */
package app.handlers;

import android.content.DialogInterface;

import com.jaltavio.emenupad.custom.FoodSectionChildClickListener;
import com.jaltavio.emenupad.custom.TairyoMainActivity;

/**
 * Dialog DismissListener class used in view {@link TairyoMainActivity}.
 */

public final class MainDismissListener implements DialogInterface.OnDismissListener {

    private final int action;
    private final FoodSectionChildClickListener window;

    public MainDismissListener(FoodSectionChildClickListener window, int action) {
        this.action = action;
        this.window = window;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Both branches do the same work, so the action code does not change the result.
        switch (action) {
            case 0 -> {
                window.activity.refreshCounts();
                // The flag is cleared only after refreshCounts returns.
                window.activity.refreshing = false;
            }
            default -> {
                window.activity.refreshCounts();
                window.activity.refreshing = false;
            }
        }
    }
}
