/*
 * Feeds an expandable category list with one text row per group and per child, styled by the app
 * type read from AppConfig. The selection lives in two static indexes shared by all instances.
 * Child clicks, selectByName and refreshSelection update it, and refreshSelection repaints every
 * row kept in groupViews and childViews. The backgrounds are static too: the static initializer
 * sets defaults, and a constructor that sets them changes them for every instance. Group rows get
 * an OrderActionListener2 and child rows a CategoryChildClickListener.
 */
package app.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.dish.AppConfig;
import app.dialog.OrderActionListener2;

import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.R;

import java.util.ArrayList;
import java.util.Objects;

public final class CategoryListAdapter extends BaseExpandableListAdapter {
    public ArrayList<CategoryGroup> groups;
    public final Context context;
    public OnCategorySelectListener listener;
    public int selectedTextColor;
    public int unselectedTextColor;
    /**
     * Every child TextView returned by getChildView, appended on each call, so selection repaints
     * reach all of them.
     */
    public final ArrayList childViews;
    /**
     * Group TextViews created fresh by getGroupView; a recycled row is not added again.
     */
    public final ArrayList groupViews;
    /**
     * Row height in pixels: 120 for DARK_LAND, otherwise a fraction of the screen height set by
     * the constructor.
     */
    public final int itemHeight;
    public int textSize;
    /**
     * Static and starting at 0, so the selection carries over from one adapter instance to the
     * next.
     */
    public static int selectedGroup;
    public static int selectedChild;
    public static int unselectedGroupBg;
    public static int selectedChildBg;
    public static int unselectedChildBg;
    public static int selectedGroupBg;

