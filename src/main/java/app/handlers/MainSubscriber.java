/*
 * Observes RxJava emissions for the main screen, with the action code choosing how each onNext
 * value is used. Code 0 shows a tips dialog when a tips image exists in the data folder, and code
 * 1 only refreshes the counts. Any other code switches the screen to the order view and updates
 * its total label. The subscription, error and completion callbacks do nothing.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

import bst.func;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.TairyoMainActivity;

import io.reactivex.disposables.Disposable;
import app.dish.AppConfig;
import io.reactivex.Observer;

/**
 * Subscriber (Observer) class used in view {@link TairyoMainActivity}.
 */

public final class MainSubscriber implements Observer {

    private final int action;
    private final TairyoMainActivity activity;

    public MainSubscriber(TairyoMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (action) {
            default -> {}
        }
    }

    @Override()
    public final void onNext(Object obj) {
        switch (action) {
            case 0 -> {
                String arg = (String) obj;
                // The dialog appears only if tips.jpg exists under AppConfig.dataPath; it is shown
                // with the name "tips" and the value 60.
                boolean fileExists = func.fileExists(
                    AppConfig.dataPath + "tips.jpg"
                );
                if (fileExists)
                    DishesApp.instance.showSushiDialog(activity, "tips", 60);
            }
            case 1 -> {
                final DeskDetailInfo detailInfo = (DeskDetailInfo)obj;
                activity.refreshCounts();
            }
            default -> {
                final DeskDetailInfo detailInfo = (DeskDetailInfo)obj;
                activity.dishGrid.setVisibility(View.INVISIBLE);
                // Only the SUSHI_TAIRYO app type also hides the member image and the menu list.
                if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                    activity.findViewById(R.id.imageView_member).setVisibility(View.INVISIBLE);
                    activity.menuRecycler.setVisibility(View.INVISIBLE);
                }
                activity.orderLayout.setVisibility(View.VISIBLE);
                // Refreshes the order list for the layout that has just been shown.
                activity.orderAdapter.notifyDataSetChanged();

                // The label is a prefix text followed by the desk's total price.
                String sumInfo = "总金额：" + String.valueOf(activity.deskInfo.detail.getTotlePrice());
                MultiMenuItem mmi = activity.selectedMultiMenu;
                // When a multi-menu with a positive value is selected, the label is left blank; a
                // null selection or a value of 0 keeps the total.
                if (mmi != null && mmi.value > 0.0F) {
                    sumInfo = "";
                }
                ((TextView)activity
                    .findViewById(R.id.sushi_sum))
                    .setText(sumInfo);
                // Counts are refreshed last, after the layout and the label are in place.
                activity.refreshCounts();
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (action) {
            default -> {}
        }
    }

    @Override
    public final void onComplete() {
        switch (action) {
            default -> {}
        }
    }

    private void refreshState() {

    }

    private void showError(Throwable e) {

    }

    private void logError(Throwable e) {

    }

    private void reportError(Throwable e) {

    }

    private void resetState() {

    }

    private void clearState() {

    }

    private void applyChange(Disposable d) {

    }

    private void applyUpdate(Disposable d) {

    }

    private void applyResult(Disposable d) {

    }
}
