/*
 * One instance is created per key of NumberEnterDialog, and keyIndex picks the action. Digit keys
 * append to the dialog's inputText and copy it into numberField, edit keys change it, and OK or
 * cancel close the dialog. Index to action: 0–5 digits 4–9, 6 clear, 7 backspace, 8 decimal point,
 * 9 OK, 10 cancel, 11–13 digits 0–2, and any other index digit 3.
 */
package app.dish;

import android.view.View;
import android.widget.CompoundButton;


/**
 *  输入字符对话框的按键监听器，处理数字输入
 */
public final class NumberEnterKeyListener implements View.OnClickListener {
    public final NumberEnterDialog dialog;

    public NumberEnterKeyListener(NumberEnterDialog dialog, int keyIndex){
        this.keyIndex = keyIndex;
        this.dialog = dialog;
    }

    public final int keyIndex;
    @Override
    public final void onClick(View v) {
        switch (this.keyIndex) {
            // Each digit case appends, then rewrites the whole field, so the field always matches
            // inputText.
            case 0:
                dialog.inputText = dialog.inputText + "4";
                dialog.numberField.setText(dialog.inputText);
                break;
            case 1:
                dialog.inputText = dialog.inputText + "5";
                dialog.numberField.setText(dialog.inputText);
                break;
            case 2:
                dialog.inputText = dialog.inputText + "6";
                dialog.numberField.setText(dialog.inputText);
                break;
            case 3:
                dialog.inputText = dialog.inputText + "7";
                dialog.numberField.setText(dialog.inputText);
                break;
            case 4:
                dialog.inputText = dialog.inputText + "8";
                dialog.numberField.setText(dialog.inputText);
                break;
            case 5:
                dialog.inputText = dialog.inputText + "9";
                dialog.numberField.setText(dialog.inputText);
                break;
            case 6:
                dialog.inputText = "";
                dialog.numberField.setText("");
                break;
            case 7:
                // Backspace on empty text leaves it empty; "12" becomes "1".
                if (dialog.inputText.length() > 0) {
                    dialog.inputText = dialog.inputText.substring(0, dialog.inputText.length() - 1);
                }
                dialog.numberField.setText(dialog.inputText);
                break;
            case 8:
                // Only one point is allowed: "" becomes "0.", "12" becomes "12.", and "1.5" is
                // left unchanged.
                if (!dialog.inputText.contains(".")) {
                    if (dialog.inputText.length() == 0) {
                        dialog.inputText = dialog.inputText + "0.";
                    } else {
                        dialog.inputText = dialog.inputText + ".";
                    }
                }
                dialog.numberField.setText(dialog.inputText);
                break;
            case 9:
                CompoundButton toggle = dialog.depositUnitToggle;
                // Reports "true" only if the toggle exists and is checked; a missing toggle
                // reports "false".
                String depositState = (toggle != null && toggle.isChecked()) ? "true" : "false";
                // Sends the field's text, not inputText. Before any key is pressed the field still
                // shows the initial value while inputText is "", so confirming at once returns the
                // initial value.
                dialog.inputCallback.onInputConfirmed(dialog.numberField.getText().toString(), depositState);
                dialog.dismiss();
                break;
            case 10:
                // Cancel clears the field and closes through cancel() without calling
                // inputCallback.
                dialog.numberField.setText("");
                dialog.cancel();
                break;
            case 11:
                dialog.inputText = dialog.inputText + "0";
                dialog.numberField.setText(dialog.inputText);
                break;
            case 12:
                dialog.inputText = dialog.inputText + "1";
                dialog.numberField.setText(dialog.inputText);
                break;
            case 13:
                dialog.inputText = dialog.inputText + "2";
                dialog.numberField.setText(dialog.inputText);
                break;
            default:
                dialog.inputText = dialog.inputText + "3";
                dialog.numberField.setText(dialog.inputText);
                break;
        }
    }
}
