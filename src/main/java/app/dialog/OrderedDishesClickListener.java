/*
 * Handles the ordered-dishes screen's buttons by action code. Action 0 toggles the 冷上热等 tag on
 * every state-101 dish and on the order's custom flavor text, saves the order to disk and
 * refreshes the list. Action 1 enters preorder mode, asking for a desk through DeskActionDialog
 * when the current desk has no code. Any other code offers the keys of DataStore.codeToId as a
 * meal-period choice.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;

import app.dish.AppConfig;
import app.dish.ChoiceItemClickListener;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;

import java.util.HashMap;

public final class OrderedDishesClickListener implements View.OnClickListener {
        public final OrderedDishesActivity activity;
        public final int action;

        public OrderedDishesClickListener(OrderedDishesActivity activity, int action) {
            this.action = action;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            int actionid = action;
            if (actionid == 0) {
                int i2 = OrderedDishesActivity.DEFAULT_STATE;
                DishOrderHelper.getInstance();
                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                DeskDetailInfo deskDetail = currentDesk.detail;
                // Toggles the "冷上热等" flavor on all new dishes and on the order's custom flavor
                boolean allMarked = true;
                // First pass: each state-101 dish lacking the tag gets it appended, and any such
                // dish clears allMarked. Dishes in other states are left alone.
                for (DeskDishInfo dishInfo : deskDetail.getmDeskDishInfos()) {
                    if (dishInfo.getmState() != 101) {
                        continue;
                    }
                    // Flavors are comma-separated and matched as whole tokens. An empty flavor
                    // string becomes just the tag, with no leading comma.
                    String[] flavorIds = dishInfo.getmFlavorIds().split(",");
                    boolean marked = false;
                    for (int i3 = 0; i3 < flavorIds.length; i3++) {
                        if (!flavorIds[i3].equals("") && flavorIds[i3].equals("冷上热等")) {
                            marked = true;
                        }
                    }
                    if (!marked) {
                        if (dishInfo.getmFlavorIds().equals("")) {
                            dishInfo.setmFlavorIds("冷上热等");
                        } else {
                            dishInfo.setmFlavorIds(dishInfo.getmFlavorIds() + ",冷上热等");
                        }
                        allMarked = false;
                    }
                }
                // The tag is removed only if every state-101 dish already had it, which includes
                // the case of no state-101 dishes. Example: flavors "A" and "冷上热等" become "A,冷上热等"
                // and "冷上热等" on one click, then "A" and "" on the next.
                if (allMarked) {
                    for (DeskDishInfo dishInfo : deskDetail.getmDeskDishInfos()) {
                        if (dishInfo.getmState() != 101) {
                            continue;
                        }
                        dishInfo.setmFlavorIds(dishInfo.getmFlavorIds().replaceAll(",冷上热等", "")
                            .replaceAll("冷上热等", ""));
                    }
                    // ",冷上热等" is removed before the bare tag, so a tag that follows other flavors
                    // takes its separator with it.
                    deskDetail.setmCustomKouw(deskDetail.getmCustomKouw().replaceAll(",冷上热等", "")
                        .replaceAll("冷上热等", ""));
                } else if (!deskDetail.getmCustomKouw().contains("冷上热等")) {
                    if (deskDetail.getmCustomKouw().equals("")) {
                        deskDetail.setmCustomKouw("冷上热等");
                    } else {
                        deskDetail.setmCustomKouw(deskDetail.getmCustomKouw() + ",冷上热等");
                    }
                }
                // The change is saved before the list redraws.
                deskDetail.saveOrders2disk();
                activity.refreshList();
            } else if (actionid == 1) {
                int i3 = OrderedDishesActivity.DEFAULT_STATE;
                // Preorder mode is set before the branch, so it stays on even when the desk dialog
                // opens instead of saving.
                AppConfig.preOrderMode = true;
                if (activity.currentDesk.code.equals("")) {
                    DeskActionDialog dialog = new DeskActionDialog(activity, activity, 4);
                    dialog.show();
                    return;
                }
                activity.savePreOrder();
            } else {
                int i5 = OrderedDishesActivity.DEFAULT_STATE;
                HashMap<String, ?> codeToName = DataStore.getInstance().codeToId;
                // HashMap key order is unspecified, so the same array goes to
                // ChoiceItemClickListener, which maps the chosen index back to its key.
                String[] options = codeToName.keySet().toArray(new String[codeToName.size()]);
                new AlertDialog.Builder(activity).setTitle("请选择餐别").
                    setItems(options, new ChoiceItemClickListener(activity, options, 1)).
                    setPositiveButton("取消", null).show();
            }
        }
    }
