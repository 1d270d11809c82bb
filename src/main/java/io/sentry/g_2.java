package io.sentry;

import android.util.Log;

import io.sentry.instrumentation.file.SentryFileOutputStream;
import io.sentry.util.Objects;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Static helpers the optimizer outlined under this package name: logcat calls, file output streams
 * wrapped for Sentry tracing, Sentry's timestamp text and null check.
 */
public final class g_2 {

    /** Output stream on file; when append it adds to the end. */
    public static FileOutputStream b(File file, FileOutputStream out, boolean append) throws FileNotFoundException {
        return SentryFileOutputStream.Factory.create(out, file, append);
    }

    public static FileOutputStream c(FileOutputStream out, File file) throws FileNotFoundException {
        return SentryFileOutputStream.Factory.create(out, file);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int f(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    /** ISO 8601 timestamp text of the date. */
    public static String k(Date date) {
        return DateUtils.getTimestamp(date);
    }

    public static <T> T l(T value, String message) {
        return Objects.requireNonNull(value, message);
    }

    public static int n(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int o(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }
}
