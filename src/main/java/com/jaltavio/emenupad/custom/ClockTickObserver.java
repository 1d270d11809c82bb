/*
 * Reacts to each Long emitted by an RxJava stream by asking the server for the detail of the desk
 * DataStore currently holds, and hands the reply to UnconfirmedDishCountCallback. The Disposable
 * is kept on the activity while the stream is live. That reference is cleared when the stream
 * completes or fails.
 */
package com.jaltavio.emenupad.custom;

import app.callback.BstClient;
import app.dish2.DataStore;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public final class ClockTickObserver implements Observer<Long> {
    public final TairyoMainActivity activity;
    public final TairyoMainActivity.FoodSectionAdapter adapter;

    public ClockTickObserver(TairyoMainActivity activity, TairyoMainActivity.FoodSectionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.subscription = d;
    }

    @Override
    public void onNext(Long aLong) {
        // Every item triggers the same refresh. The item's value is only passed to the callback's
        // constructor.
        new BstClient(null).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 0, new UnconfirmedDishCountCallback(this, aLong));
    }

    @Override
    public void onError(Throwable e) {
        // Leaves the activity without a subscription reference once the stream has ended.
        activity.subscription = null;
    }

    @Override
    public void onComplete() {
        activity.subscription = null;
    }
}
