/*
 * Commits the component dishes chosen for a set meal into a desk's order list when the confirm
 * button of a SetMealNextDialog is pressed. Mode 0 adds a new set meal, appending it and its
 * components to the desk held by the PackageDishClickListener's owner. Any other mode rewrites a
 * set meal already ordered on the current desk and replaces the components that follow it. Both
 * modes turn every group of the dialog's dishList into a copied package dish and fold surcharges
 * into the set meal price. Both then notify the listener's callback, save the orders to disk and
 * close both dialogs.
 */
package app.dish;

import android.view.View;

import app.dish2.DataStore;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.SetMealItem;

import java.util.ArrayList;
import java.util.List;

public final class DishOrderClickListener implements View.OnClickListener {
    public final int mode;
    public final View.OnClickListener listener;
    public final SetMealNextDialog holder;

    public DishOrderClickListener(View.OnClickListener listener, SetMealNextDialog holder, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                PackageDishClickListener listener = (PackageDishClickListener) this.listener;
                DishOrderHelper helper = listener.owner;
                DeskInfo current = helper.desk;
                DeskDetailInfo deskDetailInfo = current.detail;
                ArrayList<DeskDishInfo> mDeskDishInfos = deskDetailInfo.getmDeskDishInfos();
                DeskDishInfo deskDishInfo = listener.deskDish;
                // The set meal goes in first, so the component dishes appended in the loop below
                // sit directly after it.
                mDeskDishInfos.add(deskDishInfo);

                SetMealEditDialog dialog = listener.adapter;
                deskDishInfo.setMpdifyUseSetMealInfo(dialog.selectedItems);

                ArrayList<DeskDishInfo> list = new ArrayList<DeskDishInfo>();

                SetMealNextDialog dialog2 = holder;
                List<SetMealItem> dishList = dialog2.dishList;
                deskDishInfo.setmZixuanAdd(dishList);

                for (int index = 0; index < dishList.size(); index++) {
                    int selectedIndex = dishList.get(index).selectedIndex;

                    // a group with a single dish always uses that dish
                    if (dishList.get(index).dishes.size() == 1) {
                        selectedIndex = 0;
                    }

                    // Each component is a copy, so the dialog's template dish never enters the
                    // order list. Its count is scaled by the set meal count: 2 portions in a group
                    // times 3 set meals gives 6.
                    DeskDishInfo deskDishInfo2 = new DeskDishInfo((DeskDishInfo) dishList.get(index).dishes.get(selectedIndex));
                    float amount = deskDishInfo2.getmCount();
                    deskDishInfo2.setmCount(amount * deskDishInfo.getmCount());
                    deskDishInfo2.setmIsPackageDish(true);

                    deskDetailInfo.getmDeskDishInfos().add(deskDishInfo2);

                    deskDishInfo2.getAllPrice();

                    // A positive surcharge on the chosen component is added to the set meal's own
                    // price, so the parent line carries the extra cost.
                    if (deskDishInfo2.getZfPrice() > 0) {
                        float mPrice = deskDishInfo.getmPrice();
                        deskDishInfo.setmPrice(mPrice + deskDishInfo2.getZfPrice());
                    }

                    ((DeskDishInfo) dishList.get(index).dishes.get(selectedIndex)).setmAddAmt(0F);
                }

                int totalCount = deskDetailInfo.getmDishCount();
                // The desk's dish count grows by one for each set meal, not for each component.
                deskDetailInfo.setmDishCount(totalCount + 1);
                deskDishInfo.setmFlavorIds("");

                // Flavors and surcharge of the set meal are reset after the loop, because the
                // component surcharges are already in its price.
                deskDishInfo.setZfPrice(0F);

                if (dialog2.sendPending) {
                    helper.desk.getClass();
                }

                listener.callback.onSuccess(deskDishInfo);
                dialog2.dismiss();
                deskDetailInfo.saveOrders2disk();
                dialog.dismiss();
                return;
            }
            default: {
                DeskInfo current2 = DataStore.getInstance().getCurrentDesk();
                DeskDetailInfo detailInfo2 = current2.detail;
                List<DeskDishInfo> mDeskDishInfos2 = detailInfo2.getmDeskDishInfos();
                DishCountClickListener listener2 = (DishCountClickListener) this.listener;
                int selectedIndex = listener2.index;
                DeskDishInfo deskDishInfo3 = listener2.deskDish;
                SetMealNextDialog dialog2 = holder;
                String countStr = dialog2.countText.getText().toString();
                // The new count is read straight from the dialog's text. A non-numeric entry makes
                // Float.parseFloat throw NumberFormatException, which nothing here catches.
                float amount = Float.parseFloat(countStr);
                deskDishInfo3.setmCount(amount);

                ArrayList<DeskDishInfo> list2 = new ArrayList<DeskDishInfo>();
                List<SetMealItem> dishList2 = dialog2.dishList;

                // drop the package dishes that follow the edited set meal, and the surcharges
                // they folded into its price
                for (int index2 = 0; index2 < 100; index2++) {
                    // Each pass looks only at the entry right after the set meal, so consecutive
                    // package dishes are removed one per pass, up to 100. Once a non-package entry
                    // or the end of the list follows, the remaining passes change nothing.
                    if (selectedIndex + 1 < mDeskDishInfos2.size()) {
                        DeskDishInfo deskDishInfo5 = mDeskDishInfos2.get(selectedIndex + 1);
                        if (deskDishInfo5 != null && deskDishInfo5.ismIsPackageDish()) {
                            if (deskDishInfo5.getZfPrice() > 0) {
                                deskDishInfo3.setmPrice(deskDishInfo3.getmPrice() - deskDishInfo5.getZfPrice());
                            }
                            mDeskDishInfos2.remove(selectedIndex + 1);
                        }
                    }
                }

                for (int i = 0; i < dishList2.size(); i++) {
                    int selectedIndex2 = dishList2.get(i).selectedIndex;

                    if (dishList2.get(i).dishes.size() == 1) {
                        selectedIndex2 = 0;
                    }

                    DeskDishInfo deskDishInfo7 = new DeskDishInfo((DeskDishInfo) dishList2.get(i).dishes.get(selectedIndex2));
                    float amount2 = deskDishInfo7.getmCount();
                    deskDishInfo7.setmCount(amount2 * deskDishInfo3.getmCount());
                    deskDishInfo7.setmIsPackageDish(true);

                    // Inserting at selectedIndex + i + 1 keeps the new components directly after
                    // the set meal and in group order. With the set meal at 4 and three groups,
                    // they land at 5, 6 and 7.
                    detailInfo2.getmDeskDishInfos().add(selectedIndex + i + 1, deskDishInfo7);

                    deskDishInfo7.getAllPrice();

                    if (deskDishInfo7.getZfPrice() > 0) {
                        float mPrice3 = deskDishInfo3.getmPrice();
                        deskDishInfo3.setmPrice(mPrice3 + deskDishInfo7.getZfPrice());
                    }

                    ((DeskDishInfo) dishList2.get(i).dishes.get(selectedIndex2)).setmAddAmt(0F);
                }

                deskDishInfo3.setmFlavorIds("");

                deskDishInfo3.setZfPrice(0F);

                listener2.callback.onSuccess(deskDishInfo3);

                dialog2.dismiss();
                detailInfo2.saveOrders2disk();
                listener2.adapter.dismiss();
            }
        }
    }
}
