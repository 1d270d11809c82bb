/*
 * Holds one skin page's parsed buttons and cells and turns them into live views on demand. Callers
 * fill deskItems, menuCells and fallbackCells, then call attachLayout to build views into a target
 * layout and detach to drop them again. The attached flag keeps these two calls paired, so a page
 * is built at most once until it is detached. copyOf clones the parsed description for further
 * pages of the same category. bindCategory and getFoodProvider supply the foods that fill the
 * cells without a food of their own, and highlight restyles the built buttons to mark which page
 * is open.
 */
package app.cover;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.ui.order.CategoryGroup;
import app.ui.order.CategoryListAdapter;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenupad.CoverActivity;

import java.util.ArrayList;

/**
 * One page of the skin's interface.xml (FormBar, FormCate or Form1..FormN), as FormManager reads it:
 * its buttons (DeskItem) and dish cells (MenuCell), built into an AbsoluteLayout when the page is
 * shown and dropped again when it scrolls out of reach.
 */
public final class FormPage {
    public final String skin;
    public final String name;
    public final boolean isMenu;
    public boolean scrollable = true;
    public boolean hideBar = false;
    public int index;
    public int width;
    public int height;
    /**
     * Set by attachLayout to the target it built into; detach removes its children but keeps the
     * reference.
     */
    public AbsoluteLayout layout;
    /**
     * The bar's horizontal strip that holds the category page (a "Scroll" button of the page).
     */
    public HorizontalScrollView scrollView;
    /**
     * The category whose foods a menu page shows; null when the page names no known category.
     */
    public CategoryInfo info;
    public final ArrayList<DeskItem> deskItems = new ArrayList<>();
    /**
     * Cells without a food of their own, filled one food each when a menu page is paged.
     */
    public final ArrayList<MenuCell> menuCells = new ArrayList<>();
    /**
     * Cells that name their food in the skin (CaipId).
     */
    public final ArrayList<MenuCell> fallbackCells = new ArrayList<>();
    /**
     * True between a successful attachLayout and the next detach; while it is set, attachLayout
     * refuses to build again.
     */
    public boolean attached = false;

    public FormPage(String skin, String name, boolean isMenu) {
        this.skin = skin;
        this.name = name;
        this.isMenu = isMenu;
    }

    /**
     * A fresh page with the same skin, buttons and cells, for the next page of a category. The
     * cells' foods are left to the caller.
     */
    public static FormPage copyOf(FormPage form) {
        // The copy gets its own item and cell objects, so views built for one page never land on
        // another. attached and the view fields stay at their defaults, so the copy still has to
        // be attached.
        FormPage copy = new FormPage(form.skin, form.name, form.isMenu);
        copy.scrollable = form.scrollable;
        copy.hideBar = form.hideBar;
        copy.width = form.width;
        copy.height = form.height;
        copy.info = form.info;
        for (DeskItem item : form.deskItems) {
            // Each button is rebuilt with the copy as its owner, carrying over the skin-defined
            // fields but none of the views.
            DeskItem dup = new DeskItem(item.bounds, item.name, item.deskId, item.imagePath, copy);
            dup.tableName = item.tableName;
            dup.extra = item.extra;
            dup.note = item.note;
            copy.deskItems.add(dup);
        }
        for (MenuCell cell : form.menuCells) {
            // Plain cells lose their food here; the caller assigns the next foods of the category.
            copy.menuCells.add(copyCell(cell));
        }
        for (MenuCell cell : form.fallbackCells) {
            MenuCell dup = copyCell(cell);
            // Skin-named cells keep the same food on every copy, since the skin fixes it.
            dup.food = cell.food;
            copy.fallbackCells.add(dup);
        }
        return copy;
    }

