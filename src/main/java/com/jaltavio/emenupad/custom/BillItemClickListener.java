/*
 * Handles a tap on a row of the desk dialog's bill list. The tapped bill becomes the dialog's
 * current desk detail. After that, either a clear-desk confirmation starts or the dialog is
 * refilled from that bill. The listener reads the same list that DeskListCallback hands to the
 * bill adapter, so positions match rows.
 */
package com.jaltavio.emenupad.custom;

import android.content.Context;
import android.view.View;

import app.dish.DishOrderHelper;
import app.ui.order.CallbackDispatcher;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class BillItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final DeskListCallback owner;
    public final List bills;

    public BillItemClickListener(DeskListCallback owner, List bills) {
        this.owner = owner;
        this.bills = bills;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        DeskDetailInfo detail = (DeskDetailInfo) bills.get(i);
        detail.getId();

        TairyoOpenDeskDialog dialog = owner.dialog;
        // This is set before the state check so that the clear-desk confirmation below receives
        // deskInfo already pointing at the tapped bill.
        dialog.deskInfo.detail = detail;
        // A bill in state "7" returns here, so the rebinding and the adapter refresh below are
        // skipped.
        if (detail.getmDeskState().equals("7")) {
            DishOrderHelper helper = DishOrderHelper.getInstance();
            Context context = dialog.context;
            DeskInfo deskInfo = dialog.deskInfo;

            CallbackDispatcher callback = new CallbackDispatcher(28, this);
            helper.getClass();

            DishOrderHelper.confirmClearDesk(context, deskInfo, callback);
            return;
        }

        // Fields are bound first and then the state is applied; the adapter is refreshed last so
        // rows redraw after the current detail has changed.
        TairyoOpenDeskDialog.bindDeskDetail(dialog, detail);

        String state = detail.getmDeskState();
        TairyoOpenDeskDialog.applyDeskState(dialog, state);

        dialog.billAdapter.notifyDataSetChanged();
    }
}
