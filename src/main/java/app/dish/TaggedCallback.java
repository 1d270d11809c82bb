/*
 * One object serving several callback interfaces. kind picks the behaviour where a method has more
 * than one use, and target and payload carry the objects each use needs, cast when called. The
 * item-click path either toggles a cooking option on a dish detail dialog (kind 0) or handles a
 * tap on a main-menu food row (other kinds). The other methods work with Sentry objects: writing
 * the last ANR timestamp to a marker file, filling trace baggage, passing a transaction to a
 * scope, reading from a wrapped stream, and getting a number from a reader.
 */
package app.dish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dish2.FoodRepository;
import app.dialog.ResultCallback;
import app.handlers.DismissListener;
import app.handlers.FoodImageDialog;
import app.telemetry.TraceContext;
import app.tracing.TraceBaggage;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.c1_2;
import io.sentry.y1_2;
import io.sentry.z1_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// 按 kind 复用的回调：列表子项点击，以及 Sentry 的 ANR 标记写入、事务绑定、文件读取与数值读取
public final class TaggedCallback implements BaseQuickAdapter.OnItemChildClickListener, io.sentry.w0_2,
        io.sentry.util.b_2, z1_2, io.sentry.instrumentation.file.a_2 {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Nothing checks the pair at construction. Each method casts target and payload, so a pair
     * that does not fit the method invoked throws ClassCastException.
     */
    public TaggedCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Creates baggage on the context when none is there and fills it only while editable is true.
     * Afterwards editable is false, so later calls leave the values alone. Transaction, sample
     * rate and sampled are stored as null.
     */
    public void applyTraceBaggage(TraceContext context) {
        SentryOptions options = (SentryOptions) this.target;
        y1_2 scope = (y1_2) this.payload;
        TraceBaggage baggage = (TraceBaggage) context.baggage;
        if (baggage == null) {
            baggage = new TraceBaggage(options.getLogger());
            context.baggage = baggage;
        }
        if (baggage.editable) {
            TraceContext scopeContext = scope.p;
            io.sentry.protocol.User user = scope.b;
            baggage.put("sentry-trace_id", ((io.sentry.protocol.SentryId) scopeContext.traceId).toString());
            baggage.put("sentry-public_key", (String) new io.sentry.n_2(options.getDsn()).b);
            baggage.put("sentry-release", options.getRelease());
            baggage.put("sentry-environment", options.getEnvironment());
            // A user segment is added only when the scope holds a user.
            baggage.put("sentry-user_segment", user != null ? TraceBaggage.segmentOf(user) : null);
            baggage.put("sentry-transaction", null);
            baggage.put("sentry-sample_rate", null);
            baggage.put("sentry-sampled", null);
            baggage.editable = false;
        }
    }

    @Override
    public void accept(Object obj) {
        io.sentry.cache.c_2 cache = (io.sentry.android.core.cache.a_2) this.target;
        SentryOptions options = (SentryAndroidOptions) this.payload;
        // obj supplies the timestamp through its field e; target is the cache and payload the
        // Android options.
        Long timestamp = ((io.sentry.android.core.w_2) obj).e;
        ILogger logger = options.getLogger();
        SentryLevel level = SentryLevel.DEBUG;
        logger.log(level, "Writing last reported ANR marker with timestamp %d", timestamp);
        SentryOptions cacheOptions = cache.b;
        String cacheDirPath = cacheOptions.getCacheDirPath();

        // Without a cache directory nothing is written, and only a debug message is logged.
        if (cacheDirPath == null) {
            cacheOptions.getLogger().log(level, "Cache dir path is null, the ANR marker will not be written");
        } else {
            // The marker is overwritten on every call with the timestamp as text, for example
            // "12345", encoded with the charset io.sentry.cache.c_2.h.
            File markerFile = new File(cacheDirPath, "last_anr_report");
            try {
                try (OutputStream fileOutputStream = new FileOutputStream(markerFile)) {
                    String str = String.valueOf(timestamp);
                    byte[] bytes = str.getBytes(io.sentry.cache.c_2.h);
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                }
            } catch (Throwable th) {
                cacheOptions.getLogger().log(SentryLevel.ERROR, "Error writing the ANR marker to the disk", th);
            }
        }
    }

    @Override
    public void b(y1_2 scope) {
        io.sentry.android.core.internal.gestures.e_2 gestureListener = (io.sentry.android.core.internal.gestures.e_2) this.target;
        io.sentry.ITransaction transaction = (io.sentry.ITransaction) this.payload;
        // The check and the call to scope.b happen under a lock on scope.l, so two threads cannot
        // both see scope.a as null and both pass their transaction.
        synchronized (scope.l) {
            if (scope.a == null) {
                scope.b(transaction);
            } else {
                gestureListener.c.getLogger().log(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
            }
        }
    }

    @Override
    public Object call() throws IOException {
        // Kind 6 reads into the payload buffer and returns the count read, which is -1 at end of
        // stream. Other kinds read one byte into the AtomicInteger and return 1, or return 0 at
        // end of stream; reading byte 65 stores 65 and returns 1.
        int i = this.kind;
        io.sentry.instrumentation.file.f_2 stream;
        switch (i) {
            case 6:
                stream = (io.sentry.instrumentation.file.f_2) this.target;
                byte[] buffer = (byte[]) this.payload;
                int readCount = stream.b.read(buffer);
                return Integer.valueOf(readCount);
            default:
                stream = (io.sentry.instrumentation.file.f_2) this.target;
                AtomicInteger lastByte = (AtomicInteger) this.payload;
                int iRead = stream.b.read();
                lastByte.set(iRead);
                return Integer.valueOf(iRead != -1 ? 1 : 0);
        }
    }

    @Override
    public Object d() {
        Number number;
        c1_2 reader = (c1_2) this.payload;
        // Tries reader.v(), then s(), then y(), each only after the previous one throws. An
        // exception from y() propagates.
        try {
           return reader.v();
        } catch (Exception e) {
            try {
                number = reader.s();
            } catch (Exception e2) {
                number = reader.y();
            }
            return number;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 0:
                DishDetailDialog dishDetailDialog = (DishDetailDialog) this.target;
                RecyclerView.Adapter adapter = (DishDetailDialog.CookAdapter) obj;
                ((FoodInfo.CookInfo) dishDetailDialog.dishInfo.getmCookInfos().get(position)).getStyle();
                // Flips the selected state of the cooking option at this position and sets its
                // count to the dish count truncated to int, so 2.5 becomes 2. Only that row is
                // then redrawn.
                boolean selected = ((FoodInfo.CookInfo) dishDetailDialog.dishInfo.getmCookInfos().get(position)).isSelected();
                ((FoodInfo.CookInfo) dishDetailDialog.dishInfo.getmCookInfos().get(position)).setSelected(!selected);
                ((FoodInfo.CookInfo) dishDetailDialog.dishInfo.getmCookInfos().get(position)).setmZfCount((int) dishDetailDialog.dishInfo.getmCount());
                dishDetailDialog.refreshDetails();
                adapter.notifyItemChanged(position);
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                List list = (List) obj;
                int i2;
                i2 = MainActivity.currentExpandedGroup;
                FoodInfo menu = (FoodInfo) list.get(position);
                // The search is hidden first on every tap, even when the row's food is null.
                mainActivity.hideSearch();
                if (menu != null) {
                    // The select control adds one unit through DishOrderHelper and reports to a
                    // ResultCallback that holds the row position. Any other tap opens the image
                    // dialog only when the food's price is non-zero.
                    if (view.getId() == R.id.main_list_select) {
                        DishOrderHelper dishOrderHelper = DishOrderHelper.getInstance();
                        dishOrderHelper.addDish(mainActivity, menu, 1.0f, true, new ResultCallback(mainActivity, position));
                    } else if (((FoodRepository) mainActivity.dataService).getPriceForFood(menu) != 0.0f) {
                        // isRefreshing is set before the dialog is shown, so repeated taps open at
                        // most one image dialog until something clears the flag.
                        if (!mainActivity.isRefreshing) {
                            mainActivity.isRefreshing = true;
                            FoodImageDialog image = new FoodImageDialog(mainActivity, menu);
                            image.setCancelable(true);

                            image.setOnDismissListener(new DismissListener(2, mainActivity));
                            image.show();
                        }
                    }
                }
                break;
        }
    }
}