    private static MenuCell copyCell(MenuCell cell) {
        // Copies only layout, colour, text size, image and selection settings; the view fields
        // stay null until addToLayout creates them.
        MenuCell dup = new MenuCell();
        dup.photoBounds = cell.photoBounds;
        dup.iconBounds = cell.iconBounds;
        dup.descriptionBounds = cell.descriptionBounds;
        dup.englishNameBounds = cell.englishNameBounds;
        dup.nameBounds = cell.nameBounds;
        dup.priceBounds = cell.priceBounds;
        dup.thumbBounds = cell.thumbBounds;
        dup.runBounds = cell.runBounds;
        dup.nameColor = cell.nameColor;
        dup.priceColor = cell.priceColor;
        dup.englishNameColor = cell.englishNameColor;
        dup.descriptionColor = cell.descriptionColor;
        dup.buttonImage = cell.buttonImage;
        dup.iconFile = cell.iconFile;
        dup.thumbFile = cell.thumbFile;
        dup.extra = cell.extra;
        dup.nameTextSize = cell.nameTextSize;
        dup.priceTextSize = cell.priceTextSize;
        dup.englishNameTextSize = cell.englishNameTextSize;
        dup.descriptionTextSize = cell.descriptionTextSize;
        dup.selected = cell.selected;
        return dup;
    }

    /**
     * Returns the skin-named cell list itself, not a copy, so any change the caller makes shows on
     * the page.
     */
    public final ArrayList<MenuCell> getFoodCells() {
        return fallbackCells;
    }

    public final void bindCategory(CategoryInfo category) {
        info = category;
    }

    public final void clearCategory() {
        info = null;
    }

    /**
     * The bound category, whose items are the foods to page; a page without one has no foods.
     */
    public final CategoryInfo getFoodProvider() {
        return info != null ? info : new CategoryInfo(0, "", "", "", "");
    }

    /**
     * Width of the skin picture, or the configured width when the picture can't be read.
     */
    public final int getImageWidth() {
        // inJustDecodeBounds reads only the file header, so the size is found without loading
        // pixels. On a missing or unreadable file outWidth stays non-positive, and the configured
        // width is used instead.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The skin path is lowercased here, as in every skin file lookup in this class.
        BitmapFactory.decodeFile((AppConfig.skinPath + skin).toLowerCase(), options);
        return options.outWidth > 0 ? options.outWidth : width;
    }

