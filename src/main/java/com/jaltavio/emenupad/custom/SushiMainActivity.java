/*
 * Builds the sushi ordering screen for the current desk, picking its layouts, grid columns and
 * visible controls from AppConfig.appType ("SUSHI_TAIRYO", "SUSHI2" or any other value as the
 * default style). In onCreate the desk and menu provider are read from DataStore, loadFoodSections
 * turns the menu into either a flat dish list or a header-plus-dish section list, and the adapters
 * are then built over those shared lists. Every dish cell, in either adapter, is drawn by
 * bindDishItem, which reads the activity's deskInfo, mode, selectedMultiMenu and dataManager
 * fields. Clicks are handed to external listener classes that receive this activity and an integer
 * action code, and onResume re-reads the desk and menu from DataStore so later binds use the
 * current ones.
 */
package com.jaltavio.emenupad.custom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bst.func;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.FoodSection;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dialog.DeskOrderManager;
import app.dialog.FinishActivityLongClickListener;
import app.dialog.OrderActionListener2;
import app.handlers.SushiCategoryItemClickListener;
import app.handlers.SushiItemClickListener;
import app.handlers.SushiMainClickListener;
import app.handlers.SushiMainScrollListener;
import app.handlers.SushiMainSubscriber;
import app.ui.order.CallbackDispatcher;
import app.ui.order.DishOrderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SushiMainActivity extends BaseActivity {

    /**
     * Reset to false on every onResume; nothing in this class sets it to true.
     */
    public boolean pendingRefresh = false;

    /**
     * Holds the intent's "mode" extra, or "" when absent, so the many mode.equals("view") checks
     * never see null; "view" hides all ordering controls.
     */
    public String mode = "";

    public TextView cartNumTextView;
    public TextView amountTextView;
    public ListView orderListView;
    public DishOrderAdapter orderAdapter;
    public TextView deskTextView;
    public RelativeLayout orderLayout;

    public ArrayList foods;
    public ArrayList categories;
    public CategoryInfo selectedCategory;
    /**
     * Final so adapters built over it keep the same list; loadFoodSections clears and refills it
     * in place instead of replacing it.
     */
    public final ArrayList sections = new ArrayList();
    public FoodListProvider dataManager;
    public DeskInfo deskInfo;
    /**
     * Multi-menu entry found from AppConfig.menuId; when its value is above zero, dish prices are
     * replaced by a fixed label.
     */
    public MultiMenuItem selectedMultiMenu;
    public RecyclerView gridRecyclerView;
    public RecyclerView menuRecyclerView;
    public RecyclerView multiMenuRecyclerView; // 隶属菜单列表


    public static final int DEFAULT_INDEX = 0;

    /**
     * Starts with 2 columns and is replaced by a 3-column manager in the SUSHI_TAIRYO branch of
     * onCreate.
     */
    public GridLayoutManager gridLayoutManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        kotlin.collections.s_2.g(this);
        super.onCreate(savedInstanceState);
        DishesApp.activityStack.add(this);

        // Layout choice must come before any findViewById; the TAIRYO branch also sets a static
        // layout id on DishDetailDialog, which affects every dish detail dialog opened afterwards,
        // not just from this screen.
        if (AppConfig.appType.equals("SUSHI_TAIRYO"))
        {
            setContentView(R.layout.tairyo_main);
            DishDetailDialog.dialogLayoutId =  R.layout.dialog_dish_detail_tairyo;
        }
        else if(AppConfig.appType.equals("SUSHI2"))
        {
            setContentView(R.layout.sushi2_main);
        }
        else
            setContentView(R.layout.sushi_main);

        // getStringExtra returns null when the launching intent has no "mode" extra, hence the
        // fallback to an empty string.
        mode = getIntent().getStringExtra("mode");
        if (mode == null) {
            mode = "";
        }

        // deskInfo and dataManager must be set before loadFoodSections (which casts dataManager)
        // and before the desk label and updateCartSummary, which dereference deskInfo.
        deskInfo = DataStore.getInstance().getCurrentDesk();

        dataManager = DataStore.getInstance().getMenu();
        loadFoodSections();

        orderLayout = (RelativeLayout) findViewById(R.id.shushi_order_layout);
        amountTextView = (TextView) findViewById(R.id.sushi_amount);
        cartNumTextView = (TextView) findViewById(R.id.sushi_cart_num);

        deskTextView = (TextView) findViewById(R.id.shushi_tv_desk);
        if (AppConfig.appType.equals("SUSHI_TAIRYO"))
        {
            // TAIRYO shows desk code, guest count and seat id in one line, e.g. code "A3", 4
            // guests, seat "2" gives a label built from A3, 4 and 2 with fixed spacing.
            deskTextView.setText("台号:" + deskInfo.code + "      " + deskInfo.detail.getmClientNum() + "人      座位：" + deskInfo.detail.getmSeatID());
        }
        else  if (AppConfig.appType.equals("SUSHI2"))
        {
            deskTextView.setText(deskInfo.code);
            deskTextView.setTextSize(58.0f);
        }
        else {
            deskTextView.setText("桌台" + ":" + deskInfo.code);
        }

        updateCartSummary();

        gridRecyclerView = (RecyclerView) this.findViewById(R.id.shushi_rv_grid);
        // Built here for all types; only TAIRYO swaps it below, so SUSHI2 and the default style
        // use a 2-column grid.
        gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        final BaseQuickAdapter adapter;

        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
            gridRecyclerView.setLayoutManager(gridLayoutManager);
            // TAIRYO binds the section list (headers interleaved with dishes for every category);
            // the other types bind only the foods of the selected category.
            adapter = new FoodSectionAdapter(R.layout.tairyo_dish_item, R.layout.sushi_foods_header, sections);
        }
        else if (AppConfig.appType.equals("SUSHI2")) {
            adapter = new FoodsAdapter(R.layout.sushi2_grid_item, foods);
            gridRecyclerView.scrollToPosition(DEFAULT_INDEX);
        }
        else {
            adapter = new FoodsAdapter(R.layout.sushi_grid_item, foods);
            gridRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            gridRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
            gridRecyclerView.scrollToPosition(DEFAULT_INDEX);
        }
        // Receives clicks on the child views registered with addOnClickListener in bindDishItem,
        // such as the order button.
        adapter.setOnItemChildClickListener(new SushiItemClickListener(this, adapter));
        gridRecyclerView.setAdapter(adapter);

        menuRecyclerView = (RecyclerView) this.findViewById(R.id.shushi_rv_menu);
        menuRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false));
        // The category list is a single-column grid; only the item layout depends on appType.
        final CategoryAdapter menuAdapter = AppConfig.appType.equals("SUSHI_TAIRYO") ? new CategoryAdapter(R.layout.tairyo_list_item, categories) : new CategoryAdapter(R.layout.sushi2_list_item, categories);

        menuAdapter.setOnItemChildClickListener(new SushiCategoryItemClickListener(this, menuAdapter, adapter));
        menuRecyclerView.setAdapter(menuAdapter);
        // The scroll listener is given the category adapter, linking grid scrolling to the
        // category list.
        gridRecyclerView.addOnScrollListener(new SushiMainScrollListener(this, menuAdapter));

        // The casts assume DataStore's menu provider is a FoodRepository; any other
        // FoodListProvider would throw ClassCastException here.
        ArrayList multiMenus = ((FoodRepository)DataStore.getInstance().getMenu()).tables;
        multiMenuRecyclerView = (RecyclerView)this.findViewById(R.id.shushi_rv_multi_menu);
        // Only some layouts contain the multi-menu bar, so its setup and selectedMultiMenu are
        // skipped when the view is missing.
        if (multiMenuRecyclerView != null) {
            selectedMultiMenu = ((FoodRepository)DataStore.getInstance().getMenu()).findUser(AppConfig.menuId);
            multiMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
            MultiMenuAdapter multiMenuAdapter = new MultiMenuAdapter(R.layout.tairyo_multmenu_item,multiMenus);
            multiMenuAdapter.setOnItemChildClickListener(new MultiMenuChildClickListener(this, multiMenus, multiMenuAdapter,menuAdapter,adapter));
            multiMenuRecyclerView.setAdapter(multiMenuAdapter);
        }

        // SushiMainClickListener dispatches on the integer code; codes 0 through 11 are each used
        // in this file.
        findViewById(R.id.sushi_callwaiter).setOnClickListener(new SushiMainClickListener(this,8));

        findViewById(R.id.sushi_callcheckout).setOnClickListener(new SushiMainClickListener(this,9));

        // The checkout view is hidden for SUSHI2 and TAIRYO but still receives the code-2 listener
        // below, which applies to every type.
        if (AppConfig.appType.equals("SUSHI2")) {
            findViewById(R.id.sushi_checkout).setVisibility(View.GONE);

        } else if (AppConfig.appType.equals("SUSHI_TAIRYO"))
        {
            findViewById(R.id.sushi_checkout).setVisibility(View.GONE);
            final ImageView memberImageV = (ImageView) findViewById(R.id.imageView_member);
            memberImageV.setOnClickListener(new SushiMainClickListener(this,10));

            deskTextView.setOnClickListener(new OrderActionListener2(5, this, adapter));

            Button send_order_bt = (Button) findViewById(R.id.sushi_sendorder_bt);
            send_order_bt.setOnClickListener(new SushiMainClickListener(this,11));

            Button sushiBackBt = (Button) findViewById(R.id.sushi_sendorder_desk_bt);
            // Optional in the TAIRYO layout, so it is only wired when present.
            if (sushiBackBt != null)
            sushiBackBt.setOnClickListener(new SushiMainClickListener(this,0));

            findViewById(R.id.tairyo_title).setOnLongClickListener(new FinishActivityLongClickListener(SushiMainActivity.this, 1));

            if (findViewById(R.id.sushi_back_bt) != null)
                findViewById(R.id.sushi_back_bt).setOnClickListener(new SushiMainClickListener(this,1));
        }
        else {
            // Default style shows the checkout view and hides the two labels and the call-checkout
            // view that the other styles keep.
            findViewById(R.id.sushi_checkout).setVisibility(View.VISIBLE);
            findViewById(R.id.sushi_label3).setVisibility(View.GONE);
            findViewById(R.id.sushi_label4).setVisibility(View.GONE);
            findViewById(R.id.sushi_callcheckout).setVisibility(View.GONE);
            findViewById(R.id.sushi_sendorder_bt).setOnClickListener(new SushiMainClickListener(this,11));
        }
        findViewById(R.id.sushi_checkout).setOnClickListener(new SushiMainClickListener(this,2));
        findViewById(R.id.sushi_tv_orders).setOnClickListener(new SushiMainClickListener(this,3));
        findViewById(R.id.sushi_cart_num).setOnClickListener(new SushiMainClickListener(this,4));
        findViewById(R.id.sushi_cart).setOnClickListener(new SushiMainClickListener(this,5));
        findViewById(R.id.sushi_amount).setOnClickListener(new SushiMainClickListener(this,6));
        orderListView = (ListView) findViewById(R.id.sushi_order_listview);
        // Inflating with orderListView as parent but attachToRoot false gives the header list-view
        // layout params without adding it as a normal child; it is added before setAdapter, which
        // older Android versions require for header views.
        View header = AppConfig.appType.equals("SUSHI_TAIRYO") ? this.getLayoutInflater().inflate(R.layout.tairyo_orderlist_header, orderListView, false) : this.getLayoutInflater().inflate(R.layout.sushi_orderlist_header, orderListView, false);
        orderListView.addHeaderView(header);
        orderAdapter = new DishOrderAdapter(this);
        orderListView.setAdapter(orderAdapter);

        // A cache color hint of 0 makes the hint transparent.
        orderListView.setCacheColorHint(0);
        // The order panel starts hidden; other handlers are responsible for showing it.
        orderLayout.setVisibility(View.INVISIBLE);
        // Emits appType once after 2 seconds; the delay runs off the main thread and the
        // subscriber (action code 0) is called on the main thread, so it may touch views.
        Observable.just(AppConfig.appType).delay(2L, TimeUnit.SECONDS)// 延时2秒
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SushiMainSubscriber(this, 0));

        // View mode shows the multi-menu bar and close button and hides cart, amount, desk and
        // order controls; otherwise the bar is INVISIBLE, keeping its space in the layout.
        if (mode.equals("view"))
        {
            if (multiMenuRecyclerView != null)
                multiMenuRecyclerView.setVisibility(View.VISIBLE);
            amountTextView.setVisibility(View.GONE);
            deskTextView.setVisibility(View.GONE);
            cartNumTextView.setVisibility(View.GONE);
            findViewById(R.id.sushi_tv_orders).setVisibility(View.GONE);
            findViewById(R.id.sushi_cart).setVisibility(View.GONE);
            if (findViewById(R.id.imageView_member) != null)
                findViewById(R.id.imageView_member).setVisibility(View.GONE);

            if (findViewById(R.id.imageView_close) != null)
            {
                findViewById(R.id.imageView_close).setVisibility(View.VISIBLE);
                findViewById(R.id.imageView_close).setOnClickListener(new SushiMainClickListener(this,7));
            }
        }
        else
        {
            if (multiMenuRecyclerView != null)
                multiMenuRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the desk from DataStore rather than the activity's deskInfo field, and routes the
     * result through CallbackDispatcher with code 14.
     */
    public static void loadDishes(SushiMainActivity mainActivity)
    {
            DeskOrderManager.getInstance().checkout(mainActivity,
                    DataStore.getInstance().getCurrentDesk(), new CallbackDispatcher(14,mainActivity));
    }
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
            // Every touch on the screen resets the shared pendingCount before normal dispatch
            // continues.
            DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Draws multi-menu tabs; as an inner class it reads the activity's selectedMultiMenu, and only
     * the matching entry gets the select text color.
     */
    public class MultiMenuAdapter extends BaseQuickAdapter
    {

        public MultiMenuAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(BaseViewHolder helper, Object o) {
            MultiMenuItem menuItem = (MultiMenuItem) o;
            helper.setText(R.id.textItem,menuItem.name);
            helper.addOnClickListener(R.id.textItem);
            helper.setBackgroundRes(R.id.textItem,R.drawable.dy_multi_menu_background);
            helper.setTextColor(R.id.textItem,getResources().getColor(R.color.custom_tairyo_ground_dark));
            if (selectedMultiMenu != null && selectedMultiMenu.equals(menuItem))
            {
                helper.setBackgroundRes(R.id.textItem,R.drawable.dy_multi_menu_background);
                helper.setTextColor(R.id.textItem,getResources().getColor(R.color.custom_tairyo_select));
            }
        }
    }

    public final void reloadMenu()
    {
        // Builds the desk observable for the current deskInfo and hands results to
        // SushiMainSubscriber with action code 1.
        DeskOrderManager.getInstance().createDeskObservable(this, deskInfo, 0).subscribe(new SushiMainSubscriber(this,1));
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the provider and desk from DataStore; the section and food lists and adapters
        // are not rebuilt here.
        dataManager = DataStore.getInstance().getMenu();

        deskInfo = DataStore.getInstance().getCurrentDesk();

        pendingRefresh = false;

        DishesApp.pendingCount = 0;
    }
    /**
     * Section rows come in two kinds: header entries get only their title in convertHead, and dish
     * entries are drawn by the shared bindDishItem.
     */
    public class FoodSectionAdapter extends BaseSectionQuickAdapter {
        public FoodSectionAdapter(int layoutResId, int sectionHeadResId, ArrayList data) {
            super(layoutResId, sectionHeadResId, data);
        }
        @Override
        public final void convertHead(BaseViewHolder helper, SectionEntity item) {
            FoodSection section = (FoodSection) item;
            helper.setText(R.id.kd_head_text, section.header);
        }
        @Override
        public final void convert(BaseViewHolder helper, Object o) {
            FoodSection section = (FoodSection) o;
            bindDishItem(helper, section.getFoodInfo());
        }
    }
    /**
     * Flat dish grid used by SUSHI2 and the default style over the activity's foods list.
     */
    public class FoodsAdapter extends BaseQuickAdapter
    {
        public FoodsAdapter(int layoutResId,ArrayList foods)
        {
            super(layoutResId,foods);
        }

        @Override
        public final void convert(BaseViewHolder helper, Object item) {
            FoodInfo foodInfo = (FoodInfo)item;
            bindDishItem(helper,foodInfo);

        }
    };

    /**
     * Highlights the entry equal to selectedCategory, with a different look per appType.
     */
    public class CategoryAdapter extends BaseQuickAdapter
    {

        public CategoryAdapter(int layoutResId,ArrayList categories)
        {
            super(layoutResId,categories);
        }

        @Override
        public final void convert(BaseViewHolder helper, Object categoryInfo) {
            CategoryInfo info = (CategoryInfo)categoryInfo;
            helper.setText(R.id.textItem, info.name);
            helper.addOnClickListener(R.id.textItem);
            if (AppConfig.appType.equals("SUSHI_TAIRYO"))
            {
                if (info.equals(selectedCategory)) {
                    helper.setTextColor(R.id.textItem,getResources().getColor(R.color.dark_gray));
                    helper.setBackgroundRes(R.id.textItem,R.drawable.dy_cate_select);
                } else {
                    helper.setTextColor(R.id.textItem,getResources().getColor(R.color.light_gray));
                    helper.setBackgroundRes(R.id.textItem,R.color.transparent);
                }
            }
            else if (AppConfig.appType.equals("SUSHI2")) {
                if (info.equals(selectedCategory)) {
                    helper.setTextColor(R.id.textItem, Color.parseColor("#b91715"));
                    helper.setBackgroundRes(R.id.textItem,R.drawable.sushi2_cate_bg);
                } else {
                    helper.setTextColor(R.id.textItem,getResources().getColor(R.color.white));
                    // Alpha 0x00 makes this fully transparent; it is the selected text color with
                    // zero alpha.
                    helper.setBackgroundColor(R.id.textItem, 0x00b91715);
                }
            }
            else
            {
                if (info.equals(selectedCategory)) {
                    helper.setBackgroundColor(R.id.textItem, getResources().getColor(R.color.custom_sushi_select));
                } else {
                    helper.setBackgroundColor(R.id.textItem, getResources().getColor(R.color.custom_sushi_ground_dark));
                }
            }
        }
    }

    /**
     * Shared cell binder for both dish adapters; state comes from deskInfo (unconfirmed count),
     * mode, selectedMultiMenu and the repository's remaining-quantity value, and later steps
     * override visibility set by earlier ones.
     */
    public final void bindDishItem(BaseViewHolder helper, FoodInfo item){

        helper.setText(R.id.dish_item_name, item.getName());
        helper.setText(R.id.dish_item_price, String.valueOf(item.getPrice()));

        // Not every dish layout has a unit view, so the unit is set only when the view exists.
        if (helper.getView(R.id.dish_item_unit) != null) {
            helper.setText(R.id.dish_item_unit, item.getUnit());
        }

        helper.addOnClickListener(R.id.dish_item_order_btn);

        // Quantity of this dish already added to the desk but not yet confirmed, looked up through
        // a DeskDishInfo wrapping the food.
        float num = deskInfo.detail.getUncomfirmDishSum(new DeskDishInfo(item));

        helper.setText(R.id.dish_count, String.valueOf(num));

        item.getName();

        // Written as !(num > 0) so zero, negative and NaN all take this branch: only the order
        // button shows, while the reduce button and count are hidden. In BaseViewHolder.setGone,
        // true means visible and false means gone.
        if (!(num > 0.0f))
        {
            helper.setGone(R.id.dish_item_order_btn, true);
            helper.setGone(R.id.dish_item_reduce_btn, false);
            helper.setGone(R.id.dish_count, false);
        }
        else
        {
            helper.setGone(R.id.dish_item_order_btn, true);
            helper.setGone(R.id.dish_item_reduce_btn, true);
            helper.setGone(R.id.dish_count, true);
        }
        // View mode hides all three ordering controls regardless of the count above.
        if (mode.equals("view"))
        {
            helper.setGone(R.id.dish_item_order_btn,false);
            helper.setGone(R.id.dish_item_reduce_btn, false);
            helper.setGone(R.id.dish_count, false);
        }
        // For a multi-menu with value above zero, the price text is replaced by a fixed label and
        // the unit is blanked.
        if (selectedMultiMenu != null && selectedMultiMenu.value>0)
        {
            helper.setText(R.id.dish_item_price, "自助");
            helper.setText(R.id.dish_item_unit, "");
        }
        // Image file name is the dish id plus ".bmp" under the configured path, e.g. id 105 gives
        // imagePath + "105.bmp"; a missing file falls back to the empty_dish drawable.
        String imagePath = AppConfig.imagePath + item.getId() + ".bmp";
        if (func.fileExists(imagePath)) {
            Glide.with(this).load(imagePath).into(((ImageView) helper.getView(R.id.dish_item_image)));
        } else {
            helper.setImageResource(R.id.dish_item_image, R.drawable.empty_dish);
        }

        // Recommend is checked before recommend-new, so a dish with both flags shows only the
        // recommend icon.
        if (item.isRecommend()) {
            helper.setGone(R.id.dish_item_recommend_image, true);
            helper.setImageResource(R.id.dish_item_recommend_image, com.jaltavio.emenupad.R.drawable.icon_recommend_64);
        } else if (item.isRecommendNew()) {
            helper.setGone(R.id.dish_item_recommend_image, true);
            helper.setImageResource(R.id.dish_item_recommend_image, com.jaltavio.emenupad.R.drawable.icon_recommend_new_64);
        } else {
            helper.setGone(R.id.dish_item_recommend_image, false);
        }

        // Value from the repository decides the badge: 0 is sold out and hides the order button, a
        // positive number shows remaining stock (e.g. 3.0 with unit "份" gives "剩余3.0份"), and a
        // negative value hides the badge and clears the comment.
        float gq = ((FoodRepository) dataManager).getPriceForFood(item);
        if (gq == 0) // 估清
        {
            helper.setText(R.id.dish_item_comments, "已售完");
            helper.setText(R.id.is_guqing, "");
            helper.setBackgroundRes(R.id.is_guqing, com.jaltavio.emenupad.R.drawable.sellout);
            helper.setGone(R.id.is_guqing, true);
            helper.setGone(R.id.dish_item_order_btn,false);
        }
        else if (gq > 0) // 有剩余数量
        {
            helper.setText(R.id.dish_item_comments, "剩余" + gq + item.getUnit());
            helper.setGone(R.id.dish_item_comments, true);
            helper.setBackgroundRes(R.id.is_guqing,R.drawable.sy);
            helper.setGone(R.id.is_guqing, true);
            helper.setText(R.id.is_guqing,"剩余" + gq + item.getUnit());
        }
        else
        {
            helper.setText(R.id.dish_item_comments, "");
            helper.setText(R.id.is_guqing,"");
            helper.setGone(R.id.is_guqing, false);
        }
    }

    public final void loadFoodSections() {
        // Runs before any adapter exists in onCreate, since the adapters are constructed over the
        // lists it fills.
        categories = ((FoodRepository) dataManager).getCategoriesWithFoods();
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            sections.clear();
            // Each category adds one header then its foods, and sectionIndex records the header
            // position; e.g. A with 2 dishes and B with 1 gives [A, a1, a2, B, b1] with indices 0
            // and 3.
            for (CategoryInfo category : (ArrayList<CategoryInfo>) categories) {
                sections.add(new FoodSection(true, category.name));
                category.sectionIndex = sections.size()-1;
                ArrayList<FoodInfo> foods = ((FoodRepository) dataManager).getFoodsByCategory(category.id);
                for (FoodInfo food : foods) {
                    sections.add(new FoodSection(food));
                }
            }
        } else {
            // Other types load only the first category's foods; with no categories,
            // selectedCategory and foods are left as they were, which is null on the first call.
            if (categories.size() > 0) {
                selectedCategory = (CategoryInfo) categories.get(0);
                foods = ((FoodRepository) dataManager).getFoodsByCategory(selectedCategory.id);
            }
        }
    }

    public final void updateCartSummary() {
        // View mode has the cart views hidden, so they are left untouched.
        if (mode.equals("view"))
            return;
        cartNumTextView.setText(String.valueOf(deskInfo.detail.getmDishCount()));
        // Total price is concatenated with the configured currency unit, e.g. 128.0 and "元" gives
        // "128.0元".
        amountTextView.setText(deskInfo.detail.getTotlePrice() + AppConfig.currencyUnit);
    }
}
