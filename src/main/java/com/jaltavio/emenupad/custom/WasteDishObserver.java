/*
 * RxJava observer that puts a loaded bill's dish list on the waste screen. Each emitted
 * DeskDetailInfo replaces the activity's foods and the adapter data with its dishes. Completion,
 * errors and subscription do nothing, so a failed load leaves the list as it was.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import io.reactivex.Observer;

import java.util.ArrayList;

public final class WasteDishObserver implements Observer {

    public final SushiWasteActivity activity;

    public WasteDishObserver(SushiWasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onNext(Object value) {
        ArrayList<DeskDishInfo> result = ((DeskDetailInfo) value).getmDeskDishInfos();

        SushiWasteActivity activity = this.activity;
        activity.foods = result;
        activity.foodsAdapter.setNewData(result);
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
    }
}
