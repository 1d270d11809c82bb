/*
 * Rebuilds the result list on every edit and keeps the matching foods in a list beside it, so a
 * tapped row index maps straight back to its food. Adding goes through DishOrderHelper with a
 * FormActionListener, which redraws the page's badges once the add succeeds.
 */
package app.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodRepository;

import com.jaltavio.emenulib.vo.FoodInfo;

import java.util.ArrayList;

/**
 * The cover's dish search ("CaipSearch"): lists the foods matching the typed text; touching one
 * adds it to the current desk.
 */
public final class SearchTextWatcher implements TextWatcher, AdapterView.OnItemClickListener {
    public final FormManager owner;
    public final ListView listView;
    public final ArrayList<FoodInfo> foods = new ArrayList<>();

    public SearchTextWatcher(FormManager owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
        listView.setOnItemClickListener(this);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // foods is refilled in the same order as the rows built below, and the index used in
        // onItemClick relies on that order.
        foods.clear();
        // The typed text is upper-cased before the search.
        foods.addAll(((FoodRepository) DataStore.getInstance().getMenu()).searchFoods(editable.toString().toUpperCase()));
        ArrayList<String> names = new ArrayList<>();
        for (FoodInfo food : foods) {
            // Each row shows the name, then two spaces, then price slash unit.
            names.add(food.getName() + "  " + food.getPrice() + "/" + food.getUnit());
        }
        listView.setAdapter(new ArrayAdapter<>(owner.activity, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adds one of the tapped food; the results go to a kind 5 FormActionListener.
        DishOrderHelper.getInstance().addDish(owner.activity, foods.get(position), 1, true,
                new FormActionListener(owner, 5));
    }
}
