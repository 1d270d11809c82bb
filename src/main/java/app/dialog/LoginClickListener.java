/*
 * Handles the login dialog's buttons: kind 0 confirms and any other kind closes the dialog. Both
 * first toggle the soft keyboard. Confirm also resets DataStore.initialized to false before
 * choosing between local acceptance, refocusing the username field, or a server login.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.callback.BstClient;
import app.dish.InputCallback;
import app.dish2.DataStore;
import com.jaltavio.emenupad.LoginDialog;

public final class LoginClickListener implements View.OnClickListener {

	public final int kind;
	public final LoginDialog dialog;

	public LoginClickListener(LoginDialog dialog, int kind) {
		this.kind = kind;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		switch(kind) {
			case 0:
				InputMethodManager manager = (InputMethodManager)dialog.context.getSystemService(
					   "input_method");
				if(manager != null) {
					manager.toggleSoftInput(1, 0);
				}
				
				DataStore.getInstance().initialized = false;
				
				// In settings mode, an empty username together with the password literal is
				// accepted locally. This sets initialized, dismisses the dialog and reports two
				// empty strings to the listener, with no server call.
				if(dialog.forSettings && dialog.usernameField.getText().toString().equals(
					   "") && dialog.passwordField.getText().toString().equals("1188")) {
					DataStore.getInstance().initialized = true;
					dialog.dismiss();
					InputCallback listener = dialog.listener;
					if(listener != null) {
						listener.onInputConfirmed("", "");
					}
				} else if(dialog.usernameField.getText().toString().equals("") && !dialog.skipUsernameInput) {
					dialog.usernameField.requestFocus();
				} else {
					// The dialog's context must be an Activity. The dialog stays open, and the
					// login outcome is delivered to a ResultCallback tagged 4.
					Activity activity = (Activity)dialog.context;
					BstClient client = new BstClient(activity);
					client.login(dialog.usernameField.getText().toString(), dialog.passwordField.getText().toString(), new ResultCallback(4, this));
				}
				return;
				
			default:
				
				InputMethodManager manager1 = (InputMethodManager)dialog.context.getSystemService("input_method");
				
				if(manager1 != null) {
					manager1.toggleSoftInput(1, 0);
				}
				
				dialog.dismiss();
				return;
		}
	}
}
