/*
 * One listener serves the food dialog's buttons, and kind picks the action: step the count up or
 * down, pick a preset count through FoodImageDialog.selectCountButton, submit the dish, or cancel.
 * Count changes go to the owner's count field and then call refreshPriceAndCount, so the display
 * follows that field. Submitting builds one comma-separated id string from the selected cook
 * options and flavors. It also totals the extra price of paid cook options, then passes the dish
 * to DishOrderHelper with a CallbackDispatcher.
 */
package app.handlers;

import android.view.View;

import app.ui.order.CallbackDispatcher;
import app.dish2.DataStore;
import app.dish.AppConfig;
import app.dish.DishOrderHelper;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import java.util.ArrayList;

public final class DishOrderClick implements View.OnClickListener
{
   public final int kind;
   public final FoodImageDialog owner;

   public DishOrderClick(FoodImageDialog owner, int kind)
   {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View v)
   {
      switch (this.kind) {
         case 0 : {
            final FoodImageDialog dialog = this.owner;
            // The count only increments while below 99, so from whole counts it stops at 99: 98
            // goes to 99, and later clicks leave it there.
            if (dialog.count < 99.0f) {
               dialog.count++;
            }
            dialog.refreshPriceAndCount();
            break;
         }

         case 1 : {
            final FoodImageDialog dialog2 = this.owner;
            // Above 1 the count decrements, and otherwise it resets to 0: 2 goes to 1, 1 goes to
            // 0, and 0.5 goes to 0.
            if (dialog2.count > 1.0f) {
               dialog2.count--;
            } else {
               dialog2.count = 0.0f;
            }
            dialog2.refreshPriceAndCount();
            break;
         }

         case 2 : {
            // Kinds 2 to 5 pass the preset values 1 to 4.
            FoodImageDialog.selectCountButton(this.owner, 1);
            break;
         }

         case 3 : {
            FoodImageDialog.selectCountButton(this.owner, 2);
            break;
         }

         case 4 : {
            FoodImageDialog.selectCountButton(this.owner, 3);
            break;
         }

         case 5 : {
            FoodImageDialog.selectCountButton(this.owner, 4);
            break;
         }

         case 6 : {
            final StringBuilder sb = new StringBuilder();
            final FoodImageDialog dialog = this.owner;
            final DeskDishInfo dishInfo = dialog.dishInfo;
            // ZfPrice is zeroed before summing so repeated submits do not add onto an earlier
            // total. With selected options priced 0, 3 and 5 it ends at 8, because only prices
            // above zero are added.
            dishInfo.setZfPrice(0.0f);
            for (int i = 0; i < dishInfo.getmCookInfos().size(); ++i) {
               final FoodInfo.CookInfo cookInfo = (FoodInfo.CookInfo) dishInfo.getmCookInfos().get(i);
               if (cookInfo.isSelected()) {
                  // Cook ids come first, then flavor ids, each followed by a comma. Cook 12 plus
                  // flavor 7 gives "12,7,".
                  sb.append(cookInfo.getmID());
                  sb.append(",");
                  if (cookInfo.getPrice() > 0.0f) {
                     dishInfo.setZfPrice(cookInfo.getPrice() + dishInfo.getZfPrice());
                  }
               }
            }
            for (FlavorInfo flavorInfo : (ArrayList<FlavorInfo>) dialog.flavorList) {
               if (flavorInfo.isSelected()) {
                  sb.append(flavorInfo.getId());
                  sb.append(",");
               }
            }
            dishInfo.setmFlavorIds(sb.toString());
            // When the app type contains SUSHI, unconfirmed dishes on the current desk are cleared
            // before adding, just as on cancel below.
            if (AppConfig.appType.contains("SUSHI")) {
               DataStore.getInstance().getCurrentDesk().detail.clearUnconfirmedDishs(false);
            }
            // The outcome returns through CallbackDispatcher id 11 with this listener as its
            // target.
            DishOrderHelper.getInstance().addDish(dialog.context, dialog.foodInfo, dialog.count, false, new CallbackDispatcher(11, this));
            break;
         }

         // Any kind outside 0 to 6 acts as cancel.
         default : {
            if (AppConfig.appType.contains("SUSHI")) {
               DataStore.getInstance().getCurrentDesk().detail.clearUnconfirmedDishs(false);
            }
            this.owner.cancel();
            break;
         }
      }
   }
}
