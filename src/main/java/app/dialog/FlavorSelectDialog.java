/*
 * Full-screen picker for the menu's flavors, laid out on twenty buttons. onCreate splits the
 * flavor list into category headers and members and shows the headers. Tapping a header gathers
 * its members into currentDishes and switches to a paged member view, where taps toggle each
 * flavor's selected flag and the previous and next buttons move through currentDishes twenty at a
 * time. pageIndex is the shared state that tells toggleDish and onClick which view is on screen.
 * Selection lives on the FlavorInfo objects, so it survives paging and is redrawn from isSelected
 * whenever a page is filled.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenupad.R;

import app.dish2.DataStore;
import app.dish2.FoodRepository;

import java.util.ArrayList;

/** 口味选择弹窗 */
public final class FlavorSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * 0 means the category headers are shown; n of 1 or more means page n of currentDishes, whose
     * first item is at (n - 1) * 20.
     */
    public int pageIndex = 0;
    /**
     * Set by onCreate when there are no category headers and the flat flavor list is shown
     * straight away.
     */
    public boolean showingAllDishes = false;
    public final boolean canRender;
    /**
     * Flavors of the view being paged: the members of the last tapped category, or in the flat
     * case the same list object as mainCategoryDishes.
     */
    public ArrayList currentDishes;
    public Button allDishButton;
    public Button backButton;
    public Button confirmButton;
    public final Context context;
    public ArrayList dishes;
    /**
     * Button i here corresponds to kw_B(i + 1) and to toggleDish(i), and in the member view shows
     * item (pageIndex - 1) * 20 + i of currentDishes.
     */
    public Button[] flavorButtons;

    public EditText searchEditText;
    public final String searchText;
    /**
     * Category headers, or in the flat case every flavor that is not a cook style.
     */
    public ArrayList mainCategoryDishes;
    /**
     * Every flavor whose id differs from its category; toggleDish filters these by the tapped
     * header's id.
     */
    public ArrayList otherCategoryDishes;
    public ArrayList extraList;
    public String[] emptyStringArray = new String[0];

    public Button dishButton1;
    public Button dishButton2;
    public Button dishButton3;
    public Button dishButton4;
    public Button dishButton5;
    public Button dishButton6;
    public Button dishButton7;
    public Button dishButton8;
    public Button dishButton9;
    public Button dishButton10;
    public Button dishButton11;
    public Button dishButton12;
    public Button dishButton13;
    public Button dishButton14;
    public Button dishButton15;
    public Button dishButton16;
    public Button dishButton17;
    public Button dishButton18;
    public Button dishButton19;
    public Button dishButton20;

    public Button handwriteButton;
    public Button prevPageButton;
    public Button nextPageButton;

    public FlavorSelectDialog(Context context, String searchText) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
        canRender = true;
        this.searchText = searchText;
    }

    /**
     * Handles a tap on button index. In the header view it copies every member whose category
     * equals header index's id into a fresh currentDishes, draws up to twenty of them and moves to
     * page 1; an index past the last header does nothing. In the member view it flips the selected
     * flag of the flavor under that button and restyles only that button.
     */
    public final void toggleDish(int index) {
        if (pageIndex == 0) {
            currentDishes = new ArrayList();
            if (mainCategoryDishes.size() > index) {
                for (FlavorInfo d : (ArrayList<FlavorInfo>) otherCategoryDishes) {
                    if (((FlavorInfo) mainCategoryDishes.get(index)).getId().equals(d.getmCate())) {
                        currentDishes.add(d);
                    }
                }
                // i <= 19 caps the fill at the twenty buttons; further members are reached with
                // the next-page button.
                for (int i = 0; i < currentDishes.size() && i <= 19; i++) {
                    flavorButtons[i].setText(((FlavorInfo) currentDishes.get(i)).getName());
                    if (((FlavorInfo) currentDishes.get(i)).isSelected()) {
                        flavorButtons[i].setBackgroundResource(R.drawable.blue_inverse);
                    } else {
                        flavorButtons[i].setBackgroundResource(R.drawable.biankuang_brown);
                    }
                }
                // Clears the text of buttons past the last member; with 20 or more members this
                // loop does not run.
                for (int i2 = currentDishes.size(); i2 < 20; i2++) {
                    flavorButtons[i2].setText("");
                }
                pageIndex++;
            }
        } else if (currentDishes.size() > ((pageIndex - 1) * 20) + index) {
            if (!((FlavorInfo) currentDishes.get(((pageIndex - 1) * 20) + index)).isSelected()) {
                ((FlavorInfo) currentDishes.get(((pageIndex - 1) * 20) + index)).setSelected(true);
                flavorButtons[index].setBackgroundResource(R.drawable.blue_inverse);
                // Unlike the page fill loops, a toggle also sets the text color, picking one of
                // two colors to go with the new background.
                flavorButtons[index].setTextColor(-1);
            } else {
                ((FlavorInfo) currentDishes.get(((pageIndex - 1) * 20) + index)).setSelected(false);
                flavorButtons[index].setBackgroundResource(R.drawable.biankuang_brown);
                flavorButtons[index].setTextColor(-12303292);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int i = 0;
        if (v.getId() == R.id.kw_xiaye) {
            // The page limit is size / 20 + 1, except that it is 0 when size is under 20, so with
            // fewer than twenty items the next button does nothing. For 45 items the limit is 3:
            // from page 1 the full-page branch shows items 20 to 39 and moves to page 2, then
            // since 2 equals 45 / 20 the last-page branch shows items 40 to 44, blanks buttons 5
            // to 19 and moves to page 3.
            if (currentDishes != null && pageIndex < (currentDishes.size() / 20 == 0 ? currentDishes.size() / 20 : (currentDishes.size() / 20) + 1)) {
                int i2;
                if (pageIndex == currentDishes.size() / 20) {
                    for (i2 = 0; i2 < currentDishes.size() - (pageIndex * 20); i2++) {
                        flavorButtons[i2].setText(((FlavorInfo) currentDishes.get((pageIndex * 20) + i2)).getName());
                        if (((FlavorInfo) currentDishes.get((pageIndex * 20) + i2)).isSelected()) {
                            flavorButtons[i2].setBackgroundResource(R.drawable.blue_inverse);
                        } else {
                            flavorButtons[i2].setBackgroundResource(R.drawable.biankuang_brown);
                        }
                    }
                    for (int j = currentDishes.size() - (pageIndex * 20); j < flavorButtons.length; j++) {
                        flavorButtons[j].setText("");
                        flavorButtons[j].setBackgroundResource(R.drawable.biankuang_brown);
                    }
                    pageIndex++;
                } else {
                    // Only reached while pageIndex < size / 20, so at least twenty items exist
                    // from pageIndex * 20 and every button gets one.
                    i2 = 0;
                    while (i2 < flavorButtons.length) {
                        flavorButtons[i2].setText(((FlavorInfo) currentDishes.get((pageIndex * 20) + i2)).getName());
                        if (((FlavorInfo) currentDishes.get((pageIndex * 20) + i2)).isSelected()) {
                            flavorButtons[i2].setBackgroundResource(R.drawable.blue_inverse);
                        } else {
                            flavorButtons[i2].setBackgroundResource(R.drawable.biankuang_brown);
                        }
                        i2++;
                    }
                    pageIndex++;
                }
            }
        } else if (v.getId() == R.id.kw_shangye) {
            // Page 1 is the lowest, so this never returns to the category view. Going from page n
            // to n - 1 refills from (n - 2) * 20; that page is never the last one, so it holds a
            // full twenty items.
            if (pageIndex > 1) {
                while (i < flavorButtons.length) {
                    flavorButtons[i].setText(((FlavorInfo) currentDishes.get(((pageIndex - 2) * 20) + i)).getName());
                    if (((FlavorInfo) currentDishes.get(((pageIndex - 2) * 20) + i)).isSelected()) {
                        flavorButtons[i].setBackgroundResource(R.drawable.blue_inverse);
                    } else {
                        flavorButtons[i].setBackgroundResource(R.drawable.biankuang_brown);
                    }
                    i++;
                }
                pageIndex--;
            }
        } else if (v.getId() == R.id.kw_shouxie) {
            // Makes the search field editable and focused, then asks the input method service to
            // show the soft keyboard for it.
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            getWindow().setSoftInputMode(5);
            ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(searchEditText, 0);
        } else if (v.getId() == R.id.kw_B1) {
            toggleDish(0);
        } else if (v.getId() == R.id.kw_B2) {
            toggleDish(1);
        } else if (v.getId() == R.id.kw_B3) {
            toggleDish(2);
        } else if (v.getId() == R.id.kw_B4) {
            toggleDish(3);
        } else if (v.getId() == R.id.kw_B5) {
            toggleDish(4);
        } else if (v.getId() == R.id.kw_B6) {
            toggleDish(5);
        } else if (v.getId() == R.id.kw_B7) {
            toggleDish(6);
        } else if (v.getId() == R.id.kw_B8) {
            toggleDish(7);
        } else if (v.getId() == R.id.kw_B9) {
            toggleDish(8);
        } else if (v.getId() == R.id.kw_B10) {
            toggleDish(9);
        } else if (v.getId() == R.id.kw_B11) {
            toggleDish(10);
        } else if (v.getId() == R.id.kw_B12) {
            toggleDish(11);
        } else if (v.getId() == R.id.kw_B13) {
            toggleDish(12);
        } else if (v.getId() == R.id.kw_B14) {
            toggleDish(13);
        } else if (v.getId() == R.id.kw_B15) {
            toggleDish(14);
        } else if (v.getId() == R.id.kw_B16) {
            toggleDish(15);
        } else if (v.getId() == R.id.kw_B17) {
            toggleDish(16);
        } else if (v.getId() == R.id.kw_B18) {
            toggleDish(17);
        } else if (v.getId() == R.id.kw_B19) {
            toggleDish(18);
        } else if (v.getId() == R.id.kw_B20) {
            toggleDish(19);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The flavors are loaded and split before the buttons are filled, since the fill loop
        // further down reads mainCategoryDishes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kouwei_enter);
        getWindow().setSoftInputMode(3);
        if (!canRender) {
            throw null;
        }
        dishes = ((FoodRepository) DataStore.getInstance().getMenu()).getFlavors();
        mainCategoryDishes = new ArrayList();
        otherCategoryDishes = new ArrayList();
        int i = 0;
        while (i < dishes.size()) {
            // A flavor that is its own category (id equals mCate) is a header; every other flavor
            // is a member.
            if (((FlavorInfo) dishes.get(i)).getId().equals(((FlavorInfo) dishes.get(i)).getmCate())) {
                mainCategoryDishes.add((FlavorInfo) dishes.get(i));
            } else {
                otherCategoryDishes.add((FlavorInfo) dishes.get(i));
            }
            i++;
        }
        // Without any headers, the non-cook-style flavors become one flat list shown directly as
        // page 1, and currentDishes shares that list so toggles and paging work on it.
        if (mainCategoryDishes.size() == 0) {
            i = 0;
            while (i < otherCategoryDishes.size()) {
                FlavorInfo info = (FlavorInfo) otherCategoryDishes.get(i);
                if (!info.isIsCookStyle()) {
                    mainCategoryDishes.add(info);
                }
                i++;
            }
            currentDishes = mainCategoryDishes;
            showingAllDishes = true;
            pageIndex++;
        }
        dishButton1 = (Button) findViewById(R.id.kw_B1);
        dishButton2 = (Button) findViewById(R.id.kw_B2);
        dishButton3 = (Button) findViewById(R.id.kw_B3);
        dishButton4 = (Button) findViewById(R.id.kw_B4);
        dishButton5 = (Button) findViewById(R.id.kw_B5);
        dishButton6 = (Button) findViewById(R.id.kw_B6);
        dishButton7 = (Button) findViewById(R.id.kw_B7);
        dishButton8 = (Button) findViewById(R.id.kw_B8);
        dishButton9 = (Button) findViewById(R.id.kw_B9);
        dishButton10 = (Button) findViewById(R.id.kw_B10);
        dishButton11 = (Button) findViewById(R.id.kw_B11);
        dishButton12 = (Button) findViewById(R.id.kw_B12);
        dishButton13 = (Button) findViewById(R.id.kw_B13);
        dishButton14 = (Button) findViewById(R.id.kw_B14);
        dishButton15 = (Button) findViewById(R.id.kw_B15);
        dishButton16 = (Button) findViewById(R.id.kw_B16);
        dishButton17 = (Button) findViewById(R.id.kw_B17);
        dishButton18 = (Button) findViewById(R.id.kw_B18);
        dishButton19 = (Button) findViewById(R.id.kw_B19);
        dishButton20 = (Button) findViewById(R.id.kw_B20);
        handwriteButton = (Button) findViewById(R.id.kw_shouxie);
        backButton = (Button) findViewById(R.id.kw_fanhui);
        prevPageButton = (Button) findViewById(R.id.kw_shangye);
        nextPageButton = (Button) findViewById(R.id.kw_xiaye);
        confirmButton = (Button) findViewById(R.id.kw_queding);
        allDishButton = (Button) findViewById(R.id.kw_alldish);
        dishButton1.setOnClickListener(this);
        dishButton2.setOnClickListener(this);
        dishButton3.setOnClickListener(this);
        dishButton4.setOnClickListener(this);
        dishButton5.setOnClickListener(this);
        dishButton6.setOnClickListener(this);
        dishButton7.setOnClickListener(this);
        dishButton8.setOnClickListener(this);
        dishButton9.setOnClickListener(this);
        dishButton10.setOnClickListener(this);
        dishButton11.setOnClickListener(this);
        dishButton12.setOnClickListener(this);
        dishButton13.setOnClickListener(this);
        dishButton14.setOnClickListener(this);
        dishButton15.setOnClickListener(this);
        dishButton16.setOnClickListener(this);
        dishButton17.setOnClickListener(this);
        dishButton18.setOnClickListener(this);
        dishButton19.setOnClickListener(this);
        dishButton20.setOnClickListener(this);
        handwriteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        prevPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.kw_ET);
        searchEditText.setText(searchText);
        // The order here fixes which kw_B id each index maps to and must match the toggleDish
        // indexes used in onClick.
        flavorButtons = new Button[]{dishButton1, dishButton2, dishButton3, dishButton4, dishButton5, dishButton6, dishButton7, dishButton8, dishButton9, dishButton10, dishButton11, dishButton12, dishButton13, dishButton14, dishButton15, dishButton16, dishButton17, dishButton18, dishButton19, dishButton20};
        // Fills up to twenty buttons from the first entries of mainCategoryDishes; buttons past
        // the end keep their layout text.
        for (i = 0; i < mainCategoryDishes.size() && i < 20; i++) {
            flavorButtons[i].setText(((FlavorInfo) mainCategoryDishes.get(i)).getName());
            if (((FlavorInfo) mainCategoryDishes.get(i)).isSelected()) {
                flavorButtons[i].setBackgroundResource(R.drawable.blue_inverse);
            } else {
                flavorButtons[i].setBackgroundResource(R.drawable.biankuang_brown);
            }
        }
        // A view holds one click listener, so this replaces the one set on backButton earlier:
        // back taps go to PagerClickListener mode 0 and never reach onClick.
        backButton.setOnClickListener(new PagerClickListener(this, 0));
        findViewById(R.id.kw_Search).setOnClickListener(new PagerClickListener(this, 1));
    }
}
