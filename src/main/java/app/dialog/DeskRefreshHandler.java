/*
 * One class serves three unrelated jobs depending on which constructor built it, and it reuses the
 * same three fields for each. As an Rx ObservableOnSubscribe, it asks a BstClient to refresh one
 * desk's detail and hands the emitter to a ReservCallback that completes the stream. As an Rx
 * Consumer, it stores a fs value on a dish and refreshes the monitor screen. Through append, it
 * fills a chain of five-slot arrays. Each method casts the fields for its own job, so it works
 * only on an instance built by the matching constructor.
 */
package app.dialog;

import android.util.Log;
import android.app.Activity;
import android.content.Context;

import app.callback.BstClient;
import app.handler.ReservCallback;
import io.reactivex.functions.Consumer;
import app.handlers.MonitorChildClick;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import app.util.ToastUtil;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.jaltavio.rest.xjk.Dish;
import com.jaltavio.rest.xjk.KdsData;

public final class DeskRefreshHandler implements ObservableOnSubscribe, Consumer {
    // context, dish or the first block, depending on the constructor
    public final Object holder;
    // desk, monitor listener or the current block, depending on the constructor
    public Object target;
    /**
     * The serial index for a desk refresh, the fs value for a dish, or the next free slot in the
     * current block.
     */
    public int index;

    /**
     * Starts with one empty block that is both head (holder) and current block (target), with
     * index 0.
     */
    public DeskRefreshHandler() {
        holder = new Object[5];
        target = holder;
    }

    @Override
    public void subscribe(ObservableEmitter sub) {
        // Expects the Context, DeskInfo and index constructor, and holder must be an Activity
        // because BstClient takes one.
        BstClient client = new BstClient((Activity) (Context) holder);
        DeskInfo deskInfo = (DeskInfo) target;
        Log.i("rxDeskDetail", "\u5237\u65b0 deskInfo = " + deskInfo.code);
        client.refreshDeskDetail(deskInfo, index, new ReservCallback(13, this, sub));
    }

    @Override
    public void accept(Object o) {
        KdsData recordData = (KdsData) o;
        Dish dish = (Dish) holder;
        // Applies the fs value from the constructor; the emitted record is not consulted for it.
        dish.setFs(index);
        TairyoMonitorActivity a = ((MonitorChildClick) target).activity;
        ToastUtil.showToast(a, dish.getName() + " - " + dish.getFsStr());
        a.adapter.notifyDataSetChanged();
    }

    public void append(Object item) {
        int position = this.index;
        // Each block stores four items and uses slot 4 as a link. After four appends index is 4,
        // so the fifth append creates a block, links it from slot 4, stores the item at slot 0 and
        // sets index to 1.
        if (position == 4) {
            // the last slot of a full block links to the next block
            Object[] next = new Object[5];
            ((Object[]) target)[4] = next;
            target = next;
            position = 0;
        }
        ((Object[]) target)[position] = item;
        position++;
        this.index = position;
    }

    public DeskRefreshHandler(Context ctx, DeskInfo desk, int serialIdx) {
        this.holder = ctx;
        this.target = desk;
        this.index = serialIdx;
    }

    public DeskRefreshHandler(MonitorChildClick listener, Dish dish, int fs) {
        this.target = listener;
        this.holder = dish;
        this.index = fs;
    }
}
