/*
 * Success callback that redraws after an item change: it recomputes the cart summary on the
 * owner's SushiMainActivity and then tells the owner's adapter that the row at position changed,
 * so only that row is rebound. A failure reaches onError, which changes nothing on screen.
 */
package app.handlers;

import com.jaltavio.emenupad.custom.SushiMainActivity;

import app.callback.Callback2;

/**
 * ItemChangeCallback 类是 Callback 的一个具体实现。
 * <p>
 * 成功回调时刷新主界面汇总，并通知适配器刷新对应列表项。
 */
public final class ItemChangeCallback implements Callback2 {
    /**
     * index chooses the branch in onSuccess, but both branches do the same work.
     */
    public final int index;

    /**
     * 所属的点击监听器（持有主界面与适配器）。
     */
    public final SushiItemClickListener owner;

    /**
     * 表示要刷新的列表项索引（position）。
     */
    public final int position;

    /**
     * 构造函数。
     *
     * @param owner    所属点击监听器对象。
     * @param position 要刷新的列表项位置。
     * @param index    成功回调的分支标识（各分支当前行为相同）。
     */
    public ItemChangeCallback(SushiItemClickListener owner, int position, int index) {
        this.index = index;
        this.owner = owner;
        this.position = position;
    }

    private final void handleFirst(Object obj) {
    }

    private final void handleSecond(Object obj) {
    }

    /**
     * 当异步请求失败时调用。
     * <p>
     * 该实现暂未处理错误场景。
     */
    @Override
    public final void onError(Object error) {
        int i = this.index;
    }

    /**
     * 当异步请求成功时被调用。
     * <p>
     * 根据 index 值的不同执行不同的分支。
     */
    @Override
    public final void onSuccess(Object response) {
        int i = this.index;
        int pos = this.position;
        SushiItemClickListener adapter = this.owner;

        // Both branches keep the same order: the summary is recomputed first, then
        // notifyItemChanged(pos) rebinds the single row.
        if (i == 0) {
            // 模式 0：刷新主界面与当前列表项
            SushiMainActivity activity = adapter.activity;
            int defaultIndex = SushiMainActivity.DEFAULT_INDEX;
            activity.updateCartSummary();
            adapter.adapter.notifyItemChanged(pos);
        } else {
            // 其他模式：同样刷新主界面与当前列表项
            SushiMainActivity activity = adapter.activity;
            int defaultIndex = SushiMainActivity.DEFAULT_INDEX;
            activity.updateCartSummary();
            adapter.adapter.notifyItemChanged(pos);
        }
    }
}
