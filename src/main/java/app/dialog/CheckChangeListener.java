/*
 * Checkbox listener that copies a check state into one global AppConfig flag chosen by mode: 0
 * sets flagO, 2 sets autoRefreshSellout and 3 sets showOrgPrice, while mode 1 and any other mode
 * change nothing.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.dish.AppConfig;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public CheckChangeListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                // Each flag simply follows isChecked, so unchecking writes false back rather than
                // leaving the earlier value.
                if (isChecked) {
                    AppConfig.flagO = true;
                    break;
                } else {
                    AppConfig.flagO = false;
                    break;
                }
            case 1:
                break;
            case 2:
                if (isChecked) {
                    AppConfig.autoRefreshSellout = true;
                    break;
                } else {
                    AppConfig.autoRefreshSellout = false;
                    break;
                }
            case 3:
                if (isChecked) {
                    AppConfig.showOrgPrice = true;
                    break;
                } else {
                    AppConfig.showOrgPrice = false;
                    break;
                }
        }

    }

    private void handleSecond(CompoundButton button, boolean isChecked) {

    }

    private void handleFirst(CompoundButton button, boolean isChecked) {
    }

    private void handleThird(CompoundButton button, boolean isChecked) {
    }
}
