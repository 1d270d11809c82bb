/*
 * Builds a paged touch menu from a skin XML file and keeps it in step with the current desk's
 * order. loadLayout reads the XML into the forms list of FormPage pages, plus an optional top bar
 * (formBar) and category strip (formCate), scaling button rectangles from the design screen size
 * to the display. rebuildLayout and adjustScreen hand those pages to the scrolling container.
 * onPageChanged keeps only the shown page and its neighbours attached and refreshes count badges
 * and stock labels from the desk's dish lines. handleFunc turns a tapped button's function string
 * into an action. All of this shares the singleton's forms, currentForm and currentIndex, so
 * getInstance must run before the static helpers.
 */
package app.form;

import app.util.TextUtil;
import android.util.Log;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.BstClient;
import app.cover.DeskItem;
import app.cover.FormPage;
import app.cover.MenuCell;
import app.dialog.DeskOrderManager;
import app.dialog.OrderTask;
import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.handlers.MultiHolder;
import app.page.PageChangeListener;
import app.util.ToastUtils;

import bst.func;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.LoginDialog;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.ScreenCaipActivity;
import com.jaltavio.emenupad.custom.SushiSuspendDishActivity;
import com.jaltavio.emenupad.custom.SushiWasteActivity;
import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;
import com.jaltavio.emenupad.custom.TairyoReservActivity;
import com.jaltavio.interfaces.datestore.ResovleXmlException;

import io.sentry.f2_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Registered as the scroll container's callback in rebuildLayout, so page moves come back through
 * onPageScrollStarted and onPageChanged.
 */
public final class FormManager implements PageChangeListener {
    /**
     * Host activity, a public field assigned from outside. It is the Context for every badge,
     * dialog and layout created here and starts the other screens, so it must be set before
     * rebuildLayout, onPageChanged or handleFunc run.
     */
    public CoverActivity activity;
    /**
     * Position in forms of the page being shown. adjustScreen passes it to setToScreen, and
     * onPageChanged, selectForm and handleFunc overwrite it.
     */
    public int currentIndex = 0;
    /**
     * Page being shown. loadLayout points it at the page whose name equals the XML MainForm text.
     * selectForm and onPageChanged replace it, and the badge refresh reads its cells and buttons.
     */
    public FormPage currentForm;
    /**
     * The FormCnt number read from the XML. This is the count of declared FormN elements, not
     * forms.size(), because one menu form can expand into several pages.
     */
    public int formCount = 0;
    /**
     * Raw list of FormPage in display order; each page's index field records its position here.
     * rebuildLayout creates one container child per non-null entry in this order.
     */
    public ArrayList forms;
    /**
     * DeskNo text from the XML; handleFunc checks it for the value "CheckDesk" before opening a
     * form.
     */
    public String deskNo = "";
    /**
     * Top bar page, left null when the XML has no FormBar element; its layout is barView once
     * rebuildLayout has run.
     */
    public FormPage formBar;
    public FormPage formCate;
    /**
     * Design resolution from ScreenWidth/ScreenHeight; loadLayout divides the display size by
     * these to get its scale ratios.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * For each comma-separated entry of the Screensavers Func text, the part between its first "("
     * and first ")".
     */
    public final ArrayList screensaverFuncs = new ArrayList<>();
    /**
     * Time value from the Screensavers element; it stays 0 when that element or its Time child is
     * missing, because TextUtil.toInt gets an empty string.
     */
    public int screensaverTime = 0;

    /**
     * Menu provider captured once at construction; handleFunc and the stock badge cast it to
     * FoodRepository when they use it.
     */
    public final FoodListProvider dataSource = DataStore.getInstance().getMenu();

    /**
     * Totals the count of every current-desk line in state 101 whose dish id equals the
     * argument's. Only the argument's id is used. For example, lines of 2 and 1.5 for the same
     * dish give 3.5, and a matching line in another state adds nothing.
     */
    public static float sumDishCount(DeskDishInfo deskDish) {
        float sum = 0;
        // Read fresh on each call, so the total follows the latest desk detail; the current desk
        // and its detail must be non-null.
        List<DeskDishInfo> dishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
        for (DeskDishInfo dish : dishes) {
            if (dish.getmState() == 101) {
                if (dish.getmDishInfoId().equals(deskDish.getmDishInfoId())) {
                    sum += dish.getmCount();
                }
            }
        }
        return sum;
    }

    /**
     * Shared instance. clearForms and refreshTairyoButtons dereference it directly, so they fail
     * with NullPointerException before getInstance has run.
     */
    public static FormManager instance;
    /**
     * Created lazily. instance and forms are set before loadLayout because loadLayout starts with
     * clearForms, which walks instance.forms. Later calls return the same object without
     * reloading.
     */
    public static FormManager getInstance() throws ResovleXmlException {
        if (instance == null) {
            instance = new FormManager();
            instance.forms = new ArrayList();
            instance.loadLayout();
        }
        return instance;
    }

    /**
     * Returns the attribute's value, or "" when the element is null or has no such attribute.
     * Callers split or compare the result without a null check.
     */
    public static String getAttribute(Element element, String name) {
        if (element != null) {
            Node attr = element.getAttributes().getNamedItem(name);
            if (attr != null) {
                return attr.getNodeValue();
            }
        }
        return "";
    }

    /**
     * getElementsByTagName searches all descendants, not only direct children, so this returns the
     * text of the first matching element in document order anywhere below. It returns "" when
     * there is no match or the match is empty. If that first child is an element rather than text,
     * DOM gives a null value.
     */
    public static String getChildText(Element element, String tagName) {
        if (element != null) {
            NodeList nodes = element.getElementsByTagName(tagName);
            if (nodes.getLength() > 0) {
                Node node = nodes.item(0);
                if (node.getFirstChild() != null) {
                    return node.getFirstChild().getNodeValue();
                }
            }
        }
        return "";
    }

    /**
     * Empties each page's deskItems, then replaces the list with a new empty one. Views already
     * attached to the screen are not removed here.
     */
    public static void clearForms() {
        FormManager fm = instance;
        for (int i = 0; i < fm.forms.size(); i++) {
            FormPage form = (FormPage) fm.forms.get(i);
            form.deskItems.clear();
        }
        instance.forms = new ArrayList();
    }

