package androidx.concurrent.futures;

/**
 * The app's string-joining helpers, filed by the optimizer under this package name.
 */
public final class a_2 {

    public static String a(String first, String second) {
        return first + second;
    }

    public static String b(String first, String second, String third) {
        return first + second + third;
    }
}
