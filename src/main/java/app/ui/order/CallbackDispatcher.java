/*
 * Routes results from dialogs, repositories, Retrofit calls and Glide back to the screen that
 * asked for them. Each instance pairs an integer kind with a target object, and every interface
 * method switches on kind to cast target to the type that kind expects. A kind must therefore be
 * built with the matching target type, or the cast throws ClassCastException. Some kinds chain
 * through one another: kind 13 opens a desk picker whose answer comes back as kind 12 with this
 * instance as target, kind 11 starts a checkout answered as kind 10, and kind 22 one answered as
 * kind 23. A kind not listed in a method falls to that method's default branch, which assumes its
 * own target type.
 */
package app.ui.order;

import app.util.TextUtil;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.Callback2;
import app.dish.AppConfig;
import app.dish.DialogActionClickListener;
import app.dish.InputCallback;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.dialog.DeskDetailObserver;
import app.dialog.DeskOrderManager;
import app.dialog.OrderActionListener2;
import app.handlers.BillQueryCallback;
import app.handlers.CreateReservClickListener;
import app.handlers.DeskDialogClickListener;
import app.handlers.DishDbHandler;
import app.handlers.DishOrderClick;
import app.handlers.FoodImageDialog;
import app.handlers.KitchenWasteClickListener;
import app.handlers.MembershipClickListener;
import app.handlers.MembershipSubmitListener;
import app.handlers.MonitorToolbarClick;
import app.handlers.MultiHolder;
import app.handlers.SushiMainClickListener;
import app.handlers.SushiSuspendDishClickListener;
import app.handlers.SushiWasteClickListener;
import app.handlers.TairyoMainClickListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.manager.RequestManagerFragment;
import app.reflect.MultiPurposeHandler;
import app.util.ToastUtils;
import app.util.ToastUtil;

