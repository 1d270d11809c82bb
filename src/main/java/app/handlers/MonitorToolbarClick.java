/*
 * Toolbar listener for the monitor activity, with kind choosing the action: pick a desk through
 * DeskSelectDialog, filter by table number from a list, or filter by one of four fixed statuses.
 * Any other kind finishes the activity with result code 1001. Each chooser routes its answer to a
 * listener holding this object, through which it reaches the activity.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.ui.order.CallbackDispatcher;
import app.dish.DialogActionClickListener;
import app.dialog.DialogButtonListener;

import com.jaltavio.emenupad.DeskSelectDialog;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;

public final class MonitorToolbarClick implements View.OnClickListener
{
   public final TairyoMonitorActivity activity;
   public final int kind;

   public MonitorToolbarClick(TairyoMonitorActivity activity, int kind)
   {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View v)
   {
      final int kind = this.kind;
      final TairyoMonitorActivity a = this.activity;
      switch (kind) {
         default : {
            final Intent intent = new Intent();
            int requestCode = TairyoMonitorActivity.DEFAULT_VALUE;
            // The caller receives result code 1001 with an empty Intent.
            a.setResult(1001, intent);
            a.finish();
            break;
         }

         case 0 : {
            final DeskSelectDialog deskSelectDialog = new DeskSelectDialog();
            // The chosen desk comes back through CallbackDispatcher id 25 with this listener as
            // its target.
            deskSelectDialog.dialog = new CallbackDispatcher(25, this);
            deskSelectDialog.tag = "\u8bf7\u9009\u62e9\u623f\u53f0";
            deskSelectDialog.show(a.getSupportFragmentManager(), "dialog_fragment");
            break;
         }

         case 1 : {
            // Item index in the chooser matches the index into dishes used by the click
            // handler.
            new AlertDialog.Builder(a).setTitle("\u8bf7\u9009\u62e9\u53f0\u53f7").setItems((CharSequence[]) a.dishes.toArray(new String[0]), new TableNumberDialogClick(this, 1)).setNegativeButton("\u53d6\u6d88", new TableNumberDialogClick(this, 0)).show();
            break;
         }

         case 2 : {
            // The same array is shown as the items and handed to DialogButtonListener, so a chosen
            // index refers to these four labels in this order.
            final String[] items = { "\u914d\u83dc\u4e2d", "\u5f85\u51fa\u54c1", "\u5f85\u4f20\u83dc", "\u5df2\u5b8c\u6210" };
            new AlertDialog.Builder(a).setTitle("\u8bf7\u9009\u62e9\u72b6\u6001").setItems(items, new DialogButtonListener(10, this, items)).setNegativeButton("\u53d6\u6d88", new DialogActionClickListener(21, this)).show();
            break;
         }
      }
   }
}
