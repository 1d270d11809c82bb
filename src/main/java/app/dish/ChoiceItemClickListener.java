/*
 * Writes the string the user picked from a choice list into an address field. Kind 0 writes into a
 * PlanModifyDialog's address edit. Any other kind looks up the edt_addr view on an
 * OrderedDishesActivity and writes there.
 */
package app.dish;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltavio.emenulib.PlanModifyDialog;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;

public final class ChoiceItemClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final String[] items;
    public ChoiceItemClickListener(Object dialog,String[] items,int kind) {
        this.kind=kind;
        this.target=dialog;
        this.items=items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            // i is the clicked row and indexes items directly, so items must be the same array the
            // list shows.
            case 0: ((PlanModifyDialog)target).addressEdit.setText(items[i]);
                break;
            default: ((EditText) ((OrderedDishesActivity)target).findViewById(R.id.edt_addr)).setText(items[i]);
                break;
        }
    }
}
