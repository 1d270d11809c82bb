/*
 * Shows a numeric keypad above a text field and a title, which the host activity sets through
 * initialText and titleText before the view is created. onCreateView copies those values into the
 * views, clears initialText and registers a NumberPadClickListener, each with its own code, on
 * every digit and on the three extra keys. Editing of the field happens in those listeners, using
 * the public button and field references.
 */
package com.jaltavio.emenupad.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltavio.emenupad.R;

import app.handlers.NumberPadClickListener;

public class NumberFragment extends Fragment {
    public Button digit0Button;
    public Button digit1Button;
    public Button digit2Button;
    public Button digit3Button;
    public Button digit4Button;
    public Button digit5Button;
    public Button digit6Button;
    public Button digit7Button;
    public Button digit8Button;
    public Button digit9Button;
    public Button clearButton;

    public EditText numberField;
    /**
     * This is a one-shot value: onCreateView shows it in numberField and then resets it to an
     * empty string.
     */
    public String initialText;
    public String titleText = "";

    @Override
    public final void onAttach(Context context) {
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        Activity activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.fragment_number_enter, container, false);

        digit0Button = (Button) rootView.findViewById(R.id.B0);
        digit1Button = (Button) rootView.findViewById(R.id.B1);
        digit2Button = (Button) rootView.findViewById(R.id.B2);
        digit3Button = (Button) rootView.findViewById(R.id.B3);
        digit4Button = (Button) rootView.findViewById(R.id.B4);
        digit5Button = (Button) rootView.findViewById(R.id.B5);
        digit6Button = (Button) rootView.findViewById(R.id.B6);
        digit7Button = (Button) rootView.findViewById(R.id.B7);
        digit8Button = (Button) rootView.findViewById(R.id.B8);
        digit9Button = (Button) rootView.findViewById(R.id.B9);

        clearButton = (Button) rootView.findViewById(R.id.B_bs);
        // The clear key's label is set in code, replacing whatever the layout gives the B_bs
        // button.
        clearButton.setText("清除");
        clearButton.setOnClickListener(new NumberPadClickListener(this, 4));

        rootView.findViewById(R.id.B_bs1).setOnClickListener(new NumberPadClickListener(this, 5));
        rootView.findViewById(R.id.B_dot).setOnClickListener(new NumberPadClickListener(this, 6));

        numberField = (EditText) rootView.findViewById(R.id.numField);
        numberField.setText(initialText);
        // Clearing it here means a later recreation of the view starts with an empty field instead
        // of showing the old text again.
        initialText = "";
        TextView textTitle = (TextView) rootView.findViewById(R.id.number_title);
        textTitle.setText(titleText);

        // The field does not take focus on touch, so no system keyboard opens and input comes only
        // from the pad keys.
        numberField.setFocusableInTouchMode(false);

        // Codes do not follow digit order: digits 0 to 5 use codes 7 to 12 and digits 6 to 9 use
        // codes 0 to 3. Changing a code here requires the matching change in
        // NumberPadClickListener.
        digit0Button.setOnClickListener(new NumberPadClickListener(this, 7));
        digit1Button.setOnClickListener(new NumberPadClickListener(this, 8));
        digit2Button.setOnClickListener(new NumberPadClickListener(this, 9));
        digit3Button.setOnClickListener(new NumberPadClickListener(this, 10));
        digit4Button.setOnClickListener(new NumberPadClickListener(this, 11));
        digit5Button.setOnClickListener(new NumberPadClickListener(this, 12));
        digit6Button.setOnClickListener(new NumberPadClickListener(this, 0));
        digit7Button.setOnClickListener(new NumberPadClickListener(this, 1));
        digit8Button.setOnClickListener(new NumberPadClickListener(this, 2));
        digit9Button.setOnClickListener(new NumberPadClickListener(this, 3));

        return rootView;
    }
}
