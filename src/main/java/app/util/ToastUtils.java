/*
 * Every factory goes through makeText with the short duration. The coloured variants pass a parsed
 * colour to tinted, which recolours the toast's background drawable when there is one and
 * otherwise returns the toast unchanged. Nothing is shown here.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

/**
 * Builds short toasts, plain or tinted by kind (error, warning, success, info); the caller shows
 * them.
 */
public final class ToastUtils {

    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence text) {
        // Color.parseColor turns the #RRGGBB text into an opaque ARGB int.
        return tinted(context, text, Color.parseColor("#D50000"));
    }

    public static Toast warning(Context context, CharSequence text) {
        return tinted(context, text, Color.parseColor("#FFA900"));
    }

    public static Toast success(Context context, CharSequence text) {
        return tinted(context, text, Color.parseColor("#388E3C"));
    }

    public static Toast info(Context context, CharSequence text) {
        return tinted(context, text, Color.parseColor("#3F51B5"));
    }

    private static Toast tinted(Context context, CharSequence text, int color) {
        Toast toast = makeText(context, text);
        // Text toasts of newer systems have no view to tint; they stay plain.
        View view = toast.getView();
        if (view != null && view.getBackground() != null) {
            // SRC_IN keeps the background's shape and transparency but paints every visible pixel
            // in the tint colour.
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return toast;
    }
}
