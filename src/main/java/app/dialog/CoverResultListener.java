/*
 * Receives results for the cover screen through two callback interfaces, with one action code per
 * instance. onInputConfirmed handles codes 2, 3 and any other value, while onSuccess handles 0, 1
 * and any other value. onError is empty, so a failed request changes nothing here.
 */
package app.dialog;

import android.content.Intent;
import android.widget.Toast;

import app.callback.Callback2;
import app.dish2.DataStore;
import app.dish.AppConfig;
import app.dish.InputCallback;
import app.form.FormManager;
import app.util.ToastUtil;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.custom.TairyoDesksActivity;
import com.jaltavio.interfaces.datestore.ResovleXmlException;

import io.sentry.f2_2;

public final class CoverResultListener implements Callback2, InputCallback {
    public final int action;
    public final CoverActivity activity;

    public CoverResultListener(CoverActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onInputConfirmed(String deskCode, String deskName) {
        switch (action) {
            case 2:
                DataStore.getInstance().loggedIn = true;
                ToastUtil.showInfo(activity, "已登录服务员.");
                activity.updateHeaderInfo();
                break;
            case 3:
                activity.openSettings();
                break;
            default:
                Intent intent = new Intent(activity, TairyoDesksActivity.class);
                // The chosen desk comes back to CoverActivity under request code 1001.
                activity.startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void onError(Object errorMsg) {
        // Failures need no handling here.
    }

    @Override
    public void onSuccess(Object detailInfo) {
        DeskDetailInfo deskDetail;
        switch (action) {
            case 0:
                // The ordered-dishes screen starts before the forms are reset. A
                // ResovleXmlException goes to f2_2.i().q, and then the switch ends.
                activity.startActivity(new Intent(activity, OrderedDishesActivity.class));
                try {
                    FormManager.getInstance().resetForms();
                    break;
                } catch (ResovleXmlException e) {
                    f2_2.i().q(e);
                    break;
                }
            case 1:
                AppConfig.preOrderMode = true;
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            default:
                // The default branch requires detailInfo to be a DeskDetailInfo; any other type
                // throws ClassCastException.
                deskDetail = (DeskDetailInfo) detailInfo;
                // With requireOpenedDesk set, a desk in state "1" blocks ordering and shows the
                // message instead. Otherwise the detail is stored on the current desk before
                // MainActivity starts, so it is in place when ordering begins.
                if (AppConfig.requireOpenedDesk && deskDetail.getmDeskState().equals("1")) {
                    DishesApp.instance.showMessageDialog("请先联系服务员开台！", 60, false);
                } else {
                    DataStore.getInstance().getCurrentDesk().detail = deskDetail;
                    Intent intent = new Intent(activity, MainActivity.class);
                    Toast.makeText(activity, "开始点菜，请稍候.......", Toast.LENGTH_LONG).show();
                    activity.startActivity(intent);
                }
        }
    }
}
