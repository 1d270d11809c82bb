/*
 * Runs one background job per thread, chosen by the int taskKind, and casts payload to whatever
 * that job expects. Jobs reach the UI through activity handlers, progress dialogs and
 * runOnUiThread. Some only post a message code. Others load stock data, rebate a dish quantity on
 * the desk server and swap in a refreshed desk detail, show a sold-out list dialog on this
 * thread's own Looper, or probe internet access and post the result text. Shared state is the
 * current desk from DataStore and the activity fields reached through the payload's owner chain.
 */
package app.dish2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Toast;

import app.callback.UiMessageHandler;

import app.dialog.DialogButtonListener;
import app.dialog.DishActionTask;
import app.dialog.MultiTaskRunnable;
import app.dialog.OrderActionListener;
import app.dialog.OrderActionListener2;
import app.dialog.ResultCallback;
import app.dialog.QuantityDialogAction;

import app.dish.OrderDialogClickListener;

import app.ui.order.DishOrderAdapter;

import app.util.ToastUtil;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.SettingsActivity;

import desk.client.DeskServiceClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Each instance runs a single job when started; a payload of the wrong type for taskKind fails
 * with ClassCastException inside run().
 */
public final class PreloadThread extends Thread {
    public final Object payload;
    public final int taskKind;

