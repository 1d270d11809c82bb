/*
 * Handles each desk-detail reply requested by ClockTickObserver. It compares the size of the
 * repository's price list with the stored selectedIndex. When they differ, it stores the new size
 * and redraws the whole dish grid.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenulib.vo.DeskDetailInfo;

import app.callback.Callback2;
import app.dish2.FoodRepository;

public final class UnconfirmedDishCountCallback implements Callback2<DeskDetailInfo> {
    public final ClockTickObserver observer;

    public UnconfirmedDishCountCallback(ClockTickObserver clockObserver, Long aLong) {
        this.observer = clockObserver;
    }

    @Override
    public void onSuccess(DeskDetailInfo result) {
        FoodRepository repository = (FoodRepository) observer.activity.dataProvider;
        // selectedIndex holds the last seen size, so the grid redraws once per change. Going from
        // 5 to 6 entries redraws once, and later replies with 6 entries do nothing.
        if (repository.prices.size() != repository.selectedIndex) {
            repository.selectedIndex = repository.prices.size();
            observer.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Object msg) {

    }
}
