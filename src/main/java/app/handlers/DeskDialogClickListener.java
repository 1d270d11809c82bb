/*
 * Turns each button press on the open-desk dialog into an edit of that dialog's input fields or a
 * desk action, chosen by the type code the listener was built with. Digit, "-", "+" and backspace
 * keys edit the seat, person, child or free field, using the dialog's active-field flags and its
 * shared input buffer. The confirm key copies all fields into the dialog's desk detail and runs a
 * desk-open task. Other keys close the dialog through its callback, open a desk picker, rerun the
 * desk task, start a bill payment or show a seat list. Results come back through observer and
 * handler objects that hold this listener.
 */
package app.handlers;

import app.util.TextUtil;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.callback.BstClient;
import app.dialog.DialogButtonListener;
import app.dish.DeskOpenAction;
import app.dish.DishOrderHelper;
import app.dish.InputCallback;
import app.dish.TaskObserver;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.DeskSelectDialog;
import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;

import io.reactivex.schedulers.Schedulers;
import java.util.Map;
import java.util.Set;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class DeskDialogClickListener implements View.OnClickListener {
    /**
     * Button code fixed at construction; it picks the branch in onClick, so one class serves every
     * key of the dialog.
     */
    public final int type;
    /**
     * Dialog whose fields, flags, input buffer and desk info every branch reads or changes.
     */
    public final TairyoOpenDeskDialog dialog;

    /**
     * One instance is meant per button; the same dialog may be shared by many instances with
     * different codes.
     */
    public DeskDialogClickListener(TairyoOpenDeskDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    /**
     * Codes 0-6 enter digits 0-6 and codes 8-10 enter digits 7-9, because code 7 is the confirm
     * key; any code above 18 opens the seat list.
     */
    @Override
    public final void onClick(View view) {
        Context context;
        Toast toast;
        switch (this.type) {
            case 0:
                TairyoOpenDeskDialog.appendKey(dialog, "0");
                return;
            case 1:
                TairyoOpenDeskDialog.appendKey(dialog, "1");
                return;
            case 2:
                TairyoOpenDeskDialog.appendKey(dialog, "2");
                return;
            case 3:
                TairyoOpenDeskDialog.appendKey(dialog, "3");
                return;
            case 4:
                TairyoOpenDeskDialog.appendKey(dialog, "4");
                return;
            case 5:
                TairyoOpenDeskDialog.appendKey(dialog, "5");
                return;
            case 6:
                TairyoOpenDeskDialog.appendKey(dialog, "6");
                return;
            case 7:
                // Checks run in order: a set menu must be chosen first, then at least one of the
                // person and child counts must be nonzero; each failure only shows a toast and
                // leaves the desk info unchanged.
                if (dialog.selectedMenu == null) {
                    toast = Toast.makeText(dialog.context, "请选择套餐。", Toast.LENGTH_SHORT);
                } else if (TextUtil.toInt(dialog.personEdit.getText().toString()) == 0 && TextUtil.toInt(dialog.childEdit.getText().toString()) == 0) {
                    toast = Toast.makeText(dialog.context, "请选择座位或输入人数。", Toast.LENGTH_SHORT);
                } else {
                    // Every field is written into the shared detail before the task starts, so the
                    // desk-open action sees the values from this confirm.
                    dialog.deskInfo.detail.setmSeatID(dialog.seatEdit.getText().toString());
                    dialog.deskInfo.detail.setmMemo(dialog.memoEdit.getText().toString());
                    dialog.deskInfo.detail.setmClientNum(TextUtil.toInt(dialog.personEdit.getText().toString()));
                    dialog.deskInfo.detail.setMenuId(dialog.selectedMenu.id);
                    int childNum = TextUtil.toInt(dialog.childEdit.getText().toString());
                    // children can never exceed the total guest count
                    if (childNum > dialog.deskInfo.detail.getmClientNum()) {
                        childNum = dialog.deskInfo.detail.getmClientNum();
                    }
                    dialog.deskInfo.detail.setChildNum(childNum);
                    dialog.deskInfo.detail.setFreeChild(TextUtil.toInt(dialog.freeEdit.getText().toString()));
                    DishOrderHelper.getInstance();
                    context = dialog.context;
                    // Mode 1 is passed to the desk-open action, and its result is handled by task
                    // observer code 6, which holds this listener.
                    Observable.create(new DeskOpenAction(context, dialog.deskInfo, 1)).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(6, this));
                    return;
                }
                toast.show();
                return;
            case 8:
                TairyoOpenDeskDialog.appendKey(dialog, "7");
                return;
            case 9:
                TairyoOpenDeskDialog.appendKey(dialog, "8");
                return;
            case 10:
                TairyoOpenDeskDialog.appendKey(dialog, "9");
                return;
            case 11:
                // "-" is accepted only while the seat field is active; the number fields ignore
                // it.
                if (dialog.seatInputActive) {
                    TairyoOpenDeskDialog.appendKey(dialog, "-");
                }
                return;
            case 12:
                // backspace on the field currently being edited
                if (dialog.seatInputActive) {
                    // The seat field is trimmed straight from its own text, so an empty seat stays
                    // empty and the shared buffer is untouched.
                    String seat = dialog.seatEdit.getText().toString();
                    String trimmed = seat.length() > 0 ? seat.substring(0, seat.length() - 1) : seat;
                    dialog.seatEdit.setText(trimmed);
                } else if (dialog.childInputActive) {
                    // The child, free and person fields all share one input buffer, so backspace
                    // trims the buffer and rewrites whichever field is active, with the person
                    // field as the fallback.
                    if (dialog.inputBuffer.length() > 0) {
                        String buffer = dialog.inputBuffer;
                        dialog.inputBuffer = buffer.substring(0, buffer.length() - 1);
                    }
                    dialog.childEdit.setText(dialog.inputBuffer);
                } else if (dialog.freeInputActive) {
                    if (dialog.inputBuffer.length() > 0) {
                        String buffer = dialog.inputBuffer;
                        dialog.inputBuffer = buffer.substring(0, buffer.length() - 1);
                    }
                    dialog.freeEdit.setText(dialog.inputBuffer);
                } else {
                    if (dialog.inputBuffer.length() > 0) {
                        String buffer = dialog.inputBuffer;
                        dialog.inputBuffer = buffer.substring(0, buffer.length() - 1);
                    }
                    dialog.personEdit.setText(dialog.inputBuffer);
                }
                return;
            case 13:
                if (dialog.seatInputActive) {
                    TairyoOpenDeskDialog.appendKey(dialog, "+");
                }
                return;
            case 14:
                // Cancel reports two empty strings to the callback, if one is set, before closing
                // the dialog.
                InputCallback inputCallback = dialog.dialog;
                if (inputCallback != null) {
                    inputCallback.onInputConfirmed("", "");
                }
                dialog.dismiss();
                return;
            case 15:
                InputCallback inputCallback2 = dialog.dialog;
                if (inputCallback2 != null) {
                    // Unlike code 14, this passes the current desk id back before closing.
                    inputCallback2.onInputConfirmed(dialog.deskInfo.id, "");
                }
                dialog.dismiss();
                return;
            case 16:
                DeskSelectDialog deskSelectDialog = new DeskSelectDialog();
                // The desk picker reports its choice to a handler with code 0 that holds this
                // listener.
                deskSelectDialog.dialog = new DishDbHandler(0, this);
                deskSelectDialog.tag = "请选择换台号";
                deskSelectDialog.show(((FragmentActivity) dialog.context).getSupportFragmentManager(), "dialog_fragment");
                return;
            case 17:
                // An empty consume id blocks the action; only a desk that already has one reruns
                // the desk task, here in mode 0, with observer code 7.
                if (dialog.deskInfo.detail.getmConsumeId().equals("")) {
                    Toast.makeText(dialog.context, "请先开台！", Toast.LENGTH_SHORT).show();
                } else {
                    DishOrderHelper.getInstance();
                    context = dialog.context;
                    DeskInfo deskInfo = dialog.deskInfo;
                    Observable.create(new DeskOpenAction(context, deskInfo, 0)).subscribe(new TaskObserver(7, this));
                }
                return;
            case 18:
                if (dialog.deskInfo.detail.getmConsumeId().equals("")) {
                    Toast.makeText(dialog.context, "请先开台！", Toast.LENGTH_SHORT).show();
                } else if (dialog.deskInfo.detail.getPrepayAmt() == 0.0F) {
                    Toast.makeText(dialog.context, "还未结账！", Toast.LENGTH_SHORT).show();
                } else {
                    BstClient bstClient = new BstClient(dialog.getActivity());
                    DeskDetailInfo deskDetailInfo = dialog.deskInfo.detail;
                    bstClient.payBill(deskDetailInfo, deskDetailInfo.getPrepayAmt(), dialog.deskInfo.detail.getPrepayType(), "", "", new DishDbHandler(3, this));
                }
                return;
            default:
                // Both arrays are sized to the menu cache and filled in one pass over it, so
                // position i in the labels always matches position i in the ids.
                String[] seatIds = new String[dialog.menuData.cache.size()];
                String[] seatLabels = new String[dialog.menuData.cache.size()];
                int index = 0;
                for (Map.Entry entry : (Set<Map.Entry>) dialog.menuData.cache.entrySet()) {
                    seatIds[index] = (String) entry.getKey();
                    // Each label is the key, a space, then the value; only the key is kept as the
                    // id that is sent back.
                    seatLabels[index] = (String) entry.getKey() + " " + (String) entry.getValue();
                    index++;
                }
                new AlertDialog.Builder(dialog.context).setTitle("请选择座位")
                        .setItems(seatLabels, new DialogButtonListener(11, this, seatIds)).setNegativeButton("取消", null).show();
                return;
        }
    }
}
