/*
 * Routes a press on a BaseInputDialog button by the index fixed at construction. Indexes 0 and 1
 * go straight to the dialog. Index 2 and any other value build a pick list from the dialog's data
 * and hand the chosen row to a DialogButtonListener. That listener gets mode 0 with the people
 * list for waiters, or mode 1 with the key array for seats, plus this listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.jaltavio.emenulib.vo.ReservPerson;

/**
 * Button handler for BaseInputDialog: 0 applies changes, 1 closes, 2 picks a waiter, any other
 * value picks a seat.
 */
public final class ChoiceClickListener implements View.OnClickListener {

    public final int which;

    public final BaseInputDialog dialog;

    public ChoiceClickListener(BaseInputDialog dialog, int which) {
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int choice = this.which;
        switch (choice) {
            case 0: {
                dialog.applyChanges();
                return;
            }
            case 1: {
                dialog.dismiss();
                return;
            }
            case 2: {
                BaseInputDialog dial = this.dialog;
                // collectDishes is treated as a list of ReservPerson; any element of another type
                // throws ClassCastException in the loop below.
                java.util.ArrayList people = dial.serviceHub.collectDishes();
                String[] names = new String[people.size()];
                int index = 0;
                // The list size is re-read on every pass, so names and people keep the same length
                // and order.
                while (true) {
                    int count = people.size();
                    boolean hasMore = index < count;
                    if (!hasMore) {
                        break;
                    }
                    ReservPerson person = (ReservPerson) people.get(index);
                    ReservPerson person2 = (ReservPerson) people.get(index);
                    // Each waiter row reads as id, three spaces, then name; the list index matches
                    // the people list for DialogButtonListener.
                    names[index] = person.id + "   " + person2.name;
                    index++;
                }
                new AlertDialog.Builder(dial.context)
                        .setTitle("请选择服务员")
                        .setItems(names, new DialogButtonListener(0, this, people))
                        .setNegativeButton("取消", null)
                        .show();
                return;
            }
        }
        // Reached for every index other than 0, 1 and 2, including negative ones. Both keys and
        // values of dishRepo.cache must be Strings, or the casts throw.
        BaseInputDialog dialog = this.dialog;
        java.util.Map map = dialog.dishRepo.cache;
        int size = map.size();
        String[] keys = new String[size];
        size = map.size();
        String[] values = new String[size];
        // keys and values share the index i, so the row picked in the list maps back to the raw
        // key. For example, an entry ("A3", "window") shows as "A3 window" and hands back "A3";
        // row order is the map's iteration order.
        int i = 0;
        java.util.Set entries = map.entrySet();
        java.util.Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            Object key = entry.getKey();
            keys[i] = (String) key;
            Object key2 = entry.getKey();
            String keyStr = (String) key2;
            Object value = entry.getValue();
            String valueStr = (String) value;
            StringBuilder sb = new StringBuilder();
            sb.append(keyStr).append(" ").append(valueStr);
            values[i] = sb.toString();
            i++;
        }
        // The cancel button has no listener, so cancelling only closes the list and nothing is
        // selected.
        new AlertDialog.Builder(dialog.context)
                .setTitle("请选择座位")
                .setItems(values, new DialogButtonListener(1, this, keys))
                .setNegativeButton("取消", null)
                .show();
        return;
    }
}
