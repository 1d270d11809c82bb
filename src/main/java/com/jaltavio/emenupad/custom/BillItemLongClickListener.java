/*
 * Handles a long press on a bill row of the desk dialog. The pressed bill always becomes the
 * dialog's current detail, but only a bill in state "6" is acted on. Such a bill is shown in the
 * dialog, and a login dialog opens with username input skipped and a listener holding this bill.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.handlers.MultiHolder;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenupad.LoginDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class BillItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {

    public final DeskListCallback callback;
    public final List bills;

    public BillItemLongClickListener(DeskListCallback callback, List bills) {
        this.callback = callback;
        this.bills = bills;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
        DeskDetailInfo detail = (DeskDetailInfo) bills.get(i);
        detail.getId();

        TairyoOpenDeskDialog dialog = callback.dialog;
        dialog.deskInfo.detail = detail;
        if (detail.getmDeskState().equals("6")) {
            TairyoOpenDeskDialog.bindDeskDetail(dialog, detail);
            dialog.billAdapter.notifyDataSetChanged();

            LoginDialog loginDialog = new LoginDialog();
            loginDialog.listener = new MultiHolder(2, this, detail);
            loginDialog.skipUsernameInput = true;
            // The dialog's context is cast to FragmentActivity to reach its fragment manager, so
            // the dialog must have been built on such an activity.
            loginDialog.show(((FragmentActivity) dialog.context).getSupportFragmentManager(),
                    "login_fragment");
            return true;
        }

        // Returning false for any other state lets the adapter treat the press as not consumed.
        return false;
    }
}
