/*
 * A single callback class that serves many screens: the int `kind` picks which branch runs inside
 * each interface method, and `target` holds the object that branch casts and acts on. That object
 * may be a dialog, adapter, activity, payment task or another ResultCallback. The branches cover
 * several jobs: reconnecting to the desk server, login success and failure, updating dish counts
 * in grid and list views, reporting stock, opening desks, and chaining payment results. In the
 * payment chain, a provider result goes to `payAddDish`, which reports to a nested ResultCallback
 * of kind 0 or 2, which then forwards to the payment's handler. The branches share state through
 * the `DataStore` singleton and `AppConfig`, whose `payLog` string gains one timestamped line per
 * payment event. `serializeValue` and its helpers form a separate JSON writer for Sentry that
 * dispatches on the value's runtime type.
 */
package app.dialog;

import app.util.TextUtil;
import android.view.View;
import io.sentry.DateUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import bst.func;

import app.callback.BstClient;
import app.callback.Callback2;
import app.callback.TaskListener;
import app.dish.AppConfig;
import app.dish.ButtonClickHandler;
import app.dish.DialogButtonListener;
import app.dish.InputCallback;
import app.dish.OrderDialogClickListener;
import app.dish.TaskObserver;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.PreloadThread;
import app.function.Condition;
import app.payment.FallbackSerializer;
import app.payment.PaymentTask;
import app.payment.SessionManager;
import app.reflect.MultiPurposeHandler;
import app.handler.ReservCallback;
import app.ui.order.DishClickListener;
import app.ui.order.DishConfirmListener;
import app.ui.order.DishGridAdapter;
import app.ui.order.DishListAdapter;
import app.ui.order.DishLongClickListener;
import app.ui.order.DishOrderAdapter;
import app.ui.order.DishOrderClickListener;
import app.ui.order.DishUpdateHandler;
import app.ui.order.DishViewHolder;
import app.util.ToastUtil;
import app.util.ToastUtils;
import desk.client.DeskServiceClient;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.LoginDialog;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.ScreenCaipActivity;
import com.jaltavio.emenupad.SettingsActivity;
import com.jaltavio.rest.guopan.PayData;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each constructor fixes a kind and target pair, and every branch casts `target` to the type that
 * kind expects. A callback built with a kind that does not match its target fails with
 * ClassCastException on first use.
 */
public final class ResultCallback implements Callback2, InputCallback, Callback, Condition, TaskListener {
    /**
     * Its runtime type depends on `kind`. For payment kinds 0 and 2 it is another ResultCallback,
     * whose own target holds the PaySubscriber or PaymentTask.
     */
    public final Object target;
    /**
     * Never changes after construction. The switches in onError, onSuccess, onFailure, onResponse,
     * onPaySuccess and showMessage read it to pick a branch.
     */
    public final int kind;

    private void noopE(final Object ignored) {
    }

    private void noopH(final Object ignored) {
    }

    private void noopP(final Object ignored) {
    }

    private void noopI(final Object ignored) {
    }

    private void noopR(final Object ignored) {
    }

    private void noopO(final Object ignored) {
    }

    private void noopS(final Object ignored) {
    }

    private void noopJ(final Object ignored) {
    }

    private void noopQ(final Object ignored) {
    }

    private void noopD(final Object ignored) {
    }

    private void noopF(final Object ignored) {
    }

    private void noopG(final Object ignored) {
    }

    /**
     * Kind 1 and every other kind behave the same: a null or empty message shows nothing, and any
     * other text becomes an app-wide toast.
     */
    public void showMessage(final String message) {
        switch (this.kind) {
            case 1: {
                if (message != null && !message.equals("")) {
                    DishesApp.instance.showToast(message);
                }
                return;
            }
            default: {
                if (message != null && !message.equals("")) {
                    DishesApp.instance.showToast(message);
                }
                return;
            }
        }
    }

