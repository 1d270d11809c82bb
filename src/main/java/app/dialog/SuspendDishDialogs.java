/*
 * Asks how many portions of a suspended dish to order, then opens a desk dialog of kind 0 owned by
 * this object. showSuspendQtyDialog must run first, because it stores the context and callback
 * that onInputConfirmed and that desk dialog later read.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.callback.Callback2;
import app.dish.InputCallback;
import app.sync.ConfirmListener;
import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

/**
 * Asks how many portions of a suspended dish to order.
 */
public final class SuspendDishDialogs implements InputCallback{
	public static SuspendDishDialogs instance;
			
	public Callback2 callback;
	public Context context;

	public SuspendDishDialogs() {}
	
	public void showSuspendQtyDialog(Context activity, DeskInfo desk, DeskDishInfo ddi, ResultCallback callback) {
		this.context = activity;
		this.callback = callback;
		// The dish name, suspended quantity and unit are joined with no separators.
		String content = "挂起菜品 " + ddi.getmDishInfoName() + ddi.getSuspendQty() + ddi.getmUnit() + " 下单几份？";
		InputNumDialog d = new InputNumDialog();
		d.configure(content, "", new ConfirmListener(24, ddi, this, desk));
		// The context must be a FragmentActivity for the dialog to be shown.
		d.show(((FragmentActivity)this.context).getSupportFragmentManager(), "dialog_fragment");
	
	}

	@Override
	public void onInputConfirmed(String dialogName, String numStr) {

		Context context = this.context;
		// The dialog name and entered number are ignored here. The context must also be an
		// Activity, because showDialog(0) is called on it.
		new DeskActionDialog(this, context, 0).show();
		((Activity)context).showDialog(0);

	}

	public SuspendDishDialogs(Context context, Callback2 callback) {
		this.context = context;
		this.callback = callback;
	}
}
