/*
 * Responds to a tap on a category in the sushi menu screen: it makes that category the selected
 * one, shows the food grid in place of the order panel, and refreshes the category list. In the
 * SUSHI_TAIRYO app type all foods share one grid split into sections, so it scrolls to the
 * category's section. Otherwise it loads only that category's foods into activity.foods and
 * refreshes the grid adapter.
 */
package app.handlers;

import android.view.View;

import app.dish.AppConfig;
import app.dish2.FoodRepository;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenupad.custom.SushiMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class SushiCategoryItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final SushiMainActivity activity;
    public final SushiMainActivity.CategoryAdapter categoryAdapter;
    public final BaseQuickAdapter adapter;

    public SushiCategoryItemClickListener(SushiMainActivity activity, SushiMainActivity.CategoryAdapter categoryAdapter, BaseQuickAdapter adapter) {
        this.activity = activity;
        this.categoryAdapter = categoryAdapter;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int parentPosition) {
        SushiMainActivity activity = this.activity;
        // The tapped position indexes the repository's category list directly, so the category
        // list must be shown in that same order.
        activity.selectedCategory = (CategoryInfo) ((FoodRepository)activity.dataManager).getCategoriesWithFoods().get(parentPosition);
        String categoryName = activity.selectedCategory.name;
        activity.gridRecyclerView.setVisibility(View.VISIBLE);
        activity.orderLayout.setVisibility(View.INVISIBLE);
        categoryAdapter.notifyDataSetChanged();
        if (AppConfig.appType.equals("SUSHI_TAIRYO")){
            int startPosition = activity.selectedCategory.sectionIndex;
            // A section index of 0 or less uses the plain scroll to the top.
            if (startPosition > 0){
                activity.gridLayoutManager.scrollToPositionWithOffset(startPosition,0);
            }
            else {
                activity.gridRecyclerView.scrollToPosition(0);
            }
        }
        else {
            activity.foods = ((FoodRepository)activity.dataManager).getFoodsByCategory(activity.selectedCategory.id);
            this.adapter.notifyDataSetChanged();
            activity.gridRecyclerView.scrollToPosition(0);
        }
    }
}
