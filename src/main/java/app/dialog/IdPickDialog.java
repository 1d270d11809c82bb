/*
 * Full-screen dialog that collects a name and an id, either typed into two text fields or filled
 * in from a numeric code entered on a hardware keypad. Digit key-ups build up a code in a buffer.
 * Enter looks that code up in two maps held by the shared card data and fills whichever field has
 * a match. The OK button hands both fields' text to the callback before closing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaltavio.emenupad.R;

import java.util.HashMap;

import app.sync.ConfirmListener;
import app.dish2.DataStore;
import app.handler.ReservCallback;

public final class IdPickDialog extends Dialog {

    public final ReservCallback listener;
    public EditText nameInput;
    public EditText idInput;
    /**
     * Holds the digits typed on the keypad since the last lookup; applyInputCode clears it after
     * every non-empty lookup.
     */
    public String inputBuffer = "";
    public String nameValue = "";
    public String idValue = "";


    public IdPickDialog(Context context,ReservCallback listener) {
        super(context, R.style.dialog_fullscreen);
        this.listener = listener;
    }

    // Looks up the code typed on the hardware keypad and fills in the matching name and id.
    public final boolean applyInputCode() {
        // With nothing typed, Enter changes nothing; onKeyUp ignores the returned flag.
        if (inputBuffer.equals("")) {
            return false;
        }

        ConfirmListener cardData = DataStore.getInstance().getCardData();
        // The card data's extra field is read as a map from code to name, and below, its owner
        // field as a map from code to id; the two lookups are independent.
        HashMap namesByCode = (HashMap) cardData.extra;
        String matchedName;
        if (namesByCode.containsKey(inputBuffer)) {
            matchedName = (String) namesByCode.get(inputBuffer);
        } else {
            matchedName = "";
        }

        // A missing key and a key mapped to an empty string both leave the field as it was. For
        // example, if code "12" is present only in the name map, Enter fills the name and keeps
        // the current id.
        if (!matchedName.equals("")) {
            nameInput.setText(matchedName);
            nameValue = matchedName;
        }

        ConfirmListener cardData1 = DataStore.getInstance().getCardData();
        HashMap idsByCode = (HashMap) cardData1.owner;
        String matchedId;
        if (idsByCode.containsKey(inputBuffer)) {
            matchedId = (String) idsByCode.get(inputBuffer);
        } else {
            matchedId = "";
        }

        if (!matchedId.equals("")) {
            idInput.setText(matchedId);
            idValue = matchedId;
        }

        // The buffer is cleared whether or not anything matched, so the next digits start a new
        // code instead of turning "12" into "123".
        inputBuffer = "";

        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_id_pick);

        nameInput = ((EditText) findViewById(R.id.editText1));
        idInput = ((EditText) findViewById(R.id.editText2));

        Button btn_cancel = findViewById(R.id.tx_dialog_bt_cancel);
        Button btn_ok = findViewById(R.id.tx_dialog_bt_ok);



        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes whatever the two fields hold, whether typed or filled by lookup; with no
                // listener the dialog still closes.
                if(null!=listener){
                    listener.onInputConfirmed(nameInput.getText().toString(),idInput.getText().toString());
                }
                dismiss();
            }
        });




        nameInput.setFocusableInTouchMode(true);
        nameInput.setFocusable(true);
        nameInput.requestFocus();
        nameInput.setEnabled(true);
        idInput.setFocusableInTouchMode(true);
        idInput.setFocusable(true);
        // Both fields request focus in turn, so the id field, asked last, ends up focused.
        idInput.requestFocus();
        idInput.setEnabled(true);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each digit key-up appends its digit and consumes the event, Enter runs the lookup, and
        // every other key falls back to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                inputBuffer += "0";
                return true;
            case KeyEvent.KEYCODE_1:
                inputBuffer += "1";
                return true;
            case KeyEvent.KEYCODE_2:
                inputBuffer += "2";
                return true;
            case KeyEvent.KEYCODE_3:
                inputBuffer += "3";
                return true;
            case KeyEvent.KEYCODE_4:
                inputBuffer += "4";
                return true;
            case KeyEvent.KEYCODE_5:
                inputBuffer += "5";
                return true;
            case KeyEvent.KEYCODE_6:
                inputBuffer += "6";
                return true;
            case KeyEvent.KEYCODE_7:
                inputBuffer += "7";
                return true;
            case KeyEvent.KEYCODE_8:
                inputBuffer += "8";
                return true;
            case KeyEvent.KEYCODE_9:
                inputBuffer += "9";
                return true;
            case KeyEvent.KEYCODE_ENTER:
                applyInputCode();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
}
