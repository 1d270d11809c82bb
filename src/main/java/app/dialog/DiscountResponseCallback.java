/*
 * Retrofit callback that applies server discount data to the current desk's dishes. On a
 * successful response with a discount list it sets a rebate percentage and an amount on each dish
 * in state 101, then refreshes the ordered-dishes adapter. Failures, unsuccessful responses and
 * responses without a discount list change nothing.
 */
package app.dialog;

import app.dish2.DataStore;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.rest.kingdee.K3CloudDiscInfo;
import com.jaltavio.rest.kingdee.K3DiscInfo;
import com.google.gson.Gson;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DiscountResponseCallback implements Callback {

    public final OrderedDishesActivity activity;

    public DiscountResponseCallback(OrderedDishesActivity orderedDishesActivity) {
        this.activity = orderedDishesActivity;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        th.getMessage();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            K3DiscInfo returnValue = ((K3CloudDiscInfo) response.body()).getReturnValue();
            new Gson().toJson(returnValue);
            if (!(returnValue == null || returnValue.getFDiscInfo() == null)) {
                // Dishes whose state is not 101 keep their current rebate values.
                for (DeskDishInfo deskDishInfo : DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos()) {
                    if (deskDishInfo.getmState() == 101) {
                        String code = deskDishInfo.getFoodInfo().getCode();
                        // Entries are scanned in order and the first one whose number equals the
                        // dish code with style "1" or "2" wins; an entry with a matching code but
                        // another style is skipped.
                        Iterator it = returnValue.getFDiscInfo().iterator();
                        while (true) {
                            if (it.hasNext()) {
                                K3DiscInfo.DiscInfo discInfo = (K3DiscInfo.DiscInfo) it.next();
                                if (discInfo.getFNumber().equals(code) && discInfo.getFDiscStyle().equals("1")) {
                                    // Style 1 treats FDiscRate as a percentage off: a rate of 20
                                    // on a 50.0 total gives mRbt 80 and mRbtAmt 80 × 50.0 / 100 =
                                    // 40.0.
                                    deskDishInfo.setmRbt(100 - discInfo.getFDiscRate());
                                    deskDishInfo.setmRbtAmt((((float) deskDishInfo.getmRbt()) * deskDishInfo.getAllPrice()) / 100.0f);
                                    break;
                                } else if (discInfo.getFNumber().equals(code) && discInfo.getFDiscStyle().equals("2")) {
                                    deskDishInfo.setmRbt(100);
                                    // A fixed amount is multiplied by count and taken off the total
                                    // price: 3.0 off per unit on 2 units of a 50.0 total gives 44.0.
                                    deskDishInfo.setmRbtAmt(deskDishInfo.getAllPrice() - discInfo.getFAmt() * deskDishInfo.getmCount());
                                    break;
                                }
                            } else {
                                // no matching discount: full price
                                deskDishInfo.setmRbt(100);
                                // In all three branches mRbtAmt ends as the price left after the
                                // discount, so the no-match case stores the full total.
                                deskDishInfo.setmRbtAmt(deskDishInfo.getAllPrice());
                                break;
                            }
                        }
                    }
                }
                // The adapter is notified only when a discount list arrived.
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
