/*
 * Keeps the highlighted category in step with the food grid in the SUSHI_TAIRYO app type. Whenever
 * the grid's scroll state changes, it reads the adapter position of the first attached child. It
 * then marks the category whose section covers that position as selected and refreshes the
 * category list.
 */
package app.handlers;

import android.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import app.dish.AppConfig;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenupad.custom.SushiMainActivity;


public final class SushiMainScrollListener extends RecyclerView.OnScrollListener {
    public final SushiMainActivity activity;
    public final SushiMainActivity.CategoryAdapter adapter;

    public SushiMainScrollListener(SushiMainActivity activity, SushiMainActivity.CategoryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        SushiMainActivity activity = this.activity;
        SushiMainActivity.CategoryAdapter adapter = this.adapter;
        super.onScrollStateChanged(recyclerView, newState);
        if (recyclerView != null ) {
            // With no children there is no position to read, so the selection stays as it is.
            if(recyclerView.getChildCount()>0){
                if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                    try {
                        int layoutPosition = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                        Log.e("=====currentPosition", layoutPosition + "");
                        // Each category whose sectionIndex is at or below the position is assigned
                        // in turn, so the last such one in list order wins; with sections 0, 10
                        // and 25 and a position of 12, the selection ends on the second. An
                        // exception while reading layout params leaves the current selection in
                        // place.
                        for (CategoryInfo category : (java.util.List<CategoryInfo>) activity.categories) {
                            if (layoutPosition >= category.sectionIndex) {
                                activity.selectedCategory = category;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