    /**
     * Builds a fresh row with the unselected group background, the current textSize and a
     * full-width (-1, match parent) layout of itemHeight. Gravity 17 centres the text (DARK_LAND),
     * and 19 centres it vertically against the left edge.
     */
    public TextView createItemView(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(unselectedGroupBg);
        textView.setTextSize(textSize);
        if (AppConfig.appType.equals("DARK_LAND")) {
            textView.setPadding(4, 2, 2, 2);
            textView.setLineSpacing(-5F, 1.0F);
            textView.setTextColor(Color.LTGRAY);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, itemHeight);
            textView.setGravity(17);
            textView.setLayoutParams(lp);
        } else {
            textView.setPadding(20, 14, 2, 14);
            textView.setGravity(19);
            textView.setTextColor(unselectedTextColor);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, itemHeight);
            textView.setLayoutParams(lp);
        }
        return textView;
    }

    /**
     * Repaints every tracked row from the static selection, reading each row's index from its tag;
     * the tags must hold the Integers set by getGroupView and getChildView, or the cast fails.
     */
    public void refreshSelection() {
        for(Object groupView: groupViews) {
            TextView textView = (TextView) groupView;
            int groupIndex = (Integer) textView.getTag();
            if (groupIndex == selectedGroup) {
                // Groups without children take the selected background themselves
                if (((CategoryGroup) groups.get(groupIndex)).children.size() == 0)
                    textView.setBackgroundResource(selectedGroupBg);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setBackgroundResource(unselectedGroupBg);
                textView.setTextColor(unselectedTextColor);
            }
        }

        for(Object childView: childViews) {
            TextView textView = (TextView) childView;
            int childIndex = (Integer) textView.getTag();
            if (childIndex == selectedChild) {
                textView.setBackgroundResource(selectedChildBg);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setBackgroundResource(unselectedChildBg);
                textView.setTextColor(unselectedTextColor);
            }
        }
    }

    /**
     * Returns the raw entry from the group's children list; getChildView displays it through
     * toString.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return ((CategoryGroup)groups.get(groupPosition)).children.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    /**
     * Ignores convertView and builds a new row each time, tags it with the child position and adds
     * it to childViews so later selection changes repaint it.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = createItemView(context);
        String value = getChild(groupPosition, childPosition).toString();
        view.setText(value);
        if (AppConfig.appType.equals("DARK_LAND")) {
            view.setPadding(4, 1, 2, 1);
            view.setLineSpacing(-5F, 1.0F);
            view.setTextColor(Color.LTGRAY);
            view.setGravity(17);
        } else {
            // A left padding of 52 indents children beyond the 20 that createItemView gives
            // groups.
            view.setPadding(52, 14, 0, 14);
            view.setTextColor(unselectedTextColor);
        }
        view.setTag(childPosition);
        // A child starts highlighted only when both static indexes match its group and child
        // position.
        if (selectedChild == childPosition && selectedGroup == groupPosition)
            view.setBackgroundResource(selectedChildBg);
        else
            view.setBackgroundResource(unselectedChildBg);
        childViews.add(view);
        view.setOnClickListener(new CategoryChildClickListener(this, groupPosition, childPosition, view));
        return view;
    }

    /**
     * An out-of-range group position reports zero children instead of throwing.
     */
    public int getChildrenCount(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groups.size())
            return ((CategoryGroup)groups.get(groupPosition)).children.size();
        else
            return 0;
    }

    public Object getGroup(int groupPosition) {
        // The group's title is the value that group rows display.
        return ((CategoryGroup)groups.get(groupPosition)).title;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    /**
     * A new row is tagged with its position, added to groupViews and given an OrderActionListener2
     * with code 3. A recycled row only gets new text and a new tag; it is not tracked again and
     * keeps its old listener.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String value;
        if (convertView == null) {
            TextView view = createItemView(context);
            value = getGroup(groupPosition).toString();
            view.setText(value);
            view.setTag(groupPosition);
            if (isExpanded) {
                view.setBackgroundResource(unselectedGroupBg);
                (getGroup(groupPosition)).getClass();
            } else {
                view.setBackgroundResource(unselectedGroupBg);
                (getGroup(groupPosition)).getClass();
            }
            groupViews.add(view);
            view.setOnClickListener(new OrderActionListener2(3, this, view));
            return view;
        } else {
            ((TextView) convertView).setText(getGroup(groupPosition).toString());
            if (isExpanded) {
                (getGroup(groupPosition)).getClass();
                Objects.toString(convertView.getTag());
            } else {
                // A collapsed recycled row goes back to the unselected background; an expanded one
                // keeps the background it had.
                convertView.setBackgroundResource(unselectedGroupBg);
                (getGroup(groupPosition)).getClass();
                Objects.toString(convertView.getTag());
            }
            // Retagging matters because refreshSelection reads the group index from the tag of a
            // reused row.
            convertView.setTag(groupPosition);
            return convertView;
        }
    }

    /**
     * Ids are plain positions, which this adapter reports as stable.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Searches each group for name, first against the group code and then against its child keys.
     * A code match selects child 0 and stops the whole search. A child-key match only ends the
     * scan of that group, so a later match overwrites it. Example: groups A (keys p, q) and B
     * (code q) end with group 1, child 0. The listener then gets the current selection and rows
     * are repainted, even when nothing matched.
     */
    public void selectByName(String name) {
        for(int i = 0; i < groups.size(); i++) {
            if (((CategoryGroup) groups.get(i)).code.equals(name)) {
                CategoryListAdapter.selectedGroup = i;
                CategoryListAdapter.selectedChild = 0;
                break;
            }
            // Each group's code must be non-null, since equals is called on it.
            for(int j = 0; j < ((CategoryGroup) groups.get(i)).childKeys.size(); j++)
                if (((CategoryGroup) groups.get(i)).childKeys.get(j).equals(name)) {
                    CategoryListAdapter.selectedGroup = i;
                    CategoryListAdapter.selectedChild = j;
                    break;
                }
        }
        listener.onCategorySelected(CategoryListAdapter.selectedGroup, CategoryListAdapter.selectedChild, false);
        refreshSelection();
    }

    /**
     * The Context must really be a MainActivity, since it is cast to one. This constructor
     * overwrites all four static backgrounds, so existing adapters paint with these values from
     * then on.
     */
    public CategoryListAdapter(Context context) {
        groups = new ArrayList();
        childViews = new ArrayList();
        groupViews = new ArrayList();
        this.context = (MainActivity) context;
        textSize = 18;
        if (AppConfig.appType.equals("DARK_LAND")) {
            unselectedGroupBg = R.drawable.dark_cate_unselect;
            selectedChildBg = R.drawable.dark_cate_selected;
            unselectedChildBg = R.drawable.dark_cate_unselect;
            selectedGroupBg = R.drawable.dark_cate_selected;
            textSize = 16;
            selectedTextColor = Color.WHITE;
            unselectedTextColor = Color.LTGRAY;
            itemHeight = 120;
        } else {
            unselectedGroupBg = R.color.group_bk;
            selectedChildBg = R.color.white;
            unselectedChildBg = R.color.group_bk;
            selectedGroupBg = R.color.white;
            selectedTextColor = context.getResources().getColor(R.color.bacbrown);
            unselectedTextColor = context.getResources().getColor(R.color.bacbrown1);
            // Example: a display 1400 pixels high gives rows of 100 pixels.
            itemHeight = AppConfig.displayMetrics.heightPixels / 14;
        }
    }
    static {
        // These are defaults until a constructor replaces them. The MainActivity constructor
        // replaces all four; the CoverActivity one replaces only the unselected group background,
        // and only for DARK_LAND.
        selectedGroup = 0;
        selectedChild = 0;
        unselectedGroupBg = R.drawable.cate_unselect;
        selectedChildBg = R.drawable.select_child;
        unselectedChildBg = R.drawable.unselect_child;
        selectedGroupBg = R.drawable.category_select;
    }

    /**
     * Uses text size 12 and leaves selectedTextColor and unselectedTextColor at their default of
     * 0. Outside DARK_LAND the row height is heightPixels / 13, e.g. 100 pixels on a 1300-pixel
     * display.
     */
    public CategoryListAdapter(CoverActivity context) {
        groups = new ArrayList();
        childViews = new ArrayList();
        groupViews = new ArrayList();
        this.context = context;
        textSize = 12;
        if (AppConfig.appType.equals("DARK_LAND")) {
            unselectedGroupBg = R.drawable.dark_cate_selected;
            itemHeight = 120;
        } else {
            itemHeight = AppConfig.displayMetrics.heightPixels / 13;
        }
    }
}
