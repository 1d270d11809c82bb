package io.sentry;

import app.telemetry.TraceContext;

import io.sentry.protocol.User;

/**
 * Stand-in for Sentry's scope (optimizer name y1_2), written from the merged caller
 * app.dish.TaggedCallback: p the trace context, b the user, a the bound transaction guarded by
 * lock l; b(transaction) binds one.
 */
public final class y1_2 {
    public TraceContext p = new TraceContext();
    public User b;
    public ITransaction a;
    public final Object l = new Object();

    public void b(ITransaction transaction) {
        synchronized (l) {
            this.a = transaction;
        }
    }
}
