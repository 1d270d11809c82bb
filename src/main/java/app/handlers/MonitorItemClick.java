/*
 * Row-click listener for the monitor activity's dish list. It reads the name of the dish at the
 * clicked position in filteredDishes and takes no further action.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.jaltavio.rest.xjk.Dish;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class MonitorItemClick implements BaseQuickAdapter.OnItemClickListener
{
   public final TairyoMonitorActivity activity;

   public MonitorItemClick(TairyoMonitorActivity a)
   {
      this.activity = a;
   }

   @Override
   public final void onItemClick(BaseQuickAdapter adapter, View view, int position)
   {
      ((Dish) this.activity.filteredDishes.get(position)).getName();
   }
}
