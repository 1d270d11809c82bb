/*
 * Opens the details of a tapped reservation. The adapter position indexes activity.bookInfos, and
 * section header rows are ignored, so only real bookings reach showBookInfo.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.BookInfoSection;
import com.jaltavio.emenupad.custom.TairyoReservActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class TairyoReservItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TairyoReservActivity activity;

    public TairyoReservItemClickListener(TairyoReservActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        BookInfoSection section = (BookInfoSection) activity.bookInfos.get(position);
        if (!section.isHeader) {
            TairyoReservActivity.showBookInfo(activity, section.getBookInfo());
        }
    }
}
