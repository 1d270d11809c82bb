/*
 * Carries out a dialog button or list choice action, picked by kind, with target holding the
 * object that owns the dialog. Each kind casts target to a different owner type and reads or
 * writes that owner's fields, so the pair given to the constructor must match. Date kinds format
 * year, month and day into the owner's reusable buffer, and list kinds use which as an index into
 * the owner's list. Reset kinds clear shared data through DataStore, ConfirmListener and
 * FoodRepository before refreshing views. Kinds without a case, including any above 22, fall to
 * the stock department branch.
 */
package app.dish;

import android.content.Context;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.callback.Callback2;
import app.callback.UiMessageHandler;
import app.dialog.BackgroundTaskThread;
import app.dialog.CoverActionListener;
import app.dialog.MainClickListener;
import app.dialog.BaseInputDialog;
import app.dialog.OrderActionListener;
import app.dialog.OrderActionListener2;
import app.dialog.PaymentConfirmListener;
import app.dish2.DataStore;
import app.dish2.DishDataLoader;
import app.dish2.FoodRepository;
import app.dish2.WorkerThread;
import app.form.FormManager;
import app.handlers.CreateReservClickListener;
import app.handlers.DeskDialogClickListener;
import app.handlers.DishDbHandler;
import app.handlers.KitchenWasteClickListener;
import app.handlers.MonitorToolbarClick;
import app.handlers.StockClickListener;
import app.ui.order.CallbackDispatcher;
import app.ui.order.DishItemClickListener;
import app.ui.order.DishOrderAdapter;

import app.sync.ConfirmListener;

import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.PlanModifyDialog;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.SettingsActivity;
import com.jaltavio.emenupad.custom.CreateReservDialog;
import com.jaltavio.emenupad.custom.TairyoKitchenWasteActivity;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.jaltavio.emenupad.custom.TairyoStockActivity;
import com.jaltavio.interfaces.datestore.ResovleXmlException;
import com.jaltavio.rest.xjk.Cate;

