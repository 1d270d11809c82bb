/*
 * Uses the same key-index scheme for InputNumDialog: 0–5 append digits 4–9, 6 clears, 7 deletes
 * the last character, 8 adds the decimal separator, 9 confirms and 10 closes. Indexes 11–13 append
 * 0–2, and any other index appends 3. The text lives in the dialog's initialValue and is copied
 * into numField after each key. Unlike NumberEnterKeyListener, the decimal key uses the dialog's
 * decimalSeparator.
 */
package app.dish;

import android.view.View;
import android.widget.CompoundButton;


import com.jaltavio.emenulib.InputNumDialog;

/**
 *  数字格键盘监听器，处理按键事件
 */
public final class NumberPadListener implements View.OnClickListener {
    public final int keyIndex;
    public final InputNumDialog dialog;

    public NumberPadListener(InputNumDialog dialog, int keyIndex) {
        this.keyIndex = keyIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.keyIndex) {
            case 0:
                // Each digit appends to initialValue and rewrites numField from it, keeping the
                // two in step.
                dialog.initialValue = dialog.initialValue + "4";
                dialog.numField.setText(dialog.initialValue);
                break;
            case 1:
                dialog.initialValue = dialog.initialValue + "5";
                dialog.numField.setText(dialog.initialValue);
                break;
            case 2:
                dialog.initialValue = dialog.initialValue + "6";
                dialog.numField.setText(dialog.initialValue);
                break;
            case 3:
                dialog.initialValue = dialog.initialValue + "7";
                dialog.numField.setText(dialog.initialValue);
                break;
            case 4:
                dialog.initialValue = dialog.initialValue + "8";
                dialog.numField.setText(dialog.initialValue);
                break;
            case 5:
                dialog.initialValue = dialog.initialValue + "9";
                dialog.numField.setText(dialog.initialValue);
                break;
            case 6:
                dialog.initialValue = "";
                dialog.numField.setText("");
                break;
            case 7:
                // Empty text stays empty; "105" becomes "10".
                if (dialog.initialValue.length() > 0) {
                    dialog.initialValue = dialog.initialValue.substring(0, dialog.initialValue.length() - 1);
                }
                dialog.numField.setText(dialog.initialValue);
                break;
            case 8:
                // A separator other than "." is added at most once, and not to an empty value. A
                // "." is added at most once, and pressing it on an empty value gives "0.".
                if (!dialog.decimalSeparator.equals(".")) {
                    // With separator ",": "" is unchanged, "12" becomes "12,", and "12,5" is
                    // unchanged. An existing "." does not block it, so "1.5" becomes "1.5,".
                    if (dialog.initialValue.length() > 0 && !dialog.initialValue.contains(dialog.decimalSeparator)) {
                        dialog.initialValue = dialog.initialValue + dialog.decimalSeparator;
                    }
                } else if (!dialog.initialValue.contains(".")) {
                    if (dialog.initialValue.length() == 0) {
                        dialog.initialValue = dialog.initialValue + "0.";
                    } else {
                        dialog.initialValue = dialog.initialValue + ".";
                    }
                }
                dialog.numField.setText(dialog.initialValue);
                break;
            case 9:
                CompoundButton toggle = dialog.depositUnitToggle;
                // Deposit is "true" only if the dialog has the toggle and it is checked, and it is
                // passed as text.
                String depositState = (toggle != null && toggle.isChecked()) ? "true" : "false";
                // The text sent is numField's, read after all key edits, along with the deposit
                // flag. The dialog closes only after the callback returns.
                dialog.dialog.onInputConfirmed(dialog.numField.getText().toString(), depositState);
                dialog.dismiss();
                break;
            case 10:
                // The closing key clears the field and dismisses without calling the callback, so
                // nothing is reported.
                dialog.numField.setText("");
                dialog.dismiss();
                break;
            case 11:
                dialog.initialValue = dialog.initialValue + "0";
                dialog.numField.setText(dialog.initialValue);
                break;
            case 12:
                dialog.initialValue = dialog.initialValue + "1";
                dialog.numField.setText(dialog.initialValue);
                break;
            case 13:
                dialog.initialValue = dialog.initialValue + "2";
                dialog.numField.setText(dialog.initialValue);
                break;
            default:
                // Index 14, and any index not listed above, appends 3.
                dialog.initialValue = dialog.initialValue + "3";
                dialog.numField.setText(dialog.initialValue);
                break;
        }
    }
}
