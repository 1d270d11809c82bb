/*
 * Drives the menu ordering screen for the current desk, picking one of several layouts from
 * AppConfig.appType and reading the desk, the menu and the login state from the DataStore
 * singleton. In the older layouts a category chosen in the expandable list or by
 * moveToNext/moveToPrevious goes through loadCategory into refreshFoodList, which slices foodList
 * into pages of six dishes for the DishesGridView pages inside a ScrollLayout. In the V2023 layout
 * every category becomes a header followed by its dishes in one sectioned RecyclerView, with a
 * clickable category column beside it. onResume, onRestart and onWindowFocusChanged redraw the
 * desk name, the header and the ordered-dish counter. onCreate also starts a preload thread behind
 * a loading dialog and a 20-second interval observer, and results from the dish editor jump the
 * pager to the returned dish's page.
 */
package com.jaltavio.emenupad;

import app.util.TextUtil;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.UiMessageHandler;

import app.sync.CardInfoHolder;

import app.dish.AppConfig;
import app.dish.DialogActionClickListener;
import app.dish.DialogButtonListener;
import app.dish.DishOrderHelper;
import app.dish.TaskObserver;

import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.PreloadThread;

import app.dialog.DishItemClickListener;
import app.dialog.MainClickListener;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import app.page.PageChangeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import app.ui.order.CategoryListAdapter;
import app.ui.order.DishListAdapter;
import app.ui.order.OnCategorySelectListener;

import app.util.ToastUtil;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.FoodSection;
import com.jaltavio.emenupad.view.DishesGridView;
import com.jaltavio.emenupad.view.ScrollLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.collections.s_2;

public class MainActivity extends BaseActivity implements PageChangeListener, OnCategorySelectListener {
    public TextView pageText;                // 页码
    public TextView categoryDescText;    // 显示分类描述信息
    public ScrollLayout scrollLayout;    //可以翻动的panel容器
    /**
     * Indexed by page number: gridViews[i] shows foodList items i*6 to i*6+5 after
     * refreshFoodList.
     */
    public DishesGridView gridViews[]; //可滑动的虚拟显示菜品表格View数组

    public ListView listView;
    public DishListAdapter listAdapter;

    /**
     * Not read or written by the methods of this class.
     */
    public ArrayList cachedList = null;

    // 刷新页面数据时置为true，使onPageChanged忽略由本类引起而不是由用户滑动引起的翻页
    public boolean isUpdating = false;

    public Button btnAction;    // 沽清
    public Button btnUnused;    // 文字模式
    public Button btnMore;        // 图片模式
    public ArrayList stockList;   // 沽清列表
    // The search shows its results a moment after typing stops; cancelling closes the search.
    public final Runnable searchDelayRunnable = () -> refreshFoodList(false);
    public final Runnable searchCancelRunnable = () -> hideSearch();

    public Button btnLanguage;
    public Button btnKefu;
    public TextView waiterNameText;        // 服务员姓名
    public TextView rightText;
    public TextView deskNameText;        // 桌台名称
    public Button leftButton;
    public Button newDishButton;
    public Button specialDishButton;

    // 搜索文本框
    public EditText searchText;
    public ProgressDialog loadingDialog = null;

    /**
     * Disposed in onDestroy when not null; nothing in this class assigns it.
     */
    public Disposable disposable;

    public TextView countText;

    // 页码计数
    public int currentPage = 0;

    /**
     * Selects both the food grid layout in initFoodGrid and the paging branch in refreshFoodList.
     */
    public int viewMode = 0;// 0为网格，1为列表
    public int pageCount = 0; // 页面数量

    public long lastClickTime = 0;

    /**
     * Starts empty, so the first loadCategory call with any non-empty key passes the same-category
     * check.
     */
    public String currentCategory = "";

    public final String mode = "";
    public DeskInfo currentDeskInfo; // 当前桌台信息            
    public ArrayList foodList = null; // 当前类别对应的菜品列表

    public ArrayList categories;        //左侧一级分类列表
    public ArrayList deskList;
    /**
     * Static, so it is shared by every instance. -1 means no group is expanded yet, and it keeps
     * its value if the activity is recreated.
     */
    public static int currentExpandedGroup = -1;
    public boolean isRefreshing = false;
    public RecyclerView gridRecycler;

