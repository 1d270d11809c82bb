/*
 * Handles clicks on the buttons of dish rows and picks its behaviour from the action code fixed at
 * construction. Actions 0 to 4 work on a DishOrderAdapter and most of them first store the clicked
 * row in the adapter's selectedDish. They change the count of a state-101 dish, open a detail or
 * notify dialog, remove a row or ask for a reason, or cycle a serving mode. Any other action works
 * on a DishGridAdapter and opens an image dialog or the dish editor. Changes go both to the
 * adapter's items and to the current desk held by DataStore. Dialog listeners get this listener or
 * an OrderCallbackHandler built from it, so later callbacks can reach the same adapter, position
 * and action.
 */
package app.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.CustomRecord;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.view.DishesGridView;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.handlers.FoodImageDialog;
import app.dish.AppConfig;
import app.dish.DeskDishConfirmListener;
import app.dish.DialogActionClickListener;
import app.dish.DishOrderHelper;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * One listener per row button; action picks the behaviour and position indexes the adapter's
 * items. Actions 0 to 4 expect a DishOrderAdapter, any other value a DishGridAdapter.
 */
public final class DishItemClickListener implements View.OnClickListener {

    /**
     * Selects the branch of onClick, and so also which adapter subclass the cast in that branch
     * expects.
     */
    public final int action;
    public final BaseAdapter adapter;
    /**
     * Row index into the adapter's items; actions 0 to 3 check it against the list size, while
     * action 4 and the SUSHI branch index without a check.
     */
    public final int position;

    public DishItemClickListener(BaseAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // Lowers the count by one only while it is above 1, so this button never takes a
                // state-101 dish below 1; for example 2 becomes 1, and further clicks then change
                // nothing. Dishes in other states are left untouched.
                DishOrderAdapter a = (DishOrderAdapter) adapter;
                int pos = position;
                if (a.items.size() > pos) {
                    a.selectedDish = (DeskDishInfo) a.items.get(pos);
                    if (a.selectedDish.getmState() == 101 && a.selectedDish.getmCount() > 1) {
                        a.selectedDish.setmCount(a.selectedDish.getmCount() - 1);
                        a.notifyDataSetChanged();
                    }
                }
                break;
            }

            case 1: {
                // Raises the count by one with no upper limit, again only for state-101 dishes.
                DishOrderAdapter a = (DishOrderAdapter) adapter;
                int pos = position;
                if (a.items.size() > pos) {
                    a.selectedDish = (DeskDishInfo) a.items.get(pos);
                    if (a.selectedDish.getmState() == 101) {
                        a.selectedDish.setmCount(a.selectedDish.getmCount() + 1);
                        a.notifyDataSetChanged();
                    }
                }
                break;
            }

            case 2: {
                DishOrderAdapter a = (DishOrderAdapter) adapter;
                BaseActivity act = a.activity;
                int pos = position;
                if (a.items.size() > pos) {
                    a.selectedDish = (DeskDishInfo) a.items.get(pos);
                    if (a.selectedDish.getmState() == 101) {
                        // Uses the dish's ord as the index into the desk's dish list and falls
                        // back to the row position when ord is -1; for example row 3 with ord 7
                        // looks up entry 7, and row 3 with ord -1 looks up entry 3. The lookup
                        // reads the desk's list, not the adapter's items.
                        final int index = a.selectedDish.getOrd() == -1 ? pos : a.selectedDish.getOrd();

                        DishOrderHelper.getInstance();
                        OrderCallbackHandler cb = new OrderCallbackHandler(this, 0);
                        ArrayList<DeskDishInfo> dishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
                        if (dishes.size() > index) {
                            DeskDishInfo dish = (DeskDishInfo) dishes.get(index);
                            if (dish != null) {
                                // Package dishes get the package item dialog and other dishes a
                                // DishDetailDialog; both report through the same
                                // OrderCallbackHandler built with code 0.
                                if (dish.ismIsPackage()) {
                                    DishOrderHelper.showPackageItemDialog(act, index, dish, cb);
                                } else {
                                    DishDetailDialog dlg = new DishDetailDialog();
                                    dlg.callBack = cb;
                                    dlg.dishInfo = dish;
                                    dlg.show(act.getSupportFragmentManager(), "dialog_fragment");
                                }
                            }
                        }
                    } else {
                        DishOrderHelper.getInstance();
                        DeskDishInfo dish = a.selectedDish;
                        OrderCallbackHandler cb = new OrderCallbackHandler(this, 1);

                        @SuppressWarnings("unchecked")
                        ArrayList<CustomRecord> records = DataStore.getInstance().getCache().getPayments();
                        // For dishes not in state 101 the options are the names of cached records
                        // of type "03"; if none match, three fixed labels are offered instead.
                        ArrayList<String> list = new ArrayList<>();
                        for (CustomRecord r : records) {
                            if (r.type.equals("03")) {
                                list.add(r.name);
                            }
                        }
                        if (list.size() == 0) {
                            list.add("催菜");
                            list.add("整桌起");
                            list.add("停品计时");
                        }
                        // The confirm listener receives the same list, so it can map the tapped
                        // index back to its label, and a callback built with code 1.
                        new AlertDialog.Builder(act)
                                .setTitle(R.string.label_select_notify)
                                .setItems(list.toArray(new String[list.size()]),
                                        new DeskDishConfirmListener(act, dish, list, cb))
                                .setNegativeButton("取消", null)
                                .show();
                    }
                }
                break;
            }

