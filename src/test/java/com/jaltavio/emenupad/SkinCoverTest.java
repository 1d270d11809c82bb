package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.cover.DeskItem;
import app.cover.FormPage;
import app.cover.MenuCell;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.form.FormManager;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

/** J29: the cover built from a skin's interface.xml: its buttons and dish cells, and what their functions open. */
@RunWith(AppRunner.class)
public class SkinCoverTest {

    static final String SKIN = "<Interface><MainForm>Form1</MainForm><CompID>T</CompID>"
            + "<ScreenWidth>800</ScreenWidth><ScreenHeight>600</ScreenHeight><DeskNo></DeskNo><FormCnt>2</FormCnt>"
            + "<Form1><Skin>form1.png</Skin><Scoll>0</Scoll>"
            + button(1, "Run()", "点菜", "0,0,200,100") + button(2, "CaipSearch", "搜索", "200,0,400,100")
            + button(3, "YuDingDo", "预订", "400,0,600,100") + button(4, "zzld", "桌台", "600,0,800,100")
            + button(5, "Open(Form2)", "凉菜", "0,100,200,200") + button(6, "Set", "设置", "200,100,400,200") + "</Form1>"
            + "<Form2 noState='1'><Skin>form2.png</Skin><CategoryId>C2</CategoryId>"
            + button(1, "Open(Form1)", "返回", "0,500,200,600")
            + "<CaipImage1 rect='0,0,100,100' isShowBig='1'/><CaipName1 rect='0,100,100,130' size='10' color='0,0,0'/>"
            + "<CaipPrice1 rect='0,130,100,160' size='8' color='255,0,0'/><CaipQuickSel1 rect='100,0,140,40' skins1='Add.png'/>"
            + "</Form2></Interface>";

    static String button(int i, String func, String text, String rect) {
        return "<Button" + i + "><Skin>b" + i + ".png</Skin><SkinF>b" + i + "f.png</SkinF><Func>" + func + "</Func><Rect>"
                + rect + "</Rect><Text>" + text + "</Text></Button" + i + ">";
    }

    @Test
    public void skinCoverButtonsAndCells() throws Exception {
        Jobs.startServer();
        ActivityController<CoverActivity> first = Robolectric.buildActivity(CoverActivity.class).setup();
        Jobs.download(first.get());
        File skins = new File(AppConfig.skinPath);
        skins.mkdirs();
        Files.write(new File(skins, "interface.xml").toPath(), SKIN.getBytes("UTF-8"));
        for (String png : new String[] {"form1.png", "form2.png", "b1.png", "b5.png", "add.png"}) {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(skins, png));
        }
        // the pad's desk, as the desk button sets it; then the app started again reads the skin
        DeskInfo before = DataStore.getInstance().getCurrentDesk();
        DataStore.getInstance().setCurrentDesk(DataStore.getInstance().getCache().findDesk("A01"));
        first.pause().stop().destroy();
        ActivityController<CoverActivity> second = Robolectric.buildActivity(CoverActivity.class).setup();
        CoverActivity cover = second.get();
        ShadowLooper.idleMainLooper();
        shadowOf(cover).clearNextStartedActivities();
        assertEquals(View.VISIBLE, cover.interfacePage.getVisibility());
        assertEquals(View.GONE, cover.coverPage.getVisibility());
        FormManager forms = FormManager.getInstance();
        assertEquals(2, forms.forms.size());   // Form1, and Form2 once for 凉菜's one dish
        FormPage home = (FormPage) forms.forms.get(0);
        Jobs.waitFor(() -> item(home, 0).button != null, 20000);   // the cover's first tick (its desk read) builds the page
        assertEquals("点菜", item(home, 0).button.getText().toString());

        touch(item(home, 0).button);   // Run(): start ordering
        assertEquals(MainActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        touch(item(home, 1).button);   // CaipSearch: the dish search
        assertEquals("菜品搜索", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        touch(item(home, 2).button);   // YuDingDo and zzld open their screens in the SUSHI_TAIRYO edition only
        touch(item(home, 3).button);
        assertNull(shadowOf(cover).getNextStartedActivity());
        touch(item(home, 5).button);   // Set: the maintenance login
        assertTrue(cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof LoginDialog);
        touch(item(home, 4).button);   // Open(Form2): 凉菜
        assertEquals(1, forms.currentIndex);

        FormPage page = (FormPage) forms.forms.get(1);
        MenuCell cell = page.menuCells.get(0);
        assertEquals("拍黄瓜", cell.nameLabel.getText().toString());
        assertEquals("12元/份", cell.priceLabel.getText().toString());
        cell.runButton.performClick();   // RunF(D003,true): one 拍黄瓜 on the desk's order
        ShadowLooper.idleMainLooper();
        assertEquals("D003", ((DeskDishInfo) DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().get(0)).getmDishInfoId());
        cell.photoButton.performClick();   // isShowBig: the dish viewer
        Intent viewer = shadowOf(cover).getNextStartedActivity();
        assertEquals(ScreenCaipActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("D003", viewer.getStringExtra("caipID"));
        // the app's statics outlive the test: the cover's end drops the skin's forms
        second.pause().stop().destroy();
        DataStore.getInstance().setCurrentDesk(before);
    }

    static DeskItem item(FormPage page, int i) {
        return page.deskItems.get(i);
    }

    static void touch(Button button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }
}
