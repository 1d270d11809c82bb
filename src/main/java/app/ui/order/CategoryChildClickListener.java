/*
 * Handles a click on one child row of the category list. It first clears the highlight from every
 * child view the adapter has built, then highlights the clicked view. It then stores the child
 * position in the adapter's shared static selection and reports the group and child positions to
 * the adapter's listener.
 */
package app.ui.order;

import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public final class CategoryChildClickListener implements View.OnClickListener {
    public final CategoryListAdapter adapter;
    public final int groupPosition;
    public final int childPosition;
    public final TextView view;

    public CategoryChildClickListener(CategoryListAdapter adapter, int groupPosition, int childPosition, TextView view) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        adapter.getGroup(groupPosition).getClass();
        for(Object childView: adapter.childViews) {
            TextView textView = (TextView) childView;
            textView.setBackgroundResource(CategoryListAdapter.unselectedChildBg);
            textView.setTextColor(adapter.unselectedTextColor);
            Objects.toString(textView.getTag());
        }
        view.setTextColor(adapter.selectedTextColor);
        view.setBackgroundResource(CategoryListAdapter.selectedChildBg);
        // selectedChild is static, so every adapter instance sees this choice; selectedGroup is
        // left as it was.
        CategoryListAdapter.selectedChild = childPosition;
        adapter.listener.onCategorySelected(groupPosition, childPosition, false);
    }
}
