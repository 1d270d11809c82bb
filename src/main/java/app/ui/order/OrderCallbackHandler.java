/*
 * Receives the results of dish actions started by a DishItemClickListener and reaches the order
 * list through that listener's adapter. Kind 0 writes the current desk's orders to disk and
 * redraws the list. Any other kind reloads the current desk through the order manager and hands
 * the result to a TaskObserver bound to the adapter. Errors are ignored for every kind.
 */
package app.ui.order;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DeskInfo;

import app.callback.Callback2;
import app.dialog.DeskOrderManager;
import app.dish.TaskObserver;
import app.dish2.DataStore;

public final class OrderCallbackHandler implements Callback2 {
    public final int kind;
    public final DishItemClickListener owner;

    public OrderCallbackHandler(DishItemClickListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void ignoreResult(Object v) {
    }
    private void ignoreError(Object v) {
    }

    @Override
    public final void onError(Object error) {
        switch (this.kind) {
            case 0:
            default:
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0: {
                DataStore dataStore = DataStore.getInstance();
                DeskInfo currentDesk = dataStore.getCurrentDesk();
                currentDesk.detail.saveOrders2disk();
                ((DishOrderAdapter) this.owner.adapter).notifyDataSetChanged();
                break;
            }

            default: {
                DishOrderAdapter adapter = (DishOrderAdapter) this.owner.adapter;
                DeskOrderManager orderManager = DeskOrderManager.getInstance();
                BaseActivity activity = adapter.activity;
                DataStore currentDataStore = DataStore.getInstance();
                DeskInfo currentDesk = currentDataStore.getCurrentDesk();
                orderManager.getClass();
                // The reload is always for the store's current desk at the moment of success, not
                // for a desk captured when the action started.
                DeskOrderManager.createDeskObservable(activity, currentDesk, 0).subscribe(new TaskObserver(4, adapter));
            }
        }
    }
}
