/*
 * Puts dishes on and takes them off the current desk's order, and supplies helpers the order
 * screens share: desk clearing confirmation, receipt printing, dish images and desk state colours.
 * addDish runs its checks in order (food exists, two per-guest caps, an entry cap, login for
 * custom or variable-price food). It then raises an existing unconfirmed row, appends a new one,
 * or hands over to the dish detail or set meal dialog, which report back through the same
 * callback. removeDish steps a row down and takes a set meal's following member rows with it.
 * Instance methods act on the desk captured by the last getInstance call.
 */
package app.dish;

import app.util.TextUtil;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.callback.BstClient;
import app.callback.Callback2;
import app.callback.DeskResponseCallback;
import app.callback.RequestTask;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.handler.DeskResponseCallback2;
import app.sync.ConfirmListener;

import bst.func;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class DishOrderHelper {
    public static DishOrderHelper instance;
    /**
     * Written by stateColor as a side effect, together with textColor, so both are only valid for
     * the desk last passed to stateColor.
     */
    public static int bgColor;
    public static int textColor;
    /**
     * Replaced with the store's current desk on every getInstance call, so an instance held across
     * a desk change keeps working on the old desk until getInstance runs again.
     */
    public DeskInfo desk;

    public static DishOrderHelper getInstance() {
        if (instance == null) {
            instance = new DishOrderHelper();
        }
        instance.desk = DataStore.getInstance().getCurrentDesk();
        return instance;
    }

    public static void confirmClearDesk(Context context, DeskInfo deskInfo, Callback2 cb) {
        // The confirmation shows only for state "7" or when the app type is not "TAIRYO";
        // otherwise nothing is shown and the callback is never called.
        if (deskInfo.detail.getmDeskState().equals("7") || !AppConfig.appType.equals("TAIRYO")) {
            new AlertDialog.Builder(context).setTitle("是否清台").setMessage("确定要清台么？ [" + deskInfo.code + "]").setPositiveButton("确定", new OrderDialogClickListener(context, deskInfo, cb)).setNegativeButton("取消", new DialogButtonListener(1)).show();
        }
    }

    public static void printReceipt(Context context, String receiptData) {
        // The context is cast to Activity, so callers must pass one.
        BstClient client = new BstClient((Activity) context);
        DeskDetailInfo deskDetail = DataStore.getInstance().getCurrentDesk().detail;
        DeskResponseCallback2 callback = new DeskResponseCallback2(context, 3);
        Integer seq = client.nextClientSeq();
        String uid = DataStore.getInstance().getCurrentUser().id;
        String deskId = deskDetail.getId();
        String consumeId = deskDetail.getmConsumeId();

        // The receipt text becomes GBK bytes and then Base64 without line breaks, which is plain
        // ASCII inside the print element; null text or an unsupported charset leaves the element
        // empty.
        String encodedData = "";
        if (null != receiptData) {
            try {
                byte[] b = receiptData.getBytes("GBK");
                encodedData = new String(Base64.encode(b, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The request carries the client's UID, device type and next sequence number plus waiter,
        // desk and consume ids. orderCallback is set on the client before the task runs so the
        // reply reaches DeskResponseCallback2 in mode 3.
        String requestBody = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" +
                "\n" +
                "<fbsmart UID='%s' dev='%s' cmd='print' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1></param1><print>%s</print></data></fbsmart>", client.clientUid, client.deviceType, seq, uid, deskId, consumeId, encodedData);
        client.orderCallback = callback;
        new RequestTask(client.activity).execute("稍候", "打印...", new DeskResponseCallback(client, requestBody, 2));
    }

    public static void loadDishImage(Context context, FoodInfo food, ImageView imageView) {
        // A null food leaves the view untouched, and any exception while loading is swallowed.
        if (food != null) {
            try {
                String imageName = "";
                imageName = AppConfig.imagePath + food.getId();
                // The file is the food id under the configured image path, tried as .gif, then
                // .jpg, then .bmp; the first that exists is loaded, and with none the placeholder
                // drawable is shown.
                if (func.fileExists(imageName + ".gif")) {
                    Glide.with(context).load(imageName + ".gif").into(imageView);
                } else if (func.fileExists(imageName + ".jpg")) {
                    Glide.with(context).load(imageName + ".jpg").into(imageView);
                } else if (func.fileExists(imageName + ".bmp")) {
                    Glide.with(context).load(imageName + ".bmp").into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.empty_dish);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the background colour resource for the desk state and leaves the matching text
     * colour in textColor.
     */
    public static int stateColor(DeskDetailInfo deskDetail) {
        String state = deskDetail.getmDeskState();
        // Unknown states keep these defaults, which state "1" also sets explicitly.
        bgColor = R.color.gray;
        textColor = R.color.colorPrimaryDark;
        if (state.equals("6")) {
            bgColor = R.color.light_red;
            textColor = R.color.white;
        } else if (state.equals("68")) {
            bgColor = R.color.yellow;
            textColor = R.color.dark_gray;
        } else if (state.equals("7")) {
            bgColor = R.color.light_green;
            textColor = R.color.white;
        } else if (state.equals("4")) {
            bgColor = R.color.lightorange;
            textColor = R.color.white;
        } else if (state.equals("5")) {
            bgColor = R.color.orange;
            textColor = R.color.white;
        } else if (state.equals("1")) {
            bgColor = R.color.gray;
            textColor = R.color.colorPrimaryDark;
        }
        return bgColor;
    }

    /**
     * Opens the set meal editor on a fresh row for the food. The layout is set before show and the
     * next button's listener after it, and cancelling reports through DialogCancelListener mode 0.
     */
    public final void showPackageDialog(Context context, FoodInfo foodInfo, Callback2 callback) {
        DeskDishInfo newDishInfo = new DeskDishInfo(foodInfo);
        SetMealEditDialog dialog = new SetMealEditDialog(context, foodInfo, newDishInfo);
        dialog.setContentView(R.layout.taocan_item_dialog);
        dialog.show();
        dialog.nextButton.setOnClickListener(new PackageDishClickListener(this, context, foodInfo, newDishInfo, dialog, callback));
        dialog.setOnCancelListener(new DialogCancelListener(callback, 0));
    }

    public final void showDishDialog(Context context, FoodInfo foodInfo, float minQty, Callback2 callback) {
        DeskDishInfo newDishInfo = new DeskDishInfo(foodInfo);
        // A minimum of zero means no minimum, so the dialog starts at one.
        if (minQty == 0) {
            newDishInfo.setmCount(1);
        } else {
            newDishInfo.setmCount(minQty);
        }
        newDishInfo.setmWaiterID(DataStore.getInstance().getCurrentUser().id);
        newDishInfo.setmWaiterName(DataStore.getInstance().getCurrentUser().name);
        DishDetailDialog itemDialog = new DishDetailDialog();
        // Confirming goes through ConfirmListener mode 17 with the new row, this helper and the
        // caller's callback; the context must be a FragmentActivity for the cast below.
        itemDialog.callBack = new ConfirmListener(17, newDishInfo, this, callback);
        itemDialog.dishInfo = newDishInfo;
        itemDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog_fragment");
    }

    public final void addDish(Context context, FoodInfo foodInfo, float count, boolean showDetail, Callback2 callback) {
        if (foodInfo == null) {
            callback.onError("无此菜品！");
            return;
        }
        // 限止单品
        DeskDetailInfo deskDetail = desk.detail;
        // The unconfirmed row for this food, or null when there is none; the first cap check below
        // passes it even when null.
        DeskDishInfo tmpDishInfo = deskDetail.FindUnconfirmDishById(foodInfo.getId());
        int jp = TextUtil.toInt(foodInfo.getNameJp());
        // Per-guest cap on unconfirmed quantity, read from a name field as an integer, with zero
        // or less meaning no cap: with 3 guests and a cap of 2, adding is refused once 6 are
        // unconfirmed.
        if (jp > 0 && deskDetail.getUncomfirmDishSum(tmpDishInfo) >= desk.detail.getmClientNum() * jp) {
            callback.onError("");
            return;
        }
        int en = TextUtil.toInt(foodInfo.getNameEn());
        // Same kind of cap, over the quantity sum the desk detail reports for this food.
        if (en > 0 && deskDetail.getmDishQtySum(foodInfo) >= desk.detail.getmClientNum() * en) {
            callback.onError("超出限制！");
            return;
        }

        // When counterS is positive it caps how many unconfirmed entries of this food there may
        // be.
        if (AppConfig.counterS > 0 && deskDetail.getUncomfirmDishCount(foodInfo) >= AppConfig.counterS) {
            callback.onError(AppConfig.emptyOrderMessage);
            return;
        }

        // Custom and variable-price food needs a staff login; the alert's button hands back to the
        // callback through DialogActionClickListener mode 0.
        if (!DataStore.getInstance().isLoggedIn() && (foodInfo.isCustom() || foodInfo.isVariablePrice())) {
            new AlertDialog.Builder(context).setTitle("提示").setMessage("选择此菜品请先登录员工账号！").setPositiveButton("确定", new DialogActionClickListener(0, callback)).show();
            return;
        }

        // 查找菜品列表，看是否有此菜，有则累加，没有则新增
        if (tmpDishInfo != null) {
            // Ordering the food again hands the existing row to the current user as waiter.
            tmpDishInfo.setmWaiterID(DataStore.getInstance().getCurrentUser().id);
            tmpDishInfo.setmWaiterName(DataStore.getInstance().getCurrentUser().name);
            // 是否套餐
            if (AppConfig.countL.intValue() >= 4 && tmpDishInfo.ismIsPackage()) {
                // A set meal is never merged: the editor opens with a fresh row even though one
                // exists.
                showPackageDialog(context, foodInfo, callback);
                return;
            }

            // A zero count asks for the quantity through the detail dialog, starting at one.
            if (count == 0) {
                showDishDialog(context, foodInfo, 1f, callback);
                return;
            }

            if (AppConfig.countL.intValue() >= 4 && foodInfo.isNeedDetail() && showDetail) {
                showDishDialog(context, foodInfo, count, callback);
                return;
            } else if (AppConfig.countL.intValue() >= 4) {
                // With countL at 4 or more the count is added straight to the existing row; below
                // 4 the user is asked first and DishAddClickListener does the adding.
                tmpDishInfo.setmCount(tmpDishInfo.getmCount() + count);
                callback.onSuccess(tmpDishInfo);
            } else {
                new AlertDialog.Builder(context).setTitle("是否添加").setMessage("已选过此菜，是否再次点选？").setNegativeButton("取消", null).setPositiveButton("确定", new DishAddClickListener(this, tmpDishInfo, context, foodInfo, callback, count)).show();
            }

        } else {
            // The new row starts at the requested count, or 1 when it is not positive, and is
            // raised to the food's minimum when that exceeds the request: count 0 with minimum 2
            // gives 2, count 3 with minimum 2 gives 3.
            float num = (count > 0) ? count : 1f;
            {
                if (foodInfo.getMinQty() > count)
                    num = foodInfo.getMinQty();
            }

            // New set meals always go through the editor.
            if (foodInfo.isPackage()) {
                showPackageDialog(context, foodInfo, callback);
                return;
            }
            // 直接加入已点列表，不显示规格界面
            if (AppConfig.countL.intValue() >= 4 && (AppConfig.appType.contains("SUSHI") || !showDetail)) {
                // Direct add without the detail screen, for SUSHI apps or when the caller asked
                // for no detail; flavour ids and extra price are rebuilt from the options already
                // marked selected on the new row.
                tmpDishInfo = new DeskDishInfo(foodInfo);
                tmpDishInfo.setmCount(num);
                tmpDishInfo.setmFlavorIds("");
                tmpDishInfo.setZfPrice((float) 0);
                // 查找点菜的规格加费项目
                for (int j = 0; j < tmpDishInfo.getmCookInfos().size(); j++) {
                    // Selected cooking options are joined into a comma-separated id list, and only
                    // positive prices add to the extra price: options a at 2 and b at 0 give "a,b"
                    // with an extra price of 2.
                    FoodInfo.CookInfo tmpFlavorInfo = (FoodInfo.CookInfo) tmpDishInfo.getmCookInfos().get(j);
                    if (tmpFlavorInfo.isSelected()) {
                        if (!tmpDishInfo.getmFlavorIds().equals("")) {
                            tmpDishInfo.setmFlavorIds(tmpDishInfo.getmFlavorIds() + ",");
                        }
                        if (tmpFlavorInfo.getPrice() > 0)
                            tmpDishInfo.setZfPrice((float) (tmpDishInfo.getZfPrice() + tmpFlavorInfo.getPrice()));
                        tmpDishInfo.setmFlavorIds(tmpDishInfo.getmFlavorIds() + tmpFlavorInfo.getmID());
                    }
                }
                // 查找点菜的调味料加费项目
                List<FlavorInfo> flavorInfo = tmpDishInfo.getmFlavorInfos();
                if (flavorInfo != null) {
                    for (int j = 0; j < flavorInfo.size(); j++) {
                        FlavorInfo tempInfo = flavorInfo.get(j);
                        // Selected flavours are appended to the same id list after the cooking
                        // options.
                        if (tempInfo.isSelected()) {
                            TreeMap gFlavors = ((FoodRepository) DataStore
                                    .getInstance().getMenu()).flavors;
                            if (gFlavors.containsKey(tempInfo.getId())
                                    && !gFlavors.containsKey(tempInfo.getId())) {
                                gFlavors.remove(tempInfo.getId());
                                gFlavors.put(tempInfo.getId(), tempInfo);
                            }
                            if (!tmpDishInfo.getmFlavorIds().equals("")) {
                                tmpDishInfo.setmFlavorIds(tmpDishInfo.getmFlavorIds() + ",");
                            }
                            tmpDishInfo.setmFlavorIds(tmpDishInfo.getmFlavorIds()
                                    + tempInfo.getId());
                        }
                    }
                }
                tmpDishInfo.setmWaiterID(DataStore.getInstance().getCurrentUser().id);
                tmpDishInfo.setmWaiterName(DataStore.getInstance().getCurrentUser().name);
                // The row is appended and the desk's dish count raised by one before the order is
                // saved and the callback told.
                deskDetail.getmDeskDishInfos().add(tmpDishInfo);
                deskDetail.setmDishCount(deskDetail.getmDishCount() + 1);
                deskDetail.saveOrders2disk();
                callback.onSuccess(tmpDishInfo);
                return;
            }
            // Food that needs details opens the detail dialog when the caller allows it; a zero
            // count also opens it, starting at the computed quantity.
            if (foodInfo.isNeedDetail() && showDetail) {
                showDishDialog(context, foodInfo, num, callback);
                return;
            }
            if (count == 0) {
                showDishDialog(context, foodInfo, num, callback);
                return;
            }
            // Otherwise the row is added at the computed quantity without flavour handling.
            tmpDishInfo = new DeskDishInfo(foodInfo);
            tmpDishInfo.setmCount((float) num);
            tmpDishInfo.setmWaiterID(DataStore.getInstance().getCurrentUser().id);
            tmpDishInfo.setmWaiterName(DataStore.getInstance().getCurrentUser().name);

            deskDetail.getmDeskDishInfos().add(tmpDishInfo);
            deskDetail.setmDishCount(deskDetail.getmDishCount() + 1);
            deskDetail.saveOrders2disk();
            callback.onSuccess(tmpDishInfo);
            return;
        }
    }

    public final void removeDish(FoodInfo foodInfo, Callback2 callback) {
        DeskDetailInfo deskDetail = desk.detail;
        // Only a row that is not a set meal member can be stepped down; a missing or member row
        // reports onError with an empty message.
        DeskDishInfo tmpDishInfo = deskDetail.FindUnconfirmDishById(foodInfo.getId());
        if (tmpDishInfo == null || tmpDishInfo.ismIsPackageDish()) {
            callback.onError("");
            return;
        }

        float num = 0f;
        // The food's minimum is the floor for stepping down; with none, the last step removes the
        // row.
        if (foodInfo.getMinQty() > 0) {
            num = foodInfo.getMinQty();
        }

        ArrayList<DeskDishInfo> dishInfos = deskDetail.getmDeskDishInfos();
        if (foodInfo.isPackage()) {
            int index = dishInfos.indexOf(tmpDishInfo);
            // Walks the member rows after the set meal row, for at most 100 steps. With more than
            // one set meal ordered, each member loses one set meal's share: a member at 4 under 2
            // set meals drops to 2 and the walk moves on. With one left, each member is removed
            // and the next slides into its place. The walk changes nothing past the first
            // non-member row.
            for (int k = 0; k < 100; k++) {
                if (index + 1 < dishInfos.size()) {
                    DeskDishInfo info = dishInfos.get(index + 1);
                    if (info != null && info.ismIsPackageDish()) {
                        if (tmpDishInfo.getmCount() > 1) {
                            float ss = (float) (info.getmCount() / tmpDishInfo.getmCount());
                            info.setmCount((float) (info.getmCount() - ss));
                            index = index + 1;
                        } else {
                            dishInfos.remove(index + 1);
                            deskDetail.setmDishCount(deskDetail.getmDishCount() - 1);
                        }
                    }
                }
            }
            // The set meal row itself follows the same stepping rule as a plain dish.
            if (tmpDishInfo.getmCount() - num > 1)
                tmpDishInfo.setmCount((float) (tmpDishInfo.getmCount() - 1));
            else if (tmpDishInfo.getmCount() > num && num > 0) {
                tmpDishInfo.setmCount(num);
            } else {
                // The package row is removed with the package dishes still following it, without
                // lowering the dish count, unlike the plain-dish case below.
                index = dishInfos.indexOf(tmpDishInfo);
                while (index + 1 < dishInfos.size() && dishInfos.get(index + 1).ismIsPackageDish()) {
                    dishInfos.remove(index + 1);
                }
                dishInfos.remove(tmpDishInfo);
            }
        } else {
            // Steps down by one while more than one above the floor, then drops to the floor, then
            // removes the row: with no minimum 1.5 becomes 0.5 and the next click removes it; with
            // a minimum of 1, 3 becomes 2, then 1, then the row goes.
            if (tmpDishInfo.getmCount() - num > 1)
                tmpDishInfo.setmCount((float) (tmpDishInfo.getmCount() - 1));
            else if (tmpDishInfo.getmCount() > num && num > 0) {
                tmpDishInfo.setmCount(num);
            } else {
                dishInfos.remove(tmpDishInfo);
                deskDetail.setmDishCount(deskDetail.getmDishCount() - 1);
            }
        }
        // Selections on the food's cooking options are cleared and the order saved; the callback
        // gets the row even when it was just removed.
        foodInfo.clearCookInfoSelected();
        deskDetail.saveOrders2disk();
        callback.onSuccess(tmpDishInfo);
    }

    /**
     * Reopens the set meal editor on an existing row at position idx with its custom additions;
     * next goes through DishCountClickListener and cancel through DialogCancelListener mode 1.
     */
    public static void showPackageItemDialog(BaseActivity context, int idx, DeskDishInfo deskDishInfo, Callback2 cb) {
        FoodInfo foodInfo = deskDishInfo.getFoodInfo();
        SetMealEditDialog itemDialog = new SetMealEditDialog(context, foodInfo, deskDishInfo, deskDishInfo.getmZixuanAdd());
        itemDialog.setContentView(R.layout.taocan_item_dialog);
        itemDialog.show();

        itemDialog.nextButton.setOnClickListener(new DishCountClickListener(context, foodInfo, deskDishInfo, itemDialog, idx, cb));

        itemDialog.setOnCancelListener(new DialogCancelListener(cb, 1));
    }
}
