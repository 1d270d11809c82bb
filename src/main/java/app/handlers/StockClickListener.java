/*
 * Dispatches clicks on TairyoStockActivity's controls by the tag fixed at construction, and most
 * tags work on the activity's selectedStock, a PreStock draft. Tag 0 creates a new draft and then
 * clicks the department view in code. Tags 1 to 6 return at once while no draft exists, and tags
 * 10 and default do nothing then. The edits finish in DialogActionClickListener, DateSetListener,
 * DialogButtonListener and DishDbHandler, each built with this listener and a number. The default
 * tag posts the draft as XML through BstClient.
 */
package app.handlers;

import android.util.Log;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.TairyoStockActivity;
import com.jaltavio.emenupad.custom.model.PreStock;
import com.jaltavio.rest.xjk.Cate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.callback.BstClient;
import app.callback.RequestTask;
import app.dialog.DialogButtonListener;
import app.dialog.SearchTextWatcher2;
import app.dish.DialogActionClickListener;
import app.dish2.DataStore;
import app.sync.ConfirmListener;

public final class StockClickListener implements View.OnClickListener {
    public final TairyoStockActivity activity;
    /**
     * Chooses the branch in onClick. Any tag without its own case, including an unexpected value,
     * reaches the submit branch.
     */
    public final int tag;

    public StockClickListener(TairyoStockActivity act, int t) {
        tag = t;
        activity = act;
    }


