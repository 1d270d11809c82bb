/*
 * Full-screen dish dialog that shows one FoodInfo, lets the user choose a quantity and a cooking
 * style, and passes clicks to DishOrderClick and OrderItemClick, each built with this dialog and
 * an integer kind. onCreate picks a layout by AppConfig.appType, binds views and listeners and
 * copies the food's price into price. selectCountButton and other callers change count or
 * flavorNote and then call refreshPriceAndCount to redraw the price, quantity and taste texts. The
 * dishInfo built in the constructor supplies both the cooking styles for the horizontal list and
 * flavorList.
 */
package app.handlers;

import app.util.TextUtil;
import android.view.View;
import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.R;

import app.dish.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * “菜品大图”对话框。
 * <p>
 * 功能：
 * <ul>
 *     <li>显示菜品图片及基本信息（名称、单位、价格、口味）。</li>
 *     <li>允许用户通过数量按钮选择数量。</li>
 *     <li>提供做法列表以及口味、变价入口。</li>
 * </ul>
 * </p>
 */
public final class FoodImageDialog extends android.app.Dialog {
    public final android.content.Context context;
    public final DeskDishInfo dishInfo;
    public final FoodInfo foodInfo;
    /**
     * Chosen quantity; it starts at 1, so the first redraw shows a quantity of 1 before any button
     * is pressed.
     */
    public float count = 1.0F;
    /**
     * Unit price, 0 until onCreate copies foodInfo.getPrice(); the price label shows it as is, not
     * multiplied by count.
     */
    public float price = 0.0F;
    /**
     * Taste note written into dish_item_kouw on every refresh; empty gives blank text.
     */
    public String flavorNote = "";
    public java.util.ArrayList flavorList;
    public android.widget.EditText dishNameEdit;

