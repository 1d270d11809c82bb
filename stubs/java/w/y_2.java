// Stand-in for Glide's resource as R8 filed it (w.y_2); read by the merged io.sentry.hints.h_2.
package w;

public interface y_2 {
    Object get();
}
