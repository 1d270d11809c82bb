/*
 * owner must be a QuotaCheckoutDialog, because kind is never checked. Each click opens an
 * InputNumDialog prefilled with the checkout's current guest count. The number entered goes to a
 * CallbackDispatcher of kind 9 that wraps the dialog.
 */
package com.allenliu.versionchecklib.v2.ui;

import android.view.View;

import app.ui.order.CallbackDispatcher;

import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenupad.custom.QuotaCheckoutDialog;

/**
 * The app's click listener, filed by the optimizer under this package name. Kind 3 (quota
 * checkout dialog): the guest count opens a number input; the entered count is taken by
 * CallbackDispatcher kind 9.
 */
public final class b_2 implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public b_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        QuotaCheckoutDialog dialog = (QuotaCheckoutDialog) owner;
        InputNumDialog input = new InputNumDialog();
        input.configure("人数", String.valueOf(dialog.checkoutInfo.detail.getmClientNum()), new CallbackDispatcher(9, dialog));
        // The input is shown through the dialog's fragment manager under the tag
        // "dialog_fragment".
        input.show(dialog.getFragmentManager(), "dialog_fragment");
    }
}
