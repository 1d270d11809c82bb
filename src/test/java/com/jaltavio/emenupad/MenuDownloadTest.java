/*
 * Checks what the cover's download brings in from a FbsmartServer: the menu in DataStore, the
 * picture files under AppConfig.imagePath and caipu.dat under AppConfig.dataPath. It then checks
 * the picture limit, the update check and a refused connection. The steps share one server and the
 * same folders, so the picture count after the second download includes files from the first.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import com.jaltavio.emenulib.vo.ChoiceItem;
import com.jaltavio.emenulib.vo.FoodInfo;
import stubs.fbsmart.FbsmartServer;

/** J3: the cover's download button fills the database and folders from the stand-in; the update check. */
@RunWith(AppRunner.class)
public class MenuDownloadTest {

    @Test
    public void downloadMenuPicturesAndCheckUpdate() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
        // The expected numbers are what the server serves by default: 3 categories holding foods,
        // 5 foods, 4 flavours, and 现金 as the first entry of unitList.
        assertEquals(3, menu.getCategoriesWithFoods().size());
        assertEquals("宫保鸡丁", menu.findFoodById("D001").getName());
        assertEquals(5, menu.getAllFoods().size());
        assertEquals(4, menu.getFlavors().size());
        assertEquals("现金", ((ChoiceItem) menu.unitList.get(0)).key);
        // The size of 70 bytes shows that d001.bmp was written whole, not just created.
        assertEquals(70, new File(AppConfig.imagePath, "d001.bmp").length());
        assertTrue(new File(AppConfig.dataPath, "caipu.dat").length() > 0);

        // more pictures than the trial allows (the test's own, tiny): rows up to 200 come, then the limit stops it
        for (int i = 0; i < 220; i++) {
            // 220 extra pictures of 8 bytes each, named x000.bmp to x219.bmp, are more than the
            // download lets through.
            server.pictures.put(String.format("x%03d.bmp", i), new byte[8]);
        }
        Jobs.download(Jobs.startCover());
        // The download stops with a dialog whose message is 试用版限制！; the count below shows that not
        // all 220 extra files were written.
        assertEquals("试用版限制！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(201, new File(AppConfig.imagePath).list((dir, name) -> name.endsWith(".bmp")).length);
        assertTrue(new File(AppConfig.imagePath, "x198.bmp").exists());

        // the update check asks for the skin folder, then asks for a restart
        Jobs.checkUpdate(cover);
        assertEquals("注意", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // no server listening: the download ends with the error shown
        java.net.Socket held = new java.net.Socket();   // a port held, not listening
        held.bind(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0));
        cover.prefs.edit().putString("server_address", "127.0.0.1:" + held.getLocalPort()).commit();
        // A fresh cover is started after the address changes, and its download shows the error in
        // a dialog titled 提示! with the exception message as its text.
        CoverActivity again = Jobs.startCover();
        Jobs.download(again);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示!", shadowOf(error).getTitle().toString());
        assertEquals("Connection refused", shadowOf(error).getMessage().toString());
        held.close();
        server.stop();
    }
}
