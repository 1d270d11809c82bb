/*
 * Applies the saved skin as an activity theme, with the skin number and its preferences held in
 * static fields shared by every caller. setTheme only affects views inflated afterwards, so g has
 * to run before the activity sets its content. j passes an Rx error through the fatal check.
 */
package kotlin.collections;

import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;

import com.jaltavio.emenupad.R;

import io.reactivex.exceptions.Exceptions;

/**
 * The app's skin helper and an Rx error check, filed by the optimizer under this package name.
 * a is the skin state; b the "yunPOS" preferences the cover screen stores it in.
 */
public final class s_2 {
    public static int a;
    public static SharedPreferences b;

    /**
     * Applies the skin theme of the state saved in preferences: 1 the app's default theme, 2 blue,
     * 3 brown, 4 orange, 5 green text.
     */
    public static void g(Activity activity) {
        // The preferences are opened once and then cached, so every later call reads the same file
        // whatever activity is passed.
        if (b == null) {
            b = activity.getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
        }
        // The current value of a is the default, so with no saved skinState a stays as it is; if
        // that is 0, no case matches and the activity keeps its own theme.
        a = b.getInt("skinState", a);
        switch (a) {
            case 1:
                activity.setTheme(R.style.AppTheme);
                break;
            case 2:
                activity.setTheme(R.style.BlueStyle);
                break;
            case 3:
                activity.setTheme(R.style.BrownStyle);
                break;
            case 4:
                activity.setTheme(R.style.OrangeStyle);
                break;
            case 5:
                activity.setTheme(R.style.lvseStyle);
                break;
            default:
                break;
        }
    }

    /** Rethrows errors no one may catch (VM errors, thread death, linkage errors). */
    public static void j(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}