    public PreloadThread(int taskKind, Object payload) {
        super();
        this.taskKind = taskKind;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Copied locally because case 5 reuses it as the kind handed to MultiTaskRunnable.
        int kind = this.taskKind;

        Object activity;
        switch (kind) {
            case 0:
                // Kind 0: payload is a DishDataLoader, and the stock load runs wholly on this
                // background thread.
                DishDataLoader firstActivity = (DishDataLoader) this.payload;
                firstActivity.loadStockBom();
                break;

            case 1:
                // Kind 1 posts message 0 to the main activity's update handler, so the real work
                // happens on that handler's thread.
                activity = this.payload;
                ((MainActivity) activity).updateListener.sendEmptyMessage(0);
                break;

            case 2:
                // Kind 2 reaches the OrderedDishesActivity through two owner links:
                // DialogButtonListener, then OrderActionListener2.
                OrderActionListener2 listener = (OrderActionListener2) ((DialogButtonListener) this.payload).owner;

                // A Looper lets this non-UI thread show Toasts and the AlertDialog; the
                // Looper.loop below keeps it alive until the dialog is dismissed.
                Looper.prepare();

                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();

                // A server error only shows a toast; the code then goes on and builds the list
                // from the prices already held.
                try {
                    DeskServiceClient.getInstance().queryDeskDetail(currentDesk);
                } catch (ServerMsgException ex) {
                    ToastUtil.showToast((OrderedDishesActivity) listener.owner, ex.getMessage());
                }

                ((OrderedDishesActivity) listener.owner).dishes =
                        ((FoodRepository) ((OrderedDishesActivity) listener.owner).posSession).getPrices();

                // Drop sold-out entries whose dish is unknown to the menu
                int i;
                // The i-- after remove keeps the index on the entry that shifted down. With [A, X,
                // B] and X unknown, i=1 removes X, drops back to 0, ++ gives 1 and B is checked.
                for (i = 0; i < ((OrderedDishesActivity) listener.owner).dishes.size(); ++i) {
                    FoodListProvider searchManager = ((OrderedDishesActivity) listener.owner).posSession;
                    String dishId = ((DishStock) ((OrderedDishesActivity) listener.owner).dishes.get(i)).id;
                    FoodInfo foodInfo = ((FoodRepository) searchManager).findFoodById(dishId);

                    if (foodInfo == null) {
                        Toast.makeText((OrderedDishesActivity) listener.owner, "沽清菜品ID:" +
                                        ((DishStock) ((OrderedDishesActivity) listener.owner).dishes.get(i)).id + "不存在",
                                Toast.LENGTH_LONG).show();
                        ((OrderedDishesActivity) listener.owner).dishes.remove(i);
                        i--;
                    }
                }

                // Sized after filtering, so every remaining entry has a FoodInfo and the second
                // loop can read foodInfo.getName() without a null check.
                String[] items = new String[((OrderedDishesActivity) listener.owner).dishes.size()];

                for (i = 0; i < ((OrderedDishesActivity) listener.owner).dishes.size(); ++i) {
                    FoodListProvider searchManager = ((OrderedDishesActivity) listener.owner).posSession;
                    String dishId = ((DishStock) ((OrderedDishesActivity) listener.owner).dishes.get(i)).id;
                    FoodInfo foodInfo = ((FoodRepository) searchManager).findFoodById(dishId);

                    items[i] = foodInfo.getName();

                    // Pads with four spaces for each character short of 19. A 5-character name
                    // gets 14 × 4 = 56 spaces; names of 19 or more characters get none, because
                    // the loop never runs.
                    int spaceCount = 19 - foodInfo.getName().length();
                    for (int j = 0; j < spaceCount; ++j) {
                        items[i] = items[i] + "    ";
                    }

                    // A stock of exactly 0 gets the sold-out label; any other value is shown as
                    // its float text, for example 3.0.
                    if (((DishStock) ((OrderedDishesActivity) listener.owner).dishes.get(i)).stock == 0.0F) {
                        items[i] = items[i] + "已沽清";
                    } else {
                        items[i] = items[i] + "剩余数量:" + String.valueOf(((DishStock) ((OrderedDishesActivity) listener.owner).dishes.get(i)).stock);
                    }
                }

                // The items have no click listener and the OK button has none either, so the
                // dialog only displays and dismisses.
                new AlertDialog.Builder((OrderedDishesActivity) listener.owner)
                        .setTitle("沽清列表")
                        .setItems(items, null)
                        .setPositiveButton(R.string.ok_button_label, null)
                        .show()
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Quitting this thread's Looper ends Looper.loop() below, which
                                // lets run() return.
                                Looper.myLooper().quit();
                            }
                        });

                ((OrderedDishesActivity) listener.owner).progressDialog.dismiss();

                // Blocks here, handling this thread's messages, until the dialog's dismiss
                // listener quits the Looper.
                Looper.loop();
                break;

            case 3:
                QuantityDialogAction requestInfo = (QuantityDialogAction) this.payload;
                // Kind 3: innerListener.target is the OrderedDishesActivity that receives messages
                // 4 or 6 and owns the progress dialog.
                UiMessageHandler innerListener = (UiMessageHandler) ((OrderDialogClickListener) requestInfo.owner).owner;

                try {
                    DeskDishInfo dish = (DeskDishInfo) (((OrderDialogClickListener) requestInfo.owner).payload);
                    // The local count is set to minus the quantity before the server call. For a
                    // quantity of 2 it becomes -2, and the catch block sets it back to 2 if the
                    // call fails.
                    dish.setmCount(-requestInfo.quantity);

                    DeskInfo currentDeskInfo = DataStore.getInstance().getCurrentDesk();
                    DeskDishInfo info = (DeskDishInfo) (((OrderDialogClickListener) requestInfo.owner).payload);
                    String countText = String.valueOf(requestInfo.quantity);

                    // The rebate request sends the quantity as decimal text, together with the
                    // dish id and reason id.
                    DeskServiceClient.getInstance().rebateDish(
                            currentDeskInfo.detail,
                            info.getmId(),
                            info.getmReasonID(),
                            countText
                    );

                    // Fetches a fresh detail after the rebate so the activity shows the server's
                    // state.
                    DeskDetailInfo deskDetail = DeskServiceClient.getInstance().queryDeskDetail(currentDeskInfo);

                    // Keep dishes in state 101 from the previous detail
                    for (DeskDishInfo mDish : currentDeskInfo.detail.getmDeskDishInfos()) {
                        // Dishes in state 101 are copied from the old detail into the new one,
                        // because the swap below would otherwise drop them.
                        if (mDish.getmState() == 101) {
                            deskDetail.getmDeskDishInfos().add(mDish);
                        }
                    }

                    currentDeskInfo.detail = deskDetail;

                    ((OrderedDishesActivity) innerListener.target).listener.sendEmptyMessage(4);
                    ((OrderedDishesActivity) innerListener.target).progressDialog.dismiss();

                } catch (ServerMsgException ex2) {
                    ((OrderedDishesActivity) innerListener.target).progressDialog.dismiss();
                    ((OrderedDishesActivity) innerListener.target).serverError = new ServerMsgException();
                    ((OrderedDishesActivity) innerListener.target).serverError = ex2;
                    ((OrderedDishesActivity) innerListener.target).listener.sendEmptyMessage(6);

                    // Sets the count to the positive quantity, undoing the negative value set
                    // before the call.
                    DeskDishInfo dish = (DeskDishInfo) (((OrderDialogClickListener) requestInfo.owner).payload);
                    dish.setmCount(requestInfo.quantity);
                }
                break;

            case 4:
                // Kind 4 prepares a Looper, quits it, then calls loop(). Because it has already
                // quit, loop() returns at once.
                Looper.prepare();
                DishActionTask checkoutHandler = (DishActionTask) ((DialogButtonListener) this.payload).owner;
                OrderActionListener paymentHandler = (OrderActionListener) checkoutHandler.payload;

                // Message 7 is posted before the progress dialog is dismissed.
                paymentHandler.activity.listener.sendEmptyMessage(7);
                paymentHandler.activity.progressDialog.dismiss();

                Looper.myLooper().quit();
                Looper.loop();
                break;

            case 5:
                String displayMessage;

                try {
                    URL url = new URL("http://www.baidu.com/");
                    // Reaching the URL within a 1000 ms connect timeout is taken as proof of
                    // connectivity. The response stream is only opened, not read.
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(1000);
                    connection.getInputStream();
                    displayMessage = "互联网连接正常";
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    displayMessage = "互联网异常！";
                } catch (IOException e) {
                    e.printStackTrace();
                    displayMessage = "互联网异常！";
                }

                // Zero here is the MultiTaskRunnable's own kind, not a PreloadThread task kind.
                kind = 0;
                SettingsActivity mainActivity = (SettingsActivity) this.payload;
                // The text is shown on the UI thread, because a SettingsActivity view cannot be
                // touched from this thread.
                mainActivity.runOnUiThread(new MultiTaskRunnable(kind, this, displayMessage));
                break;

            case 6:
            default:
                // Kind 6 and any unlisted kind post message 0 to the DishOrderAdapter's
                // pendingAction handler.
                ResultCallback dispatchListener = (ResultCallback) this.payload;
                activity = ((OrderActionListener2) dispatchListener.target).owner;
                ((DishOrderAdapter) activity).pendingAction.sendEmptyMessage(0);
                break;
        }
    }
}
