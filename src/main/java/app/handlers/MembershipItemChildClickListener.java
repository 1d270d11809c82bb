/*
 * Implements the list adapter's child-click callback for the membership screen, keeping the
 * activity passed in at construction.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Click handler used by view {@link K3CloudMembershipActivity}
 */

public final class MembershipItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final K3CloudMembershipActivity activity;

    public MembershipItemChildClickListener(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