    /**
     * Applies only when AppConfig.appType is "SUSHI_TAIRYO". It restyles every TableFun button on
     * every page: the background comes from colorForState of the button's p2 value (also stored as
     * its hint), the label is its p1 table name, and the text size is 22. The buttons must already
     * have been created by their pages.
     */
    public static void refreshTairyoButtons() {
        FormManager fm = instance;
        for (int i = 0; i < fm.forms.size(); i++) {
            FormPage form = (FormPage) fm.forms.get(i);
            for (int j = 0; j < form.deskItems.size(); j++) {
                DeskItem item = (DeskItem) form.deskItems.get(j);
                if (item.name.equals("TableFun")) {
                    if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                        item.button.setBackgroundResource(item.colorForState(item.extra));
                        item.button.setText(item.tableName);
                        item.button.setTextColor(item.button.getResources().getColor(item.textColor));
                        item.button.setTextSize(22);
                        item.button.setHint(item.extra);
                    }
                }
            }
        }
    }

    /**
     * Clears the container and adds one fresh AbsoluteLayout per non-null page, storing it as that
     * page's layout. Container children line up with forms indexes only while the list holds no
     * nulls. scrollEnabled is overwritten for each page, so the last non-null page's flag is the
     * one that stays.
     */
    public final void rebuildLayout() {
        ((com.jaltavio.emenupad.view.ScrollLayout) scrollLayout).removeAllViews();
        ((com.jaltavio.emenupad.view.ScrollLayout) scrollLayout).setCallBack(this);
        for (int i = 0; i < forms.size(); i++) {
            FormPage form = (FormPage) forms.get(i);
            if (form != null) {
                ((com.jaltavio.emenupad.view.ScrollLayout) scrollLayout).scrollEnabled = form.scrollable;
                AbsoluteLayout layout = new AbsoluteLayout(activity);
                form.layout = layout;
                ((com.jaltavio.emenupad.view.ScrollLayout) scrollLayout).addView(layout);
                // Each page with a scroll view re-points formCate at that view, and the bar check
                // below runs last. The final assignment therefore decides where the category strip
                // is drawn.
                if (form.scrollView != null && formCate != null) {
                    formCate.layout = (AbsoluteLayout) (Object) form.scrollView;
                }
            }
        }
        // The bar draws straight into barView, so barView must be an AbsoluteLayout or this cast
        // throws ClassCastException.
        if (barView != null && formBar != null) {
            formBar.layout = (AbsoluteLayout) barView;
            if (formBar.scrollView != null && formCate != null) {
                formCate.layout = (AbsoluteLayout) (Object) formBar.scrollView;
            }
        }
    }

    /**
     * Looks for the current desk's state-101 line for this food. The loop does not stop at the
     * first hit, so with duplicates the last matching line is returned; with none, null.
     */
    public final DeskDishInfo findDeskDish(FoodInfo food) {
        DeskDishInfo result = null;
        List<DeskDishInfo> dishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
        for (DeskDishInfo dish : dishes) {
            if (dish.getmState() == 101) {
                if (dish.getmDishInfoId().equals(food.getId())) {
                    result = dish;
                }
            }
        }
        return result;
    }

    /**
     * Container for all pages. rebuildLayout and adjustScreen cast it to the ScrollLayout type, so
     * it must be one.
     */
    public View scrollLayout;
    /**
     * Bar area above the pages, hidden or shown for each page according to its hideBar flag.
     */
    public View barView;
    @Override
    public void onPageScrollStarted(int position) {
        // The page moved to (setToScreen, a swipe's snap) is built as it starts to show.
        onPageChanged(position);
    }

    /**
     * Attaches the pages around the new index, updates the bar, and then, once the activity's
     * service has started, refreshes the order badges on the current page, the bar and the
     * category strip. An index at or beyond forms.size() only records currentIndex.
     */
    @Override
    public void onPageChanged(int index) {
        currentIndex = index;

        if (index < forms.size()) {
            // keep only the current page and its neighbours attached
            for (int i = 0; i < forms.size(); i++) {
                // Only a window of three pages keeps views. For example, at index 4 pages 3, 4 and
                // 5 stay, and every other non-null page is detached.
                if (!(i == index-1 || i == index || i == index+1)){
                    FormPage other = (FormPage) forms.get(i);
                    if(other != null){
                        other.detach();
                    }
                }
            }

            // The following page is attached ahead of time so a swipe to it already shows content.
            if(index+1 < forms.size()){
                FormPage next = (FormPage) forms.get(index+1);
                if(next != null){
                    next.attachLayout(activity, next.layout);
                }
            }

            FormPage form = (FormPage) forms.get(index);

            if(form != null){
                String name = form.name;
                form.attachLayout(activity, form.layout);

                currentForm = form;

                // hideBar is true when the form's topbar text was not "1". In that case the bar is
                // hidden and no highlight is applied.
                if (form.hideBar) {
                    barView.setVisibility(View.GONE);
                } else {
                    barView.setVisibility(View.VISIBLE);

                    // Highlighting goes by the page name. Copies of a menu form share that name,
                    // so every page of a category highlights the same bar or strip button.
                    if (formBar != null) {
                        formBar.highlight(name);
                    }
                    if (formCate != null) {
                        formCate.highlight(name);
                    }
                }
            }

            if((index-1) >= 0) {
                FormPage previous = (FormPage) forms.get(index-1);
                if(previous != null) {
                    previous.attachLayout(activity, previous.layout);
                }
            }

            // Until the activity reports its service as started, pages are attached but no badge
            // is read from desk data.
            if(!activity.serviceStarted){
                return;
            }

            List<DeskDishInfo> deskDishs = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
            List<DeskDishInfo> dishList = new ArrayList<DeskDishInfo>();

            // Iterates menuCells when the page has any, otherwise fallbackCells. Cells with no
            // food bound are skipped.
            for (MenuCell cell : (currentForm.menuCells.size()>0) ? currentForm.menuCells : currentForm.fallbackCells) {
                if (cell == null || cell.food == null) {
                    continue;
                }

                boolean exists = false;

                // exists becomes true when at least one state-101 desk line carries this cell's
                // food id. Every matching line rewrites the same total, so duplicates show one
                // figure.
                for (DeskDishInfo dish : deskDishs) {
                    if (dish == null) {
                        continue;
                    }

                    if (dish.getmState() == 101) {
                        if (cell.food.getId().equals(dish.getmDishInfoId())) {
                            exists = true;
                            // A copy goes to sumDishCount, which reads only its dish id to total
                            // all matching lines.
                            DeskDishInfo copy = new DeskDishInfo(dish);

                            // The badge is created once per cell and reused later. It is a 32 by
                            // 32 view at the top-left corner of the photo, or of the quick-select
                            // button when there is no photo.
                            if (cell.nameLabelBounds == null) {
                                TextView count = new TextView(activity);
                                cell.nameLabelBounds = count;

                                AbsoluteLayout.LayoutParams layout = null;

                                if(cell.photoButton != null){
                                    layout = new AbsoluteLayout.LayoutParams(32, 32, cell.photoBounds.left, cell.photoBounds.top);
                                }else if(cell.runButton != null){
                                    layout = new AbsoluteLayout.LayoutParams(32, 32, cell.runBounds.left, cell.runBounds.top);
                                }else{
                                    // With neither a photo nor a quick-select button there is no
                                    // anchor, so this desk line is passed over.
                                    continue;
                                }

                                cell.nameLabelBounds.setLayoutParams(layout);
                                cell.nameLabelBounds.setBackgroundResource(R.drawable.main_count);
                                cell.nameLabelBounds.setGravity(Gravity.CENTER);
                                cell.nameLabelBounds.setTextColor(Color.WHITE);

                                // The pattern drops trailing zeros and keeps up to four decimals:
                                // 3.0 shows as "3" and 2.5 as "2.5".
                                DecimalFormat nf = new DecimalFormat("####.####");
                                cell.nameLabelBounds.setText(nf.format(sumDishCount(copy)));

                                cell.layout.addView(cell.nameLabelBounds);
                            } else {
                                DecimalFormat nf = new DecimalFormat("####.####");
                                cell.nameLabelBounds.setText(nf.format(sumDishCount(copy)));
                            }
                        }
                    }
                }

                // No counted line matches the cell, so its badge is taken off the cell layout and
                // forgotten, for example after the dish was removed.
                if(!exists){
                    if(cell.nameLabelBounds != null) {
                        cell.layout.removeView(cell.nameLabelBounds);
                        cell.nameLabelBounds = null;
                    }
                }
            }

            // Badges for the page's own buttons. Only names containing "Run" are handled, and that
            // includes RunF buttons.
            for (DeskItem deskItem : currentForm.deskItems) {
                String name = deskItem.name;
                Rect r = deskItem.bounds;

                if (name.contains("Run")) {
                    int s = name.indexOf("(");
                    int e = name.indexOf(")");
                    String foodName = "";

                    // The food id is the first comma field between the first "(" and the first
                    // ")". For example, "Run(F01,2)" yields "F01". A name without both marks, or
                    // with nothing between them, is skipped.
                    if ((s < 0 || e < 0) || Math.abs(e - s) == 1) {
                        continue;
                    } else {
                        String param = name.substring(s + 1, e);

                        String[] p = param.split(",");
                        foodName = p[0];
                    }
                    boolean exists = false;

                    // exists is set only for a state-101 line with a matching id, so a
                    // non-counted line does not keep a stale badge in place.
                    for (DeskDishInfo dd : deskDishs) {
                        if (foodName.equals(dd.getmDishInfoId())) {
                            if (dd.getmState() == 101) {
                                exists = true;
                                if (deskItem.nameView == null) {
                                    Log.e("TAG",deskItem.name + " setCount");
                                    TextView count = new TextView(activity);
                                    {
                                        // The count badge is 52 by 42 pixels at the button's
                                        // top-left corner, in the already scaled button
                                        // coordinates.
                                        AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(52, 42, r.left, r.top);
                                        count.setLayoutParams(layout);
                                    }
                                    count.setBackgroundResource(R.drawable.main_count);

                                    DecimalFormat nf = new DecimalFormat("####.####");
                                    count.setText(nf.format(sumDishCount(new DeskDishInfo(dd))));
                                    count.setGravity(Gravity.CENTER);
                                    count.setTextColor(Color.WHITE);
                                    deskItem.nameView = count;
                                    currentForm.layout.addView(deskItem.nameView);
                                    if (deskItem.name.contains("deldish")) //删除的按钮要显示在最上层
                                    {
                                        currentForm.layout.removeView(deskItem.button);
                                        currentForm.layout.addView(deskItem.button);
                                    }
                                } else {
                                    deskItem.nameView.setBackgroundResource(R.drawable.main_count);
                                    DecimalFormat nf = new DecimalFormat("####.####");
                                    deskItem.nameView.setText(nf.format(sumDishCount(new DeskDishInfo(dd))));
                                    Log.e("TAG",deskItem.name + " setMain Count");
                                }
                            }
                        }
                    }
                    // No counted line, so the badge goes. A delete button is also taken off the
                    // page and is only put back above its badge when a new badge is created, so
                    // delete buttons appear only while the dish is ordered.
                    if (!exists) {
                        if (deskItem.nameView != null) {
                            currentForm.layout.removeView(deskItem.nameView);
                            deskItem.nameView = null;
                        }
                        if (deskItem.name.contains("deldish")) {
                            currentForm.layout.removeView(deskItem.button);
                        }
                    }

                    // Stock label, shown for every Run button except delete buttons.
                    if(!deskItem.name.contains("deldish")){
                        // remaining stock badge
                        FoodRepository repo = (FoodRepository) dataSource;
                        // The food comes from DataStore's current menu and its stock from
                        // dataSource; the two are the same provider only if getMenu still returns
                        // the object captured at construction.
                        FoodInfo food = ((FoodRepository) DataStore.getInstance().getMenu()).findFoodById(foodName);
                        String text = "";
                        if(food != null) {

                            DishStock dishprice = repo.findPrice(food);
                            if (dishprice != null) {
                                // Stock 0 shows the DishStock name, or the fixed sold-out text
                                // when that name is empty. A positive stock shows the remaining
                                // prefix, the number in TextUtil.plainNumber form and the food's
                                // unit. A negative stock, or no stock record, shows no label.
                                if(dishprice.stock == 0){
                                    text = dishprice.name;
                                    if(text.equals(""))
                                        text = "售罄";
                                }else if(dishprice.stock > 0){
                                    text = "剩余" + TextUtil.plainNumber(dishprice.stock) + food.getUnit();
                                }
                            }
                        }

                        // Empty text removes any existing label, so a label disappears once the
                        // stock record no longer gives one.
                        if(text.equals("")){
                            if(deskItem.priceView != null) {
                                currentForm.layout.removeView(deskItem.priceView);
                                deskItem.priceView = null;
                            }
                        }else{
                            if(deskItem.priceView == null){
                                TextView price = new TextView(activity);
                                {
                                    // A 60 by 30 dp label straddles the button's top-right corner:
                                    // its left edge is 30 dp before the right edge and its top is
                                    // 15 dp above the button's top.
                                    AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(
                                            AppConfig.dpToPx(60),
                                            AppConfig.dpToPx(30),
                                            r.right - AppConfig.dpToPx(30),
                                            r.top - AppConfig.dpToPx(15));
                                    price.setLayoutParams(layout);
                                }
                                price.setBackgroundResource(R.drawable.red_circle);
                                price.setText(text);
                                price.setGravity(Gravity.CENTER);
                                price.setTextColor(Color.WHITE);

                                deskItem.priceView = price;
                                currentForm.layout.addView(deskItem.priceView);
                            }else{
                                deskItem.priceView.setBackgroundResource(R.drawable.red_circle);
                                deskItem.priceView.setText(text);
                            }
                        }
                    }
                }
            }
            // The bar's CheckList buttons show the desk's total dish count from getmDishCount. A
            // count of 0 removes the badge, and any other count creates or updates a 52 by 42
            // badge at the button's corner.
            if(formBar != null) {
                for (DeskItem deskItem : formBar.deskItems) {
                    String name = deskItem.name;
                    if (name.contains("CheckList")) {
                        int count = DataStore.getInstance().getCurrentDesk().detail.getmDishCount();
                        if (count == 0) {
                            if(deskItem.nameView != null) {
                                formBar.layout.removeView(deskItem.nameView);
                                deskItem.nameView = null;
                            }
                        } else {
                            if (deskItem.nameView == null) {
                                Log.e("TAG",deskItem.name + " setCount");
                                TextView tv = new TextView(activity);

                                {
                                    AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(
                                            52, 42,
                                            deskItem.bounds.left, deskItem.bounds.top);
                                    tv.setLayoutParams(layout);
                                }

                                tv.setBackgroundResource(R.drawable.main_count);
                                DecimalFormat nf = new DecimalFormat("####.####");
                                tv.setText(nf.format(count));
                                tv.setGravity(Gravity.CENTER);
                                tv.setTextColor(Color.WHITE);

                                deskItem.nameView = tv;
                                formBar.layout.addView(deskItem.nameView);

                            } else {
                                deskItem.nameView.setBackgroundResource(R.drawable.main_count);
                                DecimalFormat nf = new DecimalFormat("####.####");
                                deskItem.nameView.setText(nf.format(count));
                            }
                            Log.e("TAG",deskItem.name + " setMain Count");
                        }
                    }
                }
            }
            // Same CheckList badge as on the bar, added to formCate.layout, which after
            // rebuildLayout or adjustScreen may be a scroll view's content.
            if(formCate != null){
                for (DeskItem deskItem : formCate.deskItems) {
                    String name = deskItem.name;
                    if (name.contains("CheckList")) {
                        int count = DataStore.getInstance().getCurrentDesk().detail.getmDishCount();
                        if (count == 0) {
                            if(deskItem.nameView != null) {
                                formCate.layout.removeView(deskItem.nameView);
                                deskItem.nameView = null;
                            }
                        } else {
                            if (deskItem.nameView == null) {
                                Log.e("TAG",deskItem.name + " setCount");
                                TextView tv = new TextView(activity);

                                {
                                    AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(
                                            52, 42,
                                            deskItem.bounds.left, deskItem.bounds.top);
                                    tv.setLayoutParams(layout);
                                }

                                tv.setBackgroundResource(R.drawable.main_count);
                                DecimalFormat nf = new DecimalFormat("####.####");
                                tv.setText(nf.format(count));
                                tv.setGravity(Gravity.CENTER);
                                tv.setTextColor(Color.WHITE);

                                deskItem.nameView = tv;
                                formCate.layout.addView(deskItem.nameView);

                            } else {
                                deskItem.nameView.setBackgroundResource(R.drawable.main_count);
                                DecimalFormat nf = new DecimalFormat("####.####");
                                deskItem.nameView.setText(nf.format(count));
                            }
                            Log.e("TAG",deskItem.name + " setMain Count");
                        }
                    }
                }
            }
        }
    }

    /**
     * Both moves return false with no side effect.
     */
    @Override
    public boolean moveToPrevious() {
        return false;
    }

    @Override
    public boolean moveToNext() {
        return false;
    }

    /**
     * Dispatches on substrings tested in a fixed order, so the first matching test wins. Any name
     * containing "Set" opens the login dialog whatever else it contains, and "Run" is matched only
     * when "RunF" is absent, so RunF reaches the last branch. value1 and value2 are only read by
     * the branches that need them.
     */
    public final void handleFunc(String name, final String value1, String value2) {
        if(name.contains("Set")){
            activity.showLoginDialog();
            return;
        }

        if (name.contains("Open")) {
            final String param;
            // The form name is the text between the first "(" and the first ")". For example,
            // "Open(Form3)" gives "Form3".
            param = name.substring(name.indexOf("(")+1, name.indexOf(")"));
            // value2 picks the route. "Login" starts an OrderTask for the form. "Logout" selects
            // the form directly. "Desk" first shows a login dialog whose LoginListener carries the
            // form. Anything else depends on deskNo.
            if(value2.equals("Login")){
                new OrderTask(this, param).start(activity);
            }
            else if(value2.equals("Logout"))
                selectForm(param);
            else if(value2.equals("Desk"))
            {
                LoginDialog dlg = new LoginDialog();
                dlg.listener = new LoginListener(this, param);
                dlg.skipUsernameInput = false;

                dlg.showIfAllowed(activity);
            }
            else
            {
                // With deskNo "CheckDesk", the current desk's detail is refreshed through
                // BstClient, with a LoginListener for the form as the callback, instead of
                // switching at once.
                if(deskNo.equals("CheckDesk"))//查询台号
                {
                    BstClient client = new BstClient(activity);
                    client.refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 0, new LoginListener(this, param));
                }
                else
                {
                    selectForm(param);
                }
            }
        } else if (name.contains("Run") && !name.contains("RunF")) {
            String param;
            int s = name.indexOf("(");
            int e = name.indexOf(")");
            // The text between the parentheses is passed to startOrdering, or null when a mark is
            // missing or the parentheses are empty, as in "Run()".
            if ((s < 0 || e < 0) || Math.abs(e - s) == 1) {
                param = null;
                activity.startOrdering(param);
            } else {
                param = name.substring(s + 1, e);
                activity.startOrdering(param);
            }
            // currentIndex is set back to the shown page's position after ordering starts.
            currentIndex=currentForm.index;
        } else if (name.contains("CheckList")) {
            //检查菜式
            activity.startActivity(new Intent(activity, OrderedDishesActivity.class));
            // After the ordered-dishes screen starts, every page is detached; the next page change
            // attaches the window around the shown page again.
            try {
                FormManager.getInstance().resetForms();
            } catch (ResovleXmlException e) {
                f2_2.i().q(e);
            }

            currentIndex=currentForm.index;
        } else if (name.contains("Introduction")) {
            // Outside the SUSHI_TAIRYO app type this name does nothing. Inside it, a login dialog
            // opens with a FormActionListener built with 3.
            if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                LoginDialog dlg = new LoginDialog();
                dlg.listener = new FormActionListener(this, 3);
                dlg.skipUsernameInput = false;

                dlg.showIfAllowed(activity);
            }
        } else if (name.contains("UserLogin")) {
            // When already logged in, a confirmation asks whether to return to guest mode, and
            // confirming runs DialogClickListener with 1. Otherwise a login dialog opens with a
            // FormActionListener built with 4.
            if (DataStore.getInstance().loggedIn) {
                android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(activity);
                dlg.setTitle("退出登录").setMessage("您是否要返回客人模式？")
                    .setPositiveButton("确定", new DialogClickListener(this, 1))
                    .setNegativeButton("取消", null)
                    .show();
            } else {
                LoginDialog dlg = new LoginDialog();
                dlg.listener = new FormActionListener(this, 4);
                dlg.skipUsernameInput = false;

                dlg.showIfAllowed(activity);
            }
        } else if (name.contains("YuDingDo")) {
            // YuDingDo, CaipSearch and zzld open their SUSHI_TAIRYO screens with request code 1.
            // Only CaipSearch has a path for other app types.
            if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                Intent intent = new Intent(activity, SushiWasteActivity.class);
                activity.startActivityForResult(intent, 1);
            }
        } else if (name.contains("CaipSearch")) {
            if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                Intent intent = new Intent(activity, SushiSuspendDishActivity.class);
                activity.startActivityForResult(intent, 1);
            }
            else
            {
                // For other app types a search dialog is inflated. Typing in its text field drives
                // SearchTextWatcher, which is given the list view. Touching outside does not
                // dismiss the dialog.
                LayoutInflater factory = LayoutInflater.from(activity);
                final View caipView = factory.inflate(R.layout.caip_search, null);
                final ListView caipListView = (ListView) caipView.findViewById(R.id.caip_search_lv);
                EditText caipEditText = (EditText) caipView.findViewById(R.id.caip_search_et);
                AlertDialog dlg;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                dlg = builder.setTitle("菜品搜索")
                        .setView(caipView)
                        .setPositiveButton("确定", new DialogClickListener(this, 0))
                        .show();
                dlg.setCanceledOnTouchOutside(false);
                caipEditText.addTextChangedListener(new SearchTextWatcher(this, caipListView));
                currentIndex=currentForm.index;
            }
        } else if (name.contains("zzld")) {
            if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                Intent intent = new Intent(activity, TairyoReservActivity.class);
                activity.startActivityForResult(intent, 1);
            }
        } else if (!name.contains("RunF")) {
            if (name.contains("Price")) {
                // value1 carries the food id; an empty id does nothing.
                if (!value1.equals("")) {
                    FoodRepository repo = (FoodRepository) dataSource;

                    FoodInfo food = repo.findFoodById(value1);
                    float price = repo.getPriceForFood(food);

                    // A dish can be added only at a price of at least 1 or exactly -1. For
                    // example, 0 or 0.5 shows the sold-out toast and stops. The same rule applies
                    // in the RunF branch.
                    if(!(price >= 1 || price == -1)){
                        ToastUtils.makeText(activity, "菜品已沽清！")
                                .show();
                        return;
                    }

                    // Adds a single portion of the food through DishOrderHelper, with a
                    // FormActionListener built with 0 as the callback.
                    DishOrderHelper.getInstance().addDish(activity, food,
                            1, true, new FormActionListener(this,
                                    0));
                }
            } else if (name.contains("TableFun")) {
                if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                    // value2 is the desk key looked up in the cache. An unknown key shows a toast
                    // naming it, and no dialog opens.
                    DeskInfo desk = DataStore.getInstance().getCache().findDesk(value2);
                    if (desk == null) {
                        ToastUtils.makeText(activity, "台号没有维护：" + value2)
                            .show();
                        return;
                    }

                    TairyoOpenDeskDialog dlg = new TairyoOpenDeskDialog();
                    // The open-desk dialog gets the desk and a MultiHolder built with 7, this
                    // manager and the desk. It is shown as a cancelable fragment.
                    MultiHolder holder = new MultiHolder(7, this, desk);

                    dlg.deskInfo = desk;
                    dlg.dialog = holder;
                    dlg.setCancelable(true);
                    dlg.show(activity.getSupportFragmentManager(), "dialog_fragment");
                } else {
                    DeskOrderManager order = DeskOrderManager.getInstance();
                    DataStore.getInstance().getCurrentDesk();
                    // For other app types the desk order login dialog is shown with a
                    // FormActionListener built with 2.
                    order.showLoginDialog(activity, new FormActionListener(this, 2));
                }
            } else if (name.contains("CallCheckOut")) {
                // CallCheckOut and CallService both send callDesk for the current desk's detail
                // with the same hint object. They differ only in the last argument, "2" here and
                // "1" for service.
                BstClient client = new BstClient(activity);
                client.callDesk(new io.sentry.hints.h_2(28), DataStore
                        .getInstance().getCurrentDesk().detail, "2");
            } else if (name.contains("CallService")) {
                BstClient client = new BstClient(activity);
                client.callDesk(new io.sentry.hints.h_2(28), DataStore
                        .getInstance().getCurrentDesk().detail, "1");
            } else if (name.contains("deldish")) {
                {
                    int s = name.indexOf("(");
                    int e = name.indexOf(")");
                    // Both parentheses must be present with a non-empty parameter between them.
                    // A single-field parameter has no count.
                    if (s > 0 && e > 0 && e - s > 1) {
                        String param = name.substring(s + 1, e);
                        String[] p = param.split(",");
                        String foodName = p[0];
                        String foodCount = p.length > 1 ? p[1] : "";
                        FoodRepository repo = (FoodRepository) DataStore.getInstance().getMenu();
                        FoodInfo food = repo.findFoodById(foodName);
                        // The food is removed through DishOrderHelper, with a FormActionListener
                        // that carries the food id.
                        DishOrderHelper.getInstance().removeDish(food,
                                new FormActionListener(this, foodName));
                    }
                }
            }
        } else {
            // RunF names. An empty or malformed parameter starts ordering with no food. Otherwise
            // the first field is the food id and the second is a flag.
            int s = name.indexOf("(");
            int e = name.indexOf(")");
            if ((s < 0 || e < 0) || Math.abs(e - s) == 1) {
                activity.startOrdering(null);
                currentIndex=currentForm.index;
            } else {
                String param = name.substring(s + 1, e);
                String[] p = param.split(",");
                String foodName = p[0];
                // RunF parameters are "foodId,flag"; a missing flag counts as empty.
                String notNeedOrdering = p.length > 1 ? p[1] : "";
                // Only the exact flag "false" opens the dish detail screen for the food, at
                // position 0 with type "new", after measuring the content bottom. Every other flag
                // adds one portion directly, after the price check.
                if (notNeedOrdering.equals("false")) {
                    AppConfig.measureContentBottom(activity);
                    Intent intent = new Intent(activity, ScreenCaipActivity.class);
                    intent.putExtra("mType", "new");
                    intent.putExtra("caipID", foodName);
                    intent.putExtra("position", 0);
                    activity.startActivity(intent);
                    // As in the CheckList branch, every page is detached after the detail screen
                    // starts.
                    try {
                        FormManager.getInstance().resetForms();
                    } catch (ResovleXmlException e1) {
                        e1.printStackTrace();
                    }
                    currentIndex=currentForm.index;
                } else {
                    FoodRepository repo = (FoodRepository) dataSource;
                    FoodInfo food = repo.findFoodById(foodName);

                    float price = repo.getPriceForFood(food);
                    if(!(price >= 1 || price == -1)){
                        ToastUtils.makeText(activity, "菜品已沽清！")
                                .show();
                        return;
                    }

                    DishOrderHelper.getInstance().addDish(activity,
                            food, 1, true, new FormActionListener(this, 5));
                }
            }
        }
    }

    /**
     * Detaches every non-null page but keeps the forms list itself, so onPageChanged can attach
     * pages again later.
     */
    public final void resetForms() throws ResovleXmlException {
        for (int i = 0; i < forms.size(); i++) {
            FormPage form = (FormPage) forms.get(i);
            if(form != null){
                form.detach();
            }
        }
    }

    /**
     * Rebuilds forms from the skin's interface.xml. It parses the bar, the category strip and the
     * screensaver settings, then Form1 through FormCnt, and expands each menu form into one page
     * per group of food slots. Only encoding, parser and I/O exceptions are caught.
     */
    public final void loadLayout() {
        // clearForms works through the static instance, so this must run on that instance after it
        // has been assigned, as getInstance does.
        clearForms();

        int viewWidth = AppConfig.displayMetrics.widthPixels;
        int viewHeight = AppConfig.displayMetrics.heightPixels;

        // func.InterfaceXML supplies the raw bytes. The decoded string is only used to test for
        // content, and the parser reads the bytes directly, so it takes the encoding from the XML
        // itself.
        byte[] xmlBytes = func.InterfaceXML(AppConfig.skinPath + "interface.xml");
        try {
            String xml = new String(xmlBytes, "UTF-8");

            if (xml.length() > 0) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                Document doc = dbf.newDocumentBuilder().parse(
                        new InputSource(new ByteArrayInputStream(xmlBytes)));

                Element root = doc.getDocumentElement();

                String mainForm = null;
                mainForm = getChildText(root, "MainForm");
                String compId = null;
                compId = getChildText(root, "CompID");
                // A missing or non-numeric ScreenWidth or ScreenHeight throws
                // NumberFormatException. That exception is not among those caught below, so it
                // propagates out of loadLayout.
                screenWidth = Integer.parseInt(getChildText(root, "ScreenWidth"));
                screenHeight = Integer.parseInt(getChildText(root, "ScreenHeight"));
                // Horizontal and vertical scales are kept separate. For example, a 1024 by 768
                // design on a 1280 by 800 display gives ratiow 1.25 and ratioh about 1.042.
                float ratiow = (float) viewWidth / (float) screenWidth;
                float ratioh = (float) viewHeight / (float) screenHeight;

                deskNo = getChildText(root, "DeskNo");
                int barHeight = 0;
                NodeList barnodes = root.getElementsByTagName("FormBar");
                if (barnodes.getLength()>0) {
                    if (barnodes.getLength()>0) {
                        Element barform = (Element) barnodes.item(0);
                        String skin = getChildText(barform, "Skin");
                        FormPage form = new FormPage(skin, "FormBar", false);
                        form.scrollable = false;
                        form.width = TextUtil.toInt(getChildText(barform, "Width"));
                        form.height = TextUtil.toInt(getChildText(barform, "Height"));

                        formBar = form;
                        // the bar is scaled to the full view width
                        float ratio = (float) viewWidth / form.getImageWidth();
                        form.height = (int) (form.height * ratio);
                        barHeight = form.height;
                        // Buttons are read as Button1, Button2 and so on, up to the first missing
                        // number, so a gap in the numbering hides every later button. The search
                        // covers all descendants.
                        for (int i = 1;; i++) {
                            NodeList buttons = barform.getElementsByTagName("Button" + i);
                            if (buttons.getLength()<=0) {
                                break;
                            }

                            Element button = (Element) buttons.item(0);
                            String buttonSkin = getChildText(button, "Skin");
                            String buttonSkinF = getChildText(button, "SkinF");
                            String buttonFunc = getChildText(button, "Func");
                            String rect = getChildText(button, "Rect");
                            // Rect holds left, top, right and bottom as integers. Fewer than four
                            // fields, or a non-number, throws an exception that is not caught
                            // here.
                            String[] crds = rect.split(",");
                            Rect r = new Rect(
                                    (int) (Integer.parseInt(crds[0]) * ratio),
                                    (int) (Integer.parseInt(crds[1]) * ratio),
                                    (int) (Integer.parseInt(crds[2]) * ratio),
                                    (int) (Integer.parseInt(crds[3]) * ratio));

                            DeskItem deskItem = new DeskItem(r, buttonFunc,
                                    buttonSkin, buttonSkinF, form);
                            // The p1 attribute becomes tableName, p2 becomes extra and the Text
                            // child becomes note. refreshTairyoButtons later reads tableName and
                            // extra.
                            deskItem.tableName = getAttribute(button, "p1");
                            deskItem.extra = getAttribute(button, "p2");
                            deskItem.note = getChildText(button, "Text");

                            form.deskItems.add(deskItem);
                        }
                    }
                }
                NodeList catenodes = root.getElementsByTagName("FormCate");
                if (catenodes.getLength()>0) {
                    {
                        Element cateform = (Element) catenodes.item(0);

                        String skin = getChildText(cateform, "Skin");
                        FormPage form = new FormPage(skin, "FormCate", false);
                        form.scrollable = false;
                        // The category strip scales each axis separately, so its aspect ratio
                        // follows the display, not the design.
                        int width = (int) (TextUtil.toInt(getChildText(cateform,
                                "Width")) * ratiow);
                        form.width = width;
                        int height = (int) (TextUtil.toInt(getChildText(cateform,
                                "Height")) * ratioh);
                        form.height = height;

                        formCate = form;

                        for (int i = 1;; i++) {
                            NodeList buttons = cateform
                                    .getElementsByTagName("Button" + i);
                            if (buttons.getLength()<=0) {
                                break;
                            }

                            Element button = (Element) buttons.item(0);

                            String buttonSkin = getChildText(button, "Skin");
                            String buttonSkinF = getChildText(button,
                                    "SkinF");
                            String buttonFunc = getChildText(button, "Func");
                            String rect = getChildText(button, "Rect");
                            String[] crds = rect.split(",");
                            Rect r = new Rect(
                                    (int) (Integer.parseInt(crds[0]) * ratiow),
                                    (int) (Integer.parseInt(crds[1]) * ratioh),
                                    (int) (Integer.parseInt(crds[2]) * ratiow),
                                    (int) (Integer.parseInt(crds[3]) * ratioh));
                            DeskItem deskItem = new DeskItem(r, buttonFunc,
                                    buttonSkin, buttonSkinF, form);
                            deskItem.tableName = getAttribute(button, "p1");
                            deskItem.extra = getAttribute(button, "p2");
                            deskItem.note = getChildText(button, "Text");

                            form.deskItems.add(deskItem);
                        }
                    }
                }
                // Keeps the text inside the parentheses of each Func entry. For example,
                // "Open(Form2),Open(Form5)" gives "Form2" and "Form5". Entries that start with
                // "(", lack one, or have ")" before "(" are skipped, and "Open()" adds an empty
                // string.
                NodeList screensaversNodes = root.getElementsByTagName("Screensavers");
                if (screensaversNodes.getLength()>0) {
                    {
                        Element screensaversKey = (Element) screensaversNodes.item(0);

                        this.screensaverTime = TextUtil.toInt(
                                getChildText(screensaversKey, "Time"));

                        String[] funcs = getChildText(screensaversKey,
                                "Func").split(",");
                        for (String str : funcs) {
                            int s = str.indexOf('(');
                            int e = str.indexOf(')');
                            if (s <= 0) {
                                continue;
                            }
                            if (e <= s) {
                                continue;
                            }
                            this.screensaverFuncs.add(str.substring(s + 1, e));
                        }
                    }
                }

                int formCnt = 0;
                // FormCnt must be an integer for the same reason as the screen size; a missing
                // value throws.
                formCnt = Integer.parseInt(getChildText(root, "FormCnt"));

                formCount = formCnt;

                // Missing FormN elements between 1 and FormCnt are skipped without error.
                for (int index = 1; index <= formCnt; index++) {
                    String key = "Form" + index;
                    NodeList formNodes = root
                            .getElementsByTagName(key);
                    if (formNodes.getLength()>0) {
                        {
                            Element formKey = (Element) formNodes
                                    .item(0);

                            String skin = getChildText(formKey, "Skin");
                            String displayMenu = getAttribute(formKey,
                                    "noState");
                            // The noState attribute "1" marks a menu form, which gets a category
                            // and food cells.
                            boolean isMenu = displayMenu.equals("1");
                            FormPage form = new FormPage(skin, key, isMenu);
                            // Only the exact text "0" turns off scrolling; an absent Scoll element
                            // yields "" and leaves the page scrollable.
                            if (getChildText(formKey, "Scoll").equals("0")) {
                                form.scrollable = false;
                            } else {
                                form.scrollable = true;
                            }

                            // Pages that show the bar scale vertically into the height the bar
                            // leaves. For example, an 800-pixel display with a 100-pixel bar on a
                            // 768 design gives about 0.911; without the bar it gives 800/768.
                            float ratio = 0;
                            if (getChildText(formKey, "topbar")
                                    .equals("1")) {
                                form.hideBar = false;
                                ratio = (float) (viewHeight - barHeight)
                                        / screenHeight;
                            } else {
                                form.hideBar = true;
                                ratio = (float) viewHeight / screenHeight;
                            }

                            // A menu form binds the category named by CategoryId. When the id is
                            // unknown or empty, clearCategory is called instead.
                            if (isMenu) {
                                String categoryId = FormManager.getChildText(formKey, "CategoryId");
                                CategoryInfo category = ((FoodRepository) DataStore
                                        .getInstance().getMenu())
                                        .findCategory(categoryId);
                                if (category == null) {
                                    form.clearCategory();
                                } else {
                                    form.bindCategory(category);
                                }
                            }

                            for (int i = 1;; i++) {
                                NodeList buttons = formKey
                                        .getElementsByTagName("Button" + i);
                                if (buttons.getLength()<=0) {
                                    break;
                                }

                                Element button = (Element) buttons.item(0);

                                String buttonSkin = getChildText(button, "Skin");
                                String buttonSkinF = getChildText(button,
                                        "SkinF");
                                String buttonFunc = getChildText(button,
                                        "Func");
                                String rect = getChildText(button, "Rect");
                                String[] crds = rect.split(",");
                                // Page buttons scale by ratiow horizontally and by the page's own
                                // vertical ratio.
                                Rect r = new Rect(
                                        (int) (Integer.parseInt(crds[0]) * ratiow),
                                        (int) (Integer.parseInt(crds[1]) * ratio),
                                        (int) (Integer.parseInt(crds[2]) * ratiow),
                                        (int) (Integer.parseInt(crds[3]) * ratio));
                                DeskItem deskItem = new DeskItem(r,
                                        buttonFunc, buttonSkin, buttonSkinF,
                                        form);
                                deskItem.tableName = getAttribute(button,
                                        "p1");
                                deskItem.extra = getAttribute(button, "p2");
                                deskItem.note = getChildText(button, "Text");

                                form.deskItems.add(deskItem);
                            }

                            // Reads cell i from CaipImage, CaipName, CaipPrice, CaipQuickSel and
                            // related elements, starting at 1. It stops at the first i that has
                            // none of image, name, price or quick-select; the other elements alone
                            // do not keep a cell alive.
                            int i = 1;
                            while (true) {
                                if (!isMenu) {
                                    break;
                                }

                                MenuCell menuCell = new MenuCell();
                                NodeList caipImageNodes = formKey
                                        .getElementsByTagName("CaipImage"
                                                + i);

                                NodeList caipNameNodes = formKey
                                        .getElementsByTagName("CaipName" + i);

                                NodeList caipPriceNodes = formKey
                                        .getElementsByTagName("CaipPrice" + i);

                                NodeList caipQuickSelNodes = formKey
                                        .getElementsByTagName("CaipQuickSel"
                                                + i);

                                NodeList caipAddNodes = formKey
                                        .getElementsByTagName("CaipAdd"
                                                + i);

                                NodeList caipPlush = formKey.getElementsByTagName("CaipPlus"+i);

                                NodeList caipEngNameNodes = formKey
                                        .getElementsByTagName("CaipEngName" + i);

                                NodeList caipCommentNodes = formKey
                                        .getElementsByTagName("CaipComment" + i);

                                NodeList caipQtyNodes = formKey
                                        .getElementsByTagName("CaipQty" + i);

                                if (caipImageNodes.getLength()<=0 && caipNameNodes.getLength()<=0 && caipPriceNodes.getLength()<=0 && caipQuickSelNodes.getLength()<=0) {
                                    break;
                                }
                                 {
                                    if (caipImageNodes.getLength()>0) {
                                        Element caipImageKey = (Element) caipImageNodes.item(0);

                                        // Only an isShowBig value of exactly "1" marks the cell as
                                        // selected.
                                        String isshowbig = getAttribute(caipImageKey, "isShowBig");
                                        if(isshowbig.equals("1"))
                                            menuCell.selected = true;
                                        else
                                            menuCell.selected = false;

                                        String rect = getAttribute(caipImageKey, "rect");
                                        String[] crds = rect.split(",");
                                        // Cell rectangles are used as written in the XML, without
                                        // the ratios applied to buttons.
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));
                                        menuCell.setPhotoBounds(r);

                                        // Each present element hands its CaipId to setExtra, in
                                        // the order image, name, price, quick-select, add, plus,
                                        // English name, comment and quantity.
                                        menuCell.setExtra(getAttribute(caipImageKey, "CaipId"));
                                    }

                                    if (caipNameNodes.getLength()>0) {
                                        Element caipNameKey = (Element) caipNameNodes.item(0);

                                        String rect = getAttribute(caipNameKey, "rect");
                                        String[] crds = rect.split(",");
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));
                                        menuCell.setNameBounds(r);

                                        menuCell.setExtra(getAttribute(caipNameKey, "CaipId"));

                                        // A missing or non-numeric size throws
                                        // NumberFormatException. The same applies to the price,
                                        // English name, comment and quantity sizes.
                                        menuCell.setNameTextSize(Integer.parseInt(getAttribute(caipNameKey, "size")));
                                        menuCell.setNameColor(getAttribute(caipNameKey, "color"));
                                    }

                                    if (caipPriceNodes.getLength()>0) {
                                        Element caipPriceKey = (Element) caipPriceNodes.item(0);

                                        String rect = getAttribute(caipPriceKey, "rect");
                                        String[] crds = rect.split(",");
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));
                                        menuCell.setPriceBounds(r);

                                        menuCell.setExtra(getAttribute(caipPriceKey, "CaipId"));

                                        menuCell.setPriceTextSize(Integer.parseInt(getAttribute(caipPriceKey, "size")));
                                        menuCell.setPriceColor(getAttribute(caipPriceKey, "color"));
                                    }
                                    if (caipQuickSelNodes.getLength()>0) {
                                        Element caipQuickSelKey = (Element) caipQuickSelNodes.item(0);
                                        menuCell.setButtonImage(getAttribute(caipQuickSelKey, "skins1"));

                                        String rect = getAttribute(caipQuickSelKey, "rect");
                                        String[] crds = rect.split(",");
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));
                                        menuCell.setRunBounds(r);

                                        menuCell.setExtra(getAttribute(caipQuickSelKey, "CaipId"));
                                    }
                                    if (caipAddNodes.getLength()>0) {
                                        Element caipAddKey = (Element) caipAddNodes.item(0);
                                        menuCell.setThumbFile(getAttribute(caipAddKey, "skins1"));
                                        String thumbSelFile = getAttribute(caipAddKey, "skins2");

                                        String rect = getAttribute(caipAddKey, "rect");
                                        String[] crds = rect.split(",");
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));
                                        menuCell.setThumbBounds(r);

                                        menuCell.setExtra(getAttribute(caipAddKey, "CaipId"));
                                    }

                                    if (caipPlush.getLength()>0) {
                                        Element caip = (Element) caipPlush.item(0);
                                        menuCell.setIconFile(getAttribute(caip, "skins1"));
                                        String iconSelFile = getAttribute(caip, "skins2");

                                        String rect = getAttribute(caip, "rect");
                                        String[] crds = rect.split(",");
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));
                                        menuCell.setIconBounds(r);

                                        menuCell.setExtra(getAttribute(caip, "CaipId"));
                                    }

                                    if (caipEngNameNodes.getLength()>0) {
                                        Element caip = (Element) caipEngNameNodes.item(0);

                                        String rect = getAttribute(caip, "rect");
                                        String[] crds = rect.split(",");
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));
                                        menuCell.setEnglishNameBounds(r);

                                        menuCell.setExtra(getAttribute(caip, "CaipId"));

                                        menuCell.setEnglishNameTextSize(Integer.parseInt(getAttribute(caip, "size")));
                                        menuCell.setEnglishNameColor(getAttribute(caip, "color"));
                                    }

                                    if (caipCommentNodes.getLength()>0) {
                                        Element caip = (Element) caipCommentNodes.item(0);

                                        String rect = getAttribute(caip, "rect");
                                        String[] crds = rect.split(",");
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));
                                        menuCell.setDescriptionBounds(r);

                                        menuCell.setExtra(getAttribute(caip, "CaipId"));

                                        menuCell.setDescriptionTextSize(Integer.parseInt(getAttribute(caip, "size")));
                                        menuCell.setDescriptionColor(getAttribute(caip, "color"));
                                    }

                                    // the quantity element is parsed but not applied to the cell
                                    if (caipQtyNodes.getLength()>0) {
                                        Element caip = (Element) caipQtyNodes.item(0);

                                        String rect = getAttribute(caip, "rect");
                                        String[] crds = rect.split(",");
                                        Rect r = new Rect(Integer.parseInt(crds[0]), Integer.parseInt(crds[1]), Integer.parseInt(crds[2]), Integer.parseInt(crds[3]));

                                        menuCell.setExtra(getAttribute(caip, "CaipId"));

                                        Integer.parseInt(getAttribute(caip, "size"));
                                        getAttribute(caip, "color");
                                    }
                                    // A cell whose extra is non-empty is bound once to that food
                                    // and kept in getFoodCells. A cell without one becomes an
                                    // empty slot in menuCells, filled below with the category's
                                    // foods.
                                    if (menuCell.extra.length()>0) {
                                        {
                                            FoodInfo food = ((FoodRepository)DataStore
                                                    .getInstance().getMenu()).findFoodById(menuCell.extra);
                                            menuCell.food = food;
                                        }
                                        form.getFoodCells().add(menuCell);
                                    } else {
                                        form.menuCells.add(menuCell);
                                    }
                                }
                                i++;
                            }
                            // Spreads the category's foods over copies of this form. A new copy
                            // starts at each multiple of the slot count. For example, with 3 slots
                            // and 7 foods, copies start at foods 0, 3 and 6; the third copy's
                            // slots 2 and 3 are not given a food by this loop.
                            if (isMenu) {
                                // spread the category's foods over copies of this form, one cell each
                                ArrayList foods = form.getFoodProvider().getItems();
                                FormPage inserted = null;

                                for (int index2 = 0; index2 < foods.size(); index2++) {
                                    // When the form has no empty slots, the form itself is added
                                    // once and the loop ends. Either way, a category with no foods
                                    // never enters the loop, so the form is not added.
                                    if (form.menuCells.size() == 0) {
                                        if (mainForm.equals(form.name)) {
                                            currentForm = form;
                                        }

                                        forms.add(form);
                                        form.index = forms.size() - 1;
                                        break;
                                    }

                                    int col = index2 % form.menuCells.size();
                                    if (col == 0) {
                                        inserted = FormPage.copyOf(form);
                                    }

                                    MenuCell cell = (MenuCell) inserted.menuCells.get(col);
                                    FoodInfo item = (FoodInfo) foods.get(index2);
                                    cell.food = item;

                                    if (col != 0) {
                                        continue;
                                    }

                                    // Only the first copy is checked against MainForm, so a menu
                                    // form named there opens on its first page. Both branches add
                                    // the copy the same way.
                                    if (index2 == 0) {
                                        if (mainForm.equals(inserted.name)) {
                                            currentForm = inserted;
                                        }

                                        forms.add(inserted);
                                    } else {
                                        forms.add(inserted);
                                    }
                                    inserted.index = forms.size() - 1;
                                }
                            } else {
                                // A plain form is added once; MainForm defaults to "" when absent,
                                // so no page matches and currentForm is left as it was.
                                if (mainForm.equals(form.name)) {
                                    currentForm = form;
                                }

                                forms.add(form);
                                form.index = forms.size() - 1;
                            }
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e1) {
            // After any caught exception, forms keeps the pages added before the failure and
            // currentForm may still be unset.
            e1.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the container to currentIndex. Per onPageScrollStarted, this also attaches the
     * window of pages around it. It then sizes barView to the scaled bar height and attaches the
     * bar.
     */
    public final void adjustScreen() {
        ((com.jaltavio.emenupad.view.ScrollLayout) scrollLayout).setToScreen(currentIndex);
        if(formBar != null){
            if (barView != null) {
                ViewGroup.LayoutParams lp = barView.getLayoutParams();
                lp.height = formBar.height;
                barView.setLayoutParams(lp);
            }
            // Only when the bar's attachLayout returns true is the category strip built. It gets a
            // new AbsoluteLayout of formCate's size inside the bar's scroll view, plus an empty
            // TextView as wide as the strip, and formCate is attached into that content.
            if (formBar.attachLayout(activity, formBar.layout)) {
                if (formBar.scrollView != null) {
                    if (formCate != null) {
                        AbsoluteLayout scrollViewContent = new AbsoluteLayout(activity);
                        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                                formCate.width, formCate.height);
                        scrollViewContent.setLayoutParams(layout);

                        formBar.scrollView.addView(scrollViewContent, layout);
                        TextView cover = new TextView(activity);
                        cover.setText("");
                        cover.setWidth(formCate.width);

                        scrollViewContent.addView(cover);

                        formCate.attachLayout(activity, scrollViewContent);

                        int count = scrollViewContent.getWidth();
                    }
                }
            }
        }
    }

    /**
     * A null name reselects the current form. With duplicate names (a category's pages) the first
     * match wins, and an unknown name does nothing.
     */
    public final void selectForm(String formName) {
        // This local shadows the field. The field changes only after a match is found, so an
        // unknown name leaves the current page and index as they were.
        FormPage currentForm = null;

        if (formName == null) {
            if (this.currentForm == null) {
                return;
            }
            currentForm = this.currentForm;
        } else {
            for (int index = 0; index < forms.size(); index++) {
                FormPage form = (FormPage) forms.get(index);
                if (form.name.equals(formName)) {
                    currentForm = form;
                    break;
                }
            }
        }

        // Moves the shown page and index to the match, then lets adjustScreen scroll there and
        // reattach the bar.
        if (currentForm != null) {
            this.currentForm = currentForm;
            currentIndex = currentForm.index;
            adjustScreen();
        }
    }

}
