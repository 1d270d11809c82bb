/*
 * DeskSelectDialog2 variant that calls selectDesk with the context and the selected desk from both
 * onDeskLoading and onDeskConfirmed. Its ready and refreshed hooks do nothing.
 */
package app.dialog;

import android.content.Context;

public final class SelectionDialog extends DeskSelectDialog2 {

    public SelectionDialog(Context context) {
        super(context);
    }

    @Override
    public final void onDeskLoading() {
        selectDesk(context, selectedDesk);
    }

    @Override
    public final void onDeskReady() {
    }

    @Override
    public final void onDeskRefreshed() {
    }

    @Override
    public final void onDeskConfirmed() {
        selectDesk(context, selectedDesk);
    }

}
