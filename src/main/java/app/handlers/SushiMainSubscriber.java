/*
 * Receives values from reactive tasks run for the sushi main screen and updates that screen,
 * choosing a branch by a type code. Only onNext acts; completion, errors and subscription are
 * ignored, so a failed task leaves the screen as it was. Code 0 shows a tips dialog when a tips
 * image is on disk, and every other code swaps the screen to its order view and refreshes the
 * totals.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

import app.dish.AppConfig;

import bst.func;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.SushiMainActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public final class SushiMainSubscriber implements Observer {
    /**
     * Chooses the branch in onNext; code 0 expects a String value and any other code expects a
     * DeskDetailInfo.
     */
    public final int type;
    public final SushiMainActivity activity;

    public SushiMainSubscriber(SushiMainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    private void onAttach(Disposable disposable) {
    }

    private void onCancel() {
    }

    private void onDetach(Disposable disposable) {
    }

    private void onDispose() {
    }

    private void onFailure(Throwable th) {
    }

    private void onRetryFailure(Throwable th) {
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Errors are dropped here, so a failed task shows nothing to the user.
     */
    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onNext(Object obj) {
        switch (this.type) {
            case 0:
                // The emitted string is cast but not used; only the presence of the tips image
                // decides.
                String str = (String) obj;
                // The tips dialog opens only if "tips.jpg" exists under the configured data path,
                // and 60 is passed on to the dialog as given.
                if (func.fileExists(AppConfig.dataPath + "tips.jpg")) {
                    DishesApp.instance.showSushiDialog(activity, "tips", 60);
                }
                return;
            default:
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
                SushiMainActivity sushiMainActivity = activity;
                sushiMainActivity.gridRecyclerView.setVisibility(View.INVISIBLE);
                // Non-"SUSHI_TAIRYO" types hide only the grid, so their menu and member image stay
                // visible beside the order layout.
                if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                    sushiMainActivity.findViewById(R.id.imageView_member).setVisibility(View.INVISIBLE);
                    sushiMainActivity.menuRecyclerView.setVisibility(View.INVISIBLE);
                }
                sushiMainActivity.orderLayout.setVisibility(View.VISIBLE);
                // The adapter is refreshed before the summary so the list and the total are
                // updated together.
                sushiMainActivity.orderAdapter.notifyDataSetChanged();
                TextView summary = (TextView) sushiMainActivity.findViewById(R.id.sushi_sum);
                // The total is read from the activity's own desk info, not from the emitted
                // detail, and shown after the "总金额：" (total amount) label.
                summary.setText("总金额：" + String.valueOf(sushiMainActivity.deskInfo.detail.getTotlePrice()));
                sushiMainActivity.updateCartSummary();
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
