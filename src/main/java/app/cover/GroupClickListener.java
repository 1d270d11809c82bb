/*
 * Handles a tap on a category group in a DeskItem's expandable list, looking the group up in the
 * item's CategoryListAdapter. It notifies the adapter's listener, switches to the form named by
 * the group's first child key, and keeps at most one group open through the static
 * DeskItem.selectedGroup.
 */
package app.cover;

import android.view.View;
import android.widget.ExpandableListView;

import app.ui.order.CategoryGroup;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener{
    public final DeskItem menuItem;

    public GroupClickListener(DeskItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // The listener is told when the group has no code, or when its key equals its code, always
        // with child 0 and hasNext false.
        if (((CategoryGroup) this.menuItem.dataSource.groups.get(groupPosition)).code == null || ((CategoryGroup) this.menuItem.dataSource.groups.get(groupPosition)).key.equals(((CategoryGroup) this.menuItem.dataSource.groups.get(groupPosition)).code))
            this.menuItem.dataSource.listener.onCategorySelected(groupPosition, 0, false);

        // The first child key is used as the form id given to selectGroupById.
        if (((CategoryGroup) this.menuItem.dataSource.groups.get(groupPosition)).childKeys.size() > 0)
            DeskItem.selectGroupById((String) ((CategoryGroup) this.menuItem.dataSource.groups.get(groupPosition)).childKeys.get(0));

        // Only one group is kept expanded at a time
        if (((CategoryGroup) this.menuItem.dataSource.groups.get(groupPosition)).childKeys.size() > 0)
        {
            // Example: with group 2 open, tapping 5 collapses 2 and expands 5, and tapping 2 again
            // only collapses it. Groups without children never change which group is open.
            if (DeskItem.selectedGroup == -1)
            {
                this.menuItem.groupList.expandGroup(groupPosition);
                DeskItem.selectedGroup = groupPosition;
            }
            else if (DeskItem.selectedGroup == groupPosition)
            {
                this.menuItem.groupList.collapseGroup(DeskItem.selectedGroup);
                DeskItem.selectedGroup = -1;
            }
            else
            {
                this.menuItem.groupList.collapseGroup(DeskItem.selectedGroup);
                this.menuItem.groupList.expandGroup(groupPosition);
                DeskItem.selectedGroup = groupPosition;
            }
        }

        // Returning true marks the click as handled, so the list's own expand and collapse does
        // not run and only the code above toggles groups.
        return true;
    }
}
