/*
 * Drives a menu and ordering screen: a category list, a three-column grid of dishes grouped under
 * category headers, an order list that starts hidden, and cart count, total price and desk
 * captions. onCreate reads the current desk and menu from the DataStore singleton, builds the flat
 * sections list, then wires adapters and listeners that share this activity's public fields such
 * as selectedCategory, selectedMultiMenu, deskInfo and mode. AppConfig.appType picks layouts,
 * colours and which buttons get handlers, while mode "view" turns the screen into a browse-only
 * menu. Desk data is requested through DeskOrderManager on every resume and in syncCart, and
 * MainSubscriber handles the results.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bst.func;

import io.reactivex.disposables.Disposable;
import app.dialog.DeskOrderManager;
import app.dialog.FinishActivityLongClickListener;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.handlers.TairyoMainClickListener;
import app.handlers.MainSubscriber;
import app.ui.order.DishOrderAdapter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.FoodSection;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TairyoMainActivity extends BaseActivity {
	/**
	 * Used both as the order list's cache colour hint and as the initial delay of the 30-second
	 * interval in onCreate.
	 */
	public static final int DEFAULT_VALUE = 0 ;
    //view
	public RecyclerView dishGrid;
	public RecyclerView menuRecycler;
	public RecyclerView multiMenuRecycler;
	public ListView orderListView;
	public GridLayoutManager gridLayoutManager;
    public TextView amountText;
	public TextView cartCountText;
	public TextView deskText;
	public RelativeLayout orderLayout;
	public DishOrderAdapter orderAdapter;
	/**
	 * Disposed in onDestroy only when it is non-null.
	 */
	public Disposable subscription;

	//data
	public FoodListProvider dataProvider;
	/**
	 * Raw list of CategoryInfo, filled by buildSections and given to CategoryAdapter as its data.
	 */
	public ArrayList categories;
	/**
	 * CategoryAdapter highlights the row whose category equals this one; in builds other than
	 * SUSHI_TAIRYO buildSections sets it to the first category.
	 */
	public CategoryInfo selectedCategory;
	public DeskInfo deskInfo;
	/**
	 * Cleared to false on every onResume.
	 */
	public boolean refreshing = false;
	/**
	 * Empty when the launching intent has no "mode" extra; "view" hides every ordering control and
	 * the cart figures.
	 */
	public String mode = "";
	/**
	 * Final so the grid adapter keeps the same list object; buildSections clears and refills it in
	 * place rather than replacing it.
	 */
	public final ArrayList sections = new ArrayList<>();
	/**
	 * When non-null and its value is above zero, grid prices are replaced by the self-service
	 * label.
	 */
	public MultiMenuItem selectedMultiMenu;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		kotlin.collections.s_2.g(this);
		super.onCreate(savedInstanceState);
		DishesApp.activityStack.add(this);
		setContentView(R.layout.tairyo_main);

		// These are static fields, so every DishDetailDialog and InputNumDialog created afterwards
		// uses these layouts, not only the ones opened from this screen.
		DishDetailDialog.dialogLayoutId = R.layout.dialog_dish_detail_tairyo;

		InputNumDialog.dialogLayoutId =  R.layout.tairyo_dialog_number;


		// getStringExtra returns null when the extra is absent; normalising to "" lets every later
		// mode.equals call run without a null check.
		mode = getIntent().getStringExtra("mode");
		if(mode == null)mode = "";

		// Both values must be set first: buildSections reads dataProvider, and refreshDeskText and
		// refreshCounts dereference deskInfo.detail.
		deskInfo = DataStore.getInstance().getCurrentDesk();
		dataProvider = DataStore.getInstance().getMenu();
		//得到分类
		buildSections();

		orderLayout = findViewById(R.id.shushi_order_layout);
        
		amountText = findViewById(R.id.sushi_amount);
		cartCountText = findViewById(R.id.sushi_cart_num);

		deskText = findViewById(R.id.shushi_tv_desk);
		refreshDeskText();
		refreshCounts();

		dishGrid = findViewById(R.id.shushi_rv_grid);
        gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
		dishGrid.setLayoutManager(gridLayoutManager);
		// The adapter is given the sections list itself, so rows added by buildSections are the
		// rows it shows.
		FoodSectionAdapter _adapter = new FoodSectionAdapter(R.layout.tairyo_grid_dish_item,
				R.layout.sushi_foods_header, sections);
		_adapter.setOnItemChildClickListener(new FoodSectionChildClickListener(this,_adapter));
		dishGrid.setAdapter(_adapter);

		menuRecycler = findViewById(R.id.shushi_rv_menu);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
		menuRecycler.setLayoutManager(layoutManager);
        CategoryAdapter categoryAdapter;
		// Only the item layout differs by app type; the click handling below is the same for all
		// of them.
		if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
			categoryAdapter = new CategoryAdapter(
					R.layout.tairyo_list_item, categories);
		} else {
			categoryAdapter = new CategoryAdapter(
					R.layout.sushi2_list_item, categories);
		}
        // One CategoryAdapter instance is passed to this click listener, the grid scroll listener
        // and the multi-menu listener, so all three act on the same rows.
        categoryAdapter.setOnItemChildClickListener(new CategoryChildClickListener(this,categoryAdapter,_adapter));
		menuRecycler.setAdapter(categoryAdapter);

		dishGrid.addOnScrollListener(new CategoryScrollListener(this,categoryAdapter));

		// The cast assumes DataStore's menu is a FoodRepository; any other provider type throws
		// ClassCastException here.
		ArrayList multiMenus = ((FoodRepository) DataStore.getInstance().getMenu()).tables;
        
		multiMenuRecycler = findViewById(R.id.shushi_rv_multi_menu);
		// Some layouts have no multi-menu strip, so selectedMultiMenu and that adapter are set up
		// only when the view exists.
		if (multiMenuRecycler != null) {
			selectedMultiMenu = ((FoodRepository) DataStore.getInstance().getMenu()).findUser(AppConfig.menuId);
			multiMenuRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
			MultiMenuAdapter multiMenuAdapter = new MultiMenuAdapter(R.layout.tairyo_multmenu_item,multiMenus);
			multiMenuAdapter.setOnItemChildClickListener(new MultiMenuChildClickListener2(this,multiMenus,multiMenuAdapter,categoryAdapter,_adapter));
			multiMenuRecycler.setAdapter(multiMenuAdapter);
		}


		// Each TairyoMainClickListener gets the activity and an integer code; across this method
		// the codes 0 to 9 each go to a different view.
		findViewById(R.id.sushi_callwaiter).setOnClickListener(
				new TairyoMainClickListener(this,7));
		findViewById(R.id.sushi_callcheckout).setOnClickListener(
				new TairyoMainClickListener(this,8));
		// Button visibility and extra click handlers depend on AppConfig.appType. Only
		// "SUSHI_TAIRYO" wires the member, login, send-order and title long-press handlers.
		if (AppConfig.appType.equals("SUSHI2")) {
			findViewById(R.id.sushi_checkout).setVisibility(View.GONE);
		} else if (AppConfig.appType.equals("SUSHI_TAIRYO")){
			findViewById(R.id.sushi_checkout).setVisibility(View.GONE);
			findViewById(R.id.imageView_member).setOnClickListener(new TairyoMainClickListener(this,9));
			deskText.setOnClickListener(new LoginClickListener(this,_adapter));
			findViewById(R.id.sushi_sendorder_bt).setOnClickListener(new TairyoMainClickListener(this,0));
			Button sendDeskButton = findViewById(R.id.sushi_sendorder_desk_bt);
			findViewById(R.id.tairyo_title).setOnLongClickListener(new FinishActivityLongClickListener(this,6));
			if (findViewById(R.id.sushi_back_bt) != null) {
				findViewById(R.id.sushi_back_bt).setOnClickListener(new TairyoMainMenuClickListener(this,_adapter));
			}
		} else {
			// Types other than SUSHI2 and SUSHI_TAIRYO show the checkout button and hide both
			// extra labels and the call-checkout button.
			findViewById(R.id.sushi_checkout).setVisibility(View.VISIBLE);
			findViewById(R.id.sushi_label3).setVisibility(View.GONE);
			findViewById(R.id.sushi_label4).setVisibility(View.GONE);
			findViewById(R.id.sushi_callcheckout).setVisibility(View.GONE);
		}
		// The checkout handler is attached for every type, including those where the button was
		// just set to GONE.
		findViewById(R.id.sushi_checkout).setOnClickListener(new TairyoMainClickListener(this,1));
		findViewById(R.id.sushi_tv_orders).setOnClickListener(new TairyoMainClickListener(this,2));
		findViewById(R.id.sushi_cart_num).setOnClickListener(new TairyoMainClickListener(this,3));
        
		findViewById(R.id.sushi_cart).setOnClickListener(new TairyoMainClickListener(this,4));
		findViewById(R.id.sushi_amount).setOnClickListener(new TairyoMainClickListener(this,5));
		orderListView = findViewById(R.id.sushi_order_listview);
        
		View headerView;
		if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
			headerView = getLayoutInflater().inflate(R.layout.tairyo_orderlist_header, orderListView, false);
		} else {
			headerView = getLayoutInflater().inflate(R.layout.sushi_orderlist_header, orderListView, false);
		}
		orderListView.addHeaderView(headerView);

		orderAdapter = new DishOrderAdapter(this);
        orderListView.setAdapter(orderAdapter);
		// A cache colour hint of 0 is fully transparent in ARGB.
		orderListView.setCacheColorHint(DEFAULT_VALUE);
		orderLayout.setVisibility(View.INVISIBLE);
		// Emits appType once after a two-second delay and delivers it on the main thread to
		// MainSubscriber with code 0.
		Observable.just(AppConfig.appType)
				.delay(2, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).
				subscribe(new MainSubscriber(this,0));
		
		// Browse-only mode shows the multi-menu strip and the close button, and hides the cart,
		// orders, amount, desk and member views.
		if(mode.equals("view")){

			if (multiMenuRecycler != null) {
				multiMenuRecycler.setVisibility(View.VISIBLE);
			}
			amountText.setVisibility(View.GONE);
			deskText.setVisibility(View.GONE);
			cartCountText.setVisibility(View.GONE);
			findViewById(R.id.sushi_tv_orders).setVisibility(View.GONE);
			findViewById(R.id.sushi_cart).setVisibility(View.GONE);
			if (findViewById(R.id.imageView_member) != null) {
				findViewById(R.id.imageView_member).setVisibility(View.GONE);
			}
			if(findViewById(R.id.imageView_close) != null){
				findViewById(R.id.imageView_close).setVisibility(View.VISIBLE);
				findViewById(R.id.imageView_close).setOnClickListener(new TairyoMainClickListener(this,6));
			}
		}else {
			if (multiMenuRecycler != null) {
				multiMenuRecycler.setVisibility(View.INVISIBLE);
			}
			// Emits 0, 1, 2 and so on, the first at once because the initial delay is 0, then
			// every 30 seconds, each delivered on the main thread to ClockTickObserver; it is
			// started only outside view mode.
			Observable.interval(DEFAULT_VALUE, 30,
					TimeUnit.SECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).
					subscribe(new ClockTickObserver(this,_adapter));
		}
	}

	@Override
	public final void onDestroy() {
		if (subscription != null) {
			subscription.dispose();
		}
		super.onDestroy();
	}

	/**
	 * 同步桌菜
	 */
	public final void syncCart() {
		// Same desk request as onResume but routed to MainSubscriber with code 2, so the
		// subscriber can handle this result differently.
		DeskOrderManager.getInstance().
		createDeskObservable(this, deskInfo, 0).
		subscribe(new MainSubscriber(this,2));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Both are read again from DataStore rather than kept from onCreate, so a desk or menu
		// replaced while the screen was paused is used.
		dataProvider = DataStore.getInstance().getMenu();
		deskInfo = DataStore.getInstance().getCurrentDesk();

		
		refreshing = false;
		// Resets the app-wide pending counter before the desk data is requested again.
		DishesApp.pendingCount = 0;

		DeskOrderManager.getInstance().
		createDeskObservable(this, deskInfo, 0).
		subscribe(new MainSubscriber(this,1));
	}

	public final void buildSections() {
		// The cast requires dataProvider to be a FoodRepository, so it must be assigned before
		// this call.
		categories = ((FoodRepository)dataProvider).getCategoriesWithFoods();
		// Only SUSHI_TAIRYO fills sections; for other types the list is left as it was and only
		// selectedCategory is set.
		if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
			sections.clear();

			for(int i=0;i<categories.size();i++)
			{
				// Each category contributes a header row followed by its food rows; with category
				// A holding 2 foods and B holding 3, sections becomes [A, a1, a2, B, b1, b2, b3]
				// and sectionIndex is 0 for A and 3 for B.
				CategoryInfo info = (CategoryInfo) categories.get(i);
				sections.add(new FoodSection(true, info.name));
				info.sectionIndex=sections.size()-1;
				ArrayList foods = ((FoodRepository)dataProvider).getFoodsByCategory(info.id);
				for(int j=0;j<foods.size();j++)
				{
					FoodInfo food = (FoodInfo) foods.get(j);
					sections.add(new FoodSection(food));
				}
			}
		} else {
			// Guards get(0), which would throw on a menu with no categories.
			if (categories.size() > 0) {
				selectedCategory = (CategoryInfo) categories.get(0);
				ArrayList foods = ((FoodRepository)dataProvider).getFoodsByCategory(
						selectedCategory.id);
			}
		}
	}

	public final void refreshCounts() {
		// The count and amount views are hidden in view mode, so they are not updated.
		if(mode.equals("view"))return;
		cartCountText.setText(String.valueOf(deskInfo.detail.getUncomfirmDishs()));
		// Appends the yuan sign to the desk's total price.
		amountText.setText(deskInfo.detail.getTotlePrice()+"元");
	}

	public final void refreshDeskText() {
		// Shows the desk code, guest count and seat id, separated by runs of spaces.
		this.deskText.setText("台号:"+deskInfo.code+"      "+deskInfo.detail.getmClientNum()+"人"
				+ "      座位："+deskInfo.detail.getmSeatID());
	}

	public class FoodSectionAdapter extends BaseSectionQuickAdapter {

		public FoodSectionAdapter(int layoutResId,int sectionHeadResId,
                                  ArrayList foodSectionList) {
			super(layoutResId, sectionHeadResId, foodSectionList);
		}

		@Override
		public final void convertHead(BaseViewHolder baseViewHolder, SectionEntity sectionEntity) {
			// The cast requires every header entry in sections to be a FoodSection.
			FoodSection section = (FoodSection)sectionEntity;
			baseViewHolder.setText(R.id.kd_head_text, section.header);
		}

		@Override
		public final void convert(BaseViewHolder helper, Object item) {
			FoodSection section = (FoodSection)item;
			FoodInfo foodInfo = section.getFoodInfo();

			helper.setText(R.id.dish_item_name, foodInfo.getName());
			// Float.valueOf converts the price before TextUtil.plainNumber formats it for display.
			helper.setText(R.id.dish_item_price, TextUtil.plainNumber(
					Float.valueOf(foodInfo.getPrice())));

			// Not every grid item layout has a unit view, so it is set only when getView finds
			// one.
			if (helper.getView(R.id.dish_item_unit) != null) {
				helper.setText(R.id.dish_item_unit, foodInfo.getUnit());
			}
			// Taps on these two buttons go to the adapter's child click listener,
			// FoodSectionChildClickListener.
			helper.addOnClickListener(R.id.dish_item_inc_btn);
			helper.addOnClickListener(R.id.dish_item_reduce_btn);

			float count;
			// The quantity not yet confirmed for this food, looked up with a DeskDishInfo built
			// from it.
			count = deskInfo.detail.getUncomfirmDishSum(new DeskDishInfo(foodInfo));

			helper.setText(R.id.dish_count, TextUtil.plainNumber((float)count));

			String name = foodInfo.getName();
			// In BaseViewHolder, setGone(id, true) makes the view visible and false makes it GONE;
			// with count 2 the plus, minus and "2" are shown, with count 0 only the plus button
			// is.
			if(count>0){
				helper.setGone(R.id.dish_item_inc_btn,true).setGone(R.id.dish_item_reduce_btn, true)
						.setGone(R.id.dish_count,true);
			}else {
				helper.setGone(R.id.dish_item_inc_btn, true).setGone(R.id.dish_item_reduce_btn, false)
						.setGone(R.id.dish_count,false);
			}

			// Runs after the count logic, so view mode always wins and hides all three controls.
			if(mode.equals("view")){

				helper.setGone(R.id.dish_item_inc_btn, false).setGone(R.id.dish_item_reduce_btn,false)
						.setGone(R.id.dish_count,false);
			}
			// Runs before the stock checks, so a sold-out dish still has its price view hidden
			// even when the self-service label was set.
			if(selectedMultiMenu!=null)
			{
				if( selectedMultiMenu.value>0 )
				{
					helper.setText(R.id.dish_item_price, "自助");
					if (helper.getView(R.id.dish_item_unit) != null) {
						helper.setText(R.id.dish_item_unit, "");
					}
				}
			}

			// With food id 12 the path is AppConfig.imagePath + "12.bmp"; Glide loads it when the
			// file exists, otherwise the empty_dish drawable is shown.
			String path = AppConfig.imagePath+foodInfo.getId() + ".bmp";
			if(func.fileExists(path))
			{
				com.bumptech.glide.Glide.get(TairyoMainActivity.this).getRequestManagerRetriever().get(TairyoMainActivity.this).load(path).
						into((ImageView)helper.getView(R.id.dish_item_image));
			}else{
				helper.setImageResource(R.id.dish_item_image, R.drawable.empty_dish);
			}
			// A dish flagged both recommended and new shows only the recommended badge.
			if(foodInfo.isRecommend()) {
				helper.setGone(R.id.dish_item_recommend_image, true);
				helper.setImageResource(R.id.dish_item_recommend_image, com.jaltavio.emenupad.R.drawable.icon_recommend_64);
			}
			else if(foodInfo.isRecommendNew()) {
				helper.setGone(R.id.dish_item_recommend_image, true);
				helper.setImageResource(R.id.dish_item_recommend_image, com.jaltavio.emenupad.R.drawable.icon_recommend_new_64);
			}else {
				helper.setGone(R.id.dish_item_recommend_image, false);
			}
			// A null DishStock means no stock entry, handled by the last branch like a normal
			// dish.
			DishStock dishPrice = ((FoodRepository)dataProvider).findPrice(foodInfo);


			// Stock 0 means sold out: plus button and price are hidden; an empty name shows the
			// sold-out badge, otherwise the name goes in the comments text and the badge is
			// hidden.
			if(dishPrice != null
					&&  dishPrice.stock == 0)
			{
				if(dishPrice.name.equals("")) {
					helper.setText(R.id.dish_item_comments, "");
					helper.setText(R.id.is_guqing, "");
					helper.setGone(R.id.is_guqing, true);
					helper.setBackgroundRes(R.id.is_guqing, com.jaltavio.emenupad.R.drawable.sellout);
				}else {
					helper.setText(R.id.dish_item_comments, dishPrice.name);
					helper.setText(R.id.is_guqing, "");
					helper.setGone(R.id.is_guqing, false);
				}
				helper.setGone(R.id.dish_item_inc_btn,false);
				helper.setGone(R.id.dish_item_price,false);

			}
			else if (dishPrice!=null && (dishPrice.stock > 0))
            {
                // With stock 3 and a unit of "份" both texts read "剩余3份", on the sy background, and
                // the price stays visible.
                helper.setText(R.id.dish_item_comments, "剩余"+dishPrice.stock+foodInfo.getUnit());
                helper.setGone(R.id.dish_item_comments, true);
				helper.setBackgroundRes(R.id.is_guqing,R.drawable.sy);
				helper.setGone(R.id.is_guqing,true);
				helper.setText(R.id.is_guqing,
						"剩余"+dishPrice.stock+foodInfo.getUnit());
				helper.setGone(R.id.dish_item_price,true);
            }else {
                // No entry or a negative stock clears both texts, hides the badge and shows the
                // price.
                helper.setText(R.id.dish_item_comments, "");
				helper.setText(R.id.is_guqing, "");
				helper.setGone(R.id.is_guqing,false);
				helper.setGone(R.id.dish_item_price,true);
            }
		}
	}
    
	public class CategoryAdapter extends BaseQuickAdapter {

		public CategoryAdapter(int layoutResId,ArrayList data) {
			super(layoutResId, data);
		}

		@Override
		public final void convert(BaseViewHolder helper, Object item) {
			// The highlight depends only on equality with selectedCategory, so changing the
			// selection has an effect once the rows are bound again.
			CategoryInfo category = (CategoryInfo)item;
			helper.setText(R.id.textItem, category.name);
			helper.addOnClickListener(R.id.textItem);
			if(AppConfig.appType.equals("SUSHI_TAIRYO")) {
				if(category.equals(selectedCategory)){
					helper.setTextColor(R.id.textItem, getResources().getColor(R.color.dark_gray));
					helper.setBackgroundRes(R.id.textItem,R.drawable.dy_cate_select);
				}else{
					helper.setTextColor(R.id.textItem,getResources().getColor(R.color.light_gray));
					helper.setBackgroundRes(R.id.textItem,R.color.transparent);
				}
			}else if (AppConfig.appType.equals("SUSHI2")) {
				if(category.equals(selectedCategory)){
					helper.setTextColor(R.id.textItem, Color.parseColor("#b91715"));
					helper.setBackgroundRes(R.id.textItem, R.drawable.sushi2_cate_bg);
				}else {
					helper.setTextColor(R.id.textItem, getResources().getColor(R.color.white));
					// Alpha 00 makes this colour fully transparent, giving unselected rows no
					// visible background.
					helper.setBackgroundColor(R.id.textItem,0x00B91715);
				}
			}
			else {
				if(category.equals(selectedCategory)){
					helper.setBackgroundColor(R.id.textItem, getResources().getColor(R.color.custom_sushi_select));
				}else{
					helper.setBackgroundColor(R.id.textItem, getResources().getColor(R.color.custom_sushi_ground_dark));
				}
			}
		}

	}

	public class MultiMenuAdapter extends BaseQuickAdapter {

		public MultiMenuAdapter(int layoutResId, List data) {
			super(layoutResId, data);
		}

		@Override
		public final void convert(BaseViewHolder helper, Object item) {
			MultiMenuItem multiMenuItem = (MultiMenuItem) item;
			helper.setText(R.id.textItem, multiMenuItem.name);
			helper.addOnClickListener(R.id.textItem);
			helper.setBackgroundRes(R.id.textItem, R.drawable.dy_multi_menu_background);

			// Every item gets the same background; only the text colour marks the item equal to
			// selectedMultiMenu.
			helper.setTextColor(R.id.textItem,getResources().getColor(R.color.custom_tairyo_ground_dark));
			if(selectedMultiMenu != null && selectedMultiMenu.equals(multiMenuItem)){
				helper.setBackgroundRes(R.id.textItem,R.drawable.dy_multi_menu_background);
				helper.setTextColor(R.id.textItem,getResources().getColor(R.color.custom_tairyo_select));
			}
		}

	}
}
