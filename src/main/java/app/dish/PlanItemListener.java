/*
 * Turns taps on plan rows into confirmation prompts. A child-view tap asks before deleting the
 * plan at that position, and a row tap asks before modifying it. Only the positive button runs the
 * matching action, while the negative button just closes the prompt.
 */
package app.dish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.rest.guopan.PayData;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class PlanItemListener implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    public final PlanListDialog dialog;

    public PlanItemListener(PlanListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PlanListDialog diag = dialog;
        // position indexes planList directly, so the adapter has to show plans in planList order.
        // The plan id is appended to the prompt text to identify the plan.
        PayData payData = (PayData) diag.planList.get(position);
        (new AlertDialog.Builder(diag.context)).setTitle("提示").setMessage("是否确定要删除么?" + payData.getId()).setNegativeButton("取消", (DialogInterface.OnClickListener) null).setPositiveButton("确定", new DeletePlanListener(diag, position)).show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PlanListDialog diag = dialog;
        PayData payData = (PayData) diag.planList.get(position);
        (new AlertDialog.Builder(diag.context)).setTitle("提示").setMessage("是否确定要修改么?" + payData.getId()).setNegativeButton("取消", (DialogInterface.OnClickListener) null).setPositiveButton("确定", new ModifyPlanListener(diag, payData)).show();
    }
}
