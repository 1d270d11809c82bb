package app.dish;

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

import storage.LocalStore;

import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.PlanModifyDialog;
import com.jaltavio.emenulib.vo.CodeNameItem;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.ReservArea;
import com.jaltavio.emenulib.vo.ReservOption;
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

/**
 * One button handler shared by many dialogs. kind picks the branch and fixes the type that target
 * is cast to; a mismatched pair throws ClassCastException.
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 22: {
                // Cancels first, then reports an empty input pair, then dismisses the owning desk
                // dialog.
                dialog.cancel();
                InputCallback inputCallback = ((DeskDialogClickListener) ((DishDbHandler) target).target).dialog.callback;
                if (inputCallback != null) {
                    inputCallback.onInputConfirmed("", "");
                }
                ((DeskDialogClickListener) ((DishDbHandler) target).target).dialog.dismiss();
                break;
            }
            case 0: {
                Callback2 callback = (Callback2) target;
                if (callback != null) {
                    callback.onError("need login");
                }
                break;
            }
            case 1: {
                PlanDateListener listener = (PlanDateListener) target;
                // The buffer is emptied before appending so it holds exactly one date. Month 3 and
                // day 5 format as "03" and "05".
                if (listener.dialog.dateBuffer.length() > 0) {
                    StringBuffer buffer = listener.dialog.dateBuffer;
                    buffer.delete(0, buffer.length());
                }
                PlanListDialog planListDialog = listener.dialog;
                planListDialog.dateBuffer.append(String.format("%d-%02d-%02d", Integer.valueOf(planListDialog.year),
                        Integer.valueOf(listener.dialog.month), Integer.valueOf(listener.dialog.day)));
                planListDialog = listener.dialog;
                planListDialog.dateText.setText(planListDialog.dateBuffer);
                planListDialog = listener.dialog;
                // The query uses the text just built, so it matches what dateText shows.
                planListDialog.loadByDate(planListDialog.dateBuffer.toString());
                dialog.dismiss();
                break;
            }
            case 2: {
                PlanModifyDialog planModifyDialog = (PlanModifyDialog) target;
                if (planModifyDialog.buffer.length() > 0) {
                    StringBuffer buffer = planModifyDialog.buffer;
                    buffer.delete(0, buffer.length());
                }
                planModifyDialog.buffer.append(String.format("%d-%02d-%02d", Integer.valueOf(planModifyDialog.year),
                        Integer.valueOf(planModifyDialog.month), Integer.valueOf(planModifyDialog.day)));
                planModifyDialog.dateEdit.setText(planModifyDialog.buffer);
                // If no address is set yet, the address picker opens straight after the date is
                // chosen.
                if (planModifyDialog.addressEdit.getText().toString().isEmpty()) {
                    planModifyDialog.addressEdit.performClick();
                }
                dialog.dismiss();
                break;
            }
            case 3: {
                SetMealEditDialog setMealEditDialog = (SetMealEditDialog) target;
                setMealEditDialog.replaceAdapter.notifyDataSetChanged();
                setMealEditDialog.selectedAdapter.notifyDataSetChanged();
                // Search names are reset to an empty array, not null, after both lists are
                // redrawn.
                setMealEditDialog.searchNames = new String[0];
                break;
            }
            case 4: {
                // Full reset: local store, data store, food list, session dishes and forms are
                // cleared, then the cover returns to the welcome view. Each view is null-checked
                // before use.
                LocalStore.getInstance().clear();
                DataStore.getInstance().reset();
                CoverActivity activity = ((CoverActionListener) target).activity;
                ((FoodRepository) activity.repository).foods.clear();
                try {
                    DataStore.getInstance().getSession().deskDetail.getmDeskDishInfos().clear();
                    FormManager.getInstance();
                    FormManager.clearAll();
                    FormManager.current = null;
                    activity.dataLoaded = false;
                    View menuView = activity.menuView;
                    if (menuView != null) {
                        menuView.setVisibility(View.GONE);
                    }
                    View welcomeView = activity.welcomeView;
                    if (welcomeView != null) {
                        welcomeView.setVisibility(View.VISIBLE);
                        activity.startWelcome();
                    }
                    View loadingView = activity.loadingView;
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                } catch (ResovleXmlException e) {
                    e.printStackTrace();
                }
                activity.refreshState();
                break;
            }
            case 5: {
                PaymentConfirmListener listener = (PaymentConfirmListener) target;
                listener.callback.onSuccess(listener.inputText.getText().toString());
                break;
            }
            case 6:
                // The data store is reset before the process is killed.
                DataStore.getInstance().reset();
                android.os.Process.killProcess(android.os.Process.myPid());
                ((MainActivity) target).finish();
                break;
            case 7: {
                MainClickListener listener = (MainClickListener) target;
                Resources resources = listener.activity.getResources();
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // which is the list index: 0, 1 and 2 set both locale and charset. Any other index
                // keeps the current locale but is still saved as "language".
                if (which == 0) {
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    AppGlobals.charset = "GBK";
                } else if (which == 1) {
                    configuration.locale = Locale.TAIWAN;
                    AppGlobals.charset = "Big5";
                } else if (which == 2) {
                    configuration.locale = Locale.ENGLISH;
                    AppGlobals.charset = "GBK";
                }
                // Views that already exist keep their old strings, so each label is set again
                // after the configuration update.
                resources.updateConfiguration(configuration, displayMetrics);
                listener.activity.reloadViews();
                MainActivity activity = listener.activity;
                activity.slidePatternText.setText(R.string.slide_pattern);
                activity.textModeText.setText(R.string.text_mode);
                activity.languageText.setText(R.string.language);
                activity.returnButton.setText(R.string.btn_return);
                activity.newDishButton.setText(R.string.btn_new_dish);
                activity.specialDishButton.setText(R.string.btn_specil_dish);
                activity.soldOutButton.setText(R.string.btn_guqing);
                activity.orderedButton.setText(R.string.btn_order_yet);
                ((Button) activity.findViewById(R.id.call_service)).setText(R.string.btn_call);
                activity.searchEdit.setHint(R.string.search);
                // The chosen index is saved under "language" in the "yunPOS" preferences; mode 0
                // is private.
                SharedPreferences.Editor editor = listener.activity.getSharedPreferences("yunPOS", 0).edit();
                editor.putInt("language", which);
                editor.apply();
                break;
            }
            case 8: {
                OrderActionListener2 listener = (OrderActionListener2) target;
                TextView nameText = ((BaseInputDialog) listener.owner).discountText;
                List items = (List) listener.items;
                nameText.setText(((CodeNameItem) items.get(which)).name);
                // The code is applied and stored before WorkerThread(5) starts.
                AppGlobals.selectedCode = ((CodeNameItem) items.get(which)).code;
                DishDataLoader.getInstance().applyCode(AppGlobals.selectedCode);
                DishDataLoader.getInstance().storeCode(AppGlobals.selectedCode);
                new WorkerThread(5).start();
                break;
            }
            case 9: {
                DeskDetailInfo deskDetail = DataStore.getInstance().getSession().deskDetail;
                // Unconfirmed dishes are dropped before saving, so the saved orders and the
                // refreshed list match.
                deskDetail.clearUnconfirmedDishs(true);
                deskDetail.saveOrders2disk();
                ((OrderActionListener) target).owner.refresh();
                break;
            }
            case 10: {
                List list = DataStore.getInstance().getSession().deskDetail.getmDeskDishInfos();
                for (int i = 0; i < list.size(); i++) {
                    DeskDishInfo info = (DeskDishInfo) list.get(i);
                    // Only dishes in state 101 change. Case 10 sets serving mode 1 and case 11
                    // sets it back to 0.
                    if (info.getmState() == 101) {
                        info.setmServingMode(1);
                    }
                }
                ((OrderActionListener) target).owner.refresh();
                break;
            }
            case 11: {
                List list = DataStore.getInstance().getSession().deskDetail.getmDeskDishInfos();
                for (int i = 0; i < list.size(); i++) {
                    DeskDishInfo info = (DeskDishInfo) list.get(i);
                    if (info.getmState() == 101) {
                        info.setmServingMode(0);
                    }
                }
                ((OrderActionListener) target).owner.refresh();
                break;
            }
            case 12:
                ((OrderedDishesActivity) ((OrderActionListener2) ((app.dialog.DialogButtonListener) target).owner).owner).selectedIndex = which;
                break;
            case 13: {
                OrderedDishesActivity activity = (OrderedDishesActivity) target;
                if (activity.dateBuffer.length() > 0) {
                    StringBuffer buffer = activity.dateBuffer;
                    buffer.delete(0, buffer.length());
                }
                activity.dateBuffer.append(String.format("%d-%02d-%02d", Integer.valueOf(activity.year),
                        Integer.valueOf(activity.month), Integer.valueOf(activity.day)));
                ((TextView) activity.findViewById(R.id.tv_date)).setText(activity.dateBuffer);
                dialog.dismiss();
                break;
            }
            case 14:
                OrderedDishesActivity.showLoginDialog((OrderedDishesActivity) ((UiMessageHandler) target).target);
                break;
            case 15: {
                LocalStore.getInstance().clear();
                DataStore.getInstance().reset();
                SettingsActivity activity = (SettingsActivity) target;
                ((FoodRepository) activity.repository).foods.clear();
                activity.updateViews();
                // The notice's button uses DialogButtonListener(28).
                new AlertDialog.Builder(activity).setTitle("\u6ce8\u610f")
                        .setMessage("\u6e05\u7a7a\u540e\u9700\u8981\u91cd\u65b0\u6253\u5f00\u7a0b\u5e8f\uff01\n\u6309\u786e\u5b9a\u5173\u95ed\u7a0b\u5e8f\uff01")
                        .setPositiveButton("\u786e\u5b9a", new DialogButtonListener(28)).show();
                break;
            }
            case 16: {
                DishOrderAdapter adapter = (DishOrderAdapter) ((DishItemClickListener) target).adapter;
                adapter.progressDialog = ProgressDialog.show(adapter.context, "",
                        "\u83b7\u53d6\u6570\u636e\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                // The progress dialog is shown before the thread starts; the thread receives this
                // listener and which.
                new BackgroundTaskThread(this, which, 1).start();
                break;
            }
            case 17: {
                CreateReservDialog reservDialog = ((CreateReservClickListener) target).dialog;
                reservDialog.selectedOption = (ReservOption) reservDialog.options.get(which);
                reservDialog.optionText.setText(reservDialog.selectedOption.name);
                break;
            }
            case 18: {
                CreateReservDialog reservDialog = ((CreateReservClickListener) target).dialog;
                reservDialog.selectedArea = (ReservArea) reservDialog.areas.get(which);
                reservDialog.areaText.setText(reservDialog.selectedArea.name);
                // layoutId is static, so it is set before the dialog is created and also applies
                // to later InputNumDialogs.
                InputNumDialog.layoutId = R.layout.tairyo_dialog_number;
                InputNumDialog numDialog = new InputNumDialog();
                numDialog.emptyText = "-";
                // The seat count is seeded with the area name and reservDialog.seatCount; the
                // result goes to CallbackDispatcher(6).
                numDialog.setup(androidx.activity.result.b_2.e(new StringBuilder(), reservDialog.selectedArea.name, " \u9884\u5b9a\u5ea7\u4f4d"),
                        reservDialog.seatCount, new CallbackDispatcher(6, this));
                numDialog.show(((FragmentActivity) reservDialog.context).getSupportFragmentManager(), "dialog_fragment");
                break;
            }
            case 19: {
                KitchenWasteClickListener listener = (KitchenWasteClickListener) target;
                TairyoKitchenWasteActivity activity = listener.activity;
                // The same which indexes categories for both the code and the name, so the two
                // stay in step.
                activity.queryCode = ((Cate) activity.categories.get(which)).getCode();
                activity = listener.activity;
                activity.queryText.setText(((Cate) activity.categories.get(which)).getName());
                activity = listener.activity;
                activity.query(activity.queryCode);
                break;
            }
            case 20: {
                KitchenWasteClickListener listener = (KitchenWasteClickListener) target;
                TairyoKitchenWasteActivity activity = listener.activity;
                activity.itemCode = ((Cate) activity.categories.get(which)).getCode();
                activity = listener.activity;
                activity.itemText.setText(((Cate) activity.categories.get(which)).getName());
                break;
            }
            case 21: {
                MonitorToolbarClick listener = (MonitorToolbarClick) target;
                TairyoMonitorActivity activity = listener.activity;
                // Clears the state filter and its label before reloading.
                activity.state = -1;
                activity.stateText.setText("\u72b6\u6001\uff1a");
                TairyoMonitorActivity.reload(listener.activity);
                break;
            }
            // Any kind not listed above lands here and expects a StockClickListener target.
            default: {
                StockClickListener listener = (StockClickListener) target;
                TairyoStockActivity activity = listener.activity;
                activity.stockQuery.setDeptNo(((Cate) activity.depts.get(which)).getCode());
                activity = listener.activity;
                activity.stockQuery.setDeptName(((Cate) activity.depts.get(which)).getName());
                activity = listener.activity;
                TairyoStockActivity.applyQuery(activity, activity.stockQuery);
                listener.activity.loadStock(true);
            }
        }
    }
}
