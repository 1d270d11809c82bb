/*
 * Child-row click handler for an expandable list that does nothing and returns false, so the click
 * is left unhandled.
 */
package app.cover;

import android.view.View;
import android.widget.ExpandableListView;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    @Override
    public final boolean onChildClick(ExpandableListView parent, final View v, int groupPosition,int childPosition, long id)
    {
        return false;
    }
}
