/*
 * Finishes moving dish orders between two desks held by the DeskSelectDialog2 that the handler's
 * target points to, then always calls onDeskReady on it. With kind 0, when otherDesk has an empty
 * id, dishes in state 101 are copied from otherDesk into pendingDesk, the pre_id is carried over,
 * pendingDesk is saved, and otherDesk is cleared and saved. Any other kind does its copying and
 * clearing on pendingDesk alone, and only when pendingDesk's id is empty.
 */
package app.dialog;

import android.content.DialogInterface;

import app.callback.UiMessageHandler;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;

import java.util.Iterator;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final UiMessageHandler owner;

    public ConfirmDialogListener(UiMessageHandler handler, int i) {
        this.kind = i;
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // kind is fixed when the listener is built; 0 takes the first branch and every other value
        // takes the second.
        switch (this.kind) {
            case 0:
                UiMessageHandler handler = this.owner;
                DeskSelectDialog2 pendingDesk = (DeskSelectDialog2) handler.target;
                DeskDetailInfo deskDetailInfo = pendingDesk.pendingDesk.detail;
                // Dishes move only when otherDesk's id is empty; otherwise neither desk is changed
                // before onDeskReady.
                if (pendingDesk.otherDesk.id.equals("")) {
                    Iterator it = pendingDesk.otherDesk.detail.getmDeskDishInfos().iterator();
                    while (it.hasNext()) {
                        DeskDishInfo next = (DeskDishInfo) it.next();
                        // Only dishes in state 101 are copied. Dishes in any other state are not
                        // carried over before otherDesk's orders are cleared.
                        if (next.getmState() == 101) {
                            deskDetailInfo.getmDeskDishInfos().add(next);
                        }
                    }
                    deskDetailInfo.setPre_id(pendingDesk.otherDesk.detail.getPre_id());
                    // The target is saved before the source is cleared and saved, so both stored
                    // copies show the move.
                    deskDetailInfo.saveOrders2disk();
                    pendingDesk.otherDesk.detail.clearDeskOrders();
                    pendingDesk.otherDesk.detail.saveOrders2disk();
                }
                pendingDesk.onDeskReady();
                return;
            default:
                UiMessageHandler messageHandler = this.owner;
                DeskSelectDialog2 pendingDesk2 = (DeskSelectDialog2) messageHandler.target;
                DeskDetailInfo detailInfo = pendingDesk2.pendingDesk.detail;
                if (pendingDesk2.pendingDesk.id.equals("")) {
                    Iterator<DeskDishInfo> it = pendingDesk2.pendingDesk.detail.getmDeskDishInfos().iterator();
                    while (it.hasNext()) {
                        DeskDishInfo next2 = it.next();
                        if (next2.getmState() == 101) {
                            detailInfo.getmDeskDishInfos().add(next2);
                        }
                    }
                    // Unlike kind 0, nothing is saved to disk here after clearing.
                    pendingDesk2.pendingDesk.detail.clearDeskOrders();
                }
                pendingDesk2.onDeskReady();
                return;
        }
    }
}
