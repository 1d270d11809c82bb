/*
 * Runs one dish-related UI action chosen by actionType, where payload carries what the action
 * needs and its class depends on the type. Types 0 to 2 open dialogs for an activity reached
 * through the payload. Any other type lists the current desk's active dishes in a selection dialog
 * and fills the activity's dishList in the same order, so a picked row's position also indexes
 * dishList.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dialog.BaseTask;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;

import java.util.ArrayList;
import java.util.List;

public final class DishActionTask extends BaseTask {
    /**
     * 0, 1 and 2 pick fixed dialogs, and every other value builds the dish list; a payload of the
     * wrong class makes the cast throw ClassCastException.
     */
    public final int actionType;
    public final Object payload;

    public DishActionTask(int type, Object data) {
        this.actionType = type;
        this.payload = data;
    }

    @Override
    public final void runAction() {
        final Activity owner;
        final ArrayList relatedDialogs;
        switch (this.actionType) {
            case 0:
                owner = ((DaoruClickListener) this.payload).activity;
                new SelectionDialog(owner).show();
                owner.showDialog(0);
                return;
            case 1:
                // The activity sits two owners deep: the payload's owner is an
                // OrderActionListener2, whose owner is the activity.
                OrderedDishesActivity docking = ((OrderedDishesActivity) ((OrderActionListener2) ((DialogButtonListener) this.payload).owner).owner);
                DeskActionDialog leaveDialog = new DeskActionDialog(this, docking, 3);
                leaveDialog.show();
                return;

            case 2:
                OrderedDishesActivity eraseActivity = ((OrderActionListener)this.payload).activity;
                DeskActionDialog eraseDialog = new DeskActionDialog(this, eraseActivity, 6);
                eraseDialog.show();
                return;
            default:
                final List deskDishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
                relatedDialogs = new ArrayList();
                final OrderedDishesActivity activity = ((OrderActionListener)this.payload).activity;
                activity.dishList = new ArrayList();
                int index = 0;
                for (final DeskDishInfo deskDishInfo : (List<DeskDishInfo>) deskDishes) {
                    // Skips dishes whose state is 101, 102, 4 or 5, and any with a count of zero
                    // or less.
                    if (deskDishInfo.getmState() != 101 && deskDishInfo.getmState() != 102 && deskDishInfo.getmState() != 4 && deskDishInfo.getmState() != 5 && !(deskDishInfo.getmCount() <= 0.0f)) {
                        // index counts every kept dish, package ones too, so a plain, a package
                        // and a plain dish give rows numbered 1, then the '-- ' row, then 3.
                        ++index;
                        if (deskDishInfo.ismIsPackageDish()) {
                            activity.dishList.add(deskDishInfo);
                            relatedDialogs.add("-- " + deskDishInfo.getmDishInfoName() + "\t\t\t" + deskDishInfo.getmFlavorNames() + "\t\t\t\t\t" + deskDishInfo.getmCount() + "\u4efd\t\t\t" + deskDishInfo.getAllPrice() + AppConfig.currencyUnit);
                        }
                        else {
                            relatedDialogs.add(index + "\u3001" + deskDishInfo.getmDishInfoName() + "\t\t\t" + deskDishInfo.getmFlavorNames() + "\t\t\t\t\t" + deskDishInfo.getmCount() + "\u4efd\t\t\t" + deskDishInfo.getAllPrice() + AppConfig.currencyUnit);
                            activity.dishList.add(deskDishInfo);
                        }
                    }
                }
                // Each row is the name, flavor names, count and total price with the currency
                // unit, tab-separated. A tapped row goes to DialogButtonListener mode 7 with this
                // task and the row strings; the negative button has no listener, so it only closes
                // the dialog.
                new AlertDialog.Builder(((OrderActionListener)this.payload).activity).setTitle(R.string.label_select_dish).setItems((CharSequence[]) relatedDialogs.toArray(new String[relatedDialogs.size()]), new DialogButtonListener(7, this, relatedDialogs)).setNegativeButton("取消", (DialogInterface.OnClickListener)null).show();
        }
    }
}
