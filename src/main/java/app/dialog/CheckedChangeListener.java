/*
 * Handles a checkbox toggle in one of three ways picked by mode: it saves the checked state to
 * shared preferences under one of two keys, or fills a reservation dialog's time field with one of
 * two fixed times. The class of state must match the mode, or the cast in onCheckedChanged throws
 * ClassCastException.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jaltavio.emenupad.custom.OrderReservDialog;

/** 复选框选择监听器 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
     /**
      * 0 and 1 each select a preference key and need state to be a SharedPreferences.Editor; any
      * other value needs an OrderReservDialog.
      */
     public final int mode;
     public final Object state;

     public CheckedChangeListener(int mode, Object state) {
          this.mode = mode;
          this.state = state;
     }

     @Override
     public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
          switch (mode) {
               case 0:
                    {
                         SharedPreferences.Editor editor = (SharedPreferences.Editor) state;
                         editor.putBoolean("isRememberPwd", isChecked);
                         // apply writes asynchronously, while the mode 1 branch uses commit, which
                         // blocks until the write finishes.
                         editor.apply();
                         return;
                    }
               case 1:
                    {
                         SharedPreferences.Editor editor = (SharedPreferences.Editor) state;
                         editor.putBoolean("isLoginSelf", isChecked);
                         editor.commit();
                         return;
                    }
               default:
                    {
                         OrderReservDialog dialog = (OrderReservDialog) state;
                         if (isChecked) {
                              dialog.timeEdit.setText("11:30");
                         } else {
                              dialog.timeEdit.setText("18:00");
                         }
                         return;
                    }
          }
     }
}
