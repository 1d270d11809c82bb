/*
 * Toggles one cooking option on the owning dialog's dish when a child view in its cook list is
 * clicked, first writing the dialog's current count onto that option.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenulib.vo.FoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class CookAdapterClick implements BaseQuickAdapter.OnItemChildClickListener
{
   public final FoodImageDialog.CookAdapter adapter;
   public final FoodImageDialog owner;

   public CookAdapterClick(FoodImageDialog owner, FoodImageDialog.CookAdapter adapter)
   {
      this.owner = owner;
      this.adapter = adapter;
   }

   @Override
   public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
   {
      final FoodImageDialog owner = this.owner;
      ((FoodInfo.CookInfo) owner.dishInfo.getmCookInfos().get(position)).getStyle();
      // position is used directly as an index into getmCookInfos(). The flag is read before
      // setmZfCount so the flip below starts from the state the user saw.
      final boolean selected = ((FoodInfo.CookInfo) owner.dishInfo.getmCookInfos().get(position)).isSelected();
      ((FoodInfo.CookInfo) owner.dishInfo.getmCookInfos().get(position)).setmZfCount((int) owner.count);
      ((FoodInfo.CookInfo) owner.dishInfo.getmCookInfos().get(position)).setSelected(!selected);
      // notifyDataSetChanged redraws every row, not only the clicked one.
      this.adapter.notifyDataSetChanged();
   }
}