import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.DeskSelectDialog;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.BillItemClickListener;
import com.jaltavio.emenupad.custom.CreateMembershipDialog;
import com.jaltavio.emenupad.custom.CreateReservDialog;
import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.emenupad.custom.LoginClickListener;
import com.jaltavio.emenupad.custom.QuotaCheckoutDialog;
import com.jaltavio.emenupad.custom.SushiMainActivity;
import com.jaltavio.emenupad.custom.SushiSuspendDishActivity;
import com.jaltavio.emenupad.custom.TairyoDesksActivity;
import com.jaltavio.emenupad.custom.TairyoKitchenWasteActivity;
import com.jaltavio.emenupad.custom.TairyoMainActivity;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;
import com.jaltavio.rest.kingdee.K3CloudCard;
import com.jaltavio.rest.kingdee.K3CloudReturn;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CallbackDispatcher implements Callback2, InputCallback, RequestManagerTreeNode, Callback {
    /**
     * Picks the branch in every callback, and the same number means different things in different
     * methods. For example, kind 19 shows an error toast in onError but redraws the desk list in
     * onSuccess.
     */
    public final int kind;
    /**
     * Object the chosen branch works on. Its runtime type depends on kind and on which method is
     * called.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void ignoreResult(Object v) {
    }

    private void ignoreError(Object v) {
    }

    private void ignoreInput(Object v) {
    }

    private void ignoreResponse(Object v) {
    }

    private void ignoreFailure(Object v) {
    }

    private void ignoreDesk(Object v) {
    }

    private void ignoreDish(Object v) {
    }

    private void ignoreSeat(Object v) {
    }

    private void ignoreWaste(Object v) {
    }

    private void ignoreCard(Object v) {
    }

    @Override
    public void onInputConfirmed(String code, String text) {
        // Depending on kind, code is a desk code, a party size or a desk suffix, and text is a
        // display label for the chosen desk.
        switch (kind) {
            case 1:
                // Kind 1 follows a successful login started by a long press on an ordered dish. It
                // turns the adapter's state labels on, so later long presses skip the login, then
                // replays the click on the dish remembered as selectedDish.
                DishOrderAdapter adapter = ((DishLongClickListener2) target).owner;
                adapter.showStateLabels = true;
                adapter.handleDishClick(adapter.selectedDish);
                break;
            case 6:
                ((CreateReservClickListener) ((DialogActionClickListener) target).target).dialog.deskSuffix = code;
                // The suffix field is set either way. An empty suffix shows the bare desk code,
                // otherwise the suffix is added in brackets: desk A3 with suffix 2 shows A3(2).
                if (!code.equals("")) {
                    ((CreateReservClickListener) ((DialogActionClickListener) target).target).dialog.deskButton.setText(((CreateReservClickListener) ((DialogActionClickListener) target).target).dialog.selectedDesk.code + "(" + ((CreateReservClickListener) ((DialogActionClickListener) target).target).dialog.deskSuffix + ")");
                } else {
                    ((CreateReservClickListener) ((DialogActionClickListener) target).target).dialog.deskButton.setText(((CreateReservClickListener) ((DialogActionClickListener) target).target).dialog.selectedDesk.code);
                }
                break;
            // The entered party size updates the label and the checkout detail before updateAmount
            // runs, so the amount is computed from the new count.
            case 9:
                ((QuotaCheckoutDialog)target).peopleView.setText(code);
                ((QuotaCheckoutDialog)target).checkoutInfo.detail.setmClientNum (TextUtil.toInt(code));
                ((QuotaCheckoutDialog)target).updateAmount();
                break;
            case 12:
                // Kind 12 is the desk picker's answer to kind 13. Its target is that kind-13
                // dispatcher, whose own target is the click listener holding the activity.
                SushiMainClickListener listener = (SushiMainClickListener) ((CallbackDispatcher) target).target;
                // The activity's desk is refreshed from the store first, so the values copied
                // below come from the desk that is current right now.
                listener.activity.deskInfo = DataStore.getInstance().getCurrentDesk();
                DeskInfo selectedDesk = DataStore.getInstance().getCache().findDesk(code);
                // The picked desk takes over seat, party size, menu and child count from the
                // current desk, then becomes the current desk and the dishes are reloaded. A code
                // that matches no cached desk changes nothing.
                if (selectedDesk != null) {
                    selectedDesk.detail.setmSeatID(listener.activity.deskInfo.detail.getmSeatID());
                    selectedDesk.detail.setmClientNum(listener.activity.deskInfo.detail.getmClientNum());
                    selectedDesk.detail.setMenuId(listener.activity.deskInfo.detail.getMenuId());
                    selectedDesk.detail.setChildNum(listener.activity.deskInfo.detail.getChildNum());
                    DataStore.getInstance().setCurrentDesk(selectedDesk);
                    SushiMainActivity.loadDishes(listener.activity);
                }
                break;
            case 13: {

                DeskSelectDialog deskSelectDialog = new DeskSelectDialog();
                // Passing this instance as the picker's target lets kind 12 reach the same click
                // listener through it.
                deskSelectDialog.dialog = new CallbackDispatcher(12, this);
                deskSelectDialog.tag = "请选择换台号";
                deskSelectDialog.show(((SushiMainClickListener) target).activity.getSupportFragmentManager(),
                        "dialog_fragment");
                break;
            }

            case 16:
                SushiMainActivity.loadDishes(((SushiMainClickListener) target).activity);
                break;
            // Kind 18 applies a picked desk as the filter for the waste list. Text is shown and
            // stored as the code, code becomes the desk id, and the checkouts are then reloaded
            // with that filter.
            case 18:
                ((SushiWasteClickListener) target).activity.deskFilterView.setText(text);
                ((SushiWasteClickListener) target).activity.emptyInfo.setDeskId(code);
                ((SushiWasteClickListener) target).activity.emptyInfo.code = text;
                ((SushiWasteClickListener) target).activity.loadCheckouts();
                break;
            case 22: {

                TairyoMainActivity mainActivity = ((TairyoMainClickListener) target).activity;
                DeskOrderManager orderManager = DeskOrderManager.getInstance();
                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                // The checkout result comes back through kind 23 aimed at the main activity. That
                // branch shows the outcome, then either finishes the activity or syncs its cart.
                CallbackDispatcher checkoutCallback = new CallbackDispatcher(23, mainActivity);
                orderManager.getClass();
                DeskOrderManager.checkout(mainActivity, currentDesk, checkoutCallback);
                break;
            }

            case 24:
                // Kind 24 opens a numeric seat dialog for the desk picked by code. Target is a
                // holder whose head is the login listener owning the activity and whose tail is a
                // desk supplying the preset seat id.
                DeskInfo deskInfo = DataStore.getInstance().getCache().findDesk(code);
                // The layout id is a static field, so it applies to every InputNumDialog created
                // afterwards until it is assigned again.
                InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
                InputNumDialog dialog = new InputNumDialog();
                dialog.decimalSeparator = "-";
                // The dialog's callback holder carries this dispatcher together with the picked
                // desk.
                dialog.configure(deskInfo.code + " 座位", ((DeskInfo) ((MultiHolder) target).tail).detail.getmSeatID(), new MultiHolder(0, this, deskInfo));
                dialog.show(((LoginClickListener) ((MultiHolder) target).head).activity.getSupportFragmentManager(),
                        "dialog_fragment");
                break;
            // Every kind not listed above lands here and must carry a MonitorToolbarClick target.
            // The label gets a fixed prefix and the desk id and code are set, but unlike kind 18
            // nothing is reloaded here.
            default:
                ((MonitorToolbarClick) target).activity.deskFilterView.setText("铁板：" + text);
                ((MonitorToolbarClick) target).activity.deskData.setDeskId(code);
                ((MonitorToolbarClick) target).activity.deskData.code = text;
                break;
        }
    }

    @Override
    public void onError(Object error) {
        // The error is cast to String in every branch that shows it. Kinds 19, 21, 26 and the
        // default branch each show one toast and then fall into the following break; the other
        // listed kinds do nothing.
        switch (kind) {
            case 0:
                break;
            case 5:
                ToastUtils.error(((CreateReservClickListener) target).dialog.context, (String) error).show();
                break;
            case 7:
                ((MembershipClickListener) target).activity.finish();
                break;
            case 19:
                ToastUtils.error(((TairyoDesksActivity)target), (String) error).show();
            case 10:
            case 11:
            case 14:
            case 15:
            case 17:
                break;

            case 21:
                ToastUtil.showToast(((KitchenWasteClickListener)target).activity,(String)error);
            case 20:
                break;

            case 26:
                ToastUtil.showToast(((TairyoMonitorActivity)target), (String) error);

            case 23:
                break;

            default:
                // The default target is a holder whose head wraps the desk dialog listener. This
                // is the same chain that the default branch of onSuccess uses for a desk change.
                ToastUtil.showToast(((DeskDialogClickListener) ((DishDbHandler) ((MultiHolder) target).head).target).dialog.context, (String) error);
            case 27:
            case 28:
                break;
        }
    }

    @Override
    public void onSuccess(Object o) {
        switch (kind) {
            case 0:
                // Kind 0 comes from the dish detail or package dialog opened by a long press. The
                // current desk's orders are written to disk, then the list is redrawn.
                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                currentDesk.detail.saveOrders2disk();
                ((DishLongClickListener2) target).owner.notifyDataSetChanged();
                break;
            case 5: {
                // After the reservation is saved and the dialog dismissed, the dialog's own
                // callback, if one is set, receives an empty string.
                CreateReservDialog dialog = ((CreateReservClickListener) target).dialog;
                ToastUtils.success(dialog.context, "预定已保存！").show();
                dialog.dismiss();
                if (dialog.callback != null) {
                    dialog.callback.onSuccess("");
                }
                break;
            }

            case 7:
                ((MembershipClickListener) target).activity.finish();
                break;
            case 10: {
                // Kind 10 is the checkout result started by kind 11. Unconfirmed dishes are
                // dropped and the image dialog closed. If the returned info contains the success
                // text, a fixed acknowledgement is shown with 1 as the last argument; otherwise
                // the info itself is shown with 5.
                DeskDetailInfo detailInfo = (DeskDetailInfo) o;
                detailInfo.clearUnconfirmedDishs(false);
                ((DishOrderClick) ((CallbackDispatcher) target).target).owner.cancel();
                if (detailInfo.getInfo().contains("点菜成功")) {
                    DishesApp.instance.showSushiDialog(((DishOrderClick) ((CallbackDispatcher) target).target).owner
                            .context, "已受理，请等待！", 1);
                } else {
                    DishesApp.instance.showSushiDialog(((DishOrderClick) ((CallbackDispatcher) target).target).owner
                            .context, detailInfo.getInfo(), 5);
                }
                break;
            }

            case 11: {
                // Kind 11 receives the dish just added from the food image dialog and first copies
                // the dialog's flavor choices onto it.
                FoodImageDialog imageDialog = ((DishOrderClick) target).owner;
                DeskDishInfo dish = (DeskDishInfo) o;
                dish.setmFlavorIds(imageDialog.dishInfo.getmFlavorIds());
                dish.setmFlavorNames(imageDialog.dishInfo.getmFlavorNames());
                // In SUSHI mode the dish is sent straight to checkout, its surcharge counted per
                // portion as getAllPrice counts it in the bill, and the local price edits below
                // are skipped.
                if (AppConfig.appType.contains("SUSHI")) {
                    dish.getAllPrice();
                    DeskOrderManager orderManager = DeskOrderManager.getInstance();
                    Context context = imageDialog.context;
                    DeskInfo desk = DataStore.getInstance().getCurrentDesk();
                    CallbackDispatcher callback = new CallbackDispatcher(10, this);
                    orderManager.getClass();
                    DeskOrderManager.checkout(context, desk, callback);
                } else {
                    // A positive AppConfig.menuPrice sets the dish price to zero; otherwise the
                    // price held by the dialog is used.
                    if (AppConfig.menuPrice > 0.0F) {
                        dish.setmPrice(0.0F);
                    } else {
                        dish.setmPrice(imageDialog.price);
                    }
                    dish.setZfPrice(imageDialog.dishInfo.getZfPrice());
                    if (imageDialog.foodInfo.isCustom()) {
                        dish.setLinshicainame(imageDialog.dishNameEdit.getText().toString());
                        // A custom dish stores its typed name and puts it in front of the flavor
                        // ids. A comma is added only when both parts are non-empty: name Soup with
                        // ids 3,7 gives Soup,3,7, while an empty name gives just 3,7.
                        if (!imageDialog.dishNameEdit.getText().toString().equals("") && !imageDialog.dishInfo.getmFlavorIds().equals("")) {
                            dish.setmFlavorIds(imageDialog.dishNameEdit.getText().toString() + "," + imageDialog.dishInfo.getmFlavorIds());
                        } else {
                            dish.setmFlavorIds(imageDialog.dishNameEdit.getText().toString() + imageDialog.dishInfo.getmFlavorIds());
                        }
                    }

                    // Orders are written to disk only after all the edits above, then the dialog
                    // closes.
                    DataStore.getInstance().getCurrentDesk().detail.saveOrders2disk();
                    imageDialog.cancel();
                }
                break;
            }

            case 14: {
                SushiMainActivity activity = (SushiMainActivity) target;
                // Kind 14 shows the same order messages as kind 10. It then reloads the menu
                // whichever message was shown.
                DeskDetailInfo detailInfo = (DeskDetailInfo) o;
                detailInfo.clearUnconfirmedDishs(false);
                if (detailInfo.getInfo().contains("点菜成功")) {
                    DishesApp.instance.showSushiDialog(activity, "已受理，请等待！", 1);
                } else {
                    DishesApp.instance.showSushiDialog(activity, detailInfo.getInfo(), 5);
                }

                activity.reloadMenu();
                break;
            }

            case 15: {
                // Kind 15 refreshes the sushi screen after a desk change. The title shows the
                // store's current desk code, the foods of the selected category are fetched again,
                // the listener's adapter is redrawn and the grid scrolls back to the top.
                OrderActionListener2 listener = (OrderActionListener2) target;
                SushiMainActivity mActivity = ((SushiMainActivity) listener.owner);
                mActivity.deskInfo = DataStore.getInstance().getCurrentDesk();
                TextView deskTextView = mActivity.deskTextView;
                StringBuilder title = new StringBuilder();
                title.append("桌台:");
                title.append(mActivity.deskInfo.code);
                deskTextView.setText(title.toString());
                mActivity.foods = ((FoodRepository) mActivity.dataManager).getFoodsByCategory(mActivity.selectedCategory.id);
                ((BaseQuickAdapter) listener.payload).notifyDataSetChanged();
                mActivity.gridRecyclerView.scrollToPosition(0);
                break;
            }

            case 17: {
                // Kind 17 reloads the suspended-dish screen's desk by subscribing a
                // DeskDetailObserver to the order manager's observable for that desk.
                SushiSuspendDishActivity activity = ((SushiSuspendDishClickListener) target).activity;
                DeskInfo desk = activity.emptyInfo;
                DeskOrderManager.getInstance().getClass();
                DeskOrderManager.createDeskObservable(activity, desk, 0).subscribe(new DeskDetailObserver(activity, desk, 1));
                break;
            }

            case 19: {
                TairyoDesksActivity deskActivity = (TairyoDesksActivity) target;
                // After redrawing, the sum label shows how many entries deskList holds.
                deskActivity.deskAdapter.notifyDataSetChanged();
                ((TextView) deskActivity.findViewById(R.id.sushi_sum)).setText(
                        "数量: " + deskActivity.deskList.size());
                break;
            }

            case 20: {
                TairyoKitchenWasteActivity wasteActivity = (TairyoKitchenWasteActivity) target;
                // Kind 20 stores the result list as the waste categories, then calls submitWaste
                // with an empty string.
                wasteActivity.cateList = (ArrayList) o;
                new Gson().toJson(wasteActivity.cateList);
                wasteActivity.submitWaste("");
                break;
            }

            case 21:
                ((KitchenWasteClickListener) target).activity.submitWaste("");
                ToastUtil.showToast(((KitchenWasteClickListener) target).activity, "厨余单已保存！");
                break;
            case 23: {
                TairyoMainActivity mainActivity = (TairyoMainActivity) target;
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) o;
                deskDetailInfo.clearUnconfirmedDishs(false);
                if (deskDetailInfo.getInfo().contains("点菜成功")) {
                    DishesApp.instance.showSushiDialog(mainActivity, "已受理，请等待！", 1);
                } else {
                    DishesApp.instance.showSushiDialog(mainActivity, deskDetailInfo.getInfo(), 5);
                }

                // AppConfig.finishAfterOrder decides whether the main activity closes after an
                // order or stays open and syncs its cart.
                if (AppConfig.finishAfterOrder) {
                    mainActivity.finish();
                } else {
                    mainActivity.syncCart();
                }
                break;
            }

            case 26:
                ((TairyoMonitorActivity) target).suspendInfos = (HashMap) o;
                break;
            case 27: {
                TairyoOpenDeskDialog deskDialog = (TairyoOpenDeskDialog) target;
                List<DeskDetailInfo> deskDetails = (List<DeskDetailInfo>) o;
                // Only the first detail fills the open-desk dialog. An empty list leaves the
                // dialog as it was.
                if (deskDetails.size() > 0) {
                    DeskDetailInfo detailInfo = deskDetails.get(0);
                    String sex = "";
                    String prefix = detailInfo.getmResName();
                    String sexType = detailInfo.getPrepayType();
                    // A prepay type equal to "2" selects the 女士 suffix and any other value 先生. The
                    // phone number follows on a new line.
                    if (sexType.equals("2")) {
                        sex = prefix + "女士";
                    } else {
                        sex = prefix + "先生";
                    }
                    sex = sex + "\n" + "电话：" + detailInfo.getmCustomer();
                    deskDialog.billTitleView.setText("预定开台，" + sex);
                    deskDialog.billTitleView.setTextColor(Color.DKGRAY);
                    // The same seat id is both parsed into a seat range and shown in the seat
                    // field. The adapters are redrawn afterwards.
                    deskDialog.parseSeatRange(detailInfo.getmSeatID());
                    deskDialog.seatEdit.setText(detailInfo.getmSeatID());
                    deskDialog.childEdit.setText("" + detailInfo.getChildNum());
                    deskDialog.freeEdit.setText("" + detailInfo.getFreeChild());
                    deskDialog.personEdit.setText("" + detailInfo.getmClientNum());
                    deskDialog.memoEdit.setText(detailInfo.getmMemo());
                    deskDialog.seatAdapter.notifyDataSetChanged();
                    deskDialog.caipuAdapter.notifyDataSetChanged();
                    deskDialog.setFieldsEnabled(true);
                    TairyoOpenDeskDialog.applyDeskState(deskDialog, deskDetails.get(0).getmDeskState());
                }
                break;
            }

            case 28:
                ((BillItemClickListener) target).owner.dialog.openDesk();
                break;
            default: {
                // The default branch handles a finished desk change. It shows a toast, calls the
                // desk dialog's input callback with two empty strings if one is set, and then
                // dismisses the dialog.
                MultiHolder holder = (MultiHolder) target;
                ToastUtil.showToast(((DeskDialogClickListener) ((DishDbHandler) holder.head).target).dialog.context, "换台成功！");
                if (((DeskDialogClickListener) ((DishDbHandler) holder.head).target).dialog.dialog != null) {
                    ((DeskDialogClickListener) ((DishDbHandler) holder.head).target).dialog.dialog.onInputConfirmed("",
                            "");
                }
                ((DeskDialogClickListener) ((DishDbHandler) holder.head).target).dialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Only kind 4 shows a failed call to the user, as a long toast with the throwable's
        // message. Case 0 and every other kind show nothing.
        switch (this.kind) {
            case 0:
            default:
                t.getMessage();
                break;
            case 4:
                t.getMessage();
                Toast.makeText(((MembershipSubmitListener) this.target).dialog.context,
                        t.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 4: {
                CreateMembershipDialog dialog = ((MembershipSubmitListener) target).dialog;
                new Gson().toJson(response.body());
                // The dialog is dismissed only for an HTTP status in the 200–299 range. Any other
                // status leaves it open.
                if (response.isSuccessful()) {
                    K3CloudCard card = (K3CloudCard) response.body();
                    if (dialog.pickerHelper != null) {
                        if (card.getReturnCard().size() > 0) {
                            MultiPurposeHandler pickerHelper = dialog.pickerHelper;
                            card.getReturnCard().get(0);
                            pickerHelper.getClass();
                        }
                    }

                    dialog.dismiss();

                }
                break;
            }

            default: {
                K3CloudMembershipActivity activity = ((BillQueryCallback) target).activity;
                new Gson().toJson(response.body());
                K3CloudReturn k3r = (K3CloudReturn) response.body();
                // Retrofit gives a null body for non-success statuses, and a null body skips all
                // handling.
                if (k3r != null) {
                    // On a false result it logs in again 2 seconds later; Retrofit calls back on the
                    // main thread, so the wait is posted to it instead of holding it.
                    if (!k3r.isResult()) {
                        new Handler(Looper.getMainLooper()).postDelayed(activity::login, 2000);
                    }
                    if (k3r.isResult()) {
                        // On a true result the tag map is cleared and rebuilt from the returned
                        // rows. Rows with fewer than two entries are skipped.
                        activity.tagsByName.clear();
                        for (String[] pair : k3r.getData()) {

                            if (pair.length >= 2) {
                                activity.tagsByName.put(pair[0], pair[1]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Kinds 2 and 3 stand for a Glide request manager fragment's tree node: the request managers
     * of the fragment and its descendants.
     */
    @Override
    public java.util.Set<com.bumptech.glide.RequestManager> getDescendants() {
        // Kind 2 wraps a RequestManagerFragment. Any other kind is cast to
        // SupportRequestManagerFragment.
        if (this.kind == 2) {
            return ((RequestManagerFragment) this.target).getRequestManagerTreeNode().getDescendants();
        }
        return ((SupportRequestManagerFragment) this.target).getRequestManagerTreeNode().getDescendants();
    }

    @Override
    public String toString() {
        String text;
        // Kinds 2 and 3 add the wrapped fragment in braces after Object's default text, as in
        // name@hash{fragment=...}. Other kinds return the default text only.
        switch (this.kind) {
            case 2:
                text = super.toString();
                text = (new StringBuilder(String.valueOf(text))).append("{fragment=")
                        .append(((RequestManagerFragment) this.target)).append("}").toString();
                break;
            case 3:
                text = super.toString();
                text = (new StringBuilder(String.valueOf(text) + "{fragment=")).append((SupportRequestManagerFragment) this.target)
                        .append("}").toString();
                break;
            default:
                text = super.toString();
        }

        return text;
    }
}
