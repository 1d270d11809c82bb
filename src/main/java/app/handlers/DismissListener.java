/*
 * Runs when a dialog closes, recomputing an activity's displayed summary and then clearing that
 * activity's refresh flag. kind decides how target is cast: 0 and 1 both expect a
 * SushiItemClickListener and do the same work on its SushiMainActivity, while any other value
 * expects a MainActivity. A target of the wrong type throws ClassCastException at the cast.
 */
package app.handlers;

import android.content.DialogInterface;

import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.custom.SushiMainActivity;

/**
 * 通用的 {@link DialogInterface.OnDismissListener} 实现类，
 * 在对话框关闭时刷新界面并重置状态标志。
 * <p>
 * 此类通过 {@code kind} 字段区分不同场景的关闭逻辑。
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * 类型标识，决定关闭对话框时执行的具体操作。
     * <ul>
     *     <li>0、1 → 刷新 SushiMainActivity 的汇总并清除其刷新标志</li>
     *     <li>其他 → 刷新 MainActivity 的计数并清除其刷新标志</li>
     * </ul>
     */
    public final int kind;

    /**
     * 与之关联的对象：SushiItemClickListener 或 MainActivity。
     */
    public final Object target;

    /**
     * 构造方法
     * @param kind 对话框类型
     * @param target 关联的对象（SushiItemClickListener 或 MainActivity）
     */
    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int type = this.kind;
        Object obj = this.target;
        switch (type) {
            case 0:
                SushiItemClickListener clickListener = (SushiItemClickListener) obj;
                SushiMainActivity activity = clickListener.activity;
                int defaultIndex = SushiMainActivity.DEFAULT_INDEX;
                // The cart summary is recomputed first, and pendingRefresh is reset to false only
                // after that.
                activity.updateCartSummary();
                clickListener.activity.pendingRefresh = false;
                return;
            case 1:
                SushiItemClickListener clickListener2 = (SushiItemClickListener) obj;
                SushiMainActivity activity2 = clickListener2.activity;
                int defaultIndex2 = SushiMainActivity.DEFAULT_INDEX;
                activity2.updateCartSummary();
                clickListener2.activity.pendingRefresh = false;
                return;
            default:
                MainActivity activity3 = (MainActivity) obj;
                // The count text is updated before isRefreshing is cleared.
                activity3.updateCountText();
                activity3.isRefreshing = false;
                return;
        }
    }
}
