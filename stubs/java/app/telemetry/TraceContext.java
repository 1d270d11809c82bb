package app.telemetry;

import io.sentry.protocol.SentryId;

/**
 * Stand-in for Sentry's propagation context, written from the merged caller app.dish.TaggedCallback:
 * the trace id and the baggage made for it (null until first made).
 */
public final class TraceContext {
    public Object traceId = new SentryId();
    public Object baggage;
}
