/*
 * Reacts only when the hide-navigation bit is missing from the new visibility, and then sets it
 * back on the window's decor view.
 */
package app.util;

import android.view.View;
import android.view.Window;

/**
 * Hides the navigation bar again whenever the system brings it back.
 */
public final class FullscreenListener implements View.OnSystemUiVisibilityChangeListener {
    public final Window window;

    public FullscreenListener(Window window) {
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            // This call replaces the whole flag set, so any other visibility flags are cleared at
            // the same time.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
