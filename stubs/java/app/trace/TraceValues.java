// Stand-in for the Sentry baggage values that the merged PropagationContext role of
// app.sync.ConfirmListener copies (app.trace.TraceValues). Only the members the code uses.
package app.trace;

import io.sentry.ILogger;

import java.util.HashMap;
import java.util.Map;

public final class TraceValues {
    public final Map entries;
    public final boolean setting;
    public final ILogger logger;

    public TraceValues(Map entries, boolean setting, ILogger logger) {
        this.entries = new HashMap(entries);
        this.setting = setting;
        this.logger = logger;
    }
}
