/*
 * Long-press handler that closes the screen it was built for, chosen by mode, using a
 * cover-specific finish for mode 0 and a result code for the desk list in mode 4.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import app.util.ToastUtil;
import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.custom.SushiMainActivity;
import com.jaltavio.emenupad.custom.SushiSuspendDishActivity;
import com.jaltavio.emenupad.custom.SushiWasteActivity;
import com.jaltavio.emenupad.custom.TairyoDesksActivity;
import com.jaltavio.emenupad.custom.TairyoKitchenWasteActivity;
import com.jaltavio.emenupad.custom.TairyoMainActivity;

public final class FinishActivityLongClickListener implements View.OnLongClickListener {
    public final int mode;

    public final BaseActivity activity;

    public FinishActivityLongClickListener(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Cases match by value even though default comes second: modes 1 to 5 reach their own
        // cases, and any other value, negative or above 5, finishes a TairyoMainActivity. The
        // activity's type must match the mode or the cast throws.
        switch (mode) {
            case 0:
                ToastUtil.finishCover(false, (CoverActivity) this.activity);
                break;
            default:
                ((TairyoMainActivity) this.activity).finish();
                break;
            case 1:
                ((SushiMainActivity) this.activity).finish();
                break;
            case 2:
                ((SushiSuspendDishActivity) this.activity).finish();
                break;
            case 3:
                ((SushiWasteActivity) this.activity).finish();
                break;
            case 4:
                Intent resultIntent = new Intent();
                TairyoDesksActivity tairyoDesksActivity = (TairyoDesksActivity) this.activity;
                int index = TairyoDesksActivity.DEFAULT_INDEX;
                // Result code 1001 is set with an empty intent before finish, so the caller
                // receives it.
                tairyoDesksActivity.setResult(1001, resultIntent);
                tairyoDesksActivity.finish();
                break;
            case 5:
                ((TairyoKitchenWasteActivity) this.activity).finish();
                break;
        }

        // Returning false reports the long press as not consumed.
        return false;
    }
}
