/*
 * Keeps the category list in step with the dish grid. Whenever the grid's scroll state changes, it
 * closes search. For the V2023 app type it also selects the category that holds the first visible
 * grid item and redraws the category list.
 */
package com.jaltavio.emenupad;

import android.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import app.dish.AppConfig;
import com.jaltavio.emenulib.vo.CategoryInfo;

import java.util.ArrayList;

public final class CategoryScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;
    public final MainActivity.CategoryAdapter adapter;

    public CategoryScrollListener(MainActivity activity, MainActivity.CategoryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        MainActivity activity = this.activity;
        activity.hideSearch();
        // At least one attached child is needed to read a position from; other app types only get
        // search closed.
        if(recyclerView != null && recyclerView.getChildCount() > 0 && AppConfig.appType.equals("V2023")) {
            try {
                // Child 0 is the first laid-out view, and its adapter position is the grid index
                // compared with each category's sectionIndex.
                int position = ((RecyclerView.LayoutParams)recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                Log.e("=====currentPosition", "" + position);
                // 选中第一个可见条目所在的分类
                for(CategoryInfo category : (ArrayList<CategoryInfo>)activity.categories) {
                    // Every category whose sectionIndex is at or below the position overwrites the
                    // selection in list order, so the last match wins: with sections at 0, 12 and
                    // 30, position 15 selects the second.
                    if(position >= category.sectionIndex) {
                        activity.selectedCategory = category;
                        this.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                ;
            }
        }

    }
}
