/*
 * Pairs a row view with the text view that shows its count. Both are final and set at
 * construction, and the second constructor argument is wrapped in CountViews.
 */
package form;

import android.view.View;
import android.widget.TextView;

/**
 * A dish row on screen and the views that show its ordered count. DishDbHandler's count role
 * (its default kind) marks the row selected and writes the count the server returned.
 */
public final class DishCountHolder {
    public final View row;
    public final CountViews countHolder;

    public DishCountHolder(View row, TextView countText) {
        this.row = row;
        this.countHolder = new CountViews(countText);
    }

    /** The text view that shows the count of the dish. */
    public static final class CountViews {
        public final TextView countText;

        public CountViews(TextView countText) {
            this.countText = countText;
        }
    }
}
