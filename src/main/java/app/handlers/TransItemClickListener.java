/*
 * Opens the bill for a tapped transaction row. The row's trans water id goes to the owner's
 * queryBillInfo with an empty bill id.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.MembershipListCallback;
import com.jaltavio.rest.yazuo.TransWater;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class TransItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final MembershipListCallback owner;
    public final ArrayList<TransWater.Trans> transWaters;

    public TransItemClickListener(MembershipListCallback me, ArrayList<TransWater.Trans> transes) {
        owner = me;
        transWaters = transes;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        Gson gg = new Gson();
        gg.toJson(transWaters.get(i));


        // transWaters is the list given at construction, so it must keep the adapter's order for
        // position i to pick the right row.
        owner.activity.queryBillInfo("", ((TransWater.Trans) transWaters.get(i)).getTransWaterId());


    }
}
