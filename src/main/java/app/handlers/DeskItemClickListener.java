/*
 * Reacts to a tap on a desk in TairyoDesksActivity. It records the tapped desk as the activity's
 * selected desk and redraws the desk list. It then either asks to clear that desk or opens the
 * open-desk dialog. Both paths pass a DeskOpenCallback bound to this listener, which later reads
 * the selected desk back through the activity.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.custom.TairyoDesksActivity;
import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.dish.DishOrderHelper;

public final class DeskItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TairyoDesksActivity activity;

    public DeskItemClickListener(TairyoDesksActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The selection is stored before any dialog opens because DeskOpenCallback works on
        // activity.selectedDesk. The index i must be valid for deskList.
        activity.selectedDesk = (DeskInfo) activity.deskList.get(i);
        String ff = activity.selectedDesk.code;
        activity.deskAdapter.notifyDataSetChanged();


        // Only a desk whose state string is "7" and whose bill count is exactly 1 goes to the
        // clear-desk confirmation. Every other desk gets the open-desk dialog.
        if (activity.selectedDesk.detail.getmDeskState().equals("7") && activity.selectedDesk.detail.getmBillNum() == 1) {
            DishOrderHelper.getInstance().confirmClearDesk(activity, activity.selectedDesk, new DeskOpenCallback(DeskItemClickListener.this));
            return;
        }


        TairyoOpenDeskDialog dlg = new TairyoOpenDeskDialog();
        dlg.deskInfo = activity.selectedDesk;
        dlg.dialog = new DeskOpenCallback(DeskItemClickListener.this);
        dlg.setCancelable(true);
        dlg.show(activity.getSupportFragmentManager(), "dialog_fragment");


    }

}
