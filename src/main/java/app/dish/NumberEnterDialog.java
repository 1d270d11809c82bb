/*
 * Shows a keypad dialog for entering a number or other text. onCreate wires each button to a
 * NumberEnterKeyListener that holds a key index. Those listeners edit the shared inputText and
 * mirror it into numberField. On OK they pass the field's text and the deposit toggle state to
 * inputCallback before dismissing. The deposit toggle is hidden in onCreate and again whenever the
 * window gains focus, and onStart shows the window centred on a transparent background.
 */
package app.dish;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.input.NumberInputCallback;

import com.jaltavio.emenupad.R;

/**
 * 输入字符对话框，用于输入数字或其他字符
 */
public final class NumberEnterDialog extends Dialog {

    /**
     * Text built by the keys. The value passed in is only displayed: onCreate then clears this
     * field, so with an initial "2", pressing 5 makes the field show "5" rather than "25".
     */
    public String inputText;

    // 数字按钮
    public Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4, digitButton5, digitButton6,
            digitButton7, digitButton8, digitButton9;
    // 寄存单位开关
    public ToggleButton depositUnitToggle;

    // 输入框
    public EditText numberField;

    // 回调对象
    public final InputCallback inputCallback;

    // 标题文本
    public final String titleText;

    // 清除按钮
    public Button clearButton;

    /**
     * The title is fixed, and the DishDetailInputListener is stored as the InputCallback.
     */
    public NumberEnterDialog(Context context, String initialInput, DishDetailInputListener callback) {
        super(context, R.style.dialog_theme);
        this.inputCallback = callback;
        this.titleText = "请输入数量";
        this.inputText = initialInput;
    }

    public NumberEnterDialog(Context context, String title, String initialInput, InputCallback callback) {
        super(context, R.style.dialog_theme);
        this.inputCallback = callback;
        this.titleText = title;
        this.inputText = initialInput;
    }

    /**
     * No initial text is given, so inputText stays null until onCreate shows it and then sets it
     * to "".
     */
    public NumberEnterDialog(Context context, NumberInputCallback callback) {
        super(context, R.style.dialog_theme);
        this.titleText = "";
        this.inputCallback = callback;
    }

    @Override
    public final void onCreate(Bundle icicle) {
        setContentView(R.layout.dialog_number_enter);

        // 绑定按钮
        digitButton0 = (Button) findViewById(R.id.B0);
        digitButton1 = (Button) findViewById(R.id.B1);
        digitButton2 = (Button) findViewById(R.id.B2);
        digitButton3 = (Button) findViewById(R.id.B3);
        digitButton4 = (Button) findViewById(R.id.B4);
        digitButton5 = (Button) findViewById(R.id.B5);
        digitButton6 = (Button) findViewById(R.id.B6);
        digitButton7 = (Button) findViewById(R.id.B7);
        digitButton8 = (Button) findViewById(R.id.B8);
        digitButton9 = (Button) findViewById(R.id.B9);
        depositUnitToggle = (ToggleButton) findViewById(R.id.toggleButton_deposit_unit);
        if (depositUnitToggle != null) {
            // Hidden here, so unless something shows it again, the user cannot change its state.
            depositUnitToggle.setVisibility(View.GONE);
        }

        clearButton = (Button) findViewById(R.id.B_bs);
        clearButton.setText("清除");
        // Key indexes: 6 clear, 7 backspace, 8 decimal point, 9 OK, 10 cancel.
        // NumberEnterKeyListener switches on these values.
        clearButton.setOnClickListener(new NumberEnterKeyListener(this, 6));
        findViewById(R.id.B_bs1).setOnClickListener(new NumberEnterKeyListener(this, 7));
        findViewById(R.id.B_dot).setOnClickListener(new NumberEnterKeyListener(this, 8));
        findViewById(R.id.B_ok).setOnClickListener(new NumberEnterKeyListener(this, 9));
        findViewById(R.id.B_cancel).setOnClickListener(new NumberEnterKeyListener(this, 10));

        // 设置输入框
        numberField = (EditText) findViewById(R.id.numField);
        numberField.setText(this.inputText);
        // This must come after setText: the field keeps showing the initial value, while key
        // presses build from empty.
        this.inputText = "";
        ((TextView) findViewById(R.id.number_title)).setText(titleText);
        numberField.setInputType(InputType.TYPE_CLASS_TEXT);
        // Touching the field does not focus it, so its text changes only through the dialog's own
        // keys.
        numberField.setFocusableInTouchMode(false);

        // 绑定数字按钮监听
        digitButton0.setOnClickListener(new NumberEnterKeyListener(this, 11));
        // Digits 0 to 3 use indexes 11 to 14 and digits 4 to 9 use 0 to 5. Each index must match
        // the digit NumberEnterKeyListener appends for it.
        digitButton1.setOnClickListener(new NumberEnterKeyListener(this, 12));
        digitButton2.setOnClickListener(new NumberEnterKeyListener(this, 13));
        digitButton3.setOnClickListener(new NumberEnterKeyListener(this, 14));
        digitButton4.setOnClickListener(new NumberEnterKeyListener(this, 0));
        digitButton5.setOnClickListener(new NumberEnterKeyListener(this, 1));
        digitButton6.setOnClickListener(new NumberEnterKeyListener(this, 2));
        digitButton7.setOnClickListener(new NumberEnterKeyListener(this, 3));
        digitButton8.setOnClickListener(new NumberEnterKeyListener(this, 4));
        digitButton9.setOnClickListener(new NumberEnterKeyListener(this, 5));

        super.onCreate(icicle);
    }

    @Override
    public final void onStart() {
        // The window is made non-focusable before it is shown and its decor settings are applied.
        // It is made focusable again only by the last step of onStart.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();

        // 设置透明背景，居中显示
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics metrics = new DisplayMetrics();
        (getWindow().getWindowManager().getDefaultDisplay()).getMetrics(metrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 17; // 居中
        window.setAttributes(attributes);
        window.getDecorView().setSystemUiVisibility(5894); // 设置系统UI可见性
        // Restores focusability, so the window can receive focus again after the steps above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View toggle;
        // Re-hides the deposit toggle each time the window gains focus, so it stays gone even if
        // something shows it after onCreate.
        if (hasFocus && (toggle = depositUnitToggle) != null) {
            toggle.setVisibility(View.GONE);
        }
    }

}
