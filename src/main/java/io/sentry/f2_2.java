/*
 * A thin wrapper over the Sentry API. i() binds a new wrapper to the hub that is current at that
 * moment, so q and s report through that hub; l and m are static and act through Sentry's global
 * calls.
 */
package io.sentry;

import io.sentry.protocol.SentryId;

/**
 * The app's Sentry reporting calls, outlined by the optimizer under this package name: i() the
 * current hub, q captures an error, s a message; l adds a log text as breadcrumb, m tags the
 * events with the dongle numbers and app type.
 */
public final class f2_2 {
    private final IHub hub;

    private f2_2(IHub hub) {
        this.hub = hub;
    }

    public static f2_2 i() {
        return new f2_2(Sentry.getCurrentHub());
    }

    /**
     * Returns the id Sentry assigns to the captured event.
     */
    public SentryId q(Throwable error) {
        return hub.captureException(error);
    }

    public SentryId s(String message) {
        return hub.captureMessage(message);
    }

    public static void l(String message) {
        Sentry.addBreadcrumb(message);
    }

    public static void m(String dog) {
        Sentry.setTag("dog", dog);
    }
}
