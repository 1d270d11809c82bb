/*
 * Base activity that, after creation, makes sure the shared display metrics object exists and
 * attaches a ScreenSizeListener to the window's decor view. When the window gains focus, it hides
 * the system bars. The constructor creates a Handler and two helper objects and keeps them in
 * public final fields.
 */
package com.jaltavio.emenulib;

import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;

import app.dish.AppConfig;
import app.dish.ScreenSizeListener;

import com.bumptech.glide.j_2;

import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity {
    public final android.os.Handler handler;
    public final j_2 helper;
    public final d1.b_2 lock;
    public View decorView;

    public BaseActivity() {
        android.os.Handler handler = new android.os.Handler();
        this.handler = handler;
        j_2 helper = new j_2(1, this);
        this.helper = helper;
        d1.b_2 lock = new d1.b_2(1);
        this.lock = lock;
    }

    @Override
    public final void onPostCreate(android.os.Bundle bundle) {
        super.onPostCreate(bundle);
        // Created once for the whole app; activities created later reuse the same object.
        if (AppConfig.displayMetrics == null)
            AppConfig.displayMetrics = new android.util.DisplayMetrics();
        // The decor view is cached in this field, but onWindowFocusChanged fetches it from the
        // window again instead of reading the field.
        this.decorView = this.getWindow().getDecorView();
        this.decorView.addOnLayoutChangeListener(new ScreenSizeListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // The reflective query for the input method's visible height is parsed and then thrown
        // away. Any failure, such as the hidden method being absent, is swallowed so focus
        // handling goes on.
        try {
            android.view.inputmethod.InputMethodManager inputMethodManager = (android.view.inputmethod.InputMethodManager) this.getSystemService("input_method");
            Method m2 = inputMethodManager.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight", new Class[0]);
            m2.setAccessible(true);
            Integer.parseInt(m2.invoke(inputMethodManager, new Object[0]).toString());
        } catch (Throwable unused) {
        }
        // System UI is changed only when focus is gained; losing focus stops here.
        if (!z)
            return;
        View decorView = this.getWindow().getDecorView();
        if (android.os.Build.VERSION.SDK_INT >= 50) {
            decorView.getWindowInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        } else
            decorView.setSystemUiVisibility(4871);
        decorView.getHeight();
    }

}