    /**
     * 构造函数，初始化菜品相关数据。
     *
     * @param context  上下文对象
     * @param foodInfo 菜品信息
     */
    public FoodImageDialog(android.content.Context context, FoodInfo foodInfo) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
        this.foodInfo = foodInfo;
        // The DeskDishInfo built from the same FoodInfo supplies the cook list and flavor list
        // used in onCreate.
        this.dishInfo = new DeskDishInfo(foodInfo);
    }

    /**
     * 选择数量按钮，更新界面样式并刷新价格与数量文本。
     *
     * @param selectedNum 选择的数量（1~4，其他值按 1 处理）
     */
    public static void selectCountButton(FoodImageDialog dialog, int selectedNum) {
        android.widget.Button selectedBtn;
        android.content.Context context = dialog.context;
        // Any selectedNum outside 1 to 4 is treated as 1: for example 7 highlights the first
        // button and sets count to 1.
        switch (selectedNum) {
            case 1:
                selectedBtn = (android.widget.Button) dialog.findViewById(R.id.dish_item_num1_btn);
                break;
            case 2:
                selectedBtn = (android.widget.Button) dialog.findViewById(R.id.dish_item_num2_btn);
                break;
            case 3:
                selectedBtn = (android.widget.Button) dialog.findViewById(R.id.dish_item_num3_btn);
                break;
            case 4:
                selectedBtn = (android.widget.Button) dialog.findViewById(R.id.dish_item_num4_btn);
                break;
            default:
                selectedBtn = (android.widget.Button) dialog.findViewById(R.id.dish_item_num1_btn);
                selectedNum = 1;
        }

        int bgUnselected = R.drawable.white_circle;
        int bgSelected = R.drawable.red_circle;
        // Default style: a red circle marks the chosen button and white circles mark the others.
        int textUnselectedColor = context.getResources().getColor(R.color.white);
        int textSelectedColor = context.getResources().getColor(R.color.red);

        String app = AppConfig.appType;
        // SUSHI_STD swaps in the child drawables and brown text; every other app type keeps the
        // red and white set.
        if (app.equals("SUSHI_STD")) {
            bgUnselected = R.drawable.unselect_child;
            bgSelected = R.drawable.select_child;
            textUnselectedColor = context.getResources().getColor(R.color.white);
            textSelectedColor = context.getResources().getColor(R.color.bacbrown);
        }

        android.widget.Button[] allBtns = {
                (android.widget.Button) dialog.findViewById(R.id.dish_item_num1_btn),
                (android.widget.Button) dialog.findViewById(R.id.dish_item_num2_btn),
                (android.widget.Button) dialog.findViewById(R.id.dish_item_num3_btn),
                (android.widget.Button) dialog.findViewById(R.id.dish_item_num4_btn)
        };
        // Every button is first reset to the unselected background, using the color held in
        // textSelectedColor, and then only the chosen one is restyled, so an earlier highlight
        // never stays. In the default style this gives red text on white for the others and white
        // text on red for the chosen button.
        for (android.widget.Button btn : allBtns) {
            btn.setBackgroundResource(bgUnselected);
            btn.setTextColor(textSelectedColor);
        }

        selectedBtn.setBackgroundResource(bgSelected);
        selectedBtn.setTextColor(textUnselectedColor);

        // count is set before the redraw so the quantity text shows the new value.
        dialog.count = (float) selectedNum;
        dialog.refreshPriceAndCount();
    }

    /**
     * 刷新价格与数量显示。
     * <p>
     * 若为“自助模式”且有自助价，则显示“自助”而非具体金额。
     * </p>
     */
    public final void refreshPriceAndCount() {
        // In SUSHI_TAIRYO with a positive menuPrice the label reads 自助 instead of an amount;
        // otherwise it shows ¥ followed by TextUtil.plainNumber of price.
        if (AppConfig.appType.equals("SUSHI_TAIRYO") && AppConfig.menuPrice > 0) {
            ((android.widget.TextView) this.findViewById(R.id.dish_item_price)).setText("自助");
        } else {
            ((android.widget.TextView) this.findViewById(R.id.dish_item_price))
                    .setText("\u00A5" + TextUtil.plainNumber(Float.valueOf(price)));
        }

        // The quantity label is the plainNumber form of count, then x, then the food's unit.
        String unit = ((StringBuilder) new StringBuilder()
                .append(TextUtil.plainNumber(count))).append("x").append(this.foodInfo.getUnit()).toString();
        ((android.widget.TextView) this.findViewById(R.id.dish_count)).setText(unit);
        ((android.widget.TextView) this.findViewById(R.id.dish_item_kouw)).setText(this.flavorNote);
    }

    /**
     * 对话框初始化时加载布局并绑定控件、监听器等。
     *
     * @param savedInstanceState 可能为 null，保存状态使用
     */
    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        // The layout is chosen by appType, and any value other than the four listed uses
        // sushi_foodimg_dialog_std. Ids that are used later without a null check must exist in
        // whichever layout is set.
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            this.setContentView(R.layout.tairyo_foodimg_dialog);
        } else if (AppConfig.appType.equals("SUSHI2")) {
            this.setContentView(R.layout.sushi2_foodimg_dialog);
        } else if (AppConfig.appType.equals("SUSHI")) {
            this.setContentView(R.layout.sushi_foodimg_dialog);
            // Only the SUSHI layout explicitly shows the fourth count button.
            this.findViewById(R.id.dish_item_num4_btn).setVisibility(View.VISIBLE);
        } else if (AppConfig.appType.equals("V2023")) {
            this.setContentView(R.layout.dialog_foodimg_2023);
            // In pad mode 5 with no logged-in user, ordering controls are made INVISIBLE. They
            // keep their space but cannot be used.
            if (AppConfig.countL == 5 && !app.dish2.DataStore.getInstance().loggedIn) {
                this.findViewById(R.id.dish_item_order_btn).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.dish_item_num_inc_btn).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.dish_item_num_dec_btn).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.dish_item_var_price).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.dish_item_req).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.dish_count).setVisibility(View.INVISIBLE);
            }
        } else {
            this.setContentView(R.layout.sushi_foodimg_dialog_std);
        }

        // Image loading is skipped when the chosen layout has no imageView_foodImage.
        android.widget.ImageView foodImage = this.findViewById(R.id.imageView_foodImage);
        if (foodImage != null) {
            app.dish.DishOrderHelper.getInstance().loadDishImage(this.context, this.foodInfo, foodImage);
        }

        ((android.widget.TextView) this.findViewById(R.id.dish_item_name)).setText(this.foodInfo.getName());
        dishNameEdit = this.findViewById(R.id.et_dish_name);

        // Custom dishes show the editable name field, prefilled with the current name, and hide
        // the fixed label with INVISIBLE so it keeps its space.
        if (this.foodInfo.isCustom()) {
            dishNameEdit.setVisibility(View.VISIBLE);
            dishNameEdit.setText(this.foodInfo.getName());
            ((android.widget.TextView) this.findViewById(R.id.dish_item_name)).setVisibility(View.INVISIBLE);
        }

        // 绑定数量按钮及下单、退出按钮点击
        this.findViewById(R.id.dish_item_num1_btn).setOnClickListener(new app.handlers.DishOrderClick(this, 2));
        // Kinds 2 to 5 belong to buttons one to four in order, the order button uses 6 and exit
        // uses 7, while plus and minus further down take 0 and 1.
        this.findViewById(R.id.dish_item_num2_btn).setOnClickListener(new app.handlers.DishOrderClick(this, 3));
        this.findViewById(R.id.dish_item_num3_btn).setOnClickListener(new app.handlers.DishOrderClick(this, 4));
        this.findViewById(R.id.dish_item_num4_btn).setOnClickListener(new app.handlers.DishOrderClick(this, 5));
        this.findViewById(R.id.dish_item_order_btn).setOnClickListener(new app.handlers.DishOrderClick(this, 6));
        this.findViewById(R.id.dish_item_exit_btn).setOnClickListener(new app.handlers.DishOrderClick(this, 7));

        androidx.recyclerview.widget.RecyclerView rvBtn = findViewById(com.jaltavio.emenupad.R.id.recyclerView_zuof);
        android.content.Context context = this.context;
        // A span count of 1 with orientation 0 (horizontal) lays the cooking styles out as a
        // single scrolling row.
        rvBtn.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 1, 0, false));

        // V2023 uses its own button item layout; every other app type uses the sushi item layout.
        CookAdapter cookAdapter =
                AppConfig.appType.equals("V2023")
                        ? new CookAdapter(this, R.layout.list_button_item_2023, dishInfo.getmCookInfos())
                        : new CookAdapter(this, R.layout.sushi_list_button_item, dishInfo.getmCookInfos());

        // CookAdapterClick gets both the dialog and the adapter; convert only registers the child
        // click on buttonItem and colors each button by isSelected.
        cookAdapter.setOnItemChildClickListener(new app.handlers.CookAdapterClick(this, cookAdapter));
        rvBtn.setAdapter(cookAdapter);
        // flavorList comes from the same dishInfo that feeds the cook list.
        flavorList = dishInfo.getmFlavorList();

        findViewById(R.id.dish_item_req).setOnClickListener(new app.handlers.OrderItemClick(this, 0));
        findViewById(R.id.dish_item_var_price).setOnClickListener(new app.handlers.OrderItemClick(this, 1));

        // The price is copied only here, after the views exist and before the final refresh draws
        // it.
        price = this.foodInfo.getPrice();

        // The variable-price entry stays visible only for a logged-in user when the dish is custom
        // or has a variable price. For example, a logged-out user never sees it, and a logged-in
        // user does not see it for a fixed-price dish that is not custom.
        if (!app.dish2.DataStore.getInstance().isLoggedIn() || !this.foodInfo.isCustom()) {
            if (!this.foodInfo.isVariablePrice() || !app.dish2.DataStore.getInstance().isLoggedIn()) {
                this.findViewById(R.id.dish_item_var_price).setVisibility(View.GONE);
            }
        }

        // Plus and minus buttons are not in every layout, hence the null checks before binding
        // kinds 0 and 1.
        android.widget.Button btnPlus = this.findViewById(R.id.dish_item_num_inc_btn);
        if (btnPlus != null) {
            btnPlus.setOnClickListener(new app.handlers.DishOrderClick(this, 0));
        }
        android.widget.Button btnMinus = this.findViewById(R.id.dish_item_num_dec_btn);
        if (btnMinus != null) {
            btnMinus.setOnClickListener(new app.handlers.DishOrderClick(this, 1));
        }

        // Tapping the count text passes kind 2 to OrderItemClick, next to kinds 0 and 1 used for
        // the taste and variable-price entries.
        this.findViewById(R.id.dish_count).setOnClickListener(new app.handlers.OrderItemClick(this, 2));
        // The first redraw uses count 1, the price just copied and an empty taste note.
        refreshPriceAndCount();
    }

    /**
     * 设置对话框窗口样式以全屏，隐藏系统 UI。
     */
    @Override
    public final void onStart() {
        // Flag 8 is the WindowManager FLAG_NOT_FOCUSABLE. It is set before super.onStart so the
        // window appears without taking focus and does not bring the system bars back, and it is
        // cleared once the UI flags are applied so the dialog accepts input again.
        getWindow().setFlags(8, 8);
        super.onStart();
        android.view.Window window = getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        // 5894 is the sum of View's immersive sticky, fullscreen, hide-navigation and the matching
        // layout-stable and layout-fullscreen flags.
        window.getDecorView().setSystemUiVisibility(5894);
        window.clearFlags(8);
    }

    /**
     * Adapter for the cooking-style buttons; host gives access to the dialog's context for
     * resolving colors.
     */
    public static class CookAdapter extends BaseQuickAdapter<FoodInfo.CookInfo, ButtonViewHolder> {
        public final FoodImageDialog host;

        public CookAdapter(FoodImageDialog host, int layoutResId, List<FoodInfo.CookInfo> data) {
            super(layoutResId, data);
            this.host=host;
        }

        @Override
        public final void convert(ButtonViewHolder holder, FoodInfo.CookInfo item) {
            ButtonViewHolder buttonViewHolder=(ButtonViewHolder)holder;
            // Each button shows the style text and registers a child click on buttonItem, so the
            // adapter's child-click listener receives the tap.
            buttonViewHolder.setText(R.id.buttonItem,item.getStyle()).addOnClickListener(R.id.buttonItem);
            boolean selected=item.isSelected();
            // Selected styles get a red tint with white text and unselected ones the reverse; both
            // cases set both colors on every bind, so a recycled holder never keeps the previous
            // item's look.
            if(selected){
                buttonViewHolder.setBackgroundTint(R.id.buttonItem,host.context.getResources().getColor(R.color.red));
                buttonViewHolder.setTextColor(R.id.buttonItem,host.context.getResources().getColor(R.color.white));
            }else{
                buttonViewHolder.setBackgroundTint(R.id.buttonItem,host.context.getResources().getColor(R.color.white));
                buttonViewHolder.setTextColor(R.id.buttonItem,host.context.getResources().getColor(R.color.red));
            }
        }
    }
}
