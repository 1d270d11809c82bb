/*
 * Dialog for entering or editing a table reservation. Desk and waiter choices are loaded from the
 * data store when the dialog object is built. The view wires numbered click and check listeners
 * that drive date, time, waiter and desk picking and the confirm and return buttons. When a
 * reservation is set on the dialog before its view is created, every field is filled from it. The
 * window's system bars are hidden each time the dialog starts.
 */
package com.jaltavio.emenupad.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import app.callback.Callback2;
import app.dish2.DataStore;
import app.dish2.MenuCache;
import app.handlers.CreateReservCheckedChangeListener;
import app.handlers.CreateReservClickListener;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.ReservInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CreateReservDialog extends DialogFragment {
    public Context context;
    public Calendar calendar;
    /**
     * This desk cache from the data store supplies the sorted desk list and also finds the
     * reservation's desk by number.
     */
    public final MenuCache deskCache = DataStore.getInstance().getCache();
    public Button deskButton;
    public Button userButton;
    public final ArrayList deskList;
    /**
     * The waiter candidates come from the card data when the dialog is constructed.
     */
    public final ArrayList userList;
    public DeskInfo selectedDesk;
    public ReservPerson selectedUser;
    public RadioButton lunchRadio;
    public RadioButton dinnerRadio;
    public EditText dateEdit;
    public EditText timeEdit;
    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText personEdit;
    public EditText memoEdit;
    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    public CheckBox depositBox;
    public int guestCount;
    public Callback2 callback;
    /**
     * Seat label shown in brackets after the desk code; empty means no seat.
     */
    public String deskSuffix;
    /**
     * The reservation to edit must be assigned before the view is created, since the fields are
     * filled only in onCreateView.
     */
    public ReservInfo reservation;

    public CreateReservDialog() {
        this.deskList = this.deskCache.getSortedDesks();
        this.userList = DataStore.getInstance().getCardData().collectDishes();
        this.deskSuffix = "";
    }

    @Override
    public final void onAttach(Context context) {
        // The context is stored before the base attach runs.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(1, com.jaltavio.emenupad.R.style.dialog_theme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getTag();
        View view = inflater.inflate(R.layout.tairyo_new_reserv, (ViewGroup)null);
        this.nameEdit = (EditText)view.findViewById(R.id.ty_create_mb_username);
        this.phoneEdit = (EditText)view.findViewById(R.id.ty_create_reserv_telNo);
        this.memoEdit = (EditText)view.findViewById(R.id.ty_create_reserv_memoEt);
        this.dateEdit = (EditText)view.findViewById(R.id.ty_create_reserv_dateEt);
        this.timeEdit = (EditText)view.findViewById(R.id.ty_create_reserv_timeEt);
        this.personEdit = (EditText)view.findViewById(R.id.ty_create_reserv_personEt);
        this.depositBox = (CheckBox)view.findViewById(R.id.checkBox_deposit);
        this.maleRadio = (RadioButton)view.findViewById(R.id.radio_male);
        this.femaleRadio = (RadioButton)view.findViewById(R.id.radio_female);
        this.lunchRadio = (RadioButton)view.findViewById(R.id.radio_lunch);
        this.dinnerRadio = (RadioButton)view.findViewById(R.id.radio_dinner);
        this.calendar = Calendar.getInstance();
        this.dateEdit.setFocusableInTouchMode(false);
        // Date and time fields take no touch focus, so a tap reaches the click listener. The
        // listener's number, 0 to 5 here, selects which action it runs.
        this.dateEdit.setOnClickListener(new CreateReservClickListener(this, 0));
        this.timeEdit.setFocusableInTouchMode(false);
        this.timeEdit.setOnClickListener(new CreateReservClickListener(this, 1));
        ((Button)view.findViewById(R.id.ty_create_reserv_okBt)).setOnClickListener(new CreateReservClickListener(this, 2));
        ((Button)view.findViewById(R.id.ty_create_reserv_return)).setOnClickListener(new CreateReservClickListener(this, 3));
        this.userButton = (Button)view.findViewById(R.id.ty_create_reserv_userBtn);
        this.userButton.setOnClickListener(new CreateReservClickListener(this, 4));
        this.deskButton = (Button)view.findViewById(R.id.ty_create_reserv_deskBtn);
        this.deskButton.setOnClickListener(new CreateReservClickListener(this, 5));
        // Checked-change listeners go on the lunch and male radios only, told apart by the numbers
        // 0 and 1.
        this.lunchRadio.setOnCheckedChangeListener(new CreateReservCheckedChangeListener(this, 0));
        this.maleRadio.setOnCheckedChangeListener(new CreateReservCheckedChangeListener(this, 1));
        ReservInfo reservation = this.reservation;
        // With no reservation set, the form keeps the layout's empty defaults.
        if(reservation != null) {
            // 16点以后算晚餐
            if (reservation.time.substring(11, 13).compareTo("16") > 0) {
                this.dinnerRadio.setChecked(true);
            } else {
                this.lunchRadio.setChecked(true);
            }

            // The first ten characters are the date part and everything from index 11 is the time
            // part.
            this.timeEdit.setText(this.reservation.time.substring(11));
            this.dateEdit.setText(this.reservation.time.substring(0, 10));
            this.nameEdit.setText(this.reservation.customerName);
            this.phoneEdit.setText(this.reservation.phone);
            this.personEdit.setText(this.reservation.personCount);
            this.memoEdit.setText(this.reservation.memo);
            // Type 1 checks the male radio; any other value checks the female one.
            if(this.reservation.type == 1) {
                this.maleRadio.setChecked(true);
            } else {
                this.femaleRadio.setChecked(true);
            }

            this.depositBox.setChecked(this.reservation.deposit);
            // The waiter is looked up by id; if none is found, the user button keeps its layout
            // text.
            ReservPerson person = DataStore.getInstance().getCardData().findWaiter(this.reservation.waiterId);
            this.selectedUser = person;
            if(this.selectedUser != null) {
                this.userButton.setText(this.selectedUser.name);
            }

            this.deskSuffix = this.reservation.seatId;
            String deskNo = this.reservation.deskNo;
            // The desk is looked up by number in the cache; with no match, selectedDesk stays null
            // and the desk button is not changed.
            DeskInfo desk = this.deskCache.findDesk(deskNo);
            this.selectedDesk = desk;
            if(this.selectedDesk != null) {
                this.deskButton.setText(this.selectedDesk.code);
                // Example: desk code A1 with seat 2 shows as "A1(2)"; with an empty seat, only
                // "A1".
                if(!this.deskSuffix.equals("")) {
                    this.deskButton.setText(this.selectedDesk.code + "(" + this.deskSuffix + ")");
                }
            }
        }

        return view;
    }

    @Override
    public final void onStart() {
        // Window flag 8 is set before super.onStart shows the dialog and cleared after the system
        // UI flags are applied, so it is on only during that step.
        this.getDialog().getWindow().setFlags(8, 8);
        super.onStart();
        Window window = this.getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 隐藏状态栏和导航栏（沉浸式）
        window.getDecorView().setSystemUiVisibility(5894);
        this.getDialog().getWindow().clearFlags(8);
    }
}
