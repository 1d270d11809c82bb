/*
 * Handles the buttons of the kitchen-waste screen, with one listener for each action code fixed at
 * construction. Depending on the code, a click opens a department chooser or a date picker,
 * submits or clears the form, closes the screen, moves to the sushi-waste screen, or posts a waste
 * record. The posting branch reads the selected record, the unit, the inputs and the food radio
 * from the activity and builds an XML request. A RequestTask sends it with a ConfirmListener, and
 * the reply comes back through a CallbackDispatcher that holds this listener.
 */
package app.handlers;

import android.util.Log;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.custom.SushiWasteActivity;
import com.jaltavio.emenupad.custom.TairyoKitchenWasteActivity;

import app.sync.ConfirmListener;
import com.jaltavio.rest.xjk.Cate;
import app.callback.BstClient;
import app.callback.RequestTask;
import app.dish.DialogActionClickListener;
import app.dish2.DataStore;
import app.ui.order.CallbackDispatcher;

import java.util.Calendar;

/**
 * Click handler class for view {@link TairyoKitchenWasteActivity}.
 */

public final class KitchenWasteClickListener implements View.OnClickListener {

    public final TairyoKitchenWasteActivity activity;
    /**
     * Codes 0 to 7 each have their own branch, and every other value takes the default branch.
     */
    private final int action;

    public KitchenWasteClickListener(TairyoKitchenWasteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /** Escapes XML special characters and doubles '%' so the value is safe inside the format string. */
    private static String escape(String value) {
        // Ampersand is replaced first so the entities added by later replacements are not escaped
        // a second time, and String.valueOf turns null into the text "null" rather than failing.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("'", "&apos;").replace("\"", "&quot;").replace("%", "%%");
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> {
                // With no department list loaded the click does nothing; otherwise the names fill
                // the chooser in list order, so a picked row's position matches its place in
                // cateList.
                if (activity.cateList != null) {
                    String[] cateArr = new String[activity.cateList.size()];
                    for (int j = 0; j < activity.cateList.size(); j++) {
                        cateArr[j] = ((Cate) activity.cateList.get(j)).getName();
                    }
                    (new AlertDialog.Builder(activity).setTitle("请选择部门")
                        .setItems(cateArr, new DialogActionClickListener(19, this))
                        .setNegativeButton("取消", null)).show();
                }
            }
            // The picker opens on the activity's calendar date, and the chosen date goes to
            // DateSetListener with code 4.
            case 1 ->
                (new DatePickerDialog(
                    activity, new DateSetListener(4, this), activity.calendar.get(
                        Calendar.YEAR
                    ),
                    activity.calendar.get(Calendar.MONTH),
                    activity.calendar.get(Calendar.DAY_OF_MONTH)
                )).show();
            // Codes 2 and 3 both submit using the activity's current desk filter.
            case 2 -> activity.submitWaste(activity.deskFilter);
            case 3 -> activity.submitWaste(activity.deskFilter);
            case 4 -> activity.finish();
            // Passes null to fillForm, the same method the list's item listener calls with a
            // selected record.
            case 5 -> activity.fillForm(null);
            case 6 -> {
                Intent sushiWaste = new Intent(activity, SushiWasteActivity.class);
                activity.startActivity(sushiWaste);
                // Finishing after the start leaves the sushi-waste screen in place of this one.
                activity.finish();
            }
            case 7 -> {
                DeskDishInfo record = activity.selectedRecord;
                // With no record selected, the id falls back to an empty string.
                final String deskId = record != null
                    ? record.getmId()
                    : "";
                BstClient client = new BstClient(activity);
                String unit = activity.selectedUnit;
                String wasteText = activity.wasteInput.getText().toString();
                String wasteQty = activity.qtyInput.getText().toString();
                boolean food = activity.isFoodRadio.isChecked();
                CallbackDispatcher callback = new CallbackDispatcher(21, this);
                // User values are joined into the format string itself, which is why escape
                // doubles '%': a quantity of "50%" becomes "50%%" here, and String.format turns it
                // back into "50%".
                String format = "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='post_data' seq='%d' dnt=\"1\"><data><deskid>%s</deskid><waiterid>%s</waiterid><consumeid>%s</consumeid><type>kitchenwaste</type>" +
                    "<kitchen id='" + escape(deskId) + "' dept='" + escape(unit) + "' waste='" + escape(wasteText)
                        + "' memo='' qty='" + escape(wasteQty)
                        + "' user='" + escape(DataStore.getInstance().getCurrentUser().id)
                        + "' isFood='" + (food ? "1" : "0") + "'/>" +
                    "</data></fbsmart>";
                Integer seq = client.nextClientSeq();
                String user = DataStore.getInstance().getCurrentUser().id;
                // The six placeholders take, in order, the client UID, the device type, the
                // sequence number, an empty deskid, the current user id as waiterid and the record
                // id as consumeid.
                String xml = String.format(format, client.clientUid, client.deviceType, seq, "", user, deskId);
                Log.i("BSTClient", xml);
                Activity host = client.activity;
                // ConfirmListener with code 6 carries the XML and the client, and the reply is
                // passed on to the CallbackDispatcher built above.
                new RequestTask(host).execute("\u7a0d\u5019", "\u63d0\u4ea4...",
                    new ConfirmListener(6, xml, client, callback));
            }
            // Shows the same chooser as code 0, but a pick is handled by DialogActionClickListener
            // with code 20 instead of 19.
            default -> {
                if (activity.cateList != null) {
                    String[] cateArr = new String[activity.cateList.size()];
                    for (int j = 0; j < activity.cateList.size(); j++) {
                        cateArr[j] = ((Cate) activity.cateList.get(j)).getName();
                    }
                    (new AlertDialog.Builder(activity).setTitle("请选择部门")
                        .setItems(cateArr, new DialogActionClickListener(20, this))
                        .setNegativeButton("取消", null)).show();
                }
            }
        }

    }
}
