/*
 * Holds one desk or menu-area entry placed on a form page: its screen rectangle, trimmed name,
 * desk id, image path and the views built for it. The constructor takes formId from a "(Form<n>)"
 * tag in the name, falls back to the desk id when no image path is given, and loads the menu's
 * categories from the shared DataStore. colorForState looks the desk up in the DataStore cache,
 * records its code as tableName, maps its state to a resource id and sets textColor along the way.
 * showImage and showVideo build views sized to bounds and attach click or touch listeners. The
 * static selectGroupById switches the FormManager's current form and is called from
 * GroupClickListener.
 */
package app.cover;

import app.util.TextUtil;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import bst.func;

import app.dish.AppConfig;
import app.dish.ButtonClickHandler;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.dish2.MenuCache;
import app.form.FormManager;
import app.ui.order.CategoryListAdapter;
import app.ui.order.OnCategorySelectListener;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.interfaces.datestore.ResovleXmlException;

import java.util.ArrayList;

public final class DeskItem implements OnCategorySelectListener{
    public final Rect bounds;
    public final String name;
    public final String deskId;
    public final String imagePath;
    public int textColor;
    public FormPage group;
    public Button button;
    public ImageView imageView;
    public VideoView videoView;
    public String note;
    /**
     * Form number parsed from the name in the constructor, or 0 when the name has no usable
     * "(Form<n>)" tag.
     */
    public final int formId;
    public String tableName;
    public String extra;
    public ExpandableListView groupList;
    public TextView nameView;
    public TextView priceView;
    public HorizontalScrollView scrollView;
    public CategoryListAdapter dataSource;
    // Position of the currently expanded group, -1 when none is expanded
    public static int selectedGroup = -1;
    public final MenuCache settings;
    /**
     * Filled by the constructor from FoodRepository.getCategoriesWithFoods().
     */
    public ArrayList list = null;

    public DeskItem(Rect bounds, String name, String deskId, String imagePath, FormPage group)
    {
        // The cache is fetched once per item, and colorForState looks desks up in it.
        this.settings = DataStore.getInstance().getCache();
        this.textColor = R.color.white;
        this.group = group;
        this.bounds = bounds;
        // name must be non-null, because trim is called on it directly.
        this.name = name.trim();
        // A name containing "(Form<n>)" refers to form number n
        int idx1 = this.name.indexOf("(Form");
        int idx2 = this.name.indexOf(")");
        // idx1 > 0 means the tag cannot start the name. Example: "Dessert (Form3)" gives idx1 = 8
        // and idx2 = 14, so substring(13, 14) is "3" and formId is 3. A ")" earlier in the name
        // makes idx2 smaller than idx1, which gives formId 0.
        if (idx1 > 0 && idx2 > idx1)
        {
            String tmp = this.name.substring(idx1 + 5, idx2);
            formId = TextUtil.toInt(tmp);
        }
        else
            formId = 0;
        this.deskId = deskId;
        // imagePath must be non-null. An empty one is replaced by deskId, so loadButtonImage then
        // loads the same file that TouchListener restores on release.
        if (imagePath.equals(""))
            this.imagePath = deskId;
        else
            this.imagePath = imagePath;

        // The cast assumes that DataStore's menu object is a FoodRepository.
        FoodRepository foodRepository = (FoodRepository) DataStore.getInstance().getMenu();
        this.list = foodRepository.getCategoriesWithFoods();
    }

    @Override
    public final void onCategorySelected(int groupPosition, int childPosition, boolean hasNext)
    {

    }


    /**
     * Makes a form the FormManager's current one, copies its index and calls adjustScreen. A
     * non-null id selects a form whose info.id equals it, and no match leaves the manager
     * unchanged. A null id re-applies the current form, or returns if there is none.
     */
    public static void selectGroupById(String groupString)
    {
        try
        {
            FormManager mgr = FormManager.getInstance();
            FormPage f = null;
            if (groupString != null) {
                for(Object o : mgr.forms)
                {
                    FormPage fp = (FormPage) o;
                    // There is no break, so when several forms share an id the last match wins.
                    if (fp.info != null && fp.info.id.equals(groupString)) {
                        f = fp;
                    }
                }
            } else {
                f = mgr.currentForm;
                if (f == null)
                    return;
            }

            if (f != null) {
                mgr.currentForm = f;
                mgr.currentIndex = f.index;
                mgr.adjustScreen();
            }
        } catch (ResovleXmlException resovleXmlException) {
            resovleXmlException.printStackTrace();
        }
    }

