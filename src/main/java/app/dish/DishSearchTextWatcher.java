/*
 * Reruns the set meal editor's food search whenever the search text changes and shows the matches
 * in its result list, with taps going to DishSearchItemListener kind 0.
 */
package app.dish;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import app.dish2.FoodRepository;

import com.jaltavio.emenulib.vo.FoodInfo;

public final class DishSearchTextWatcher implements TextWatcher {

    public final SetMealEditDialog owner;
    public final boolean multiSelect;

    public DishSearchTextWatcher(SetMealEditDialog taocanEditDialog, boolean multiSelect) {
        this.owner = taocanEditDialog;
        this.multiSelect = multiSelect;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The query is upper-cased before searching, and each label is a running number from 1,
        // the food name and its price.
        String query = editable.toString().toUpperCase();
        SetMealEditDialog dialog = owner;
        dialog.searchResults = ((FoodRepository) dialog.presenter).searchFoods(query);
        dialog.searchNames = new String[dialog.searchResults.size()];

        int k = 0;
        while (k < dialog.searchResults.size()) {
            String[] names = dialog.searchNames;
            names[k] = (k + 1) + "、" + ((FoodInfo) dialog.searchResults.get(k)).getName() + "   " + ((FoodInfo) dialog.searchResults.get(k)).getPrice();
            // The adapter and listener are reset on every pass, so the list ends up showing the
            // full label array; with no results an empty list is set below.
            dialog.searchList.setAdapter(new ArrayAdapter(dialog.context, android.R.layout.simple_list_item_1, dialog.searchNames));
            dialog.searchList.setOnItemClickListener(new DishSearchItemListener(0, this));
            k++;
        }
        if (dialog.searchResults.size() == 0)
            dialog.searchList.setAdapter(new ArrayAdapter(dialog.context, android.R.layout.simple_list_item_1, dialog.searchNames));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
