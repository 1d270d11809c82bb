/*
 * Chooses its action by kind. Kind 1 sets the target activity's decor view to the fixed flag value
 * 4871. Any other kind treats target as a BackgroundTaskThread whose target is a CoverActivity,
 * and writes AppConfig.deviceNumber into that screen's device number field.
 */
package com.bumptech.glide;

import android.app.Activity;

import app.dialog.BackgroundTaskThread;
import app.dish.AppConfig;
import com.jaltavio.emenupad.CoverActivity;

/**
 * The app's UI-thread tasks, filed by the optimizer under this package name. Kind 1 (target an
 * activity) hides the status and navigation bars as BaseActivity does on focus; kind 2 (target the
 * cover screen's startup thread) shows the device number just read in the settings field.
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;

    public j_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((Activity) target).getWindow().getDecorView().setSystemUiVisibility(4871);
        } else {
            CoverActivity activity = (CoverActivity) ((BackgroundTaskThread) target).target;
            // This changes a view, so it has to run on the UI thread.
            activity.deviceNumberEdit.setText(AppConfig.deviceNumber);
        }
    }
}
