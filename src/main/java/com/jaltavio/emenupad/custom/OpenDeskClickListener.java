/*
 * Resets the desk dialog for a new bill. A blank DeskDetailInfo becomes the current detail, and
 * the title shows the desk code with 开单 in red. The seat range and the five text fields are
 * cleared and the chosen menu is dropped. The seat, menu and bill lists are redrawn, and the
 * fields are enabled in state "1".
 */
package com.jaltavio.emenupad.custom;

import android.graphics.Color;
import android.view.View;

import com.jaltavio.emenulib.vo.DeskDetailInfo;

public final class OpenDeskClickListener implements View.OnClickListener {

    public final TairyoOpenDeskDialog dialog;

    public OpenDeskClickListener(TairyoOpenDeskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DeskDetailInfo detail = new DeskDetailInfo();

        TairyoOpenDeskDialog dialog = this.dialog;
        dialog.billTitleView.setText(dialog.deskInfo.code + " - 开单");
        dialog.billTitleView.setTextColor(Color.RED);
        dialog.deskInfo.detail = detail;

        // Both ends are zeroed before the seat adapter redraws, so no seat range survives from the
        // previous bill.
        dialog.seatRangeStart = 0;
        dialog.seatRangeEnd = 0;

        dialog.seatEdit.setText("");
        dialog.memoEdit.setText("");
        dialog.personEdit.setText("");
        dialog.childEdit.setText("");
        dialog.freeEdit.setText("");

        dialog.selectedMenu = null;
        dialog.seatAdapter.notifyDataSetChanged();
        dialog.caipuAdapter.notifyDataSetChanged();
        dialog.billAdapter.notifyDataSetChanged();

        dialog.setFieldsEnabled(true);
        TairyoOpenDeskDialog.applyDeskState(dialog, "1");
    }
}
