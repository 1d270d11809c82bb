package app.dish;

import android.content.DialogInterface;

import app.callback.BstClient;
import app.dish2.DataStore;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.rest.guopan.PayData;

/**
 * Confirms editing a saved plan: its dishes are asked from the server (preorderdish with the plan
 * id) and loaded into the current desk by OrderCallback kind 0, which then hands the desk to the
 * plan dialog's listener.
 */
public final class ModifyPlanListener implements DialogInterface.OnClickListener {
    public final PlanListDialog dialog;
    public final PayData plan;

    public ModifyPlanListener(PlanListDialog dialog, PayData plan) {
        this.dialog = dialog;
        this.plan = plan;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        new BstClient(dialog.getActivity()).queryHtmcx("preorderdish", plan.getId(),
                new OrderCallback(0, dialog, DataStore.getInstance().getCurrentDesk()));
    }
}
