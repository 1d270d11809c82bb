/*
 * Receives the results of desk-server requests and dialogs and applies them, with mode deciding
 * what the payload means and how owner and data are cast. Mode 0 rebuilds a desk's orders from a
 * JSON list for a PlanListDialog, and mode 1 merges a refreshed desk detail into the desk of a
 * DeskOpenAction. Mode 2 may print after a desk is opened, mode 3 applies flavor choices in a
 * DishDetailDialog, and any other mode fixes a set-meal dish count. Modes 1 and 2 finish the
 * ObservableEmitter passed as data: onNext then onComplete on success, onError on failure.
 */
package app.dish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.callback.Callback2;
import app.sync.ConfirmListener;
import app.dialog.CoverResultListener;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.input.NumberInputCallback;
import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;
import app.util.ToastUtil;
import bst.func;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class OrderCallback implements Callback2 {
    public final int mode;
    public final Object owner;
    public final Object data;

    public OrderCallback(int mode, Object owner, Object data) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override // app.callback.Callback2
    public final void onError(Object obj) {
        // Only modes 0 to 2 handle errors. Mode 0 shows the message as a toast, modes 1 and 2 fail
        // the emitter with a Throwable carrying it, and other modes drop it.
        switch (mode) {
            case 0: {
                String message = (String) obj;
                PlanListDialog dialog = (PlanListDialog) owner;
                Context context = dialog.getContext();
                ToastUtil.showToast(context, message);
                return;
            }
            case 1: {
                String message = (String) obj;
                ObservableEmitter e = (ObservableEmitter) data;
                Throwable t = new Throwable(message);
                e.onError(t);
                return;
            }
            case 2: {
                String message = (String) obj;
                ObservableEmitter subscriber = (ObservableEmitter) data;
                Throwable error = new Throwable(message);
                subscriber.onError(error);
                return;
            }
            default:
                break;
        }
    }

    @Override // app.callback.Callback2
    public final void onSuccess(Object data) {
        switch (mode) {
            case 0: {
                PlanListDialog dialog = (PlanListDialog) owner;
                DeskInfo deskInfo = (DeskInfo) this.data;
                String json = (String) data;
                // An empty string leaves the desk untouched, as does a JSON list that parses to
                // null or to no items, and in those cases the dialog stays open.
                if (!json.equals("")) {
                    Gson gson = new Gson();
                    List<DeskDishInfo> obj = gson.fromJson(json, new DeskDishListToken().getType());
                    if (obj == null || obj.size() <= 0) {
                        return;
                    }
                    DeskDetailInfo detailInfo = deskInfo.detail;
                    // The old orders are cleared before matching, so dishes whose food id is not
                    // on the current menu are dropped rather than kept.
                    detailInfo.clearDeskOrders();
                    for (DeskDishInfo orderDishInfo : obj) {
                        FoodInfo f = ((FoodRepository) DataStore.getInstance().getMenu())
                                .findFoodById(orderDishInfo.getmDishInfoId());
                        if (f != null) {
                            DeskDishInfo info = new DeskDishInfo(f);
                            // Each rebuilt dish starts from the menu food and takes its count,
                            // flavors, price, unit and package flags from the stored order. Its
                            // state is set to 101, the value mode 1 filters on when carrying
                            // dishes over.
                            info.setmState(101);
                            info.setmCount(orderDishInfo.getmCount());
                            info.setmFlavorIds(orderDishInfo.getmFlavorNames());
                            info.setmPrice(orderDishInfo.getmPrice());
                            info.setmUnit(orderDishInfo.getmUnit());
                            info.setmIsPackage(orderDishInfo.ismIsPackage());
                            info.setmIsPackageDish(orderDishInfo.ismIsPackageDish());
                            info.setmVarQty(orderDishInfo.ismVarQty());
                            detailInfo.getmDeskDishInfos().add(info);
                        }
                    }
                    dialog.dismiss();
                    CoverResultListener listener = dialog.listener;
                    if (listener != null) {
                        listener.onSuccess(deskInfo);
                    }
                }
                return;
            }
            case 1: {
                Emitter emitter = (ObservableEmitter) this.data;
                DeskDetailInfo detailInfo2 = (DeskDetailInfo) data;
                DeskOpenAction action = (DeskOpenAction) owner;
                // carry over the dishes already ordered locally
                for (DeskDishInfo orderDish : action.deskInfo.detail.getmDeskDishInfos()) {
                    if (orderDish.getmState() == 101) {
                        detailInfo2.getmDeskDishInfos().add(orderDish);
                    }
                }
                DeskDetailInfo detailInfoOld = action.deskInfo.detail;
                // Print settings, info, booking time and address, customer and child counts are
                // copied from the old detail, because the refreshed detail replaces it on the desk
                // below.
                detailInfo2.setPrint(detailInfoOld.getPrint());
                detailInfo2.setInfo(detailInfoOld.getInfo());
                detailInfo2.setPre_time(detailInfoOld.getPre_time());
                detailInfo2.setPre_addr(detailInfoOld.getPre_addr());
                detailInfo2.setmCustomer(detailInfoOld.getmCustomer());
                detailInfo2.setChildNum(detailInfoOld.getChildNum());
                detailInfo2.setFreeChild(detailInfoOld.getFreeChild());
                detailInfo2.getInfo();
                // The desk points at the merged detail before it is emitted, so subscribers and
                // the desk share the same object.
                action.deskInfo.detail = detailInfo2;
                emitter.onNext(detailInfo2);
                emitter.onComplete();
                return;
            }
            case 2: {
                String printText;
                Emitter emitter = (ObservableEmitter) this.data;
                DeskOpenAction action = (DeskOpenAction) owner;
                DeskInfo deskInfo = action.deskInfo;
                // Printing happens only when a mod4.txt template exists under the image path and
                // the desk has a non-empty qrCode. In every case deskInfo is emitted afterwards.
                final boolean fileExists = func.fileExists(AppConfig.imagePath + "mod4.txt");
                if (fileExists && !deskInfo.qrCode.equals("")) {
                    NumberInputCallback callback = deskInfo.inputCallback;
                    DataStore store = DataStore.getInstance();
                    FoodRepository menu = (FoodRepository) store.getMenu();
                    ArrayList<CategoryInfo> arrayList = menu.getCategoriesWithFoods();
                    printText = "";
                    StringBuilder sb = new StringBuilder();
                    sb.append(AppConfig.imagePath);
                    sb.append("mod4.txt");
                    ConfirmListener printTemplate = new ConfirmListener(sb.toString());
                    // "/LEIB/" templates are rendered once per category
                    if (((String) printTemplate.payload).contains("/LEIB/")) {
                        for (CategoryInfo item : arrayList) {
                            deskInfo.categoryId = item.id;
                            // For each category, the desk's categoryId is set before expanding,
                            // and only expansions that return true add their text. Two matching
                            // categories give their two texts joined in the order
                            // getCategoriesWithFoods returns them.
                            if (printTemplate.expandScan(deskInfo.detail.getmDeskDishInfos().size(), callback)) {
                                printText = printText + (String) printTemplate.extra;
                            }
                        }
                    } else {
                        printTemplate.expandScan(deskInfo.detail.getmDeskDishInfos().size(), callback);
                        printText = (String) printTemplate.extra;
                    }
                    Context ctx = action.context;
                    if (!"".equals(printText)) {
                        try {
                            Intent inPrint = new Intent();
                            // The text goes to an external print activity named by explicit
                            // component. Any exception from starting it, such as the activity not
                            // being installed, is ignored, and the emitter still completes.
                            ComponentName cn = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PrintDevActivity");
                            Bundle bundle = new Bundle();
                            bundle.putString("prntxt", printText);
                            bundle.putInt("func", 0);
                            inPrint.setComponent(cn);
                            inPrint.putExtras(bundle);
                            ctx.startActivity(inPrint);
                        } catch (Exception ignored) {
                        }
                    }
                }
                emitter.onNext(deskInfo);
                emitter.onComplete();
                return;
            }
            case 3: {
                ArrayList<Boolean> result = (ArrayList<Boolean>) data;
                DishDetailDialog dialog2 = (DishDetailDialog) owner;
                String flavorNames = "";
                // result holds one flag for each entry of flavorList, matched by index. Each
                // selected name is followed by a space, so flags true, false, true over A, B, C
                // show "A C ".
                for (int index = 0; index < dialog2.flavorList.size(); index++) {
                    ((FlavorInfo) dialog2.flavorList.get(index)).setSelected(result.get(index));

                    if (result.get(index)) {
                        flavorNames = flavorNames + (((FlavorInfo) dialog2.flavorList.get(index)).getName() + " ");
                    }
                }
                DishDetailDialog.KouwAdapter adapter = (DishDetailDialog.KouwAdapter) this.data;
                adapter.notifyDataSetChanged();
                dialog2.dishNameTv.setText(flavorNames);
                return;
            }
            default: {
                DeskDishInfo deskDishInfo4 = (DeskDishInfo) data;
                SetMealItemChildClickListener clickListener2 = (SetMealItemChildClickListener) this.owner;
                SetMealNextDialog dialog3 = clickListener2.owner;
                FoodInfo foodInfo = dialog3.foodInfo;

                // The count is reset to the group's item count unless the food is a package priced
                // at zero or below.
                if (!foodInfo.isPackage() || !(dialog3.foodInfo.getPrice() <= 0f)) {
                    SetMealItem item = (SetMealItem) this.data;
                    float count = deskDishInfo4.getmCount();
                    if (count != item.count) {
                        deskDishInfo4.setmCount(item.count);
                    }
                }

                // at least one portion
                float mCount = deskDishInfo4.getmCount();
                float count2 = mCount;
                // A count of 0.5 becomes 1, while 2.5 stays as it is.
                if (mCount < 1f) {
                    count2 = 1f;
                }
                deskDishInfo4.setmCount(count2);

                // Title and list are refreshed only after the count is final, so both show the
                // clamped value.
                dialog3.updateTitle();
                dialog3.nextAdapter.notifyDataSetChanged();
            }
        }
    }
}
