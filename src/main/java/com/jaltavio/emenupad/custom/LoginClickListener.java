/*
 * Opens a LoginDialog when the bound view is tapped. The dialog's listener is a MultiHolder that
 * carries code 1, this listener and the desk that is current at the moment of the tap.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import app.dish2.DataStore;
import app.handlers.MultiHolder;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.LoginDialog;

public final class LoginClickListener implements View.OnClickListener
{
    public final TairyoMainActivity activity;
    public final TairyoMainActivity.FoodSectionAdapter adapter;

    public LoginClickListener(TairyoMainActivity activity, TairyoMainActivity.FoodSectionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The desk is captured before login. SwapTableCallback later reads it back as the old desk
        // through the holder's tail.
        final DeskInfo desk = DataStore.getInstance().getCurrentDesk();

        LoginDialog dialog = new LoginDialog();
        MultiHolder holder = new MultiHolder(1, this, desk);
        dialog.listener = holder;
        dialog.skipUsernameInput = false;
        dialog.showIfAllowed(activity);
    }
}