    /**
     * The check runs only on API levels 26 to 28 inclusive; on API 25 or 29, for example, it
     * returns without looking at the caller. Within that range, a null calling package, or one
     * different from the provider's own package, throws SecurityException.
     */
    public void verifyCallingPackage(final android.content.ContentProvider provider) {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26 && sdkInt <= 28) {
            final String callingPackage = provider.getCallingPackage();
            final String packageName = provider.getContext().getPackageName();
            if (callingPackage == null || !callingPackage.equals(packageName)) {
                throw new SecurityException("Provider does not allow for granting of Uri permissions");
            }
        }
    }

    @Override
    public void doWork() {
        // The target must be a ButtonClickHandler whose own target is the SettingsActivity holding
        // the preferences. This runs as background work, because the cache step below refuses the
        // main thread.
        final ButtonClickHandler context = (ButtonClickHandler) this.target;
        final SettingsActivity settingsActivity = (SettingsActivity) context.target;
        try {
            // The first init uses the device number already held in AppConfig, the saved server
            // address (empty if unset) and a version label formed as "name : code", so the
            // connection check can reach the server.
            DeskServiceClient.getInstance().init(AppConfig.deviceNumber, settingsActivity.preferences.getString("server_address", ""), ToastUtil.versionName + " : " + ToastUtil.versionCode);
            DeskServiceClient.getInstance().checkConnection();
            // Only after a successful connection check is the device number replaced by the
            // trimmed serial from the native call and stored under "devicenumber".
            AppConfig.deviceNumber = func.SerialfromJNI(settingsActivity).trim();
            final SharedPreferences.Editor edit = settingsActivity.preferences.edit();
            edit.putString("devicenumber", AppConfig.deviceNumber);
            edit.apply();
            // Init runs a second time so that the client carries the freshly read device number
            // instead of the old one.
            DeskServiceClient.getInstance().init(AppConfig.deviceNumber, settingsActivity.preferences.getString("server_address", ""), ToastUtil.versionName + " : " + ToastUtil.versionCode);
            // The online flag is set only when every step above finished without
            // ServerMsgException.
            SessionManager.getInstance().setOnline(1);
        } catch (ServerMsgException ex) {
            ex.printStackTrace();
        }
        // clearing the image disk cache is only allowed off the main thread
        final com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(settingsActivity);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        glide.clearDiskCache();
    }

    @Override
    public void onInputConfirmed(final String s, final String s2) {
        DataStore.getInstance().loggedIn = true;
        final OrderActionListener orderActionListener = (OrderActionListener) this.target;
        ToastUtil.showInfo(orderActionListener.activity, "已切换到服务员模式");
        orderActionListener.activity.updateButtons();
    }

    @Override
    public void onError(final Object o) {
        switch (this.kind) {
            case 4: {
                DataStore.getInstance().currentUser = null;
                AppConfig.userLoggedIn = false;
                final LoginClickListener loginClickListener = (LoginClickListener) this.target;
                // For kind 4, `o` must be a non-null String. An empty message is replaced by the
                // default wrong-username-or-password text before the alert opens.
                String s = (String) o;
                if (s.equals("")) {
                    s = "登录失败,用户名或密码错误";
                }
                new AlertDialog.Builder(loginClickListener.dialog.context).setTitle((CharSequence) "提示").setMessage((CharSequence) s).setPositiveButton(R.string.ok_button_label, new DialogButtonListener(10)).show();
                return;
            }
            case 2: {
                final ResultCallback resultCallback2 = (ResultCallback) this.target;
                // Kind 2 is the nested callback created in onPaySuccess's default branch. Its
                // target is that ResultCallback, whose target is the PaymentTask that supplies the
                // desk code for the failure log line.
                AppConfig.payLog = AppConfig.payLog + TextUtil.now() + ",[" + ((DeskInfo) ((PaymentTask) resultCallback2.target).deskInfo).code + "] 结账失败:" + o + "\r\n";
                return;
            }
            case 27: {
                ToastUtil.showError((MainActivity) ((DishOrderClickListener) this.target).owner.data, (String) o);
                return;
            }
            case 22: {
                ToastUtil.showError(((DishGridAdapter) ((DishClickListener) this.target).owner).activity, (String) o);
                return;
            }
            case 17: {
                final app.dialog.DishClickListener listener = (app.dialog.DishClickListener) this.target;
                ToastUtil.showError(listener.activity, (String) o);
                return;
            }
            case 13: {
                final DeskSelectDialog2 deskSelectDialog2 = (DeskSelectDialog2) this.target;
                ToastUtil.showInfo(deskSelectDialog2.context, (String) o);
                return;
            }
            case 12: {
                ToastUtils.error(((ReserveClickListener) ((DeskOpenDialog) this.target).owner).reserveActivity, (String) o).show();
                return;
            }
            // These kinds receive no error handling, so a failure leaves their screens unchanged.
            case 18:
            case 23:
            case 24:
            case 25:
            case 26: {
                return;
            }
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10: {
                return;
            }
            case 0: {
                final ResultCallback resultCallback3 = (ResultCallback) this.target;
                // Kind 0 is the nested callback created in onPaySuccess kind 1. The error goes to
                // the PaySubscriber's handler first, if one is set, and is then appended to payLog
                // with the order code.
                final Callback2 payHandler = ((PaySubscriber) resultCallback3.target).payHandler;
                if (payHandler != null) {
                    payHandler.onError(o);
                }
                AppConfig.payLog = AppConfig.payLog + TextUtil.now() + ",[" + ((PaySubscriber) resultCallback3.target).order.code + "] 结账失败:" + o + "\r\n";
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onFinished() {
        DataStore.getInstance().loadData();
        final ButtonClickHandler context = (ButtonClickHandler) this.target;
        final SettingsActivity settingsActivity = (SettingsActivity) context.target;
        final DeskInfo defaultDesk = DataStore.getInstance().defaultDesk;
        if (defaultDesk != null) {
            DataStore.getInstance().setCurrentDesk(defaultDesk);
            AppConfig.hasDefaultDesk = true;
        } else {
            AppConfig.hasDefaultDesk = false;
        }
        final ReservPerson defaultUser = DataStore.getInstance().defaultUser;
        if (defaultUser != null) {
            // A stored default user is logged in automatically; the result is handled by a
            // ReservCallback of kind 19.
            new BstClient(settingsActivity).login(defaultUser.name, defaultUser.password, new ReservCallback(19, settingsActivity, defaultUser));
        }
        settingsActivity.showDeviceInfo();
        settingsActivity.showDeviceInfo();
    }

    @Override
    public void onSuccess(final Object result) {
        switch (this.kind) {
            case 10: {
                // After the send-check selection is cleared and the list redrawn, any remaining
                // unconfirmed dishes trigger a warning with their count. Otherwise the desk info
                // is shown through DeskOrderManager's alert.
                final DeskDetailInfo deskDetailInfo = (DeskDetailInfo) result;
                deskDetailInfo.clearSendCheckSelectDish();
                final OrderedDishesActivity activity = ((DishOrderCallback) this.target).activity;
                activity.adapter.notifyDataSetChanged();
                if (deskDetailInfo.hasUnconfirmedDish()) {
                    ToastUtils.warning(activity, deskDetailInfo.getInfo() + ",还有 " + deskDetailInfo.getUncomfirmDishCount() + " 份未下单菜品！").show();
                } else {
                    DeskOrderManager.getInstance().getClass();
                    DeskOrderManager.showAlert(activity, deskDetailInfo.getInfo(), false);
                }
                return;
            }
            case 9: {
                final OrderedDishesActivity activity = (OrderedDishesActivity) ((OrderActionListener2) ((app.dialog.DialogButtonListener) this.target).owner).owner;
                final DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                // Pays the current desk's bill in cash for its payable service-charge price,
                // passing the result string and the desk serial number. The current desk and its
                // detail must be non-null; the reply goes to DishOrderCallback mode 2.
                new BstClient(activity).payBill(currentDesk.detail, currentDesk.detail.getPayScPrice(), "Cash", (String) result, currentDesk.serialNo, new DishOrderCallback(activity, 2));
                return;
            }
            case 8: {
                DeskOrderManager.getInstance().getClass();
                DeskOrderManager.showAlert(((OrderActionListener) this.target).activity, (String) result, true);
                return;
            }
            case 7: {
                // Refreshes the desk info only when the price map's size differs from the stored
                // selectedIndex. For example, a size of 3 against a stored 2 stores 3 and
                // refreshes; a later call that still sees 3 does nothing.
                final MainActivity mainActivity = (MainActivity) ((TaskObserver) this.target).target;
                final FoodRepository foodRepository = (FoodRepository) mainActivity.dataService;
                final HashMap prices = foodRepository.prices;
                if (prices.size() != foodRepository.selectedIndex) {
                    foodRepository.selectedIndex = prices.size();
                    mainActivity.updateDeskInfo();
                }
                return;
            }
            case 6: {
                ((MainActivity) this.target).updateCountText();
                return;
            }
            case 5: {
                // First pass: every stock entry whose dish id is missing from the repository is
                // announced in a long toast and removed.
                final MainActivity mainActivity = ((MainClickListener) this.target).activity;
                mainActivity.stockList = ((FoodRepository) mainActivity.dataService).getPrices();
                for (int i = 0; i < mainActivity.stockList.size(); i++) {
                    final FoodListProvider provider = mainActivity.dataService;
                    final String dishId = ((DishStock) mainActivity.stockList.get(i)).id;
                    if (((FoodRepository) provider).findFoodById(dishId) == null) {
                        Toast.makeText(mainActivity, "沽清菜品ID:" + ((DishStock) mainActivity.stockList.get(i)).id + "不存在", Toast.LENGTH_LONG).show();
                        mainActivity.stockList.remove(i);
                        // Stepping back keeps the index on the element that shifted into the
                        // removed slot. For the list [A, X, B] with X unknown, i=1 removes X, i
                        // becomes 0, and the loop then checks B at index 1.
                        i--;
                    }
                }
                final String[] items = new String[mainActivity.stockList.size()];
                for (int i = 0; i < mainActivity.stockList.size(); i++) {
                    final FoodListProvider provider = mainActivity.dataService;
                    final String dishId = ((DishStock) mainActivity.stockList.get(i)).id;
                    // The name lookup needs no null check, because the first pass removed every id
                    // the repository could not find.
                    final String name = items[i] = ((FoodRepository) provider).findFoodById(dishId).getName() + ((DishStock) mainActivity.stockList.get(i)).unit;
                    // pad short names so the stock column lines up
                    for (int j = 0; j < 19 - name.length(); j++) {
                        // Adds four spaces for each character the name and unit fall short of 19.
                        // A 15-character entry gets 4 × 4 = 16 spaces; entries of 19 or more
                        // characters get none.
                        items[i] = items[i] + "    ";
                    }
                    // Only a stock of exactly zero shows the sold-out label; any other value,
                    // including fractions, shows the remaining quantity.
                    if (((DishStock) mainActivity.stockList.get(i)).stock == 0.0f) {
                        items[i] = items[i] + "已沽清";
                    } else {
                        items[i] = items[i] + "剩余数量:" + String.valueOf(((DishStock) mainActivity.stockList.get(i)).stock);
                    }
                }
                new AlertDialog.Builder(mainActivity).setTitle((CharSequence) "沽清列表").setItems(items, null).setPositiveButton(R.string.ok_button_label, null).show();
                return;
            }
            case 4: {
                // The result string is the password kept for a waiter who is not in the card data.
                AppConfig.userLoggedIn = true;
                final LoginClickListener loginClickListener = (LoginClickListener) this.target;
                final LoginDialog dialog2 = loginClickListener.dialog;
                final String userName = dialog2.usernameField.getText().toString();
                final String s = (String) result;
                ReservPerson reservPerson;
                // A waiter found in the card data becomes the current user as is. Otherwise, the
                // existing current-user object is changed in place, with its name and id set to
                // the typed username.
                if ((reservPerson = DataStore.getInstance().getCardData().findWaiter(userName)) == null) {
                    (reservPerson = DataStore.getInstance().getCurrentUser()).name = userName;
                    reservPerson.id = userName;
                    reservPerson.password = s;
                } else {
                    DataStore.getInstance().currentUser = reservPerson;
                }
                final SharedPreferences.Editor edit = dialog2.prefs.edit();
                edit.putString("username", dialog2.usernameField.getText().toString());
                // The username is always saved. The password is saved only when remember-password
                // is on; otherwise the password field is cleared.
                if (dialog2.prefs.getBoolean("isRememberPwd", false)) {
                    edit.putString("userpwd", dialog2.passwordField.getText().toString());
                } else {
                    dialog2.passwordField.setText((CharSequence) "");
                }
                edit.apply();
                final InputCallback listener = dialog2.listener;
                if (listener != null) {
                    // The listener gets the user name and an empty second value before the dialog
                    // is dismissed.
                    listener.onInputConfirmed(reservPerson.name, "");
                }
                loginClickListener.dialog.dismiss();
                return;
            }
            case 17: {
                // Redraws page 1 for the selected food. The boolean "Isdatufanhui" in the "yunPOS"
                // preferences decides whether the back button is pressed automatically afterwards.
                final ScreenCaipActivity activity2 = ((app.dialog.DishClickListener) this.target).activity;
                activity2.bindPage(1, ((FoodRepository) activity2.dataManager).findFoodById(activity2.foodId));
                if (activity2.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getBoolean("Isdatufanhui", false)) {
                    activity2.backButton.performClick();
                }
                return;
            }
            case 18: {
                final ScreenCaipActivity activity3 = ((app.dialog.DishClickListener) this.target).activity;
                // Same redraw as kind 17, but never returns automatically.
                activity3.bindPage(1, ((FoodRepository) activity3.dataManager).findFoodById(activity3.foodId));
                return;
            }
            case 12: {
                // The result is the new consume id. It is set on the detail before the detail is
                // saved to disk and attached to the desk.
                final DeskOpenDialog deskOpenDialog = (DeskOpenDialog) this.target;
                deskOpenDialog.deskDetail.setmConsumeId((String) result);
                (deskOpenDialog.deskInfo.detail = deskOpenDialog.deskDetail).saveOrders2disk();
                deskOpenDialog.dismiss();
                deskOpenDialog.deskInfo.recoverUnfinishedOrders();
                // The id is applied again after recoverUnfinishedOrders, so the detail in place
                // once recovery has run carries it. Only then does the desk become current and the
                // reservation activity close.
                deskOpenDialog.deskInfo.detail.setmConsumeId((String) result);
                DataStore.getInstance().setCurrentDesk(deskOpenDialog.deskInfo);
                ((ReserveClickListener) deskOpenDialog.owner).reserveActivity.finish();
                return;
            }
            case 13: {
                DeskSelectDialog2.showDialog((DeskSelectDialog2) this.target);
                return;
            }
            case 22: {
                // A dish was added in grid view. The badge shows the dish's unconfirmed sum
                // through "####.####", which has no grouping and up to four decimals: 2.5 shows as
                // "2.5" and 3.0 as "3".
                final DeskDishInfo deskDishInfo = (DeskDishInfo) result;
                final DishClickListener listener = (DishClickListener) this.target;
                final DishViewHolder dishViewHolder = (DishViewHolder) listener.target;
                dishViewHolder.selectedMark.setBackgroundResource(R.drawable.main_count);
                final DishGridAdapter dishGridAdapter = (DishGridAdapter) listener.owner;
                dishViewHolder.selectedMark.setText((CharSequence) new DecimalFormat("####.####").format(dishGridAdapter.deskDetail.getUncomfirmDishSum(deskDishInfo)));
                dishGridAdapter.deskDetail.getUncomfirmDishSum(deskDishInfo);
                dishGridAdapter.activity.updateCountText();
                final MainActivity activity4 = dishGridAdapter.activity;
                // A non-empty search box is cleared after a successful add.
                if (activity4.searchText.getText().length() > 0) {
                    activity4.searchText.setText((CharSequence) null);
                }
                dishViewHolder.reduceButton.setVisibility(View.VISIBLE);
                return;
            }
            case 23: {
                // A dish was reduced in grid view. A remaining sum above zero keeps the badge and
                // the reduce button.
                final DeskDishInfo deskDishInfo2 = (DeskDishInfo) result;
                final DishClickListener listener2 = (DishClickListener) this.target;
                final DishViewHolder dishViewHolder2 = (DishViewHolder) listener2.target;
                final DishGridAdapter dishGridAdapter2 = (DishGridAdapter) listener2.owner;
                final float uncomfirmDishSum = dishGridAdapter2.deskDetail.getUncomfirmDishSum(deskDishInfo2);
                if (uncomfirmDishSum > 0.0f) {
                    dishViewHolder2.reduceButton.setVisibility(View.VISIBLE);
                    dishViewHolder2.selectedMark.setText((CharSequence) new DecimalFormat("####.####").format(uncomfirmDishSum));
                } else {
                    // At zero, the reduce button is removed, the badge is made fully transparent
                    // (alpha 0) and emptied, and the food at this position is unselected.
                    dishViewHolder2.reduceButton.setVisibility(View.GONE);
                    dishViewHolder2.selectedMark.setBackgroundColor(Color.argb(0, 0, 255, 0));
                    dishViewHolder2.selectedMark.setText((CharSequence) "");
                    ((FoodInfo) dishGridAdapter2.items.get(listener2.position)).setSelected(false);
                }
                dishGridAdapter2.activity.updateCountText();
                return;
            }
            case 0: {
                // The desk info reaches the PaySubscriber's handler only when the result is
                // non-null and a handler is set; otherwise nothing happens.
                final DeskDetailInfo deskDetailInfo2 = (DeskDetailInfo) result;
                if (deskDetailInfo2 != null) {
                    final ResultCallback resultCallback = (ResultCallback) this.target;
                    final Callback2 payHandler = ((PaySubscriber) resultCallback.target).payHandler;
                    if (payHandler != null) {
                        payHandler.onSuccess(deskDetailInfo2.getInfo());
                    }
                }
                return;
            }
            case 2: {
                // Nested callback from the PaymentTask branch of onPaySuccess. A non-null detail
                // passes its info to the task's callback, which is cast to MultiPurposeHandler.
                final DeskDetailInfo deskDetailInfo3 = (DeskDetailInfo) result;
                if (deskDetailInfo3 != null) {
                    ((MultiPurposeHandler) ((PaymentTask) ((ResultCallback) this.target).target).callback).onSuccess(deskDetailInfo3.getInfo());
                }
                return;
            }
            case 27: {
                // List-view counterpart of kind 22. It marks the dish selected, shows its new
                // count, updates the total and clears any search text.
                final DeskDishInfo info = (DeskDishInfo) result;
                final DishOrderClickListener listener3 = (DishOrderClickListener) this.target;
                listener3.info.setSelected(true);
                listener3.holder.countView.setText(new DecimalFormat("####.####").format(info.getmCount()));
                final DishListAdapter owner = listener3.owner;
                ((MainActivity) owner.data).updateCountText();
                final MainActivity mainActivity2 = (MainActivity) owner.data;
                if (mainActivity2.searchText.getText().length() > 0) {
                    mainActivity2.searchText.setText((CharSequence) null);
                }
                return;
            }
            case 24: {
                // Kinds 24 and 25 both redraw the long-clicked grid cell. Kind 24 reaches the
                // DishLongClickListener through an OrderDialogClickListener's owner; kind 25 holds
                // it directly.
                final DishLongClickListener dishLongClickListener = (DishLongClickListener) ((OrderDialogClickListener) this.target).owner;
                final DishGridAdapter adapter = dishLongClickListener.adapter;
                adapter.bindView(dishLongClickListener.callback, (FoodInfo) adapter.items.get(dishLongClickListener.position));
                return;
            }
            case 25: {
                final DishLongClickListener dishLongClickListener2 = (DishLongClickListener) this.target;
                final DishGridAdapter adapter2 = dishLongClickListener2.adapter;
                adapter2.bindView(dishLongClickListener2.callback, (FoodInfo) adapter2.items.get(dishLongClickListener2.position));
                return;
            }
            case 26: {
                final DishConfirmListener dishConfirmListener = (DishConfirmListener) this.target;
                // Refreshes the current desk's detail with argument 0 and hands the reply to the
                // confirm listener's callback.
                new BstClient(dishConfirmListener.adapter.activity).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 0, dishConfirmListener.callback);
                return;
            }
            default: {
                // Any kind not listed above needs a DishOrderAdapter as target. It rebuilds the
                // current desk's data through an observable, whose emissions go to a TaskObserver
                // of kind 4.
                final DishOrderAdapter dishOrderAdapter = (DishOrderAdapter) this.target;
                final DeskOrderManager manager = DeskOrderManager.getInstance();
                final BaseActivity activity5 = dishOrderAdapter.activity;
                final DeskInfo currentDesk2 = DataStore.getInstance().getCurrentDesk();
                manager.getClass();
                DeskOrderManager.createDeskObservable(activity5, currentDesk2, 0).subscribe(new TaskObserver(4, dishOrderAdapter));
                return;
            }
        }
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        switch (this.kind) {
            case 14: {
                t.getMessage();
                AppConfig.payLog = AppConfig.payLog + TextUtil.now() + "，撤销-" + t.getMessage() + "\r\n";
                return;
            }
            default: {
                AppConfig.payLog = AppConfig.payLog + TextUtil.now() + "，Close撤销-" + t.getMessage() + "\r\n";
                final PaymentQueryObserver paymentQueryObserver = (PaymentQueryObserver) this.target;
                paymentQueryObserver.parentDialog.callback.showMessage("");
                return;
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        switch (this.kind) {
            case 14: {
                final CancelPayFilter cancelPayFilter = (CancelPayFilter) this.target;
                if (response.isSuccessful()) {
                    final PayData payData = (PayData) response.body();
                    new com.google.gson.Gson().toJson(payData);
                    AppConfig.payLog = AppConfig.payLog + TextUtil.now() + "，撤销完成-" + payData.getPayid() + "\r\n";
                    // A status of "1" cancels the QR dialog and then starts a pay-status query for
                    // it. Any other status only leaves the log line.
                    if (payData.getStatus().equals("1")) {
                        final PayQrDialog owner = cancelPayFilter.owner;
                        owner.cancel();
                        PayQrDialog.queryPayStatus(owner);
                    }
                }
                return;
            }
            default: {
                if (response.isSuccessful()) {
                    final PayData payData2 = (PayData) response.body();
                    AppConfig.payLog = AppConfig.payLog + TextUtil.now() + "，Close撤销-" + payData2.getPayid() + "\r\n";
                    final PaymentQueryObserver paymentQueryObserver = (PaymentQueryObserver) this.target;
                    // The empty message is sent to the parent dialog's callback only after a
                    // successful close-cancel response has been logged.
                    paymentQueryObserver.parentDialog.callback.showMessage("");
                    new com.google.gson.Gson().toJson(payData2);
                }
                return;
            }
        }
    }

    /**
     * Empty input is stored as "1", so the adapter always holds a quantity string.
     */
    public void onQuantityInput(final String s) {
        final OrderActionListener2 orderActionListener2 = (OrderActionListener2) this.target;
        final DeskDishInfo deskDishInfo = (DeskDishInfo) orderActionListener2.payload;
        final DishOrderAdapter dishOrderAdapter = (DishOrderAdapter) orderActionListener2.owner;
        if (!s.equals("")) {
            dishOrderAdapter.lastSelectedName = s;
        } else {
            dishOrderAdapter.lastSelectedName = "1";
        }
        // The count label is built from the dish's current count and unit, not from the typed
        // value.
        dishOrderAdapter.holder.countView.setText((CharSequence) ("约" + TextUtil.plainNumber(deskDishInfo.getmCount()) + deskDishInfo.getmUnit()));
        // The pending action and progress dialog are set before the preload thread starts, and the
        // thread receives this callback.
        dishOrderAdapter.pendingAction = new DishUpdateHandler(dishOrderAdapter, deskDishInfo);
        dishOrderAdapter.progressDialog = ProgressDialog.show(dishOrderAdapter.activity, "", (CharSequence) "获取数据中，请稍后...");
        new PreloadThread(6, this).start();
    }

    @Override
    public boolean test(final Object o) {
        final Long n = (Long) o;
        final PayQrDialog payQrDialog = (PayQrDialog) this.target;
        final long n2 = payQrDialog.countdownSeconds - n;
        final Date date = new Date(1000L * n2);
        String s = "请在" + new SimpleDateFormat("mm:ss", Locale.CHINESE).format(date) + "内完成付款";
        // Once the countdown has passed, the text is blanked instead of showing a negative time.
        if (n2 < 0L) {
            s = "";
        }
        payQrDialog.countdownText.setText((CharSequence) s);
        // Returns true on ticks 1, 7, 13 and so on (every sixth second), or on every tick while
        // polling is set.
        return n % 6L == 1L || payQrDialog.polling;
    }

    public void onPaySuccess(final PayData data) {
        switch (this.kind) {
            // Kind 1 serves a PaySubscriber. The coupon amount is pay_pt plus pay_co, and it is
            // both logged and sent to the server.
            case 1: {
                new com.google.gson.Gson().toJson(data);
                final PaySubscriber paySubscriber = (PaySubscriber) this.target;
                final BstClient client = new BstClient((Activity) paySubscriber.context);
                final String amount = data.getPayamt().toString();
                final String type = data.getType();
                data.getTrid();
                final BigDecimal discount = data.getDiscount();
                final BigDecimal coupon = data.getPay_pt().add(data.getPay_co());
                final String payid = data.getPayid();
                AppConfig.payLog = AppConfig.payLog + TextUtil.now() + " 成功-单号-" + payid + " " + type + " 付款:" + amount + " [会员:" + data.getPay_mc().toString() + " 券:" + coupon.toString() + "] 折扣:" + discount.toString() + "\r\n";
                // The buyer and user ids are joined into one string. The server reply goes to a
                // nested ResultCallback of kind 0, which forwards it to the PaySubscriber's
                // handler.
                client.payAddDish(paySubscriber.order.detail, amount, type, data.getBuyer_id() + data.getUser_id(), payid, discount.toString(), coupon.toString(), new ResultCallback(0, this));
                return;
            }
            default: {
                new com.google.gson.Gson().toJson(data);
                // Other kinds serve a PaymentTask. Here the task's pay method is logged and passed
                // in the argument slot where kind 1 passes the coupon amount.
                final PaymentTask paymentTask = (PaymentTask) this.target;
                final BstClient client = new BstClient((Activity) (Context) paymentTask.context);
                final String amount = data.getPayamt().toString();
                final String type = data.getType();
                data.getTrid();
                final BigDecimal discount = data.getDiscount();
                data.getPay_pt().add(data.getPay_co());
                final String payid = data.getPayid();
                AppConfig.payLog = AppConfig.payLog + TextUtil.now() + " 成功-单号-" + payid + " " + type + " 付款:" + amount + " [会员:" + data.getPay_mc().toString() + " 结账方式:" + (String) paymentTask.payMethod + "] 折扣:" + discount.toString() + "\r\n";
                // The server reply goes to a nested ResultCallback of kind 2, which reports
                // success to the task's callback and logs failures with the desk code.
                client.payAddDish(((DeskInfo) paymentTask.deskInfo).detail, amount, type, data.getBuyer_id() + data.getUser_id(), payid, discount.toString(), (String) paymentTask.payMethod, new ResultCallback(2, this));
                return;
            }
        }
    }

    public void serializeValue(final io.sentry.internal.debugmeta.c_2 writer, final ILogger logger, final Object o) throws IOException {
        // Checks run in a fixed order and the first match wins. Null writes immediately; a
        // Collection is caught before the array check; unknown types fall through to the
        // FallbackSerializer at the end.
        final io.sentry.vendor.gson.stream.a_2 jsonWriter = (io.sentry.vendor.gson.stream.a_2) writer.b;
        if (o == null) {
            jsonWriter.i();
            return;
        }
        if (o instanceof Character) {
            writer.c(Character.toString((char) o));
            return;
        }
        if (o instanceof String) {
            writer.c((String) o);
            return;
        }
        if (o instanceof Boolean) {
            writer.g((Boolean) o);
            return;
        }
        if (o instanceof Number) {
            writer.i((Number) o);
            return;
        }
        if (o instanceof Date) {
            final Date date = (Date) o;
            try {
                // Dates are written as Sentry timestamps. If formatting throws, the error is
                // logged and the same writer call used for null is made instead.
                writer.c(DateUtils.getTimestamp(date));
                return;
            } catch (Exception ex) {
                logger.log(SentryLevel.ERROR, "Error when serializing Date", ex);
                jsonWriter.i();
                return;
            }
        }
        if (o instanceof TimeZone) {
            final TimeZone timeZone = (TimeZone) o;
            try {
                writer.c(timeZone.getID());
                return;
            } catch (Exception ex2) {
                logger.log(SentryLevel.ERROR, "Error when serializing TimeZone", ex2);
                jsonWriter.i();
                return;
            }
        }
        if (o instanceof io.sentry.d1_2) {
            ((io.sentry.d1_2) o).serialize(writer, logger);
            return;
        }
        if (o instanceof Collection) {
            this.serializeCollection(writer, logger, (Collection) o);
            return;
        }
        if (o.getClass().isArray()) {
            // Object arrays are wrapped as a list and written the same way as collections.
            this.serializeCollection(writer, logger, Arrays.asList((Object[]) o));
            return;
        }
        if (o instanceof Map) {
            this.serializeMap(writer, logger, (Map) o);
            return;
        }
        if (o instanceof Locale) {
            writer.c(o.toString());
            return;
        }
        if (o instanceof AtomicIntegerArray) {
            // The atomic array is copied element by element into a list of Integer and then
            // written as a collection.
            final AtomicIntegerArray atomicIntegerArray = (AtomicIntegerArray) o;
            final int length = atomicIntegerArray.length();
            final ArrayList list = new ArrayList<Integer>(length);
            for (int i = 0; i < length; ++i) {
                list.add(atomicIntegerArray.get(i));
            }
            this.serializeCollection(writer, logger, list);
            return;
        }
        if (o instanceof AtomicBoolean) {
            writer.g(((AtomicBoolean) o).get());
            return;
        }
        if (o instanceof URI) {
            writer.c(o.toString());
            return;
        }
        if (o instanceof InetAddress) {
            writer.c(o.toString());
            return;
        }
        if (o instanceof UUID) {
            writer.c(o.toString());
            return;
        }
        if (o instanceof Currency) {
            writer.c(o.toString());
            return;
        }
        if (o instanceof Calendar) {
            // A Calendar is converted to a map by Sentry's JsonSerializationUtils and written as
            // an object.
            this.serializeMap(writer, logger, io.sentry.util.JsonSerializationUtils.calendarToMap((Calendar) o));
            return;
        }
        if (o.getClass().isEnum()) {
            writer.c(o.toString());
            return;
        }
        try {
            // Unknown objects are converted by the target, which must be a FallbackSerializer, so
            // only kind-20 instances reach this path safely. The converted value is serialized
            // again, and any exception writes "[OBJECT]" in its place.
            this.serializeValue(writer, logger, ((FallbackSerializer) this.target).toSerializable(logger, o));
        } catch (Exception ex3) {
            logger.log(SentryLevel.ERROR, "Failed serializing unknown object.", ex3);
            writer.c("[OBJECT]");
        }
    }

    public void serializeCollection(final io.sentry.internal.debugmeta.c_2 writer, final ILogger logger, final Collection collection) throws IOException {
        final io.sentry.vendor.gson.stream.a_2 jsonWriter = (io.sentry.vendor.gson.stream.a_2) writer.b;
        // Before the array opens, a nesting depth equal to the stack length doubles the stack. For
        // example, depth 4 with length 4 grows it to 8, and the new scope is then pushed at index
        // 4.
        jsonWriter.l();
        jsonWriter.c();
        // open a JSON array: grow the nesting stack if needed and push the array scope
        final int depth = jsonWriter.d;
        final int[] stack = jsonWriter.c;
        if (depth == stack.length) {
            jsonWriter.c = Arrays.copyOf(stack, depth * 2);
        }
        jsonWriter.c[jsonWriter.d++] = 1;
        jsonWriter.b.write(91);
        final Iterator<Object> iterator = collection.iterator();
        while (iterator.hasNext()) {
            // Each element goes back through serializeValue, so nested collections, maps and
            // unknown objects are handled recursively.
            this.serializeValue(writer, logger, iterator.next());
        }
        jsonWriter.e(1, 2, ']');
    }

    public void serializeMap(final io.sentry.internal.debugmeta.c_2 writer, final ILogger logger, final Map map) throws IOException {
        writer.f();
        // Only String keys are written, each followed by its value; entries with other key types
        // are skipped entirely. Output follows the map's own key order.
        for (final Object next : map.keySet()) {
            if (next instanceof String) {
                writer.o((String) next);
                this.serializeValue(writer, logger, map.get(next));
            }
        }
        writer.d();
    }

    /**
     * Sets kind 21 and a target built from Sentry types.
     */
    public ResultCallback() {
        this.kind = 21;
        this.target = new io.sentry.android.core.z_2(io.sentry.m1_2.b);
    }

    /**
     * Sets kind 20 and builds from n the FallbackSerializer that serializeValue uses for unknown
     * types.
     */
    public ResultCallback(final int n) {
        this.kind = 20;
        this.target = new FallbackSerializer(n);
    }

    /**
     * The Long argument is ignored. Kind 7 makes onSuccess compare the price map size for the
     * TaskObserver's activity.
     */
    public ResultCallback(final TaskObserver target, final Long n) {
        this.kind = 7;
        this.target = target;
    }

    /**
     * General form: the caller must pair the kind with the target type that kind's branches cast
     * to.
     */
    public ResultCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The int argument is ignored. Kind 6 makes onSuccess refresh only the activity's count text.
     */
    public ResultCallback(final MainActivity mainActivity, final int n) {
        this.kind = 6;
        this.target = mainActivity;
    }
}
