package app.payment;

import io.sentry.ILogger;

/**
 * Stand-in for Sentry's reflection fallback serializer, written from the merged caller
 * app.dialog.ResultCallback: an object of no known JSON kind is given as its text.
 */
public final class FallbackSerializer {
    public final int maxDepth;

    public FallbackSerializer(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public Object toSerializable(ILogger logger, Object value) {
        // Any value, even null, becomes text here; Sentry's serializer keeps null as null and
        // walks an object's fields by reflection.
        return String.valueOf(value);
    }
}
