/*
 * Runs when the input dialog is confirmed and switches to waiter mode. It marks the data store as
 * logged in, shows a toast saying so and refreshes the header. It then redraws the dish grid if it
 * exists.
 */
package com.jaltavio.emenupad;

import app.dialog.MainClickListener;
import app.dish.InputCallback;
import app.dish2.DataStore;
import app.util.ToastUtil;

public final class ServiceModeListener implements InputCallback {
    public final MainClickListener listener;

    public ServiceModeListener(MainClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onInputConfirmed(String input, String extra) {
        DataStore.getInstance().loggedIn = true;
        ToastUtil.showToast(this.listener.activity, "服务员模式");
        this.listener.activity.updateHeaderInfo();
        if(this.listener.activity.foodAdapter != null) {
            this.listener.activity.foodAdapter.notifyDataSetChanged();
        }
    }
}
