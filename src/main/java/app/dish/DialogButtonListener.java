/*
 * Handles dialog button presses, with the kind code choosing the reaction. A kind may dismiss or
 * cancel the dialog, do nothing, clear cached desk files and orders, end the process, or set the
 * dialog's showing flag through reflection. Kind 19 closes the dialog and, when sendClose is set,
 * finishes the stacked activities. Several codes share a branch by falling through, so the case
 * grouping in onClick decides which codes behave alike.
 */
package app.dish;

import android.app.Activity;
import android.content.DialogInterface;

import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenulib.vo.DeskInfo;

import app.dish2.DataStore;
import app.sync.ConfirmListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    /**
     * Read on every click; a code with no case goes to the default branch and cancels the dialog.
     */
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    private void reloadData(DialogInterface dialog, int which) {
    }
    private void restoreState(DialogInterface dialog, int which) {
    }
    private void skipDesk(DialogInterface dialog, int which) {
    }
    private void retryLoad(DialogInterface dialog, int which) {
    }
    private void closeDialog(DialogInterface dialog, int which) {
    }
    private void dismissAndClear(DialogInterface dialog, int which) {
    }
    private void cancelDialog(DialogInterface dialog, int which) {
    }
    private void forceShowDialog(DialogInterface dialog, int which) {
    }
    private void confirmDesk(DialogInterface dialog, int which) {
    }
    private void exitApp(DialogInterface dialog, int which) {
    }
    private void confirmCheckout(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int k = kind;
        switch (k) {
            case 3:
                dialog.dismiss();
                return;
            // Kinds 2 and 18 dismiss and then fall through to the bare return shared with 1 and 11
            // to 14, which leave the dialog as it is.
            case 2:
            case 18:
                dialog.dismiss();
            case 1:
            case 11:
            case 12:
            case 13:
            case 14:
                return;
            case 5:
            case 27:
                // File deletion under AppConfig.dataPath comes first; an IOException is printed,
                // and the in-memory desk orders are still cleared afterwards.
                try {
                    ConfirmListener.getInstance().deleteDskFiles(AppConfig.dataPath);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                // Walks the sorted desk cache and clears each desk's orders, so kinds 5 and 27
                // reset both the stored files and memory.
                for (DeskInfo s : (ArrayList<DeskInfo>) DataStore.getInstance().getCache().getSortedDesks()) {
                    s.detail.clearDeskOrders();}
                return;
            case 4:
                return;
            case 7:
                dialog.dismiss();
                return;
            case 6:
                return;
            case 0:
            case 10:
            case 16:
            case 22:
                dialog.cancel();
                return;
            case 28:
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            // Kinds 8 and 25 kill the current process; the fall-through into the 23/24 return only
            // matters if killProcess returns.
            case 8:
            case 25:
                android.os.Process.killProcess(android.os.Process.myPid());
            case 23:
            case 24:
                return;
            case 15:
                dialog.dismiss();
                return;
            case 17:
            case 9: {
                try{
                    // Looks up mShowing on the class one level above the dialog's runtime class
                    // and sets it to true; any reflection failure, such as the field being absent
                    // there, is caught and printed.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField(
                            "mShowing" );
                    field.setAccessible(true);
                    // 通过反射把Dialog的mShowing字段设为true
                    field.set(dialog, true);
                }
                catch (Exception  e)
                {
                    e.printStackTrace();
                }
                return;
            }
            case 26:
                return;
            case 20: {
                try{
                    Field field = dialog.getClass().getSuperclass().getDeclaredField(
                            "mShowing" );
                    field.setAccessible(true);
                    // 通过反射把Dialog的mShowing字段设为true
                    field.set(dialog, true);
                }
                catch (Exception  e)
                {
                    e.printStackTrace();
                }
                return;
            }
            case 21:
                return;
            case 19:
                dialog.dismiss();
                if (DataStore.getInstance().getCurrentDesk().detail != null) {
                    DataStore.getInstance().getCurrentDesk().detail.getTotlePrice();
                }

                // With sendClose set, every activity above index 0 of the app's stack is finished
                // and the dialog is not cancelled; otherwise the dialog is cancelled.
                if (AppConfig.sendClose) {
                    // close every activity except the first one
                    for (int i = 1; i < DishesApp.activityStack.size(); ++i) {
                        DataStore.getInstance().setCurrentDesk((DeskInfo) null);
                        DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().clear();
                        ((Activity) DishesApp.activityStack.get(i)).finish();
                    }

                    return;
                }
                dialog.cancel();
                return;
            default:
                dialog.cancel();
                return;
        }
    }
}