    @Override
    public void onClick(View view) {
        DateFormat formatter;
        switch (tag) {
            case 0:
                // Replaces any current draft with a fresh one. The new draft gets a reference
                // count of 50, the current user's id and today's date, and activity.foods is
                // emptied.
                activity.selectedStock = new PreStock();
                activity.selectedStock.setREFNum(50);
                activity.selectedStock.setEmpID(DataStore.getInstance().getCurrentUser().id);

                // The pattern yyyy-MM-dd uses the device's default time zone, so the stored day
                // follows local time.
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                long timestamp = System.currentTimeMillis();
                String datetime = formatter.format(new java.util.Date(timestamp));

                activity.selectedStock.setStockDate(datetime);
                activity.foods.clear();

                // Clicking the department view in code moves straight on to the department choice
                // once the draft exists.
                activity.findViewById(R.id.textView_dept).performClick();
                break;
            case 1:


                // pendingItems entries must be Cate objects. Their names fill the dialog in the
                // same order, so a picked index matches the same position in pendingItems.
                if (activity.pendingItems == null || activity.selectedStock == null) return;
                String[] items2 = new String[activity.pendingItems.size()];
                for (int i = 0; i < activity.pendingItems.size(); i++) {
                    items2[i] = ((Cate) activity.pendingItems.get(i)).getName();
                }
                new AlertDialog.Builder(activity).setTitle("请选择部门").setItems(items2, new DialogActionClickListener(23, this)).setNegativeButton("取消", null).show();

                break;
            case 2:

                if (activity.selectedStock == null) return;
                // Tags 2 and 7 both open a date picker seeded from activity.calendar.
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is
                // made. Tag 2 needs a draft and passes 6 to DateSetListener.
                DatePickerDialog.OnDateSetListener listener = new DateSetListener(6, this);
                int year = activity.calendar.get(Calendar.YEAR);
                int month = activity.calendar.get(Calendar.MONTH);
                int day = activity.calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(activity, listener, year, month, day);
                dialog.show();
                break;
            case 6:


                if (activity.selectedStock == null) return;

                // The memo box starts with the draft's current memo. The confirm button gets the
                // imported app.dialog DialogButtonListener with this same EditText. The cancel
                // button uses the app.dish class of that name, a different class.
                final EditText edit = new EditText(activity);
                edit.setText(activity.selectedStock.getMemo());
                AlertDialog.Builder builder_ = new AlertDialog.Builder(activity);
                builder_.setTitle("填写备注").setIcon(R.drawable.icon_start).setView(edit)

                        .setNegativeButton("取消", new app.dish.DialogButtonListener(3));
                builder_.setPositiveButton("确定", new DialogButtonListener(15, this, edit));
                builder_.show();


                break;
            case 9:

                activity.finish();
                break;
            case 8:
                activity.loadStockList();

                break;

            case 7:


                // Unlike tag 2, this picker opens even when there is no draft, and it passes 7 to
                // DateSetListener.
                DatePickerDialog.OnDateSetListener listener7 = new DateSetListener(7, this);
                int year7 = activity.calendar.get(Calendar.YEAR);
                int month7 = activity.calendar.get(Calendar.MONTH);
                int day7 = activity.calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog7 = new DatePickerDialog(activity, listener7, year7, month7, day7);
                dialog7.show();


                break;

            case 3:


                if (activity.selectedStock == null) return;

                // Tags 3, 4 and 5 follow one pattern. The static layout id is set, and the dialog
                // is pre-filled with the field's current number as text, so a reference count of
                // 50 shows "50". DishDbHandler gets 7, 8 or 9 respectively.
                InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
                InputNumDialog customDialog3 = new InputNumDialog();
                customDialog3.configure("参考人数标准份", activity.selectedStock.getREFNum() + "", new DishDbHandler(7, this));

                customDialog3.show(activity.getSupportFragmentManager(), "dialog_fragment");


                break;


            case 4:


                if (activity.selectedStock == null) return;

                InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
                InputNumDialog customDialog4 = new InputNumDialog();
                customDialog4.configure("预估午市人数", activity.selectedStock.getPpleLunch() + "", new DishDbHandler(8, this));

                customDialog4.show(activity.getSupportFragmentManager(), "dialog_fragment");


                break;

            case 5:


                if (activity.selectedStock == null) return;

                InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
                InputNumDialog customDialog5 = new InputNumDialog();
                customDialog5.configure("晚市预估人数", activity.selectedStock.getPpleDinner() + "", new DishDbHandler(9, this));

                customDialog5.show(activity.getSupportFragmentManager(), "dialog_fragment");


                break;

            case 10:

                if (activity.selectedStock != null) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    final View textEntryView = inflater.inflate(com.jaltavio.emenupad.R.layout.taocan_zixuan_entry_dialog, null);
                    ListView lv = (ListView) textEntryView.findViewById(com.jaltavio.emenupad.R.id.taocan_zixuan_lv);
                    EditText et = (EditText) textEntryView.findViewById(com.jaltavio.emenupad.R.id.taocan_zixuan_et);

                    // The dish list starts empty. SearchTextWatcher2 is attached to the search box
                    // along with the list view, the activity and 2.
                    String[] names = new String[0];
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names);
                    lv.setAdapter(arrayAdapter);

                    SearchTextWatcher2 searchTextWatcher = new SearchTextWatcher2(activity, lv, activity, 2);
                    et.addTextChangedListener(searchTextWatcher);

                    // The dialog that is shown is kept in activity.dialog, so other code can reach
                    // it after this method returns.
                    activity.dialog = new AlertDialog.Builder(activity)
                            .setTitle("搜索菜品")
                            .setView(textEntryView)
                            .setPositiveButton("确定", new app.dish.DialogButtonListener(4))
                            .show();


                }
                break;
            default:

                // Submitting needs both a draft and activity.highlighted set to true; otherwise
                // the click does nothing.
                if (activity.selectedStock != null && activity.highlighted) {
                    BstClient bstClient = new BstClient(activity);
                    String xml = activity.selectedStock.getPostXML();

                    DishDbHandler cb2 = new DishDbHandler(11, this);
                    // Each post takes a new sequence number from bstClient. The draft's XML is
                    // inserted unchanged as the body of an fbsmart post_data element, with the
                    // client UID and device type as attributes.
                    Integer seq = bstClient.nextClientSeq();
                    String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='post_data' seq='%d' dnt=\"1\">%s</fbsmart>",
                            bstClient.clientUid, bstClient.deviceType, seq, xml);
                    Log.i("BSTClient", request);
                    Activity owner = bstClient.activity;
                    // The request runs through a RequestTask on the client's activity with a
                    // waiting message. ConfirmListener holds the request, the client and
                    // DishDbHandler 11.
                    new RequestTask(owner).execute("稍候", "提交...", new ConfirmListener(7, request, bstClient, cb2));

                }
                break;
        }
    }


}
