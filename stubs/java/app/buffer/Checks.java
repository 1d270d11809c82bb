// Stand-in for Glide's Preconditions.checkNotNull under the name the merged code uses
// (app.buffer.Checks.notNull). Only the members the code uses.
package app.buffer;

public final class Checks {
    private Checks() {
    }

    public static Object notNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
