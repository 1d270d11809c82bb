package androidx.appcompat.graphics.drawable;

import android.widget.TextView;

/**
 * The app's string-building helpers, filed by the optimizer under this package name.
 */
public final class a_2 {

    /** A builder holding text. */
    public static StringBuilder j(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /** A builder holding first then second. */
    public static StringBuilder k(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /** Appends text to the builder and shows the result in the view. */
    public static void m(StringBuilder builder, String text, TextView view) {
        builder.append(text);
        view.setText(builder.toString());
    }
}
