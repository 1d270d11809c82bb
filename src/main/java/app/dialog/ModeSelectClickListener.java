/*
 * Click handler for a two-choice dialog: it dismisses the dialog, stores the chosen label in
 * AppConfig.defaultCount (扭蛋机 for mode 0, 兑换票 for any other mode) and refreshes the current desk's
 * detail through BstClient.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.callback.BstClient;
import app.dish.AppConfig;
import app.dish2.DataStore;
import com.jaltavio.emenupad.DishesApp;

public final class ModeSelectClickListener implements View.OnClickListener {
    public final int mode;

    public final DishesApp app;
    public final Context context;

    public ModeSelectClickListener(DishesApp app, Context context, int mode) {
        this.mode = mode;
        this.app = app;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.app.dialog.dismiss();
                // The label is stored before the refresh starts, and the context must be an
                // Activity for the cast.
                AppConfig.defaultCount = "扭蛋机";
                new BstClient((Activity) this.context).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 5, null);
                break;
            default:
                this.app.dialog.dismiss();
                AppConfig.defaultCount = "兑换票";
                new BstClient((Activity) this.context).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 5, null);
                break;
        }

    }
}
