/*
 * Handles long presses on rows of the ordered-dish list. Kind 0 opens a detail dialog for the
 * pressed dish, or a package item dialog for a package dish. Either dialog gets a kind-0
 * CallbackDispatcher, which saves orders and redraws the list on success. Any other kind asks for
 * a login first unless the adapter already shows state labels. The login result, kind 1 in
 * CallbackDispatcher, turns the labels on and replays the click on the remembered dish.
 */
package app.ui.order;

import android.view.View;

import app.dish.DishOrderHelper;
import app.dish2.DataStore;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.LoginDialog;

import java.util.ArrayList;

public final class DishLongClickListener2 implements View.OnLongClickListener {
    public final int kind;
    public final DishOrderAdapter owner;
    /**
     * Row index, checked against the current item count on every press, so a stale index past the
     * end opens nothing.
     */
    public final int position;

    public DishLongClickListener2(DishOrderAdapter owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean result;
        dispatch:
        {
            switch (kind) {
                case 0: {
                    DishOrderAdapter dishOrderAdapter = this.owner;
                    ArrayList<DeskDishInfo> data = dishOrderAdapter.items;
                    int mPos = this.position;
                    if (data.size() > mPos) {
                        // The pressed dish is stored on the adapter so later callbacks can reach
                        // it through owner.
                        dishOrderAdapter.selectedDish = (DeskDishInfo) data.get(mPos);

                        DishOrderHelper dishOrderHelper = DishOrderHelper.getInstance();
                        BaseActivity context = dishOrderAdapter.activity;
                        DeskDishInfo dish = dishOrderAdapter.selectedDish;
                        CallbackDispatcher mCallBackDispatcher = new CallbackDispatcher(0, this);

                        dishOrderHelper.getClass();
                        if (dish != null) {
                            if (dish.ismIsPackage()) {
                                // A package dish is looked up with indexOf in the current desk's
                                // dish list. If it is not found, no dialog opens.
                                int index = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos().indexOf(dish);
                                if (index >= 0) {
                                    DishOrderHelper.showPackageItemDialog(context, index, dish,
                                            mCallBackDispatcher);
                                }
                            } else {


                                DishDetailDialog dishDetailDialog = new DishDetailDialog();
                                dishDetailDialog.callBack = mCallBackDispatcher;
                                dishDetailDialog.dishInfo = dish;


                                dishDetailDialog.show(context.getSupportFragmentManager(),
                                        "dialog_fragment");
                            }
                        }
                        // The press is consumed whenever the row exists, even if the dish is null.
                        // An index out of range returns false.
                        result = true;
                    } else {
                        result = false;
                    }
                    break dispatch;
                }

                default:
                    DishOrderAdapter adapter = this.owner;
                    ArrayList data = adapter.items;
                    int mPos = this.position;
                    if (data.size() > mPos) {
                        // The dish is kept as selectedDish before the login, because kind 1
                        // replays the click on selectedDish after a successful login.
                        DeskDishInfo dish = adapter.selectedDish = (DeskDishInfo) data.get(mPos);
                        if (adapter.showStateLabels) {
                            adapter.handleDishClick(dish);
                        } else {
                            LoginDialog loginDialog = new LoginDialog();
                            loginDialog.listener = new CallbackDispatcher(1, this);
                            loginDialog.skipUsernameInput = true;
                            loginDialog.show(adapter.activity.getSupportFragmentManager(),
                                    "dialog_fragment");
                        }
                    }
                    // This branch always returns false, so the press is not consumed and the
                    // view's normal click handling may still follow it.
                    result = false;
            }
        }
        return result;
    }
}
