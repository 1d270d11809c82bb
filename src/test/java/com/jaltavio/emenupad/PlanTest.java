/*
 * Runs pre-order plans end to end against the test server, through the cover's plan button and the
 * order list. The scenario creates a plan under its own day, finds it, loads it back into an
 * order, saves an edit and finally deletes it. openPlans, pickPlanDay and firstRow are static
 * helpers for these steps, and run holds the scenario itself. The test method wraps run so that
 * AppConfig.extendedMode, a static flag, is reset even when a step fails. The stages wait on the
 * dialog's planList or on the progress dialog, because plan requests finish after the click
 * returns.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import desk.client.DeskServiceClient;
import stubs.fbsmart.FbsmartServer;

/** J16: pre-order plans from the cover's plan button: a new plan saved, the day's list, a plan edited and saved back, deleted. */
@RunWith(AppRunner.class)
public class PlanTest {

    /**
     * Waits until the fragment under the tag dialog_fragment is a PlanListDialog, since it is
     * added after the click returns, and then returns that instance.
     */
    static PlanListDialog openPlans(CoverActivity cover) {
        Jobs.click(cover.getWindow().getDecorView(), R.id.btn_pre_dish);
        Jobs.waitFor(() -> cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof PlanListDialog, 20000);
        return (PlanListDialog) cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
    }

    /** Taps a date field and sets its picker to 2030-06-01 (the plan's day, not today). */
    static void pickPlanDay(View dateField) {
        // The click opens the date picker dialog, which is then the latest dialog; note that
        // DatePicker months count from zero.
        dateField.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2030, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(() -> true, 0);
    }

