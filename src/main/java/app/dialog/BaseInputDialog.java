/*
 * Sets up a full-screen dialog for changing an opened desk: onCreate picks one of two layouts by
 * app type, binds the input fields and buttons, and fills them from the desk detail, the desk code
 * and the current user. The OK and cancel buttons, the number field and the seat field each get a
 * ChoiceClickListener built with this dialog and an action code. The shared DataStore decides
 * which optional pickers appear: the tables list of the menu repository controls the picker row,
 * and the menu cache controls the seat row. Unless the desk state is "1" or "4", the people,
 * remark and number fields end up read-only. Subclasses supply applyChanges.
 */
package app.dialog;

import android.view.View;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenupad.R;

import app.cover.TouchListener;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.DishDataLoader;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.MenuCache;
import app.dish2.WorkerThread;
import app.sync.ConfirmListener;

import java.util.ArrayList;

public abstract class BaseInputDialog extends Dialog {
    /**
     * Both are read from the DataStore singleton when the dialog is constructed, not when it is
     * shown; dishRepo.cache being empty hides the seat row in onCreate.
     */
    public final MenuCache dishRepo = DataStore.getInstance().getCache();
    public final ConfirmListener serviceHub = DataStore.getInstance().getCardData();
    public final Context context;
    public final DeskDetailInfo deskDetail;
    public final DeskInfo deskInfo;
    public EditText peopleField;
    public EditText numberField;
    public EditText remarkField;
    public TextView titleText;
    public EditText seatField;
    public Button okButton;
    public Button cancelButton;
    public TextView discountText;

    /**
     * The view fields are first assigned in onCreate, so they stay null until the dialog is shown.
     */
    public BaseInputDialog(Context context, DeskDetailInfo deskDetail, DeskInfo deskOrder) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
        this.deskDetail = deskDetail;
        this.deskInfo = deskOrder;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both layouts must contain every view id looked up below, because the lookups are shared;
        // a missing id makes findViewById return null and the later setText or setOnClickListener
        // call throws.
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            setContentView(R.layout.tairyo_modify_dialog);
        } else {
            setContentView(R.layout.modify_dialog);
        }
        // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the soft keyboard does not open by itself
        // when the dialog appears.
        getWindow().setSoftInputMode(3);
        this.seatField = (EditText) findViewById(R.id.modify_seat_ex);
        this.numberField = (EditText) findViewById(R.id.modify_number_ex);
        this.remarkField = (EditText) findViewById(R.id.modify_beizhu_ex);
        this.titleText = (TextView) findViewById(R.id.modify_tx);
        this.peopleField = (EditText) findViewById(R.id.modify_renshu_ex);
        this.okButton = (Button) findViewById(R.id.modify_queding);
        this.cancelButton = (Button) findViewById(R.id.modify_quexiao);
        this.discountText = (TextView) findViewById(R.id.modify_duocapu_ex);
        DeskDetailInfo deskDetail = this.deskDetail;
        // A client count of 0 is written back as 1 into the shared DeskDetailInfo itself, so the
        // desk object changes even if the dialog is later cancelled.
        if (deskDetail.getmClientNum() == 0) {
            deskDetail.setmClientNum(1);
        }
        this.peopleField.setText(String.valueOf(deskDetail.getmClientNum()));
        this.numberField.setText(DataStore.getInstance().getCurrentUser().id);
        this.titleText.setText("\u4fee\u6539\u5f00\u53f0,\u684c\u53f0[" + this.deskInfo.code + "]");
        // The integer selects the action: 0 for OK, 1 for cancel, 2 for the number field; code 3
        // is used for the seat field further down.
        this.okButton.setOnClickListener(new ChoiceClickListener(this, 0));
        this.cancelButton.setOnClickListener(new ChoiceClickListener(this, 1));
        this.numberField.setOnClickListener(new ChoiceClickListener(this, 2));
        FoodRepository repo = (FoodRepository) DataStore.getInstance().getMenu();
        ArrayList users = repo.tables;
        // The menu picker appears only when more than one entry exists; otherwise the picker and
        // its label are hidden (GONE).
        if (users.size() > 1) {
            // Mode 0 of OrderActionListener2 opens a list of the entries' names when the label is
            // clicked, for example three tables give three choices.
            this.discountText.setOnClickListener(new OrderActionListener2(0, this, users));
            // Dish types and dishes are loaded for AppConfig.menuId before its name is looked up.
            // WorkerThread(6) is started afterwards.
            DishDataLoader loader = DishDataLoader.getInstance();
            loader.loadDishTypes(AppConfig.menuId);
            DishDataLoader loader2 = DishDataLoader.getInstance();
            loader2.loadDishes(AppConfig.menuId);
            FoodListProvider provider = DataStore.getInstance().getMenu();
            String menuId = AppConfig.menuId;
            FoodRepository foodRepo = (FoodRepository) provider;
            MultiMenuItem user = foodRepo.findUser(menuId);
            // When menuId matches no entry, findUser returns null and the label keeps the layout's
            // own text.
            if (user != null) {
                this.discountText.setText(user.name);
            }
            new WorkerThread(6).start();
        } else {
            this.discountText.setVisibility(View.GONE);
            findViewById(R.id.cover_duocapuTV).setVisibility(View.GONE);
        }
        // An empty cache hides the seat field and its label. Otherwise the seat field gets a click
        // handler with code 3 and a touch handler.
        if (this.dishRepo.cache.size() == 0) {
            this.seatField.setVisibility(View.GONE);
            findViewById(R.id.modify_seat_tx).setVisibility(View.GONE);
        } else {
            this.seatField.setOnClickListener(new ChoiceClickListener(this, 3));
            this.seatField.setOnTouchListener(new TouchListener(2, this));
        }
        String deskDetailInfoState = deskDetail.getmDeskState();
        // The early return means states "1" and "4" keep the fields editable. Every other state
        // removes the key listeners and also clears the number field's click handler, so any setup
        // added after this point would run only for those other states.
        if (deskDetailInfoState.equals("1") || deskDetailInfoState.equals("4")) {
            return;
        }
        this.peopleField.setKeyListener(null);
        this.remarkField.setKeyListener(null);
        this.numberField.setKeyListener(null);
        this.numberField.setOnClickListener(null);
    }

    /**
     * Implemented by subclasses to apply the values entered in the fields.
     */
    public abstract void applyChanges();
}
