/*
 * Quantity action with two modes. Mode 0 shows a progress dialog and hands the work to a
 * PreloadThread. Other modes check a quantity against the selected dish's count and run
 * UpdateDishCountTask on a WorkerThread with a DialogHandler. showQuantityDialog prefills the
 * quantity and wires its OK button to a listener that is given this object and the edit field.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.action.ActionTask;
import app.callback.DialogHandler;
import app.callback.UiMessageHandler;
import app.callback.WorkerThread;
import app.dish.OrderDialogClickListener;
import app.dish2.PreloadThread;
import app.ui.order.DishOrderAdapter;
import app.ui.order.UpdateDishCountTask;
import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;

public final class QuantityDialogAction implements ActionTask {
    public final int mode;

    /**
     * Its type depends on mode: an OrderDialogClickListener in mode 0, and otherwise a
     * UiMessageHandler whose target is a DishOrderAdapter.
     */
    public final Object owner;

    /**
     * Set by showQuantityDialog to the prefilled value and read by the non-zero modes in
     * confirmQuantity.
     */
    public float quantity;

    public QuantityDialogAction(int mode, Object obj) {
        this.mode = mode;
        this.owner = obj;
    }

    @Override
    public final void confirmQuantity() {
        switch (mode) {
            case 0:
                OrderedDishesActivity activity = (OrderedDishesActivity) ((UiMessageHandler) ((OrderDialogClickListener) owner).owner).target;
                // The progress dialog is kept in the activity's progressDialog field rather than
                // here.
                activity.progressDialog = ProgressDialog.show(activity, "", "赠菜中，请稍后...");
                new PreloadThread(3, this).start();
                break;
            default:
                float f = this.quantity;
                DishOrderAdapter owner = (DishOrderAdapter) ((UiMessageHandler) this.owner).target;
                // Equal quantities pass: with 3 ordered, 3 proceeds, while 3.5 shows the alert and
                // no update task starts.
                if (f > owner.selectedDish.getmCount()) {
                    new AlertDialog.Builder(owner.activity).setTitle("提示").setMessage("退菜失败,退菜数量不能大于点菜数量。").setPositiveButton("确定", new app.dish.DialogButtonListener(1)).show();
                } else {
                    BaseActivity baseActivity = owner.activity;
                    UpdateDishCountTask updateDishCountTask = new UpdateDishCountTask(owner, f);
                    String str = "wait";
                    DialogHandler dialogHandler = new DialogHandler(Looper.getMainLooper(), baseActivity, str, str, updateDishCountTask);
                    // Message 1 goes to the main-looper handler before the worker thread starts,
                    // so it is queued before the worker begins.
                    dialogHandler.sendEmptyMessage(1);
                    new WorkerThread(updateDishCountTask, dialogHandler).start();
                }
                break;
        }
    }

    public final void showQuantityDialog(String str, float f, Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.alert_dialog_pnum_entry, null);
        EditText quantityEdit = (EditText) inflate.findViewById(R.id.pnum_edit);
        quantityEdit.setText(String.valueOf(f));
        // quantity is set to f here so it matches the prefilled field when the dialog opens.
        this.quantity = f;
        ((TextView) inflate.findViewById(R.id.pnum_view)).setText(str);

        // The positive button uses this package's DialogButtonListener in mode 8, while the
        // negative one uses the app.dish DialogButtonListener in mode 1.
        new AlertDialog.Builder(context).setTitle("数量").setView(inflate).setPositiveButton(R.string.ok_button_label, new DialogButtonListener(8, this, quantityEdit)).setNegativeButton(R.string.cancel_button_label, new app.dish.DialogButtonListener(1)).show();
    }
}
