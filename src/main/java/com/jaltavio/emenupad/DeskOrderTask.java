/*
 * Supplies the callbacks of the desk-selection dialog for the main screen. Confirming a desk
 * either moves the current order to that desk on the server or selects it locally. The ready and
 * refreshed events redraw the desk info, and the loading event opens the reservation screen for
 * the chosen desk.
 */
package com.jaltavio.emenupad;

import android.content.Context;
import android.content.Intent;

import app.dialog.DeskSelectDialog2;
import app.dialog.MainClickListener;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.util.ToastUtil;
import com.jaltavio.emenulib.main.ServerMsgException;

public final class DeskOrderTask extends DeskSelectDialog2 {
    public final MainClickListener listener;

    public DeskOrderTask(MainClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void onDeskConfirmed() {
        // The direct change is taken only when the setting is on and the app type is V2023;
        // otherwise the desk goes through the base dialog's selection.
        if(AppConfig.directDeskChange && AppConfig.appType.equals("V2023")) {
            try {
                DataStore.getInstance().getCurrentDesk().changeDesk(this.selectedDesk.code);
            } catch (ServerMsgException e) {
                // A server refusal is shown as a toast, and the return leaves the local desk code
                // as it was.
                ToastUtil.showToast(this.context, e.getMessage());
                return;
            }
            // The local code changes only after the server call returned without an exception.
            DataStore.getInstance().getCurrentDesk().code = this.selectedDesk.code;
            this.listener.activity.updateDeskInfo();
        } else {
            this.selectDesk(this.context, this.selectedDesk);
            // The food adapter can still be null before the grid is built, hence the check.
            if(this.listener.activity.foodAdapter != null) {
                this.listener.activity.foodAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onDeskReady() {
        this.listener.activity.updateDeskInfo();
    }

    @Override
    public final void onDeskRefreshed() {
        this.listener.activity.updateDeskInfo();
    }

    @Override
    public final void onDeskLoading() {
        Intent intent = new Intent();
        Context context = this.context;
        intent.setClass(context, ReserveActivity.class);
        // The chosen desk code travels as the deskName extra, and the other extra is fixed to
        // false.
        intent.putExtra("deskName", this.selectedDesk.code);
        intent.putExtra("isYuDingDaoru", false);
        context.startActivity(intent);
    }
}
