/*
 * Checks that onUpgrade drops the menu data and recreates the tables. One inserted row shows the
 * wipe, and sqlite_master shows that the tables exist.
 */
package app.dish2;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.jaltavio.emenupad.AppRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu database: an upgrade keeps no data and leaves every table in place. */
@RunWith(AppRunner.class)
public class OrderDbHelperTest {

    @Test
    public void upgradeWipesTheMenuAndRecreatesTheTables() {
        OrderDbHelper helper = new OrderDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // One dish row, so a count of 0 afterwards can only come from the upgrade.
        db.execSQL("INSERT INTO dish_info (dish_id, dish_name, dish_price) VALUES (?, ?, ?)", new Object[] {"101", "Tofu", 12.5});
        // Calls onUpgrade directly from version 18 to 19 instead of reopening the database with a
        // new version number.
        helper.onUpgrade(db, 18, 19);
        try (Cursor c = db.rawQuery("SELECT count(*) FROM dish_info", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        // sqlite_master has one row per table, so 8 means that all eight named tables exist after
        // the upgrade.
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN "
                + "('dish_info','user_info','dishes_type_info','room_info','flavor_info','image_info','payment_info','payorder_info')", null)) {
            c.moveToFirst();
            assertEquals(8, c.getInt(0));
        }
        helper.close();
    }
}
