/*
 * Handles a tap in the desk list: the tapped desk becomes selectTable. Its id and code go to the
 * dialog's callback as first and second arguments when a callback is set, and the dialog closes
 * either way.
 */
package app.dialog;

import android.view.View;

import com.jaltavio.emenupad.DeskSelectDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DeskSelectCallbackListener implements BaseQuickAdapter.OnItemClickListener {
    public final DeskSelectDialog dialog;

    public DeskSelectCallbackListener(DeskSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        dialog.selectTable = dialog.deskList.get(position);
        String deskCode = dialog.selectTable.id;
        if (dialog.dialog != null) {
            dialog.dialog.onInputConfirmed(deskCode, dialog.selectTable.code);
        }
        dialog.dismiss();
    }
}
