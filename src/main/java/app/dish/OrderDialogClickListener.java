/*
 * Handles a button or item click in several dialogs, with mode deciding how the three stored
 * objects are cast and used. Mode 0 sends a clear-desk command for a DeskInfo, and mode 1 answers
 * a permission rationale dialog. Mode 2 runs a task on a worker thread behind a loading message,
 * and mode 3 records a gift reason for a dish and asks for its quantity. Any other mode confirms a
 * dish name picked from a list. The three narrower constructors fix the mode and fill the fields
 * for the clear-desk and permission cases.
 */
package app.dish;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.callback.BstClient;
import app.callback.Callback2;
import app.callback.DeskResponseCallback;
import app.callback.DialogHandler;
import app.callback.RequestTask;
import app.callback.UiMessageHandler;
import app.callback.WorkerThread;
import app.sync.ConfirmListener;
import app.dialog.DialogButtonListener;
import app.dialog.OrderActionListener2;
import app.dialog.ResultCallback;
import app.dialog.QuantityDialogAction;
import app.dish2.DataStore;
import app.ui.order.DishGridAdapter;
import app.ui.order.DishLongClickListener;
import com.jaltavio.emenulib.vo.CustomRecord;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import permission.dialog.DialogArguments;
import permission.dialog.RationaleDialogFragment;
import pub.devrel.easypermissions.helper.PermissionHelper;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public final class OrderDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object context;
    public final Object payload;

    /**
     * General constructor, where payload, owner and context must match the types the chosen mode
     * casts them to.
     */
    public OrderDialogClickListener(int mode, Serializable payload, Object owner, Object context) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Object data = this.payload;
        Object context = this.context;
        Object owner = this.owner;
        switch (mode) {
            case 0: {
                DeskInfo deskInfo = (DeskInfo) data;
                Context ctx = (Context) context;
                BstClient bstClient = new BstClient((Activity) ctx);
                DeskDetailInfo detail = deskInfo.detail;
                Callback2 callback = (Callback2) owner;
                Integer mNextClientSeq = bstClient.nextClientSeq();
                String mWaiterId = DataStore.getInstance().getCurrentUser().id;
                String mDeskId = detail.getId();
                String mDeskState = detail.getmDeskState();
                String mConsumeId = detail.getmConsumeId();
                // The command carries the current user as waiter, together with the desk's id,
                // state and consume id taken from its detail.
                String strCmd = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cleardesk' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><deskstate>%s</deskstate><consumeid>%s</consumeid></data></fbsmart>", bstClient.clientUid, bstClient.deviceType, mNextClientSeq, mWaiterId, mDeskId, mDeskState, mConsumeId);
                // The callback is set on the client before the request task is started with the
                // command.
                bstClient.orderCallback = callback;
                new RequestTask(bstClient.activity).execute("稍候", "清台...", new DeskResponseCallback(bstClient, strCmd, 1));
                return;
            }
            case 1: {
                DialogArguments dialogArguments = (DialogArguments) data;
                final int requestCode = dialogArguments.requestCode;
                // -1 is DialogInterface.BUTTON_POSITIVE, meaning the user agreed, so the
                // permissions are requested directly without the rationale. Any other button
                // counts as a denial.
                if (which == -1) {
                    final String[] perms = dialogArguments.permissions;
                    if (context instanceof Fragment) {
                        final Fragment fragment = (Fragment) context;
                        PermissionHelper.newInstance(fragment).directRequestPermissions(requestCode, perms);
                    } else {
                        if (!(context instanceof Activity)) {
                            // Only Fragment and Activity hosts can request permissions, so any
                            // other context, including null, ends in this exception.
                            throw new RuntimeException("Host must be an Activity or Fragment!");
                        }
                        PermissionHelper.newInstance((Activity) context).directRequestPermissions(requestCode, perms);
                    }
                } else {
                    EasyPermissions.PermissionCallbacks callbacks = (EasyPermissions.PermissionCallbacks) owner;
                    // A denial is reported only when callbacks were supplied, with the same
                    // request code and the full permission list.
                    if (callbacks != null) {
                        Arrays.asList(dialogArguments.permissions);
                        callbacks.onPermissionsDenied(requestCode, Arrays.asList(dialogArguments.permissions));
                    }
                }
                return;
            }
            case 2: {
                DialogButtonListener listener = (DialogButtonListener) owner;
                OrderActionListener2 action2 = (OrderActionListener2) listener.owner;
                OrderedDishesActivity activity = (OrderedDishesActivity) action2.owner;
                ConfirmListener runnable = new ConfirmListener(this, dialog);
                // The loading message is queued on the main looper before the worker thread
                // starts, so it is posted ahead of the work.
                DialogHandler dialogHandler = new DialogHandler(Looper.getMainLooper(), activity, "提示", "数据加载中，请稍后...", runnable);
                dialogHandler.sendEmptyMessage(1);
                new WorkerThread(runnable, dialogHandler).start();
                return;
            }
            case 3: {
                ArrayList<CustomRecord> reasonList = (ArrayList<CustomRecord>) context;
                final DeskDishInfo dish = (DeskDishInfo) data;
                // which is the index of the tapped item, so the reason list must be in the same
                // order as the items shown.
                CustomRecord reason = reasonList.get(which);
                dish.setmReasonID(reason.id);
                QuantityDialogAction action = new QuantityDialogAction(0, this);
                // The gift quantity prompt starts at the dish's current count, and
                // QuantityDialogAction mode 0 is given this listener.
                action.showQuantityDialog("请输入赠菜数量", dish.getmCount(), ((OrderedDishesActivity) ((UiMessageHandler) owner).target));
                return;
            }
            default: {
                DishGridAdapter adapter = ((DishLongClickListener) owner).adapter;
                FoodInfo foodInfo = (FoodInfo) context;
                String[] dishNames = (String[]) data;
                ResultCallback callback2 = new ResultCallback(24, this);
                // which picks the dish name from the array, and the confirm dialog's result goes
                // to a ResultCallback of mode 24 that holds this listener.
                DishGridAdapter.showConfirmDialog(adapter, foodInfo, dishNames[which], callback2);
            }
        }
    }

    public OrderDialogClickListener(RationaleDialogFragmentCompat compat, DialogArguments arguments, EasyPermissions.PermissionCallbacks callbacks) {
        this.mode = 1;
        // A nested rationale fragment uses its parent fragment as host, and otherwise its activity
        // is used.
        this.context = compat.getParentFragment() != null ? compat.getParentFragment() : compat.getActivity();
        this.payload = arguments;
        this.owner = callbacks;
    }

    public OrderDialogClickListener(RationaleDialogFragment fragment, DialogArguments arguments, EasyPermissions.PermissionCallbacks callbacks) {
        this.mode = 1;
        // This rationale fragment always hosts through its activity.
        this.context = fragment.getActivity();
        this.payload = arguments;
        this.owner = callbacks;
    }

    public OrderDialogClickListener(Context context, DeskInfo deskInfo, Callback2 callback) {
        this.mode = 0;
        this.context = context;
        this.payload = deskInfo;
        this.owner = callback;
    }
}
