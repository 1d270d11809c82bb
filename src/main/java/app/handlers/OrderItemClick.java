/*
 * Click listener for the food dialog's input buttons. Kind 0 opens a multi-select of the dialog's
 * flavors, seeded with their current selection and note, and answers through ReservCallback 29.
 * Kind 1 asks for a unit price prefilled with the current price, and any other kind asks for a
 * quantity. Both number dialogs answer through PriceInputCallback. dialogLayoutId is static and
 * set before each InputNumDialog is built, so the value stays in place for later InputNumDialog
 * instances as well.
 */
package app.handlers;

import app.util.TextUtil;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.handler.ReservCallback;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenupad.R;

import java.util.ArrayList;

public final class OrderItemClick implements View.OnClickListener
{
   public final int kind;
   public final FoodImageDialog owner;

   public OrderItemClick(FoodImageDialog owner, int kind)
   {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View v)
   {
      final FoodImageDialog dialog = this.owner;
      switch (this.kind) {
         default : {
            InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
            final InputNumDialog num = new InputNumDialog();
            num.configure(this.owner.foodInfo.getName() + " \u6570\u91cf", "", new PriceInputCallback(dialog, 0));
            // The cast requires the owner's context to be a FragmentActivity; the quantity field
            // starts empty.
            num.show(((FragmentActivity) this.owner.context).getSupportFragmentManager(), "dialog_fragment");
            break;
         }

         case 0 : {
            // Both lists follow flavorList order, so index i of names and of flags describes the
            // same flavor.
            final ArrayList<String> flavorNames = new ArrayList<String>();
            final ArrayList<Boolean> flavorSelected = new ArrayList<Boolean>();
            for (FlavorInfo flavorInfo : (ArrayList<FlavorInfo>) dialog.flavorList) {
               flavorNames.add(flavorInfo.getName());
               flavorSelected.add(Boolean.valueOf(flavorInfo.isSelected()));
            }
            final BstSelectlDialog selectlDialog = new BstSelectlDialog();
            final String flavorNote = dialog.flavorNote;
            // The callback holds both the food dialog and this select dialog so it can read the
            // choice back.
            final ReservCallback callback = new ReservCallback(29, dialog, selectlDialog);
            selectlDialog.initialText = flavorNote;
            selectlDialog.preselected = true;
            selectlDialog.items = flavorNames;
            selectlDialog.selected = flavorSelected;
            selectlDialog.listener = callback;
            selectlDialog.show(((FragmentActivity) dialog.context).getSupportFragmentManager(), "dialog_fragment");
            break;
         }

         case 1 : {
            InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
            final InputNumDialog num2 = new InputNumDialog();
            // TextUtil.plainNumber formats the current price as the prefilled text.
            num2.configure(this.owner.foodInfo.getName() + "\u8bf7\u8f93\u5165\u5355\u4ef7", TextUtil.plainNumber(this.owner.price), new PriceInputCallback(dialog, 1));
            num2.show(((FragmentActivity) this.owner.context).getSupportFragmentManager(), "dialog_fragment");
            break;
         }
      }
   }
}
