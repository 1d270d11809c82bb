/*
 * Receives the results of the desk dialogs and always acts on the activity's current selectedDesk.
 * onSuccess marks that desk with state "1" and an empty consume id, then redraws the list.
 * onInputConfirmed either reloads the desks or enters the order screen.
 */
package app.handlers;

import android.content.Intent;

import com.jaltavio.emenupad.custom.TairyoMainActivity;

import app.callback.Callback2;
import app.dish.InputCallback;
import app.dish2.DataStore;

public final class DeskOpenCallback implements Callback2, InputCallback {
    public final DeskItemClickListener listener;

    public DeskOpenCallback(DeskItemClickListener l){
        listener = l;
    }
    @Override
    public void onSuccess(Object obj) {
        listener.activity.selectedDesk.detail.setmDeskState("1");
        listener.activity.selectedDesk.detail.setmConsumeId("");
        listener.activity.deskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Object obj) {

    }

    @Override
    public void onInputConfirmed(String value, String key) {
        // Empty input reloads the desk list instead of opening TairyoMainActivity. value must be
        // non-null here.
        if (value.equals("")){
            listener.activity.refreshDesks();
            return;
        }
        // The intent carries no extras, so the desk reaches the next screen only through
        // DataStore. It is therefore stored before startActivity.
        DataStore.getInstance().setCurrentDesk(listener.activity.selectedDesk);
        Intent intent = new Intent(listener.activity, TairyoMainActivity.class);
        listener.activity.startActivity(intent);
    }
}
