/*
 * Drives K3CloudMembershipActivity against the local fbsmart server and the REST service. start()
 * prepares the skin file and waits until the login has enabled search, and search() types a phone
 * on the screen's own keypad. fbsmart() sends raw commands to the server to open desks or read
 * their state, bypassing the app. Each test seeds members, journals, coupons and records through
 * RestStandIn and sets AppConfig.appType before the screen starts. It then checks what the screen
 * shows, what binding writes into DataStore's current desk and pending order, and what reaches the
 * server.
 */
package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.AppRunner;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.Jobs;
import com.jaltavio.emenupad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.FoodRepository;
import desk.client.DeskServiceClient;
import app.dish2.DataStore;
import stubs.fbsmart.FbsmartServer;
import stubs.rest.RestStandIn;

/**
 * J18, the member centre (K3Cloud eatsun as V2023 and JINDIE run it; the Yazuo CRM with K3Cloud Web API
 * forms in YAZUO): the screen its callers open (new Intent(activity, K3CloudMembershipActivity.class)),
 * against the REST and fbsmart stand-ins; the JINDIE member discount on the order list.
 */
@RunWith(AppRunner.class)
public class K3CloudMembershipActivityTest {

    static K3CloudMembershipActivity start() throws Exception {
        // the device's skin (an empty one): the app's notice poll reads it every second
        new File(AppConfig.skinPath).mkdirs();
        // createNewFile leaves an existing file untouched, so several starts in one run share the
        // same empty skin.
        new File(AppConfig.skinPath, "interface.xml").createNewFile();
        K3CloudMembershipActivity a = Robolectric.buildActivity(K3CloudMembershipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), K3CloudMembershipActivity.class)).setup().get();
        // An enabled search button is taken as the sign that the login finished; reading the
        // screen earlier would race with it.
        Jobs.waitFor(() -> a.searchButton.isEnabled(), 10000); // after the eatsun login
        return a;
    }

    /** Clears the screen's number pad, types the phone on it and clicks search. */
    static void search(K3CloudMembershipActivity a, String phone) {
        // The clear key runs first so that digits from an earlier search are not kept.
        a.findViewById(R.id.B_bs).performClick(); // 清除
        // Each character maps by name to a button id "B" plus the character, so "139" clicks B1,
        // B3 and B9. An empty phone clicks nothing and searches with a cleared field.
        for (char c : phone.toCharArray())
            a.findViewById(a.getResources().getIdentifier("B" + c, "id", a.getPackageName())).performClick();
        Jobs.click(a.getWindow().getDecorView(), R.id.memeber_search);
        // A search is over when the progress bar is no longer visible. The caller then reads the
        // fields straight away.
        Jobs.waitFor(() -> a.progressBar.getVisibility() != View.VISIBLE, 10000);
    }

    static String text(K3CloudMembershipActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The caller's callback for a dish added as the menu adds it; the tests read the desk instead. */
    static final app.callback.Callback2 NO_ANSWER = new app.callback.Callback2() {
        public void onSuccess(Object o) {
        }

        public void onError(Object e) {
        }
    };

    static String fbsmart(FbsmartServer server, String cmd, String data) {
        // Wraps the command and its data in the fbsmart envelope with seq 1 and asks the server
        // directly. For example, cmd "deskstate" with "<deskid>A01</deskid>" sends "<fbsmart
        // cmd='deskstate' seq='1'><data><deskid>A01</deskid></data></fbsmart>". The answer bytes
        // are decoded as UTF-8.
        return new String(server.answer("<fbsmart cmd='" + cmd + "' seq='1'><data>" + data + "</data></fbsmart>"), StandardCharsets.UTF_8);
    }

    @Test
    public void createSearchBindAndUnbindAMember() throws Exception {
        FbsmartServer server = Jobs.startServer();
        RestStandIn rest = Jobs.rest();
        // the caller's desk, open on the server with the guest's phone
        DataStore.getInstance().setCurrentDesk(new DeskInfo(4, "A01", "A01", "01", ""));
        // The desk is opened on the server for two guests with waiter 001. The next command
        // records the guest's phone there, which the unbind later clears.
        fbsmart(server, "opendesk", "<desk><deskid>A01</deskid><rens>2</rens><waiterid>001</waiterid></desk>");
        fbsmart(server, "SetDeskPeoples", "<deskid>A01</deskid><phone no='13900000001'/>");
        K3CloudMembershipActivity a = start();

        Jobs.click(a.getWindow().getDecorView(), R.id.member_new);
        CreateMembershipDialog d = (CreateMembershipDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // A non-null cardTypeAdapter marks that card types have loaded. The default selection is
        // T1.
        Jobs.waitFor(() -> d.cardTypeAdapter != null, 10000);
        assertEquals("T1", d.cardTypeSpinner.getSelectedItem());
        d.usernameEdit.setText("赵六");
        d.telNoEdit.setText("13900000001");
        d.getDialog().findViewById(R.id.ty_create_mb_okBt).performClick();
        // The dialog removes itself only after creation succeeds, so waiting for !isAdded waits
        // for the service's answer.
        Jobs.waitFor(() -> !d.isAdded(), 10000);
        Map<?, ?> card = (Map<?, ?>) rest.member("13900000001").get("card");
        assertEquals("赵六", card.get("FGuestName"));
        // Card type T1 comes back from the REST data named 金卡.
        assertEquals("金卡", card.get("FCardTypeName"));

        String cardNo = (String) card.get("FGuestCardNo");
        // These two entries, 50 and 20 with opposite flags, lead the screen to show a balance of
        // 30.0 (50 less 20) and 20.0 in textView_amt.
        rest.addJournal(cardNo, "P001", 50, true, 2);
        rest.addJournal(cardNo, "P002", 20, false, 2);
        search(a, "13900000001");
        assertEquals("赵六", text(a, R.id.member_nameTv));
        assertEquals(cardNo, text(a, R.id.member_cardno));
        assertEquals("30.0", text(a, R.id.textView_balance));
        assertEquals("20.0", text(a, R.id.textView_amt));
        assertEquals(2, a.journalAdapter.getData().size());
        // The second row is P002, so rows keep the order in which the journals were added.
        assertEquals("P002", a.journalAdapter.getData().get(1).getFBILLNO());

        // bind: the card goes to the desk and the order
        Jobs.click(a.getWindow().getDecorView(), R.id.memeber_start);
        // Binding finishes the activity straight from the click, with no wait.
        assertTrue(a.isFinishing());
        assertEquals(cardNo, DataStore.getInstance().getCurrentDesk().cardNo);
        assertEquals(cardNo, DataStore.getInstance().pendingOrder.cardNo);

        // unbind: SetDeskPeoples with the member's phone cleared
        K3CloudMembershipActivity b = start();
        Jobs.click(b.getWindow().getDecorView(), R.id.member_logout);
        // Unbinding goes to the server first, so the test waits until the activity finishes.
        Jobs.waitFor(b::isFinishing, 10000);
        assertEquals("", DataStore.getInstance().getCurrentDesk().cardNo);
        assertNull(DataStore.getInstance().pendingOrder);
        // This is read from the server directly, not through the app.
        assertTrue(fbsmart(server, "deskstate", "<deskid>A01</deskid>").contains("f8=''"));
        server.stop();
    }

    @Test
    public void unknownPhoneAndEmptyFieldFindNoMember() throws Exception {
        FbsmartServer server = Jobs.startServer();
        RestStandIn rest = Jobs.rest();
        K3CloudMembershipActivity a = start();
        // An unknown phone leaves the name empty and bind disabled; a search with an empty field
        // does the same.
        search(a, "13900009999");
        assertEquals("", text(a, R.id.member_nameTv));
        assertFalse(a.startButton.isEnabled());
        search(a, "");
        assertEquals("", text(a, R.id.member_cardno));
        assertFalse(a.startButton.isEnabled());
        // a member with no name and phone: the service refuses it, the dialog stays open with a message
        Jobs.click(a.getWindow().getDecorView(), R.id.member_new);
        CreateMembershipDialog d = (CreateMembershipDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        Jobs.waitFor(() -> d.cardTypeAdapter != null, 10000);
        // OK is clicked with every field left empty. The refusal shows up as a toast while the
        // dialog stays added.
        d.getDialog().findViewById(R.id.ty_create_mb_okBt).performClick();
        Jobs.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        assertTrue(d.isAdded());
        // A null lookup for the empty phone shows that nothing was stored.
        assertNull(rest.member(""));
        server.stop();
    }

    /**
     * YAZUO (the edition and the CRM account its build carries): the desk's member phone is searched
     * at once; name, coupons, top-ups, bills with the spend a guest, dish ranking and tags; a bill's
     * dishes; a tag chosen and saved; the card's evaluations; the member bound to the desk.
     */
    @Test
    public void yazuoMemberCentre() throws Exception {
        FbsmartServer server = Jobs.startServer();
        RestStandIn rest = Jobs.rest();
        // The edition and the CRM account are set before start(), because the YAZUO flow runs as
        // soon as the screen opens.
        AppConfig.appType = "YAZUO";
        AppConfig.yaZuoAccount = "pad";
        AppConfig.yaZuoPassword = "pad";
        String phone = "13900000002";
        Map<?, ?> card = (Map<?, ?>) rest.addMember(phone, "钱七", "1990-01-01", "T1", "普通会员").get("card");
        rest.addJournal((String) card.get("FGuestCardNo"), "P003", 100, true, 1);
        rest.addCoupon(phone, "满100减20", 20, "2027-01-01");
        rest.addEvaluation((String) card.get("FGuestCardNo"), 1, 4, "上菜快，偏辣");
        rest.putRecord("PAE_HYBQ", Map.of("FNumber", "T01", "FName", "吃辣"));
        rest.putRecord("PAE_HYCPPH", Map.of("FBillNo", "R1", "F_PAE_PP", "1", "F_PAE_PhoneNo", phone,
                "F_PAE_CP.FName", "宫保鸡丁", "F_PAE_fqty", "3", "F_PAE_famount", "96"));
        rest.putRecord("KCY_POSBILLINFO", Map.of("FBillNo", "P004", "FShopDay", "2026-12-01 12:00:00", "FBillAmt", "64",
                "FSHOPID.FName", "门店", "FPHONENO", phone, "FPINPAI", "1", "FPersonNum", "2",
                "FFoodName", "宫保鸡丁", "FQty", "2", "FFoodTotalAmt", "64"));
        DataStore.getInstance().setCurrentDesk(new DeskInfo(4, "A01", "A01", "01", ""));
        // The member phone on the current desk is what the YAZUO screen searches when it opens.
        DataStore.getInstance().getCurrentDesk().memberPhone = phone;
        K3CloudMembershipActivity a = start();
        // Name, journals, ranking, top-ups and tags load separately, so the test waits until all
        // five are present.
        Jobs.waitFor(() -> a.yaZuoJournalAdapter.getData().size() == 1 && a.rankingItems.size() == 1
                && a.chargeAdapter.getData().size() == 1 && a.tagsByName.size() == 1 && "钱七".equals(text(a, R.id.member_nameTv)), 10000);
        View root = a.getWindow().getDecorView();
        assertEquals(phone, ((TextView) a.findViewById(R.id.search_text)).getText().toString());
        assertEquals(card.get("FGuestCardNo"), text(a, R.id.member_cardno));
        assertEquals("[满100减20]", Screens.texts(a.rightListView, R.id.journal_storeTv).toString());
        assertEquals("[储值充值]", Screens.texts(a.cardListView, R.id.journal_billnoTv).toString());
        // The spend per guest comes from the bill P004: FBillAmt 64 over FPersonNum 2 gives 32.
        assertEquals("32", text(a, R.id.textView_price_avg));
        assertEquals("宫保鸡丁", a.rankingItems.get(0).getName());
        // Before a tag is chosen, both the portrait text and the tag list are empty.
        assertEquals("会员画像：\n\n标签：\n", text(a, R.id.member_tag_title));

        // A bill row is labelled with the date part of FShopDay and the bill's FPersonNum.
        // Clicking it opens the bill's dish dialog.
        Screens.clickRow(a.journalListView, "2026-12-01   人数:2");
        Jobs.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof K3CloudDishsDialog, 10000);
        // The title joins the bill number and the dish count, here the single FFoodName line.
        assertEquals("P004  菜品1道", ((TextView) Screens.dialog(a).findViewById(R.id.tv_msg_title)).getText().toString());
        Screens.dialog(a).findViewById(R.id.btn_msg_close).performClick();

        Jobs.click(root, R.id.member_tag_change);
        Dialog tags = Screens.dialog(a);
        ((TextView) tags.findViewById(R.id.chose_id_et)).setText("爱吃辣");
        Screens.clickText(tags.getWindow().getDecorView(), "吃辣");
        tags.findViewById(R.id.chose_queding).performClick();
        // phoneNumber moving off "0" marks that the saved record has been read back.
        Jobs.waitFor(() -> !"0".equals(a.phoneNumber), 10000); // read back: the record the service saved
        assertEquals("会员画像：\n爱吃辣\n标签：\n吃辣 ", text(a, R.id.member_tag_title));

        // the card's evaluations, then the member bound to the desk with the card
        Jobs.click(root, R.id.textView_history_url);
        Jobs.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof EvaluatesDialog, 10000);
        assertEquals("[上菜快，偏辣]", Screens.texts(Screens.dialog(a).getWindow().getDecorView(), R.id.journal_billnoTv).toString());
        Screens.dialog(a).findViewById(R.id.btn_msg_close).performClick();
        // Binding puts the YAZUO card number on the current desk.
        Jobs.click(root, R.id.memeber_start);
        assertEquals(card.get("FGuestCardNo"), DataStore.getInstance().getCurrentDesk().cardNo);
        server.stop();
    }

    /** YAZUO: the member found by the phone typed on the member centre (its search field) and bound goes with the next order: the desk's phone. */
    @Test
    public void yazuoBoundMemberGoesWithTheOrder() throws Exception {
        FbsmartServer server = Jobs.startServer();
        RestStandIn rest = Jobs.rest();
        // Jobs.sentOrder gives an order list whose order has already been sent once from the
        // waiter cover.
        OrderedDishesActivity list = Jobs.sentOrder(server, Jobs.waiterCover());
        AppConfig.appType = "YAZUO";
        AppConfig.yaZuoAccount = "pad";
        AppConfig.yaZuoPassword = "pad";
        rest.addMember("13900000004", "周九", "", "T1", "普通会员");
        K3CloudMembershipActivity a = start();
        ((TextView) a.findViewById(R.id.search_text)).setText("13900000004");
        Jobs.click(a.getWindow().getDecorView(), R.id.memeber_search);
        Jobs.waitFor(() -> "周九".equals(text(a, R.id.member_nameTv)), 10000);
        Jobs.click(a.getWindow().getDecorView(), R.id.memeber_start);
        // Adding D002 gives the order an unsent line, so the next send carries the bound member.
        DishOrderHelper.getInstance().addDish(list, ((FoodRepository) DataStore.getInstance().getMenu()).findFoodById("D002"), 1, false, NO_ANSWER);
        list.sendButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The member's phone shows up on the desk detail only after the send, which proves it went
        // with the order.
        Jobs.waitFor(() -> fbsmart(server, "DeskDetail", "<deskid>A01</deskid>").contains("phone='13900000004'"), 10000);
        server.stop();
    }

    /**
     * JINDIE: the member bound on the member centre gets the card's discount on the order's unsent dishes;
     * once sent, the server keeps that member price on the desk's lines and charges it.
     */
    @Test
    public void jindieMemberDiscountOnTheOrder() throws Exception {
        FbsmartServer server = Jobs.startServer();
        RestStandIn rest = Jobs.rest();
        // JINDIE is set before the cover starts, so the whole flow, including the download, runs
        // in that edition.
        AppConfig.appType = "JINDIE";
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        fbsmart(server, "opendesk", "<desk><deskid>B02</deskid><rens>2</rens><waiterid>001</waiterid></desk>");
        // Desk B02 comes from the downloaded cache, and its detail is read from the server before
        // dishes are added.
        DeskInfo desk = DataStore.getInstance().getCache().findDesk("B02");
        DataStore.getInstance().setCurrentDesk(desk);
        desk.detail = DeskServiceClient.getInstance().queryDeskDetail(desk);
        DishOrderHelper.getInstance().addDish(cover, ((FoodRepository) DataStore.getInstance().getMenu()).findFoodById("D001"), 2, false, NO_ANSWER);
        // Card type T2 (银卡) carries 85, and the member is given that type.
        rest.addCardType("T2", "银卡", 85);
        rest.addMember("13900000003", "孙八", "", "T2", "普通会员"); // 银卡: 85折

        K3CloudMembershipActivity a = start();
        search(a, "13900000003");
        Jobs.click(a.getWindow().getDecorView(), R.id.memeber_start);
        OrderedDishesActivity list = Robolectric.buildActivity(OrderedDishesActivity.class, new Intent(cover, OrderedDishesActivity.class)).setup().get();
        // D001 at 32 times two portions is 64, and 64 × 0.85 = 54.4. The value is polled because
        // the discount is applied after the list loads.
        Jobs.waitFor(() -> "54.4".equals(((TextView) list.findViewById(R.id.ordered_dishes_rbtamt)).getText().toString()), 10000);

        // sent: the pad goes back to the start; waiter 002 picks 芙蓉厅 again, its list has the member price from the server, and what is due
        list.sendButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The send is confirmed, then the saved message is acknowledged, after which the pad
        // returns to the start.
        Jobs.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("排菜已保存"), 10000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.login(cover, "002", "456");
        Jobs.pickDesk(Jobs.showDeskPicker(cover), R.id.rd_B2, R.id.rd_B2);
        // The desk is reread from the server, so the test waits until its one sent line has
        // arrived.
        Jobs.waitFor(() -> DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().size() == 1, 10000);
        OrderedDishesActivity sent = Robolectric.buildActivity(OrderedDishesActivity.class, new Intent(cover, OrderedDishesActivity.class)).setup().get();
        // The total stays at the full 64, while the amount due, 54.4, is the member price the
        // server kept on the line.
        assertEquals("64元  应收:54.4元 54.4", sent.totalPriceText.getText() + " " + ((TextView) sent.findViewById(R.id.ordered_dishes_rbtamt)).getText());
        server.stop();
    }
}