    public CategoryListAdapter menuController;
    public ExpandableListView expandableList;

    public final UiMessageHandler updateListener = new UiMessageHandler(1, this);
    /**
     * The same list instance is handed to every FoodSectionAdapter that initFoodGrid creates, so
     * onCreate fills it in place rather than replacing it.
     */
    public final ArrayList sectionItems = new ArrayList();        //菜品分组数组 主要保存菜品的分类信息
    public RecyclerView menuRecycler;    //左侧分类列表
    public CategoryInfo selectedCategory;//选中的类别

    public FoodSectionAdapter foodAdapter;
    public FoodListProvider dataService;
    public GridLayoutManager gridLayoutManager;

    /**
     * Treats the start of a scroll as the page change, so the target page's dishes are bound
     * before the page shows.
     */
    @Override
    public final void onPageScrollStarted(int i) {
        // The page moved to (a swipe's or the page buttons' snap) is bound as it starts to show.
        onPageChanged(i);
    }

    @Override
    public final void onPageChanged(int page) {  //翻页时刷新当前页的菜品显示
        // Repeated callbacks for the page already shown are ignored, and so are callbacks fired by
        // refreshFoodList's own setToScreen while isUpdating is true.
        if (isUpdating || (this.currentPage == page))
            return;

        // Pages bind their items only when shown. The label is 1-based, so page index 2 of 5 shows
        // "3/5".
        DishesGridView localPagedView = this.gridViews[page];
        if (localPagedView != null)
            localPagedView.bindVisibleItems();

        this.currentPage = page;
        this.pageText.setText((1 + this.currentPage) + "/" + this.pageCount);

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch resets the shared DishesApp.pendingCount to zero, as onResume also does.
        DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Steps to the next child category in the current group, or else to child 0 of the next group.
     * With moveToLast false, the new category opens on its first page.
     */
    @Override
    public final boolean moveToNext() {
        if (menuController.selectedChild < menuController.groups.get(menuController.selectedGroup).childKeys.size() - 1) {
            menuController.listener.onCategorySelected(menuController.selectedGroup, ++menuController.selectedChild, false);
            menuController.refreshSelection();
            return true;
        } else {
            // selectedChild is reset to 0 before the last-group check, so it is also 0 when false
            // is returned at the end of the menu.
            menuController.selectedChild = 0;
            if (menuController.selectedGroup < menuController.groups.size() - 1) {
                menuController.listener.onCategorySelected(++menuController.selectedGroup, 0, false);
                menuController.refreshSelection();
            } else {
                return false;
            }

        }
        return true;
    }

    /**
     * Steps back one child, or to the last child of the previous group. moveToLast is true so the
     * previous category opens on its last page, continuing a backward swipe.
     */
    @Override
    public final boolean moveToPrevious() {
        if (menuController.selectedChild > 0) {
            menuController.listener.onCategorySelected(menuController.selectedGroup, --menuController.selectedChild, true);
            menuController.refreshSelection();
            return true;
        } else if (menuController.selectedGroup > 0) {
            // The group index is decremented before getChildrenCount reads it, so the child
            // becomes the last child of the previous group, e.g. group 2 child 0 becomes group 1
            // child 4 when group 1 has 5 children.
            menuController.selectedChild = menuController.getChildrenCount(--menuController.selectedGroup) - 1;
            menuController.listener.onCategorySelected(menuController.selectedGroup, menuController.selectedChild, true);
            menuController.refreshSelection();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public final void onCategorySelected(int groupIndex, int childIndex, boolean moveToLast) {
        // Keeps at most one group expanded. Reselecting the open group changes nothing, and a
        // stored value equal to the negative of groupIndex expands that group without collapsing
        // another.
        if (currentExpandedGroup == -1) {
            expandableList.expandGroup(groupIndex);
            currentExpandedGroup = groupIndex;
        } else if (currentExpandedGroup == groupIndex) {

        } else if (currentExpandedGroup == 0 - groupIndex) {
            expandableList.expandGroup(groupIndex);
            currentExpandedGroup = groupIndex;
        } else {
            expandableList.collapseGroup(currentExpandedGroup);
            expandableList.expandGroup(groupIndex);

            currentExpandedGroup = groupIndex;
        }
        String parentCategoryKey = menuController.groups.get(groupIndex).key;
        // An out-of-range childIndex such as -1 falls back to the group's own key, so a group
        // without children loads its parent category.
        String childKey = childIndex >= 0 && childIndex < menuController.groups.get(groupIndex).childKeys.size()
                ? menuController.groups.get(groupIndex).childKeys.get(childIndex) : parentCategoryKey;
        // V2023: the chosen category fills the paged grid, which lies under the section grid.
        if (gridRecycler != null) gridRecycler.setVisibility(View.INVISIBLE);
        loadCategory(childKey, moveToLast);
    }

    /**
     * Only modes 0 and 1 build a layout manager and an adapter: three columns of grid cells, or
     * one column of list rows. Both use the same section header layout.
     */
    public final void initFoodGrid() {
        if (viewMode == 0) {
            gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
            foodAdapter = new FoodSectionAdapter(R.layout.grid_dish_item_v2023, R.layout.sushi_foods_header, sectionItems);
        } else if (viewMode == 1) {
            gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
            foodAdapter = new FoodSectionAdapter(R.layout.main_list_item_2023, R.layout.sushi_foods_header, sectionItems);
        }
        gridRecycler.setLayoutManager(gridLayoutManager);
        //设置foodAdapter的子项点击事件
        foodAdapter.setOnItemChildClickListener(new DishItemClickListener(this));
        gridRecycler.setAdapter(foodAdapter);
    }

    /**
     * Rebinds the current page, then rereads the current desk from DataStore so the label and
     * per-dish counts follow a desk switch made in another screen.
     */
    public final void updateDeskInfo() {
        refreshFoodList(false);
        String deskName = getResources().getString(R.string.btn_desk);
        currentDeskInfo = DataStore.getInstance().getCurrentDesk();
        deskName += currentDeskInfo.code;
        if (deskNameText != null)
            deskNameText.setText(deskName);

        // Redraws the sectioned grid, whose cells show the desk's unconfirmed count for each dish.
        if (foodAdapter != null)
            foodAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until a category has set foodList. Grid mode rebuilds the pages, and list mode
     * replaces the list adapter with one over foodList.
     */
    public final void refreshFoodList(boolean toLastPage) {
        if (foodList == null) {
            return;
        }
        if (viewMode == 0) {
            // Raised before setToScreen so onPageChanged ignores the page callbacks the move
            // triggers. The page label is then written here once the flag is cleared.
            isUpdating = true;
            // Rounds up to whole pages of six: 13 dishes give 13/6 = 2 plus 1 for the remainder,
            // so 3 pages, and the third holds only item 12.
            pageCount = foodList.size() / 6;
            if (foodList.size() % 6 > 0)
                pageCount++;
            if (toLastPage && pageCount > 1)
                currentPage = pageCount - 1;

            // Holds 0 after loadCategory, or the last page when toLastPage asked for it.
            int oldPage = currentPage;

            int count = foodList.size();
            for (int i = 0; i < pageCount; i++) {
                ArrayList list = new ArrayList(6);
                for (int j = 0; j < 6; j++) {
                    if (foodList.size() > i * 6 + j)
                        list.add(foodList.get(i * 6 + j));
                }
                // The adapter list is cleared and refilled in place, and dataLoaded is set to
                // false so the page loads its items again when next bound. Any exception on one
                // page is swallowed and the loop goes on.
                if (list.size() > 0) {
                    try {
                        ArrayList items = this.gridViews[i].adapter.items;
                        items.clear();
                        items.addAll(list);
                        this.gridViews[i].dataLoaded = false;
                    } catch (Exception localException) {
                    }
                }
            }

            // Limits swiping to the pages that now hold dishes.
            this.scrollLayout.maxScreen = pageCount - 1;
            // 确定当前页码及状态，并在滚动条条上移动
            if (oldPage < pageCount) {
                this.gridViews[oldPage].bindVisibleItems();
                this.scrollLayout.setToScreen(oldPage);
            }

            isUpdating = false;
            pageText.setText((1 + this.currentPage) + "/" + this.pageCount);

            if (foodList.size() > 0)
                scrollLayout.setVisibility(View.VISIBLE);
            else
                scrollLayout.setVisibility(View.INVISIBLE);
        } else if (viewMode == 1) {
            listAdapter = new DishListAdapter(this, foodList);
            listView.setAdapter(listAdapter);
        }
    }

    /**
     * Acts only in layouts that include the cv_search container. Clearing the text also empties
     * the search box when it is reopened.
     */
    public final void hideSearch() {
        if (findViewById(R.id.cv_search) != null) {
            findViewById(R.id.cv_search).setVisibility(View.GONE);
            ToastUtil.hideKeyboard(this);
            searchText.setText(null);
        }
    }

    /**
     * The search text is cleared first, even when the same category is chosen again, but a
     * repeated key returns before the page is reset.
     */
    public final void loadCategory(String category, boolean toLastPage) {
        if (searchText.getText().length() > 0)
            searchText.setText(null);
        if (currentCategory.equals(category)) {
            return;
        }
        currentCategory = category;
        foodList = ((FoodRepository) this.dataService).getFoodsByCategory(category);
        currentPage = 0;
        // The description comes from a text file next to the menu data, e.g. category "12" reads
        // dataPath + "12c.txt".
        String filePath = AppConfig.dataPath + category + "c.txt";
        File txtFile = new File(filePath);
        try {
            FileInputStream fso = SentryFileInputStream.Factory.create(new FileInputStream(txtFile), txtFile);
            // Sized by available() and read with one read() call, then decoded as UTF-8. A missing
            // or unreadable file leaves the description empty.
            byte[] buffer = new byte[fso.available()];
            fso.read(buffer);
            fso.close();
            String text = new String(buffer, "utf-8");
            categoryDescText.setText(text);
        } catch (Exception e) {
            categoryDescText.setText("");
        }
        if (viewMode == 0) {
            if (foodList.size() == 0)
                scrollLayout.setVisibility(View.INVISIBLE);
            else
                scrollLayout.setVisibility(View.VISIBLE);
        }

        refreshFoodList(toLastPage);
    }

    /**
     * Request code 1002 pairs with onActivityResult, which jumps to the page of the dish the
     * editor returns.
     */
    public final void startDishEditor(int id, String caipId) {
        Intent intent = new Intent(this, ScreenCaipActivity.class);
        intent.putExtra("mType", "new");
        intent.putExtra("caipID", caipId);
        intent.putExtra("position", id);
        startActivityForResult(intent, 1002);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            try {
                String foodName;
                // Expects a "result" name and a "dishsIndex" given as a string. A missing intent,
                // missing extras or a non-numeric index lands in the catch and changes nothing.
                foodName = data.getStringExtra("result");

                menuController.selectByName(foodName);
                int dishsIndex = Integer.parseInt(data.getStringExtra("dishsIndex"));
                if (dishsIndex == -1) return;
                // Makes the index 1-based and rounds it up to a 1-based page of six: index 5
                // becomes 6 and page 1, index 6 becomes 7 and page 2.
                dishsIndex++;
                int destPage = 1;
                if (dishsIndex % 6 == 0)
                    destPage = dishsIndex / 6 == 0 ? 1 : dishsIndex / 6;
                else
                    destPage += (dishsIndex / 6);
                // ScrollLayout screens are 0-based, so page 2 snaps to screen 1.
                scrollLayout.snapToScreen(destPage - 1);
                this.pageText.setText(destPage + "/" + this.pageCount);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        s_2.g(this);

        // permitAll stops StrictMode from flagging disk and network work on the main thread, such
        // as loadCategory's file read.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // 非 Android 5.x 系统开启硬件加速
        if (!Build.VERSION.RELEASE.startsWith("5")) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        DishesApp.activityStack.add(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Each product type has its own layout. Views missing from a layout are null-checked
        // further on, such as deskNameText and cv_search.
        if (AppConfig.appType.equals("SUSHI_STD"))
            setContentView(R.layout.main_sushi_std);
        else if (AppConfig.appType.equals("DARK_LAND")) {
            setContentView(R.layout.main_dark);
            // Only the DARK_LAND layout locks the screen to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (AppConfig.appType.equals("V2023")) {
            setContentView(R.layout.activity_main);
        } else
            setContentView(R.layout.main);

        decorView = findViewById(R.id.dishes_menus);
        currentDeskInfo = DataStore.getInstance().getCurrentDesk();
        dataService = DataStore.getInstance().getMenu();
        deskList = ((FoodRepository) dataService).getItems();
        listView = (ListView) findViewById(R.id.listview_layout);
        listView.setVisibility(View.INVISIBLE);

        pageText = (TextView) findViewById(R.id.page);

        categoryDescText = (TextView) findViewById(R.id.leibiejianjie);
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);

        searchText = (EditText) findViewById(R.id.search_text);
        rightText = (TextView) findViewById(R.id.btn_right);
        leftButton = (Button) findViewById(R.id.btn_left);
        newDishButton = (Button) findViewById(R.id.btn_new_dish);
        specialDishButton = (Button) findViewById(R.id.btn_specil_dish);

        deskNameText = (TextView) findViewById(R.id.button_desk_name);
        btnKefu = (Button) findViewById(R.id.ordered_kefu);

        waiterNameText = (TextView) findViewById(R.id.ordered_dishes_fuwuyuan_name);
        // In view-only mode the service and desk-name buttons get no click handlers.
        if (!AppConfig.viewOnly) {
            btnKefu.setOnClickListener(new MainClickListener(this, 9));
            if (deskNameText != null)
                deskNameText.setOnClickListener(new MainClickListener(this, 13));
        }

        countText = (TextView) findViewById(R.id.main_countTv);

        // The dialog is shown before the preload thread starts, so it is up while the data loads.
        loadingDialog = ProgressDialog.show(this, "提示", "数据加载中请稍后...，请稍后...");
        Thread thread = new PreloadThread(1, this);
        thread.start();

        btnLanguage = (Button) findViewById(R.id.language);
        btnLanguage.setOnClickListener(new MainClickListener(this, 14));
        if (AppConfig.appType.equals("V2023")) {
            findViewById(R.id.relayout).setVisibility(View.GONE);
            // V2023 builds the flattened section list the grid shows: categories A with 2 dishes
            // and B with 1 give [A header, a1, a2, B header, b1], with sectionIndex 0 for A and 3
            // for B, for the category column to scroll to.
            categories = ((FoodRepository) dataService).getCategoriesWithFoods();
            if (AppConfig.appType.equals("V2023")) {
                sectionItems.clear();
                for (CategoryInfo menu : (ArrayList<CategoryInfo>) categories) {
                    sectionItems.add(new FoodSection(true, menu.name));
                    menu.sectionIndex = sectionItems.size() - 1;
                    for (FoodInfo food : (ArrayList<FoodInfo>) ((FoodRepository) dataService).getFoodsByCategory(menu.id)) {
                        sectionItems.add(new FoodSection(food));
                    }
                }
            } else {
                if (categories.size() > 0)
                    selectedCategory = (CategoryInfo) categories.get(0);
            }
            // Restored before the grid is built, so the first bind shows the counts of unfinished
            // orders.
            currentDeskInfo.recoverUnfinishedOrders();
            gridRecycler = (RecyclerView) findViewById(R.id.shushi_rv_grid);
            initFoodGrid();
            menuRecycler = (RecyclerView) findViewById(R.id.shushi_rv_menu);
            menuRecycler.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false));
            CategoryAdapter adapter = new CategoryAdapter(R.layout.main_cate_list_item, this, categories);
            adapter.setOnItemChildClickListener(new CategoryItemClickListener(this, adapter));
            menuRecycler.setAdapter(adapter);
            // Grid scrolling is reported to the category adapter so the category column can follow
            // the visible section.
            gridRecycler.addOnScrollListener(new CategoryScrollListener(this, adapter));
        } else {
            // A desk with an empty id keeps no dishes from a previous session in the older
            // layouts.
            if (DataStore.getInstance().getCurrentDesk().id.equals("")) {
                DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().clear();
            }
        }

        // Fires at once and then every 20 seconds. The timer runs on the io scheduler and each
        // tick is delivered to TaskObserver on the main thread.
        Observable.interval(0, 20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskObserver(2, this));
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Only id 1, the quit confirmation, is built. Any other id returns null.
        switch (id) {
            case 1:
                return new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.alert_dialog_quit_title)
                        .setMessage(R.string.alert_dialog_quit_msg)
                        .setPositiveButton(R.string.alert_dialog_yes, new DialogActionClickListener(
                                6, this))
                        .setNegativeButton(R.string.alert_dialog_no, new DialogButtonListener(11))
                        .create();
        }
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes this activity from the app-wide stack it joined in onCreate and stops the
        // subscription held in disposable.
        DishesApp.activityStack.remove(this);
        if (disposable != null)
            disposable.dispose();
    }

    @Override
    public final void onRestart() {
        // Refreshes the desk and counter before super.onRestart, then drops any search text left
        // from before the activity was stopped.
        updateDeskInfo();
        updateCountText();
        super.onRestart();
        if (searchText.getText().length() > 0)
            searchText.setText(null);
    }


    @Override
    public final void onResume() {

        super.onResume();

        // The header is read before updateDeskInfo, and both reload the current desk from
        // DataStore.
        updateHeaderInfo();
        updateDeskInfo();

        CardInfoHolder cardHolder = DataStore.getInstance().pendingOrder;
        // Only JINDIE and YAZUO relabel the language button with member details. YAZUO tries, in
        // order, the pending card number, the desk's customer, the desk note, and finally the
        // login label.
        if (AppConfig.appType.equals("JINDIE")) {
            if (cardHolder != null && !((String) cardHolder.customerName).equals(""))
                btnLanguage.setText((String) cardHolder.customerName);
            else
                btnLanguage.setText("会员登录");
        } else if (AppConfig.appType.equals("YAZUO")) {
            DeskInfo desk = DataStore.getInstance().getCurrentDesk();
            if (cardHolder != null && !((String) cardHolder.cardNo).equals(""))
                btnLanguage.setText((String) cardHolder.cardNo);
            else if (!desk.detail.getmCustomer().equals(""))
                btnLanguage.setText(desk.detail.getmCustomer());
            else if (!desk.note.equals(""))
                btnLanguage.setText(DataStore.getInstance().getCurrentDesk().note);
            else
                btnLanguage.setText("会员登录");
        }

        DishesApp.pendingCount = 0;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recounts when focus returns, e.g. after a dialog or another activity closes.
        if (hasFocus) {
            updateCountText();
        }
    }

    /**
     * Sums getmCount over the desk's dishes, skipping package entries: counts 2 and 1 plus a
     * package of 1 show "3". An empty or null detail clears the badge.
     */
    public final void updateCountText() {
        if (currentDeskInfo.detail != null) {
            int size = currentDeskInfo.detail.getmDeskDishInfos().size();
            if (size > 0) {
                int count = 0;
                for (int i = 0; i < size; i++) {
                    if (!currentDeskInfo.detail.getmDeskDishInfos().get(i).ismIsPackage())
                        count += currentDeskInfo.detail.getmDeskDishInfos().get(i)
                                .getmCount();
                }
                countText.setBackgroundResource(R.drawable.main_count);
                countText.setText(new DecimalFormat("####.####").format(count));
            } else {
                // Alpha 0 makes the background fully transparent, so only the empty text remains.
                countText.setBackgroundColor(Color.argb(0, 0, 255, 0));
                countText.setText("");
            }
        } else {
            countText.setBackgroundColor(Color.argb(0, 0, 255, 0));
            countText.setText("");
        }
    }

    /**
     * SUSHI_STD shows only the desk code in the waiter field and returns before the login
     * handling.
     */
    public final void updateHeaderInfo() {
        currentDeskInfo = DataStore.getInstance().getCurrentDesk();
        if (AppConfig.appType.equals("SUSHI_STD")) {
            waiterNameText.setText("桌台：" + currentDeskInfo.code);
            return;
        }
        rightText.setVisibility(View.VISIBLE);
        if (DataStore.getInstance().loggedIn) {
            btnKefu.setBackgroundResource(com.jaltavio.emenupad.R.drawable.icon_logon);
            waiterNameText.setText(DataStore.getInstance().getCurrentUser().name);
        } else {
            btnKefu.setBackgroundResource(com.jaltavio.emenupad.R.drawable.icon_login);
            waiterNameText.setText("");
            // When no one is logged in and AppConfig.countL is 5, the right header text is hidden.
            if (AppConfig.countL.intValue() == 5) {
                rightText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills the V2023 category column. Each row's text is clickable through the child-click
     * listener set in onCreate.
     */
    public class CategoryAdapter extends BaseQuickAdapter {
        public final MainActivity activity;

        public CategoryAdapter(int layoutResId, MainActivity activity, ArrayList data) {
            super(layoutResId, data);
            this.activity = activity;
        }

        @Override
        public final void convert(BaseViewHolder helper, Object item) {
            CategoryInfo category = (CategoryInfo) item;
            helper.setText(R.id.textItem, category.name).addOnClickListener(R.id.textItem);
            // 选中的类别高亮显示
            if (category.equals(activity.selectedCategory)) {
                helper.setTextColor(R.id.textItem, activity.getResources().getColor(R.color.dark_gray));
                helper.setBackgroundRes(R.id.textItem, R.color.white);
                return;
            }
            helper.setTextColor(R.id.textItem, activity.getResources().getColor(R.color.bacbrown));
            helper.setBackgroundRes(R.id.textItem, R.color.transparent);
        }
    }

    /**
     * Binds the flattened V2023 list of headers and dishes kept in sectionItems. Headers show the
     * category name, and dish cells show the price, the order count, the image, the stock and the
     * member price.
     */
    public class FoodSectionAdapter extends BaseSectionQuickAdapter {
        public FoodSectionAdapter(int layoutResId, int sectionHeadResId, ArrayList list) {
            super(layoutResId, sectionHeadResId, list);
        }

        @Override
        public final void convertHead(BaseViewHolder helper, SectionEntity item) {
            FoodSection entity = (FoodSection) item;
            helper.setText(R.id.kd_head_text, entity.header);
        }

        @Override
        public final void convert(BaseViewHolder helper, Object item) {
            FoodInfo food = ((FoodSection) item).getFoodInfo();
            //赋值
            helper.setText(R.id.dish_item_name, food.getName());
            helper.setText(R.id.dish_item_price, TextUtil.plainNumber(Float.valueOf(food.getPrice())));
            if (helper.getView(R.id.dish_item_unit) != null)
                if (food.getUnit().equals("")) {
                    helper.setText(R.id.dish_item_unit, "");
                } else {
                    helper.setText(R.id.dish_item_unit, AppConfig.currencyUnit + "/" + food.getUnit());
                }

            helper.addOnClickListener(R.id.dish_item_image);

            helper.addOnClickListener(R.id.dish_item_inc_btn).addOnClickListener(R.id.dish_item_reduce_btn);
            boolean enableButton = false;
            // The plus button is enabled when someone is logged in or when AppConfig.countL is not
            // 5.
            if (mode.equals("view"))
                enableButton = false;
            else if (DataStore.getInstance().loggedIn || AppConfig.countL.intValue() != 5)
                enableButton = true;

            // Counts only the desk's unconfirmed units of this dish, matched through a
            // DeskDishInfo built from the food.
            float item_count = currentDeskInfo.detail
                    .getUncomfirmDishSum(new DeskDishInfo(food));

            helper.setText(R.id.dish_count, TextUtil.plainNumber(Float.valueOf(item_count)));
            helper.setText(R.id.is_selected, TextUtil.plainNumber(Float.valueOf(item_count)));
            String re = currentDeskInfo.code;
            re += food.getName();
            // The minus button and the selected badge appear only once the dish has been ordered,
            // and the plus button follows enableButton in both cases.
            if (item_count > 0) {
                helper.setVisible(R.id.dish_item_inc_btn, enableButton).setVisible(R.id.dish_item_reduce_btn, enableButton).setVisible(R.id.is_selected, true);
            } else {
                helper.setVisible(R.id.dish_item_inc_btn, enableButton).setVisible(R.id.dish_item_reduce_btn, false).setVisible(R.id.is_selected, false);
            }

            ImageView view = helper.getView(R.id.dish_item_image);
            if (view != null) {
                DishOrderHelper.getInstance().loadDishImage(MainActivity.this, food, view);
                if (food.isRecommend()) {
                    helper.setGone(R.id.dish_item_recommend_image, true);
                    helper.setImageResource(R.id.dish_item_recommend_image, com.jaltavio.emenupad.R.drawable.icon_recommend_64);
                } else if (food.isRecommendNew()) {
                    helper.setGone(R.id.dish_item_recommend_image, true);
                    helper.setImageResource(R.id.dish_item_recommend_image, com.jaltavio.emenupad.R.drawable.icon_recommend_new_64);
                } else {
                    helper.setGone(R.id.dish_item_recommend_image, false);
                }
            }

            // A null stock means the dish has no sold-out or remaining-stock limit.
            DishStock stock = ((FoodRepository) dataService).findPrice(food);
            String remainingText = "";
            if (stock != null) {
                remainingText = stock.name;
            }
            // Stock 0 means sold out: the sell-out badge shows, or the stock's name shows as a
            // comment, and in both cases the plus button and the price are hidden.
            if (stock != null && stock.stock == 0) {
                if (remainingText.equals("")) {
                    helper.setText(R.id.dish_item_comments, "");
                    helper.setText(R.id.is_guqing, "");
                    helper.setGone(R.id.is_guqing, true);
                    helper.setBackgroundRes(R.id.is_guqing, com.jaltavio.emenupad.R.drawable.sellout);
                } else {
                    helper.setText(R.id.dish_item_comments, remainingText);
                    helper.setGone(R.id.is_guqing, false);
                }
                helper.setGone(R.id.dish_item_inc_btn, false);
                helper.setGone(R.id.dish_item_price, false);
            } else if (stock != null && stock.stock > 0) {
                helper.setText(R.id.dish_item_comments, "剩余" + stock.stock + food.getUnit());
                helper.setGone(R.id.dish_item_comments, true);
                helper.setBackgroundRes(R.id.is_guqing, R.drawable.sy);
                helper.setGone(R.id.is_guqing, true);
                helper.setText(R.id.is_guqing, "剩余" + stock.stock + food.getUnit());
                helper.setGone(R.id.dish_item_price, true);
            } else {
                helper.setText(R.id.dish_item_comments, "");
                helper.setText(R.id.is_guqing, "");
                helper.setGone(R.id.is_guqing, false);
                helper.setGone(R.id.dish_item_price, true);
            }
            // A member price of 0 means none, so the field is blanked.
            if (food.getmHyjPrice() == 0) {
                helper.setText(R.id.dish_hyjprice, "");
            } else {
                helper.setText(R.id.dish_hyjprice, "会员价" + TextUtil.plainNumber(Float.valueOf(food.getmHyjPrice())));
            }
        }
    }

    /**
     * Binds plain dish rows with a name, an image and a select control, all clickable through
     * child-click listeners.
     */
    public class SearchFoodsAdapter extends BaseQuickAdapter {
        public final MainActivity activity;

        public SearchFoodsAdapter(int layoutResId, MainActivity activity, ArrayList data) {
            super(layoutResId, data);
            this.activity = activity;
        }

        @Override
        public final void convert(BaseViewHolder helper, Object item) {
            FoodInfo food = (FoodInfo) item;
            int position = helper.getAdapterPosition();
            //赋值
            helper.setText(R.id.main_list_name, food.getName());

            helper.addOnClickListener(R.id.main_list_name).addOnClickListener(R.id.main_list_image).addOnClickListener(R.id.main_list_select);
            // The price ends with "/" and the unit sits in its own view, so together they read
            // like "12/" followed by the unit.
            helper.setText(R.id.main_list_price, TextUtil.plainNumber(Float.valueOf(food.getPrice())) + "/");
            helper.setText(R.id.main_list_unit, food.getUnit());
            ImageView view = helper.getView(R.id.main_list_image);
            DishOrderHelper.getInstance().loadDishImage(activity, food, view);

        }
    }

}
