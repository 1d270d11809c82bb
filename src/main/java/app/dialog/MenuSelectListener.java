/*
 * Click listener for one button in a row of menu choices, on either CoverActivity (kind 0) or
 * SettingsActivity (any other kind). Both paths set the global AppConfig.menuId from the
 * MultiMenuItem at index and load dish types and then dishes for that menu. They then start a
 * WorkerThread (code 2 or 8), reset every menu button to the unselected background, highlight the
 * clicked button and save the menu id under "menu_id" in the activity's preferences. The paths
 * differ only in the activity type, its button array and preferences field, and the worker code.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.dish.AppConfig;
import app.dish2.DishDataLoader;
import app.dish2.WorkerThread;

import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

public final class MenuSelectListener implements View.OnClickListener {
    public final int kind;
    public final List menus;
    public final int index;
    public final Button button;
    public final AppCompatActivity context;

    /**
     * index is the position in menus of the item this button stands for, so it must be within the
     * list's range. button is the view that gets highlighted.
     */
    public MenuSelectListener(AppCompatActivity appCompatActivity, ArrayList arrayList, int i, Button button, int i2) {
        this.kind = i2;
        this.context = appCompatActivity;
        this.menus = arrayList;
        this.index = i;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor edit;
        switch (this.kind) {
            case 0:
                CoverActivity coverActivity = (CoverActivity) this.context;
                // menuId is set first because the loaders below and the saved preference both read
                // it.
                AppConfig.menuId = ((MultiMenuItem) this.menus.get(this.index)).id;
                DishDataLoader.getInstance().loadDishTypes(AppConfig.menuId);
                DishDataLoader.getInstance().loadDishes(AppConfig.menuId);
                new WorkerThread(2).start();
                // Every button is reset before the clicked one is highlighted, so exactly one
                // stays highlighted.
                for (int i = 0; i < coverActivity.menuButtons.length; i++) {
                    coverActivity.menuButtons[i].setBackgroundResource(R.drawable.taocan_moren_inverse);
                }
                this.button.setBackgroundResource(R.drawable.btblue);
                SharedPreferences.Editor m = coverActivity.prefs.edit();
                edit = m;
                m.putString("menu_id", AppConfig.menuId);
                // apply writes the preference in the background without reporting failure.
                edit.apply();
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.context;
                AppConfig.menuId = ((MultiMenuItem) this.menus.get(this.index)).id;
                DishDataLoader.getInstance().loadDishTypes(AppConfig.menuId);
                DishDataLoader.getInstance().loadDishes(AppConfig.menuId);
                new WorkerThread(8).start();
                // On the settings screen the menu buttons are held in countryButton.
                for (int i2 = 0; i2 < settingsActivity.countryButton.length; i2++) {
                    settingsActivity.countryButton[i2].setBackgroundResource(R.drawable.taocan_moren_inverse);
                }
                this.button.setBackgroundResource(R.drawable.btblue);
                SharedPreferences.Editor m2 = settingsActivity.preferences.edit();
                edit = m2;
                m2.putString("menu_id", AppConfig.menuId);
                edit.apply();
                return;
        }
    }
}
