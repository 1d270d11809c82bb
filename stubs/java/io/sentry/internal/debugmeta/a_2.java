package io.sentry.internal.debugmeta;

import java.util.List;

/**
 * Stand-in for Sentry's debug-meta loader contract (optimizer name a_2), written from the merged
 * caller app.handler.ReservCallback: j() gives the loaded properties, or null.
 */
public interface a_2 {
    List j();
}
