/*
 * Sends the delete for one plan once the confirmation is accepted. The reply goes to a
 * PlanListCallback bound to the same dialog.
 */
package app.dish;

import android.content.DialogInterface;

import app.callback.BstClient;

import com.jaltavio.emenulib.PlanListCallback;
import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.rest.guopan.PayData;

/**
 * Confirms deleting the plan at position: the server drops it (preorderdel with the plan id) and
 * answers with the plans left for that date, which replace the list.
 */
public final class DeletePlanListener implements DialogInterface.OnClickListener {
    public final PlanListDialog dialog;
    public final int position;

    public DeletePlanListener(PlanListDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        // position indexes the dialog's plan list, which is read at click time, so the list must
        // still hold that entry when the button is pressed.
        PayData plan = (PayData) dialog.planList.get(position);
        new BstClient(dialog.getActivity()).queryHtmcx("preorderdel", plan.getId(), new PlanListCallback(dialog));
    }
}
