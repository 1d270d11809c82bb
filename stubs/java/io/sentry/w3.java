package io.sentry;

/**
 * Stand-in for an item of Sentry's scope stack (optimizer name w3), written from the merged caller
 * app.handler.ReservCallback, which only keeps and returns items: the options, client and scope of
 * one stack level.
 */
public final class w3 {
    public final SentryOptions options;
    public final Object client;
    public final Object scope;

    public w3(SentryOptions options, Object client, Object scope) {
        // Sentry's StackItem rejects null arguments; this keeps them.
        this.options = options;
        this.client = client;
        this.scope = scope;
    }
}
