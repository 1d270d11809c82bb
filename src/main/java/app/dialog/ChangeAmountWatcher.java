/*
 * Recomputes the change due each time the amount field is edited. The constructor fixes the field,
 * the payable amount and the two labels. afterTextChanged ignores its Editable argument and
 * re-reads the field's whole text, parses it as a float and then either hides the change label or
 * shows both amounts. The other two TextWatcher hooks are empty, so all work happens after the
 * edit has been applied.
 */
package app.dialog;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.dish.AppConfig;

import java.text.DecimalFormat;

public final class ChangeAmountWatcher implements TextWatcher {

	public final TextView changeView;
	public final EditText amountInput;
	public final TextView payableView;
	public final float payableAmount;

	public ChangeAmountWatcher(EditText amountInput, float payableAmount, TextView payableView, TextView changeView) {
		this.amountInput = amountInput;
		this.payableAmount = payableAmount;
		this.payableView = payableView;
		this.changeView = changeView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String value = amountInput.getText().toString();

		// Empty text hides only the change label; the payable label keeps whatever visibility and
		// text it already had.
		if(!value.equals("")) {
			float inputAmount;
			try {
				// Partial input such as "." or "12a" lands in the catch, which hides the change
				// label and leaves the payable label unchanged.
				inputAmount = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				changeView.setVisibility(View.GONE);
				return;
			}

			// Paying exactly the payable amount is not less, so it takes the else branch and shows
			// a change of 0.
			if(inputAmount < payableAmount) {
				payableView.setVisibility(View.VISIBLE);
				changeView.setVisibility(View.GONE);
				payableView.setText("应付金额:" + new DecimalFormat("####.####").format(payableAmount)
					   + AppConfig.currencyUnit);
			} else {
				payableView.setVisibility(View.VISIBLE);
				String payableLabel = "应付金额:" + new DecimalFormat("####.####").format(
					   payableAmount) + AppConfig.currencyUnit;
				payableView.setText(payableLabel);
				changeView.setVisibility(View.VISIBLE);
				float changeAmount = inputAmount - payableAmount;
				// The "####.####" pattern keeps at most four decimals and drops trailing zeros.
				// For example, 100 against 87.3f leaves the float 12.699997, which is shown as
				// 12.7.
				changeView.setText("找零:" + new DecimalFormat("####.####").format(changeAmount)
					   + AppConfig.currencyUnit);
			}
		} else {
			changeView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
