/*
 * Handles button and list clicks for many different dialogs, with kind choosing the behaviour.
 * owner is the listener, task or dialog that opened the dialog, and payload holds the data the
 * choices were built from, so which is a row index into payload or a button code. Some kinds edit
 * fields in an open form or screen, such as waiter, seat, status filter, memo or caller text.
 * Others call the desk service for hasten, detail refresh, rebate templates or a reservation
 * cancel request, or print a receipt. Kind 6 is a ten-entry order menu that opens further dialogs,
 * and those dialogs reuse this class with kind 4 or wrap it in other listeners.
 */
package app.dialog;

import android.util.Log;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.BstClient;
import app.callback.RequestTask;
import app.sync.ConfirmListener;
import app.handler.ReservCallback;
import app.dish.AppConfig;
import app.dish.DialogActionClickListener;
import app.dish.InputCallback;
import app.dish.OrderDialogClickListener;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.dish2.PreloadThread;
import app.handlers.DeskDialogClickListener;
import app.handlers.MonitorToolbarClick;
import app.handlers.DishDbHandler;
import app.handlers.StockClickListener;
import app.handlers.StockLongClickListener;
import app.handlers.TairyoReservClickListener;
import app.handlers.TairyoReservLongClickListener;
import app.util.ToastUtil;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.CustomRecord;
import com.jaltavio.emenulib.vo.ChoiceItem;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.DaoruActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.QuotaCheckoutDialog;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.jaltavio.emenupad.custom.TairyoReservActivity;
import desk.client.DeskServiceClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch; any value not listed falls to the default branch, which updates a
     * stock screen.
     */
    public final int kind;
    /**
     * The object type is fixed by kind, and each branch casts it without checking.
     */
    public final Object owner;
    /**
     * Usually a list or array that runs parallel to the dialog's rows, or the EditText or record
     * the branch reads.
     */
    public final Object payload;

    public DialogButtonListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Used only as the row counter when kind 6, choice 5 builds its label list.
        int index = 0;
        switch (kind) {
            case 0: {
                // payload is the ReservPerson list behind the waiter choices, and the chosen id
                // goes to both the visible field and the desk detail.
                BaseInputDialog view = ((ChoiceClickListener) owner).dialog;
                TextView waiterText = view.numberField;
                ArrayList waiters = (ArrayList) payload;
                waiterText.setText(((ReservPerson) waiters.get(which)).id);
                view.deskDetail.setmWaiterID(((ReservPerson) waiters.get(which)).id);
                // currentUser takes whatever findWaiter returns, so an id missing from the staff
                // list leaves the global waiter as that result.
                ReservPerson waiter = DataStore.getInstance().getCardData().findWaiter(((ReservPerson) waiters.get(which)).id);
                DataStore.getInstance().currentUser = waiter;
                return;
            }
            case 1: {
                ChoiceClickListener listener = (ChoiceClickListener) owner;
                // payload holds the seat labels, and the chosen one is written to both the form
                // field and the desk detail.
                TextView seatText = listener.dialog.seatField;
                String[] seats = (String[]) payload;
                seatText.setText(seats[which]);
                listener.dialog.deskDetail.setmSeatID(seats[which]);
                return;
            }
            case 2: {
                DeskInfo desk = (DeskInfo) payload;
                // Row 0 renders the mod3.txt template and any other row renders mod1.txt.
                String text = which == 0 ? desk.renderTemplate("mod3.txt", false) : desk.renderTemplate("mod1.txt", false);
                DishOrderHelper printHelper = DishOrderHelper.getInstance();
                OrderedDishesActivity activity = ((OrderActionListener) owner).activity;
                printHelper.getClass();
                DishOrderHelper.printReceipt(activity, text);
                return;
            }
            case 3: {
                OrderedDishesActivity activity = ((OrderActionListener) owner).activity;
                DeskDetailInfo detail = (DeskDetailInfo) payload;
                // With unconfirmed prices, the activity's handler receives message 0 instead of a
                // checkout. A null detail goes straight to checkout.
                if (detail != null && detail.hasUnconfirmedPrice()) {
                    activity.handler.sendEmptyMessage(0);
                } else {
                    OrderedDishesActivity.checkout(activity);
                }
                return;
            }
            case 4: {
                // owner is the kind-6 listener created for choice 5, and its own owner is the
                // OrderActionListener2 whose owner is the order screen.
                OrderActionListener2 listener = (OrderActionListener2) ((DialogButtonListener) owner).owner;
                try {
                    // A failed hasten only shows a toast; the detail is still re-queried and the
                    // list refreshed.
                    DeskServiceClient.getInstance().hastenDish((DeskDishInfo) ((ArrayList) payload).get(which), DataStore.getInstance().getCurrentDesk().id);
                } catch (ServerMsgException e) {
                    ToastUtil.showToast((OrderedDishesActivity) listener.owner, e.getMessage());
                }
                DeskInfo desk = DataStore.getInstance().getCurrentDesk();
                DeskDetailInfo detail = null;
                try {
                    // If this query fails, detail stays null and desk.detail keeps its previous
                    // value for the refresh.
                    detail = DeskServiceClient.getInstance().queryDeskDetail(desk);
                } catch (ServerMsgException e) {
                    ToastUtil.showToast((OrderedDishesActivity) listener.owner, e.getMessage());
                }
                if (detail != null) {
                    desk.detail = detail;
                }
                ((OrderedDishesActivity) listener.owner).refreshList();
                return;
            }
            case 5: {
                // The dialog is cancelled and the list notified whether or not the detail query
                // succeeds.
                DeskActionDialog request = (DeskActionDialog) owner;
                try {
                    DeskServiceClient.getInstance().queryDeskDetail((DeskInfo) payload);
                } catch (ServerMsgException e) {
                    // This chain only works when request.owner is a DishActionTask whose payload is
                    // a DialogButtonListener holding an OrderActionListener2.
                    ToastUtil.showToast((OrderedDishesActivity) ((OrderActionListener2) ((DialogButtonListener) ((DishActionTask) request.owner).payload).owner).owner, e.getMessage());
                }
                dialog.cancel();
                ((OrderedDishesActivity) ((OrderActionListener2) ((DialogButtonListener) ((DishActionTask) request.owner).payload).owner).owner).adapter.notifyDataSetChanged();
                return;
            }
            case 6: {
                // payload is the list shown on the order screen, and choice 4 appends to it
                // directly.
                List mList1 = (List) payload;
                OrderedDishesActivity dishAct = (OrderedDishesActivity) ((OrderActionListener2) owner).owner;
                if (which == 0) {
                    DeskOrderManager dos = DeskOrderManager.getInstance();
                    DeskInfo mDesk1 = DataStore.getInstance().getCurrentDesk();
                    ResultCallback ra = new ResultCallback(9, this);
                    dos.getClass();
                    // Payment types come from the first unit entry keyed ZZJZ, split on commas: a
                    // value of a,b gives two types and opens the quota checkout dialog. With no
                    // such entry the array stays empty and the plain pay dialog is shown.
                    String[] paymentTypes = new String[0];
                    List<ChoiceItem> costTypes = ((FoodRepository) DataStore.getInstance().getMenu()).unitList;
                    for (ChoiceItem choiceItem : costTypes) {
                        if (choiceItem.key.equals("ZZJZ")) {
                            paymentTypes = choiceItem.value.split(",");
                            break;
                        }
                    }
                    if (paymentTypes.length > 0) {
                        QuotaCheckoutDialog quotaCheckoutDialog = new QuotaCheckoutDialog();
                        // The OrderRequestHandler becomes the dialog's InputCallback, which kind 9
                        // calls with the chosen type and the amount due.
                        OrderRequestHandler handler = new OrderRequestHandler(dos, dishAct, mDesk1);
                        quotaCheckoutDialog.checkoutInfo = mDesk1;
                        quotaCheckoutDialog.dialog = handler;
                        quotaCheckoutDialog.paymentTypes = paymentTypes;
                        quotaCheckoutDialog.setCancelable(true);
                        quotaCheckoutDialog.show(dishAct.getSupportFragmentManager(), "dialog_fragment");
                        return;
                    }
                    View setmView = LayoutInflater.from(dishAct).inflate(R.layout.pay, null);
                    EditText e_pay = (EditText) setmView.findViewById(R.id.pay_et);
                    TextView t_yingfu = (TextView) setmView.findViewById(R.id.pay_yingfu);
                    TextView t_zhaoling = (TextView) setmView.findViewById(R.id.pay_zhaoling);
                    DeskInfo mDeskInfo = DataStore.getInstance().getCurrentDesk();
                    // The amount due is the detail's payFor plus count times price of each row in
                    // state 101. For example, payFor 50 with one such row of count 2 at price 8
                    // gives 66.
                    float mAll = mDeskInfo.detail.getPayFor();
                    Iterator iterator = mDeskInfo.detail.getmDeskDishInfos().iterator();
                    while (iterator.hasNext()) {
                        DeskDishInfo mOrder = (DeskDishInfo) iterator.next();
                        if (mOrder.getmState() == 101) {
                            mAll += mOrder.getmCount() * mOrder.getmPrice();
                        }
                    }
                    // The pattern drops trailing zeros and keeps at most four decimals, so 66.0
                    // shows as 66.
                    t_yingfu.setText("\u5e94\u4ed8\u91d1\u989d:" + new DecimalFormat("####.####").format(mAll) + AppConfig.currencyUnit);
                    e_pay.addTextChangedListener(new ChangeAmountWatcher(e_pay, mAll, t_yingfu, t_zhaoling));
                    new AlertDialog.Builder(dishAct).setTitle("\u8bf7\u8f93\u5165\u4ed8\u6b3e\u91d1\u989d(\u5143)\u3002").setView(setmView).setPositiveButton(R.string.ok_button_label, new PaymentConfirmListener(e_pay, mAll, dishAct, ra)).setNegativeButton(R.string.cancel_button_label, new app.dish.DialogButtonListener(9)).show();
                    return;
                } else if (which == 1) {
                    // The progress dialog is shown before PreloadThread 2 starts with this
                    // listener.
                    dishAct.progressDialog = ProgressDialog.show(dishAct, "\u63d0\u793a", "\u83b7\u53d6\u6cbd\u6e05\u4fe1\u606f...\uff0c\u8bf7\u7a0d\u540e...");
                    new PreloadThread(2, this).start();
                    return;
                } else if (which == 2) {
                    DataStore.getInstance().getCurrentDesk().detail.recoverDeleteDish();
                    dishAct.adapter.notifyDataSetChanged();
                    return;
                } else if (which == 3) {
                    // Copies each displayed row except ids 99999 and 199999, marks the copies
                    // state 101, and stores them as tempDishInfos on the activity's posSession.
                    ArrayList deskDishInfos = new ArrayList();
                    Iterator iterator = mList1.iterator();
                    while (iterator.hasNext()) {
                        DeskDishInfo mDeskDishInfo = new DeskDishInfo((DeskDishInfo) iterator.next());
                        if (!(mDeskDishInfo.getmDishInfoId().equals("99999") || mDeskDishInfo.getmDishInfoId().equals("199999"))) {
                            mDeskDishInfo.setmState(101);
                            deskDishInfos.add(mDeskDishInfo);
                        }
                    }
                    ((FoodRepository) dishAct.posSession).tempDishInfos = deskDishInfos;
                    return;
                } else if (which == 4) {
                    // Appends a fresh copy of every state-101 row from the menu's tempDishInfos to
                    // the displayed list. Nothing is removed, so repeating this adds the rows
                    // again.
                    ArrayList<DeskDishInfo> tempDishInfos = (ArrayList<DeskDishInfo>) ((FoodRepository) DataStore.getInstance().getMenu()).tempDishInfos;
                    for (DeskDishInfo deskDishInfo : tempDishInfos) {
                        if (deskDishInfo.getmState() == 101) {
                            mList1.add(new DeskDishInfo(deskDishInfo));
                        }
                    }
                    dishAct.adapter.notifyDataSetChanged();
                    return;
                } else if (which == 5) {
                    // Offers only rows that are not in states 101, 102 or 4 and have a positive
                    // count.
                    List<DeskDishInfo> deskDishInfos = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
                    ArrayList<DeskDishInfo> newdeskDishInfos = new ArrayList();
                    for (DeskDishInfo tmpDishInfo : deskDishInfos) {
                        if (!(tmpDishInfo.getmState() == 101 || tmpDishInfo.getmState() == 102 || tmpDishInfo.getmState() == 4 || tmpDishInfo.getmCount() <= 0.0f)) {
                            newdeskDishInfos.add(tmpDishInfo);
                        }
                    }
                    String[] mList = new String[newdeskDishInfos.size()];
                    while (index < newdeskDishInfos.size()) {
                        mList[index] = newdeskDishInfos.get(index).getmDishInfoName() + "\t\t\t" + newdeskDishInfos.get(index).getmFlavorNames() + "\t\t\t\t\t" + newdeskDishInfos.get(index).getmCount() + "\u4efd\t\t\t" + newdeskDishInfos.get(index).getAllPrice() + AppConfig.currencyUnit;
                        index++;
                    }
                    // The filtered list becomes the payload of a kind-4 listener, so the row
                    // picked there indexes the same list these labels came from.
                    new AlertDialog.Builder(dishAct).setTitle("\u8bf7\u9009\u62e9\u5212\u5355\u83dc\u54c1").setItems(mList, new DialogButtonListener(4, this, newdeskDishInfos)).setNegativeButton(R.string.cancel_button_label, null).show();
                    return;
                } else if (which == 6) {
                    // Runs only when the current desk has a non-empty id.
                    if (!DataStore.getInstance().getCurrentDesk().id.equals("")) {
                        new DishActionTask(1, this).execute(dishAct);
                        return;
                    }
                    return;
                } else if (which == 7) {
                    // Flips DataStore's isReady flag each time this choice is picked.
                    if (DataStore.getInstance().isReady) {
                        DataStore.getInstance().isReady = false;
                        return;
                    } else {
                        DataStore.getInstance().isReady = true;
                        return;
                    }
                } else if (which == 8) {
                    ReservCallback[] mRebateTree;
                    try {
                        mRebateTree = DeskServiceClient.getInstance().queryRebateTree();
                    } catch (ServerMsgException e) {
                        ToastUtil.showToast(dishAct, e.getMessage());
                        return;
                    }
                    // A null or empty template list shows a toast and opens no dialog.
                    if (mRebateTree == null || mRebateTree.length == 0) {
                        ToastUtil.showToast(dishAct, "\u6ca1\u6709\u6298\u6263\u6a21\u7248");
                        return;
                    }
                    String[] mMbs = new String[mRebateTree.length];
                    String[] mIds = new String[mRebateTree.length];
                    for (int i3 = 0; i3 < mRebateTree.length; i3++) {
                        // The row's text (source) is shown as the choice and its code (data) is
                        // passed on to the confirm listener as zkbh; both are cast to String.
                        mIds[i3] = (String) mRebateTree[i3].source;
                        mMbs[i3] = (String) mRebateTree[i3].data;
                    }
                    View setmView1 = LayoutInflater.from(dishAct).inflate(R.layout.pay, null);
                    EditText e_pay1 = (EditText) setmView1.findViewById(R.id.pay_et);
                    EditText e_moling = (EditText) setmView1.findViewById(R.id.moling_et);
                    TextView t_yingfu2 = (TextView) setmView1.findViewById(R.id.pay_yingfu);
                    TextView t_zhaoling2 = (TextView) setmView1.findViewById(R.id.pay_zhaoling);
                    // Reuses the pay layout but hides the payment fields and shows only the moling
                    // input.
                    e_pay1.setVisibility(View.GONE);
                    t_yingfu2.setVisibility(View.GONE);
                    t_zhaoling2.setVisibility(View.GONE);
                    e_moling.setVisibility(View.VISIBLE);
                    // Reset to -1 to match the dialog, which opens with no row checked.
                    dishAct.selectedIndex = -1;
                    new AlertDialog.Builder(dishAct).setTitle("\u6298\u6263").setView(setmView1).setSingleChoiceItems(mIds, -1, new DialogActionClickListener(12, this)).setPositiveButton(R.string.ok_button_label, new OrderDialogClickListener(2, mMbs, this, e_moling)).setNegativeButton(R.string.cancel_button_label, new app.dish.DialogButtonListener(17)).show();
                    return;
                } else if (which == 9) {
                    Intent intent = new Intent(dishAct, DaoruActivity.class);
                    dishAct.startActivity(intent);
                    return;
                }
                return;
            }
            case 7: {
                // owner is a DishActionTask whose payload is the OrderActionListener for the order
                // screen.
                OrderActionListener mOA = (OrderActionListener) ((DishActionTask) owner).payload;
                String msmg = (String) ((ArrayList) payload).get(which);
                // Rows starting with -- only get a warning toast; processing still continues.
                if (msmg.startsWith("--")) {
                    ToastUtil.showToast(mOA.activity, "\u6b64\u83dc\u662f\u5957\u9910\u4e2d\u7684\u9879\uff0c\u4e0d\u80fd\u8d60\u9001\u3002");
                }
                // pageState is reset first, so a row without a leading number, where parseInt
                // throws, returns with pageState 0 and nothing loaded. A row whose text before the
                // escaped separator is 3 gives pageState 3.
                mOA.activity.pageState = 0;
                try {
                    mOA.activity.pageState = Integer.parseInt(msmg.split("\u3001")[0]);
                } catch (Exception e2) {
                    return;
                }
                mOA.activity.progressDialog = ProgressDialog.show(mOA.activity, "\u63d0\u793a", "\u83b7\u53d6\u6570\u636e\u4e2d...\uff0c\u8bf7\u7a0d\u540e...");
                new PreloadThread(4, this).start();
                // updateTotalPrice runs right after the thread starts, not after it finishes.
                mOA.activity.updateTotalPrice();
                return;
            }
            case 8: {
                QuantityDialogAction quantityDialogAction = (QuantityDialogAction) owner;
                EditText editText = (EditText) payload;
                // Empty input counts as 0; other text goes to parseFloat, which throws
                // NumberFormatException on text that is not a number.
                if (editText.getText().toString().equals("")) {
                    quantityDialogAction.quantity = 0.0f;
                } else {
                    quantityDialogAction.quantity = Float.parseFloat(editText.getText().toString());
                }
                quantityDialogAction.confirmQuantity();
                return;
            }
            case 9: {
                QuotaCheckoutDialog quotaCheckoutDialog = (QuotaCheckoutDialog) owner;
                InputCallback callback = quotaCheckoutDialog.dialog;
                // payload is the string passed on as the chosen type. With no callback set, the
                // dialog is only dismissed.
                if (callback != null) {
                    callback.onInputConfirmed((String) payload, quotaCheckoutDialog.checkoutInfo.detail.getPayForString());
                }
                quotaCheckoutDialog.dismiss();
                return;
            }
            case 10: {
                MonitorToolbarClick listener = (MonitorToolbarClick) owner;
                TairyoMonitorActivity activity = listener.activity;
                // The chosen row index becomes the filter, payload supplies its label, and
                // applyFilter refreshes the list.
                activity.stateFilter = which;
                TextView statusText = activity.stateFilterView;
                statusText.setText("\u72b6\u6001\uff1a" + ((String[]) payload)[which]);
                TairyoMonitorActivity.applyFilter(listener.activity);
                return;
            }
            case 11: {
                DeskDialogClickListener listener = (DeskDialogClickListener) owner;
                // Does the same as kind 1, but for the desk dialog's seat field and its desk
                // detail.
                TextView seatText = listener.dialog.seatEdit;
                String[] seats = (String[]) payload;
                seatText.setText(seats[which]);
                listener.dialog.deskInfo.detail.setmSeatID(seats[which]);
                return;
            }
            case 12: {
                // payload is the CustomRecord list behind the reason choices, and the chosen
                // record's name becomes the cancel reason.
                String reason = ((CustomRecord) ((ArrayList) payload).get(which)).name;
                TairyoReservActivity activity;
                BstClient client = new BstClient(activity = ((TairyoReservClickListener) owner).activity);
                DeskDetailInfo detail = activity.selectedBook;
                String consumeId = detail.getmConsumeId();
                DishDbHandler resultListener = new DishDbHandler(4, this);
                // consumeId and reason are joined into the format string before formatting, so
                // each % in the reason is doubled and comes out single: 50% becomes 50%% and
                // prints as 50%. The six placeholders are filled in order as UID, device,
                // sequence, waiter id, desk id and consume id.
                String format = "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='post_data' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><type>cancelreserve</type>" +
                        "<reserve id='" + consumeId + "' reason='" + reason.replace("%", "%%") + "'/></data></fbsmart>";
                // Each request takes the client's next sequence number.
                Integer seq = client.nextClientSeq();
                String waiterId = DataStore.getInstance().getCurrentUser().id;
                String deskId = detail.getId();
                String requestConsumeId = detail.getmConsumeId();
                String request = String.format(format, client.clientUid, client.deviceType, seq, waiterId, deskId, requestConsumeId);
                Log.i("BSTClient", request);
                // The request is sent through a RequestTask wrapping ConfirmListener 9, and
                // DishDbHandler 4 built around this listener receives the result.
                new RequestTask(client.activity).execute("\u7a0d\u5019", "\u63d0\u4ea4...", new ConfirmListener(9, request, client, resultListener));
                return;
            }
            case 13: {
                String selection = ((String[]) payload)[which];
                TairyoReservClickListener listener = (TairyoReservClickListener) owner;
                // The chosen label goes on the state button, and the reservations are reloaded.
                listener.activity.stateButton.setText(selection);
                listener.activity.loadReservations();
                return;
            }
            case 14: {
                String text = ((EditText) payload).getText().toString();
                // Empty input leaves the current caller text unchanged.
                if (!text.equals("")) {
                    ((TairyoReservLongClickListener) owner).activity.callWaiterView.setText(text);
                }
                return;
            }
            case 15: {
                EditText editText = (EditText) payload;
                String memo = editText.getText().toString();
                StockClickListener listener = (StockClickListener) owner;
                // The memo is saved on the selected stock and shown in the memo view. The edit box
                // is then reset from the stored memo and the screen marked highlighted.
                listener.activity.selectedStock.setMemo(memo);
                ((TextView) listener.activity.findViewById(R.id.textView_memo)).setText(memo);
                editText.setText(listener.activity.selectedStock.getMemo());
                listener.activity.setHighlighted(true);
                return;
            }
            default: {
                // Every kind not listed above lands here. Like kind 14 but for a stock screen, it
                // copies non-empty input into the caller field.
                String text = ((EditText) payload).getText().toString();
                if (!text.equals("")) {
                    StockLongClickListener stockLongClickListener = (StockLongClickListener) owner;
                    stockLongClickListener.activity.callWaiterView.setText(text);
                }
                return;
            }
        }
    }
}
