/*
 * Turns a tap on a choice in the pre-checkout dialog into a key and value passed to the dialog's
 * callback, then closes the dialog.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenulib.vo.ChoiceItem;
import com.jaltavio.emenupad.custom.TairyoPreCheckoutDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class TairyoPreCheckoutItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TairyoPreCheckoutDialog dialog;
    public final List items;

    public TairyoPreCheckoutItemClickListener(TairyoPreCheckoutDialog dialog, List items) {
        super();
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the list given at construction, which must be the list the adapter
        // shows.
        ChoiceItem item = (ChoiceItem) items.get(position);
        // With no callback set, the tap only dismisses the dialog.
        if (dialog.dialog != null) {
            dialog.dialog.onInputConfirmed(item.key, item.value);
        }
        dialog.dismiss();
    }
}
