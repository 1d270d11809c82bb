/*
 * Receives confirmed text from the food dialog's number inputs: kind 0 sets the count, and any
 * other kind sets the unit price, then the display is refreshed. Text is parsed with
 * TextUtil.toFloat, and only results above zero are applied.
 */
package app.handlers;

import app.util.TextUtil;
import app.dish.InputCallback;

public final class PriceInputCallback implements InputCallback
{
   public final int kind;
   public final FoodImageDialog owner;

   public PriceInputCallback(FoodImageDialog owner, int kind)
   {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onInputConfirmed(String input, String extra)
   {
      switch (this.kind) {
         default : {
            // Input "12.5" sets the price to 12.5. A zero or negative result leaves the owner
            // unchanged.
            final float e = TextUtil.toFloat(input);
            if (e > 0.0f) {
               final FoodImageDialog owner = this.owner;
               owner.price = e;
               owner.refreshPriceAndCount();
            }
            break;
         }

         case 0 : {
            final float e2 = TextUtil.toFloat(input);
            if (e2 > 0.0f) {
               final FoodImageDialog owner2 = this.owner;
               owner2.count = e2;
               owner2.refreshPriceAndCount();
            }
            break;
         }
      }
   }
}
