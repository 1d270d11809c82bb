// Stand-in for a reader-based parser factory as R8 filed it (d2.p_2), implemented by the merged
// io.sentry.hints.h_2.
package d2;

import java.io.Reader;

public interface p_2 {
    f_2 b(Reader reader);
}
