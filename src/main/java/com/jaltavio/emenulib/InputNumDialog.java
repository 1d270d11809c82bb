/*
 * Shows a numeric keypad dialog whose title is the tag and whose field starts with a given value.
 * configure must run before the view is built, as it stores the tag, initial value and callback in
 * BaseDialogFragment fields that onCreateView and the listeners use. Every key is wired to
 * NumberPadListener with this dialog and an action code, and that listener works on numField and
 * the callback.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.dish.InputCallback;
import app.dish.NumberPadListener;

public class InputNumDialog extends BaseDialogFragment {
    /**
     * Static, so a change affects every later instance; any replacement layout must hold all the
     * button and field ids looked up below, as only the deposit toggle is null-checked.
     */
    public static int dialogLayoutId = R.layout.dialog_number_def;

    public String initialValue;
    public EditText numField;
    public Button clearBtn;
    public Button dotBtn;
    public ToggleButton depositUnitToggle;
    public String decimalSeparator=".";
    public Button digit0Btn, digit1Btn, digit2Btn, digit3Btn, digit4Btn, digit5Btn, digit6Btn, digit7Btn, digit8Btn, digit9Btn;

    public final void configure(String tag, String initialValue, InputCallback callback) {
        super.dialog = callback;
        super.tag = tag;
        this.initialValue = initialValue;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(dialogLayoutId, null);

        dotBtn = (Button) view.findViewById(R.id.B_dot);
        digit0Btn = (Button) view.findViewById(R.id.B0);
        digit1Btn = (Button) view.findViewById(R.id.B1);
        digit2Btn = (Button) view.findViewById(R.id.B2);
        digit3Btn = (Button) view.findViewById(R.id.B3);
        digit4Btn = (Button) view.findViewById(R.id.B4);
        digit5Btn = (Button) view.findViewById(R.id.B5);
        digit6Btn = (Button) view.findViewById(R.id.B6);
        digit7Btn = (Button) view.findViewById(R.id.B7);
        digit8Btn = (Button) view.findViewById(R.id.B8);
        digit9Btn = (Button) view.findViewById(R.id.B9);
        depositUnitToggle = (ToggleButton) view.findViewById(R.id.toggleButton_deposit_unit);
        // The deposit-unit toggle is optional in the layout and always hidden here.
        if (depositUnitToggle != null) depositUnitToggle.setVisibility(View.GONE);


        // Action codes: 6 clear, 7 the B_bs1 key, 8 decimal point, 9 OK, 10 cancel; digits 0 to 3
        // use 11 to 14 and digits 4 to 9 use 0 to 5, so changing a code changes what
        // NumberPadListener does for that key.
        clearBtn = (Button) view.findViewById(R.id.B_bs);
        clearBtn.setText("清除");
        clearBtn.setOnClickListener(new NumberPadListener(this, 6));

        (view.findViewById(R.id.B_bs1)).setOnClickListener(new NumberPadListener(this, 7));
        dotBtn.setText(decimalSeparator);
        dotBtn.setOnClickListener(new NumberPadListener(this, 8));

        (view.findViewById(R.id.B_ok)).setOnClickListener(new NumberPadListener(this, 9));
        (view.findViewById(R.id.B_cancel)).setOnClickListener(new NumberPadListener(this, 10));
        numField = (EditText) view.findViewById(R.id.numField);
        numField.setText(initialValue);
        // Cleared once shown, so a view recreated later starts with an empty field unless
        // configure runs again.
        initialValue = "";
        TextView titleTextView = (TextView) view.findViewById(R.id.number_title);
        titleTextView.setText(tag);

        // Not focusable by touch, so no soft keyboard appears and input comes only from the pad.
        numField.setFocusableInTouchMode(false);
        digit0Btn.setOnClickListener(new NumberPadListener(this, 11));
        digit1Btn.setOnClickListener(new NumberPadListener(this, 12));
        digit2Btn.setOnClickListener(new NumberPadListener(this, 13));
        digit3Btn.setOnClickListener(new NumberPadListener(this, 14));
        digit4Btn.setOnClickListener(new NumberPadListener(this, 0));
        digit5Btn.setOnClickListener(new NumberPadListener(this, 1));
        digit6Btn.setOnClickListener(new NumberPadListener(this, 2));
        digit7Btn.setOnClickListener(new NumberPadListener(this, 3));
        digit8Btn.setOnClickListener(new NumberPadListener(this, 4));
        digit9Btn.setOnClickListener(new NumberPadListener(this, 5));


        return view;
    }


}
