/*
 * An immutable pair of a context and an int, both final and set once by the constructor.
 */
package helper;

import android.content.Context;

/**
 * The context a DishDbHandler of kind 17 is built for, with the mode number that constructor
 * passes (5). Nothing in the handler reads it back yet.
 */
public final class ContextHelper {
    public final Context context;
    public final int mode;

    public ContextHelper(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
