/*
 * Runs the ordering steps through the real screens. Each test downloads the menu with the cover,
 * logs waiter 001 in, opens a desk through DeskSelectDialog2 and DeskOpenDialog, then works
 * MainActivity and OrderedDishesActivity. The results are read from DataStore's current desk and
 * from the FbsmartServer's own DeskDetail and deskstate replies. The helpers at the bottom find
 * grid cells, list rows and dialogs by their text and wrap common flows (open desk, set meal,
 * send), each idling the looper through Jobs so that the replies are handled before the next step.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.FoodSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.dialog.DeskOpenDialog;
import app.dialog.DeskSelectDialog2;
import app.dish.SetMealNextDialog;
import app.dish2.DataStore;
import stubs.fbsmart.FbsmartServer;

/** J5-J8: desks, menu, dish options, order list and send, run from the cover after a download and a login. */
@RunWith(AppRunner.class)
public class OrderingJobsTest {

    /** J5: the cover's desk button, floor 大厅, desk A02, three guests: the stand-in holds the open bill and the button names A02. */
    @Test
    public void deskIsChosenAndOpened() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        login(cover);
        DeskSelectDialog2 picker = Jobs.showDeskPicker(cover);
        // The first buttons list the floors; the blank third label shows that only two floors
        // exist.
        assertEquals("大厅", picker.deskButtons[0].getText().toString());
        assertEquals("包间", picker.deskButtons[1].getText().toString());
        assertEquals("", picker.deskButtons[2].getText().toString());
        // After a floor is tapped, the same buttons list its desks; the name is on the first line
        // of the label, so split("\n")[0] keeps only that line.
        Jobs.click(picker.getWindow().getDecorView(), R.id.rd_B2);
        assertEquals("牡丹厅", picker.deskButtons[0].getText().toString().split("\n")[0]);
        // Going back to the floors, so openDesk can start again from a floor button.
        Jobs.click(picker.getWindow().getDecorView(), R.id.rd_fanhui);
        // Floor 大厅 and its second desk button: the desk checked below is A02.
        openDesk(picker, R.id.rd_B2, "3");
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();
        assertEquals("A02", desk.code);
        // An opened desk's state reads "7"; the untouched neighbour below still reads "1".
        assertEquals("7", desk.detail.getmDeskState());
        assertEquals("桌台:A02", ((android.widget.Button) cover.findViewById(R.id.btn_Desk)).getText().toString());
        String detail = ask(server, "DeskDetail", "A02");
        // The server's own DeskDetail shows the guest count and waiter the pad sent.
        assertTrue(detail, detail.contains("rens='3' state='7' waiter='001'"));
        assertTrue(ask(server, "deskstate", "A02").contains("f2='7'"));
        DeskSelectDialog2 again = Jobs.showDeskPicker(cover);
        // The refresh reloads the desk states from the server, so the picker shows A02 as opened.
        Jobs.click(again.getWindow().getDecorView(), R.id.rd_refresh);
        Jobs.click(again.getWindow().getDecorView(), R.id.rd_B1);
        assertEquals("A02", ((DeskInfo) again.filteredDesks.get(1)).code);
        assertEquals("7", ((DeskInfo) again.filteredDesks.get(1)).detail.getmDeskState());
        assertEquals("1", ((DeskInfo) again.filteredDesks.get(0)).detail.getmDeskState());
        // DeskActivity is only built, to check that it sets up a content view.
        DeskActivity deskActivity = Robolectric.buildActivity(DeskActivity.class).setup().get();
        assertTrue(deskActivity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        server.stop();
    }

