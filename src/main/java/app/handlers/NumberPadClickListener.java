/*
 * Drives an on-screen number pad that builds a decimal string in the fragment's initialText. After
 * every key the string is copied into numberField, so the field always shows the current value.
 * The action code of each instance selects a digit, clear, backspace or decimal point.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.NumberFragment;

public final class NumberPadClickListener implements View.OnClickListener {

    private final NumberFragment fragment;
    /**
     * Codes 0 to 3 add the digits 6 to 9 and codes 7 to 11 add 0 to 4. Code 4 clears, 5 deletes
     * the last character and 6 adds a point, while any other code adds 5.
     */
    private final int action;

    public NumberPadClickListener(NumberFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                fragment.initialText = fragment.initialText + "6";
                fragment.numberField.setText(fragment.initialText);
            }
            case 1 -> {
                fragment.initialText = fragment.initialText + "7";
                fragment.numberField.setText(fragment.initialText);
            }
            case 2 -> {
                fragment.initialText = fragment.initialText + "8";
                fragment.numberField.setText(fragment.initialText);
            }
            case 3 -> {
                fragment.initialText = fragment.initialText + "9";
                fragment.numberField.setText(fragment.initialText);
            }
            case 4 -> {
                fragment.initialText = "";
                fragment.numberField.setText("");
            }
            case 5 -> {
                // Backspace on an empty string leaves it empty instead of failing in substring.
                if (fragment.initialText.length() > 0) {
                    fragment.initialText = fragment.initialText.substring(0, fragment.initialText.length() - 1);
                }
                fragment.numberField.setText(fragment.initialText);
            }
            case 6 -> {
                // Only one point is allowed, and a point typed first becomes "0.": "" gives "0.",
                // "12" gives "12." and "12.5" stays unchanged.
                if (!fragment.initialText.contains(".")) {
                    if (fragment.initialText.length() == 0) {
                        fragment.initialText = fragment.initialText + "0.";
                    } else {
                        fragment.initialText = fragment.initialText + ".";
                    }
                }
                fragment.numberField.setText(fragment.initialText);
            }
            case 7 -> {
                // Digits are appended as typed, so leading zeros such as "007" are kept.
                fragment.initialText = fragment.initialText + "0";
                fragment.numberField.setText(fragment.initialText);
            }
            case 8 -> {
                fragment.initialText = fragment.initialText + "1";
                fragment.numberField.setText(fragment.initialText);
            }
            case 9 -> {
                fragment.initialText = fragment.initialText + "2";
                fragment.numberField.setText(fragment.initialText);
            }
            case 10 -> {
                fragment.initialText = fragment.initialText + "3";
                fragment.numberField.setText(fragment.initialText);
            }
            case 11 -> {
                fragment.initialText = fragment.initialText + "4";
                fragment.numberField.setText(fragment.initialText);
            }
            default -> {
                fragment.initialText = fragment.initialText + "5";
                fragment.numberField.setText(fragment.initialText);
            }
        }
    }
}
