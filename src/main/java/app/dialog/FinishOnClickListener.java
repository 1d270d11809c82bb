/*
 * Handles the confirm button of DeskOrderManager's alert. It dismisses the dialog, then closes
 * either the ordered-dishes screen or every stacked activity above the first one, depending on
 * finishActivity, the context type and AppConfig.sendClose. After closing, unless AppConfig.flagT
 * is set, it resets the current desk and empties the dish list of the desk that getCurrentDesk
 * then returns.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.OrderedDishesActivity;

import app.dish.AppConfig;
import app.dish2.DataStore;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
        public final boolean finishActivity;
        public final Context context;

        public FinishOnClickListener(Context context, boolean finishActivity) {
            this.finishActivity = finishActivity;
            this.context = context;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i2) {
            dialogInterface.dismiss();
            // If finishActivity is true but the context is not an OrderedDishesActivity, control
            // falls to the sendClose branch. When neither branch applies, the click only dismisses
            // the dialog.
            if (finishActivity && context instanceof OrderedDishesActivity) {
                ((OrderedDishesActivity) context).finish();
                // The desk is reset only after the activity's finish call, and only when flagT is
                // off.
                if (!AppConfig.flagT) {
                    DataStore.getInstance().setCurrentDesk(null);
                    DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().clear();
                }

            } else if (AppConfig.sendClose) {
                // Finish every activity above the first one
                for (int i3 = 1; i3 < DishesApp.activityStack.size(); i3++) {
                        ((Activity) DishesApp.activityStack.get(i3)).finish();
                }
                // Same reset as the first branch; with flagT set, the desk and its dishes stay as
                // they are.
                if (!AppConfig.flagT) {
                    DataStore.getInstance().setCurrentDesk(null);
                    DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().clear();
                }
            }
        }
    }
