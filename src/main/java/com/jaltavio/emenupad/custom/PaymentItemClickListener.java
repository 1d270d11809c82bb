/*
 * On a tap in the checkout dialog's payment list, the chosen level string is stored in
 * QuotaCheckoutDialog's static selectedLevel. The payment list is then redrawn and the amount
 * recalculated.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class PaymentItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final QuotaCheckoutDialog dialog;
    public final List levels;
    public final QuotaCheckoutDialog.PaymentAdapter adapter;

    public PaymentItemClickListener(QuotaCheckoutDialog dialog, List levels, QuotaCheckoutDialog.PaymentAdapter adapter) {
        this.dialog = dialog;
        this.levels = levels;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // selectedLevel is static, so one choice is shared by every instance of the dialog class.
        QuotaCheckoutDialog.selectedLevel = (String) levels.get(i);
        this.adapter.notifyDataSetChanged();
        dialog.updateAmount();
    }
}
