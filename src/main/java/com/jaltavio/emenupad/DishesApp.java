/*
 * Application object that sets up process-wide state at startup and shows the app's pop-up
 * dialogs. onCreate fills AppConfig paths, screen metrics, locale and charset from the "yunPOS"
 * preferences, loads the DataStore, starts the crash handler and, when the menu has items, a
 * once-a-second poll whose results reach MessageSubscriber on the main thread. The two dialog
 * methods share one dialog field, each dismissing the previous dialog first, and record
 * lastMessage and timeoutSeconds on this object, which their listeners receive. Static
 * activityStack and activityRef let non-activity code reach open screens.
 */
package com.jaltavio.emenupad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.multidex.MultiDexApplication;

import bst.func;

import com.bumptech.glide.Glide;

import app.dish.AppConfig;
import app.dish2.DataStore;
import com.jaltavio.emenupad.AppLifecycleCallbacks;
import app.dialog.ArrivedClickListener;
import app.dialog.BackgroundImageTarget;
import app.dialog.CrashHandler;
import app.dialog.DismissClickListener;
import app.dialog.DismissDialogClickListener;
import app.dialog.ExitDialogListener;
import app.dialog.MessageSubscriber;
import app.dialog.ModeSelectClickListener;
import app.dialog.ResetDialogClickListener;
import app.dialog.XmlRequestFunction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DishesApp extends MultiDexApplication {

    public static DishesApp instance;

    /**
     * Raw list filled and emptied by the activities themselves; index 0 is treated as the base
     * screen.
     */
    public static final ArrayList activityStack = new ArrayList<>();
    /**
     * Finishes each non-null entry from index 1 on, then resets the session on index 0 when it is
     * a CoverActivity. Needs at least one entry: on an empty list get(0) throws
     * IndexOutOfBoundsException.
     */
    public static void finishActivitiesExceptCover() {
        for (int i = 1; i < activityStack.size(); i++) {
            if (activityStack.get(i) != null) {
                ((Activity) activityStack.get(i)).finish();
            }
        }

        if (activityStack.get(0) instanceof CoverActivity) {
            ((CoverActivity) activityStack.get(0)).resetSession();
        }
    }

    public AlertDialog dialog;
    public io.reactivex.disposables.Disposable sessionHolder;
    public MediaPlayer mediaPlayer;
    public String lastMessage = "";
    public static int pendingCount = 0;

    /**
     * Set by the last dialog shown: 180 for dialogs waiting on a button, 9999 for full-screen
     * media, otherwise the caller's timeout.
     */
    public int timeoutSeconds;

    /**
     * showMessageDialog builds its dialog on this activity, so it must hold a live activity before
     * that call.
     */
    public static WeakReference activityRef = null;


    /**
     * Cases are tried in order: the SUSHI_TAIRYO app type, the messages "screensaver" and "tips",
     * a prize choice, timeout 999, timeout 0, then any other timeout.
     */
    public void showSushiDialog(Context context, String message, int timeout) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Returns after dismissing the old dialog, so no new dialog is built and the field keeps
        // the dismissed instance.
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            app.util.ToastUtils.info(context, message).show();
            return;
        }

        View dialogLayout;
        int dialogTheme;
        if (AppConfig.appType.equals("SUSHI2")) {
            dialogLayout = LayoutInflater.from(context).inflate(R.layout.sushi2_dialog_msg, null);
            dialogTheme = R.style.dialog_fullscreen;
        } else {
            dialogLayout = LayoutInflater.from(context).inflate(R.layout.sushi_dialog_msg, null);
            dialogTheme = androidx.appcompat.R.style.Theme_AppCompat_Dialog;
        }
        AlertDialog.Builder listener = new AlertDialog.Builder(context, dialogTheme).setView(dialogLayout).setCancelable(false);

        dialogLayout.findViewById(R.id.textView_sushi_btn1).setVisibility(View.GONE);
        dialogLayout.findViewById(R.id.textView_sushi_btn2).setVisibility(View.GONE);

        // The picture is loaded from imagePath plus the message plus ".jpg", e.g.
        // ".../images/tips.jpg". Checked before the timeout, so "tips" with timeout 999 takes this
        // branch yet still gets a full-screen window below.
        if (message.equals("screensaver") || message.equals("tips")) {
            dialogLayout.findViewById(R.id.textView_sushi_ok).setVisibility(View.GONE);
            dialogLayout.findViewById(R.id.textView_sushi_msg).setVisibility(View.GONE);
            timeoutSeconds = timeout;
            RelativeLayout imageView = dialogLayout.findViewById(R.id.sushi2_dialog_ly);
            Glide.with(context).load(AppConfig.imagePath + message + ".jpg")
                    .into(new BackgroundImageTarget(imageView, 1));
            imageView.setOnClickListener(new ResetDialogClickListener(this, 1));
        } else if (message.contains("请选择奖品")) {
            dialogLayout.findViewById(R.id.textView_sushi_ok).setVisibility(View.GONE);
            dialogLayout.findViewById(R.id.textView_sushi_btn1).setVisibility(View.VISIBLE);
            ((TextView) dialogLayout.findViewById(R.id.textView_sushi_btn1)).setText("兑换票");
            dialogLayout.findViewById(R.id.textView_sushi_btn1).setOnClickListener(new ModeSelectClickListener(this, context, 1));
            dialogLayout.findViewById(R.id.textView_sushi_btn2).setVisibility(View.VISIBLE);
            ((TextView) dialogLayout.findViewById(R.id.textView_sushi_btn2)).setText("扭蛋机");
            dialogLayout.findViewById(R.id.textView_sushi_btn2).setOnClickListener(new ModeSelectClickListener(this, context, 0));
            timeoutSeconds = 180;
        } else if (timeout == 999) {
            dialogLayout.findViewById(R.id.textView_sushi_ok).setVisibility(View.GONE);
            dialogLayout.findViewById(R.id.textView_sushi_msg).setVisibility(View.GONE);
                VideoView videoView = dialogLayout.findViewById(R.id.videoView);
                RelativeLayout imageView = dialogLayout.findViewById(R.id.sushi2_dialog_ly);
                timeoutSeconds = 9999;
                if (message.endsWith(".mp4") && videoView != null) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(message);
                    videoView.setOnClickListener(new DismissDialogClickListener(this));
                    videoView.start();
                } else {
                    Glide.with(context).load(message)
                            .into(new BackgroundImageTarget(imageView, 0));
                    imageView.setOnClickListener(new ResetDialogClickListener(this, 0));
                }
        } else if (timeout == 0) {
            dialogLayout.findViewById(R.id.textView_sushi_ok).setVisibility(View.VISIBLE);
            String finalMessage = message;
            dialogLayout.findViewById(R.id.textView_sushi_ok).setOnClickListener(new ArrivedClickListener(this, finalMessage, context));
            timeoutSeconds = 180;
        } else {
            dialogLayout.findViewById(R.id.textView_sushi_ok).setVisibility(View.GONE);
            timeoutSeconds = timeout;
        }

        dialog = listener.create();

        ((TextView) dialogLayout.findViewById(R.id.textView_sushi_msg)).setText(message);

        dialog.show();
        lastMessage = message;

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
            // Full screen for SUSHI2 or timeout 999; otherwise a fixed 1054 x 630 dp box converted
            // to pixels by AppConfig.dpToPx.
            if (AppConfig.appType.equals("SUSHI2") || timeout == 999) {
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                attributes.width = AppConfig.dpToPx(1054);
                attributes.height = AppConfig.dpToPx(630);
            }

            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setAttributes(attributes);
        }
    }

    /**
     * Plain titled AlertDialog; branches are tried in order isTable, timeout 0, timeout of at
     * least 60, else. Example: isTable false with timeout 30 gives a dialog with no button that
     * the builder leaves cancelable.
     */
    public void showMessageDialog(String message, int timeout, boolean isTable) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder listener = new AlertDialog.Builder((Activity) activityRef.get()).setMessage(message).setTitle("提示");
        lastMessage = message;
        // isTable wins over the timeout checks, so a timeout of 0 here stays 0 instead of 180, and
        // lastMessage gets the closed-table line appended.
        if (isTable) {
            listener.setPositiveButton("确定", new ExitDialogListener(this, 0))
                    .setCancelable(false);
            timeoutSeconds = timeout;
            lastMessage = lastMessage + "\n" + "已关台";
        } else if (timeout == 0) {
            listener.setPositiveButton("确定", new ExitDialogListener((Activity) activityRef.get(), 1)).setCancelable(false);
            timeoutSeconds = 180;
        } else if (timeout >= 60) {
            // isTable is always false on this branch.
            listener.setPositiveButton("确定", new DismissClickListener(this, isTable)).setCancelable(false);
            timeoutSeconds = timeout;
        } else {
            timeoutSeconds = timeout;
        }

        dialog = listener.create();
        dialog.show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        io.sentry.android.core.performance.b_2.c();
        super.onCreate();
        instance = this;

        // Example: for this package, images go to "/data/data/com.jaltavio.emenupad/images/";
        // dataPath must be set before the crash handler below uses it.
        String filesDir = (Environment.getDataDirectory() + "/data/" + this.getPackageName());
        AppConfig.imagePath = filesDir + "/images/";
        AppConfig.databasePath = filesDir + "/databases/";
        AppConfig.dataPath = filesDir + "/data/";
        AppConfig.skinPath = filesDir + "/store/skins/";

        AppConfig.displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(AppConfig.displayMetrics);
        AppConfig.displayMetrics.toString();

        int language = 0;

        // Code 1 and 2 pick the locales below, any other value (0 when unset) simplified Chinese;
        // charsetName is Big5 only for 1, GBK otherwise.
        SharedPreferences prefs = getSharedPreferences("yunPOS", MODE_PRIVATE);
        language = prefs.getInt("language", 0);

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // 应用用户选择语言
        switch (language) {
            case 1: // Traditional Chinese
                config.locale = Locale.TAIWAN;
                AppConfig.charsetName = "Big5";
                break;
            case 2: // English
                config.locale = Locale.ENGLISH;
                AppConfig.charsetName = "GBK";
                break;
            default:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                AppConfig.charsetName = "GBK";
                break;
        }
        // Applied before the data load and any screen, so later resource lookups use the chosen
        // locale.
        resources.updateConfiguration(config, dm);

        func.app = this;

        // The four-letter string "null", not a null reference.
        AppConfig.deviceNumber = "null";
        AppConfig.defaultColumns = 2;

        // Loaded before the menu check below, which reads this data.
        DataStore dataStore = DataStore.getInstance();
        dataStore.loadData();


        mediaPlayer = new MediaPlayer();
        CrashHandler crashHandler = CrashHandler.getInstance();
        getApplicationContext();
        crashHandler.init(AppConfig.dataPath);


        // With appType set to "V2023", the SUSHI_TAIRYO and SUSHI2 branches of the dialog methods
        // are not taken while it stays so.
        AppConfig.appType = "V2023";
        switch (AppConfig.appType) {
            case "V2023":
                AppConfig.currencyUnit = "元";
                AppConfig.itemCount = 4;
                break;
        }

        // Polling starts only when the menu has items: the interval fires at once and then every
        // second on the io scheduler, each tick is mapped through XmlRequestFunction there, and
        // results go to MessageSubscriber on the main thread.
        if (DataStore.getInstance().getMenu().getItems() != null) {
            io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new XmlRequestFunction(this)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MessageSubscriber(this));
        }

        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        io.sentry.android.core.performance.b_2.d(this);
    }


}
