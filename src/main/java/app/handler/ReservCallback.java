/*
 * Holds many unrelated callback roles in one final class, with the `kind` field and the two
 * untyped slots `source` and `data` deciding which role an instance plays and what those slots
 * hold. Roles include Glide decode and encode hooks, Gson-style constructor selection, Simple XML
 * annotation-to-converter resolution backed by a cache, Sentry properties loading, RxJava Single
 * mapping, and app flows such as waiter login, desk detail refresh, people-count and
 * suspend-quantity input, reservation handling and payment parameter building. Most methods cast
 * `source` and `data` to the types their role expects, so calling a method that belongs to another
 * role fails with ClassCastException. The constructors fix `kind` and fill both slots. onSuccess
 * sends kinds 11 to 19 and 29 to onNext and maps every other kind through the Mapper in `source`.
 */
package app.handler;

import app.util.TextUtil;
import android.util.Log;
import io.sentry.util.Objects;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.ReservInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.SettingsActivity;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.bumptech.glide.load.EncodeStrategy;

import com.google.gson.InstanceCreator;
import com.google.gson.internal.reflect.ReflectionAccessor;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.ElementMapUnion;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Text;
import bitmap.AnimatedResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.ResourceEncoder;
import org.simpleframework.xml.util.Cache;
import app.callback.Callback2;
import app.callback.TaskListener;
import desk.client.DeskServiceClient;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import app.dialog.DeskActionDialog;
import app.dialog.DeskOrderManager;
import app.dialog.OrderRequestHandler;
import app.dialog.DeskRefreshHandler;
import app.dialog.OrderActionListener;
import app.dish.AppConfig;
import app.dish.DialogButtonListener;
import app.dish.InputCallback;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.load.engine.Resource;
import app.handlers.FoodImageDialog;
import app.function.Mapper;
import app.function.PairConsumer;
import app.function.PairMapper;
import app.image.DecodeHeaderListener;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.Options;
import app.input.NumberInputCallback;
import app.ui.order.DishOrderAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import io.reactivex.Emitter;
import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.ObservableEmitter;
import app.reflect.MultiPurposeHandler;
import app.reflect.TypeAnnotation;
import app.dish2.DataStore;
import sync.ArrayEntryConverter;
import sync.AttributeConverter;
import sync.AttributeEntryConverter;
import sync.AttributeListConverter;
import app.sync.Resolver;
import app.sync.ConfirmListener;
import app.sync.ContactScanner;
import app.sync.Version;
import sync.ConverterSpec;
import sync.ConverterWrapper;
import app.sync.Resolution;
import sync.ElementEntryConverter;
import sync.ElementListConverter;
import sync.ElementMapConverter;
import sync.MapEntryConverter;
import app.sync.Contact;
import sync.TextConverter;
import sync.VersionConverter;
import task.TaskState;
import io.reactivex.schedulers.Timed;
import app.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import app.util.ToastUtil;
import io.reactivex.internal.functions.ObjectHelper;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.w3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.Verbosity;
import org.simpleframework.xml.util.ConcurrentCache;

/**
 * The kind-switched methods (onInputConfirmed, onError(Object), onNext, onSuccess, toString) need
 * `kind` set to one of their case values, or they take their default branch.
 */
public final class ReservCallback implements TypeAnnotation, Downsampler.DecodeCallbacks, ResourceEncoder, Mapper, PairConsumer, Callback2, PairMapper, InputCallback, TaskListener, SingleObserver, io.sentry.internal.debugmeta.a_2 {
    // selects which callback role this instance plays
    public final int kind;
    /**
     * Second payload slot, typed by role: a TimeUnit for apply(Object), a map of instance creators
     * for createConstructor, a ConcurrentCache for resolveAnnotation, a deque for peekScope, a
     * lazily filled byte array for getBytes, or the downstream SingleObserver for the Rx
     * forwarding methods.
     */
    public Object data;
    /**
     * First payload slot, typed by role: a Mapper, a TaskState, an ILogger, a ReflectionAccessor,
     * a Callable, the owning ReservCallback for converters, or the listener or adapter that owns
     * the UI being updated.
     */
    public Object source;

    /**
     * General constructor, used by the app callbacks; callers must pass slot values that match the
     * casts in the methods they will invoke for this kind.
     */
    public ReservCallback(int kind, Object source, Object data) {
        this.kind = kind;
        this.data = data;
        this.source = source;
    }

