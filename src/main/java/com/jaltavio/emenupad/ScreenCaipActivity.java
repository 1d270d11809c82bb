/*
 * Shows one dish at a time in a three-screen looping scroller. The middle screen holds the current
 * dish, and the side screens hold the previous and next dish from the shared menu repository.
 * onCreate inflates and binds the three pages in order, then centres the scroller. When a swipe
 * lands on a side screen, onPageChanged moves foodId one step and rebinds the pages around it.
 * bindPage fills a page with video or image, names, prices and this desk's unconfirmed count, and
 * pressing back returns the dish's category code to the caller.
 */
package com.jaltavio.emenupad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import bst.func;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.view.ScrollLayout;

import app.dish.AppConfig;
import app.dish.DishOrderHelper;

import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;

import app.dialog.MediaCompletionListener;
import app.dialog.DishClickListener;

import app.page.PageChangeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ScreenCaipActivity extends BaseActivity implements PageChangeListener {
    
    /**
     * One slot per page; onDestroy recycles any slot that still holds an unrecycled bitmap and
     * clears it.
     */
    public final Bitmap[] bitmaps = new Bitmap[3];

    public TextView priceTitleTextView;

    public TextView introTextView;

    public ScrollLayout scrollLayout;

    public Button reduceButton;
    public Button backButton;

    public ImageView introImageView;

    /**
     * Taken from the shared store when the activity is built; every use casts it to FoodRepository
     * for the previous, next and by-id lookups.
     */
    public final FoodListProvider dataManager = DataStore.getInstance().getMenu();

    /**
     * Holds the three inflated pages in scroller order, so indexes 0, 1 and 2 are the previous,
     * current and next screens that bindPage addresses.
     */
    public ArrayList pageLayouts;

    /**
     * Id of the dish on the middle screen; it starts from the "caipID" extra and moves one dish
     * per completed swipe.
     */
    public String foodId;

    public int pageIndex = 0;

    public TextView nameTextView;
    public TextView priceTextView;
    public TextView nameEnTextView;
    public TextView memberPriceTextView;

    public Button orderButton;
    /**
     * menuType and position are read from the "mType" and "position" extras, and position is -1
     * when that extra is absent.
     */
    public String menuType;

    public int position;
    /**
     * Layout inflated for each page; onCreate swaps it for the dark variant before inflating, so
     * it must be set before the pages are built.
     */
    public int itemLayoutId;

    public ScreenCaipActivity() {
        itemLayoutId = R.layout.screen_caip_info;
    }

    @Override
    public void onPageChanged(int currentPage) {
        FoodInfo caip4show = null;

        // Screen 0 means the user swiped back: the previous dish moves to the middle, the former
        // current dish goes to screen 2, and the dish before the new one fills screen 0. If there
        // is no previous dish, nothing is rebound and foodId stays.
        if (currentPage == 0) {
            if (pageIndex > 0) {
                pageIndex--;
            } else {
                pageIndex = 2;
            }
            FoodRepository repo = (FoodRepository) dataManager;

            caip4show = repo.getPreviousFood(foodId);

            if (caip4show != null) {
                this.bindPage(1, caip4show);
                this.bindPage(2, repo.findFoodById(foodId));
                this.foodId = caip4show.getId();
                DataStore.getInstance().getCurrentDesk();
                this.bindPage(0, repo.getPreviousFood(this.foodId));

                this.refreshIntroduction();
            }
        } else if (currentPage == 2) {
            // Screen 2 mirrors the case above: the next dish becomes the middle, the old one goes
            // to screen 0, and the dish after it fills screen 2.
            pageIndex++;
            FoodRepository repo = (FoodRepository) dataManager;
            caip4show = repo.getNextFood(foodId);
            if (caip4show != null) {
                this.bindPage(1, caip4show);
                this.bindPage(0, repo.findFoodById(foodId));
                this.foodId = caip4show.getId();
                DataStore.getInstance().getCurrentDesk();
                this.bindPage(2, repo.getNextFood(this.foodId));

                this.refreshIntroduction();
            }
        }
        // Re-enables ordering after the scroll disabled it. caip4show is null when screen 1 is
        // reported or no neighbour exists, so the buttons are then shown.
        orderButton.setClickable(true);
        // 是否停卖
        if (null != caip4show && caip4show.isStoped()) {
            orderButton.setVisibility(View.INVISIBLE);
            reduceButton.setVisibility(View.INVISIBLE);
        } else {
            orderButton.setVisibility(View.VISIBLE);
            reduceButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStarted(int currentPage) {
        orderButton.setClickable(false);// 滑动过程中点选按钮无效
        // Visibility follows the dish still in the middle, since foodId has not moved yet while
        // the scroll is in progress.
        FoodRepository repo = (FoodRepository) dataManager;
        FoodInfo caip4show = repo.findFoodById(foodId);

        if (null != caip4show && caip4show.isStoped()) {// 停卖的菜不可点
            orderButton.setVisibility(View.INVISIBLE);
            reduceButton.setVisibility(View.INVISIBLE);
        } else {
            orderButton.setVisibility(View.VISIBLE);
            reduceButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean moveToPrevious() {
        return false;
    }

    @Override
    public boolean moveToNext() {
        return false;
    }

    /**
     * Fills the page at pageIndex (a scroller screen, not the field of the same name) with the
     * given dish; a null dish leaves that page as it was. The text-view fields are reassigned on
     * every call, so afterwards they point at the views of the page bound last.
     */
    public void bindPage(final int pageIndex, final FoodInfo caipInfo) {
        DeskDetailInfo currentDeskDetail = DataStore.getInstance().getCurrentDesk().detail;

        if (null == caipInfo) {
                return;
        }
        RelativeLayout page = (RelativeLayout) pageLayouts.get(pageIndex);

        ImageView imageView = page.findViewById(R.id.screen_IV);

        caipInfo.getId();

        VideoView videoView = page.findViewById(R.id.videoView_caip);

        // A dish has a video when a file named by its id plus ".mp4" exists under the image path;
        // otherwise the video view is removed from layout and the still image is loaded instead.
        String viodeFile = AppConfig.imagePath + caipInfo.getId() + ".mp4";

        if (func.fileExists(viodeFile)) {
            videoView.setVideoPath(viodeFile);
            if (pageIndex == 1)// 当页正播,滑走立刻停止,防止声音串台
                videoView.start();
            else
                videoView.stopPlayback();
            videoView.requestFocus();
            videoView.setOnCompletionListener(new MediaCompletionListener(0, videoView));
            videoView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.GONE);
            (DishOrderHelper.getInstance()).loadDishImage(this, caipInfo, imageView);
        }

        this.priceTitleTextView = page.findViewById(R.id.screen_caip_pricet);
        this.nameTextView = page.findViewById(R.id.screen_caip_name);
        this.priceTextView = page.findViewById(R.id.screen_caip_price);
        this.nameEnTextView = page.findViewById(R.id.screen_caip_enname);
        this.nameTextView.setText(caipInfo.getName());
        TextView dishCountTV = (TextView) page.findViewById(R.id.screen_caip_count);
        // Reads the same "yunPOS" preferences file the settings screen edits. When
        // "hide_name_price" is true, the name, English name, price, price title and count are made
        // invisible but keep their space.
        boolean hideDishNamePrice = getSharedPreferences("yunPOS", MODE_PRIVATE).getBoolean("hide_name_price", false);
        if (hideDishNamePrice) {
            if (this.priceTitleTextView != null) {
                this.priceTitleTextView.setVisibility(View.INVISIBLE);
            }
            this.nameTextView.setVisibility(View.INVISIBLE);
            this.nameEnTextView.setVisibility(View.INVISIBLE);
            this.priceTextView.setVisibility(View.INVISIBLE);
            dishCountTV.setVisibility(View.INVISIBLE);
        }

        // 文字阴影
        nameTextView.setShadowLayer(2, 3, 3, R.color.black);

        // 会员价
        memberPriceTextView = page.findViewById(R.id.screen_caip_hyjTv);
        // A member price of 0 shows nothing. Otherwise "####.####" drops trailing zeros and keeps
        // up to four decimals, so 18.50 shows as 18.5 followed by the currency unit.
        if(caipInfo.getmHyjPrice() == 0){
            memberPriceTextView.setText("");
        }else{
            memberPriceTextView.setText("会员价" +
                    String.valueOf((new DecimalFormat("####.####")).format(caipInfo.getmHyjPrice())) +
                    AppConfig.currencyUnit);
        }
        // 文字阴影
        memberPriceTextView.setShadowLayer(2, 3, 3, R.color.black);

        String price = "";
        // Example: price 28.0 with unit "份" becomes "28", then the currency unit, then "/份"; an
        // empty unit omits the slash part. A zero price leaves the text empty and hides the price
        // title.
        if (caipInfo.getPrice() != 0) {
            price = String.valueOf((new DecimalFormat("####.####")).format(caipInfo.getPrice()));
            price = price + AppConfig.currencyUnit;
            if (!caipInfo.getUnit().equals(""))
                price = price + "/" + caipInfo.getUnit();
        } else {
            if (priceTitleTextView != null) {
                priceTitleTextView.setVisibility(View.INVISIBLE);
            }
        }
        this.priceTextView.setText(price);

        // 文字阴影
        this.priceTextView.setShadowLayer(2, 3, 3, R.color.black);

        // 查找本菜未确认的点单
        DeskDishInfo taoCanCaipInfo = null;
        // Scans this desk's dish lines for ones in state 101 with this dish's id. Later matches
        // overwrite earlier ones, and the result only decides whether a count is shown.
        for (DeskDishInfo caip : DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos()) {
            if (caip.getmState() == 101 && caip.getmDishInfoId().equals(caipInfo.getId()))
                taoCanCaipInfo = caip;
        }
        int confirmNum = 0;
        if (taoCanCaipInfo == null) {
            dishCountTV.setText("");
            currentDeskDetail.saveOrders2disk(); // 数量也减需要本地也减
        } else {
            DeskDishInfo temp = new DeskDishInfo(caipInfo);
            // The shown count is the desk's unconfirmed sum for a line built from this dish, cast
            // to int; for example, a sum of 3 shows "X3".
            confirmNum = (int) currentDeskDetail.getUncomfirmDishSum(temp);
            dishCountTV.setText("X" + String.valueOf(confirmNum));
            currentDeskDetail.saveOrders2disk();
        }

        this.nameEnTextView.setText(caipInfo.getNameEn());
        page.setLayoutParams(new ViewGroup.LayoutParams(1024, 768));

    }

    public void refreshIntroduction() {
        // The dark layout drops the introduction image entirely; other layouts show the image and
        // keep the text hidden.
        if (AppConfig.appType.equals("DARK_LAND")) {
            this.introImageView.setVisibility(View.GONE);
            this.introTextView.setVisibility(View.INVISIBLE);
        } else {
            this.introImageView.setVisibility(View.VISIBLE);
            this.introTextView.setVisibility(View.INVISIBLE);

            FoodRepository repo = (FoodRepository) dataManager;
            FoodInfo caip = repo.findFoodById(foodId);
            // A dish with a non-empty getNameJp value triggers the image's click handler, which
            // onCreate sets to DishClickListener code 3 before calling this.
            if (caip != null && !caip.getNameJp().equals(""))
                introImageView.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        FoodRepository repo = (FoodRepository) dataManager;
        // The current dish must resolve, since its category code is read without a check; it goes
        // back as the "result" extra under result code 1002.
        FoodInfo caip = repo.findFoodById(foodId);
        Intent it = new Intent();
        it.putExtra("result", caip.getCategoryCode());
         setResult(1002, it);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kotlin.collections.s_2.g(this);
        // 非 Android 5 系统开启硬件加速
        String version = Build.VERSION.RELEASE;
        // Hardware acceleration is requested on every release whose version string does not start
        // with "5".
        if (!version.startsWith("5"))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Registered in the app-wide activity stack here and removed again in onDestroy.
        DishesApp.activityStack.add(this);


       
        // Chooses the screen and page layouts by app type; this must happen before the three pages
        // are inflated below.
        if (AppConfig.appType.equals("DARK_LAND")) {
            setContentView(R.layout.dark_screen_caip);
            this.itemLayoutId = R.layout.dark_screen_caip_info;
        } else
            setContentView(R.layout.screen_caip);
        
        this.reduceButton = (Button) findViewById(R.id.screen_caip_reduce);
        this.orderButton = (Button) findViewById(R.id.screen_caip_dianxuan);
        this.introTextView = (TextView) findViewById(R.id.screen_jianjie);
        this.introImageView = (ImageView) findViewById(R.id.screen_jieshao);

        Intent it = this.getIntent();
        this.foodId = it.getStringExtra("caipID");
        this.scrollLayout = (ScrollLayout) findViewById(R.id.screen_page);
        this.scrollLayout.setCallBack(this);
        this.pageLayouts = new ArrayList();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.menuType=it.getStringExtra("mType");
        this.position=it.getIntExtra("position",-1);
        {
            // Each block inflates one page, appends it to pageLayouts and then binds it, so the
            // list index already exists when bindPage looks it up. An OutOfMemoryError while
            // binding is swallowed, and the page is still added, possibly unfilled.
            RelativeLayout page = new RelativeLayout(this);
            page = (RelativeLayout) View.inflate(this, itemLayoutId, null);
            this.pageLayouts.add(page);

            try {
                FoodRepository repo = (FoodRepository) dataManager;
                bindPage(0, repo.getPreviousFood(foodId));
            } catch (OutOfMemoryError oom) {
                // do nothing
            }

            this.scrollLayout.addView(page);
        }

        {
            RelativeLayout page = new RelativeLayout(this);
            page = (RelativeLayout) View.inflate(this, itemLayoutId, null);
            this.pageLayouts.add(page);

            try {
                FoodRepository repo = (FoodRepository) dataManager;
                bindPage(1, repo.findFoodById(foodId));
            } catch (OutOfMemoryError oom) {
                // do nothing
            }

            this.scrollLayout.addView(page);
        }

        {
            RelativeLayout page = new RelativeLayout(this);
            page = (RelativeLayout) View.inflate(this, itemLayoutId, null);
            this.pageLayouts.add(page);

            try {
                FoodRepository repo = (FoodRepository) dataManager;
                bindPage(2, repo.getNextFood(foodId));
            } catch (OutOfMemoryError oom) {
                // do nothing
            }

            this.scrollLayout.addView(page);
        }

        // Starts on the middle screen so both neighbours are reachable, with looping enabled.
        this.scrollLayout.setToScreen(1);
        this.scrollLayout.loopEnabled = true;
        this.scrollLayout.screenWidth = this.scrollLayout.getWidth();

        this.backButton = (Button) findViewById(R.id.screen_caip_fanhui);

        /**
         * 跳转至点单
         */
        backButton.setOnClickListener(new DishClickListener(this, 0));
        /**
         * 点菜
         */
        orderButton.setOnClickListener(new DishClickListener(this, 1));
        /**
         * 减菜
         */
        reduceButton.setOnClickListener(new DishClickListener(this, 2));
        this.introImageView = (ImageView) findViewById(R.id.screen_jieshao);
        this.introImageView.setOnClickListener(new DishClickListener(this, 3));
        this.introTextView.setOnClickListener(new DishClickListener(this, 4));

        // In the demo build, or when AppConfig.countL is 5 and nobody is logged in, ordering is
        // hidden (reduce keeps its space, order does not) and the introduction is not refreshed.
        if (AppConfig.appType.equals("DEMO")
                || (AppConfig.countL == 5 && !DataStore.getInstance().loggedIn)) {
            reduceButton.setVisibility(View.INVISIBLE);
            orderButton.setVisibility(View.GONE);
        } else {
            this.refreshIntroduction();
        }
    }
    @Override
    public void onDestroy() {
        // The isRecycled check keeps a bitmap from being recycled twice, and each slot is nulled
        // after recycling.
        if (this.bitmaps[0] != null && !this.bitmaps[0].isRecycled()) {
            this.bitmaps[0].recycle();
            this.bitmaps[0] = null;
        }

        if (this.bitmaps[1] != null && !this.bitmaps[1].isRecycled()) {
            this.bitmaps[1].recycle();
            this.bitmaps[1] = null;
        }

        if (this.bitmaps[2] != null && !this.bitmaps[2].isRecycled()) {
            this.bitmaps[2].recycle();
            this.bitmaps[2] = null;
        }
        super.onDestroy();
        DishesApp.activityStack.remove(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift, an x below 300 snaps to screen 0 and an x above 700 snaps to screen 2,
        // marking the move as a fling; x = 500 does nothing. The event is always consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int curX = (int) event.getX();
            int curY = (int) event.getY();
            if (curX < 300) {
                scrollLayout.fromFling = true;
                this.scrollLayout.snapToScreen(0);
            }
            if (curX > 700) {
                scrollLayout.fromFling = true;
                this.scrollLayout.snapToScreen(2);
            }
        }
        return true;
    }
}
