/*
 * Shows a full-screen dialog for one set-meal dish that lists its component items, lets the user
 * change the set count, and keeps the price in the title in line with the chosen items. On
 * creation, and again on close or cancel, it resets each item's selected dish to its default
 * count. When the set's price is not positive, it recomputes that price as the sum of count times
 * price over the selected dishes. updateTitle may replace the price again with a sum of full
 * prices, then writes name, price and unit into the title. The send button sets a pending flag and
 * clicks the confirm button in code.
 */
package app.dish;

import app.util.TextUtil;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.SetMealNextDlg$NextAdapter;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealItem;

import java.util.List;

/**
 * Each element of dishList is a SetMealItem whose dishes list holds its alternatives and whose
 * selectedIndex picks the one in use.
 */
public final class SetMealNextDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    public final FoodInfo foodInfo;
    public final DeskDishInfo dish;
    public final List dishList;
    /**
     * When true, updateTitle leaves the stored set price alone instead of replacing it with the
     * summed price.
     */
    public final boolean priceFree;

    public SetMealNextDialog(Context context, FoodInfo foodInfo, DeskDishInfo dish, List dishList, boolean priceFree) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
        this.foodInfo = foodInfo;
        this.dish = dish;
        this.dishList = dishList;
        this.priceFree = priceFree;
    }

    public Button closeButton;
    public Button cancelButton;
    public TextView nameText;
    public Button sendButton;
    public SetMealNextDlg$NextAdapter nextAdapter;

    public final void updateTitle() {
        float total = 0;
        // Only when the catalog price is zero or less and the price is not waived, the getAllPrice
        // of each item's selected dish is summed; two items at 12 and 8 set the price to 20.
        if (foodInfo.getPrice() <= 0 && !priceFree) {
            for (int i = 0; i < dishList.size(); i++) {
                SetMealItem item = (SetMealItem) dishList.get(i);
                DeskDishInfo selectedDish = (DeskDishInfo) item.dishes.get(item.selectedIndex);
                total += selectedDish.getAllPrice();
            }
            dish.setmPrice(total);
        }
        nameText.setText(dish.getmDishInfoName() + "(" + dish.getmPrice() + "/" + dish.getmUnit() + ")");
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Close and cancel share one path that restores defaults before cancelling.
        if (id == R.id.taocan_next_close || id == R.id.taocan_next_quxiao) {
            // Restore the default count of every item before closing
            for (int i = 0; i < dishList.size(); i++) {
                // An item with a single dish takes the item's count, and an item with alternatives
                // takes the selected dish's replace quantity.
                if (((SetMealItem) dishList.get(i)).dishes.size() == 1) {
                    ((DeskDishInfo) ((SetMealItem) dishList.get(i)).dishes.get(0)).setmCount(((SetMealItem) dishList.get(i)).count);
                } else {
                    ((DeskDishInfo) ((SetMealItem) dishList.get(i)).dishes.get(((SetMealItem) dishList.get(i)).selectedIndex)).setmCount(((DeskDishInfo) ((SetMealItem) dishList.get(i)).dishes.get(((SetMealItem) dishList.get(i)).selectedIndex)).getmCanReplaceDishQty());
                }
            }

            float total = 0;
            // The set price is rebuilt only while it is zero or less; counts 2 and 1 at prices 5
            // and 7 give 17.
            if (dish.getmPrice() <= 0) {
                for (int j = 0; j < dishList.size(); j++) {
                    float eachPrice = ((DeskDishInfo) ((SetMealItem) dishList.get(j)).dishes.get(((SetMealItem) dishList.get(j)).selectedIndex)).getmPrice();
                    float count = ((DeskDishInfo) ((SetMealItem) dishList.get(j)).dishes.get(((SetMealItem) dishList.get(j)).selectedIndex)).getmCount();
                    total += count * eachPrice;
                }
                dish.setmPrice(total);
            }

            this.cancel();
        } else if (id == R.id.taocan_next_tc_reduce) {
            // The count never drops below 1: from 3.0 the minus button gives 2.0, and from 1.0 it
            // does nothing. The text is written with String.valueOf of a float, so it reads "2.0".
            float n = TextUtil.toFloat(countText.getText().toString());
            int minCount = 1;
            if (n > minCount) {
                n--;
                countText.setText(String.valueOf(n));
                dish.setmCount(n);
            }
        } else if (id == R.id.taocan_next_tc_add) {
            // There is no upper bound on the count.
            float n = TextUtil.toFloat(countText.getText().toString());
            n++;
            countText.setText(String.valueOf(n));
            dish.setmCount(n);
        } else if (id == R.id.taocan_next_send) {
            // The flag is set before the confirm button is clicked in code, so it is already true
            // while that click is handled.
            sendPending = true;
            confirmButton.performClick();
        }
    }

    public Button confirmButton;
    public TextView countText;
    public boolean sendPending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taocan_next_dialog);

        closeButton = findViewById(R.id.taocan_next_close);
        cancelButton = findViewById(R.id.taocan_next_quxiao);
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        nameText = findViewById(R.id.taocan_next_name);

        findViewById(R.id.taocan_next_tc_add).setOnClickListener(this);
        findViewById(R.id.taocan_next_tc_reduce).setOnClickListener(this);

        // The send button is shown and wired only for one app type; for all others sendButton
        // stays null.
        if (AppConfig.appType.equals("PLUTUS")) {
            sendButton = findViewById(R.id.taocan_next_send);
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setOnClickListener(this);
        }

        // These are the same default counts that close and cancel restore, so each opening starts
        // from the defaults.
        for (int i = 0; i < dishList.size(); i++) {
            if (((SetMealItem) dishList.get(i)).dishes.size() == 1) {
                ((DeskDishInfo) ((SetMealItem) dishList.get(i)).dishes.get(0)).setmCount(((SetMealItem) dishList.get(i)).count);
            } else {
                ((DeskDishInfo) ((SetMealItem) dishList.get(i)).dishes.get(((SetMealItem) dishList.get(i)).selectedIndex)).setmCount(((DeskDishInfo) ((SetMealItem) dishList.get(i)).dishes.get(((SetMealItem) dishList.get(i)).selectedIndex)).getmCanReplaceDishQty());
            }
        }

        float total = 0;
        if (dish.getmPrice() <= 0) {
            for (int j = 0; j < dishList.size(); j++) {
                float eachPrice = ((DeskDishInfo) ((SetMealItem) dishList.get(j)).dishes.get(((SetMealItem) dishList.get(j)).selectedIndex)).getmPrice();
                float count = ((DeskDishInfo) ((SetMealItem) dishList.get(j)).dishes.get(((SetMealItem) dishList.get(j)).selectedIndex)).getmCount();
                total += count * eachPrice;
            }
            dish.setmPrice(total);
        }

        nameText.setText(dish.getmDishInfoName() + "(" + dish.getmPrice() + "/" + dish.getmUnit() + ")");

        // updateTitle rewrites the title set just above and, under its conditions, replaces the
        // price again.
        updateTitle();

        RecyclerView recyclerView = findViewById(R.id.recyclerView_next);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // One app type uses a row layout with images, and every other type uses the plain row
        // layout.
        if (AppConfig.appType.equals("YAZUO")) {
            nextAdapter = new SetMealNextDlg$NextAdapter(this, R.layout.list_next_item_with_image, dishList);
        } else {
            nextAdapter = new SetMealNextDlg$NextAdapter(this, R.layout.list_next_item, dishList);
        }
        nextAdapter.setOnItemChildClickListener(new SetMealItemChildClickListener(this));
        recyclerView.setAdapter(nextAdapter);

        // These two views are looked up only here, and the count and send branches of onClick use
        // them, so those buttons depend on onCreate having run.
        confirmButton = findViewById(R.id.taocan_next_queding);
        countText = findViewById(R.id.taocan_next_tc_number);

        // Each selected dish starts with an empty id string and a zero cook-method price.
        for (int j = 0; j < dishList.size(); j++) {
            SetMealItem item = (SetMealItem) dishList.get(j);
            DeskDishInfo selectedDish = (DeskDishInfo) item.dishes.get(item.selectedIndex);
            selectedDish.setmFlavorIds("");
            selectedDish.setZfPrice(0);
        }

        countText.setOnClickListener(new ButtonClickHandler(3, this));

        updateTitle();
        nextAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStart() {
        // Focus is blocked while the window starts and the full-screen flags are applied, then
        // restored, so showing the dialog does not bring back the system bars it hides.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
