/*
 * Handles the buttons of SushiWasteActivity, with the branch chosen by the actionId given at
 * construction. The branches pick a desk, pick a date from activity.calendar, reload the
 * checkouts, move between screens, or post waste through BstClient. The default branch posts waste
 * either for every printed bill or for the single desk held in emptyInfo. Each post passes a
 * WasteDialogCallback that reloads the checkouts and shows a toast with the result.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import app.callback.BstClient;
import app.dialog.DeskOrderManager;
import app.ui.order.CallbackDispatcher;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.DeskSelectDialog;
import com.jaltavio.emenupad.custom.SushiWasteActivity;
import com.jaltavio.emenupad.custom.TairyoKitchenWasteActivity;
import com.jaltavio.emenupad.custom.WasteDishObserver;

import java.util.Calendar;

public final class SushiWasteClickListener implements View.OnClickListener {
    public final int actionId;
    public final SushiWasteActivity activity;

    public SushiWasteClickListener(SushiWasteActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                DeskSelectDialog deskSelectDialog = new DeskSelectDialog();
                deskSelectDialog.dialog = new CallbackDispatcher(18, this);
                deskSelectDialog.tag = "请选择房台";
                deskSelectDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                break;
            case 1:
                // The picker opens on the date held in activity.calendar. Calendar.MONTH is
                // zero-based, which matches what DatePickerDialog expects.
                DateSetListener dateSetListener = new DateSetListener(3, this);
                int year = activity.calendar.get(Calendar.YEAR);
                int month = activity.calendar.get(Calendar.MONTH);
                int day = activity.calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(activity, dateSetListener, year, month, day).show();
                break;
            case 2:
                activity.loadCheckouts();
                break;
            // Does the same reload as case 2.
            case 3:
                activity.loadCheckouts();
                break;
            case 4:
                activity.startActivity(new Intent(activity, TairyoKitchenWasteActivity.class));
                // Finishing after starting the kitchen waste screen keeps this screen off the back
                // stack.
                activity.finish();
                break;
            case 5:
                activity.finish();
                break;
            case 6:
                DeskInfo emptyInfo = activity.emptyInfo;
                DeskOrderManager.getInstance().createDeskObservable(activity, emptyInfo, 8).subscribe(new WasteDishObserver(activity));
                break;
            default:
                // With select-all on, each bill whose print flag is "1" adds its consume id
                // followed by a comma. Ids C1 and C2 give "C1,C2,". Nothing is posted if no bill
                // matches, and no detail is sent.
                String wasteOrders = "";
                if (activity.selectAllCheckBox.isChecked()) {
                    for (DeskDetailInfo deskDetailData : (java.util.List<DeskDetailInfo>) activity.bills) {
                        if (deskDetailData.getPrint().equals("1")) {
                            wasteOrders += deskDetailData.getmConsumeId() + ",";
                        }
                    }
                    if (!wasteOrders.equals("")) {
                        new BstClient(activity).postWaste(new WasteDialogCallback(this, 0), null, wasteOrders);
                    }
                } else if (activity.emptyInfo != null) {
                    BstClient client = new BstClient(activity);
                    String consumeId = activity.emptyInfo.detail.getmConsumeId();
                    DeskDetailInfo detail = activity.emptyInfo.detail;
                    client.postWaste(new WasteDialogCallback(this, 1), detail, consumeId);
                }
                break;
        }
    }
}
