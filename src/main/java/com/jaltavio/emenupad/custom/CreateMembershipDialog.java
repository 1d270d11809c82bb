/*
 * Dialog for creating a membership. Building the view binds the name, phone, birthday and gender
 * inputs and attaches the gender, date, submit and return listeners. It also starts an
 * asynchronous request for the card types.
 */
package com.jaltavio.emenupad.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.handlers.CardTypeCallback;
import app.handlers.DatePickerClickListener;
import app.handlers.MembershipSubmitListener;
import app.handlers.MembershipTypeListener;
import app.reflect.MultiPurposeHandler;
import com.jaltavio.emenulib.BaseDialogFragment;
import com.jaltavio.emenupad.R;
import com.jaltavio.rest.kingdee.K3CloudRestClient;

import java.util.Calendar;

import okhttp3.RequestBody;

public class CreateMembershipDialog extends BaseDialogFragment {
    /**
     * The client is obtained when the dialog object is constructed and is reused for the card type
     * request.
     */
    public final K3CloudRestClient.CloudInterface cloudClient = K3CloudRestClient.getClient();
    public MultiPurposeHandler pickerHelper;
    public String[] cardTypeNames;
    public EditText usernameEdit;
    public EditText telNoEdit;
    public EditText birthdayEdit;
    public Calendar calendar;
    public RadioGroup genderGroup;
    public RadioButton defaultRadio;
    public Spinner cardTypeSpinner;
    public ArrayAdapter cardTypeAdapter;
    /**
     * Gender code used when none has been picked; it starts as "0".
     */
    public String defaultGender;

    public CreateMembershipDialog() {
        this.cardTypeNames = null;
        this.defaultGender = "0";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getTag();
        View view = inflater.inflate(R.layout.tairyo_create_membership, (ViewGroup)null);
        this.usernameEdit = (EditText)view.findViewById(R.id.ty_create_mb_username);
        this.telNoEdit = (EditText)view.findViewById(R.id.ty_create_mb_telNo);
        EditText memoEdit = (EditText)view.findViewById(R.id.ty_create_mb_memoEt);
        this.birthdayEdit = (EditText)view.findViewById(R.id.ty_create_mb_birthdayEt);
        this.genderGroup = (RadioGroup)view.findViewById(R.id.ty_create_mb_rg);
        this.defaultRadio = (RadioButton)view.findViewById(R.id.rb1);
        // The listener is handed this dialog so that a change of gender choice can update its
        // fields.
        this.genderGroup.setOnCheckedChangeListener(new MembershipTypeListener(this));
        this.calendar = Calendar.getInstance();
        // Touch focus is off, so a tap on the birthday field reaches the click listener instead of
        // opening the keyboard.
        this.birthdayEdit.setFocusableInTouchMode(false);
        // The same listener class serves the birthday field with action 0 and the return button
        // with action 1.
        this.birthdayEdit.setOnClickListener(new DatePickerClickListener(this, 0));
        ((Button)view.findViewById(R.id.ty_create_mb_okBt)).setOnClickListener(new MembershipSubmitListener(this));
        ((Button)view.findViewById(R.id.ty_create_mb_return)).setOnClickListener(new DatePickerClickListener(this, 1));
        this.cardTypeSpinner = (Spinner)view.findViewById(R.id.ty_create_mb_klx_sp);
        // The body names the remote path for card types; the request is queued off the main
        // thread.
        RequestBody body = K3CloudRestClient.bodyGetdata("common/getcardtype");
        // The method returns before the reply arrives, so the spinner holds no card types until
        // CardTypeCallback runs.
        this.cloudClient.getdata_cardtype(body).enqueue(new CardTypeCallback(this));
        return view;
    }
}
