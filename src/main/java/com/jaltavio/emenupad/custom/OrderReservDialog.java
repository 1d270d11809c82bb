/*
 * Shows a reservation form as a full-screen dialog with date, time, memo and a lunch or dinner
 * choice. onCreateView builds the form and fills the date field with today's date. It makes the
 * date and time fields respond to taps rather than to the keyboard, and hands every tap to a
 * listener that gets this dialog and an index. If reservation is set before the view is created,
 * its time string and memo prefill the form. onStart then switches the window to immersive
 * full-screen mode.
 */
package com.jaltavio.emenupad.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import app.handler.ReservCallback;
import app.dialog.CheckedChangeListener;
import app.dish2.DataStore;
import app.handlers.ReservDialogClickListener;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.ReservInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Fields are public because the click and check listeners hold this dialog and read or write the
 * form through them.
 */
public class OrderReservDialog extends DialogFragment {

    public  Context context;
    public EditText timeEdit;
    public EditText dateEdit;
    public EditText memoEdit;
    public RadioButton lunchRadio;
    public RadioButton dinnerRadio;
    public ReservCallback reservService;
    public ReservCallback dismissCallback;
    public Calendar calendar;
    public ReservInfo reservation;

    public OrderReservDialog() {
        DataStore.getInstance().getCache();
    }

    @Override
    public final void onAttach(Context context) {
        // The context is stored before super.onAttach, so the field is already set once the
        // fragment counts as attached.
        this.context = context;
        super.onAttach(context);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the no-title style and
        // the theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_theme);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getTag();
        View view = inflater.inflate(R.layout.order_reserv, null);
        memoEdit=view.findViewById(R.id.ty_create_reserv_memoEt);
        dateEdit=view.findViewById(R.id.ty_create_reserv_dateEt);
        timeEdit=view.findViewById(R.id.ty_create_reserv_timeEt);
        lunchRadio=view.findViewById(R.id.radio_lunch);
        dinnerRadio=view.findViewById(R.id.radio_dinner);
        long mill=System.currentTimeMillis();
        Date date = new Date(mill);
        // Today's date in yyyy-MM-dd form, the same shape as the first ten characters of
        // reservation.time used below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateEdit.setText(sdf.format(date));
        calendar=Calendar.getInstance();
        // With touch focus turned off, a tap reaches the click listener instead of opening the
        // keyboard, and the same holds for the time field.
        dateEdit.setFocusableInTouchMode(false);
        dateEdit.setOnClickListener(new ReservDialogClickListener(this,0));
        timeEdit.setFocusableInTouchMode(false);
        timeEdit.setOnClickListener(new ReservDialogClickListener(this,1));
        Button saveButton=(Button)view.findViewById(R.id.ty_create_reserv_okBt);
        saveButton.setOnClickListener(new ReservDialogClickListener(this,2));
        Button returnButton=(Button)view.findViewById(R.id.ty_create_reserv_return);
        returnButton.setOnClickListener(new ReservDialogClickListener(this,3));
        lunchRadio.setOnCheckedChangeListener(new CheckedChangeListener(2,this));

        // reservation has to be assigned before the view is created. Without it the form keeps
        // today's date, and neither meal button is checked here.
        if(reservation!=null){
            // an hour after 16 counts as dinner
            if(reservation.time.substring(11,13).compareTo("16")>0){
                dinnerRadio.setChecked(true);
            }else{
                lunchRadio.setChecked(true);
            }
            // From index 11 on, the string is the time part, and its first ten characters are the
            // date.
            timeEdit.setText(reservation.time.substring(11));
            dateEdit.setText(reservation.time.substring(0,10));
            memoEdit.setText(reservation.memo);

        }

        return view;
    }
    @Override
    public final void onStart() {
        // The window is unfocusable while super.onStart shows it, so showing the dialog does not
        // take focus before the immersive flags are applied.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();

        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN;


        Window window=getDialog().getWindow();
        // A transparent background, so only what the layout draws itself is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setSystemUiVisibility(flags);

        // Focus is allowed again so that the memo field can take keyboard input.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
