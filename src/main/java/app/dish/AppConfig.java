/*
 * Holds app-wide settings and runtime state as public static fields that any class may read or
 * overwrite, plus small screen helpers. dpToPx and isWideScreen read the shared displayMetrics, so
 * it must be assigned before either runs. ScreenSizeListener later enlarges its width and height,
 * which can change what isWideScreen returns. measureContentBottom caches its result in
 * contentBottom and stops measuring once that value is positive.
 */
package app.dish;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * 应用配置类，存放全局状态和配置项
 */
public abstract class AppConfig {
    /**
     * Shared display metrics; null until assigned, and every helper below dereferences it.
     */
    public static DisplayMetrics displayMetrics;

    /**
     * 内容区域下边界，由 measureContentBottom 计算
     */
    public static int contentBottom;

    public static String appType = "";
    public static String prefixB = "";
    public static String textC = "";
    public static String textD = "";
    public static String textE = "";
    public static String defaultCode = "000";
    public static String defaultCount = "1";
    public static String textH = "";
    public static String textI = "";
    public static String textJ = "";
    public static String textK = "";
    public static String textL = "";
    public static String textM = "";
    public static String textN = "";
    public static String textO = "";
    public static boolean preOrderMode = false;
    public static String payLog = "";

    public static String currencyUnit = "";

    public static boolean sendClose;
    public static int defaultColumns = 3;
    public static float scaleMid = 1.5F;
    public static float scaleLarge = 2.0F;
    public static Integer countL = 0;
    public static int widthM = 120;
    public static String textN2 = "";
    public static boolean flagO;
    public static boolean flagP = false;
    public static boolean showOrgPrice;
    public static boolean autoRefreshSellout;
    public static int counterS = 0;
    /**
     * The literal text "null", not a null reference.
     */
    public static String deviceNumber = "null";
    public static boolean flagS;
    public static boolean flagT;
    public static boolean flagW;
    public static boolean hideTotalPrice;
    public static boolean flagJ;
    public static float menuPrice;
    public static String menuId = "";
    public static boolean flagK;
    public static String menuCode = "";
    public static String versionType = "";
    public static String registerFlag = "0";
    public static String yaZuoAccount = "";
    public static String yaZuoPassword = "";
    public static int itemCount;
    public static int payTimeout;
    public static boolean userLoggedIn, hasDefaultDesk, reserved, portrait, selectDesk, hideDetailRequire;
    public static boolean directDeskChange, requireOpenedDesk, extendedMode, viewOnly, offlineMode;
    public static boolean skipOpenDeskDialog, skipAutoOpen, nameRequired, idRequired, askIdOnSend, alwaysAskId;
    public static boolean finishAfterOrder;

    public static String imagePath;
    public static String dataPath;
    public static String skinPath;
    public static String databasePath;

    public static String emptyOrderMessage = "请先下单！";
    public static String charsetName = "GBK";

    /**
     * dp转换为px
     *
     * @param dpValue
     *            dp单位数值
     * @return 转化后的px
     */
    public static int dpToPx(int dpValue) {
        // The cast truncates toward zero: 15 dp at density 1.5 gives 22.5, returned as 22.
        return (int) (dpValue * displayMetrics.density);
    }

    // 仅在尚未计算时测量
    public static void measureContentBottom(Activity activity) {
        // A value of 0 or less counts as not yet measured. If the child hasn't been laid out yet
        // its bottom is 0, the result stays at or below 0, and a later call measures again.
        if (contentBottom <= 0) {
            ViewGroup window = ((ViewGroup) activity.getWindow().getDecorView());
            ViewGroup view = (ViewGroup) window.getChildAt(0);
            // Bottom edge of the decor view's first child less its bottom padding, e.g. bottom
            // 1200 with padding 48 gives 1152.
            contentBottom = view.getBottom() - view.getPaddingBottom();
            view.getBottom();
        }
    }

    // 宽高比不小于 1.5 时视为宽屏
    public static boolean isWideScreen() {
        // The float cast avoids integer division: 1920x1080 gives 1.78 and counts as wide, where
        // 1920/1080 in ints would be 1; 1280x1024 gives 1.25 and does not.
        return displayMetrics.widthPixels / (float) displayMetrics.heightPixels >= 1.5f;
    }
}
