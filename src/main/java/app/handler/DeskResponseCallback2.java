/*
 * Turns the outcome of a desk request into a toast. Success always shows a fixed short message,
 * whatever data arrives. An error shows its own text, or a fixed fallback when the text is null or
 * empty, and stays on screen longer.
 */
package app.handler;

import android.content.Context;
import android.widget.Toast;

import app.callback.Callback2;

/**
 * Reports the server's answer to a desk request on screen; kind 3 is the print request sent by
 * DishOrderHelper.printReceipt (an empty error text means the server did not confirm).
 */
public final class DeskResponseCallback2 implements Callback2 {
    public final Context context;
    public final int kind;

    public DeskResponseCallback2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object data) {
        Toast.makeText(context, "打印已发送", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Object error) {
        // The error must be a String or null; any other type fails the cast.
        String message = (String) error;
        Toast.makeText(context, message == null || message.equals("") ? "打印失败" : message, Toast.LENGTH_LONG).show();
    }
}
