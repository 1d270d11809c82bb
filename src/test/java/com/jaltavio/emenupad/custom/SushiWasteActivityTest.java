package com.jaltavio.emenupad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenupad.AppRunner;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.DeskSelectDialog;
import com.jaltavio.emenupad.Jobs;
import com.jaltavio.emenupad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubs.fbsmart.FbsmartServer;

/** J20: waste on checked-out bills, the screen as the desk board opens it. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SushiWasteActivityTest {

    @Test
    public void recordsWasteOnACheckedOutBill() throws Exception {
        FbsmartServer server = Jobs.startServer();
        SushiWasteActivity waste = start(server);
        View screen = waste.getWindow().getDecorView();
        // The bill total is 2 x 32 + 1 x 12 = 76 for the 3 guests.
        assertEquals("A02 3 76", rowText(screen, R.id.tairyo_rv_bills, 0, R.id.dy_bill_item_desk, R.id.dy_bill_item_person_num, R.id.dy_bill_item_price));

        // the bill's dishes; 宫保鸡丁 was ordered twice, so a third tap adds no more waste
        rowView(screen, R.id.tairyo_rv_bills, 0).performClick();
        Jobs.waitFor(() -> waste.foodsAdapter.getItemCount() == 2, 10000);
        // Three taps on a dish ordered with quantity 2: the waste count stops at 2.0, the ordered
        // quantity.
        for (int i = 0; i < 3; i++) {
            Jobs.waitFor(() -> true, 0);
            Jobs.click(rowView(screen, R.id.tairyo_rv_foods, 0), R.id.btn_order_item_add);
        }
        Jobs.waitFor(() -> true, 0);
        assertEquals("宫保鸡丁 2.0", rowText(screen, R.id.tairyo_rv_foods, 0, R.id.ordered_dish_item_name, R.id.ordered_dish_item_waste_count));
        // the cook picked for the dish shows on its row, and goes to the server by id
        Jobs.click(rowView(screen, R.id.tairyo_rv_foods, 0), R.id.btn_order_item_cook);
        // The cook list entry joins id and name. The row shows only the name, while the server's
        // cz field receives the id 002.
        TairyoReservActivityTest.pick(ShadowAlertDialog.getLatestAlertDialog(), "002   李四");
        assertEquals("李四", rowText(screen, R.id.tairyo_rv_foods, 0, R.id.btn_order_item_cook));

        Jobs.click(screen, R.id.tairyo_bt_apply);
        Jobs.waitFor(() -> "浪费单已保存！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The bill is read back with state 8, the state the checkout space reports for the paid
        // desk. The dish line keeps its qty of 2 and gains overqty 2, the waste recorded.
        assertTrue(answer(server, "DeskDetail", "<consumeid>B0001</consumeid><state>8</state>").contains("gds='D001' stat='1' qty='2'"));
        assertTrue(answer(server, "DeskDetail", "<consumeid>B0001</consumeid><state>8</state>").contains("overqty='2'"));
        assertTrue(answer(server, "DeskDetail", "<consumeid>B0001</consumeid><state>8</state>").contains("cz='002'"));
        // the list is reloaded: one line of the bill has waste
        Jobs.waitFor(() -> true, 0);
        // The bill row's waste column counts lines with waste, so it shows 1 though 2 portions
        // were wasted.
        Jobs.waitFor(() -> "1".equals(rowText(screen, R.id.tairyo_rv_bills, 0, R.id.dy_bill_item_waste)), 10000);
        server.stop();
    }

    @Test
    public void selectAllConfirmsTheWasteOfTheBills() throws Exception {
        FbsmartServer server = Jobs.startServer();
        SushiWasteActivity waste = start(server);
        View screen = waste.getWindow().getDecorView();
        Jobs.click(screen, R.id.checkBox_selectall);
        Jobs.click(screen, R.id.tairyo_bt_apply);
        Jobs.waitFor(() -> "浪费已确认！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The select-all confirmation moves the desk to state 8 in the server's checkout list.
        assertTrue(answer(server, "deskstate", "<spaceid>checkout</spaceid>").contains("f1='A02' f2='8' f3='B0001'"));
        // a confirmed bill is marked no more: nothing further is posted
        Jobs.waitFor(() -> waste.bills.size() == 1 && ((com.jaltavio.emenulib.vo.DeskDetailInfo) waste.bills.get(0)).getmDeskState().equals("8"), 10000);
        // The server log size taken here is the baseline. Nothing should add to it after this.
        int posts = server.log.size();
        // Two clicks on select-all leave every bill selected again. Apply is then pressed on a
        // bill already in state 8.
        Jobs.click(screen, R.id.checkBox_selectall);
        Jobs.click(screen, R.id.checkBox_selectall);
        Jobs.click(screen, R.id.tairyo_bt_apply);
        // The fixed sleep gives any wrongly sent post time to reach the server before the log is
        // counted.
        Thread.sleep(500);
        Jobs.waitFor(() -> true, 0);
        assertEquals(posts, server.log.size());

        // the desk filter on 牡丹厅, a desk whose name is not its id (B01), checked out too
        answer(server, "adddish", "<deskid>B01</deskid><rens>6</rens><waiterid>002</waiterid><detail><row gds='D002' qty='1' price='18'/></detail>");
        answer(server, "paybill", "<deskid>B01</deskid><waiterid>002</waiterid><pldetails/>");
        Jobs.click(screen, R.id.textview_filter_desk);
        DeskSelectDialog desks = (DeskSelectDialog) waste.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        Screens.idle();
        Screens.clickRow(desks.rv_floor, "包间");
        Screens.clickRow(desks.rv_grid, "牡丹厅");
        // 牡丹厅 is picked by name, but the filtered bill carries the id B01.
        Jobs.waitFor(() -> waste.bills.size() == 1 && ((com.jaltavio.emenulib.vo.DeskDetailInfo) waste.bills.get(0)).getId().equals("B01"), 10000);
        server.stop();
    }

    /** A02 ordered on another pad and checked out, then the waste screen. */
    static SushiWasteActivity start(FbsmartServer server) {
        // The cover must be started and its menu downloaded before the order is posted, so that
        // the dishes and desks are known to the pad.
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        answer(server, "adddish", "<deskid>A02</deskid><rens>3</rens><waiterid>001</waiterid>"
                + "<detail><row gds='D001' qty='2' price='32'/><row gds='D003' qty='1' price='12'/></detail>");
        answer(server, "paybill", "<deskid>A02</deskid><waiterid>001</waiterid><pldetails/>");
        SushiWasteActivity waste = Robolectric.buildActivity(SushiWasteActivity.class,
                new Intent(cover, SushiWasteActivity.class)).setup().get();
        // The screen waits for the single bill, A02's, before the caller touches it.
        Jobs.waitFor(() -> waste.bills.size() == 1, 10000);
        Jobs.waitFor(() -> true, 0);
        return waste;
    }

    static String answer(FbsmartServer server, String cmd, String data) {
        return new String(server.answer("<fbsmart cmd='" + cmd + "'><data>" + data + "</data></fbsmart>"), StandardCharsets.UTF_8);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that isn't laid out, so the row must
     * be on screen and bound before this is called.
     */
    static View rowView(View screen, int list, int position) {
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The texts of the given views in one row are joined with single spaces. Any further spacing
     * in a result such as "A03  B0001 140" comes from a view's own text.
     */
    static String rowText(View screen, int list, int position, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) rowView(screen, list, position).findViewById(id)).getText());
        }
        return out.toString();
    }
}
