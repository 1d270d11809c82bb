/*
 * Confirmation step of a desk-opening input dialog. It reads the party size and seat from the
 * dialog's fields, opens the desk on the server and refreshes the desk detail. It then copies the
 * party size into the current desk in DataStore and shows it on the activity's person button. The
 * dialog closes afterward unless the party size is zero.
 */
package app.dialog;

import android.widget.Toast;

import desk.client.DeskServiceClient;
import app.dish2.DataStore;
import app.util.ToastUtil;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;

public final class ClientCountConfirmTask extends BaseInputDialog {
    public final DeskInfo deskInfo;

    public final OrderedDishesActivity activity;

    /**
     * The first activity is the one updated on confirm; the second goes to BaseInputDialog with
     * the detail and the first DeskInfo, while the last DeskInfo is the desk that gets opened.
     */
    public ClientCountConfirmTask(OrderedDishesActivity orderedDishesActivity, OrderedDishesActivity outer, DeskDetailInfo deskDetailInfo, DeskInfo deskInfo2, DeskInfo deskInfo3) {
        super(outer, deskDetailInfo, deskInfo2);
        this.activity = orderedDishesActivity;
        this.deskInfo = deskInfo3;
    }

    @Override
    public final void applyChanges() {
        OrderedDishesActivity activity = this.activity;
        DeskInfo deskInfo = this.deskInfo;

        // Party size rules: empty text counts as 1, "0" shows a toast and returns with the dialog
        // still open, and anything else goes through Integer.parseInt, which throws
        // NumberFormatException for text that is not a whole number.
        if (peopleField.getText().toString().equals("")) {
            deskInfo.detail.setmClientNum(1);
        } else if (Integer.parseInt(peopleField.getText().toString()) == 0) {
            Toast.makeText(activity, "开台人数不能为0", Toast.LENGTH_LONG).show();
            return;
        } else {
            deskInfo.detail.setmClientNum(Integer.parseInt(peopleField.getText().toString()));
        }

        String seatText = seatField.getText().toString();

        try {
            // The count is set on deskInfo before this call, so the desk passed to openDesk
            // already carries it.
            DeskServiceClient.getInstance().openDesk(seatText, deskInfo);
            deskInfo.detail = activity.refreshDeskInfo(deskInfo);
            // The count is applied again to the current desk from DataStore, using the same
            // empty-means-1 rule, and that desk is stored back before the button text is built
            // from it.
            DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
            if (peopleField.getText().toString().equals("")) {
                currentDesk.detail.setmClientNum(1);
            } else {
                currentDesk.detail.setmClientNum(Integer.parseInt(peopleField.getText().toString()));
            }
            DataStore.getInstance().setCurrentDesk(currentDesk);
            String personPre = activity.getResources().getString(R.string.btn_rens);
            activity.personNumberButton.setText(personPre + DataStore.getInstance().getCurrentDesk().detail.getmClientNum());
        } catch (ServerMsgException e) {
            // On a server error the message is shown and the list refreshed, and the dialog still
            // closes below.
            ToastUtil.showToast(context, e.getMessage());
            activity.refreshList();
        }

        dismiss();
    }
}
