/*
 * Handles clicks in the import activity, with the action chosen by the mode fixed at construction.
 * Mode 0 closes the activity, mode 1 searches dishes by the text typed in daoru_ET, and any other
 * value starts a DishActionTask with mode 0.
 */
package app.dialog;

import android.view.View;

import app.dish.DishSearchItemListener;
import app.ui.order.DishListAdapter;

import com.jaltavio.emenupad.DaoruActivity;

public final class DaoruClickListener implements View.OnClickListener {
    public final int mode;
    public final DaoruActivity activity;

    public DaoruClickListener(DaoruActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Each click builds a fresh adapter from the current text and stores it in
                // presenter, replacing the previous results.
                activity.presenter = new DishListAdapter(activity,activity.daoru_ET.getText().toString());
                activity.listView.setAdapter(activity.presenter);
                activity.presenter.notifyDataSetChanged();
                activity. listView.setOnItemClickListener(new DishSearchItemListener(1,this
                ));
                break;
            default:
                new DishActionTask(0, this).start(activity);
                break;
        }
    }
}
