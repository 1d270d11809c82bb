/*
 * Receives the desk's bill list from an asynchronous load and builds the desk dialog's bill list
 * from it. First, each seat covered by a bill's seat id is marked in the dialog's seat numbers by
 * setting count to 1 on the entry at seat minus one. It then installs a fresh bill adapter with
 * click and long-click listeners that share the same list. Finally, it makes the first bill
 * current or, with no bills, puts the dialog in state "1" with editable fields. Errors show as a
 * toast.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.callback.Callback2;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.SlotEntry;
import com.jaltavio.emenupad.R;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class DeskListCallback implements Callback2 {

    public final TairyoOpenDeskDialog dialog;

    public DeskListCallback(TairyoOpenDeskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(Object message) {
        String result = (String) message;
        ToastUtil.showToast(dialog.context, result);
    }

    @Override
    public final void onSuccess(Object bills) {
        List billList = (List) bills;
        // This loop only sets counts to 1; it does not reset entries marked by an earlier load.
        for (DeskDetailInfo detail : (List<DeskDetailInfo>) bills) {
            String seatIDs = detail.getmSeatID();
            ArrayList<SlotEntry> items = dialog.seatNumbers;

            // a seat id is a number or a range "from-to"; anything after "+" is ignored
            String lowerBound;
            int lower;
            int upper;
            int i;
            String seatId;
            int delimiterIdx = seatIDs.indexOf("+");
            // Only a "+" after the first character splits the string; a leading "+" leaves the
            // whole string as the seat id.
            if (delimiterIdx > 0) {
                seatId = seatIDs.substring(0, delimiterIdx);
            } else {
                seatId = seatIDs;
            }

            delimiterIdx = seatId.indexOf("-");
            // For "3-5", lower is 3 and upper is 5, so entries 2, 3 and 4 get count 1. A "-" in
            // first place is not treated as a range, and the whole string goes to TextUtil.toInt.
            if (delimiterIdx > 0) {
                lowerBound = seatId.substring(0, delimiterIdx);
                lower = TextUtil.toInt(lowerBound);
                upper = TextUtil.toInt(seatId.substring(delimiterIdx + 1));
                for (i = lower; i <= upper; ++i) {
                    // Seats outside 1 to size are skipped, so an out-of-range bound cannot index
                    // past the seat list.
                    if (i > 0 && i <= items.size()) {
                        items.get(i - 1).count = 1;
                    }
                }
            } else {
                lowerBound = seatId;
                i = TextUtil.toInt(lowerBound);
                if (i > 0 && i <= items.size()) {
                    items.get(i - 1).count = 1;
                }
            }
        }

        // A single-column vertical grid: the arguments are context, span count 1, orientation 1
        // (vertical) and no reverse layout.
        dialog.billsView.setLayoutManager(new GridLayoutManager(dialog.context, 1, 1, false));
        // Each success builds a new adapter and new listeners, so the listeners index exactly the
        // list passed to this adapter.
        dialog.billAdapter = dialog.new BillAdapter(R.layout.tairyo_desk_bills_item, billList);
        dialog.billAdapter.setOnItemClickListener(new BillItemClickListener(this, billList));
        dialog.billAdapter.setOnItemLongClickListener(new BillItemLongClickListener(this, billList));
        dialog.billsView.setAdapter(dialog.billAdapter);
        if (billList.size() > 0) {
            // The first bill becomes current; its state is applied before its fields are bound.
            dialog.deskInfo.detail = (DeskDetailInfo) billList.get(0);

            String state = ((DeskDetailInfo) billList.get(0)).getmDeskState();
            TairyoOpenDeskDialog.applyDeskState(dialog, state);

            DeskDetailInfo deskDetailInfo = (DeskDetailInfo) billList.get(0);
            TairyoOpenDeskDialog.bindDeskDetail(dialog, deskDetailInfo);
        } else {
            TairyoOpenDeskDialog.applyDeskState(dialog, "1");
            dialog.setFieldsEnabled(true);
        }
    }
}