    /**
     * Returns a resource id that may name either a color or a drawable, and sets textColor for
     * some states. An unknown desk gives gray with the dark text color. State "7" gives
     * red_inverse, "1" gray with dark text, "6" light_blue, "4" lightorange, "5" orange, and any
     * other state biankuang_brown. The "7" and default branches leave textColor as it was.
     */
    public final int colorForState(String tableNo)
    {
        DeskInfo deskInfo = this.settings.findDesk(tableNo);

        if (deskInfo == null)
        {
            this.textColor = com.jaltavio.emenupad.R.color.colorPrimaryDark;
            return R.color.gray;
        }
        else
            this.tableName = deskInfo.code;

        if (deskInfo.detail.getmDeskState().equals("7"))
        {
            return R.drawable.red_inverse;
        }
        else if (deskInfo.detail.getmDeskState().equals("1"))
        {
            this.textColor = com.jaltavio.emenupad.R.color.colorPrimaryDark;
            return R.color.gray;
        }
        else if (deskInfo.detail.getmDeskState().equals("6"))
        {
            this.textColor = R.color.white;
            return com.jaltavio.emenupad.R.color.light_blue;
        }
        else if (deskInfo.detail.getmDeskState().equals("4"))
        {
            this.textColor = R.color.white;
            return R.color.lightorange;
        }
        else if (deskInfo.detail.getmDeskState().equals("5"))
        {
            this.textColor = R.color.white;
            return R.color.orange;
        }
        else
        {
            return R.drawable.biankuang_brown;
        }
    }

    /**
     * The whole path, skin directory included, is lowercased before loading. When no drawable can
     * be created, the button keeps its current background. button must already be set.
     * TouchListener calls this on press to show the item's image.
     */
    public final void loadButtonImage(){
        Drawable d = Drawable.createFromPath((AppConfig.skinPath + this.imagePath).toLowerCase());

        if (d != null) {
            this.button.setBackgroundDrawable(d);
        }
    }

    /**
     * Each call builds a new ImageView at bounds and replaces the field; the view is not added to
     * any layout here. Glide loads the file only when it exists, and otherwise the image is
     * cleared. Clicks go to a ButtonClickHandler of kind 9.
     */
    public final void showImage(CoverActivity cover, String fileName) {
        this.imageView = new ImageView(cover);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.bounds.width(), this.bounds.height(), this.bounds.left, this.bounds.top);
        this.imageView.setLayoutParams(params);
        if (func.fileExists(fileName)) {
            com.bumptech.glide.Glide.with(cover).load(fileName).into(imageView);
        } else {
            this.imageView.setImageDrawable(null);
        }

        this.imageView.setOnClickListener(new ButtonClickHandler(9, this));
    }

    /**
     * Creates a VideoView at bounds; the view is not added to a layout here. For an existing file
     * it sets the path and the listeners, so VideoPreparedListener starts playback once the video
     * is prepared. A missing file hides the view. The touch listener is set in both cases, and its
     * kind 1 passes name to handleFunc.
     */
    public final void showVideo(CoverActivity cover, String fileName) {
        this.videoView = new VideoView(cover);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.bounds.width(), this.bounds.height(), this.bounds.left, this.bounds.top);
        this.videoView.setLayoutParams(params);
        if (func.fileExists(fileName)) {
            this.videoView.setVideoPath(fileName);
            this.videoView.requestFocus();
            this.videoView.setOnCompletionListener(new VideoCompletionListener(fileName));
            this.videoView.setOnPreparedListener(new VideoPreparedListener(fileName));
            this.videoView.setOnErrorListener(new VideoErrorListener());
            this.videoView.setVisibility(View.VISIBLE);
        } else {
            this.videoView.setVisibility(View.GONE);
        }

        this.videoView.setOnTouchListener(new TouchListener(1, this));
    }
}
