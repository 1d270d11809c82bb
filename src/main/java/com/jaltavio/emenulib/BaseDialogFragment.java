/*
 * Base dialog fragment that keeps the attaching Context, applies dialog_theme, and on start gives
 * the window a transparent background and system UI visibility flags.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import app.dish.InputCallback;

public class BaseDialogFragment extends DialogFragment {

    public Context context;
    public InputCallback dialog;
    public String tag = "";

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(0x1, R.style.dialog_theme);
    }

    @Override
    public final void onStart() {
        Window window = this.getDialog().getWindow();
        // The flag is set before super.onStart() shows the dialog and cleared after the other
        // window changes, so it is in force only while the dialog is being shown.
        window.setFlags(8, 8);
        super.onStart();
        window = this.getDialog().getWindow();
        // ColorDrawable(0) is fully transparent.
        window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        window.getDecorView().setSystemUiVisibility(5894);
        this.getDialog().getWindow().clearFlags(8);
    }

}
