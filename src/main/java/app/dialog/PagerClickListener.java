/*
 * Handles two kinds of button for the flavor selection dialog, chosen by mode. Mode 0 steps one
 * page back through the dialog's grid of flavor buttons, or closes the dialog from its first page;
 * when it steps back it redraws the button labels and highlights and decrements pageIndex. Any
 * other mode opens a search popup whose list a SearchTextWatcher2 refreshes as text is typed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.FlavorInfo;

public final class PagerClickListener implements View.OnClickListener {
    public final int mode;
    public final FlavorSelectDialog dialog;

    public PagerClickListener(FlavorSelectDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // When all dishes are shown, page 1 is the first page, so pressing back there
                // dismisses the dialog.
                if (dialog.showingAllDishes) {
                    if (dialog.pageIndex == 1) {
                        dialog.dismiss();

                    } else if (dialog.pageIndex == 2) {

                        // Going back to the first page redraws the main-category flavors: at most
                        // 20 names are shown, the remaining buttons are blanked, and every button
                        // is reset to the unselected background, so no selection highlight appears
                        // there.
                        int i;
                        for(i = 0; i < dialog.mainCategoryDishes.size() && i <= 19; ++i) {
                            dialog.flavorButtons[i].setText(((FlavorInfo)dialog.mainCategoryDishes.get(i)).getName());
                        }

                        // Blanking starts at the list size. With 7 main-category flavors, buttons
                        // 7 onward are cleared; if the list fills every button, nothing is
                        // cleared.
                        for(i = dialog.mainCategoryDishes.size(); i < dialog.flavorButtons.length; ++i) {
                            dialog.flavorButtons[i].setText("");
                        }

                        for(i = 0; i < dialog.flavorButtons.length; ++i) {
                            dialog.flavorButtons[i].setBackgroundResource(com.jaltavio.emenupad.R.drawable.biankuang_brown);
                        }
                        dialog.pageIndex--;
                    } else if (dialog.pageIndex > 1) {
                        // Pages past 2 draw from currentDishes at offset (pageIndex - 2) * 20.
                        // With pageIndex 4, the buttons show entries 40 onward, selected ones get
                        // the highlight background, and pageIndex becomes 3. Every button reads an
                        // entry, so currentDishes must reach that far.
                        for (int i = 0; i < dialog.flavorButtons.length; i++) {
                            dialog.flavorButtons[i]
                                    .setText(
                                            ((FlavorInfo) dialog.currentDishes
                                                    .get((dialog.pageIndex - 2) * 20 + i))
                                                    .getName());

                            if (((FlavorInfo) dialog.currentDishes
                                    .get((dialog.pageIndex - 2) * 20 + i))
                                    .isSelected()) {
                                dialog.flavorButtons[i].setBackgroundResource(
                                        com.jaltavio.emenupad.R.drawable.blue_inverse);
                            } else {
                                dialog.flavorButtons[i].setBackgroundResource(
                                        com.jaltavio.emenupad.R.drawable.biankuang_brown);
                            }
                        }
                        dialog.pageIndex--;
                    }

                } else if (dialog.pageIndex == 0) {
                    // Outside the all-dishes view the page numbers sit one lower, and page 0 is
                    // the first page, which closes the dialog.
                    dialog.dismiss();
                } else if (dialog.pageIndex == 1) {
                    int i;
                    for(i = 0; i < dialog.mainCategoryDishes.size() && i <= 19; ++i) {
                        dialog.flavorButtons[i].setText(((FlavorInfo)dialog.mainCategoryDishes.get(i)).getName());
                    }

                    for(i = dialog.mainCategoryDishes.size(); i < dialog.flavorButtons.length; ++i) {
                        dialog.flavorButtons[i].setText("");
                    }

                    for(i = 0; i < dialog.flavorButtons.length; ++i) {
                        dialog.flavorButtons[i].setBackgroundResource(com.jaltavio.emenupad.R.drawable.biankuang_brown);
                    }
                    dialog.pageIndex--;
                } else if (dialog.pageIndex > 1) {
                    // The offset formula is the same as in the all-dishes branch, so here page 2
                    // already redraws currentDishes from entry 0.
                    for (int i = 0; i < dialog.flavorButtons.length; i++) {
                        dialog.flavorButtons[i]
                                .setText(
                                        ((FlavorInfo) dialog.currentDishes
                                                .get((dialog.pageIndex - 2) * 20 + i))
                                                .getName());

                        if (((FlavorInfo) dialog.currentDishes
                                .get((dialog.pageIndex - 2) * 20 + i))
                                .isSelected()) {
                            dialog.flavorButtons[i].setBackgroundResource(
                                    com.jaltavio.emenupad.R.drawable.blue_inverse);
                        } else {
                            dialog.flavorButtons[i].setBackgroundResource(
                                    com.jaltavio.emenupad.R.drawable.biankuang_brown);
                        }
                    }
                    dialog.pageIndex--;
                }
                break;
            default:
                // The popup's list starts from the dialog's current emptyStringArray, so any
                // earlier search results show until new text is typed.
                Context context1 = dialog.context;
                final View entryView = LayoutInflater.from(context1)
                        .inflate(R.layout.taocan_zixuan_entry_dialog, null);
                final ListView lv = (ListView) entryView.findViewById(R.id.taocan_zixuan_lv);
                ArrayAdapter<String> ad = new ArrayAdapter<String>(context1,
                        android.R.layout.simple_list_item_1, dialog.emptyStringArray);
                lv.setAdapter(ad);
                final EditText et = (EditText) entryView.findViewById(R.id.taocan_zixuan_et);
                AlertDialog.Builder builder = new AlertDialog.Builder(context1)
                        .setTitle("请搜索口味").setView(entryView);

                // The watcher receives the popup that show() returned, and mode 0 makes it run the
                // flavor search and write its results into this dialog.
                final AlertDialog dialog1 = builder.show();

                et.addTextChangedListener(new SearchTextWatcher2(
                        dialog,lv,dialog1,0));
        }
    }
}
