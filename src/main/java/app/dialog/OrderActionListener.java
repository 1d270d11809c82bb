/*
 * Handles button clicks on the ordered-dishes screen, with the action index fixed at construction
 * choosing one branch of onClick. Most branches read the current desk from DataStore and then
 * either act at once or open a dialog or task. That dialog or task has a listener, built with a
 * numeric code and often this instance, which does the real work later. DataStore's login state
 * gates most print paths and the desk-action and guest-count branches, and case 16 toggles it. Two
 * separate classes share a name: app.dish.DialogButtonListener is imported, and
 * app.dialog.DialogButtonListener is written fully qualified.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import app.handler.ReservCallback;
import app.callback.BstClient;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.dish.AppConfig;
import app.dish.DateChangeListener;
import app.dish.DialogActionClickListener;
import app.dish.DialogButtonListener;
import app.dish.DishOrderHelper;
import app.kouwei.KouwClickListener;
import app.reflect.MultiPurposeHandler;
import app.util.ToastUtils;
import app.util.ToastUtil;
import io.sentry.hints.h_2;

import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.LoginDialog;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.OrderReservDialog;

import java.util.HashMap;
import java.util.Map;

public final class OrderActionListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 18 each have their own case, and any other value runs
     * DishActionTask with code 3.
     */
    public final int action;
    public final OrderedDishesActivity activity;

    public OrderActionListener(OrderedDishesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // deskInfo is declared here but stays in scope for the whole switch block, and
                // cases 5, 8 and 17 assign and reuse it. Moving this declaration would break those
                // cases.
                DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
                // RESERV and XINYIN skip every other check, including the empty desk code, and go
                // straight to the reservation dialog with ReservCallback code 16 as its service.
                if (AppConfig.appType.equals("RESERV") || AppConfig.appType.equals("XINYIN")) {
                    activity.printBillButton.setText("预定下单");
                    OrderReservDialog orderDialog = new OrderReservDialog();
                    ReservCallback orderCallback = new ReservCallback(16, this, deskInfo);
                    orderDialog.dismissCallback = null;
                    orderDialog.reservService = orderCallback;
                    orderDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                } else if (deskInfo.code.equals("")) {
                    ToastUtils.warning(activity, "请选择桌台").show();
                } else if (!DataStore.getInstance().loggedIn) {
                    // When no one is logged in, the desk is synced with ResultCallback code 8
                    // instead of printing.
                    DeskOrderManager.getInstance().syncDesk(activity, deskInfo, new ResultCallback(8, this));
                } else if (AppConfig.appType.equals("YAZUO")) {
                    String[] items = {"客用单", "对账单"};
                    // YAZUO offers two receipt kinds, and the chosen item index goes to
                    // app.dialog.DialogButtonListener code 2 along with the desk.
                    new AlertDialog.Builder(activity).setTitle("请选择需要打印的单据").setItems(items, new app.dialog.DialogButtonListener(2, this, deskInfo))
                            .setNegativeButton("取消", null).show();
                } else {
                    DishOrderHelper.getInstance().printReceipt(activity, "");
                }
                break;
            case 1:
                KouweiSelectTool selectTool = new KouweiSelectTool(this);
                // The tool's deskInfo, inherited from SelectAllKouwTool, supplies the preselected
                // custom value.
                String selectedKouw = selectTool.deskInfo.getmCustomKouw();
                FlavorSelectDialog kouwDialog = new FlavorSelectDialog(activity, selectedKouw);
                kouwDialog.setContentView(R.layout.kouwei_enter);
                kouwDialog.show();

                // Both buttons share selectTool and are wired only after show(). Code 0 goes to
                // the confirm button and code 1 to the all-dishes button.
                kouwDialog.confirmButton.setOnClickListener(new KouwClickListener(selectTool, kouwDialog, 0));
                kouwDialog.allDishButton.setOnClickListener(new KouwClickListener(selectTool, kouwDialog, 1));
                break;
            case 2:
                // Cases 2 to 4 each ask for confirmation. The positive button runs
                // DialogActionClickListener codes 9, 10 and 11 with this listener, and the
                // negative button runs app.dish.DialogButtonListener codes 12, 13 and 14.
                new AlertDialog.Builder(activity).setTitle("注意")
                        .setMessage("您确定要删除 未下单菜品？")
                        .setPositiveButton(R.string.ok_button_label, new DialogActionClickListener(9, this))
                        .setNegativeButton("取消", new DialogButtonListener(12)).show();
                break;
            case 3:
                new AlertDialog.Builder(activity).setTitle("注意")
                        .setMessage("等叫 未下单菜品？")
                        .setPositiveButton(R.string.ok_button_label, new DialogActionClickListener(10, this))
                        .setNegativeButton("取消", new DialogButtonListener(13)).show();
                break;
            case 4:
                new AlertDialog.Builder(activity).setTitle("注意")
                        .setMessage("您确定要将所有未下单菜品即起？")
                        .setPositiveButton(R.string.ok_button_label, new DialogActionClickListener(11, this))
                        .setNegativeButton("取消", new DialogButtonListener(14)).show();
                break;
            case 5:
                DishOrderHelper.getInstance();
                deskInfo = DataStore.getInstance().getCurrentDesk();
                // The desk detail is refreshed with mode 0, with no context and no callback,
                // before the screen closes.
                new BstClient(null).refreshDeskDetail(deskInfo, 0, null);
                activity.finish();
                break;
            case 6:
                DeskDetailInfo detailInfo = DataStore.getInstance().getCurrentDesk().detail;
                deskInfo = DataStore.getInstance().getCurrentDesk();
                // The V2023 pre-order check must run before preOrderMode is reset below. It clears
                // the desk's code and id and copies the desk's consume id into pre_id.
                activity.currentDesk = deskInfo;
                if (AppConfig.preOrderMode && AppConfig.appType.equals("V2023")) {
                    activity.currentDesk.code = "";
                    activity.currentDesk.setDeskId("");
                    detailInfo.setPre_id(activity.currentDesk.detail.getmConsumeId());
                }

                AppConfig.preOrderMode = false;
                // orderedDishCount counts the state-101 lines that pass the quantity check.
                // dishStockMap keeps the quantity left per dish id, so repeated lines of one dish
                // draw from one pool.
                int orderedDishCount = 0;
                Map<Object, Float> dishStockMap = new HashMap<>();

                // Stop at the first unsent dish whose count exceeds the remaining stock.
                for (DeskDishInfo dishInfo : detailInfo.getmDeskDishInfos()) {
                    float stockRemaining;
                    if (dishInfo.getmState() != 101) {
                        continue;
                    }
                    if (dishStockMap.get(dishInfo.getmId()) == null) {
                        // The first line of a dish takes its starting quantity from the menu's
                        // getPriceForFood, and later lines with the same id use the value the map
                        // holds.
                        stockRemaining = ((FoodRepository) DataStore.getInstance().getMenu()).getPriceForFood(dishInfo.getFoodInfo());
                    } else {
                        stockRemaining = dishStockMap.get(dishInfo.getmId());
                    }
                    // A negative remaining value disables the check. Example: start at 5 with
                    // lines of 3 then 4; the 3 passes and leaves 2, then 4 > 2 raises the dialog
                    // and returns. Starting at -1, nothing ever blocks, and the value just falls
                    // to -4.
                    if (dishInfo.getmCount() > stockRemaining && stockRemaining >= 0) {
                        // The message quotes the starting quantity from the menu, not the value
                        // left after earlier lines.
                        new AlertDialog.Builder(activity).setTitle("提示")
                                .setMessage("菜品数量不够," + dishInfo.getmDishInfoName() + "菜品剩余" +
                                        ((FoodRepository) DataStore.getInstance().getMenu()).getPriceForFood(dishInfo.getFoodInfo()) +
                                        dishInfo.getmUnit() + ",请重新选择数量")
                                .setPositiveButton(R.string.ok_button_label, new DialogButtonListener(15))
                                .setNegativeButton("取消", null).show();
                        return;
                    }
                    float updatedStock = stockRemaining - dishInfo.getmCount();
                    dishStockMap.put(dishInfo.getmId(), updatedStock);
                    orderedDishCount++;
                }

                // Either ID flag clears deskName and opens the ID picker with ReservCallback code
                // 17, even when no line was counted. Otherwise the confirmation appears only if at
                // least one line passed, and nothing happens when none did.
                if (AppConfig.askIdOnSend || AppConfig.alwaysAskId) {
                    ReservCallback reservCallback = new ReservCallback(17, this, detailInfo);
                    activity.deskName = "";
                    final IdPickDialog idPickDialog = new IdPickDialog(activity, reservCallback);
                    idPickDialog.show();
                } else if (orderedDishCount > 0) {
                    new AlertDialog.Builder(activity).setTitle("提示").setMessage(R.string.ask_send_order)
                            .setPositiveButton(R.string.ok_button_label, new app.dialog.DialogButtonListener(3, this, detailInfo))
                            .setNegativeButton("取消", null).show();
                }
                break;
            case 7:
                // Cases 7 and 8 need a logged-in user; otherwise they only show a warning.
                if (!DataStore.getInstance().loggedIn) {
                    ToastUtil.showWarning(activity, "请先登录");
                } else {
                    new DeskActionDialog(this, activity, 2).show();
                }
                break;
            case 8:
                if (!DataStore.getInstance().loggedIn) {
                    ToastUtil.showWarning(activity, "请先登录");
                } else {
                    deskInfo = DataStore.getInstance().getCurrentDesk();
                    String title = "修改" + activity.getResources().getString(R.string.btn_rens);

                    InputNumDialog numDialog = new InputNumDialog();
                    // The current guest count becomes the dialog's starting text, and the result
                    // goes to ReservCallback code 18, which is built with the desk.
                    numDialog.configure(title, deskInfo.detail.getmClientNum() + "", new ReservCallback(18, this, deskInfo));
                    numDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                }
                break;
            case 9:
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                activity.startActivityForResult(intent, 0);
                break;
            case 10:
                activity.queryOrderedDishes();
                break;
            case 11:
                // The builder uses the activity's own activity field as context. The positive
                // button's DialogActionClickListener code 13 gets the activity rather than this
                // listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
                builder.setPositiveButton("设置", new DialogActionClickListener(13, activity));
                builder.setNegativeButton("取消", new DialogButtonListener(18));
                AlertDialog datePickerDialog = builder.create();

                View datePickerView = View.inflate(activity.activity, com.jaltavio.emenupad.R.layout.alert_dialog_date, null);
                DatePicker datePicker = (DatePicker) datePickerView.findViewById(com.jaltavio.emenupad.R.id.datePicker);
                datePickerDialog.setTitle("设置日期");
                datePickerDialog.setView(datePickerView);
                datePickerDialog.show();

                // DatePicker months count from zero, so a stored preMonth of 3 becomes 2. Date
                // changes go to DateChangeListener code 2 with the activity.
                datePicker.init(activity.preYear, activity.preMonth - 1, activity.preDay,
                        new DateChangeListener(2, activity));
                break;
            case 12:
                // Cases 12 and 13 send a call for the current desk's detail with types "1" and
                // "2", each with its own handler.
                new BstClient(activity).callDesk(new h_2(19),
                        DataStore.getInstance().getCurrentDesk().detail, "1");
                break;
            case 13:
                new BstClient(activity).callDesk(new MultiPurposeHandler(20),
                        DataStore.getInstance().getCurrentDesk().detail, "2");
                break;
            case 14:
                // Reuses whatever listener the refresh button has instead of repeating its logic.
                activity.refreshDeskButton.performClick();
                break;
            case 15:
                View payView = LayoutInflater.from(activity).inflate(R.layout.pay, null);
                EditText queueEditText = payView.findViewById(R.id.pay_et);
                TextView amountText = payView.findViewById(R.id.pay_yingfu);
                TextView changeText = payView.findViewById(R.id.pay_zhaoling);
                // The pay layout is reused for a single text entry by hiding its two text views,
                // which leaves only the edit field.
                amountText.setVisibility(View.GONE);
                changeText.setVisibility(View.GONE);

                new AlertDialog.Builder(activity).setTitle("请输入单号。").setView(payView)
                        .setPositiveButton(R.string.ok_button_label, new DialogButtonListener(21))
                        .setNegativeButton(R.string.cancel_button_label, new DialogButtonListener(20)).show();
                break;
            case 16:
                // Toggles login. A logged-in user is logged out and the desk detail is refreshed
                // with mode 4; otherwise a LoginDialog reports to ResultCallback code 11.
                if (DataStore.getInstance().loggedIn) {
                    DataStore.getInstance().loggedIn = false;
                    ToastUtil.showWarning(activity, "已成功切换到客人模式");
                    activity.updateButtons();

                    new BstClient(null).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 4, null);
                } else {
                    LoginDialog loginDialog = new LoginDialog();
                    loginDialog.listener = new ResultCallback(11, this);
                    loginDialog.skipUsernameInput = false;
                    loginDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                }
                break;
            case 17:
                deskInfo = DataStore.getInstance().getCurrentDesk();
                // Cases 17, 18 and the default do nothing while the current desk has no code.
                // Otherwise they run OrderTask, or DishActionTask with codes 2 and 3, on the
                // activity.
                if (!deskInfo.code.equals("")) {
                    new OrderTask(this, deskInfo).execute(activity);
                }
                break;
            case 18:
                if (!DataStore.getInstance().getCurrentDesk().code.equals("")) {
                    new DishActionTask(2, this).execute(activity);
                }
                break;
            default:
                if (!DataStore.getInstance().getCurrentDesk().code.equals("")) {
                    new DishActionTask(3, this).execute(activity);
                }
                break;
        }
    }
}
