/*
 * Handles clicks on views inside a row of the monitor activity's filtered dish list. The
 * suspend-quantity view opens a quantity dialog for the dish's suspend record, on a DeskInfo built
 * only from the dish's desk id and bill id. The suspend and hurry buttons send a status code to
 * the kitchen API on an IO thread. The response is handled on the main thread by
 * DeskRefreshHandler.
 */
package app.handlers;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.dialog.DeskRefreshHandler;
import app.dialog.SuspendDishDialogs;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.jaltavio.rest.xjk.Dish;
import com.jaltavio.rest.xjk.KdsRestClient;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class MonitorChildClick implements BaseQuickAdapter.OnItemChildClickListener
{
   public final TairyoMonitorActivity activity;

   public MonitorChildClick(TairyoMonitorActivity a)
   {
      this.activity = a;
   }

   @Override
   public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
   {
      final TairyoMonitorActivity activity = this.activity;
      // position indexes filteredDishes, so it must match the list the adapter is showing.
      final Dish dish = (Dish) activity.filteredDishes.get(position);
      dish.getName();
      if (view.getId() == R.id.monitor_suspend_qty) {
         // The suspend record is looked up by the dish id as a Long and wrapped in a new
         // DeskDishInfo.
         final DeskDishInfo deskDishInfo = new DeskDishInfo((DeskDishInfo) activity.suspendInfos.get(Long.valueOf(dish.getId())));
         final DeskInfo deskInfo = new DeskInfo();
         deskInfo.setDeskId(dish.getDesk());
         deskInfo.detail.setmConsumeId(dish.getBillid());
         SuspendDishDialogs dishDialogs;
         // The SuspendDishDialogs instance is created on first use and reused afterwards.
         if ((dishDialogs = SuspendDishDialogs.instance) == null) {
            SuspendDishDialogs.instance = (dishDialogs = new SuspendDishDialogs());
         }
         dishDialogs.showSuspendQtyDialog(activity, deskInfo, deskDishInfo, null);
      } else {
         // Suspend sends 1 and hurry sends 4. Any other view leaves fs at 0, and no request is
         // made.
         int fs = 0;
         if (view.getId() == R.id.monitor_suspend_btn) {
            fs = 1;
         } else if (view.getId() == R.id.monitor_hurry) {
            fs = 4;
         }
         if (fs > 0) {
            activity.apiClient.kdsApi(KdsRestClient.kdsSetFsMap(dish.getId(), fs)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeskRefreshHandler(this, dish, fs));
         }
      }
   }
}
