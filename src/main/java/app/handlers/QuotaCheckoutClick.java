/*
 * Button listener for QuotaCheckoutDialog: kinds 0 and 1 open its confirmation step with two
 * different labels, and any other kind dismisses the dialog. The label string is the only thing
 * that tells kinds 0 and 1 apart when they reach showConfirmDialog.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.QuotaCheckoutDialog;

public final class QuotaCheckoutClick implements View.OnClickListener
{
   public final QuotaCheckoutDialog dialog;
   public final int kind;

   public QuotaCheckoutClick(QuotaCheckoutDialog dialog, int kind)
   {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v)
   {
      final QuotaCheckoutDialog dialog = this.dialog;
      switch (this.kind) {
         default : {
            dialog.dismiss();
            break;
         }

         case 0 : {
            dialog.showConfirmDialog("\u7ed3\u8d26");
            break;
         }

         case 1 : {
            dialog.showConfirmDialog("\u9884\u7ed3");
            break;
         }
      }
   }
}