    static RecyclerView.ViewHolder firstRow(PlanListDialog plans) {
        RecyclerView rows = plans.getView().findViewById(R.id.recycler_view);
        // The list is never laid out by a window here, so it is measured and laid out by hand at
        // 600 by 600 px; without that layout no view holder exists for position 0, and the method
        // returns null when there is no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 600);
        return rows.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void savePlanListItAndOrderFromIt() throws Exception {
        // Pre-order dates are sent only in extended mode, which no code of the app sets (see report).
        AppConfig.extendedMode = true;
        // The finally block restores the static flag, so later tests in the same process start
        // from the default.
        try {
            run();
        } finally {
            AppConfig.extendedMode = false;
        }
    }

    void run() throws Exception {
        CheckoutTest.freshStatics();
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        // plans are for waiters only
        Jobs.click(cover.getWindow().getDecorView(), R.id.btn_pre_dish);
        assertEquals("请登录服务员账号。", ShadowToast.getTextOfLatestToast());
        // Once logged in with this account, the same button opens the plan list.
        Jobs.login(cover, "001", "123");

        // no plan today yet; "new" starts ordering in pre-order mode
        PlanListDialog plans = openPlans(cover);
        // The list loads behind a progress dialog, so the wait ends when the latest dialog is no
        // longer a showing ProgressDialog.
        Jobs.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()), 20000);
        assertTrue(plans.planList.isEmpty());
        Jobs.click(plans.getView(), R.id.bt_plan_new);
        // The new button switches on the static preOrderMode and records a MainActivity start; the
        // test does not build that activity and works through DataStore directly.
        assertTrue(AppConfig.preOrderMode);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(cover).getNextStartedActivity().getComponent().getClassName());

        // desk A01 and a dish, then the order list saves the plan with its meal and remark
        DeskInfo desk = DataStore.getInstance().getCache().findDesk("A01");
        DataStore.getInstance().setCurrentDesk(desk);
        desk.detail = DeskServiceClient.getInstance().queryDeskDetail(desk);
        FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
        // One portion of D002 goes into the order; the dish id and the count are checked again
        // after the plan is loaded.
        DishOrderHelper.getInstance().addDish(cover, menu.findFoodById("D002"), 1, false, CheckoutTest.IGNORE);
        OrderedDishesActivity list = Robolectric.buildActivity(OrderedDishesActivity.class).setup().get();
        // In pre-order mode the order list shows its meal choice dialog at once, so that dialog is
        // the latest one.
        AlertDialog meals = (AlertDialog) ShadowDialog.getLatestDialog();
        Jobs.waitFor(() -> true, 0);
        ListAdapter names = meals.getListView().getAdapter();
        for (int i = 0; i < names.getCount(); i++) {
            // The item labelled 晚餐 is clicked; this label comes back later as the plan's area.
            if (names.getItem(i).equals("晚餐")) {
                Shadows.shadowOf(meals.getListView()).performItemClick(i);
            }
        }
        Jobs.waitFor(() -> true, 0);
        pickPlanDay(list.findViewById(R.id.tv_date));
        ((EditText) list.findViewById(R.id.edt_memo)).setText("王先生");
        assertTrue(list.findViewById(R.id.btn_print_bill).isShown()); // 保存排菜
        Jobs.click(list.getWindow().getDecorView(), R.id.btn_print_bill);
        AlertDialog saved = CheckoutTest.alert(meals);
        // Only the start of the message is compared.
        assertTrue(CheckoutTest.message(saved).toString().startsWith("排菜已保存预订单"));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(() -> true, 0);

        // today's list lacks it, the plan's day holds it; choosing it loads its dishes into a new pre-order
        PlanListDialog plans2 = openPlans(cover);
        Jobs.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()), 20000);
        // The list opens on today again, so the plan saved for another day is missing until that
        // day is picked.
        assertTrue(plans2.planList.isEmpty());
        pickPlanDay(plans2.dateText);
        Jobs.waitFor(() -> plans2.planList.size() == 1, 20000);
        PayData plan = (PayData) plans2.planList.get(0);
        assertEquals("A01", plan.getTable());
        assertEquals("晚餐", plan.getArea());
        assertEquals("王先生", plan.getRemark());
        // Tapping the row asks for confirmation; after the positive button the dialog closes and
        // the plan's dishes are on the current desk.
        firstRow(plans2).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(() -> !plans2.isAdded(), 20000);
        DeskDishInfo dish = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().get(0);
        assertEquals("D002", dish.getmDishInfoId());
        assertEquals(1f, dish.getmCount(), 0);
        assertEquals(101, dish.getmState());
        // Loading the plan records another MainActivity start.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(cover).getNextStartedActivity().getComponent().getClassName());

        // the edited plan keeps its meal and memo; saving it with a new memo updates that plan
        OrderedDishesActivity edit = Robolectric.buildActivity(OrderedDishesActivity.class).setup().get();
        // A fresh order list shows the loaded plan's meal in edt_addr and its memo in edt_memo.
        assertEquals("晚餐", ((EditText) edit.findViewById(R.id.edt_addr)).getText().toString());
        assertEquals("王先生", ((EditText) edit.findViewById(R.id.edt_memo)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_memo)).setText("李女士");
        Jobs.click(edit.getWindow().getDecorView(), R.id.btn_print_bill);
        AlertDialog resaved = CheckoutTest.alert(saved);
        assertTrue(CheckoutTest.message(resaved).toString().startsWith("排菜已保存预订单"));
        resaved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlanListDialog plans3 = openPlans(cover);
        pickPlanDay(plans3.dateText);
        // The remark is part of the wait, so only the updated plan ends it.
        Jobs.waitFor(() -> plans3.planList.size() == 1 && ((PayData) plans3.planList.get(0)).getRemark().equals("李女士"), 20000);
        PayData edited = (PayData) plans3.planList.get(0);
        // The id is unchanged and the list holds one plan, so saving updated the plan instead of
        // adding a second one.
        assertEquals(plan.getId(), edited.getId());
        assertEquals("A01", edited.getTable());
        assertEquals("晚餐", edited.getArea());

        // the plan's delete button drops it; the day's list is then empty
        firstRow(plans3).itemView.findViewById(R.id.btn_plan_item_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the day's list reloads empty.
        Jobs.waitFor(() -> plans3.planList.isEmpty(), 20000);
        server.stop();
    }
}
