/*
 * Responds to a tap on a row of the kitchen-waste list by making that row's record the current
 * selection and loading it into the form.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.custom.TairyoKitchenWasteActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Item click handler class for activity {@link TairyoKitchenWasteActivity}.
 */

public final class KitchenWasteItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final TairyoKitchenWasteActivity activity;

    public KitchenWasteItemClickListener(TairyoKitchenWasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(
        BaseQuickAdapter adapter, View v, int position
    ) {
        // The adapter position indexes wasteRecords directly, so that list must hold the rows in
        // display order; the stored record later supplies the id that KitchenWasteClickListener
        // posts.
        activity.selectedRecord = (DeskDishInfo) activity.wasteRecords.get(position);
        activity.selectedRecord.getmId();
        activity.fillForm(activity.selectedRecord);
    }
}
