/*
 * Receives reservation bills and filters them into the reservation activity's bill list, then
 * regroups the kept bills under department headers. A bill is kept when its state matches the
 * state button's label, its order time contains the date filter text, and its hour fits the lunch
 * or dinner choice. The bill matching the selected booking's consume id goes to showBookInfo, or
 * null is passed if none matches. Headers come from DataStore's cached users, and each kept bill
 * whose desk area equals a header's id is listed under that header.
 */
package com.jaltavio.emenupad.custom;

import app.callback.Callback2;
import app.dish2.DataStore;
import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class ReservQueryCallback implements Callback2 {

    public final TairyoReservActivity activity;

    public ReservQueryCallback(TairyoReservActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Object message) {
        String result = (String) message;
        ToastUtil.showToast(activity, result);
    }

    @Override
    public final void onSuccess(Object bills) {
        TairyoReservActivity activity = this.activity;
        String dateVal = activity.dateFilterView.getText().toString();
        String stateVal = activity.stateButton.getText().toString();
        activity.bills.clear();

        DeskDetailInfo firstWithAreas = null;
        for (DeskDetailInfo detail : (List<DeskDetailInfo>) bills) {
            boolean include = true;
            // 已预定 keeps states "4" and "5", 已取消 keeps "9", 已完结 keeps "6" and 全部 keeps every state;
            // any other label keeps nothing.
            if ((stateVal.equals("已预定") && (detail.getmDeskState().equals("4") || detail.getmDeskState().equals("5"))
                    || stateVal.equals("已取消") && detail.getmDeskState().equals("9")
                    || stateVal.equals("已完结") && detail.getmDeskState().equals("6")
                    || stateVal.equals("全部")))
                include = true;
            else
                include = false;

            // An empty filter or the placeholder 日期 turns the date check off; otherwise the order
            // time must contain the text as a plain substring.
            if (include)
                include = dateVal.equals("") || dateVal.equals("日期") || detail.getmOrderTime().contains(dateVal);

            if (include) {
                // the hour part of the order time splits lunch from dinner at 15:00
                if (activity.dinnerRadio.isChecked()) {
                    // The order time needs at least 13 characters. An hour of "15" or later counts
                    // as dinner, and the string compare works because the hour has two digits.
                    if (detail.getmOrderTime().substring(11, 13).compareTo("15") >= 0)
                        activity.bills.add(detail);
                } else if (activity.lunchRadio.isChecked()) {
                    if (detail.getmOrderTime().substring(11, 13).compareTo("15") < 0)
                        activity.bills.add(detail);
                } else {
                    // With neither radio button checked, every bill that passed the filters is
                    // kept.
                    activity.bills.add(detail);
                }
                // This match runs even when the time-of-day check did not add the bill, so the
                // bill shown by showBookInfo may be absent from the list.
                if (activity.selectedBook != null && detail.getmConsumeId().equals(activity.selectedBook.getmConsumeId()))
                    firstWithAreas = detail;
            }
        }

        TairyoReservActivity.showBookInfo(activity, firstWithAreas);
        ArrayList<DeskDetailInfo> list = activity.bills;
        ArrayList<BookInfoSection> deptItems = activity.bookInfos;
        deptItems.clear();

        ArrayList<DepartmentInfo> depts = (ArrayList) DataStore.getInstance().getCache().getUsers();
        // A bill whose desk is missing from deskCache, or whose area matches no department,
        // appears under no header; headers with no bills still appear.
        for (DepartmentInfo dept : depts) {
            deptItems.add(new BookInfoSection(true, dept.name));
            for (DeskDetailInfo item : list) {
                DeskInfo deskInfo = activity.deskCache.getDesk(item.getId());
                if (deskInfo != null && deskInfo.area.equals(dept.id))
                    deptItems.add(new BookInfoSection(item));
            }
        }
        activity.bookInfoAdapter.notifyDataSetChanged();
    }
}