import java.util.List;
import java.util.Locale;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick; any value not matched by a case runs the default stock
     * branch.
     */
    public final int kind;
    /**
     * The owner object; its runtime type must be the one the chosen kind casts to, or onClick
     * throws ClassCastException.
     */
    public final Object target;

    public DialogActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 22: {
                dialog.cancel();
                // Reaches the callback through DishDbHandler.target, then
                // DeskDialogClickListener.dialog, then that dialog's own dialog field.
                InputCallback inputCallback = ((DeskDialogClickListener) ((DishDbHandler) target).target).dialog.dialog;
                if (inputCallback != null) {
                    // Confirms with two empty strings; with no callback set this is skipped, but
                    // the owning dialog is still dismissed below.
                    inputCallback.onInputConfirmed("", "");
                }
                ((DeskDialogClickListener) ((DishDbHandler) target).target).dialog.dismiss();
                break;
            }
            case 0: {
                Callback2 callback = (Callback2) target;
                // The cast succeeds on a null target, and this check then skips the error report.
                if (callback != null) {
                    callback.onError("need login");
                }
                break;
            }
            case 1: {
                PlanDateListener listener = (PlanDateListener) target;
                // The buffer is reused across picks, so it is emptied before the new date is
                // appended; otherwise dates would pile up in one string.
                if (listener.dialog.dateBuffer.length() > 0) {
                    StringBuffer buffer = listener.dialog.dateBuffer;
                    buffer.delete(0, buffer.length());
                }
                PlanListDialog planListDialog = listener.dialog;
                // Formats as year-month-day with month and day zero-padded to two digits, e.g.
                // month 3 and day 5 give 03 and 05.
                planListDialog.dateBuffer.append(String.format("%d-%02d-%02d", Integer.valueOf(planListDialog.year),
                        Integer.valueOf(listener.dialog.month), Integer.valueOf(listener.dialog.day)));
                planListDialog = listener.dialog;
                planListDialog.dateText.setText(planListDialog.dateBuffer);
                planListDialog = listener.dialog;
                // Reloads the plan list for the same date text just shown.
                planListDialog.loadByDate(planListDialog.dateBuffer.toString());
                dialog.dismiss();
                break;
            }
            case 2: {
                PlanModifyDialog planModifyDialog = (PlanModifyDialog) target;
                // Same clear-then-append pattern as kind 1, on the modify dialog's own buffer.
                if (planModifyDialog.buffer.length() > 0) {
                    StringBuffer buffer = planModifyDialog.buffer;
                    buffer.delete(0, buffer.length());
                }
                planModifyDialog.buffer.append(String.format("%d-%02d-%02d", Integer.valueOf(planModifyDialog.year),
                        Integer.valueOf(planModifyDialog.month), Integer.valueOf(planModifyDialog.day)));
                planModifyDialog.dateEdit.setText(planModifyDialog.buffer);
                // Fires the address field's click handler right after the date is set, but only
                // while that field is still empty.
                if (planModifyDialog.addressEdit.getText().toString().isEmpty()) {
                    planModifyDialog.addressEdit.performClick();
                }
                dialog.dismiss();
                break;
            }
            case 3: {
                SetMealEditDialog setMealEditDialog = (SetMealEditDialog) target;
                // Refreshes both lists and empties the search names; no dismiss is called here.
                setMealEditDialog.replaceAdapter.notifyDataSetChanged();
                setMealEditDialog.selectedAdapter.notifyDataSetChanged();
                setMealEditDialog.searchNames = new String[0];
                break;
            }
            case 4: {
                // Clears local order data and caches first, then the food map and the current
                // desk's dish list, before switching the cover screen back to its cover page.
                ConfirmListener.getInstance().clearLocalData();
                DataStore.getInstance().clearCaches();
                CoverActivity activity = ((CoverActionListener) target).activity;
                ((FoodRepository) activity.dataSource).foodsById.clear();
                // If the lookup throws ResovleXmlException, the stack trace is printed, the view
                // changes below are skipped, and updateHeaderInfo still runs.
                try {
                    DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().clear();
                    FormManager.getInstance();
                    FormManager.clearForms();
                    FormManager.instance = null;
                    activity.serviceStarted = false;
                    // Hides the interface and config pages and shows the cover page, null-checking
                    // each; the background is reloaded only when the cover page exists.
                    View menuView = activity.interfacePage;
                    if (menuView != null) {
                        menuView.setVisibility(View.GONE);
                    }
                    View welcomeView = activity.coverPage;
                    if (welcomeView != null) {
                        welcomeView.setVisibility(View.VISIBLE);
                        activity.loadBackground();
                    }
                    View loadingView = activity.configPage;
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                } catch (ResovleXmlException e) {
                    e.printStackTrace();
                }
                activity.updateHeaderInfo();
                break;
            }
            case 5: {
                PaymentConfirmListener listener = (PaymentConfirmListener) target;
                // Passes the typed amount text as is, with no parsing; an empty field gives an
                // empty string.
                listener.callback.onSuccess(listener.amountText.getText().toString());
                break;
            }
            case 6:
                // Caches are cleared before killProcess ends the app's process.
                DataStore.getInstance().clearCaches();
                android.os.Process.killProcess(android.os.Process.myPid());
                ((MainActivity) target).finish();
                break;
            case 7: {
                MainClickListener listener = (MainClickListener) target;
                Resources resources = listener.activity.getResources();
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // which is the chosen row: 0 gives simplified Chinese with GBK, 1 gives Taiwan
                // with Big5, 2 gives English with GBK; any other row keeps the current locale and
                // charset but is still saved below.
                if (which == 0) {
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    AppConfig.charsetName = "GBK";
                } else if (which == 1) {
                    configuration.locale = Locale.TAIWAN;
                    AppConfig.charsetName = "Big5";
                } else if (which == 2) {
                    configuration.locale = Locale.ENGLISH;
                    AppConfig.charsetName = "GBK";
                }
                // Applying the configuration does not change text already on screen, so the food
                // list is refreshed and each label is set again from the resources.
                resources.updateConfiguration(configuration, displayMetrics);
                listener.activity.refreshFoodList(false);
                MainActivity activity = listener.activity;
                activity.btnMore.setText(R.string.slide_pattern);
                activity.btnUnused.setText(R.string.text_mode);
                activity.btnLanguage.setText(R.string.language);
                activity.leftButton.setText(R.string.btn_return);
                activity.newDishButton.setText(R.string.btn_new_dish);
                activity.specialDishButton.setText(R.string.btn_specil_dish);
                activity.btnAction.setText(R.string.btn_guqing);
                activity.rightText.setText(R.string.btn_order_yet);
                ((Button) activity.findViewById(R.id.call_service)).setText(R.string.btn_call);
                activity.searchText.setHint(R.string.search);
                // Stores the row index under the language key, e.g. choosing Taiwan stores 1;
                // apply writes it asynchronously.
                SharedPreferences.Editor editor = listener.activity.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit();
                editor.putInt("language", which);
                editor.apply();
                break;
            }
            case 8: {
                OrderActionListener2 listener = (OrderActionListener2) target;
                // payload is read as the list of menu items shown; which picks one, and its name
                // goes into the dialog's discount text view.
                TextView nameText = ((BaseInputDialog) listener.owner).discountText;
                List items = (List) listener.payload;
                nameText.setText(((MultiMenuItem) items.get(which)).name);
                // The global menu id is set first, since both loaders are given it; WorkerThread 5
                // starts only after both load calls.
                AppConfig.menuId = ((MultiMenuItem) items.get(which)).id;
                DishDataLoader.getInstance().loadDishTypes(AppConfig.menuId);
                DishDataLoader.getInstance().loadDishes(AppConfig.menuId);
                new WorkerThread(5).start();
                break;
            }
            case 9: {
                DeskDetailInfo deskDetail = DataStore.getInstance().getCurrentDesk().detail;
                // Drops unconfirmed dishes, then saves the remaining orders to disk before the
                // list is refreshed.
                deskDetail.clearUnconfirmedDishs(true);
                deskDetail.saveOrders2disk();
                ((OrderActionListener) target).activity.refreshList();
                break;
            }
            case 10: {
                List list = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
                for (int i = 0; i < list.size(); i++) {
                    DeskDishInfo info = (DeskDishInfo) list.get(i);
                    // Only dishes whose state equals 101 get serving mode 1; others keep their
                    // mode, and an empty list just refreshes.
                    if (info.getmState() == 101) {
                        info.setmServingMode(1);
                    }
                }
                ((OrderActionListener) target).activity.refreshList();
                break;
            }
            case 11: {
                List list = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
                for (int i = 0; i < list.size(); i++) {
                    DeskDishInfo info = (DeskDishInfo) list.get(i);
                    // Mirror of kind 10, setting serving mode 0 on the same dishes.
                    if (info.getmState() == 101) {
                        info.setmServingMode(0);
                    }
                }
                ((OrderActionListener) target).activity.refreshList();
                break;
            }
            case 12:
                ((OrderedDishesActivity) ((OrderActionListener2) ((app.dialog.DialogButtonListener) target).owner).owner).selectedIndex = which;
                break;
            case 13: {
                OrderedDishesActivity activity = (OrderedDishesActivity) target;
                // Same buffer reset and date format as kind 1, using the activity's pre-date
                // fields and shown in the tv_date view.
                if (activity.textBuffer.length() > 0) {
                    StringBuffer buffer = activity.textBuffer;
                    buffer.delete(0, buffer.length());
                }
                activity.textBuffer.append(String.format("%d-%02d-%02d", Integer.valueOf(activity.preYear),
                        Integer.valueOf(activity.preMonth), Integer.valueOf(activity.preDay)));
                ((TextView) activity.findViewById(R.id.tv_date)).setText(activity.textBuffer);
                dialog.dismiss();
                break;
            }
            case 14:
                // target is a UiMessageHandler whose own target is the orders activity.
                OrderedDishesActivity.showLoginDialog((OrderedDishesActivity) ((UiMessageHandler) target).target);
                break;
            case 15: {
                // Same data clearing as kind 4, then the category buttons are rebuilt and a notice
                // is shown whose confirm button is handled by DialogButtonListener 28.
                ConfirmListener.getInstance().clearLocalData();
                DataStore.getInstance().clearCaches();
                SettingsActivity activity = (SettingsActivity) target;
                ((FoodRepository) activity.dataManager).foodsById.clear();
                activity.buildCategoryButtons();
                new AlertDialog.Builder(activity).setTitle("\u6ce8\u610f")
                        .setMessage("\u6e05\u7a7a\u540e\u9700\u8981\u91cd\u65b0\u6253\u5f00\u7a0b\u5e8f\uff01\n\u6309\u786e\u5b9a\u5173\u95ed\u7a0b\u5e8f\uff01")
                        .setPositiveButton("\u786e\u5b9a", new DialogButtonListener(28)).show();
                break;
            }
            case 16: {
                DishOrderAdapter adapter = (DishOrderAdapter) ((DishItemClickListener) target).adapter;
                // The progress dialog is stored on the adapter before the background thread is
                // started with this listener and the chosen row.
                adapter.progressDialog = ProgressDialog.show(adapter.activity, "",
                        "\u83b7\u53d6\u6570\u636e\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                new BackgroundTaskThread(this, which, 1).start();
                break;
            }
            case 17: {
                CreateReservDialog reservDialog = ((CreateReservClickListener) target).dialog;
                // which indexes userList; the chosen person is kept on the reservation dialog and
                // its name shown on the user button.
                reservDialog.selectedUser = (ReservPerson) reservDialog.userList.get(which);
                reservDialog.userButton.setText(reservDialog.selectedUser.name);
                break;
            }
            case 18: {
                CreateReservDialog reservDialog = ((CreateReservClickListener) target).dialog;
                // which indexes deskList; the chosen desk's code labels the desk button before the
                // seat count dialog opens.
                reservDialog.selectedDesk = (DeskInfo) reservDialog.deskList.get(which);
                reservDialog.deskButton.setText(reservDialog.selectedDesk.code);
                // dialogLayoutId is static, so it is set before the dialog is created and also applies
                // to later InputNumDialogs.
                InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
                InputNumDialog numDialog = new InputNumDialog();
                numDialog.decimalSeparator = "-";
                // The seat count is seeded with the desk name and reservDialog.deskSuffix; the
                // result goes to CallbackDispatcher(6).
                numDialog.configure(reservDialog.selectedDesk.code + " \u9884\u5b9a\u5ea7\u4f4d",
                        reservDialog.deskSuffix, new CallbackDispatcher(6, this));
                numDialog.show(((FragmentActivity) reservDialog.context).getSupportFragmentManager(), "dialog_fragment");
                break;
            }
            case 19: {
                KitchenWasteClickListener listener = (KitchenWasteClickListener) target;
                TairyoKitchenWasteActivity activity = listener.activity;
                // The category at which sets the filter code and its label, then the waste list is
                // submitted with that code.
                activity.deskFilter = ((Cate) activity.cateList.get(which)).getCode();
                activity = listener.activity;
                activity.deskFilterView.setText(((Cate) activity.cateList.get(which)).getName());
                activity = listener.activity;
                activity.submitWaste(activity.deskFilter);
                break;
            }
            case 20: {
                KitchenWasteClickListener listener = (KitchenWasteClickListener) target;
                TairyoKitchenWasteActivity activity = listener.activity;
                // Unlike kind 19, this only stores the unit code and shows its name; nothing is
                // submitted.
                activity.selectedUnit = ((Cate) activity.cateList.get(which)).getCode();
                activity = listener.activity;
                activity.deptNameView.setText(((Cate) activity.cateList.get(which)).getName());
                break;
            }
            case 21: {
                MonitorToolbarClick listener = (MonitorToolbarClick) target;
                TairyoMonitorActivity activity = listener.activity;
                // -1 clears the state filter, the label is reset, and applyFilter reruns the
                // filter on the activity.
                activity.stateFilter = -1;
                activity.stateFilterView.setText("\u72b6\u6001\uff1a");
                TairyoMonitorActivity.applyFilter(listener.activity);
                break;
            }
            default: {
                StockClickListener listener = (StockClickListener) target;
                TairyoStockActivity activity = listener.activity;
                // Copies the chosen category's code and name into selectedStock as its department,
                // rebinds the stock to the views, then turns on the highlight.
                activity.selectedStock.setDeptNo(((Cate) activity.pendingItems.get(which)).getCode());
                activity = listener.activity;
                activity.selectedStock.setDeptName(((Cate) activity.pendingItems.get(which)).getName());
                activity = listener.activity;
                TairyoStockActivity.bindStock(activity, activity.selectedStock);
                listener.activity.setHighlighted(true);
            }
        }
    }
}
