/*
 * Builds and saves the desk-wide flavor selection. On creation it loads every flavor that is not a
 * cooking style. A flavor is marked selected when all unconfirmed dishes carry it or when the
 * desk's own flavor list names it. saveSelections then writes the flavors marked selected either
 * into each unconfirmed dish or into the desk's flavor ids and names, and it persists the desk.
 * The desk is read from the data store when the object is created, so a current desk must exist by
 * then.
 */
package com.jaltavio.emenupad.abstracttool;

import android.app.Activity;

import app.action.ActionTask;
import app.dialog.KouweiSelectTool;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectAllKouwTool extends Activity implements ActionTask {
    /**
     * Holds the flavors selected when the tool opened; saveSelections strips these ids from dishes
     * before adding back the ones marked selected now.
     */
    public final ArrayList selectedFlavors = new ArrayList();
    /**
     * Holds every non-cooking-style flavor in menu order; their selected flags are what
     * saveSelections writes out.
     */
    public final ArrayList allFlavors = new ArrayList();
    /**
     * 当前桌台内容
     */
    public final DeskDetailInfo deskInfo = DataStore.getInstance().getCurrentDesk().detail;

    /**
     * 自定义口味
     */
    public String customKouw;

    public SelectAllKouwTool() {
        ArrayList flavors = ((FoodRepository)DataStore.getInstance().getMenu()).getFlavors();
        List dishes = this.deskInfo.getmDeskDishInfos();
        this.customKouw = this.deskInfo.getmCustomKouw();

        for(FlavorInfo flavor : (ArrayList<FlavorInfo>)flavors) {
            if(flavor.isIsCookStyle()) {
                continue;
            }
            // 所有未确认的菜都带有该口味时视为已选
            boolean inAllDishes;
            // With no unconfirmed dish there is nothing the flavor can be common to, so only the
            // desk list can select it.
            if(this.deskInfo.hasUnconfirmedDish()) {
                inAllDishes = true;
                for(DeskDishInfo dish : (List<DeskDishInfo>)dishes) {
                    // State 101 marks an unconfirmed dish. Whole ids are matched, so an id inside
                    // a longer id does not count as present.
                    if(dish.getmState() == 101 && !("," + dish.getmFlavorIds() + ",").contains("," + flavor.getId() + ",")) {
                        inAllDishes = false;
                    }
                }
            } else {
                inAllDishes = false;
            }

            // Ids are wrapped in commas before matching. A desk list of "3,5," becomes ",3,5,,",
            // which holds ",5," so flavor 5 is selected, while flavor 35 does not match ",35,".
            if(!inAllDishes && !("," + this.deskInfo.getmKouwID() + ",").contains("," + flavor.getId() + ",")) {
                flavor.setSelected(false);
            } else {
                this.selectedFlavors.add(flavor);
                flavor.setSelected(true);
            }

            this.allFlavors.add(flavor);
        }
    }

    /**
     * With applyToDishes true, the new ids go onto each unconfirmed dish and the desk-level ids
     * and names are left alone. With false, only the desk-level ids and names change. The object
     * must also be a KouweiSelectTool, since the final notification casts to it.
     */
    public final void saveSelections(boolean applyToDishes) {
        DeskDetailInfo deskInfo = this.deskInfo;
        List dishes = deskInfo.getmDeskDishInfos();
        // With no dishes at all nothing is written or saved, but the selection-changed
        // notification still runs.
        if(dishes.size() != 0) {
            String ids;
            String names;
            for(DeskDishInfo dish : (List<DeskDishInfo>)dishes) {
                if(dish.getmState() != 101) {
                    continue;
                }
                // split drops trailing empty strings, so "2,7," gives 2 and 7; empty pieces from
                // doubled commas are skipped below.
                String[] flavorIds = dish.getmFlavorIds().split(",");
                ids = "";

                // 保留不在已选口味中、也不是自定义口味的原有口味
                for(int index = 0; index < flavorIds.length; ++index) {
                    if(!flavorIds[index].equals("")) {
                        boolean found = false;

                        for(FlavorInfo flavor : (ArrayList<FlavorInfo>)this.selectedFlavors) {
                            if(flavorIds[index].equals(flavor.getId())) {
                                found = true;
                                break;
                            }
                        }

                        // The desk's stored custom flavor text is removed too, so it is not
                        // doubled when the current one is appended.
                        if(flavorIds[index].equals(deskInfo.getmCustomKouw())) {
                            found = true;
                        }

                        if(!found) {
                            ids = (new StringBuilder()).append(ids).append(flavorIds[index]).append(",").toString();
                        }
                    }
                }

                // Example: dish ids "2,7,", opened with 7 selected, now 9 selected instead. Id 2
                // is kept, 7 is dropped and 9 is added, giving "2,9,".
                for(FlavorInfo flavor : (ArrayList<FlavorInfo>)this.allFlavors) {
                    if(flavor.isSelected() && !("," + ids).contains("," + flavor.getId() + ",")) {
                        ids = (new StringBuilder()).append(ids).append(flavor.getId()).append(",").toString();
                    }
                }

                // The custom flavor is appended without a trailing comma, so it ends the list.
                if(!this.customKouw.equals("") && !ids.contains(this.customKouw)) {
                    ids = (new StringBuilder()).append(ids).append(this.customKouw).toString();
                }

                if(applyToDishes) {
                    dish.setmFlavorIds(ids);
                }
            }

            // The desk-level strings are rebuilt from scratch in flavor-list order, with ids and
            // names kept parallel.
            ids = "";
            names = "";

            for(FlavorInfo flavor : (ArrayList<FlavorInfo>)this.allFlavors) {
                if(flavor.isSelected()) {
                    ids = (new StringBuilder()).append(ids).append(flavor.getId()).append(",").toString();
                    names = (new StringBuilder()).append(names).append(flavor.getName()).append(",").toString();
                }
            }

            if(!this.customKouw.equals("")) {
                ids = (new StringBuilder()).append(ids).append(this.customKouw).toString();
                names = (new StringBuilder()).append(names).append(this.customKouw).toString();
            }

            if(!applyToDishes) {
                deskInfo.setmKouwID(ids);
                deskInfo.setmKouwStr(names);
            }

            // The custom text and the save to disk happen in both modes.
            deskInfo.setmCustomKouw(this.customKouw);
            deskInfo.saveOrders2disk();
        }

        ((KouweiSelectTool)this).onSelectionChanged();
    }
}
