/*
 * Handles the buttons of the reservation list screen by action code. It opens the cancel, date and
 * state-filter choosers, reloads or closes the screen, and starts the create, edit and open-desk
 * dialogs. The cancel, edit and open-desk branches need a booking in activity.selectedBook and do
 * nothing without one. The choosers and dialogs get this listener back through
 * DialogButtonListener, DateSetListener, DishDbHandler or MultiHolder, each with its own action
 * code.
 */
package app.handlers;

import app.util.TextUtil;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;

import app.dialog.DialogButtonListener;
import app.dish2.DataStore;

import com.jaltavio.emenulib.vo.CustomRecord;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.ReservInfo;
import com.jaltavio.emenupad.custom.CreateReservDialog;
import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;
import com.jaltavio.emenupad.custom.TairyoReservActivity;

import java.util.ArrayList;
import java.util.Calendar;

public final class TairyoReservClickListener implements View.OnClickListener {
    public final TairyoReservActivity activity;
    public final int action;

    public TairyoReservClickListener(TairyoReservActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                if (activity.selectedBook != null) {
                    // Cancellation choices come from the cached payment records, and labels are
                    // built in the same order, so the chooser index lines up with items, which is
                    // passed to DialogButtonListener 12.
                    ArrayList<CustomRecord> items = DataStore.getInstance().getCache().getPayments();
                    String[] tags = new String[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        tags[i] = ((CustomRecord) items.get(i)).name;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("您是否要取消" + activity.selectedBook.getmResName() + "的预定？")
                            .setItems(tags, new DialogButtonListener(12, this, items))
                            .setNegativeButton("取消", null).show();
                }
                break;
            case 1:
                // The picker is seeded from the activity's calendar, and the chosen date goes to
                // DateSetListener action 5.
                new DatePickerDialog(activity, new DateSetListener(5,(View.OnClickListener) this), activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case 3:
                activity.loadReservations();
                break;
            case 4:
                activity.finish();
                break;
            case 2:
                String[] stateArr = {"已预定", "已完结", "已取消", "全部"};
                // stateArr is passed with action 13, so the tapped index refers to these four
                // labels in this order.
                new AlertDialog.Builder(activity).setTitle("预定状态筛选").setItems(stateArr, new DialogButtonListener(13, this, stateArr)).setNegativeButton("取消", null).show();
                break;
            case 5:
                DeskDetailInfo bookInfo = activity.selectedBook;
                if (bookInfo != null) {
                    // The booking's consume id becomes the reservation id, getId fills both the
                    // desk-code and desk-id slots, and getmCustomer fills the phone slot,
                    // following the argument order CreateReservClickListener uses.
                    ReservInfo reserv = new ReservInfo(bookInfo.getmConsumeId(), bookInfo.getId()
                            , bookInfo.getmOrderTime(), bookInfo.getmResName(), bookInfo.getmCustomer()
                            , "" + bookInfo.getmClientNum(), bookInfo.getId(), bookInfo.getmMemo());
                    reserv.seatId = bookInfo.getmSeatID();
                    // The prepay type text is converted with TextUtil.toInt, and any prepaid
                    // amount above zero marks a deposit.
                    reserv.type = TextUtil.toInt(bookInfo.getPrepayType());
                    reserv.deposit = bookInfo.getPrepayAmt() > 0;
                    reserv.waiterId = bookInfo.getmWaiterID();
                    CreateReservDialog reservDialog = new CreateReservDialog();
                    DishDbHandler handler = new DishDbHandler(5, this);
                    // A non-null reservation makes CreateReservClickListener's submit path update
                    // this object instead of creating a new one, and the edit case uses callback
                    // code 5.
                    reservDialog.reservation = reserv;
                    reservDialog.callback = handler;
                    reservDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                }
                break;
            case 6:
                DeskDetailInfo bookInfo1 = activity.selectedBook;
                if (bookInfo1 != null) {
                    // The booking's id is looked up in the desk cache, and the booking detail is
                    // placed on that desk before the open-desk dialog reads it.
                    DeskInfo desk = activity.deskCache.findDesk(bookInfo1.getId());
                    desk.detail = activity.selectedBook;
                    TairyoOpenDeskDialog dialog = new TairyoOpenDeskDialog();
                    MultiHolder holder = new MultiHolder(4, this, desk);
                    dialog.deskInfo = desk;
                    // MultiHolder action 4 carries this listener and the desk as the dialog's
                    // callback.
                    dialog.dialog = holder;
                    dialog.setCancelable(true);
                    dialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                }
                break;
            default:
                // Actions outside the listed cases create a new reservation: with reservation
                // null, submit builds a fresh one, and the callback uses code 6 instead of the
                // edit code 5.
                CreateReservDialog newDialog = new CreateReservDialog();
                DishDbHandler newHandler = new DishDbHandler(6, this);
                newDialog.reservation = null;
                newDialog.callback = newHandler;
                newDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                break;
        }
    }
}
