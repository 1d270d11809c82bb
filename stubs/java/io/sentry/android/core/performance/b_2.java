package io.sentry.android.core.performance;

import android.app.Application;
import android.os.SystemClock;

/**
 * Stand-in for the app-start timing hooks of newer sentry-android (optimizer name b_2; not in the
 * served 6.34), written from the caller DishesApp.onCreate: c() marks the start and d(app) the end
 * of Application.onCreate, once per process, in uptime milliseconds.
 */
public final class b_2 {
    public static long applicationOnCreateStart;
    public static long applicationOnCreateEnd;

    public static void c() {
        if (applicationOnCreateStart == 0) {
            applicationOnCreateStart = SystemClock.uptimeMillis();
        }
    }

    public static void d(Application application) {
        // Application unused; Sentry's AppStartMetrics names the onCreate span after its class.
        if (applicationOnCreateEnd == 0) {
            applicationOnCreateEnd = SystemClock.uptimeMillis();
        }
    }
}
