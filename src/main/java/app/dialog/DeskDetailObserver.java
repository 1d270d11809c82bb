/*
 * RxJava observer that applies a fetched DeskDetailInfo to one of two screens chosen by mode; only
 * onNext acts, while subscription, error and completion are ignored. Mode 0 stores the detail on
 * the desk and refreshes the ordered-dishes list. Any other mode rebuilds a
 * SushiSuspendDishActivity list of suspended dishes and fills its header views.
 */
package app.dialog;

import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import app.dish.AppConfig;
import app.dish2.DataStore;
import io.reactivex.Observer;
import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.SushiSuspendDishActivity;

public final class DeskDetailObserver implements Observer {
    public final int mode;

    public final BaseActivity activity;
    public final DeskInfo deskInfo;

    public DeskDetailObserver(BaseActivity baseActivity, DeskInfo deskInfo, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
        this.deskInfo = deskInfo;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(Object obj) {
        String name;

        switch (mode) {
            case 0: {
                // OrderedDishesActivity
                OrderedDishesActivity orderedDishesActivity = (OrderedDishesActivity) activity;
                // Each emitted item must be a DeskDetailInfo and the activity must match the mode,
                // or the casts throw ClassCastException.
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;

                deskInfo.detail = deskDetailInfo;

                // When AppConfig.flagT is set, the adapter is reattached and the
                // unconfirmed-dishes dialog is shown before the data-changed notification.
                if (AppConfig.flagT) {
                    orderedDishesActivity.dishListView.setAdapter(orderedDishesActivity.adapter);
                    OrderedDishesActivity.showUnconfirmedDialog(orderedDishesActivity);
                }

                orderedDishesActivity.adapter.notifyDataSetChanged();
                break;
            }

            default:
                // SushiSuspendDishActivity
                DeskDetailInfo detail = (DeskDetailInfo) obj;
                SushiSuspendDishActivity sushiSuspendDishActivity = (SushiSuspendDishActivity) activity;

                // The list is cleared first so each emission replaces it rather than adding to it.
                sushiSuspendDishActivity.foods.clear();
                for (DeskDishInfo list : detail.getmDeskDishInfos()) {
                    // Only dishes with a suspended quantity above zero are kept, each with its
                    // count replaced by that quantity and its state set to 101; a dish ordered 4
                    // times with 2.0 suspended is listed with count 2.0, and one with 0.0
                    // suspended is left out.
                    if (list.getSuspendQty() > 0.0f) {
                        list.setmCount(list.getSuspendQty());
                        list.setmState(101);
                        sushiSuspendDishActivity.foods.add(list);
                    }
                }
                sushiSuspendDishActivity.foodsAdapter.notifyDataSetChanged();

                ((TextView) sushiSuspendDishActivity.findViewById(R.id.textView_bill_title)).setText("就餐时间: " + detail.getmBeginTime());
                ((TextView) sushiSuspendDishActivity.findViewById(R.id.textView_personNum)).setText(detail.getmClientNum() + "");
                // The desk code is looked up in the DataStore cache by desk id, and the seat label
                // joins it with the detail's seat id after a space.
                name = DataStore.getInstance().getCache().getDesk(deskInfo.id).code;
                ((TextView) sushiSuspendDishActivity.findViewById(R.id.textView_seat)).setText(name + " " + detail.getmSeatID());
                ((TextView) sushiSuspendDishActivity.findViewById(R.id.textView_prise)).setText(detail.getPayForString());
                break;
        }
    }

    private void clearState() {
    }

    private void attachSubscription(Disposable subscription) {
    }

    private void detachSubscription(Disposable subscription) {
    }

    private void clearCache() {
    }

    private void reportFailure(Throwable error) {
    }

    private void logFailure(Throwable error) {
    }
}