    /**
     * Builds the page's views into target the first time; true when it did so, false when the
     * page was already attached.
     */
    public final boolean attachLayout(CoverActivity activity, AbsoluteLayout target) {
        // A null target or an already built page makes this a no-op, so repeated page-change calls
        // never add the same views twice.
        if (attached || target == null) {
            return false;
        }
        layout = target;
        // A missing background file yields null, and the target then keeps whatever background it
        // had.
        Drawable background = Drawable.createFromPath((AppConfig.skinPath + skin).toLowerCase());
        if (background != null) {
            layout.setBackgroundDrawable(background);
        }
        for (DeskItem item : deskItems) {
            // The item's bounds become an absolute size and position; these params are applied to
            // the scroll strip, the category list and the plain buttons.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(item.bounds.width(),
                    item.bounds.height(), item.bounds.left, item.bounds.top);
            // The argument inside the first pair of parentheses is extracted: "Image(logo.png)"
            // gives "logo.png", and a name without a well-formed pair gives an empty argument.
            int s = item.name.indexOf('(');
            int e = item.name.indexOf(')');
            String param = s >= 0 && e > s ? item.name.substring(s + 1, e) : "";
            // The name prefix picks the widget: Image, Video, Scroll and CateList get special
            // views, and every other name becomes a skinned button.
            if (item.name.startsWith("Image")) {
                item.showImage(activity, AppConfig.skinPath + param);
                layout.addView(item.imageView);
            } else if (item.name.startsWith("Video")) {
                item.showVideo(activity, AppConfig.skinPath + param);
                layout.addView(item.videoView);
            } else if (item.name.startsWith("Scroll")) {
                // The strip is stored on both the page and the item, so it can be reached through
                // either.
                scrollView = new HorizontalScrollView(activity);
                scrollView.setLayoutParams(params);
                item.scrollView = scrollView;
                layout.addView(scrollView);
            } else if (item.name.startsWith("CateList")) {
                // The adapter reports clicks back to the item. Its groups are built from the
                // item's category list before the list view takes the adapter.
                item.dataSource = new CategoryListAdapter(activity);
                item.dataSource.listener = item;
                fillGroups(item.dataSource.groups, item.list);
                item.groupList = new ExpandableListView(activity);
                item.groupList.setLayoutParams(params);
                // A null group indicator removes the default expand arrow from the group rows.
                item.groupList.setGroupIndicator(null);
                item.groupList.setAdapter(item.dataSource);
                item.groupList.setOnGroupClickListener(new GroupClickListener(item));
                item.groupList.setOnChildClickListener(new ChildClickListener());
                layout.addView(item.groupList);
            } else {
                item.button = new Button(activity);
                item.button.setLayoutParams(params);
                item.button.setText(item.note);
                // A missing skin image gives a null drawable, which leaves the button with no
                // background.
                Drawable skinImage = Drawable.createFromPath((AppConfig.skinPath + item.deskId).toLowerCase());
                item.button.setBackgroundDrawable(skinImage);
                item.button.setOnTouchListener(new TouchListener(0, item));
                layout.addView(item.button);
            }
        }
        // Cells are added after the buttons, so they are drawn above them where the two overlap.
        for (MenuCell cell : menuCells) {
            cell.addToLayout(activity, layout);
        }
        for (MenuCell cell : fallbackCells) {
            cell.addToLayout(activity, layout);
        }
        // The flag is set only after every view has been added.
        attached = true;
        return true;
    }

    /**
     * Top-level categories (parent empty or itself) become groups; the others are listed under
     * their parent.
     */
    private static void fillGroups(ArrayList groups, ArrayList categories) {
        // Makes one full pass over the list for each group, so cost grows with the square of the
        // category count. Example: A (id 1, remark empty), B (id 2, remark 1) and C (id 3, remark
        // 3) give two groups: A with child B, and C with no children, since C names itself as
        // parent.
        for (CategoryInfo parent : (ArrayList<CategoryInfo>) categories) {
            // A category whose remark names some other category is a child, so it gets no group of
            // its own.
            if (!parent.remark.equals("") && !parent.remark.equals(parent.id)) {
                continue;
            }
            CategoryGroup group = new CategoryGroup();
            group.title = parent.name;
            group.key = parent.id;
            group.code = parent.remark;
            for (CategoryInfo child : (ArrayList<CategoryInfo>) categories) {
                // The id check keeps a self-parented category out of its own children.
                if (child.remark.equals(parent.id) && !child.id.equals(parent.id)) {
                    group.children.add(child.name);
                    group.childKeys.add(child.id);
                }
            }
            groups.add(group);
        }
    }

    /**
     * Removes the page's views; they are built again by the next attachLayout.
     */
    public final void detach() {
        // The views are removed first; the layout reference itself is kept.
        if (layout != null) {
            layout.removeAllViews();
        }
        // Nulling the view fields lets the widgets go and makes highlight skip these buttons until
        // the page is built again.
        for (DeskItem item : deskItems) {
            item.button = null;
            item.imageView = null;
            item.videoView = null;
            item.nameView = null;
            item.priceView = null;
            item.groupList = null;
        }
        for (ArrayList<MenuCell> cells : java.util.Arrays.asList(menuCells, fallbackCells)) {
            for (MenuCell cell : cells) {
                cell.runButton = null;
                cell.photoButton = null;
                cell.thumbButton = null;
                cell.iconButton = null;
                cell.nameLabel = null;
                cell.priceLabel = null;
                cell.englishNameLabel = null;
                cell.descriptionView = null;
                cell.nameLabelBounds = null;
            }
        }
        attached = false;
    }

    /**
     * Shows the pressed skin on the buttons that open the named page and the normal skin on the
     * others.
     */
    public final void highlight(String formName) {
        for (DeskItem item : deskItems) {
            if (item.button == null) {
                continue;
            }
            // The name must contain the page name in parentheses, so "Open(Form2)" matches Form2
            // but not Form20.
            if (item.name.contains("(" + formName + ")")) {
                item.loadButtonImage();
            } else {
                // Every other built button gets its normal skin image, reloaded from file on each
                // call.
                item.button.setBackgroundDrawable(
                        Drawable.createFromPath((AppConfig.skinPath + item.deskId).toLowerCase()));
            }
        }
    }
}
