/*
 * Turns each edit of a search field into a filtered, numbered list in a ListView, with the mode
 * fixed at construction choosing what is searched. Mode 0 searches flavors for a
 * FlavorSelectDialog, mode 1 searches desks for the DeskSelectDialog2 held by a
 * ButtonClickHandler, and any other mode searches foods, using the dialog argument as the Context.
 * All the work happens in afterTextChanged. Results are stored back on the owning dialog where it
 * has fields for them, and an item-click listener is installed for the shown results.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.dish.ButtonClickHandler;
import app.dish.DishSearchItemListener;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.dish2.MenuCache;
import app.handlers.DishPickListener;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchTextWatcher2 implements TextWatcher {
    public final int mode;
    public final Object owner;
    public final ListView listView;
    public final Object dialog;

    public SearchTextWatcher2(Object owner,ListView listView,Object dialog,int mode) {
        this.mode = mode;
        this.owner = owner;
        this.listView = listView;
        this.dialog = dialog;
    }

    private final void beforeFlavorTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }

    private final void onFlavorTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }

    private final void beforeDeskTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }

    private final void onDeskTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }

    private final void beforeFoodTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }

    private final void onFoodTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch(this.mode) {
            case 0: {
                // The typed text is upper-cased and then tested with case-sensitive contains, so a
                // stored name, id or set of initials with lower-case letters never matches a
                // letter in the query.
                String s = editable.toString().toUpperCase();
                FlavorSelectDialog dialog = (FlavorSelectDialog) owner;

                // When the dialog is not ready to render, the search is skipped.
                if(!dialog.canRender) {
                    DataStore.getInstance().getMenu();
                    break;
                }
                ArrayList allFlavors = ((FoodRepository)DataStore.getInstance().getMenu()).getFlavors();

                // skip category entries and cooking styles
                ArrayList flavors = new ArrayList();
                for(int i = 0; i < allFlavors.size(); ++i) {
                    if(!((FlavorInfo)allFlavors.get(i)).getId().equals(((FlavorInfo)allFlavors.get(i)).getmCate())
                            && !((FlavorInfo)allFlavors.get(i)).isIsCookStyle()) {
                        flavors.add((FlavorInfo)allFlavors.get(i));
                    }
                }

                ArrayList matched = new ArrayList();

                for(int i = 0; i < flavors.size(); ++i) {
                    // A flavor matches if its name, its id or its string of per-character pinyin
                    // initials contains the query. An empty query matches every flavor, so
                    // clearing the field lists them all.
                    boolean nameMatch = ((FlavorInfo)flavors.get(i)).getName().contains(s);
                    boolean idMatch = ((FlavorInfo)flavors.get(i)).getId().contains(s);
                    String pinyin = "";

                    try {
                        for(int j = 0; j < ((FlavorInfo)flavors.get(i)).getName().length(); ++j) {
                            pinyin = pinyin + FoodRepository.toPinyinInitial(((FlavorInfo)flavors.get(i)).getName().charAt(j));
                        }
                    } catch (Exception e) {
                        // If any character fails to convert, the initials become a single space,
                        // so that flavor can then match only by name or id, or on a query that is
                        // empty or a single space.
                        pinyin = " ";
                    }

                    boolean pinyinMatch = pinyin.contains(s);
                    if(nameMatch || idMatch || pinyinMatch) {
                        matched.add((FlavorInfo)flavors.get(i));
                    }
                }

                // extraList holds the matched flavors in the same order as the labels below, so
                // list position i refers to extraList entry i.
                dialog.extraList = matched;
                if(matched.size() <= 0) {
                    // No matches installs an empty adapter, which clears the previous results from
                    // the list.
                    dialog.emptyStringArray = new String[0];
                    listView.setAdapter(
                            new ArrayAdapter<>(dialog.context, android.R.layout.simple_list_item_1, dialog.emptyStringArray));
                } else {
                    dialog.emptyStringArray = new String[dialog.extraList.size()];

                    for(int tes = 0; tes < dialog.extraList.size(); ++tes) {
                        // Labels are numbered from 1, so the match at index 2 is shown as "3、"
                        // followed by its name.
                        dialog.emptyStringArray[tes] = tes + 1 + "、" + ((FlavorInfo)dialog.extraList.get(tes)).getName();
                        listView.setAdapter(
                                new ArrayAdapter<>(dialog.context, android.R.layout.simple_list_item_1, dialog.emptyStringArray));
                        listView.setOnItemClickListener(new DishSearchItemListener(2,this));
                    }
                }
                break;
            }
            case 1: {
                String s1 = editable.toString().toUpperCase();
                DeskSelectDialog2 dialog1 = (DeskSelectDialog2)((ButtonClickHandler) owner).target;
                // The desk manager's history list is reused as the result buffer and emptied on
                // every edit. Desks are then checked in the iteration order of the desks map.
                dialog1.deskManager.history.clear();
                dialog1.deskManager.desks.values().iterator();
                Iterator index = dialog1.deskManager.desks.values().iterator();

                while(index.hasNext()) {
                    DeskInfo desk = (DeskInfo)index.next();
                    boolean nameMatch = desk.code.contains(s1);
                    boolean areaMatch = desk.code.contains(s1);
                    // Besides the desk code and the initials of its characters, the resource name
                    // from the desk's detail is also searched.
                    boolean resourceMatch = desk.detail.getmResName().contains(s1);
                    String pinyin = "";

                    try {
                        for(int j = 0; j < desk.code.length(); ++j) {
                            pinyin = pinyin + MenuCache.toPinyinInitial(desk.code.charAt(j));
                        }
                    } catch (Exception e) {
                        pinyin = " ";
                    }

                    boolean pinyinMatch = pinyin.contains(s1);
                    if(nameMatch || areaMatch || pinyinMatch || resourceMatch) {
                        dialog1.deskManager.history.add(desk);
                    }
                }

                // deskList refers to the same list object as history, so the next edit clears
                // deskList as well.
                dialog1.deskList = dialog1.deskManager.history;
                if(dialog1.deskList.size() <= 0) {
                    dialog1.deskNames = new String[0];
                    listView.setAdapter(
                            new ArrayAdapter<>(dialog1.context, android.R.layout.simple_list_item_1, dialog1.deskNames));
                } else {
                    dialog1.deskNames = new String[dialog1.deskList.size()];

                    for(int tes = 0; tes < dialog1.deskList.size(); ++tes) {
                        dialog1.deskNames[tes] = tes + 1 + "、" + ((DeskInfo)dialog1.deskList.get(tes)).code;
                        listView.setAdapter(
                                new ArrayAdapter<>(dialog1.context, android.R.layout.simple_list_item_1, dialog1.deskNames));
                        listView.setOnItemClickListener(new DishSearchItemListener(3,this));
                    }
                }
                break;
            }
            default: {
                Context dialog2 = (Context)this.dialog;

                String s2 = editable.toString().toUpperCase();
                // Food matching is left to the repository's searchFoods. Each label shows the
                // number, the name and the price, separated by three spaces.
                ArrayList matched1 = ((FoodRepository)DataStore.getInstance().getMenu()).searchFoods(s2);
                String[] tes1 = new String[matched1.size()];

                for(int i = 0; i < matched1.size(); ++i) {
                    tes1[i] = i + 1 + "、" + ((FoodInfo)matched1.get(i)).getName() + "   " + ((FoodInfo)matched1.get(i)).getPrice();
                    listView.setAdapter(
                            new ArrayAdapter<>(dialog2, android.R.layout.simple_list_item_1, tes1));
                    // The pick listener receives the same matched list whose order the labels
                    // follow.
                    listView.setOnItemClickListener(new DishPickListener(this,matched1));
                }

                // The loop above sets no adapter when nothing matches, so an empty one is set here
                // to clear the old results.
                if(matched1.size() == 0) {
                    listView.setAdapter(
                            new ArrayAdapter<>(dialog2, android.R.layout.simple_list_item_1, tes1));
                }
            }
        }
    }

    /**
     * The before and on callbacks, like the private helpers above, do nothing; only the final text
     * is searched.
     */
    @Override
    public final void beforeTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }
}
