/*
 * A click listener whose int mode selects one of six behaviours over an untyped owner and payload.
 * Mode 0 opens a picker inside a BaseInputDialog, and mode 1 opens the function menu of the
 * ordered-dishes screen. Mode 2 switches a PayQrDialog into polling, mode 3 highlights a category
 * group in a CategoryListAdapter, and mode 4 opens a numeric keypad for a DishOrderAdapter. Any
 * other mode opens a login dialog for the sushi main screen. The owner and payload must match the
 * casts of the chosen mode.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.SushiMainActivity;

import app.dish.DialogActionClickListener;
import app.dish2.DataStore;
import app.ui.order.CallbackDispatcher;
import app.ui.order.CategoryGroup;
import app.ui.order.CategoryListAdapter;
import app.ui.order.DishOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public final class OrderActionListener2 implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    /**
     * Not final because mode 1 replaces it with the label array it shows.
     */
    public Object payload;

    public OrderActionListener2(int mode, Object owner, Object payload) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * This constructor always selects mode 1 with no payload yet.
     */
    public OrderActionListener2(OrderedDishesActivity activity) {
        this.mode = 1;
        this.owner = activity;
        this.payload = null;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                android.content.DialogInterface.OnClickListener listener;
                // The payload is a list of MultiMenuItem. Names are copied in list order, so a
                // chosen item's index is also its position in the list, which the click handler
                // can reach through this listener's payload.
                List items = (List) payload;
                String[] names = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    names[i] = ((MultiMenuItem) items.get(i)).name;
                }
                BaseInputDialog dialog = (BaseInputDialog) owner;
                listener = new DialogActionClickListener(8, this);
                // The dialog uses the owning dialog's context. The negative button has no
                // listener, so it only closes the list.
                new AlertDialog.Builder(dialog.context)
                    .setTitle("\u8bf7\u9009\u62e9\u83dc\u8c31")
                    .setItems(names, (android.content.DialogInterface.OnClickListener) listener)
                    .setNegativeButton("\u53d6\u6d88", null)
                    .show();
                break;
            }
            case 1: {
                ArrayList<DeskDishInfo> dishInfos = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
                // The deleted-dish count selects the label set. With 0 there are nine labels and
                // the third label is fixed text. Otherwise there are ten labels, the count appears
                // in brackets in the third label, and an extra tenth entry is added. isReady
                // switches only the eighth label's text, so the first nine positions keep the same
                // meaning in all four arrays.
                int deleteCount = DataStore.getInstance().getCurrentDesk().detail.sizeofDeleteDishs();
                if (deleteCount == 0) {
                    if (DataStore.getInstance().isReady) {
                        payload = new String[]{"\u7ed3\u8d26\u4ed8\u6b3e", "\u67e5\u770b\u6cbd\u6e05\u5217\u8868", "\u8fd8\u539f\u5df2\u5220\u9664\u5217\u88680\u9053\u83dc", "\u590d\u5236\u83dc\u5355", "\u9ecf\u8d34\u83dc\u5355", "\u5212\u83dc", "\u5e76\u53f0", "\u5173\u95ed\u79bb\u7ebf\u6a21\u5f0f", "\u6253\u6298"};
                    } else {
                        payload = new String[]{"\u7ed3\u8d26\u4ed8\u6b3e", "\u67e5\u770b\u6cbd\u6e05\u5217\u8868", "\u8fd8\u539f\u5df2\u5220\u9664\u5217\u88680\u9053\u83dc", "\u590d\u5236\u83dc\u5355", "\u9ecf\u8d34\u83dc\u5355", "\u5212\u83dc", "\u5e76\u53f0", "\u4f7f\u7528\u79bb\u7ebf\u6a21\u5f0f", "\u6253\u6298"};
                    }
                } else {
                    if (DataStore.getInstance().isReady) {
                        payload = new String[]{"\u7ed3\u8d26\u4ed8\u6b3e", "\u67e5\u770b\u6cbd\u6e05\u5217\u8868", "\u8fd8\u539f\u5df2\u5220\u9664\u5217\u8868[" + deleteCount + "]\u9053\u83dc", "\u590d\u5236\u83dc\u5355", "\u9ecf\u8d34\u83dc\u5355", "\u5212\u83dc", "\u5e76\u53f0", "\u5173\u95ed\u79bb\u7ebf\u6a21\u5f0f", "\u6253\u6298", "\u9884\u5b9a\u5bfc\u5165"};
                    } else {
                        payload = new String[]{"\u7ed3\u8d26\u4ed8\u6b3e", "\u67e5\u770b\u6cbd\u6e05\u5217\u8868", "\u8fd8\u539f\u5df2\u5220\u9664\u5217\u8868[" + deleteCount + "]\u9053\u83dc", "\u590d\u5236\u83dc\u5355", "\u9ecf\u8d34\u83dc\u5355", "\u5212\u83dc", "\u5e76\u53f0", "\u4f7f\u7528\u79bb\u7ebf\u6a21\u5f0f", "\u6253\u6298", "\u9884\u5b9a\u5bfc\u5165"};
                    }
                }
                // Receives this listener, whose payload now holds the labels being shown, and the
                // desk's dish list.
                DialogButtonListener clickListener = new DialogButtonListener(6, this, dishInfos);
                new AlertDialog.Builder((OrderedDishesActivity) owner)
                    .setTitle("\u8bf7\u9009\u62e9\u60a8\u9700\u8981\u7684\u529f\u80fd")
                    .setItems((String[]) payload, clickListener)
                    .setNegativeButton(R.string.cancel_button_label, null)
                    .show();
                break;
            }
            case 2: {
                PayQrDialog dialog2 = (PayQrDialog) owner;
                Button btn = (Button) payload;
                // Sets the dialog's polling flag and relabels the button that was clicked.
                dialog2.polling = true;
                btn.setText("\u53d6\u6d88\u652f\u4ed8...");
                break;
            }
            case 3: {
                TextView tv = (TextView) payload;
                // The clicked group's index comes from its Integer tag. Every group view is reset
                // to the unselected look first, and then only the clicked one gets the selected
                // text colour.
                int selectedGroup = ((Integer) tv.getTag()).intValue();
                CategoryListAdapter adapter = (CategoryListAdapter) owner;
                adapter.getGroup(selectedGroup);
                for (TextView x : (ArrayList<TextView>) adapter.groupViews) {
                    x.setBackgroundResource(CategoryListAdapter.unselectedGroupBg);
                    x.setTextColor(adapter.unselectedTextColor);
                }
                tv.setTextColor(adapter.selectedTextColor);
                // These are static, so the selection is shared by every CategoryListAdapter
                // instance, and the child index always resets to 0.
                CategoryListAdapter.selectedGroup = selectedGroup;
                CategoryListAdapter.selectedChild = 0;
                // A group with no children shows the selected background itself. Otherwise the
                // group keeps the unselected background and the child whose tag is 0 is
                // highlighted instead.
                if (((CategoryGroup) adapter.groups.get(selectedGroup)).children.size() == 0) {
                    tv.setBackgroundResource(CategoryListAdapter.selectedGroupBg);
                } else {
                    for (TextView child : (ArrayList<TextView>) adapter.childViews) {
                        if (((Integer) child.getTag()).intValue() == CategoryListAdapter.selectedChild) {
                            child.setBackgroundResource(CategoryListAdapter.selectedChildBg);
                            child.setTextColor(adapter.selectedTextColor);
                        } else {
                            child.setBackgroundResource(CategoryListAdapter.unselectedChildBg);
                            child.setTextColor(adapter.unselectedTextColor);
                        }
                    }
                }
                // The listener is told about the group with child 0, matching the reset above.
                adapter.listener.onCategorySelected(selectedGroup, 0, false);
                break;
            }
            case 4: {
                // Code 29 links the keypad's result to this listener, and the keypad is created on
                // the adapter's activity.
                ResultCallback cb = new ResultCallback(29, this);
                Dialog d = new NumberEnterDialog(((DishOrderAdapter) owner).activity, cb);
                d.setContentView(R.layout.number_enter);
                d.show();
                break;
            }
            default: {
                DeskOrderManager dom = DeskOrderManager.getInstance();
                SushiMainActivity activity = (SushiMainActivity) owner;
                DataStore.getInstance().getCurrentDesk();
                CallbackDispatcher dispatcher = new CallbackDispatcher(15, this);
                // The login dialog gets a CallbackDispatcher with code 15 that refers back to this
                // listener.
                DeskOrderManager.showLoginDialog(activity, dispatcher);
                break;
            }
        }
    }
}
