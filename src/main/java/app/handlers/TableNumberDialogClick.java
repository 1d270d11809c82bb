/*
 * Answers the table-number chooser opened by MonitorToolbarClick. Kind 0 is the cancel button and
 * clears the desk filter; any other kind handles a list item, whose index picks the desk id from
 * the activity's dishes list. Both paths update the seat label and reapply the filter through
 * TairyoMonitorActivity.applyFilter.
 */
package app.handlers;

import android.content.DialogInterface;
import android.widget.TextView;

import com.jaltavio.emenupad.custom.TairyoMonitorActivity;

public final class TableNumberDialogClick implements DialogInterface.OnClickListener
{
   public final int kind;
   public final MonitorToolbarClick parent;

   public TableNumberDialogClick(MonitorToolbarClick parent, int kind)
   {
      this.kind = kind;
      this.parent = parent;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      final MonitorToolbarClick parent = this.parent;
      switch (this.kind) {
         default : {
            final TairyoMonitorActivity activity = parent.activity;
            // which is the list item index. It matches dishes because the chooser's items were
            // built from that same list in the same order.
            activity.deskIdFilter = (String) activity.dishes.get(which);
            activity.seatFilterView.setText("\u53f0\u53f7\uff1a" + activity.deskIdFilter);
            TairyoMonitorActivity.applyFilter(activity);
            break;
         }

         case 0 : {
            final TairyoMonitorActivity activity2 = parent.activity;
            // With an empty filter the label shows only its prefix.
            activity2.deskIdFilter = "";
            final TextView seatFilterView = activity2.seatFilterView;
            seatFilterView.setText("\u53f0\u53f7\uff1a" + parent.activity.deskIdFilter);
            TairyoMonitorActivity.applyFilter(parent.activity);
            break;
         }
      }
   }
}
