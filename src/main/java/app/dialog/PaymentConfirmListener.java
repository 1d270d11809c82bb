/*
 * Checks the amount typed into a payment dialog against the required amount. A short amount marks
 * the field with an error. A sufficient amount either asks for confirmation when a variable-price
 * dish has no price, or passes the typed text to the ResultCallback. In between, it sets the
 * mShowing field of the dialog's superclass through reflection: false on a short amount, true
 * otherwise.
 */
package app.dialog;

import app.util.TextUtil;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.dish.DialogActionClickListener;
import app.dish2.DataStore;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public final class PaymentConfirmListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final float payAmount;
    public final ResultCallback callback;
    public final EditText amountText;

    public PaymentConfirmListener(EditText amountText, float payAmount,
                                  Context context, ResultCallback callback) {
        this.amountText = amountText;
        this.payAmount = payAmount;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText input = this.amountText;
        String text = input.getText().toString();
        float requiredAmount = this.payAmount;
        // Only an amount below payAmount is rejected; an amount exactly equal passes.
        if (TextUtil.toFloat(text) < requiredAmount) {
            input.setError("支付金额不足！");
            try {
                Class<?> cls = dialog.getClass();
                Class<?> parent = cls.getSuperclass();
                // With mShowing false, the Dialog's own dismiss after this click returns early, so
                // the dialog stays open for the user to correct the amount.
                Field field = parent.getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, Boolean.FALSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        new ArrayList<>();
        DataStore dataStore = DataStore.getInstance();
        // The dishes come from the shared DataStore's current desk, not from anything passed to
        // this listener.
        Iterator<DeskDishInfo> iterator = dataStore.getCurrentDesk().detail.getmDeskDishInfos().iterator();
        boolean hasUnpriced = false;
        while (iterator.hasNext()) {
            DeskDishInfo dish = iterator.next();
            // A dish counts as unpriced when its price is zero or below, it is variable-price, and
            // it is not a package; a single such dish triggers the prompt.
            if (dish.getmPrice() <= 0.0f && dish.ismIsVariablePrice() && !dish.ismIsPackage()) {
                hasUnpriced = true;
            }
        }
        if (hasUnpriced) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("提示")
                   .setMessage("有时价菜未填写价格，您确定要下单吗?")
                   .setPositiveButton(R.string.ok_button_label, new DialogActionClickListener(5, this))
                   .setNegativeButton("取消", null)
                   .show();
        } else {
            String amount = input.getText().toString();
            this.callback.onSuccess(amount);
        }
        // Reached on both sufficient-amount branches; restoring mShowing to true lets the dialog
        // close normally.
        try {
            Class<?> cls = dialog.getClass();
            Class<?> parent = cls.getSuperclass();
            Field field = parent.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
