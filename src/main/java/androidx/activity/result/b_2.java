package androidx.activity.result;

/**
 * The app's string-building helper, filed by the optimizer under this package name.
 */
public final class b_2 {

    /** Appends first and second to the builder and returns its text. */
    public static String e(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
