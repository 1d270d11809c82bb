/*
 * Handles the buttons of TairyoDesksActivity, with the branch chosen by actionId. Cases 0 to 5
 * reload the desk list, and all but case 0 first set stateFilter to a fixed state code. Cases 6 to
 * 9 open other screens and leave this one running. Case 10 simply closes. Any other value closes
 * with result code 1001.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.jaltavio.emenupad.custom.SushiSuspendDishActivity;
import com.jaltavio.emenupad.custom.SushiWasteActivity;
import com.jaltavio.emenupad.custom.TairyoDesksActivity;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.jaltavio.emenupad.custom.TairyoStockActivity;

public final class TairyoDesksClickListener implements View.OnClickListener {
    public final int actionId;
    public final TairyoDesksActivity activity;

    public TairyoDesksClickListener(TairyoDesksActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // Reloads with whatever stateFilter was last set, so the current filter stays in
                // effect.
                activity.refreshDesks();
                break;
            case 1:
                activity.stateFilter = "1";
                activity.refreshDesks();
                break;
            case 2:
                activity.stateFilter = "6";
                activity.refreshDesks();
                break;
            case 3:
                // The filter is a string, so "68" is passed as it is to refreshDesks.
                activity.stateFilter = "68";
                activity.refreshDesks();
                break;
            case 4:
                activity.stateFilter = "5";
                activity.refreshDesks();
                break;
            case 5:
                activity.stateFilter = "7";
                activity.refreshDesks();
                break;
            case 6:
                activity.startActivity(new Intent(activity, TairyoMonitorActivity.class));
                break;
            case 7:
                activity.startActivity(new Intent(activity, TairyoStockActivity.class));
                break;
            case 8:
                activity.startActivity(new Intent(activity, SushiWasteActivity.class));
                break;
            case 9:
                activity.startActivity(new Intent(activity, SushiSuspendDishActivity.class));
                break;
            case 10:
                activity.finish();
                break;
            default:
                Intent intent = new Intent();
                int defaultIndex = TairyoDesksActivity.DEFAULT_INDEX;
                // The result intent carries no extras; the caller only gets the code 1001.
                activity.setResult(1001, intent);
                activity.finish();
                break;
        }
    }
}
