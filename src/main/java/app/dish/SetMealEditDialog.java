/*
 * Full-screen dialog for editing one set meal. It lists the meal's chosen items in one
 * three-column grid, and when the first item has alternatives it lists the dishes that can replace
 * it in a second grid. The constructors only store their inputs and take the menu provider from
 * DataStore. onCreate builds the views, loads items from the repository and decides which source
 * list is shown. Item taps and the custom, add and edit buttons go to separate listener objects
 * that receive this dialog and share its public fields, such as selectedItems, selectedIndex and
 * both adapters.
 */
package app.dish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.SetMealDialog$SelectAdapter;
import com.jaltavio.emenulib.SetMealDialog$YiXuanAdapter;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealItem;

import java.util.ArrayList;
import java.util.List;

// 套餐明细弹窗：展示当前已选套餐明细及可替换菜品，对应布局 taocan_item_dialog
public final class SetMealEditDialog extends Dialog implements
        View.OnClickListener {
    /**
     * True only through the four-argument constructor. When it is true, onCreate shows the dish's
     * getMpdifyUseSetMealInfo list instead of anything loaded.
     */
    public final boolean modifyMode;
    public final Context context;
    public final FoodInfo foodInfo;
    public final DeskDishInfo dishInfo;
    /**
     * onCreate casts this to FoodRepository, so the provider DataStore returns must be of that
     * type or a ClassCastException follows.
     */
    public final FoodListProvider presenter;
    public TextView nameText;
    public Button closeButton;
    public Button cancelButton;
    public Button editButton;
    public Button customButton;
    public Button addButton;
    public Button nextButton;
    public SetMealDialog$YiXuanAdapter selectedAdapter;
    public SetMealDialog$SelectAdapter replaceAdapter;

    // 当前已选套餐明细
    public List<SetMealItem> selectedItems;
    // 可替换的候选菜品
    public final ArrayList replaceItems;
    /**
     * Position in selectedItems whose alternatives fill the replace grid. onCreate sets it to 0
     * only when the first item holds more than one dish.
     */
    public int selectedIndex;

    public SetMealEditDialog(Context context, FoodInfo foodInfo, DeskDishInfo editingDish) {
        super(context, R.style.dialog_fullscreen);
        this.selectedItems = new ArrayList();
        this.presetItems = new ArrayList();
        this.replaceItems = new ArrayList();
        this.searchResults = null;
        this.searchNames = new String[0];
        this.searchEnabled = false;
        this.modifyMode = false;
        this.searchDialog = null;
        this.context = context;
        this.foodInfo = foodInfo;
        this.dishInfo = editingDish;
        this.presenter = DataStore.getInstance().getMenu();
    }

    /**
     * Takes preset items and turns on modifyMode. onCreate checks modifyMode after the presets, so
     * the dish's modify list wins over presetItems whenever this constructor is used.
     */
    public SetMealEditDialog(Context context, FoodInfo foodInfo, DeskDishInfo editingDish, List presetItems) {
        super(context, R.style.dialog_fullscreen);
        this.selectedItems = new ArrayList();
        this.presetItems = new ArrayList();
        this.replaceItems = new ArrayList();
        this.searchResults = null;
        this.searchNames = new String[0];
        this.searchEnabled = false;
        this.searchDialog = null;
        this.context = context;
        this.foodInfo = foodInfo;
        this.dishInfo = editingDish;
        this.presetItems = presetItems;
        this.modifyMode = true;
        this.presenter = DataStore.getInstance().getMenu();
    }

    /**
     * When non-empty, this list replaces the repository items in onCreate. The three-argument
     * constructor leaves it empty.
     */
    public List presetItems;
    public ListView searchList;
    public AlertDialog searchDialog;
    public ArrayList searchResults;
    /**
     * Names shown in the search list when the search dialog opens; the array starts out empty.
     */
    public String[] searchNames;
    public boolean searchEnabled;

    // 弹出菜品搜索框
    public static void showSearchDialog(final SetMealEditDialog dialog, boolean showAll) {
        Context context = dialog.context;
        View entryView = LayoutInflater.from(context).inflate(R.layout.taocan_zixuan_entry_dialog, null);
        ListView resultList = (ListView) entryView.findViewById(R.id.taocan_zixuan_lv);
        dialog.searchList = resultList;
        // ArrayAdapter keeps the array passed here, so a later assignment of a new array to
        // searchNames does not change what this adapter shows.
        resultList.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, dialog.searchNames));
        EditText searchInput = (EditText) entryView.findViewById(R.id.taocan_zixuan_et);
        searchInput.addTextChangedListener(new DishSearchTextWatcher(dialog, showAll));
        dialog.searchDialog = new AlertDialog.Builder(context)
                .setTitle("搜索菜品")
                .setView(entryView)
                .setPositiveButton("确定", new DialogActionClickListener(3, dialog))
                .show();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Only the close and cancel buttons register this listener, and both simply cancel the
        // dialog; any other id is ignored.
        if (id != R.id.taocan_close && id != R.id.taocan_quxiao) {
            return;
        }
        cancel();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taocan_item_dialog);

        this.addButton = (Button) findViewById(R.id.Button_add);
        this.customButton = (Button) findViewById(R.id.taocan_zixuan_bt);

        FoodRepository repository = (FoodRepository) this.presenter;
        repository.findFlavorBindings(this.dishInfo.getmDishInfoId());

        this.nameText = (TextView) findViewById(R.id.taocan_name);
        // The title reads name(price/unit), for example "Set A(58.0/set)".
        this.nameText.setText(this.foodInfo.getName() + "(" + this.foodInfo.getPrice() + "/" + this.foodInfo.getUnit() + ")");

        this.closeButton = (Button) findViewById(R.id.taocan_close);
        this.cancelButton = (Button) findViewById(R.id.taocan_quxiao);
        this.editButton = (Button) findViewById(R.id.taocan_bianjia);
        this.closeButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        // Each checked item is split into one entry per serving, each with count 1. A count of 3
        // gives three entries, a count of 2.5 is truncated and gives two, and a count of 0 still
        // gives one entry. Unchecked items are added once with their count unchanged.
        ArrayList items = repository.findFlavorBindings(this.dishInfo.getmDishInfoId());
        this.selectedItems = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            SetMealItem item = new SetMealItem((SetMealItem) items.get(i));
            // 按数量拆成多条、每条数量为 1
            if (item.checked) {
                int count = (int) item.count;
                item.count = 1;
                this.selectedItems.add(item);
                int j = 1;
                while (j < count) {
                    SetMealItem duplicate = new SetMealItem((SetMealItem) items.get(i));
                    duplicate.count = 1;
                    this.selectedItems.add(duplicate);
                    j++;
                }
            } else {
                this.selectedItems.add(item);
            }
        }
        // Precedence between sources: the modify list beats the presets, and the presets beat the
        // repository list.
        if (this.presetItems.size() > 0) {
            this.selectedItems = this.presetItems;
        }
        if (this.modifyMode) {
            this.selectedItems = this.dishInfo.getMpdifyUseSetMealInfo();
        }

        RecyclerView yiXuanList = (RecyclerView) findViewById(R.id.recyclerView_yixuan);
        // Three columns, vertical orientation (1), not reversed.
        yiXuanList.setLayoutManager(new GridLayoutManager(this.context, 3, 1, false));
        this.selectedAdapter = new SetMealDialog$YiXuanAdapter(this, R.layout.list_select_item, this.selectedItems);
        // Taps on chosen items go to DishItemChildClickListener, and taps on replacement dishes go
        // to DishItemSelectListener.
        this.selectedAdapter.setOnItemChildClickListener(new DishItemChildClickListener(this));
        yiXuanList.setAdapter(this.selectedAdapter);

        this.nextButton = (Button) findViewById(R.id.taocan_xiayibu);
        RecyclerView tihuanList = (RecyclerView) findViewById(R.id.recyclerView_tihuan);
        tihuanList.setLayoutManager(new GridLayoutManager(this.context, 3, 1, false));
        this.replaceAdapter = new SetMealDialog$SelectAdapter(this, R.layout.list_select_item, this.replaceItems);
        this.replaceAdapter.setOnItemChildClickListener(new DishItemSelectListener(this));
        tihuanList.setAdapter(this.replaceAdapter);

        // Adding dishes is shown only for a custom set meal when a user is logged in; INVISIBLE
        // keeps the layout space.
        if (!this.foodInfo.isCustom() || !DataStore.getInstance().loggedIn) {
            this.addButton.setVisibility(View.INVISIBLE);
        }
        // The custom button starts hidden. It becomes visible only when the first item has several
        // dishes and the meal is custom with a user logged in.
        this.customButton.setVisibility(View.INVISIBLE);
        // The replace grid is filled only when the first chosen item has more than one dish.
        // Otherwise it keeps the empty replaceItems list.
        if (this.selectedItems.size() > 0 && ((SetMealItem) this.selectedItems.get(0)).dishes.size() > 1) {
            this.selectedIndex = 0;
            this.replaceAdapter.setNewData(((SetMealItem) this.selectedItems.get(0)).dishes);
            if (this.foodInfo.isCustom() && DataStore.getInstance().loggedIn) {
                this.customButton.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are attached even to invisible buttons, but INVISIBLE views receive no clicks.
        // The numbers 0, 1 and 2 tell DishActionClickListener which action to run.
        this.customButton.setOnClickListener(new DishActionClickListener(this, 0));
        this.addButton.setOnClickListener(new DishActionClickListener(this, 1));
        // Price editing is offered only for variable-price food with a user logged in; otherwise
        // the button is hidden but keeps its space.
        if (this.foodInfo.isVariablePrice() && DataStore.getInstance().isLoggedIn()) {
            this.editButton.setOnClickListener(new DishActionClickListener(this, 2));
        } else {
            this.editButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Redraws both grids whenever the window regains focus, so changes made to the shared
        // lists while another window had focus become visible.
        if (hasFocus) {
            this.selectedAdapter.notifyDataSetChanged();
            this.replaceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStart() {
        // FLAG_NOT_FOCUSABLE (8) is set before the window is shown and cleared after the system UI
        // flags are applied. This applies immersive mode without the window taking focus first.
        getWindow().setFlags(8, 8);
        super.onStart();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 5894 combines the immersive-sticky, fullscreen, hide-navigation and matching layout
        // flags; the ColorDrawable(0) above makes the window background transparent.
        window.getDecorView().setSystemUiVisibility(5894);
        getWindow().clearFlags(8);
    }
}
