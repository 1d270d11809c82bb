/*
 * Switches the pad into guest mode from a dialog button: it clears the shared logged-in flag,
 * shows a toast, refreshes the owner activity's header, asks the client to refresh the current
 * desk's details, and redraws the food list.
 */
package com.jaltavio.emenupad;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import app.dish2.DataStore;

import app.callback.BstClient;

import app.dialog.MainClickListener;

import app.util.ToastUtil;

/**
 * 切换到客人模式
 */
public final class GuestModeListener implements DialogInterface.OnClickListener {
    public final MainClickListener owner;

    public GuestModeListener(MainClickListener owner) {
        this.owner = owner;
    }

    /**
     * The pressed button is not checked, so any click leads to guest mode.
     */
    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        DataStore.getInstance().loggedIn = false;
        ToastUtil.showToast(owner.activity, "客人模式");
        owner.activity.updateHeaderInfo();
        (new BstClient(null)).refreshDeskDetail(
                DataStore.getInstance().getCurrentDesk(), 4, null);
        RecyclerView.Adapter adapter = owner.activity.foodAdapter;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