    /** J6: the menu from the cover's start button: categories, dishes, search, new and recommended, paging, full-screen viewer. */
    @Test
    public void menuIsBrowsed() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        MainActivity main = startMain(cover);
        // Headers are prefixed with H, and each entry ends in a comma, in grid order.
        assertEquals("H热菜,宫保鸡丁,麻婆豆腐,双人套餐,H凉菜,拍黄瓜,H酒水,青岛啤酒,", sections(main));
        assertEquals(3, main.menuRecycler.getAdapter().getItemCount());
        assertEquals("1/1", main.pageText.getText().toString());
        // The mixed-case pHG is expected to find 拍黄瓜, so the search matches the initials whatever
        // their case.
        main.searchText.setText("pHG");
        Jobs.waitFor(() -> true, 0);
        assertEquals("拍黄瓜,", names(main.foodList));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cv_search).getVisibility());
        RecyclerView results = main.findViewById(R.id.shushi_rv_search);
        assertEquals(1, results.getAdapter().getItemCount());
        Jobs.waitFor(() -> results.findViewHolderForAdapterPosition(0) != null, 5000);
        // Selecting a result adds the dish to the current desk and hides the search panel, as the
        // next two lines check.
        Jobs.click(results.findViewHolderForAdapterPosition(0).itemView, R.id.main_list_select);
        assertEquals(View.GONE, main.findViewById(R.id.cv_search).getVisibility());
        assertEquals("拍黄瓜", DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().get(0).getmDishInfoName());
        // The new-dish filter leaves only 麻婆豆腐, and the recommended filter only 宫保鸡丁.
        main.newDishButton.performClick();
        assertEquals("麻婆豆腐,", names(main.foodList));
        pagesInSight(main);
        main.specialDishButton.performClick();
        assertEquals("宫保鸡丁,", names(main.foodList));
        pagesInSight(main);
        Jobs.click(main.getWindow().getDecorView(), R.id.nextpage);
        pagesInSight(main);
        // The side list is a second way into the paged grid; picking 凉菜 there shows only 拍黄瓜.
        sideListRow(main, "凉菜").performClick();   // the side list (category_expandableListview) loads the paged grid
        assertEquals("拍黄瓜,", names(main.foodList));
        pagesInSight(main);
        // With fullscreen_image on, tapping a picture starts ScreenCaipActivity for a result, with
        // the dish id under caipID.
        main.getSharedPreferences("yunPOS", 0).edit().putBoolean("fullscreen_image", true).commit();
        gridItem(main, "麻婆豆腐").findViewById(R.id.dish_item_image).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("D002", intent.getStringExtra("caipID"));
        ScreenCaipActivity viewer = Robolectric.buildActivity(ScreenCaipActivity.class, intent).setup().get();
        Jobs.waitFor(() -> true, 0);
        // Page 1 of the viewer is expected to show the dish that was tapped.
        assertEquals("麻婆豆腐", ((android.widget.TextView) ((View) viewer.pageLayouts.get(1)).findViewById(R.id.screen_caip_name)).getText().toString());
        Jobs.click(viewer.getWindow().getDecorView(), R.id.screen_caip_fanhui);
        assertTrue(viewer.isFinishing());
        // On closing, the viewer returns result code 1002 with C1 under result.
        assertEquals(1002, Shadows.shadowOf(viewer).getResultCode());
        assertEquals("C1", Shadows.shadowOf(viewer).getResultIntent().getStringExtra("result"));
        server.stop();
    }

    /** J7: cooking method, flavour and quantity in the detail dialog, and a set meal, become order lines; a count of 0 is refused. */
    @Test
    public void dishOptionsMakeTheLines() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        login(cover);
        // The second desk of 大厅 is opened with 2 guests.
        openDesk(Jobs.showDeskPicker(cover), R.id.rd_B2, "2");
        MainActivity main = startMain(cover);
        // A dish with options opens DishDetailDialog on the plus button instead of adding a line
        // at once.
        DishDetailDialog detail = (DishDetailDialog) clickPlus(main, "宫保鸡丁");
        View view = detail.getView();
        assertEquals("例", ((android.widget.TextView) view.findViewById(R.id.chose_dish_unit)).getText().toString());
        clickItem(view, R.id.recyclerView_zuof, 1);
        clickItem(view, R.id.recyclerView_kouw, 0);
        Jobs.click(view, R.id.detail_jia);
        // One tap of plus raises the count from 1 to 2.
        assertEquals("2", detail.countEdit.getText().toString());
        Jobs.click(view, R.id.chose_queding);
        setMeal(main);
        List<DeskDishInfo> lines = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
        // line() gives name, count, price, extra price, flavour ids and flavour names: two 宫保鸡丁 at
        // 32 with an extra of 2 and flavours K2 and K3.
        assertEquals("宫保鸡丁 2 32 2 K2,K3, 加辣,少盐", line(lines.get(0)));
        // With no flavours, both flavour fields are empty strings, which leaves the two trailing
        // spaces.
        assertEquals("双人套餐 1 58 0  ", line(lines.get(1)));
        assertTrue(lines.get(1).ismIsPackage());
        assertTrue(lines.get(2).ismIsPackageDish());
        // The set meal brings two lines: its own line and one for the dish inside it.
        assertEquals(3, lines.size());
        OrderedDishesActivity list = startList(main);
        Jobs.click(list.getWindow().getDecorView(), R.id.btn_taste_all);
        Dialog flavours = ShadowDialog.getLatestDialog();
        // The sixth flavour button has no label, since only four flavours exist.
        assertEquals("", ((android.widget.Button) flavours.findViewById(R.id.kw_B5)).getText().toString());
        Jobs.click(flavours.getWindow().getDecorView(), R.id.kw_B1);
        Jobs.click(flavours.getWindow().getDecorView(), R.id.kw_B2);
        // The flavour is given to every line; K4 then appears on the plain dish and on the set
        // meal line.
        Jobs.click(flavours.getWindow().getDecorView(), R.id.kw_alldish);
        assertTrue(line(lines.get(0)), lines.get(0).getmFlavorIds().contains("K4"));
        assertTrue(line(lines.get(1)), lines.get(1).getmFlavorIds().contains("K4"));
        DishDetailDialog beer = (DishDetailDialog) clickPlus(main, "青岛啤酒");
        Jobs.click(beer.getView(), R.id.detail_jian);
        // Minus from 1 gives 0, and confirming is refused with a toast; the dialog stays open and
        // no line is added.
        Jobs.click(beer.getView(), R.id.chose_queding);
        assertEquals("您输入的数量格式有误,请重新选择。", ShadowToast.getTextOfLatestToast());
        assertTrue(beer.isAdded());
        assertEquals(3, lines.size());
        server.stop();
    }

    /**
     * J8: the order list: quantity +/-, delete (a set meal with its dish), serve later; send: the stand-in's DeskDetail holds the sent lines.
     * On 包间's 芙蓉厅 (B02, a desk whose name is not its id), opened with a remark (J5).
     */
    @Test
    public void orderIsEditedAndSent() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        login(cover);
        // Floor 包间 and its second desk, 芙蓉厅, whose id is B02, opened with 4 guests and the remark
        // 靠窗.
        openDesk(Jobs.showDeskPicker(cover), R.id.rd_B2, R.id.rd_B2, "4", "靠窗");
        assertEquals("B02 靠窗", DataStore.getInstance().getCurrentDesk().detail.getId() + " "
                + DataStore.getInstance().getCurrentDesk().detail.getmMemo());
        MainActivity main = startMain(cover);
        // 拍黄瓜 is added without a dialog; 青岛啤酒 opens the detail dialog, which is then confirmed.
        clickPlus(main, "拍黄瓜");
        clickPlus(main, "青岛啤酒");
        Jobs.click(((DishDetailDialog) main.getSupportFragmentManager().findFragmentByTag("dialog_fragment")).getView(), R.id.chose_queding);
        setMeal(main);
        OrderedDishesActivity list = startList(main);
        // 78 is 12 for 拍黄瓜, as sent below, plus 58 for the set meal; the remaining 8 comes from
        // the beer and the set meal's dish.
        assertEquals("78元", list.totalPriceText.getText().toString());
        Jobs.click(list.getWindow().getDecorView(), R.id.ordered_dishes_person_number_text);
        // The new guest count goes to the server at once, which its DeskDetail then shows as
        // rens='5'.
        InputNumDialog guests = (InputNumDialog) list.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        guests.numField.setText("5");
        Jobs.click(guests.getView(), R.id.B_ok);
        assertTrue(ask(server, "DeskDetail", "B02").contains("rens='5'"));
        // Plus twice and then minus once takes the line from 1 to 3 to 2; that is the sent
        // qty='2', and amt='24' is 2 × 12.
        changeCount(list, "拍黄瓜", R.id.detail_jia, 2);
        changeCount(list, "拍黄瓜", R.id.detail_jian, 1);
        // Serve later sets the serving mode to 1, which is sent as fs='1'.
        rowButton(list, "拍黄瓜", 4).performClick();
        rowButton(list, "青岛啤酒", 3).performClick();
        // Deleting the set meal also removes its 宫保鸡丁 line, so only 拍黄瓜 is left.
        rowButton(list, "双人套餐", 3).performClick(); // with its dish, 宫保鸡丁
        List<DeskDishInfo> lines = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
        assertEquals(1, lines.size());
        assertEquals(1, lines.get(0).getmServingMode());
        send(list);
        String detail = ask(server, "DeskDetail", "B02");
        assertTrue(detail, detail.contains("beiz='靠窗'"));
        assertTrue(detail, detail.contains("gds='D003' stat='1' qty='2'"));
        assertTrue(detail, detail.contains("prc='12'"));
        assertTrue(detail, detail.contains("amt='24'"));
        assertTrue(detail, detail.contains("fs='1'"));
        assertFalse(detail, detail.contains("gds='D004'"));
        assertFalse(detail, detail.contains("gds='D001'"));
        // A line reads 101 until the server's reply reloads the desk, so the wait ends once the
        // reloaded line is in.
        Jobs.waitFor(() -> DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().get(0).getmState() != 101, 10000);
        List<DeskDishInfo> back = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
        assertEquals(1, back.size());
        // The reloaded line comes back with an extra price of 0 and no flavours.
        assertEquals("拍黄瓜 2 12 0  ", line(back.get(0)));
        assertEquals(1, back.get(0).getmState());
        server.stop();
    }

    /** The rules the send rests on: local stock check, empty order, the server's refusal. */
    @Test
    public void sendIsRefused() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        login(cover);
        // Floor 大厅 and its third desk, which DeskDetail below shows is A03.
        openDesk(Jobs.showDeskPicker(cover), R.id.rd_B3, "2");
        MainActivity main = startMain(cover);
        OrderedDishesActivity list = startList(main);
        Dialog before = ShadowDialog.getLatestDialog();
        list.sendButton.performClick();
        // Sending an empty order shows no new dialog; the latest dialog is still the same object.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // Finished, so the next startList builds a new list that shows the line added after it.
        list.finish();
        clickPlus(main, "拍黄瓜");
        list = startList(main);
        // Five taps of plus take the count from 1 to 6, more than the 5 left in local stock, so
        // the send stops with a dialog and never asks the server.
        changeCount(list, "拍黄瓜", R.id.detail_jia, 5);
        list.sendButton.performClick();
        String message = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("菜品数量不够,拍黄瓜菜品剩余5"));
        changeCount(list, "拍黄瓜", R.id.detail_jian, 2);
        // Another waiter orders 3 of D003 on A01 directly at the server, so the server has 2 left,
        // while the pad still counts 5 against the 4 now ordered.
        server.answer("<fbsmart cmd='adddish'><data><deskid>A01</deskid><waiterid>002</waiterid><detail><row gds='D003' qty='3'/></detail></data></fbsmart>");
        send(list);
        // The refusal may come as a dialog or a toast, so both texts are joined before the check.
        String shown = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + " " + ShadowToast.getTextOfLatestToast();
        assertTrue(shown, shown.contains("拍黄瓜 库存不足"));
        String a03 = ask(server, "DeskDetail", "A03");
        assertTrue(a03, a03.contains("rens='2'"));
        // The desk stays open with its 2 guests, but none of the refused dish was booked.
        assertFalse(a03, a03.contains("gds='D003'"));
        server.stop();
    }

    /** The waiter login; the app's statics outlive a test in this JVM, so a waiter may still be logged in. */
    static void login(CoverActivity cover) {
        // Skips the login if an earlier test in the same JVM already logged a waiter in.
        if (!DataStore.getInstance().loggedIn) {
            Jobs.login(cover, "001", "123");
        }
    }

    static String ask(FbsmartServer server, String cmd, String deskId) {
        // Unlike Jobs.ask, the argument is a desk id and is wrapped in <deskid> here.
        return new String(server.answer("<fbsmart cmd='" + cmd + "'><data><deskid>" + deskId + "</deskid></data></fbsmart>"),
                StandardCharsets.UTF_8);
    }

    /** Floor 大厅, the given desk button, confirm, the guest count and OK. */
    static void openDesk(DeskSelectDialog2 picker, int deskButton, String guests) {
        // Uses floor 大厅 with an empty remark.
        openDesk(picker, R.id.rd_B1, deskButton, guests, "");
    }

    /** The given floor and desk buttons, confirm, the guest count, the remark and OK. */
    static void openDesk(DeskSelectDialog2 picker, int floorButton, int deskButton, String guests, String remark) {
        Jobs.pickDesk(picker, floorButton, deskButton);
        // DeskOpenDialog appears only after the pick has been handled, so the wait comes before
        // the cast.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeskOpenDialog, 10000);
        DeskOpenDialog open = (DeskOpenDialog) ShadowDialog.getLatestDialog();
        open.peopleField.setText(guests);
        open.remarkField.setText(remark);
        open.okButton.performClick();
        // Waiting until the dialog has closed means the desk has been opened before the caller
        // goes on.
        Jobs.waitFor(() -> !open.isShowing(), 10000);
    }

    static MainActivity startMain(CoverActivity cover) {
        Jobs.click(cover.getWindow().getDecorView(), R.id.btn_start);
        // The start button's intent is taken from the cover, so MainActivity gets the extras the
        // button put in.
        Intent intent = Shadows.shadowOf(cover).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // sectionItems fills after setup, so the wait ensures the grid has entries before a dish
        // is looked up.
        Jobs.waitFor(() -> main.sectionItems.size() > 0, 10000);
        return main;
    }

    static OrderedDishesActivity startList(MainActivity main) {
        // The ordered-dishes text opens the list; its intent is then built into the activity.
        main.rightText.performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        OrderedDishesActivity list = Robolectric.buildActivity(OrderedDishesActivity.class, intent).setup().get();
        // One idle lets the list load its rows before the caller reads them.
        Jobs.waitFor(() -> true, 0);
        return list;
    }

    /** The send button, then OK on the question; waits until the progress dialog of the request is gone. */
    static void send(OrderedDishesActivity list) {
        list.sendButton.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Done once the latest alert dialog is no longer the question and is not a progress dialog
        // still showing; a toast alone leaves the question as the latest, and the wait then runs
        // to its timeout.
        Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog && ShadowAlertDialog.getLatestAlertDialog().isShowing()), 10000);
    }

    /** The paged grid is in sight (the section grid over it hidden); a category tap shows the section grid again. */
    static void pagesInSight(MainActivity main) {
        // Paging mode hides the section grid; tapping the first category cell shows it again.
        assertEquals(View.INVISIBLE, main.gridRecycler.getVisibility());
        Jobs.waitFor(() -> main.menuRecycler.findViewHolderForAdapterPosition(0) != null, 5000);
        Jobs.click(main.menuRecycler.findViewHolderForAdapterPosition(0).itemView, R.id.textItem);
        assertEquals(View.VISIBLE, main.gridRecycler.getVisibility());
    }

    /** A row of the side category list (category_expandableListview). */
    static View sideListRow(MainActivity main, String title) {
        Jobs.waitFor(() -> main.expandableList.getChildCount() > 0, 5000);
        // Only the rows laid out at the moment are searched, as child views of the list.
        for (int i = 0; i < main.expandableList.getChildCount(); i++) {
            if (((android.widget.TextView) main.expandableList.getChildAt(i)).getText().toString().equals(title)) {
                return main.expandableList.getChildAt(i);
            }
        }
        throw new AssertionError("no category " + title);
    }

    /** The grid cell of a dish, scrolled into view. */
    static View gridItem(MainActivity main, String name) {
        for (int i = 0; i < main.sectionItems.size(); i++) {
            FoodSection section = (FoodSection) main.sectionItems.get(i);
            // Header rows have no dish, so they are skipped before the name is compared.
            if (!section.isHeader && section.getFoodInfo().getName().equals(name)) {
                main.gridRecycler.scrollToPosition(i);
                // The lambda needs an effectively final copy of the loop index.
                final int position = i;
                Jobs.waitFor(() -> main.gridRecycler.findViewHolderForAdapterPosition(position) != null, 5000);
                return main.gridRecycler.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    /** The "+" of the set meal 双人套餐, then next and confirm with its first dish. */
    static void setMeal(MainActivity main) {
        clickPlus(main, "双人套餐");
        Dialog meal = ShadowDialog.getLatestDialog();
        Jobs.click(meal.getWindow().getDecorView(), R.id.taocan_xiayibu);
        // After next, the latest dialog is SetMealNextDialog, and its confirm adds the meal with
        // its first dish.
        SetMealNextDialog next = (SetMealNextDialog) ShadowDialog.getLatestDialog();
        next.confirmButton.performClick();
    }

    /** The "+" of a dish in the grid; returns the detail dialog it opened, if any. */
    static Object clickPlus(MainActivity main, String name) {
        Jobs.click(gridItem(main, name), R.id.dish_item_inc_btn);
        // Returns whatever fragment holds the tag dialog_fragment afterwards; for a dish added
        // without a dialog this is not a new detail dialog.
        return main.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
    }

    static void clickItem(View root, int recycler, int position) {
        RecyclerView list = root.findViewById(recycler);
        // Taps the item's inner button at the given position; the row must already be laid out.
        Jobs.click(list.findViewHolderForAdapterPosition(position).itemView, R.id.buttonItem);
    }

    /** A button of the order list row of the dish: 0 -, 1 + (Tairyo rows only), 2 modify, 3 delete, 4 serve later. */
    static View rowButton(OrderedDishesActivity list, String name, int action) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            DeskDishInfo dish = (DeskDishInfo) list.adapter.items.get(i);
            if (name.equals(dish.getmDishInfoName())) {
                // getView with no recycled view builds a fresh row for position i, which leaves
                // adapter.holder pointing at that row's buttons; any action of 4 or more gives the
                // serve-later button.
                list.adapter.getView(i, null, list.dishListView);
                switch (action) {
                    case 0: return list.adapter.holder.decButton;
                    case 1: return list.adapter.holder.addButton;
                    case 2: return list.adapter.holder.modifyButton;
                    case 3: return list.adapter.holder.deleteButton;
                    default: return list.adapter.holder.levelButton;
                }
            }
        }
        throw new AssertionError("no line " + name);
    }

    /** The modify button of a line, then times the + or - of the detail dialog, and OK. */
    static void changeCount(OrderedDishesActivity list, String name, int button, int times) {
        rowButton(list, name, 2).performClick();
        Jobs.waitFor(() -> true, 0);
        DishDetailDialog edit = (DishDetailDialog) list.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // Checks that the dialog belongs to the named line before the count is changed.
        assertEquals(name, edit.nameEdit.getText().toString());
        for (int i = 0; i < times; i++) {
            Jobs.click(edit.getView(), button);
        }
        Jobs.click(edit.getView(), R.id.chose_queding);
    }

    static String line(DeskDishInfo d) {
        // Count and prices are rounded to whole numbers; for example, a count of 2.0 prints as 2.
        return d.getmDishInfoName() + " " + Math.round(d.getmCount()) + " " + Math.round(d.getmPrice()) + " "
                + Math.round(d.getZfPrice()) + " " + d.getmFlavorIds() + " " + d.getmFlavorNames();
    }

    static String sections(MainActivity main) {
        StringBuilder out = new StringBuilder();
        for (Object item : main.sectionItems) {
            FoodSection section = (FoodSection) item;
            // Headers print as H plus the header text and dishes by name, each followed by a
            // comma.
            out.append(section.isHeader ? "H" + section.header : section.getFoodInfo().getName()).append(",");
        }
        return out.toString();
    }

    static String names(ArrayList foods) {
        StringBuilder out = new StringBuilder();
        for (Object food : foods) {
            // Each food's name is followed by a comma, so one match reads 拍黄瓜, in full.
            out.append(((FoodInfo) food).getName()).append(",");
        }
        return out.toString();
    }
}
