/*
 * Supplies the selection-changed hook of SelectAllKouwTool, redrawing the list adapter and header
 * of the parent listener's activity on each change.
 */
package app.dialog;

import com.jaltavio.emenupad.abstracttool.SelectAllKouwTool;

public final class KouweiSelectTool extends SelectAllKouwTool {
    public final OrderActionListener parent;

    public KouweiSelectTool(OrderActionListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSelectionChanged() {
        parent.activity.adapter.notifyDataSetChanged();
        parent.activity.refreshHeader();
    }
}
