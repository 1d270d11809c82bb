/*
 * Handles a tap in one of several search result lists, with the kind code chosen at construction
 * saying which list and how the target object is read. Kind 0 adds a found dish to a set meal
 * editor, and kind 1 imports a reservation into the current desk and opens the reservation screen.
 * Kind 2 ticks a flavour in the flavour picker, and any other kind fills the desk name in the desk
 * picker. Kinds other than 1 end by closing the search popup.
 */
package app.dish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ReservInfo;
import com.jaltavio.emenulib.vo.SetMealItem;
import com.jaltavio.emenupad.DaoruActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.ReserveActivity;

import app.dialog.DaoruClickListener;
import app.dialog.DeskSelectDialog2;
import app.dialog.FlavorSelectDialog;
import app.dialog.SearchTextWatcher2;
import app.dish2.DataStore;
import desk.client.DeskServiceClient;

import java.util.ArrayList;
import java.util.List;

public final class DishSearchItemListener implements AdapterView.OnItemClickListener {

    public final int kind;
    /**
     * Its type depends on kind: a DishSearchTextWatcher for 0, a DaoruClickListener for 1 and a
     * SearchTextWatcher2 otherwise.
     */
    public final Object target;

    public DishSearchItemListener(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long idx) {
        switch (kind) {
            case 0: {
                DishSearchTextWatcher dishSearchTextWatcher = (DishSearchTextWatcher) target;
                SetMealEditDialog taocanEditDialog = dishSearchTextWatcher.owner;
                ArrayList selected = new ArrayList();
                // The position indexes the editor's current search results, so the list shown must
                // come from the same search.
                DeskDishInfo dish = new DeskDishInfo((FoodInfo) taocanEditDialog.searchResults.get(position));

                // A set meal cannot be a member of a set meal; the alert is shown and the popup
                // below still closes.
                if (dish.ismIsPackage()) {
                    new AlertDialog.Builder(taocanEditDialog.context).setTitle("提示").setMessage("套餐明细不能添加套餐").setPositiveButton("确定", null).show();
                } else {
                    selected.add(dish);
                    // In multi-select mode each pick becomes its own new set meal item under the
                    // edited dish id, confirmed by an alert; otherwise it replaces the dishes of
                    // the selected item, when that index is valid, and becomes its choice.
                    dish.setmIsPackageDish(true);
                    if (dishSearchTextWatcher.multiSelect) {
                        SetMealItem setMealItem = new SetMealItem(taocanEditDialog.dishInfo.getmDishInfoId(), selected);
                        taocanEditDialog.selectedItems.add(setMealItem);
                        new AlertDialog.Builder(taocanEditDialog.context).setTitle("提示").setMessage("已添加菜品:" + dish.getmDishInfoName()).setPositiveButton("确定", null).show();
                    } else if (taocanEditDialog.selectedIndex >= 0 && taocanEditDialog.selectedItems.size() > taocanEditDialog.selectedIndex) {
                        SetMealItem selectedItem = (SetMealItem) taocanEditDialog.selectedItems.get(taocanEditDialog.selectedIndex);
                        selectedItem.dishes = selected;
                        if (selected.size() > 0)
                            selectedItem.selectedIndex = 0;
                    }
                }
                // 清除搜索
                Dialog searchDialog = taocanEditDialog.searchDialog;
                // Closing the popup refreshes both of the editor's lists and clears the search
                // labels.
                if (searchDialog != null) {
                    searchDialog.dismiss();
                    taocanEditDialog.replaceAdapter.notifyDataSetChanged();
                    taocanEditDialog.selectedAdapter.notifyDataSetChanged();

                    taocanEditDialog.searchNames = new String[0];
                }
                return;
            }
            case 1: {
                DaoruActivity daoruActivity = ((DaoruClickListener) target).activity;
                List tmpReserveInfos = new ArrayList<>();
                // The clicked position indexes this new result list, so it must match the list
                // shown; the guest count is parsed as an integer, so a non-numeric value throws.
                try {
                    // Runs the reservation query again for the entered text, on the click thread.
                    // If the query fails, the click is ignored.
                    tmpReserveInfos = DeskServiceClient.getInstance().queryReservations(daoruActivity.daoru_ET.getText().toString());
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                    return;
                }

                // The reservation's consume id, guest count, times and name replace those on the
                // current desk before the reservation screen opens in import mode.
                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                currentDesk.detail.setmConsumeId(((ReservInfo) tmpReserveInfos.get(position)).id);
                currentDesk.detail.setmClientNum(Integer.parseInt(((ReservInfo) tmpReserveInfos.get(position)).clientNum));
                currentDesk.detail.setmOrderTime(((ReservInfo) tmpReserveInfos.get(position)).orderTime);
                currentDesk.detail.setmBeginTime(((ReservInfo) tmpReserveInfos.get(position)).beginTime);
                currentDesk.detail.setmResName(((ReservInfo) tmpReserveInfos.get(position)).resName);
                Intent startIntent = new Intent(daoruActivity, ReserveActivity.class);
                startIntent.putExtra("deskName", DataStore.getInstance().getCurrentDesk().code);
                startIntent.putExtra("isYuDingDaoru", true);
                daoruActivity.startActivity(startIntent);
                return;
            }
            case 2: {
                SearchTextWatcher2 searchTextWatcher = (SearchTextWatcher2) target;
                FlavorSelectDialog dialog = (FlavorSelectDialog) searchTextWatcher.owner;

                // The position indexes the dialog's filtered list, and that flavour object is
                // ticked in place.
                FlavorInfo flavorInfo = (FlavorInfo) dialog.extraList.get(position);
                flavorInfo.setSelected(true);

                // Page 0 has no buttons to redraw. Pages hold 20 flavours and count from 1, so
                // button k on page 2 shows flavour 20 + k and gets the selected or unselected
                // background to match.
                if (dialog.pageIndex != 0) {
                    for (int k = 0; k < dialog.flavorButtons.length && k < dialog.currentDishes.size(); k++) {
                        if ((dialog.pageIndex - 1) * 20 + k < dialog.currentDishes.size()) {
                            if (((FlavorInfo) dialog.currentDishes.get((dialog.pageIndex - 1) * 20 + k)).isSelected()) {
                                dialog.flavorButtons[k].setBackgroundResource(R.drawable.blue_inverse);
                            } else {
                                dialog.flavorButtons[k].setBackgroundResource(R.drawable.biankuang_brown);
                            }
                        }
                    }
                }

                dialog.emptyStringArray = new String[0];
                AlertDialog alertDialog = (AlertDialog) searchTextWatcher.dialog;
                alertDialog.dismiss();
                return;
            }
            default: {
                // The desk picker is reached through the button handler that owns the watcher; the
                // chosen desk's code goes into its name field and its search labels are cleared.
                SearchTextWatcher2 searchTextWatcher = (SearchTextWatcher2) target;
                DeskSelectDialog2 d2 = (DeskSelectDialog2) ((ButtonClickHandler) searchTextWatcher.owner).target;
                String[] oldNames = d2.deskNames;

                d2.deskNameField.setText(((DeskInfo) d2.deskList.get(position)).code);
                d2 = (DeskSelectDialog2) ((ButtonClickHandler) searchTextWatcher.owner).target;
                d2.deskNames = new String[0];
                AlertDialog alertDialog = (AlertDialog) searchTextWatcher.dialog;
                alertDialog.dismiss();
            }
        }
    }
}
