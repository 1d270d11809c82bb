/*
 * Long-pressing runs the activity's update check with the flag true, the counterpart of the
 * click's false. Returning true consumes the long press, so no ordinary click follows it.
 */
package app.dialog;

import android.view.View;

import app.util.ToastUtil;
import com.jaltavio.emenupad.SettingsActivity;

public final class SettingsLongClickListener implements View.OnLongClickListener {

    public final SettingsActivity settingsActivity;

    public SettingsLongClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        ToastUtil.checkUpdate(true, settingsActivity);
        return true;
    }
}
