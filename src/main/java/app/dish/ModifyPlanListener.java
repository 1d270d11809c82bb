/*
 * Turns the current desk into an editable copy of a saved plan, then loads that plan's dishes from
 * the server.
 */
package app.dish;

import android.content.DialogInterface;

import app.callback.BstClient;
import app.dish2.DataStore;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;

/**
 * Confirms editing a saved plan: the current desk takes the plan's desk, id, day, meal and memo,
 * its dishes are asked from the server (preorderdish with the plan id) and loaded into it by
 * OrderCallback kind 0, which then hands the desk to the plan dialog's listener.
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
        // The plan's desk, id, day, meal and memo go with its dishes, so saving updates that plan.
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();
        // The plan's table is looked up in the cached desks; the table must be present there for
        // the following lines to work.
        DeskInfo planDesk = DataStore.getInstance().getCache().findDesk(plan.getTable());
        desk.setDeskId(planDesk.id);
        desk.code = planDesk.code;
        desk.detail.setPre_id(plan.getId());
        desk.detail.setPre_time(plan.getDate());
        desk.detail.setPre_addr(plan.getArea());
        desk.detail.setmCustomer(plan.getRemark());
        // The request is sent only after the desk has been rewritten, so OrderCallback receives a
        // desk that already carries the plan's fields.
        new BstClient(dialog.getActivity()).queryHtmcx("preorderdish", plan.getId(),
                new OrderCallback(0, dialog, desk));
    }
}
