package app.tracing;

import io.sentry.ILogger;
import io.sentry.protocol.User;

import java.util.TreeMap;

/**
 * Stand-in for Sentry's baggage, written from the merged caller app.dish.TaggedCallback: sentry-
 * entries put while editable; segmentOf gives the user's "segment" data value.
 */
public final class TraceBaggage {
    public final ILogger logger;
    public final TreeMap<String, String> values = new TreeMap<>();
    public boolean editable = true;

    public TraceBaggage(ILogger logger) {
        this.logger = logger;
    }

    public void put(String key, String value) {
        if (editable) {
            values.put(key, value);
        }
    }

    public static String segmentOf(User user) {
        return user.getData() == null ? null : user.getData().get("segment");
    }
}
