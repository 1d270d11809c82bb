/*
 * Static utilities that share one Context and the installed version. init stores the context, and
 * refresh fills versionName and versionCode from the package manager. Until then checkUpdate
 * compares against 0 and shows an empty version. The toast helpers build and show at once; the
 * coloured ones go through ToastUtils. report sends a captured Sentry message with an extra.
 * logEvent only adds a breadcrumb, which travels with later events.
 */
package app.util;

import android.util.Log;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jaltavio.emenupad.CoverActivity;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dish.AppConfig;
import io.sentry.Breadcrumb;
import io.sentry.Sentry;

/**
 * App-wide helpers: toasts, the app's version, the start-up report and event log (to Sentry), the
 * update check against the package the menu server delivered, and small file and keyboard helpers.
 */
public final class ToastUtil {
    /**
     * Set only by init; refresh needs it to reach the package manager.
     */
    public static Context context;
    public static String versionName = "";
    public static int versionCode;
    // Identifies this launch in the start-up report.
    public static long reportKey = System.currentTimeMillis();

    /** Keeps the context for later calls and reads the version of the installed package. */
    public static void init(Context ctx) {
        context = ctx;
        refresh();
    }

    /**
     * May be called again after init to re-read the version values.
     */
    public static void refresh() {
        // Without a context the versions keep their defaults, "" and 0.
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            // A lookup failure is only logged, and the previous version values stay.
            Log.e("ToastUtil", e.toString());
        }
    }

    public static void showToast(Context ctx, String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    public static void showInfo(Context ctx, String text) {
        ToastUtils.info(ctx, text).show();
    }

    public static void showError(Context ctx, String text) {
        ToastUtils.error(ctx, text).show();
    }

    public static void showWarning(Context ctx, String text) {
        ToastUtils.warning(ctx, text).show();
    }

    public static void report(String key, String text) {
        // The extra is keyed per report, so key "a" gives "report_a". It is set on the shared
        // scope before the capture, so it also attaches to later events.
        Sentry.setExtra("report_" + key, text);
        Sentry.captureMessage(text);
    }

    public static void logEvent(String code, String text) {
        Breadcrumb crumb = new Breadcrumb(text);
        // The code becomes the breadcrumb's category; nothing is sent until Sentry captures an
        // event.
        crumb.setCategory(code);
        Sentry.addBreadcrumb(crumb);
    }

    /**
     * Offers the package the menu server delivered (EmenuPad.apk in the skin folder) for install
     * when it is newer than the running one; quiet means no toast when there is nothing newer.
     */
    public static void checkUpdate(boolean quiet, Activity activity) {
        File apk = new File(AppConfig.skinPath + "EmenuPad.apk");
        // A missing file or an archive that cannot be parsed gives null, which takes the no-update
        // branch.
        PackageInfo info = apk.exists()
                ? activity.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0) : null;
        // Only a strictly higher versionCode starts the install. An equal one counts as up to
        // date, such as 12 against a running 12.
        if (info != null && info.versionCode > versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The install screen is asked to open the file URI as a package archive.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else if (!quiet) {
            showToast(activity, "已是最新版本 " + versionName);
        }
    }

    /** Closes the cover screen, and with it the app. */
    public static void finishCover(boolean restart, CoverActivity activity) {
        activity.finish();
    }

    /** The whole file as text, or "" when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            // A missing path or a directory returns "" without opening anything.
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length and filled by a single read, and only the
            // bytes that read returned are decoded. An empty file reads 0 bytes and gives "".
            byte[] buf = new byte[(int) file.length()];
            int n = in.read(buf);
            return n > 0 ? new String(buf, 0, n, "UTF-8") : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left alone.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getTimeText() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
