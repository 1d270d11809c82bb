/*
 * One class implements many small callback interfaces, and an int mode chosen at construction
 * steers the methods that branch on it. Most interface methods ignore mode: accept and a do
 * nothing, apply returns its argument, b starts the listener, c feeds a MediaMetadataRetriever
 * from an AssetFileDescriptor, and create builds a Sentry HTTP transport. Only test, i, toString
 * and onSuccess read mode, so what an instance does depends on both the interface it is called
 * through and its mode.
 */
package app.reflect;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

import app.callback.Callback2;
import app.function.Condition;
import app.function.Mapper;
import app.function.ValueConsumer;

import com.jaltavio.emenupad.DishesApp;
import com.google.gson.internal.j_2;

import d0.d0_2;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.h0_2;
import io.sentry.RequestDetails;
import io.sentry.SentryOptions;
import io.sentry.transport.RateLimiter;
import io.sentry.ITransportFactory;

import j0.f_2;
import j0.h_2;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

// Several small callbacks share this class; mode selects the behaviour.
public final class MultiPurposeHandler
        implements j_2, d0_2, Condition,
        ValueConsumer, Mapper, Callback2,
        ITransportFactory, h0_2, j0.g_2, f_2 {

    /**
     * Fixed at construction. The switches give special meaning to 4 to 7 in i, 11 in test, 12 and
     * 13 in toString, and 17 to 20 and 27 in onSuccess.
     */
    public final int mode;

    public MultiPurposeHandler(int mode) {
        this.mode = mode;
    }

    private final void ignoreValue(Object object) {
    }

    private final void ignoreObject(Object object) {
    }

    private final void ignoreItem(Object obj) {
    }

    private final void ignoreEntry(Object obj) {
    }

    private final void ignoreElement(Object obj) {
    }

    private final void ignoreInput(Object o) {
    }

    private final void ignoreData(Object obj) {
    }

    private final void ignoreArgument(Object obj) {
    }

    private final void ignoreResult(Object obj) {
    }

    private final void ignoreEvent(Object obj) {
    }

    @Override
    public final void accept(Object obj) {
    }

    @Override
    public final Object apply(Object obj) {
        // Identity mapping: the same object comes back, not a copy.
        return obj;
    }

    @Override
    public final void a(h_2 listener) {
    }

    @Override
    public final void b(h_2 listener) {
        listener.onStart();
    }

    @Override
    public final boolean test(Object obj) {
        // Every mode other than 11 accepts every value.
        switch (mode) {
            case 11:
                throw null;
            default:
                return true;
        }
    }

    @Override
    public final void c(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        // Only the descriptor's byte range, from its start offset for its length, is read, so an
        // asset stored inside a larger file is read from the correct place.
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public final io.sentry.transport.ITransport create(SentryOptions options, RequestDetails serializer) {
        // The rate limiter and the transport gate both come from the same options, and the request
        // details are passed through unchanged.
        return new io.sentry.transport.AsyncHttpTransport(options, new RateLimiter(options), options.getTransportGate(), serializer);
    }

    @Override
    public final Object i() {
        // Each call returns a new empty collection: mode 4 gives a ConcurrentHashMap, 5 an
        // insertion-ordered LinkedHashMap, 6 a sorted TreeSet, 7 an ArrayDeque, and any other mode
        // a sorted ConcurrentSkipListMap.
        switch (mode) {
            case 4:
                return new ConcurrentHashMap<>();
            case 5:
                return new LinkedHashMap<>();
            case 6:
                return new TreeSet<>();
            case 7:
                return new ArrayDeque<>();
            default:
                return new ConcurrentSkipListMap<>();
        }
    }

    @Override
    public final String toString() {
        // Modes 12 and 13 give fixed names in debug output; all other modes use Object's default
        // identity string.
        switch (mode) {
            case 12:
                return "EmptyConsumer";
            case 13:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }

    public MultiPurposeHandler(SentryAndroidOptions sentryAndroidOptions, Object nativeModuleListLoader) {
        // Both arguments are ignored, and the instance only gets mode 23.
        this(23);
    }

    public MultiPurposeHandler() {
        this.mode = 2;
        new MultiPurposeHandler(0);
    }

    @Override
    public void onError(Object response) {
        int current = mode;
    }

    @Override
    public void onSuccess(Object string) {
        // Mode 17 shows the string with code 15, and modes 18, 19, 20 and 27 show nothing. Any
        // other mode, including 2 and 23, shows it with code 6. The argument must be a String, or
        // the cast throws.
        switch (mode) {
            case 17:
                DishesApp.instance.showMessageDialog((String) string, 15, true);
                return;
            case 18:
            case 19:
            case 20:
            case 27:
                break;
            default:
                DishesApp.instance.showMessageDialog((String) string, 6, true);
                break;
        }
    }
}
