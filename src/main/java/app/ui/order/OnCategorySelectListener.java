/*
 * Callback told which group and child position became the selected category, plus a flag that the
 * shown callers always pass as false.
 */
package app.ui.order;

public interface OnCategorySelectListener {
    void onCategorySelected(int groupPosition, int childPosition, boolean flag);
}
