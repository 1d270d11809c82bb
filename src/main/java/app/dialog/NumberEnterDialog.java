/*
 * Shows a full-screen numeric keypad that builds a decimal string from button presses and hands it
 * to a ResultCallback. onCreate registers this dialog as the single click handler for the ten
 * digits and the dot, backspace, OK and cancel buttons. onClick edits the inputText buffer and
 * then copies it into numField after every press. The OK button or the Enter key passes numField's
 * text to onQuantityInput and dismisses; the cancel button or the Back key cancels without calling
 * the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenupad.R;

public final class NumberEnterDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the text typed so far; onCreate resets it to "" before any click handler can run.
     */
    public String inputText;
    /**
     * Display only: it is not focusable in touch mode, so its text changes only through the keypad
     * buttons.
     */
    public EditText numField;
    public Button digitButton0;
    public Button digitButton1;
    public Button digitButton2;
    public Button digitButton3;
    public Button digitButton4;
    public Button digitButton5;
    public Button digitButton6;
    public Button digitButton7;
    public Button digitButton8;
    public Button digitButton9;
    /**
     * Called only on confirmation, never on cancel.
     */
    public final ResultCallback callback;

    public NumberEnterDialog(BaseActivity baseActivity, ResultCallback quantityInputCallback) {
        super(baseActivity, R.style.dialog_fullscreen);
        this.callback = quantityInputCallback;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder sb;
        String str;
        // Each digit branch appends its digit to the buffer, for example "12" followed by B5 gives
        // "125".
        if (view.getId() == R.id.B0) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("0");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B1) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("1");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B2) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("2");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B3) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("3");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B4) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("4");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B5) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("5");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B6) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("6");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B7) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("7");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B8) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("8");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B9) {
            sb = new StringBuilder();
            str = this.inputText;
            sb.append(str);
            sb.append("9");
            this.inputText = sb.toString();
        } else if (view.getId() == R.id.B_ok) {
            // Reads numField rather than inputText. The two match because every press ends by
            // copying inputText into numField.
            String str2 = this.numField.getText().toString();
            this.callback.onQuantityInput(str2);
            dismiss();
        } else if (view.getId() == R.id.B_cancel) {
            cancel();
        } else if (view.getId() == R.id.B_dot) {
            // A dot is added only once. An empty buffer gets "0." so the value never starts with a
            // dot: "" becomes "0.", "3" becomes "3.", and "3.1" stays as it is.
            if (this.inputText.indexOf(".") < 0) {
                if (this.inputText.length() == 0) {
                    sb = new StringBuilder();
                    str = this.inputText;
                    sb.append(str);
                    sb.append("0.");
                    this.inputText = sb.toString();
                } else {
                    sb = new StringBuilder();
                    str = this.inputText;
                    sb.append(str);
                    sb.append(".");
                    this.inputText = sb.toString();
                }
            }
        } else if ((view.getId() == R.id.B_bs || view.getId() == R.id.B_bs1) && this.inputText.length() > 0) {
            this.inputText = this.inputText.substring(0, this.inputText.length() - 1);
        }
        // Runs for every button, including OK and cancel, so the display always shows the buffer.
        this.numField.setText(this.inputText);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        setContentView(R.layout.number_enter);
        this.digitButton0 = (Button) findViewById(R.id.B0);
        this.digitButton1 = (Button) findViewById(R.id.B1);
        this.digitButton2 = (Button) findViewById(R.id.B2);
        this.digitButton3 = (Button) findViewById(R.id.B3);
        this.digitButton4 = (Button) findViewById(R.id.B4);
        this.digitButton5 = (Button) findViewById(R.id.B5);
        this.digitButton6 = (Button) findViewById(R.id.B6);
        this.digitButton7 = (Button) findViewById(R.id.B7);
        this.digitButton8 = (Button) findViewById(R.id.B8);
        this.digitButton9 = (Button) findViewById(R.id.B9);
        findViewById(R.id.B_bs).setOnClickListener(this);
        findViewById(R.id.B_bs1).setOnClickListener(this);
        findViewById(R.id.B_dot).setOnClickListener(this);
        findViewById(R.id.B_ok).setOnClickListener(this);
        findViewById(R.id.B_cancel).setOnClickListener(this);
        this.numField = (EditText) findViewById(R.id.numField);
        this.numField.setText(this.inputText);
        this.inputText = "";
        // Turning off touch focus keeps the soft keyboard from opening and from editing the field
        // directly.
        this.numField.setFocusableInTouchMode(false);
        this.digitButton0.setOnClickListener(this);
        this.digitButton1.setOnClickListener(this);
        this.digitButton2.setOnClickListener(this);
        this.digitButton3.setOnClickListener(this);
        this.digitButton4.setOnClickListener(this);
        this.digitButton5.setOnClickListener(this);
        this.digitButton6.setOnClickListener(this);
        this.digitButton7.setOnClickListener(this);
        this.digitButton8.setOnClickListener(this);
        this.digitButton9.setOnClickListener(this);
        super.onCreate(bundle);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // 66 is KEYCODE_ENTER and submits the same text as the OK button. 4 is KEYCODE_BACK. Both
        // are consumed by returning true; every other key goes to the default handling.
        if (keyCode == 66) {
            // \u56de\u8f66\u952e: \u9ed8\u8ba4\u63d0\u4ea4
            String quantity = this.numField.getText().toString();
            this.callback.onQuantityInput(quantity);
            dismiss();
            return true;
        } else if (keyCode == 4) {
            // \u8fd4\u56de\u952e: \u53d6\u6d88
            cancel();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
