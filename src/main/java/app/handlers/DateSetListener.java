/*
 * Receives the date picked in a DatePickerDialog and, according to kind, writes it into the
 * calendar and date text of the screen reached through the listener that opened the picker; some
 * branches then reload data. The stored listener is cast to a concrete type chosen by kind, so the
 * kind given to the constructor and the listener's type must match, or the cast throws
 * ClassCastException. Each branch sets the owner's calendar first, because the weekday branches
 * read DAY_OF_WEEK back from that same calendar.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jaltavio.emenupad.R;

/**
 * 通用的 {@link DatePickerDialog.OnDateSetListener} 实现类，
 * 作为集中式日期处理器，将日期选择结果交给不同的 {@link View.OnClickListener} 实现所属的界面。
 * <p>
 * 每个实例绑定到特定的逻辑分支（通过字段 {@code kind}），
 * 用于将所选日期明确指向相应的 UI 组件或后续操作。
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * 发起日期选择的点击监听器。
     * <p>
     * 其具体类型由 {@code kind} 决定。
     */
    public final View.OnClickListener listener;

    /**
     * 定义点击监听器的类型，用于选择正确的处理分支。
     */
    public final int kind;

    /**
     * 创建一个新的监听器，并将所选日期委托给特定点击监听器的实现。
     *
     * @param caseValue 决定所选中日期由哪个分支处理
     * @param listener  发起日期选择的点击监听器。
     */
    public DateSetListener(int caseValue, View.OnClickListener listener) {
        // kind selects the branch in onDateSet: 0 membership birthday, 1 and 2 the two reservation
        // dialogs, 3 sushi waste, 4 kitchen waste, 5 tairyo reservations, 6 the selected stock's
        // date, and any other value the stock list filter.
        this.kind = caseValue;
        this.listener = listener;
    }

    /**
     * 接收来自 {@link DatePickerDialog} 的选中日期，
     * 并将其分发给对应的处理分支。
     *
     * @param datePicker   触发事件的 {@link DatePicker} 实例（通常由 Android 框架传入）。
     * @param year         所选年份。
     * @param monthOfYear  所选月份，起始索引为 0（0 表示 1 月）。
     * @param dayOfMonth   所选日期，起始索引为 1。
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        int caseValue = this.kind;
        Object listener = this.listener;
        // Starts as the Thursday label, which is why DAY_OF_WEEK 5 in the last weekday switch can
        // leave it unassigned and still show Thursday.
        String weekday = "星期四";
        switch (caseValue) {
            case 0:
                DatePickerClickListener memberDateListener = (DatePickerClickListener) listener;
                // monthOfYear is zero-based like Calendar's own month, so it goes into
                // Calendar.set unchanged and only gets +1 for display.
                memberDateListener.dialog.calendar.set(year, monthOfYear, dayOfMonth);
                // Unpadded text: monthOfYear 2 and dayOfMonth 5 give year-3-5 here, while the
                // padded branches below give year-03-05.
                String DateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                memberDateListener.dialog.birthdayEdit.setText(DateString);
                // Puts the cursor after the last character of the new text.
                memberDateListener.dialog.birthdayEdit.setSelection(memberDateListener.dialog.birthdayEdit.getText().toString().length());
                return;
            case 1:
                CreateReservClickListener createReservListener = (CreateReservClickListener) listener;
                {
                    createReservListener.dialog.calendar.set(year, monthOfYear, dayOfMonth);
                    Object[] dateArgs = {year, (monthOfYear + 1), Integer.valueOf(dayOfMonth)};
                    // %04d-%02d-%02d zero-pads every part, so the year always has at least four
                    // digits and monthOfYear 2 with day 5 becomes -03-05.
                    String formattedDate = String.format("%04d-%02d-%02d", dateArgs);
                    createReservListener.dialog.dateEdit.setText(formattedDate);
                    createReservListener.dialog.dateEdit.setSelection(createReservListener.dialog.dateEdit.getText().toString().length());
                    return;
                }
            case 2:
                ReservDialogClickListener reservDialogListener = (ReservDialogClickListener) listener;
                reservDialogListener.dialog.calendar.set(year, monthOfYear, dayOfMonth);
                String reservationDate = String.format("%04d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                reservDialogListener.dialog.dateEdit.setText(reservationDate);
                reservDialogListener.dialog.dateEdit.setSelection(reservDialogListener.dialog.dateEdit.getText().toString().length());
                return;
            case 3:
                SushiWasteClickListener sushiWasteListener = (SushiWasteClickListener) listener;
                sushiWasteListener.activity.calendar.set(year, monthOfYear, dayOfMonth);
                // Year uses plain %d here; month and day are still padded to two digits.
                String fullDateStr = String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                sushiWasteListener.activity.dateFilterView.setText(fullDateStr);
                // The reload runs only after both the calendar and the filter text hold the new
                // date.
                sushiWasteListener.activity.loadCheckouts();
                return;
            case 4:
                KitchenWasteClickListener kitchenWasteListener = (KitchenWasteClickListener) listener;
                kitchenWasteListener.activity.calendar.set(year, monthOfYear, dayOfMonth);
                String selectedDate = String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                kitchenWasteListener.activity.dateFilterView.setText(selectedDate);
                // Passes the activity's current deskFilter unchanged; only the date part changes
                // in this branch.
                kitchenWasteListener.activity.submitWaste(kitchenWasteListener.activity.deskFilter);
                return;
            case 5:
                TairyoReservClickListener tairyoReservListener = (TairyoReservClickListener) listener;
                tairyoReservListener.activity.calendar.set(year, monthOfYear, dayOfMonth);
                String dateStr = String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                tairyoReservListener.activity.dateFilterView.setText(dateStr);
                // Short label: monthOfYear 2 and day 5 give 03月05日, shown on the first line above
                // the weekday.
                String dateDisplayStr = String.format("%02d月%02d日", (monthOfYear + 1), dayOfMonth);
                // Calendar field 7 is DAY_OF_WEEK, numbered 1 for Sunday through 7 for Saturday;
                // it is read after set() so it reflects the picked day.
                int dayOfWeek = tairyoReservListener.activity.calendar.get(7);
                switch (dayOfWeek) {
                    case 1:
                        weekday = "星期日";
                        break;
                    case 2:
                        weekday = "星期一";
                        break;
                    case 3:
                        weekday = "星期二";
                        break;
                    case 4:
                        weekday = "星期三";
                        break;
                    case 5:
                        weekday = "星期四";
                        break;
                    case 6:
                        weekday = "星期五";
                        break;
                    case 7:
                        weekday = "星期六";
                        break;
                    default:
                        // A valid Calendar never yields a value outside 1 to 7, so this only ever
                        // leaves an empty weekday line.
                        weekday = "";
                        break;
                }
                // Joined with a newline, so sushi_rv_datetime shows the date and the weekday on
                // two lines.
                String dateWeekStr = dateDisplayStr + "\n" + weekday;
                ((TextView) tairyoReservListener.activity.findViewById(R.id.sushi_rv_datetime)).setText(dateWeekStr);
                tairyoReservListener.activity.loadReservations();
                return;
            case 6:
                StockClickListener stockDateListener = (StockClickListener) listener;
                stockDateListener.activity.calendar.set(year, monthOfYear, dayOfMonth);
                String stockDateStr = String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                // The date string is stored on the selected stock before the label changes and the
                // highlight is turned on.
                stockDateListener.activity.selectedStock.setStockDate(stockDateStr);
                ((TextView) stockDateListener.activity.findViewById(R.id.textView_date)).setText(stockDateStr);
                stockDateListener.activity.setHighlighted(true);
                return;
            default:
                // Any kind other than 0 to 6 lands here and also casts to StockClickListener, but
                // updates filterDateView and reloads the stock list instead of editing the
                // selected stock.
                StockClickListener datetimeListener = (StockClickListener) listener;
                datetimeListener.activity.calendar.set(year, monthOfYear, dayOfMonth);
                String datetimeStr = String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                datetimeListener.activity.filterDateView.setText(datetimeStr);
                String datetimeDisplayStr = String.format("%02d月%02d日", (monthOfYear + 1), dayOfMonth);
                switch (datetimeListener.activity.calendar.get(7)) {
                    case 1:
                        weekday = "星期日";
                        break;
                    case 2:
                        weekday = "星期一";
                        break;
                    case 3:
                        weekday = "星期二";
                        break;
                    case 4:
                        weekday = "星期三";
                        break;
                    // No assignment: DAY_OF_WEEK 5 keeps the initial Thursday value of weekday.
                    case 5:
                        break;
                    case 6:
                        weekday = "星期五";
                        break;
                    case 7:
                        weekday = "星期六";
                        break;
                    default:
                        weekday = "";
                        break;
                }
                String datetimeWeekStr = datetimeDisplayStr + "\n" + weekday;
                ((TextView) datetimeListener.activity.findViewById(R.id.sushi_rv_datetime)).setText(datetimeWeekStr);
                // The stock list reloads only after the filter text and the two-line header are
                // both updated.
                datetimeListener.activity.loadStockList();
                return;
        }
    }
}
