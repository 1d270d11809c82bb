/*
 * Attaching this listener makes a view clickable while its taps do nothing.
 */
package app.dialog;

import android.view.View;

/**
 * Click handler that swallows the tap, so a view inside a row does not pass the click on; kind only
 * tells the call sites apart (0 time label, 1 selected mark, 2 sold-out button).
 */
public final class ClickNoOpListener implements View.OnClickListener {
    public final int kind;

    public ClickNoOpListener(int kind) {
        this.kind = kind;
    }

    /**
     * The handler is empty, so the tap ends here.
     */
    @Override
    public final void onClick(View v) {
    }
}
