/*
 * Shows the selected card type's name as a long toast each time the card-type spinner selection
 * changes; clearing the selection does nothing.
 */
package app.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jaltavio.emenupad.custom.CreateMembershipDialog;

public final class CardTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CardTypeCallback owner;

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int index, long id) {
        CreateMembershipDialog dinnerActivity = this.owner.dialog;
        // The spinner's adapter was built over cardTypeNames, so the position indexes that array
        // directly.
        String s = dinnerActivity.cardTypeNames[index];
        Toast.makeText(dinnerActivity.context, s, Toast.LENGTH_LONG).show();
    }

    public CardTypeSpinnerListener(CardTypeCallback owner) {
        this.owner = owner;
    }
}
