/*
 * Full-screen dialog that plays a media file named by videoName from the image path. videoName
 * must be set before the dialog is shown, because onCreateView reads it. A missing file shows a
 * toast and dismisses the dialog at once; otherwise playback starts and a completion listener is
 * attached. onStart sizes the window to the cached display metrics and hides the navigation bar.
 */
package com.jaltavio.emenupad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bst.func;

import com.jaltavio.emenulib.CustomVideoView;

import app.dish.AppConfig;

import app.dialog.MediaCompletionListener;

import app.util.FullscreenListener;

public class VideoDialog extends DialogFragment {
    public Context context;
    public CustomVideoView videoView;
    public String videoName;

    @Override
    public void onAttach(Context context) {
        // Stored for the toast shown when the file is missing.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置Dialog全屏效果，需要在onCreate()方法调用
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ThemeActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String tag = getTag();
        View view = inflater.inflate(R.layout.fullscreen_video, null);
        videoView = (CustomVideoView) view.findViewById(R.id.videoview_fullscreen);

        String viodeFile = AppConfig.imagePath + videoName;

        if (func.fileExists(viodeFile)) {
            videoView.setVideoPath(viodeFile);
            videoView.start();
            videoView.requestFocus();

            videoView.setOnCompletionListener(
                    new MediaCompletionListener(1, this));

            videoView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.GONE);
            Toast.makeText(context, "媒体文件不存在: " + videoName, Toast.LENGTH_LONG).show();
            // The inflated view is still returned after dismissing.
            this.dismiss();
        }

        return view;
    }

    @Override
    public void onStart() {
        // The window is made not focusable before super.onStart shows it. Focus is restored only
        // after the navigation bar is hidden and the visibility listener is attached.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Writes the width and height straight into the window's attributes before the dialog is
        // shown.
        getDialog().getWindow().getAttributes().width = AppConfig.displayMetrics.widthPixels;
        getDialog().getWindow().getAttributes().height = AppConfig.displayMetrics.heightPixels;
        super.onStart();
        getResources().getDisplayMetrics().toString();
        final Window window = getDialog().getWindow();

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);// 隐藏虚拟按键
        // The listener receives later system UI visibility changes for this window.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new FullscreenListener(window));

        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Both show overloads only delegate to the superclass.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        String mTag = getTag();
        super.show(manager, tag);

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        String mTag = getTag();
        return super.show(transaction, tag);

    }
}
