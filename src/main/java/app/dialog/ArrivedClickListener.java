/*
 * Handles a click on the application dialog: it always dismisses the dialog, and only when its
 * stored text contains 到达 does it refresh the current desk's detail through BstClient and reload
 * the menu if the activity held in DishesApp.activityRef is a SushiMainActivity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.callback.BstClient;
import app.dish2.DataStore;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.custom.SushiMainActivity;

public final class ArrivedClickListener implements View.OnClickListener {

    public final Context context;

    public final String text;

    public final DishesApp app;

    public ArrivedClickListener(DishesApp app, String str, Context context) {
        this.app = app;
        this.text = str;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        this.app.dialog.dismiss();
        if (this.text.contains("到达")) {
            // The context is cast to Activity for BstClient, so it must be an Activity or this
            // throws ClassCastException.
            new BstClient((Activity) this.context).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 5, null);
            if (DishesApp.activityRef.get() instanceof SushiMainActivity) {
                ((SushiMainActivity) DishesApp.activityRef.get()).reloadMenu();
            }
        }
    }
}
