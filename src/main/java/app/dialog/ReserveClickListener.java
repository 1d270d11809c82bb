/*
 * Click listener for ReserveActivity buttons: kind 0 closes the activity, and other kinds open the
 * desk for the reservation. When isYuDingDaoru is set, DeskServiceClient.openReservation is called
 * synchronously. A non-empty consume id in the reply is stored on both the reservation and the
 * current desk, the reservation's dishes are appended to the current desk, OrderedDishesActivity
 * is started, and the reservation is saved. Otherwise a kind-0 DeskOpenDialog is shown, which
 * sends its own open request.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import desk.client.DeskServiceClient;
import app.dish2.DataStore;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.ReserveActivity;

import java.util.ArrayList;

public final class ReserveClickListener implements View.OnClickListener {
    public final int kind;
    public final ReserveActivity reserveActivity;

    public ReserveClickListener(ReserveActivity reserveActivity, int i) {
        this.kind = i;
        this.reserveActivity = reserveActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.reserveActivity.finish();
                return;
            default:
                ReserveActivity reserveActivity = this.reserveActivity;
                if (reserveActivity.isYuDingDaoru) {
                    try {
                        String openReservation = DeskServiceClient.getInstance().openReservation(DataStore.getInstance().getCurrentDesk(), String.valueOf(reserveActivity.deskDetail.getmClientNum()), this.reserveActivity.deskDetail.getmWaiterID(), this.reserveActivity.deskDetail.getId());
                        // An empty reply changes nothing and leaves the activity open; a
                        // ServerMsgException is only printed.
                        if (!openReservation.equals("")) {
                            this.reserveActivity.deskDetail.setmConsumeId(openReservation);
                            ArrayList<DeskDishInfo> mDeskDishInfos = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
                            ArrayList<DeskDishInfo> mDeskDishInfos2 = this.reserveActivity.deskDetail.getmDeskDishInfos();
                            // Reservation dishes are appended after the existing ones with no
                            // duplicate check. A desk with 2 dishes and a reservation with 3 ends
                            // with 5.
                            for (int i = 0; i < mDeskDishInfos2.size(); i++) {
                                mDeskDishInfos.add(mDeskDishInfos2.get(i));
                            }
                            DataStore.getInstance().getCurrentDesk().detail.setmDeskDishInfos(mDeskDishInfos);
                            DataStore.getInstance().getCurrentDesk().detail.setmConsumeId(openReservation);
                            this.reserveActivity.startActivity(new Intent(this.reserveActivity, OrderedDishesActivity.class));
                            this.reserveActivity.finish();
                            // finish does not stop this method, so the reservation detail is still
                            // saved with its new consume id.
                            this.reserveActivity.deskDetail.saveOrders2disk();
                        }
                    } catch (ServerMsgException e) {
                        e.printStackTrace();
                    }
                } else {
                    // This listener is passed as the owner so DeskOpenDialog can reach
                    // reserveActivity for its request client.
                    new DeskOpenDialog(this, this.reserveActivity, this.reserveActivity.deskDetail, this.reserveActivity.desk, 0).show();
                }
        }
    }
}
