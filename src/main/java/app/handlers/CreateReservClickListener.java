/*
 * Handles the buttons of the reservation dialog, with the branch chosen by the action code given
 * at construction. Actions 0 and 1 open date and time pickers, 2 validates the form and posts the
 * reservation as an XML request, and 3 closes the dialog. Action 4 and the default list waiters
 * and desks in choosers whose picks go to DialogActionClickListener. The submit path reads the
 * dialog's edit fields, selectedDesk, selectedUser and deskSuffix, and keeps the result in
 * dialog.reservation, so the same object is reused across submits.
 */
package app.handlers;

import android.util.Log;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;

import app.callback.BstClient;
import app.callback.RequestTask;
import app.dish.DialogActionClickListener;
import app.dish2.DataStore;
import app.sync.ConfirmListener;
import app.ui.order.CallbackDispatcher;
import app.util.ToastUtils;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenulib.vo.ReservInfo;
import com.jaltavio.emenupad.custom.CreateReservDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CreateReservClickListener implements View.OnClickListener {
    public final CreateReservDialog dialog;
    /**
     * Selects the branch in onClick; this instance is also handed to the pickers and choosers,
     * which reach the dialog through it.
     */
    public final int action;

    public CreateReservClickListener(CreateReservDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    // Escapes user input placed into XML attribute values
    private static String escapeXml(String value) {
        // A null value passes through unchanged, and String.format later renders it as the text
        // null.
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first so that the entities added by later replacements are not
        // escaped a second time; for example, a&<b becomes a&amp;&lt;b.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public final void onClick(View view) {
        String phone;
        switch (action) {
            case 0:
                // The picker is seeded from the dialog's calendar, and the chosen date is handed
                // to DateSetListener with action 1 and this listener.
                new DatePickerDialog(dialog.context, new DateSetListener(1,(View.OnClickListener) this), dialog.calendar.get(Calendar.YEAR), dialog.calendar.get(Calendar.MONTH), dialog.calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case 1:
                // Opens a 24-hour picker preset to 18:00; TimeSetListener action 0 casts the
                // listener back to this class and writes the time into timeEdit.
                new TimePickerDialog(dialog.context, TimePickerDialog.THEME_HOLO_LIGHT, new TimeSetListener(0,(View.OnClickListener) this), 18, 0, true).show();
                break;
            case 2:
                // Nothing is built or sent until a desk has been chosen, and a toast asks for one.
                if (dialog.selectedDesk == null) {
                    ToastUtils.makeText(dialog.context, "请选择台号！").show();
                } else {
                    // The first submit creates the reservation with an empty id, and later submits
                    // overwrite the same object's fields, so edits stay on it even when a check
                    // below fails. A reservation set from outside before the dialog opens is also
                    // updated in place.
                    if (dialog.reservation == null) {
                        dialog.reservation = new ReservInfo("", dialog.selectedDesk.code, dialog.dateEdit.getText().toString() + " " + dialog.timeEdit.getText().toString(), dialog.nameEdit.getText().toString(), dialog.phoneEdit.getText().toString(), dialog.personEdit.getText().toString(), dialog.selectedDesk.id, dialog.memoEdit.getText().toString());
                    } else {
                        dialog.reservation.customerName = dialog.nameEdit.getText().toString();
                        dialog.reservation.phone = dialog.phoneEdit.getText().toString();
                        dialog.reservation.personCount = dialog.personEdit.getText().toString();
                        dialog.reservation.deskId = dialog.selectedDesk.id;
                        dialog.reservation.memo = dialog.memoEdit.getText().toString();
                        dialog.reservation.time = dialog.dateEdit.getText().toString() + " " + dialog.timeEdit.getText().toString();
                    }
                    // guestCount is set again from the radio state at submit time, so it matches
                    // the radio even if no change event fired.
                    if (dialog.maleRadio.isChecked()) {
                        dialog.guestCount = 1;
                    } else {
                        dialog.guestCount = 2;
                    }
                    dialog.reservation.type = dialog.guestCount;
                    dialog.reservation.deposit = dialog.depositBox.isChecked();
                    if (dialog.selectedUser != null)
                        dialog.reservation.waiterId = dialog.selectedUser.id;
                    dialog.reservation.seatId = dialog.deskSuffix;

                    phone = dialog.reservation.phone;
                    boolean dos = false;
                    // A phone that is empty or not exactly 11 characters fails at once without
                    // running the pattern.
                    if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                        dos = true;
                    } else {
                        // The whole string must be one of the listed leading digit groups followed
                        // by exactly eight digits.
                        String regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(16[5,6])|(17[0-8])|(18[0-9])|(19[1、5、8、9]))\\d{8}$";

                        Pattern pattern = Pattern.compile(regex);

                        Matcher matcher = pattern.matcher(phone);

                        dos = !matcher.matches();
                    }
                    if (dos) {
                        ToastUtils.makeText(dialog.context, "不是有效的手机号码！").show();
                    } else {
                        long time2 = System.currentTimeMillis();
                        Date date = new Date(time2);
                        // The reservation time is compared as text with the current time in
                        // yyyy-MM-dd HH:mm:ss form, so the order is only right when the date and
                        // time texts use the same zero-padded layout.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String timeNow = sdf.format(date);
                        if (dialog.reservation.time.compareTo(timeNow) < 0) {
                            ToastUtils.makeText(dialog.context, "预定时间已过！").show();
                        } else if (dialog.selectedDesk != null) {
                            BstClient client = new BstClient((Activity) dialog.context);
                            DeskInfo desk = dialog.selectedDesk;
                            ReservInfo reserv = dialog.reservation;
                            // The dispatcher is created with code 5 and this listener, and it is
                            // handed to ConfirmListener together with the request.
                            CallbackDispatcher callback = new CallbackDispatcher(5, this);
                            // The reserve element is formatted first: custid is always empty, only
                            // the free-text fields are escaped, and the user attribute carries the
                            // waiter picked in the dialog.
                            String xml = "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='post_data' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><type>reserve</type>" +
                                    String.format("<reserve id='%s' custid='%s' custname='%s' tel='%s' time='%s' rens='%s' memo='%s' deskid='%s' seat='%s' gender='%d' user='%s' deposit='%b'/>",
                                    reserv.id, "", escapeXml(reserv.customerName), escapeXml(reserv.phone), escapeXml(reserv.time),
                                    escapeXml(reserv.personCount), escapeXml(reserv.memo), reserv.deskId, reserv.seatId,
                                    Integer.valueOf(reserv.type), reserv.waiterId, Boolean.valueOf(reserv.deposit)).replace("%", "%%") + "</data></fbsmart>";
                            Integer seq = client.nextClientSeq();
                            // The outer waiterid is the logged-in user, which can differ from the
                            // reserve element's user attribute.
                            String waiterId = DataStore.getInstance().getCurrentUser().id;
                            String deskId = desk.id;
                            String consumeId = desk.detail.getmConsumeId();
                            // The reserve element is built first with String.format, then the
                            // outer %s/%d placeholders are filled here; any '%' in the reserve
                            // element is doubled beforehand so this second call keeps it literal.
                            String request = String.format(xml, client.clientUid, client.deviceType, seq, waiterId, deskId, consumeId);
                            Log.i("BSTClient", request);
                            // The request runs in a RequestTask that shows a progress title and
                            // message; ConfirmListener action 8 holds the request text, the client
                            // and the callback.
                            new RequestTask(client.activity).execute("稍候", "提交...", new ConfirmListener(8, request, client, callback));
                        }
                    }

                }
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                // Labels are the id and name separated by three spaces, built in userList order,
                // so the chooser's item index matches the list index.
                String[] userTxt = new String[dialog.userList.size()];
                for (int i = 0; i < dialog.userList.size(); i++) {
                    userTxt[i] = ((ReservPerson) dialog.userList.get(i)).id + "   " + ((ReservPerson) dialog.userList.get(i)).name;
                }
                new AlertDialog.Builder(dialog.context).setTitle("请选择预定人").setItems(userTxt, new DialogActionClickListener(17, this)).setNegativeButton("取消", null).show();
                break;
            default:
                // Desk labels are the id and code, built in deskList order, so the tapped index
                // maps straight back to deskList.
                String[] deskTxt = new String[dialog.deskList.size()];
                for (int i = 0; i < dialog.deskList.size(); i++) {
                    deskTxt[i] = ((DeskInfo) dialog.deskList.get(i)).id + "   " + ((DeskInfo) dialog.deskList.get(i)).code;
                }
                new AlertDialog.Builder(dialog.context).setTitle("请选择台号").setItems(deskTxt, new DialogActionClickListener(18, this)).setNegativeButton("取消", null).show();
                break;
        }
    }
}
