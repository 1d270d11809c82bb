/*
 * Builds a notice dialog: its image is wired to ButtonClickHandler with code 2 and the message
 * text is emptied. When no callback is set, a one-second RxJava timer delivers to TaskObserver
 * with code 0 for this dialog.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dish.ButtonClickHandler;
import app.dish.TaskObserver;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class NotifyDialog extends BaseDialogFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(0, null);


        // Both views are null-checked, so the layout may omit either.
        ImageView imgBtn = (ImageView) view.findViewById(R.id.imageView);
        if (imgBtn != null)
            imgBtn.setOnClickListener(new ButtonClickHandler(2, this));
        TextView tv = (TextView) view.findViewById(R.id.textViewMsg);
        if (tv != null)
            tv.setText(null);
        if (dialog == null)
            Observable.timer(1 * 1000, TimeUnit.MILLISECONDS).subscribe(new TaskObserver(0, this));
        return view;
    }

}
