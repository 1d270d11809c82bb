/*
 * Handles a tap on a child view in a desk row: it refreshes that row, closes the desk dialog and
 * hands the tapped desk to the dialog's selector.
 */
package app.dish;

import android.view.View;

import com.jaltavio.emenulib.DeskListDialog;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.input.NumberInputCallback;

public final class DeskItemChildListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final DeskListDialog dialog;
    public final DeskListDialog.DeskAdapter adapter;

    public DeskItemChildListener(DeskListDialog dialog, DeskListDialog.DeskAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adp, View view, int position) {
        DeskListDialog diag = dialog;
        DeskInfo desk = (DeskInfo) diag.desks.get(position);
        String deskName = desk.code;
        adapter.notifyItemChanged(position);
        // The dialog is dismissed before the selector runs; with a null selector the tap only
        // closes the list.
        diag.dismiss();
        NumberInputCallback cb = diag.selector;
        if (cb != null) {
            cb.onSelected(desk);
        }
    }
}
