package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.AppRunner;
import com.jaltavio.emenupad.Jobs;
import com.jaltavio.emenupad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.dish.AppConfig;
import app.dish2.DataStore;
import stubs.fbsmart.FbsmartServer;
import stubs.rest.RestStandIn;

/**
 * J18, the member centre as the V2023 edition runs it (K3Cloud eatsun): the screen its callers open
 * (new Intent(activity, K3CloudMembershipActivity.class)), against the REST and fbsmart stand-ins.
 */
@RunWith(AppRunner.class)
public class K3CloudMembershipActivityTest {

    static K3CloudMembershipActivity start() throws Exception {
        // the device's skin (an empty one): the app's notice poll reads it every second
        new File(AppConfig.skinPath).mkdirs();
        new File(AppConfig.skinPath, "interface.xml").createNewFile();
        K3CloudMembershipActivity a = Robolectric.buildActivity(K3CloudMembershipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), K3CloudMembershipActivity.class)).setup().get();
        Jobs.waitFor(() -> a.searchButton.isEnabled(), 10000); // after the eatsun login
        return a;
    }

    /** Clears the screen's number pad, types the phone on it and clicks search. */
    static void search(K3CloudMembershipActivity a, String phone) {
        a.findViewById(R.id.B_bs).performClick(); // 清除
        for (char c : phone.toCharArray())
            a.findViewById(a.getResources().getIdentifier("B" + c, "id", a.getPackageName())).performClick();
        Jobs.click(a.getWindow().getDecorView(), R.id.memeber_search);
        Jobs.waitFor(() -> a.progressBar.getVisibility() != View.VISIBLE, 10000);
    }

    static String text(K3CloudMembershipActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String fbsmart(FbsmartServer server, String cmd, String data) {
        return new String(server.answer("<fbsmart cmd='" + cmd + "' seq='1'><data>" + data + "</data></fbsmart>"), StandardCharsets.UTF_8);
    }

    @Test
    public void createSearchBindAndUnbindAMember() throws Exception {
        FbsmartServer server = Jobs.startServer();
        RestStandIn rest = Jobs.rest();
        // the caller's desk, open on the server with the guest's phone
        DataStore.getInstance().setCurrentDesk(new DeskInfo(4, "A01", "A01", "01", ""));
        fbsmart(server, "opendesk", "<desk><deskid>A01</deskid><rens>2</rens><waiterid>001</waiterid></desk>");
        fbsmart(server, "SetDeskPeoples", "<deskid>A01</deskid><phone no='13900000001'/>");
        K3CloudMembershipActivity a = start();

        Jobs.click(a.getWindow().getDecorView(), R.id.member_new);
        CreateMembershipDialog d = (CreateMembershipDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        Jobs.waitFor(() -> d.cardTypeAdapter != null, 10000);
        assertEquals("T1", d.cardTypeSpinner.getSelectedItem());
        d.usernameEdit.setText("赵六");
        d.telNoEdit.setText("13900000001");
        d.getDialog().findViewById(R.id.ty_create_mb_okBt).performClick();
        Jobs.waitFor(() -> !d.isAdded(), 10000);
        Map<?, ?> card = (Map<?, ?>) rest.member("13900000001").get("card");
        assertEquals("赵六", card.get("FGuestName"));
        assertEquals("金卡", card.get("FCardTypeName"));

        String cardNo = (String) card.get("FGuestCardNo");
        rest.addJournal(cardNo, "P001", 50, true, 2);
        rest.addJournal(cardNo, "P002", 20, false, 2);
        search(a, "13900000001");
        assertEquals("赵六", text(a, R.id.member_nameTv));
        assertEquals(cardNo, text(a, R.id.member_cardno));
        assertEquals("30.0", text(a, R.id.textView_balance));
        assertEquals("20.0", text(a, R.id.textView_amt));
        assertEquals(2, a.journalAdapter.getData().size());
        assertEquals("P002", a.journalAdapter.getData().get(1).getFBILLNO());

        // bind: the card goes to the desk and the order
        Jobs.click(a.getWindow().getDecorView(), R.id.memeber_start);
        assertTrue(a.isFinishing());
        assertEquals(cardNo, DataStore.getInstance().getCurrentDesk().cardNo);
        assertEquals(cardNo, DataStore.getInstance().pendingOrder.cardNo);

        // unbind: SetDeskPeoples with the member's phone cleared
        K3CloudMembershipActivity b = start();
        Jobs.click(b.getWindow().getDecorView(), R.id.member_logout);
        Jobs.waitFor(b::isFinishing, 10000);
        assertEquals("", DataStore.getInstance().getCurrentDesk().cardNo);
        assertNull(DataStore.getInstance().pendingOrder);
        assertTrue(fbsmart(server, "deskstate", "<deskid>A01</deskid>").contains("f8=''"));
        server.stop();
    }

    @Test
    public void unknownPhoneAndEmptyFieldFindNoMember() throws Exception {
        FbsmartServer server = Jobs.startServer();
        Jobs.rest();
        K3CloudMembershipActivity a = start();
        search(a, "13900009999");
        assertEquals("", text(a, R.id.member_nameTv));
        assertFalse(a.startButton.isEnabled());
        search(a, "");
        assertEquals("", text(a, R.id.member_cardno));
        assertFalse(a.startButton.isEnabled());
        server.stop();
    }
}
