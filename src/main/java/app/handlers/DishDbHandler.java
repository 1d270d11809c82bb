/*
 * Serves two jobs chosen by constructor. With an OrderDbHelper as target it replaces local menu
 * tables (categories, dishes, flavors, payment methods) from server arrays. Otherwise it is a
 * shared input and result callback: kind selects what onInputConfirmed, onError and onSuccess do,
 * and target is cast to a different owner type for each kind. Kinds chain through target: kind 2
 * sends a desk-people request whose kind-1 handler walks back through its targets to call
 * openDesk. A kind paired with the wrong target type fails with ClassCastException.
 */
package app.handlers;

import app.util.TextUtil;
import android.util.Log;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bst.func;

import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.ChoiceItem;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;
import com.jaltavio.emenupad.custom.TairyoReservActivity;
import com.jaltavio.emenupad.custom.TairyoStockActivity;

import app.dish.DialogActionClickListener;
import app.dish.InputCallback;
import app.dish.TaskObserver;
import app.dish2.DataStore;
import app.dish2.OrderDbHelper;
import app.dialog.DialogButtonListener;
import app.dialog.SuspendDishDialogs;
import form.DishCountHolder;
import helper.ContextHelper;
import app.callback.BstClient;
import app.callback.Callback2;
import app.callback.DeskResponseCallback;
import app.callback.RequestTask;
import app.util.ToastUtils;
import app.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class DishDbHandler implements InputCallback, Callback2 {
    // selects which of the shared callback roles this instance plays
    public final int kind;
    /**
     * Owner object whose type depends on kind: OrderDbHelper for the save methods, and a click
     * listener, TaskObserver, dialog, activity, DishCountHolder or another DishDbHandler for the
     * callback kinds.
     */
    public Object target;


    /**
     * Replaces every row of dishes_type_info with the given categories in one transaction: if any
     * step throws, endTransaction runs without setTransactionSuccessful and the old rows come
     * back. A null or empty array only logs and leaves the table untouched. Each category's remark
     * is stored as its parent_type_id.
     */
    public void saveDishCategories(CategoryInfo[] types) {
        if (types == null || types.length == 0) {
            Log.e("JALTAVIO_DISHES", "saveDishCategoryInfo error, data is null");
            return;
        }
        SQLiteDatabase db = ((OrderDbHelper)target).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("dishes_type_info", (String) null, (String[]) null);
            for (CategoryInfo dt : types) {
                ContentValues v = new ContentValues();
                v.put("type_id", dt.id);
                v.put("type_name", dt.name);
                v.put("type_name2", dt.shortName);
                v.put("parent_type_id", dt.remark);
                v.put("type_index", Integer.valueOf(dt.sort));
                db.insert("dishes_type_info", (String) null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds a separate category table named dishes_type_info plus the given suffix, e.g. suffix
     * "_new" gives dishes_type_info_new, dropping any old one first. No transaction is used, so
     * each insert is committed on its own; a null or empty array returns before the drop and keeps
     * the old table.
     */
    public void recreateDishCategories(CategoryInfo[] types, String pre) {
        if (types == null || types.length == 0) {
            Log.e("JALTAVIO_DISHES", "saveDishCategoryInfo error, data is null");
            return;
        }
        SQLiteDatabase db = ((OrderDbHelper)target).getWritableDatabase();
        String strTb = "dishes_type_info" + pre;
        db.execSQL("DROP TABLE IF EXISTS " + strTb);
        db.execSQL("CREATE TABLE " + strTb + " (type_id TEXT PRIMARY KEY,type_name TEXT,type_name2 TEXT,parent_type_id TEXT,type_index INTEGER)");
        db.delete(strTb, (String) null, (String[]) null);
        for (CategoryInfo dt : types) {
            ContentValues v = new ContentValues();
            v.put("type_id", dt.id);
            v.put("type_name", dt.name);
            v.put("type_name2", dt.shortName);
            v.put("parent_type_id", dt.remark);
            v.put("type_index", Integer.valueOf(dt.sort));
            db.insert(strTb, (String) null, v);
        }
    }

    /**
     * Replaces every row of dish_info in one transaction; null entries in the array are skipped,
     * while a throw from any dish rolls the whole batch back and keeps the previous menu.
     */
    public void saveDishes(FoodInfo[] dishes) {
        if (dishes == null || dishes.length == 0) {
            Log.e("JALTAVIO_DISHES", "saveDishInfo error, data is null");
            return;
        }
        SQLiteDatabase db = ((OrderDbHelper)target).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("dish_info", (String) null, (String[]) null);
            for (FoodInfo dt : dishes) {
                if (dt != null) {
                    ContentValues v = new ContentValues();
                    v.put("dish_id", dt.getId());
                    v.put("query_code", dt.getCode());
                    v.put("query_code_2", dt.getPinyinCode());
                    v.put("dish_name", dt.getName());
                    v.put("dish_size", dt.getSize());
                    v.put("dish_unit", dt.getUnit());
                    v.put("dish_price", Float.valueOf(dt.getPrice()));
                    // Only the first category code is kept as dish_type, so each dish needs at
                    // least one; an empty list throws here and aborts the transaction.
                    v.put("dish_type", (String) dt.getCategoryCodes().get(0));
                    v.put("dish_variable_price", Integer.valueOf(dt.isVariablePrice() ? 1 : 0));
                    v.put("dish_cook_type", dt.mZuofs);
                    v.put("dish_flag", Integer.valueOf(dt.getFlag()));
                    v.put("dish_cost", Float.valueOf(dt.getCost()));
                    // dish_index is written as a float; in the INTEGER column that recreateDishes
                    // creates, SQLite's type affinity stores 3.0 as the integer 3 but keeps 3.5 as
                    // a real.
                    v.put("dish_index", Float.valueOf(dt.getIndex()));
                    v.put("dish_cook_price", dt.mZuofPrices);
                    v.put("dish_ename", dt.getNameEn());
                    v.put("dish_jname", dt.getNameJp());
                    v.put("dish_hyj_price", Float.valueOf(dt.getmHyjPrice()));
                    v.put("dish_grossProfit", Float.valueOf(dt.getGrossProfit()));
                    v.put("dish_weeksch", dt.getmWeekSchedule());
                    v.put("dish_min_qty", Float.valueOf(dt.getMinQty()));
                    v.put("dish_limit_qty", Float.valueOf(dt.getLimitQty()));
                    db.insert("dish_info", (String) null, v);
                    dt.getName();
                    dt.getCode();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the dishes into a fresh table named dish_info plus the suffix, with the same mapping
     * as saveDishes but without a transaction. dish_grossProfit, dish_weeksch and dish_cook_memo
     * are declared but not filled, so those columns hold NULL in this table.
     */
    public void recreateDishes(FoodInfo[] dishes, String pre) {
        if (dishes == null || dishes.length == 0) {
            Log.e("JALTAVIO_DISHES", "saveDishInfo error, data is null");
            return;
        }
        SQLiteDatabase db = ((OrderDbHelper)target).getWritableDatabase();
        String strTb = "dish_info" + pre;
        db.execSQL("DROP TABLE IF EXISTS " + strTb);
        db.execSQL("CREATE TABLE " + strTb + "(dish_id TEXT PRIMARY KEY,query_code TEXT,query_code_2 TEXT,dish_name TEXT, dish_size TEXT,dish_unit STRING,dish_price FLOAT,dish_type TEXT,dish_variable_price BOOLEAN,dish_cook_type TEXT,dish_flag INTEGER,dish_cost FLOAT,dish_index INTEGER,dish_cook_price STRING,dish_cook_memo TEXT,dish_ename TEXT, dish_jname TEXT, dish_hyj_price FLOAT,dish_grossProfit FLOAT, dish_weeksch TEXT,dish_min_qty FLOAT,dish_limit_qty FLOAT)");
        db.delete(strTb, (String) null, (String[]) null);
        for (FoodInfo dt : dishes) {
            if (dt != null) {
                ContentValues v = new ContentValues();
                v.put("dish_id", dt.getId());
                v.put("query_code", dt.getCode());
                v.put("query_code_2", dt.getPinyinCode());
                v.put("dish_name", dt.getName());
                v.put("dish_size", dt.getSize());
                v.put("dish_unit", dt.getUnit());
                v.put("dish_price", Float.valueOf(dt.getPrice()));
                v.put("dish_type", (String) dt.getCategoryCodes().get(0));
                v.put("dish_variable_price", Integer.valueOf(dt.isVariablePrice() ? 1 : 0));
                v.put("dish_cook_type", dt.mZuofs);
                v.put("dish_flag", Integer.valueOf(dt.getFlag()));
                v.put("dish_cost", Float.valueOf(dt.getCost()));
                v.put("dish_index", Float.valueOf(dt.getIndex()));
                v.put("dish_cook_price", dt.mZuofPrices);
                v.put("dish_ename", dt.getNameEn());
                v.put("dish_jname", dt.getNameJp());
                v.put("dish_hyj_price", Float.valueOf(dt.getmHyjPrice()));
                v.put("dish_min_qty", Float.valueOf(dt.getMinQty()));
                v.put("dish_limit_qty", Float.valueOf(dt.getLimitQty()));
                db.insert(strTb, (String) null, v);
            }
        }
    }

    /**
     * Replaces all flavor_info rows in one transaction, with the same all-or-nothing behavior and
     * empty-input rule as saveDishes. The Boolean cook-style flag reaches the database as 1 or 0.
     */
    public void saveFlavors(FlavorInfo[] flavors) {
        if (flavors == null || flavors.length == 0) {
            Log.e("JALTAVIO_DISHES", "saveFlavorInfo error, data is null");
            return;
        }
        SQLiteDatabase db = ((OrderDbHelper)target).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("flavor_info", (String) null, (String[]) null);
            for (FlavorInfo fi : flavors) {
                ContentValues v = new ContentValues();
                v.put("flavor_id", fi.getId());
                v.put("flavor_name", fi.getName());
                v.put("flavor_cate", fi.getmCate());
                v.put("is_cook_style", Boolean.valueOf(fi.isIsCookStyle()));
                v.put("flavor_price", Float.valueOf(fi.getmPrice()));
                v.put("flavor_priceState", fi.getmPriceState());
                v.put("cookstate", fi.getCookState());
                db.insert("flavor_info", (String) null, v);
                fi.getId();
                fi.getName();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the payment_info rows in one transaction, mapping each item's key to payment_name,
     * value to payment_code and note to payment_type.
     */
    public void savePaymentInfos(ChoiceItem[] paymentInfos) {
        if (paymentInfos == null || paymentInfos.length == 0) {
            Log.e("JALTAVIO_DISHES", "syncPaymentInfos error, data is null");
            return;
        }
        SQLiteDatabase db = ((OrderDbHelper)target).getWritableDatabase();
        db.beginTransaction();
        try {
            // Any exception from clearing the table is caught, so the inserts and the commit still
            // go ahead.
            try {
                db.delete("payment_info", (String) null, (String[]) null);
            } catch (Exception e) {
            }
            for (ChoiceItem pi : paymentInfos) {
                ContentValues v = new ContentValues();
                v.put("payment_name", pi.key);
                v.put("payment_code", pi.value);
                v.put("payment_type", pi.note);
                db.insert("payment_info", (String) null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Receives a confirmed value from an input dialog; its meaning depends on kind: a desk code
     * for kind 0, the prepay type for kind 2, and a count for kinds 7, 8 and every other kind.
     */
    @Override
    public void onInputConfirmed(String value, String unit) {
        switch (this.kind) {
            case 0:
                final TairyoOpenDeskDialog openDeskDialog = ((DeskDialogClickListener)target).dialog;
                // findDesk must return a desk for this code; a null result fails at
                // selectedDesk.code.
                final DeskInfo selectedDesk = openDeskDialog.menuData.findDesk(value);
                // The layout id is static on InputNumDialog, so it is set before the dialog is
                // built and stays set for later InputNumDialog instances until changed.
                InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
                InputNumDialog dialog = new InputNumDialog();
                dialog.decimalSeparator="-";
                // The dialog starts from the desk's current seat ID and hands the entered seat to
                // a MultiHolder that carries this handler and the chosen desk.
                dialog.configure(selectedDesk.code + " 座位", openDeskDialog.deskInfo.detail.getmSeatID(), new MultiHolder(3, this, selectedDesk));
                dialog.show(((FragmentActivity)openDeskDialog.context).getSupportFragmentManager(), "dialog_fragment");
                break;
            case 2:
                // Here target is a TaskObserver whose own target is the open-desk click listener.
                DeskDialogClickListener deskListener = (DeskDialogClickListener)((TaskObserver)target).target;
                DeskDetailInfo prepayDetail = deskListener.dialog.deskInfo.detail;
                // The prepay amount is set to the amount to pay for, and the confirmed value
                // becomes the prepay type, before both are read into the request below.
                prepayDetail.setPrepayAmt(prepayDetail.getPayFor());
                deskListener.dialog.deskInfo.detail.setPrepayType(value);
                int personCount = TextUtil.toInt(deskListener.dialog.personEdit.getText().toString());
                BstClient bstClient = new BstClient((Activity)deskListener.dialog.context);
                DeskInfo deskInfo = deskListener.dialog.deskInfo;
                // Its onSuccess goes back through this handler's target chain to the open-desk
                // dialog and calls openDesk; its onError does nothing.
                DishDbHandler resultHandler = new DishDbHandler(1, this);
                // Java's %s turns a null memo into the text null, so memo='null' is sent when no
                // memo is set; floats print through %s as, for example, 12.5.
                String prepayXml = String.format("<prepay waiter='%s' memo='%s' child='%d' pay='%s' paytype='%s' menuid='%s' price='%s' freechild='%d' />",
                        deskInfo.detail.getmWaiterID(), deskInfo.detail.getmMemo() == null ? null : TextUtils.htmlEncode(deskInfo.detail.getmMemo()), Integer.valueOf(deskInfo.detail.getChildNum()),
                        Float.valueOf(deskInfo.detail.getPrepayAmt()), deskInfo.detail.getPrepayType(), deskInfo.detail.getMenuId(),
                        deskInfo.detail.getMenuPrice(), Integer.valueOf(deskInfo.detail.getFreeChild()));
                Integer seq = bstClient.nextClientSeq();
                String waiterId = DataStore.getInstance().getCurrentUser().id;
                String deskId = deskInfo.id;
                String consumeId = deskInfo.detail.getmConsumeId();
                String param1 = String.valueOf(deskInfo.detail.getmClientNum());
                String param2 = String.valueOf(personCount);
                // The memo is escaped inside the prepay element; the other values are put into the
                // XML as they are.
                String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='SetDeskPeoples' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1>%s</param1><param2>%s</param2>%s<deskstate>%s</deskstate></data></fbsmart>",
                        bstClient.clientUid, bstClient.deviceType, seq, waiterId, deskId, consumeId, param1, param2, prepayXml, "68");
                bstClient.orderCallback = resultHandler;
                new RequestTask(bstClient.activity).execute("稍候", "修改...", new DeskResponseCallback(bstClient, request, 4));
                break;
            case 7:
                StockClickListener refListener = (StockClickListener)target;
                // Only counts that parse to more than 0 are stored, shown and turn highlighting
                // on; 0 or less leaves everything as it was. Kind 7 sets the REF number, kind 8
                // the lunch count and other kinds the dinner count.
                if (TextUtil.toInt(value) > 0) {
                    refListener.activity.selectedStock.setREFNum(TextUtil.toInt(value));
                    ((TextView)refListener.activity.findViewById(R.id.textView_personNum)).setText(value);
                    refListener.activity.setHighlighted(true);
                    break;
                }
                break;
            case 8:
                StockClickListener lunchListener = (StockClickListener)target;
                if (TextUtil.toInt(value) > 0) {
                    lunchListener.activity.selectedStock.setPpleLunch(TextUtil.toInt(value));
                    ((TextView)lunchListener.activity.findViewById(R.id.textView_rens1)).setText(value);
                    lunchListener.activity.setHighlighted(true);
                    break;
                }
                break;
            default:
                StockClickListener dinnerListener = (StockClickListener)target;
                if (TextUtil.toInt(value) > 0) {
                    dinnerListener.activity.selectedStock.setPpleDinner(TextUtil.toInt(value));
                    ((TextView)dinnerListener.activity.findViewById(R.id.textView_rens2)).setText(value);
                    dinnerListener.activity.setHighlighted(true);
                    break;
                }
                break;
        }
    }

    /**
     * Handles a failed request by kind; kinds 1, 4 and 10 ignore the error, kind 12 forwards it,
     * and kinds 3, 5, 6 and 11 expect errorCode to be a String.
     */
    @Override
    public void onError(Object errorCode) {
        switch (this.kind) {
            case 1:
                break;
            case 3:
                // No break follows, so kind 3 falls into kind 4's break after showing the toast.
                ToastUtil.showError(((DeskDialogClickListener)target).dialog.context, (String)errorCode);
            case 4:
                break;
            case 5:
                String e5 = (String)errorCode;
                // A null message is dropped without a toast.
                if (e5 != null) {
                    ToastUtils.error(((TairyoReservClickListener)target).activity, e5).show();
                    break;
                }
                break;
            case 6:
                String e6 = (String)errorCode;
                if (e6 != null) {
                    ToastUtils.error(((TairyoReservClickListener)target).activity, e6).show();
                    break;
                }
                break;
            case 10:
                break;
            case 11:
                ToastUtils.error(((StockClickListener)target).activity, (String)errorCode).show();
                break;
            case 12:
                // The error is passed on only when the dialogs have a callback set.
                if (((SuspendDishDialogs)target).callback != null) {
                    ((SuspendDishDialogs)target).callback.onError(errorCode);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a successful request by kind; resultDetail is a DeskDetailInfo for kinds 3 and 12, a
     * list for 10, a stock number String for 11 and a DeskDishInfo for every kind without its own
     * case.
     */
    @Override
    public void onSuccess(Object resultDetail) {
        switch (this.kind) {
            case 1:
                // This kind-1 handler's target is the kind-2 handler that sent the request, whose
                // target is a TaskObserver holding the open-desk click listener.
                DeskDialogClickListener openDeskListener = (DeskDialogClickListener)((TaskObserver)((DishDbHandler)target).target).target;
                openDeskListener.dialog.openDesk();
                break;
            case 3:
                TairyoOpenDeskDialog openDeskDialog = ((DeskDialogClickListener)target).dialog;
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo)resultDetail;
                // The server's detail replaces the dialog's copy before the desk is re-rendered
                // with the mod2.txt template.
                openDeskDialog.deskInfo.detail = deskDetailInfo;
                openDeskDialog.deskInfo.renderTemplate("mod2.txt", true);
                final String str = deskDetailInfo.getInfo();
                // getInfo must not be null here; an empty string skips the alert, and any other
                // text is shown with a confirm button wired to DialogActionClickListener.
                if (!str.equals("")) {
                    new AlertDialog.Builder(openDeskDialog.context).setTitle("提示").setMessage(str).
                            setPositiveButton("确定", new DialogActionClickListener(22, this)).show();
                }
                break;
            case 4:
                // target is a DialogButtonListener whose owner is the reservation click listener;
                // the book info is shown with null and the reservation list is reloaded.
                TairyoReservActivity.showBookInfo(((TairyoReservClickListener)((DialogButtonListener)target).owner).activity, null);
                ((TairyoReservClickListener)((DialogButtonListener)target).owner).activity.loadReservations();
                break;
            case 5:
                ((TairyoReservClickListener)target).activity.loadReservations();
                break;
            case 6:
                ((TairyoReservClickListener)target).activity.loadReservations();
                break;
            case 10:
                ((TairyoStockActivity)target).pendingItems = (ArrayList)resultDetail;
                com.google.gson.Gson gsonPendingItems = new com.google.gson.Gson();
                gsonPendingItems.toJson(((TairyoStockActivity)target).pendingItems);
                break;
            case 11:
                String stockNo = (String)resultDetail;
                TairyoStockActivity activity=((StockClickListener)target).activity;
                ToastUtils.success(activity, "备货单已保存！" + stockNo).show();
                // The returned stock number becomes the selected stock's ID, e.g. "1024" sets ID
                // 1024, before the stock is rebound to the screen and the list is reloaded.
                activity.selectedStock.setStockID(TextUtil.toInt(stockNo));
                TairyoStockActivity.bindStock(activity, activity.selectedStock);
                activity.loadStockList();
                break;
            case 12:
                SuspendDishDialogs suspendDialogs = (SuspendDishDialogs)target;
                DeskDetailInfo deskDetail = (DeskDetailInfo)resultDetail;
                // Unconfirmed dishes are cleared on the returned detail first; the toast then
                // shows a fixed message when the info contains the order-success text, otherwise
                // the server's info as given.
                deskDetail.clearUnconfirmedDishs(false);
                String infox = deskDetail.getInfo();
                if (infox.contains("点菜成功")){
                    ToastUtil.showInfo(suspendDialogs.context,"菜品已下单！");
                }else
                    ToastUtil.showInfo(suspendDialogs.context,infox);

                // The caller's callback gets the same detail after the toast.
                if (suspendDialogs.callback != null) {
                    suspendDialogs.callback.onSuccess(resultDetail);
                }
                break;
            default:
                DeskDishInfo dishInfo = (DeskDishInfo)resultDetail;
                DishCountHolder countHolder = (DishCountHolder)target;
                countHolder.row.setSelected(true);
                // The count is shown with up to four decimals and no trailing zeros: 2.0 shows as
                // 2, 1.25 as 1.25 and 1.23456 as 1.2346.
                countHolder.countHolder.countText.setText(new DecimalFormat("####.####").format(dishInfo.getmCount()));
                break;
        }
    }

    /**
     * General callback constructor; ref must match the type that the given kind casts target to.
     */
    public DishDbHandler(int kind, Object ref) {
        this.kind = kind;
        target = ref;
    }

    /**
     * Database-writer constructor: kind 14 has no case of its own, and target is the shared
     * OrderDbHelper, created from func.app on first use and reused afterwards.
     */
    public DishDbHandler() {
        this.kind = 14;
        target = null;
        if (OrderDbHelper.instance == null) {
            OrderDbHelper.instance = new OrderDbHelper(func.app);
        }
        target = OrderDbHelper.instance;
    }

    /**
     * Kind 17 with a ContextHelper target; the save methods cast target to OrderDbHelper and so
     * can't be used on this instance.
     */
    public DishDbHandler(Context ctx) {
        this.kind = 17;
        ContextHelper dbHandler = new ContextHelper(ctx, 5);
        target = dbHandler;
    }

    private void noopA(Object v) {
    }

    private void noopB(Object v) {
    }

    private void noopC(Object v) {
    }

    private void noopD(Object v) {
    }

    public static DishDbHandler instance = null;

}
