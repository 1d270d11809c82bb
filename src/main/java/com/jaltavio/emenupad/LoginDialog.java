/*
 * Login dialog that fills its fields from the "yunPOS" preferences and hands the login and close
 * clicks to LoginClickListener. showIfAllowed skips the dialog for OrderedDishesActivity,
 * DaoruActivity and CoverActivity when DataStore already reports a login, confirming straight to
 * the listener. In the view, skipUsernameInput chooses between asking only for the current user's
 * password and restoring the saved username and, if remembered, password.
 */
package com.jaltavio.emenupad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dish.AppConfig;
import app.dish.InputCallback;
import app.dish2.DataStore;
import app.dialog.CheckedChangeListener;
import app.dialog.LoginClickListener;

public class LoginDialog extends DialogFragment {

    public EditText usernameField, passwordField;
    public CheckBox rememberCheckBox, autoLoginCheckBox;
    public SharedPreferences prefs;
    public Context context;
    /**
     * On the already-logged-in path it receives two empty strings.
     */
    public InputCallback listener;
    public boolean skipUsernameInput = false;
    public boolean forOrdering = false;
    // Opened for the settings: the maintenance login (empty user, fixed password) is allowed.
    public boolean forSettings = false;

    /**
     * Use instead of show(): for the three listed activities with an active login it confirms and
     * returns without showing; otherwise it shows under the tag "login_fragment". A null listener
     * makes the skip path silent.
     */
    public void showIfAllowed(FragmentActivity activity) {
        if ((activity instanceof OrderedDishesActivity )||(activity instanceof DaoruActivity )||(activity instanceof CoverActivity )
        ) {
            if (DataStore.getInstance().loggedIn) {
                if (listener != null) {
                    listener.onInputConfirmed("","");
                }
                return;
            }
        }

        super.show(activity.getSupportFragmentManager(), "login_fragment");
    }

    @Override
    public void onAttach( Context context) {
        // Kept for onCreateView, which reads preferences through it; onAttach runs before the view
        // is created.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, com.jaltavio.emenupad.R.style.dialog_theme);
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, null);

        rememberCheckBox = view.findViewById(R.id.isRememberPwd_ck);
        autoLoginCheckBox = view.findViewById(R.id.isLoginSelf_ck);
        usernameField = view.findViewById(R.id.login_username);
        passwordField = view.findViewById(R.id.login_password);


        prefs = context.getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
        // One editor is shared by both checkbox listeners, told apart by codes 0 and 1.
        SharedPreferences.Editor editor = prefs.edit();

        rememberCheckBox.setChecked(prefs.getBoolean("isRememberPwd", false));
        rememberCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(0, editor));
        autoLoginCheckBox.setChecked(prefs.getBoolean("isLoginSelf", false));
        autoLoginCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(1, editor));

        // SUSHI_TAIRYO hides the header, the separator and the remember row.
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            view.findViewById(R.id.textView).setVisibility(View.GONE);
            view.findViewById(R.id.imageView).setVisibility(View.GONE);
            view.findViewById(R.id.textView_spit).setVisibility(View.GONE);
            view.findViewById(R.id.layout_remember).setVisibility(View.GONE);
        }

        // Re-entry for the current user: the id is prefilled and hidden, so only the password is
        // asked.
        if (skipUsernameInput){
            usernameField.setText(DataStore.getInstance().getCurrentUser().id);
            usernameField.setVisibility(View.GONE);
            passwordField.requestFocus();
            view.findViewById(R.id.layout_remember).setVisibility(View.GONE);
            view.findViewById(R.id.textView).setVisibility(View.GONE);
            view.findViewById(R.id.imageView).setVisibility(View.GONE);
        } else {
            // The password is restored only when isRememberPwd is set.
            usernameField.setText(prefs.getString("username", ""));
            if (prefs.getBoolean("isRememberPwd", false)) {
                passwordField.setText(prefs.getString("userpwd", ""));
            }
            // Focus goes to the first empty field: a saved user with no remembered password
            // focuses the password; both filled requests no focus.
            if (usernameField.getText().toString().equals("")) {
                usernameField.requestFocus();
            } else if (passwordField.getText().toString().equals("")) {
                passwordField.requestFocus();
            }
        }

        // Code 0 is the login button, code 1 the close icon.
        view.findViewById(R.id.login).setOnClickListener(new LoginClickListener(this,0));
        view.findViewById(R.id.imageView_close).setOnClickListener(new LoginClickListener(this,1));

        return view;
    }

}