    /**
     * Decodes with ImageDecoder, passing the preferred size and options to a header listener; any
     * result that is not an AnimatedImageDrawable, such as a still image, ends in an IOException
     * that names the drawable.
     */
    public static AnimatedResource decodeAnimatedWebp(ImageDecoder.Source source, int preferredWidth, int preferredHeight, Options options) throws IOException {
        DecodeHeaderListener decodeListener = new DecodeHeaderListener(preferredWidth, preferredHeight, options);
        Drawable image = ImageDecoder.decodeDrawable(source, decodeListener);
        if (!(image instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated webp, failing: " + image);
        } else {
            return new AnimatedResource(2, (AnimatedImageDrawable) image);
        }
    }

    private final void discard(Object value) {}

    private final void ignore(Object value) {}

    /**
     * Adds one entry to the Map given as `left`: the key comes from the Mapper in source and the
     * value from the Mapper in data, both applied to `right`. Map.put replaces the old value, so a
     * duplicate key keeps the value from the last call.
     */
    @Override
    public void accept(Object left, Object right) {
        Map map = (Map) left;
        map.put(((Mapper) this.source).apply(right), ((Mapper) this.data).apply(right));
    }

    /**
     * Builds the signed parameter map for a payment request on the desk held in data, using the
     * amount and id from the DeskDetailInfo argument and the payment type passed as `key`.
     */
    @Override
    public Object apply(Object object, Object key) {
        DeskDetailInfo info = (DeskDetailInfo) object;
        String type = (String) key;
        // A log line with the current time, the desk code and the amount is appended to
        // AppConfig.payLog before the request is built, so the log records every request attempt.
        AppConfig.payLog = AppConfig.payLog + TextUtil.now() + ",[" + ((DeskInfo) this.data).code
                + "] \u805a\u5408\u7801:" + info.getPayForString() + "\r\n";
        HashMap map = new HashMap<>();
        map.put("msid", AppConfig.textH);
        map.put("signtype", "sha1");
        // The nonce is the current time in milliseconds as a decimal string; two calls within the
        // same millisecond get the same nonce.
        map.put("nonce", String.valueOf(System.currentTimeMillis()));
        // Fourteen digits of local time, from year down to seconds, with no separators.
        map.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(System.currentTimeMillis())));
        // Timeouts above 15 are extended by 10, so a payTimeout of 30 gives "40"; a value of 15 or
        // below falls back to a fixed "120".
        if (AppConfig.payTimeout > 15) {
            map.put("expire", "" + (AppConfig.payTimeout + 10));
        } else {
            map.put("expire", "120");
        }
        // A random UUID with its hyphens removed, 32 hexadecimal characters, so each request
        // carries a fresh business id.
        map.put("bzid", UUID.randomUUID().toString().replaceAll("-", ""));
        map.put("amt", info.getPayForString());
        map.put("table", info.getId());
        map.put("type", type);
        // The signature is added after every other field, so it is computed over the complete map,
        // with AppConfig.textI passed as the signing key.
        map.put("msg_sign", RestClientDc78.getSign(map, AppConfig.textI));
        return map;
    }

    /**
     * Runs the login for the ReservPerson in data and records the outcome in the TaskState in
     * source; onFinished later reads `result` and `message` from that same TaskState.
     */
    @Override
    public void doWork() {
        TaskState taskState = (TaskState) this.source;
        try {
            DeskServiceClient client = DeskServiceClient.getInstance();
            ReservPerson person = (ReservPerson) this.data;
            taskState.result = client.login(person.id, person.password);
            // An empty message means no server error text; onFinished replaces it with a default
            // text when the result is false.
            taskState.message = "";
            return;
        } catch (ServerMsgException e) {
            // A server-side failure is stored as a false result with the server's message, so the
            // caller never sees the exception.
            taskState.result = Boolean.FALSE;
            taskState.message = e.getMessage();
            return;
        }
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.TRANSFORMED;
    }

    /**
     * Unwraps the drawable resource to its bitmap, pairs it with the BitmapPool held in data and
     * hands it to the ResourceEncoder in source. The drawable must be a BitmapDrawable, or the
     * cast fails.
     */
    @Override
    public boolean encode(Object resource, File file, Options options) {
        Resource drawableResource = (Resource) resource;
        BitmapResource bitmapResource = new BitmapResource(((BitmapDrawable) drawableResource.get()).getBitmap(), (BitmapPool) this.data);
        return ((ResourceEncoder) this.source).encode(bitmapResource, file, options);
    }

    /**
     * Called after the decode step; if the passthrough stream in source captured an IOException
     * during reading, the decoded bitmap is returned to the pool so it is not held, and the stored
     * exception is thrown in place of a result.
     */
    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap bitmap) {
        try {
            IOException error = ((ExceptionPassthroughInputStream) this.source).getException();
            if (error != null) {
                if (bitmap != null) {
                    bitmapPool.put(bitmap);
                }
                // Thrown inside the try so the catch below can pass the checked IOException on
                // through rethrowUnchecked.
                throw error;
            }
        } catch (Throwable throwable) {
            // rethrows the checked error without declaring it
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public Class getType() {
        return (Class) this.data;
    }

    @Override
    public Annotation getAnnotation() {
        return ((TypeAnnotation) this.source).getAnnotation();
    }

    @Override
    public void onObtainBounds() {
        com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream stream = (com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream) this.data;
        synchronized (stream) {
            stream.fixMarkLimit();
        }
    }

    @Override
    public List j() {
        ILogger logger = (ILogger) this.source;
        String debugFile = "sentry-debug-meta.properties";
        AssetManager assets = ((Context) this.data).getAssets();
        try {
            // The try-with-resources closes the asset stream before the list is returned or an
            // error is logged.
            try (InputStream inputStream = new BufferedInputStream(assets.open(debugFile))) {
                Properties properties = new Properties();
                properties.load(inputStream);
                return Collections.singletonList(properties);
            }
        } catch (FileNotFoundException e) {
            logger.log(SentryLevel.INFO, e, "%s file was not found.", debugFile);
        } catch (IOException e) {
            logger.log(SentryLevel.ERROR, "Error getting Proguard UUIDs.", e);
        } catch (RuntimeException e) {
            logger.log(SentryLevel.ERROR, e, "%s file is malformed.", debugFile);
        }
        return null;
    }

    @Override
    public void onInputConfirmed(String str, String str2) {
        // Kind 17 takes a customer and a waiter value, kind 18 a person count, and any other kind
        // a suspend quantity for a dish row.
        switch (this.kind) {
            case 17: {
                OrderedDishesActivity orderedDishesActivity = ((OrderActionListener) this.source).activity;
                // The second input becomes both the activity's deskName and the waiter id on the
                // desk detail before the login dialog opens.
                orderedDishesActivity.deskName = str2;
                DeskDetailInfo detailInfo = (DeskDetailInfo) this.data;
                detailInfo.setmCustomer(str);
                detailInfo.setmWaiterID(orderedDishesActivity.deskName);
                OrderedDishesActivity.showLoginDialog(orderedDishesActivity);
                return;
            }
            case 18: {
                OrderedDishesActivity orderedDishesActivity = ((OrderActionListener) this.source).activity;
                DeskInfo deskInfo = (DeskInfo) this.data;
                // Empty input counts as one person, so confirming a blank field sets the count to
                // 1.
                String count = str.equals("") ? "1" : str;
                deskInfo.detail.setmClientNum(TextUtil.toInt(count));
                String label = orderedDishesActivity.getResources().getString(R.string.btn_rens) + deskInfo.detail.getmClientNum();
                orderedDishesActivity.personNumberButton.setText(label);
                // The server is updated only for a desk that has an id, and not when the reserved
                // flag is set while appType is "V2023"; with both conditions true, the count
                // changes only on the local detail and the button label.
                if (!deskInfo.id.equals("") && (!AppConfig.reserved || !AppConfig.appType.equals("V2023"))) {
                    try {
                        DeskServiceClient.getInstance().setPeopleCount(deskInfo, deskInfo.detail.getmClientNum());
                    } catch (ServerMsgException serverMsgException) {
                        // A server failure is only shown as a toast; the ordered-dishes query
                        // below still runs.
                        ToastUtil.showToast(orderedDishesActivity, serverMsgException.getMessage());
                    }
                    orderedDishesActivity.queryOrderedDishes();
                }
                return;
            }
            default: {
                DeskDishInfo dishInfo = (DeskDishInfo) this.data;
                // The current count is saved as the original quantity before the suspend quantity
                // changes, so the two can be compared later.
                dishInfo.setOriginalQty(dishInfo.getmCount());
                dishInfo.setSuspendQty(TextUtil.toInt(str));
                // The suspend quantity is capped at the ordered count: an input of 5 on a dish
                // with count 3 stores 3.
                if (dishInfo.getSuspendQty() > dishInfo.getmCount()) {
                    dishInfo.setSuspendQty(dishInfo.getmCount());
                }
                ((DishOrderAdapter) this.source).notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Handles an error result by kind: 11 and 19 clear the current user and the logged-in flag, 13
     * and 15 pass the message on to the emitter in data as a Throwable, 16 shows a non-null
     * message as a toast, and 12 and any other kind ignore it.
     */
    @Override
    public void onError(Object object) {
        switch (this.kind) {
            case 11:
                DataStore.getInstance().currentUser = null;
                AppConfig.userLoggedIn = false;
                return;
            case 12:
                break;
            case 13: {
                String str = (String) object;
                ((ObservableEmitter) this.data).onError(new Throwable(str));
                break;
            }
            case 15: {
                String str = (String) object;
                ((ObservableEmitter) this.data).onError(new Throwable(str));
                return;
            }
            case 16: {
                String str = (String) object;
                if (str != null) {
                    ToastUtils.makeText(((OrderActionListener) this.source).activity, str).show();
                }
                return;
            }
            case 19:
                DataStore.getInstance().currentUser = null;
                AppConfig.userLoggedIn = false;
                return;
            default:
                return;
        }
    }

    /**
     * Finishes the login started by doWork. On success the id is looked up among the known
     * waiters; an unknown id becomes a person whose name is the id itself. The name is saved under
     * "username" in the activity's private preferences before the task is finished.
     */
    @Override
    public void onFinished() {
        ReservPerson reservPerson = (ReservPerson) this.data;
        TaskState taskState = (TaskState) this.source;
        if (taskState.result) {
            ReservPerson knownPerson = DataStore.getInstance().getCardData().findWaiter(reservPerson.id);
            if (knownPerson == null) {
                reservPerson.name = reservPerson.id;
                knownPerson = reservPerson;
            }
            DataStore.getInstance().currentUser = knownPerson;
            // getPreferences(0) opens the activity's private preferences file, and apply() writes
            // it asynchronously.
            SharedPreferences.Editor editor = ((Activity) taskState.context).getPreferences(0).edit();
            editor.putString("username", reservPerson.name);
            editor.apply();
            taskState.finish();
            return;
        }
        // Failure without a server message gets the built-in default text, so the dialog never
        // shows an empty message.
        if (taskState.message.equals("")) {
            taskState.message = "\u767b\u5f55\u5931\u8d25,\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef";
        }
        new AlertDialog.Builder(taskState.context).setTitle("\u63d0\u793a").setMessage(taskState.message)
                .setPositiveButton("\u786e\u5b9a", new DialogButtonListener(29)).show();
    }

    /**
     * Handles a success result by kind; the object's type depends on the kind, for example a
     * DeskDetailInfo for 12, 13 and 15, a ReservInfo for 16, and a list of flags for the default
     * flavor case.
     */
    public void onNext(Object object) {
        switch (this.kind) {
            case 11: {
                // Kinds 11 and 19 differ only in the activity whose preferences store the
                // username: CoverActivity here, SettingsActivity for 19.
                DataStore.getInstance().loggedIn = true;
                ReservPerson person = DataStore.getInstance().currentUser = (ReservPerson) this.data;
                SharedPreferences.Editor editor = ((CoverActivity) this.source).getPreferences(0).edit();
                editor.putString("username", person.name);
                editor.apply();
                AppConfig.userLoggedIn = true;
                return;
            }
            case 12: {
                Context context = (CoverActivity) this.source;
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) object;
                // With requireOpenedDesk set, a desk whose state is "1" shows a message dialog
                // instead of starting the order screen; any other state stores the fresh detail on
                // the current desk and starts the activity whose class is in data.
                if (AppConfig.requireOpenedDesk && deskDetailInfo.getmDeskState().equals("1")) {
                    DishesApp.instance.showMessageDialog("\u8bf7\u5148\u8054\u7cfb\u670d\u52a1\u5458\u5f00\u53f0\uff01", 60, false);
                } else {
                    DataStore.getInstance().getCurrentDesk().detail = deskDetailInfo;
                    Intent intent = new Intent(context, (Class) this.data);
                    Toast.makeText(context, "\u5f00\u59cb\u70b9\u83dc\uff0c\u8bf7\u7a0d\u5019.......", Toast.LENGTH_LONG).show();
                    context.startActivity(intent);
                }
                return;
            }
            case 13: {
                Emitter emitter = (ObservableEmitter) this.data;
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) object;
                Log.i("rxDeskDetail", "\u5b8c\u6210 deskInfo = " + deskDetailInfo.getDeskName());
                DeskInfo deskInfo = (DeskInfo) ((DeskRefreshHandler) this.source).target;
                // Dishes with state 101 in the old detail are carried over into the fresh detail
                // from the server, which otherwise replaces the desk's detail along with its print
                // setting and info.
                for (DeskDishInfo deskDishInfo : deskInfo.detail.getmDeskDishInfos()) {
                    if (deskDishInfo.getmState() == 101) {
                        deskDetailInfo.getmDeskDishInfos().add(deskDishInfo);
                    }
                }
                deskDetailInfo.setPrint(deskInfo.detail.getPrint());
                deskDetailInfo.setInfo(deskInfo.detail.getInfo());
                deskDetailInfo.getInfo();
                deskInfo.detail = deskDetailInfo;
                // The merged detail is emitted once, and the stream is completed right away.
                emitter.onNext(deskDetailInfo);
                emitter.onComplete();
                return;
            }
            case 15: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) object;
                deskDetailInfo.getInfo();
                ((OrderRequestHandler) this.source).deskInfo.detail = deskDetailInfo;
                deskDetailInfo.saveOrders2disk();
                Emitter emitter = (ObservableEmitter) this.data;
                emitter.onNext(deskDetailInfo);
                emitter.onComplete();
                return;
            }
            case 16: {
                OrderedDishesActivity orderedDishesActivity = ((OrderActionListener) this.source).activity;
                ReservInfo reservInfo = (ReservInfo) object;
                DeskInfo deskInfo = (DeskInfo) this.data;
                deskInfo.detail.setPre_addr(reservInfo.address);
                deskInfo.detail.setPre_time(reservInfo.time);
                // Setting the reserved flag changes later people-count updates in onInputConfirmed
                // kind 18.
                AppConfig.reserved = true;
                // A desk without an id opens a DeskActionDialog with this instance as its
                // callback; a desk with an id goes straight to the login dialog.
                if (deskInfo.id.equals("")) {
                    new DeskActionDialog(this, orderedDishesActivity, 1).show();
                } else {
                    OrderedDishesActivity.showLoginDialog(orderedDishesActivity);
                }
                return;
            }
            case 19: {
                DataStore.getInstance().loggedIn = true;
                ReservPerson person = DataStore.getInstance().currentUser = (ReservPerson) this.data;
                SharedPreferences.Editor editor = ((SettingsActivity) this.source).getPreferences(0).edit();
                editor.putString("username", person.name);
                editor.apply();
                AppConfig.userLoggedIn = true;
                return;
            }
            default: {
                // The flag list runs in step with flavorList and must be at least as long. The
                // note starts from the dialog's initial text, and each selected flavor not already
                // in it is appended with a trailing space, so "" with A and B selected gives "A B
                // ". Deselected names already in the note stay in it.
                ArrayList arrayList = (ArrayList) object;
                FoodImageDialog foodImageDialog = (FoodImageDialog) this.source;
                foodImageDialog.flavorNote = ((BstSelectlDialog) this.data).initialText;
                for (int i = 0; i < foodImageDialog.flavorList.size(); i++) {
                    ((FlavorInfo) foodImageDialog.flavorList.get(i)).setSelected((Boolean) arrayList.get(i));
                    if ((Boolean) arrayList.get(i) && !foodImageDialog.flavorNote.contains(((FlavorInfo) foodImageDialog.flavorList.get(i)).getName())) {
                        foodImageDialog.flavorNote = foodImageDialog.flavorNote + ((FlavorInfo) foodImageDialog.flavorList.get(i)).getName() + " ";
                    }
                }
                foodImageDialog.refreshPriceAndCount();
                return;
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ((SingleObserver) this.data).onError(throwable);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        ((SingleObserver) this.data).onSubscribe(disposable);
    }

    @Override
    public void onSuccess(Object object) {
        // Kinds 11 to 19 and 29 are server-reply callbacks; their results go to onNext.
        if ((this.kind >= 11 && this.kind <= 19) || this.kind == 29) {
            onNext(object);
            return;
        }
        Object mapped;
        try {
            // A null result from the mapper becomes a NullPointerException with the given message,
            // and it goes to onError the same way an exception thrown by the mapper does.
            mapped = ((Mapper) this.source).apply(object);
            ObjectHelper.requireNonNull(mapped, "The mapper function returned a null value.");
        } catch (Throwable throwable) {
            kotlin.collections.s_2.j(throwable);
            this.onError(throwable);
            return;
        }
        ((SingleObserver) this.data).onSuccess(mapped);
    }

    /**
     * An instance creator registered for the type, then for its raw type, comes first. Then the
     * no-args constructor is tried and is made accessible if needed. Only types without one fall
     * through to the collection and map defaults.
     */
    public com.google.gson.internal.j_2 createConstructor(TypeToken typeToken) {
        Type type = typeToken.getType();
        Class rawType = typeToken.getRawType();
        Map map = (Map) this.data;
        // A creator registered for the exact generic type wins over one registered for its raw
        // type, so one for List<String> beats one for List.
        InstanceCreator typeCreator = (InstanceCreator) map.get(type);
        if (typeCreator != null) {
            return () -> typeCreator.createInstance(type);
        }
        InstanceCreator rawTypeCreator = (InstanceCreator) map.get(rawType);
        if (rawTypeCreator != null) {
            return () -> rawTypeCreator.createInstance(type);
        }
        com.google.gson.internal.j_2 constructor = null;
        com.google.gson.internal.b_2 defaultConstructor = null;
        try {
            // A null parameter array asks for the constructor that takes no arguments; a missing
            // one raises NoSuchMethodException, caught below.
            Constructor declaredConstructor = rawType.getDeclaredConstructor(null);
            if (!declaredConstructor.isAccessible()) {
                ((ReflectionAccessor) this.source).makeAccessible(declaredConstructor);
            }
            defaultConstructor = new com.google.gson.internal.b_2(declaredConstructor);
        } catch (NoSuchMethodException ignore) {
            // no no-args constructor; fall back to the collection and map defaults below
        }
        if (defaultConstructor != null) {
            return defaultConstructor;
        }
        // The labelled block lets the map branch for non-String keys jump past the default map
        // choice.
        resolved: {
            if (Collection.class.isAssignableFrom(rawType)) {
                // SortedSet is checked before Set because every SortedSet is also a Set and would
                // otherwise match the plainer choice.
                if (SortedSet.class.isAssignableFrom(rawType)) {
                    constructor = new MultiPurposeHandler(6);
                } else if (EnumSet.class.isAssignableFrom(rawType)) {
                    constructor = new NumberInputCallback(10, type);
                } else if (Set.class.isAssignableFrom(rawType)) {
                    constructor = new io.sentry.hints.h_2(6);
                } else if (Queue.class.isAssignableFrom(rawType)) {
                    constructor = new MultiPurposeHandler(7);
                } else {
                    constructor = new io.sentry.hints.h_2(7);
                }
            } else if (Map.class.isAssignableFrom(rawType)) {
                // ConcurrentNavigableMap extends both ConcurrentMap and SortedMap, so it must be
                // tested before either of them.
                if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                    constructor = new MultiPurposeHandler(8);
                } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                    constructor = new MultiPurposeHandler(4);
                } else if (SortedMap.class.isAssignableFrom(rawType)) {
                    constructor = new io.sentry.hints.h_2(4);
                } else {
                    if (type instanceof ParameterizedType) {
                        Class<String> stringClass = String.class;
                        Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
                        // A Map<Integer, V> has a key type that is not assignable to String and
                        // gets MultiPurposeHandler(5); String keys and raw maps fall through to
                        // h_2(5).
                        if (!stringClass.isAssignableFrom(TypeToken.get(keyType).getRawType())) {
                            constructor = new MultiPurposeHandler(5);
                            break resolved;
                        }
                    }
                    constructor = new io.sentry.hints.h_2(5);
                }
            }
        }
        if (constructor != null) {
            return constructor;
        }
        // Reached for types with no registered creator, no no-argument constructor and no matching
        // collection or map case.
        return new ConfirmListener(rawType, type);
    }

    /**
     * Returns the bytes held in data, filling them on first use from the Callable in source. The
     * result is cached, but a null result leaves data null, so the Callable is called again next
     * time. An absent source or a null result yields an empty array, never null.
     */
    public byte[] getBytes() throws Exception {
        if (this.data == null) {
            Callable callable = (Callable) this.source;
            if (callable != null) {
                this.data = (byte[]) callable.call();
            }
        }
        byte[] bytes = (byte[]) this.data;
        if (bytes != null) {
            return bytes;
        }
        return new byte[0];
    }

    /**
     * Looks up the converters for an annotation by key in the cache held in data. Union
     * annotations get one converter for each entry, and any other annotation gets a single-element
     * Resolution. Only instances whose source is a ReservCallback can use this, because
     * createAnnotationVisitor casts source that way.
     */
    public Resolution resolveAnnotation(Contact context, Annotation annotation, Resolver key) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, PersistenceException {
        Cache cache = (ConcurrentCache) this.data;
        Resolution cached = (Resolution) cache.fetch(key);
        if (cached == null) {
            Resolution converters;
            if (annotation instanceof ElementUnion) {
                converters = this.createAnnotationList(context, annotation);
            } else if (annotation instanceof ElementListUnion) {
                converters = this.createAnnotationList(context, annotation);
            } else if (annotation instanceof ElementMapUnion) {
                converters = this.createAnnotationList(context, annotation);
            } else {
                Version converter = this.createAnnotationVisitor(context, annotation, null);
                Version wrapped = converter != null ? new ConverterWrapper(converter) : converter;
                converters = new Resolution(Arrays.asList(new Version[]{wrapped}));
            }
            // A null result, from a union with no entries, is not cached, so the next call
            // computes it again.
            if (converters != null) {
                cache.cache(key, converters);
            }
            return converters;
        }
        return cached;
    }

    @Override
    public String toString() {
        // Kind 2 shows the wrapped annotation, and kind 5 shows the registered creator map.
        switch (this.kind) {
            case 2:
                return ((TypeAnnotation) this.source).toString();
            case 5:
                return ((Map) this.data).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Maps the annotation type to a converter class, plus an entry type for the three union forms,
     * then builds the converter by reflection through a public constructor taking the Contact, the
     * annotation, an optional entry and the owning ReservCallback from source. Any annotation type
     * not listed throws PersistenceException.
     */
    public Version createAnnotationVisitor(Contact context, Annotation annotation, Annotation entry) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, PersistenceException {
        ReservCallback owner = (ReservCallback) this.source;
        ConverterSpec spec;
        if (annotation instanceof Element) {
            spec = new ConverterSpec(ElementEntryConverter.class, Element.class, null, 0);
        } else if (annotation instanceof ElementList) {
            spec = new ConverterSpec(AttributeEntryConverter.class, ElementList.class, null, 0);
        } else if (annotation instanceof ElementArray) {
            spec = new ConverterSpec(ArrayEntryConverter.class, ElementArray.class, null, 0);
        } else if (annotation instanceof ElementMap) {
            spec = new ConverterSpec(MapEntryConverter.class, ElementMap.class, null, 0);
        } else if (annotation instanceof ElementUnion) {
            spec = new ConverterSpec(ElementListConverter.class, ElementUnion.class, Element.class, 0);
        } else if (annotation instanceof ElementListUnion) {
            spec = new ConverterSpec(AttributeListConverter.class, ElementListUnion.class, ElementList.class, 0);
        } else if (annotation instanceof ElementMapUnion) {
            spec = new ConverterSpec(ElementMapConverter.class, ElementMapUnion.class, ElementMap.class, 0);
        } else if (annotation instanceof Attribute) {
            spec = new ConverterSpec(AttributeConverter.class, Attribute.class, null, 0);
        } else if (annotation instanceof org.simpleframework.xml.Version) {
            spec = new ConverterSpec(VersionConverter.class, org.simpleframework.xml.Version.class, null, 0);
        } else {
            if (!(annotation instanceof Text)) {
                throw new PersistenceException("Annotation %s not supported", annotation);
            }
            spec = new ConverterSpec(TextConverter.class, Text.class, null, 0);
        }
        Class converterClass = spec.converterClass;
        Class annotationType = spec.annotationType;
        Class extraType = spec.extraType;
        Constructor constructor;
        // A constructor with the entry parameter is looked up exactly when the spec has an entry
        // type, so callers must pass a non-null entry just for union annotations;
        // resolveAnnotation passes null only for non-union ones, and createAnnotationList always
        // passes an entry.
        if (extraType != null) {
            constructor = converterClass.getConstructor(Contact.class, annotationType, extraType, ReservCallback.class);
        } else {
            constructor = converterClass.getConstructor(Contact.class, annotationType, ReservCallback.class);
        }
        // setAccessible lets newInstance run even when the converter class itself is not public.
        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }
        if (entry != null) {
            return (Version) constructor.newInstance(context, annotation, entry, owner);
        }
        return (Version) constructor.newInstance(context, annotation, owner);
    }

    /**
     * Invokes the first method declared on the annotation's type and treats its result as the
     * array of entry annotations; an annotation type with no members yields an empty array. Each
     * entry becomes a converter wrapped in ConverterWrapper, in array order.
     */
    public Resolution createAnnotationList(Contact context, Annotation annotation) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, PersistenceException {
        Method[] declaredMethods = annotation.annotationType().getDeclaredMethods();
        Annotation[] entries = declaredMethods.length > 0 ? (Annotation[]) declaredMethods[0].invoke(annotation, new Object[0]) : new Annotation[0];
        if (entries.length > 0) {
            LinkedList converters = new LinkedList<>();
            for (int i = 0; i < entries.length; ++i) {
                Version converter = this.createAnnotationVisitor(context, annotation, entries[i]);
                if (converter != null) {
                    converter = new ConverterWrapper(converter);
                }
                converters.add(converter);
            }
            return new Resolution(converters);
        }
        // A list annotation with no entries produces null rather than an empty Resolution.
        return null;
    }

    /**
     * Reads the properties file whose path is in data. A path that is not a regular readable file
     * returns null without logging, while an IOException is logged through the ILogger in source
     * and also returns null.
     */
    public Properties loadPropertiesFile() {
        String path = (String) this.data;
        try {
            File file = new File(path);
            if (file.isFile() && file.canRead()) {
                Properties properties;
                // The stream is closed before the properties are returned, even when load fails.
                try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
                    properties = new Properties();
                    properties.load(inputStream);
                }
                return properties;
            }
            return null;
        } catch (IOException e) {
            ((ILogger) this.source).log(SentryLevel.ERROR, e, "Failed to load Sentry configuration from file: %s", path);
            return null;
        }
    }

    public w3 peekScope() {
        // Returns the most recently pushed value without removing it, or null when the deque is
        // empty.
        return (w3) ((LinkedBlockingDeque) this.data).peek();
    }

    /**
     * Takes data before source, the reverse of the general constructor's order.
     */
    public ReservCallback(Object data, Object source, int kind, boolean flag) {
        this.kind = kind;
        this.data = data;
        this.source = source;
    }

    /**
     * Kind 4 keeps the base string in data; a null converter is stored as the empty string, so
     * source is never null.
     */
    public ReservCallback(String base, String converter) {
        this.kind = 4;
        this.source = "";
        this.data = base;
        if (converter == null) {
            this.source = "";
        } else {
            this.source = converter;
        }
    }

    /**
     * Kind 25: the given scope is pushed onto a new deque, so peekScope returns it. A null logger
     * throws after data is already set.
     */
    public ReservCallback(ILogger logger, w3 scope) {
        this.kind = 25;
        LinkedBlockingDeque deque = new LinkedBlockingDeque<>();
        this.data = deque;
        Objects.requireNonNull(logger, "logger is required");
        this.source = logger;
        deque.push(scope);
    }

    /**
     * Kind 5 pairs a creator map with the shared ReflectionAccessor, as createConstructor and
     * toString expect for this kind.
     */
    public ReservCallback(Map base) {
        this.kind = 5;
        this.source = ReflectionAccessor.getInstance();
        this.data = base;
    }

    public ReservCallback(ContactScanner base) {
        // Kind 3 starts with an empty cache and keeps the scanner as source.
        this.kind = 3;
        this.data = new ConcurrentCache<>();
        this.source = base;
    }

    /**
     * Kind 1 starts with an empty cache; the given instance becomes the owner passed to every
     * converter built by createAnnotationVisitor.
     */
    public ReservCallback(ReservCallback base) {
        this.kind = 1;
        this.data = new ConcurrentCache<>();
        this.source = base;
    }

    public ReservCallback() {
        // Kind 0 holds Verbosity.HIGH in data and a MultiPurposeHandler of kind 15 in source.
        this.kind = 0;
        MultiPurposeHandler handler = new MultiPurposeHandler(15);
        this.data = Verbosity.HIGH;
        this.source = handler;
    }

    @Override
    public Object apply(Object value) {
        TimeUnit timeUnit = (TimeUnit) this.data;
        long now = io.reactivex.schedulers.Schedulers.trampoline().now(timeUnit);
        return new Timed(value, now, timeUnit);
    }

    /**
     * Kind 24 leaves data null, so the first getBytes call fills it from this Callable.
     */
    public ReservCallback(Callable base) {
        this.kind = 24;
        this.source = base;
    }

    /**
     * The throws clause takes T as RuntimeException at the call site, so checked exceptions pass
     * out undeclared; the return type lets callers write "throw rethrowUnchecked(...)" so the
     * statement visibly ends the method.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
