/*
 * Multi-select dialog that shows the strings in items as a grid of toggle buttons and writes the
 * chosen ones into an edit text. The caller fills items and selected, a parallel list of Booleans,
 * before the view is created. ItemCheckListener and the two SelectDialogButtonListeners handle
 * clicks, and updateText rebuilds the text from selected. ItemAdapter colours each button from the
 * same selected list, so the grid and the text always read one shared state.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.Callback2;
import app.dish.AppConfig;
import app.dish.ItemCheckListener;
import app.dish.SelectDialogButtonListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class BstSelectlDialog extends DialogFragment {
    /**
     * Parallel to selected: selected.get(i) tells whether items.get(i) is chosen.
     */
    public ArrayList items;
    public String initialText = "";
    public EditText idEditText;
    public int columns = 4;
    public Context context;
    public Button confirmButton;
    /**
     * When true, the edit text shows initialText exactly as given, instead of text rebuilt from
     * the selections.
     */
    public boolean preselected = false;
    public Callback2 listener;
    public ArrayList selected;

    public final void updateText() {
        String selectedItems = "";
        // Example: items [A, B, C] with selected [true, false, true] gives 'A,C,'. Each chosen
        // item keeps a trailing comma, and when nothing is selected the text is empty. selected
        // must not be longer than items.
        for (int i = 0; i < this.selected.size(); i++)
            if ((Boolean) this.selected.get(i))
                selectedItems = selectedItems + this.items.get(i) + ",";
        this.idEditText.setText(selectedItems);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("tag = " + this.getTag());
        View layout = null;
        // The YAZUO app type uses a different layout with six columns. The assignment changes the
        // field, so it stays in effect if the view is created again.
        if (AppConfig.appType.equals("YAZUO")) {
            layout = inflater.inflate(R.layout.dialog_select_2, null);
            columns = 6;
        } else
            layout = inflater.inflate(R.layout.dialog_select, null);

        this.confirmButton = (Button) layout.findViewById(R.id.chose_queding);
        this.confirmButton.setOnClickListener(new SelectDialogButtonListener(this, 0));

        ((Button) layout.findViewById(R.id.chose_close)).setOnClickListener(new SelectDialogButtonListener(this, 1));

        TextView dishName = (TextView) layout.findViewById(R.id.chose_dish_name);

        TextView dishPrice = (TextView) layout.findViewById(R.id.chose_dish_amt);

        this.idEditText = (EditText) layout.findViewById(R.id.chose_id_et);

        ((RecyclerView) layout.findViewById(R.id.recyclerView_cate)).setLayoutManager(new GridLayoutManager(this.context, 1, 0, false));

        RecyclerView itemsView = (RecyclerView) layout.findViewById(R.id.recyclerView_items);
        itemsView.setLayoutManager(new GridLayoutManager(this.context, columns, 1, false));
        ItemAdapter adapter = new ItemAdapter(R.layout.list_select_item, this.items);
        adapter.setOnItemChildClickListener(new ItemCheckListener(this, adapter));
        itemsView.setAdapter(adapter);
        // Without preselection, the edit text cannot take touch focus, so it only shows what is
        // selected in the grid.
        if (this.preselected) {
            this.idEditText.setText(this.initialText);
        } else {
            this.idEditText.setFocusableInTouchMode(false);
            this.idEditText.clearFocus();
            this.updateText();
        }
        this.confirmButton.setFocusable(true);
        return layout;
    }

    @Override
    public final void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(0x1, R.style.dialog_theme);
    }

    public class ItemAdapter extends BaseQuickAdapter<String, ButtonViewHolder> {
        public ItemAdapter(int itemViewId, ArrayList items) {
            super(itemViewId, items);
        }

        @Override
        public final void convert(ButtonViewHolder holder, String name) {
            boolean selected;

            holder.setText(R.id.buttonItem, name).addOnClickListener(R.id.buttonItem);
            BstSelectlDialog dialog = BstSelectlDialog.this;
            // Selection is looked up by the first index of the name, so duplicate names share the
            // first entry's state. A name that is not in items shows as unselected.
            int indexOfname = dialog.items.indexOf(name);
            if (indexOfname >= 0 && (Boolean) dialog.selected.get(indexOfname))
                selected = true;
            else
                selected = false;
            if (selected) {
                holder.setBackgroundTint(R.id.buttonItem, dialog.getResources().getColor(R.color.colorAccent));
                holder.setTextColor(R.id.buttonItem, dialog.getResources().getColor(R.color.light_gray));
            } else {
                holder.setBackgroundTint(R.id.buttonItem, dialog.getResources().getColor(R.color.light_gray));
                holder.setTextColor(R.id.buttonItem, dialog.getResources().getColor(R.color.text_color));
            }
        }
    }

}
