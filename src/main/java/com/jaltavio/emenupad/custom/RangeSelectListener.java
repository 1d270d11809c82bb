/*
 * Lets each tap on a seat cell in TairyoOpenDeskDialog set one end of a seat range. It then writes
 * the range into the seat field and a matching guest count into the person field. A value of 0 in
 * seatRangeStart or seatRangeEnd means that end is unset.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.jaltavio.emenulib.vo.SlotEntry;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class RangeSelectListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final TairyoOpenDeskDialog dialog;

    public RangeSelectListener(TairyoOpenDeskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int number = ((SlotEntry)dialog.seatNumbers.get(position)).index;

        // Taps are ignored while the dialog's fields are disabled.
        if (!dialog.fieldsEnabled) return;

        int number2 = ((SlotEntry)dialog.seatNumbers.get(position)).index;
        // When both ends are set, tapping an end clears it and tapping any other seat replaces the
        // end.
        if (dialog.seatRangeStart == 0) {
            dialog.seatRangeStart = number2;
        } else if (dialog.seatRangeEnd == 0) {
            dialog.seatRangeEnd = number2;
        } else {
            if (number2 == dialog.seatRangeEnd) {
                dialog.seatRangeEnd = 0;
            } else if (number2 == dialog.seatRangeStart) {
                dialog.seatRangeStart = 0;
            } else {
                dialog.seatRangeEnd = number2;
            }
        }
        //排序
        int startNum = dialog.seatRangeStart;
        int endNum = dialog.seatRangeEnd;
        // The ends are ordered before display. For example, tapping 7 then 3 stores start 7 and
        // end 3, which shows as "3-7" with 5 persons.
        if (dialog.seatRangeStart > dialog.seatRangeEnd) {
            startNum = dialog.seatRangeEnd;
            endNum = dialog.seatRangeStart;
        }
        // The person count starts at 1, and only a full range overrides it.
        dialog.personEdit.setText("1");
        if (startNum > 0 && endNum > 0) {
            dialog.seatEdit.setText(startNum+"-"+endNum);
            dialog.personEdit.setText((endNum - startNum + 1) + "");
        } else if (startNum > 0) {
            dialog.seatEdit.setText(startNum + "");
        } else if (endNum > 0) {
            dialog.seatEdit.setText(endNum+"");
        }
        dialog.inputBuffer = "";
        dialog.seatAdapter.notifyDataSetChanged();
    }
}
