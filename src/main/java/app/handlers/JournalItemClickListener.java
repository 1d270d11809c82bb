/*
 * Opens the bill behind a tapped journal row by passing the row's FPOSBILLID to the activity's
 * queryBillInfo, with 0 as the second argument.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.JournalCallback;
import com.jaltavio.rest.kingdee.K3CloudJournal;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class JournalItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final JournalCallback dialog;

    public JournalItemClickListener(JournalCallback md) {
        dialog = md;

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        String tmp = ((K3CloudJournal.Journal) dialog.activity.journals.get(i)).getFPOSBILLID();

        // Entries of dialog.activity.journals must be K3CloudJournal.Journal objects.
        // TransItemClickListener calls the same method the other way round: an empty first
        // argument and a trans water id as the second.
        dialog.activity.queryBillInfo(((K3CloudJournal.Journal) dialog.activity.journals.get(i)).getFPOSBILLID(), 0L);

    }
}