            case 3: {
                DishOrderAdapter a = (DishOrderAdapter) adapter;
                BaseActivity act = a.activity;
                int pos = position;
                if (a.items.size() > pos) {
                    a.selectedDish = (DeskDishInfo) a.items.get(pos);
                    ArrayList<DeskDishInfo> dishes = a.items;
                    if (a.selectedDish.getmState() == 101) {
                        // Rows straight after a package row that are package dishes are removed by
                        // repeatedly deleting index pos+1, at most 100 times. Once a non-package
                        // row or the end of the list sits at pos+1, the remaining passes remove
                        // nothing. The package row itself goes next, and its dish id is removed
                        // from the menu repository.
                        if (a.selectedDish.ismIsPackage()) {
                            int i = 0;
                            while (i < 100) {
                                if (pos + 1 < dishes.size()) {
                                    DeskDishInfo d = (DeskDishInfo) dishes.get(pos + 1);
                                    if (d != null && d.ismIsPackageDish()) {
                                        dishes.remove(pos + 1);
                                    }
                                }
                                i++;
                            }
                            dishes.remove(pos);
                            FoodRepository repo = (FoodRepository) DataStore.getInstance().getMenu();
                            ((FoodListProvider) repo).removeDish(a.selectedDish.getmDishInfoId());
                        } else if (dishes.size() > pos) {
                            dishes.remove(pos);
                            DataStore.getInstance().getCurrentDesk().detail
                                    .getmDeskDishInfos().remove(a.selectedDish);
                        }
                        // Only plain dishes lower the desk's dish count by one; removing a package
                        // leaves the count as it was.
                        if (!a.selectedDish.ismIsPackage()) {
                            DataStore.getInstance().getCurrentDesk().detail
                                    .setmDishCount(
                                            DataStore.getInstance().getCurrentDesk()
                                                    .detail.getmDishCount() - 1);
                        }
                        // The desk's orders are saved after either kind of removal, before the
                        // list view is refreshed.
                        DataStore.getInstance().getCurrentDesk().detail
                                .saveOrders2disk();
                        a.notifyDataSetChanged();
                    } else {
                        // A package member dish that is not in state 101 is refused with a
                        // message, and nothing is removed.
                        if (a.selectedDish.ismIsPackageDish()) {
                            new AlertDialog.Builder(act)
                                    .setTitle("提示")
                                    .setMessage("此菜是套餐中的项，不能退菜。")
                                    .setPositiveButton("确定", null)
                                    .show();
                        } else {
                            // Other dishes need DataStore's loggedIn flag before the reason dialog
                            // opens; without it only a toast is shown.
                            if (DataStore.getInstance().loggedIn) {
                                @SuppressWarnings("unchecked")
                                ArrayList<CustomRecord> records = DataStore.getInstance().getCache().getPayments();
                                // Reason rows are records whose type is "01" or empty, and every
                                // cached record is offered if none match. They are kept on the
                                // adapter in the same order as arr, so a tapped index i names
                                // cachedRows.get(i).
                                a.cachedRows = new ArrayList<>();
                                for (CustomRecord r : records) {
                                    if (r.type.equals("01") || r.type.equals("")) {
                                        a.cachedRows.add(r);
                                    }
                                }
                                if (a.cachedRows.size() == 0) {
                                    a.cachedRows.addAll(records);
                                }
                                String[] arr = new String[a.cachedRows.size()];
                                for (int i = 0; i < a.cachedRows.size(); i++) {
                                    arr[i] = ((CustomRecord) a.cachedRows.get(i)).name;
                                }
                                new AlertDialog.Builder(act)
                                        .setTitle("请选择退菜原因")
                                        .setItems(arr, new DialogActionClickListener(16, this))
                                        .setNegativeButton("取消", null)
                                        .show();
                            } else {
                                ToastUtil.showToast(act, "请先登录服务员！");
                            }
                        }
                    }
                }
                break;
            }

            case 4: {
                DishOrderAdapter a = (DishOrderAdapter) adapter;
                DeskDishInfo dish = (DeskDishInfo) a.items.get(position);
                // Cycles a state-101 dish's serving mode from 0 to 1 to 4 and back to 0, showing
                // the matching drawable on the clicked button. Any other mode is left unchanged,
                // and drawable id 0 then clears the button background.
                if (dish.getmState() == 101) {
                    int drawableId = 0;
                    if (dish.getmServingMode() == 0) {
                        dish.setmServingMode(1);
                        drawableId = R.drawable.dish_state_jiaoqi;
                    } else if (dish.getmServingMode() == 1) {
                        dish.setmServingMode(4);
                        drawableId = R.drawable.dish_state_ji;
                    } else if (dish.getmServingMode() == 4) {
                        dish.setmServingMode(0);
                        drawableId = R.drawable.dish_state_jiqi;
                    }
                    ((Button) v).setBackgroundResource(drawableId);
                }
                break;
            }

            default: {
                DishGridAdapter fa = (DishGridAdapter) adapter;
                int pos = position;
                // The SUSHI app type shows the image dialog for the item at pos in this adapter,
                // with no bounds check.
                if (AppConfig.appType.contains("SUSHI")) {
                    Dialog dlg = new FoodImageDialog(
                            fa.activity, (FoodInfo) fa.items.get(pos));
                    dlg.setCancelable(true);
                    dlg.setOnDismissListener(new DismissListener(0));
                    dlg.show();
                } else {
                    // Other app types read the item from the grid view's own adapter rather than
                    // this one, and open the dish editor only when pos is in range.
                    DishesGridView gv = fa.gridView;
                    @SuppressWarnings("rawtypes")
                    ArrayList items = gv.adapter.items;
                    FoodInfo fi = null;
                    if (pos >= 0 && pos < items.size()) {
                        fi = (FoodInfo) items.get(pos);
                    }
                    if (fi != null) {
                        gv.activity.startDishEditor(pos, fi.getId());
                    }
                }
                break;
            }
        }
    }
}
