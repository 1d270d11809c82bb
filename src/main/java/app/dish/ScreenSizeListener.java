/*
 * Widens the shared AppConfig.displayMetrics when a layout reports bounds beyond it; height and
 * width only grow and never shrink. AppConfig.displayMetrics must already be set. For example, a
 * height of 1200 and a layout bottom of 1280 raise it to 1280, and a later bottom of 1200 leaves
 * it at 1280. Because isWideScreen reads these values, growing the width can change its answer.
 */
package app.dish;

import android.util.DisplayMetrics;
import android.view.View;

import com.jaltavio.emenulib.BaseActivity;

/**
 *  视图大小改变时，更新 AppConfig.displayMetrics
 */
public final class ScreenSizeListener implements View.OnLayoutChangeListener {
    public final BaseActivity activity;

    public ScreenSizeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int currentHeight = AppConfig.displayMetrics.heightPixels;
        BaseActivity current = this.activity;
        if (bottom > currentHeight) {
            AppConfig.displayMetrics.heightPixels = bottom;
            current.decorView.getHeight();
        }
        int widthMetrics = AppConfig.displayMetrics.widthPixels;
        if (right > widthMetrics) {
            AppConfig.displayMetrics.widthPixels = right;
            current.decorView.getWidth();
        }
    }
}
