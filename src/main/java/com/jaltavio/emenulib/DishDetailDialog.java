/*
 * Shows one ordered dish in a dialog so it can be reviewed and changed: image, name, price, count,
 * unit, flavour and cooking choices, remarks and remaining stock. dishInfo must be assigned before
 * the view is built, because onCreateView reads it at once; onAttach supplies the Context used for
 * image loading, layout managers and toasts. Clicks go to listener objects that receive this
 * dialog (and often an adapter) plus an action code, and these work through its public fields.
 * refreshDetails redraws the price, count, stock text and confirm button from dishInfo and the
 * shared menu in DataStore.
 */
package com.jaltavio.emenulib;

import app.util.TextUtil;
import com.jaltavio.emenupad.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenliu.versionchecklib.v2.ui.c_2;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.callback.Callback2;
import app.dish.AppConfig;
import app.dish.ButtonClickHandler;
import app.dish.CookClickListener;
import app.dish.DishDetailClickListener;
import app.dish.DishDetailConfirmListener;
import app.dish.DishDetailKeyListener;
import app.dish.DishOrderHelper;
import app.dish.FlavorItemClickListener;
import app.dish.TaggedCallback;
import app.dish.UnitItemClickListener;

import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DishDetailDialog extends DialogFragment {

    public TextView titleTv, soldOutTv;
    public ArrayList flavorList;
    public TextView kouwTitleTv;
    public EditText nameEdit;
    public EditText requireEdit;
    public EditText countEdit;
    public Button minusBtn, plusBtn, modifyBtn, confirmBtn, adjustBtn;
    public TextView dishNameTv, dishUnitTv, dishAmtTv;
    public Context context;
    public Callback2 callBack;
    public DeskDishInfo dishInfo;
    public NotificationButton addButton;


    /**
     * Static, so a change applies to every instance built after it; a replacement layout must
     * supply the view ids looked up in onCreateView, since only chose_kouwei is checked for null.
     */
    public static int dialogLayoutId = R.layout.dialog_dish_detail;


    @Override
    public final void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialog_theme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // dishInfo is read without a null check, so it must be set before the dialog is shown.
        FoodInfo f2 = dishInfo.getFoodInfo();
        View view = inflater.inflate(dialogLayoutId, null);
        DishOrderHelper dhelper = DishOrderHelper.getInstance();
        ImageView imageView;
        imageView = (ImageView) view.findViewById(R.id.imageView_dish);
        dhelper.loadDishImage(context, f2, imageView);

        titleTv = (TextView) view.findViewById(R.id.chose_id_tv);
        soldOutTv = (TextView) view.findViewById(R.id.chose_dialog_selloutTv);

        countEdit = (EditText) view.findViewById(R.id.chose_count_edittext);
        // Not focusable by touch, so tapping it raises no soft keyboard and goes to the click
        // listener with action code 5 set below.
        countEdit.setFocusableInTouchMode(false);

        confirmBtn = (Button) view.findViewById(R.id.chose_queding);
        confirmBtn.setOnClickListener(new DishDetailConfirmListener(this));


        FoodListProvider foodlistSource = DataStore.getInstance().getMenu();
        FoodInfo f = dishInfo.getFoodInfo();
        // The menu from DataStore is cast to FoodRepository; a price of 0 for this food means the
        // dish cannot be confirmed from this dialog.
        float i = ((FoodRepository) foodlistSource).getPriceForFood(f);
        if (i == 0) confirmBtn.setVisibility(View.GONE);
        // A stopped dish also hides confirm; refreshDetails keeps it hidden whatever the remaining
        // stock.
        if (dishInfo.getFoodInfo().isStoped())
            confirmBtn.setVisibility(View.GONE);

        Button closeBtn = (Button) view.findViewById(R.id.chose_close);

        // DishDetailClickListener codes used here: 0 close, 1 add button, 2 modify, 3 minus, 4
        // plus, 5 count field, 6 flavour button; the listener decides what each code does.
        closeBtn.setOnClickListener(new DishDetailClickListener(this, 0));

        adjustBtn = (Button) view.findViewById(R.id.chose_tiaozhishu);

        dishNameTv = (TextView) view.findViewById(R.id.chose_dish_name);
        dishUnitTv = (TextView) view.findViewById(R.id.chose_dish_unit);
        dishAmtTv = (TextView) view.findViewById(R.id.chose_dish_amt);

        nameEdit = (EditText) view.findViewById(R.id.chose_id_et);
        nameEdit.setText(dishInfo.getFoodInfo().getName());
        confirmBtn.setFocusable(true);//设置确定按钮为焦点


        // Only dishes sold by quantity get the adjust button, wired to ButtonClickHandler with
        // code 1.
        if (dishInfo.getFoodInfo().isByQuantity()) {
            adjustBtn.setVisibility(View.VISIBLE);
            adjustBtn.setOnClickListener(new ButtonClickHandler(1, this));
        } else {

            adjustBtn.setVisibility(View.GONE);
        }


        flavorList = dishInfo.getmFlavorList();
        RecyclerView flavorsView = (RecyclerView) view.findViewById(R.id.recyclerView_kouw);

        // Horizontal grid: AppConfig.defaultColumns is the number of rows, and items flow
        // sideways.
        GridLayoutManager manager = new GridLayoutManager(context, AppConfig.defaultColumns, RecyclerView.HORIZONTAL, false);
        flavorsView.setLayoutManager(manager);


        // Each flavour in flavorList is bound as a NotificationButton item;
        // FlavorItemClickListener receives both this dialog and the adapter.
        KouwAdapter kadapter = new KouwAdapter(R.layout.list_notifiationbutton_item, flavorList);
        kadapter.setOnItemChildClickListener(new FlavorItemClickListener(this, kadapter));


        flavorsView.setAdapter(kadapter);




        RecyclerView cookView = (RecyclerView) view.findViewById(R.id.recyclerView_zuof);
        // GridLayoutManager is a LinearLayoutManager subclass, so the narrower variable type still
        // holds it; cooking styles use the same horizontal grid as flavours.
        LinearLayoutManager manager2 = new GridLayoutManager(this.context, AppConfig.defaultColumns, RecyclerView.HORIZONTAL, false);
        cookView.setLayoutManager(manager2);


        CookAdapter cadapter = new CookAdapter(R.layout.list_notifiationbutton_item, dishInfo.getmCookInfos());
        // TaggedCallback with tag 0 handles cooking-style item clicks, given this dialog and the
        // adapter.
        cadapter.setOnItemChildClickListener(new TaggedCallback(0, this, cadapter));

        cookView.setAdapter(cadapter);

        RecyclerView unitView = (RecyclerView) view.findViewById(R.id.recyclerView_Units);
        // Span count 1 in horizontal orientation lays the units out as a single row.
        LinearLayoutManager manager3 = new GridLayoutManager(this.context, 1, RecyclerView.HORIZONTAL, false);
        unitView.setLayoutManager(manager3);


        UnitsAdapter uadapter = new UnitsAdapter(R.layout.list_button_item, dishInfo.getFoodInfo().getUnits());
        uadapter.setOnItemChildClickListener(new UnitItemClickListener(this, uadapter));

        unitView.setAdapter(uadapter);

        addButton = (NotificationButton) view.findViewById(R.id.chose_jiajia);

        addButton.setOnClickListener(new DishDetailClickListener(this, 1));

        requireEdit = (EditText) view.findViewById(R.id.chose_require_et);

        requireEdit.clearFocus();

        // For a custom dish while logged in, the name field stays editable with a border, and any
        // stored other-require text replaces the name there; otherwise the name field is locked
        // and that text goes to the requirement field instead.
        if (DataStore.getInstance().loggedIn && dishInfo.getFoodInfo().isCustom()) {
            nameEdit.setBackgroundResource(R.drawable.biankuang);
            if (!dishInfo.getOtherRequire().isEmpty())
                nameEdit.setText(dishInfo.getOtherRequire());
        } else {
            nameEdit.setFocusableInTouchMode(false);//这地方设置不可编辑，
            nameEdit.setBackground(null);
            requireEdit.setText(dishInfo.getOtherRequire());
        }

        modifyBtn = (Button) view.findViewById(R.id.chose_bianjia);
        // The modify button is kept only for a logged-in user on a custom or variable-price dish;
        // in every other case it is hidden and gets no listener.
        if ((DataStore.getInstance().isLoggedIn() && dishInfo.getFoodInfo().isCustom())
                ||
                (dishInfo.getFoodInfo().isVariablePrice() && DataStore.getInstance().isLoggedIn())) {
            modifyBtn.setOnClickListener(new DishDetailClickListener(this, 2));
        } else {
            modifyBtn.setVisibility(View.GONE);
        }

        minusBtn = (Button) view.findViewById(R.id.detail_jian);
        plusBtn = (Button) view.findViewById(R.id.detail_jia);
        minusBtn.setOnClickListener(new DishDetailClickListener(this, 3));
        plusBtn.setOnClickListener(new DishDetailClickListener(this, 4));

        countEdit.setOnClickListener(new DishDetailClickListener(this, 5));

        kouwTitleTv = (TextView) view.findViewById(R.id.chose_TXkouw);
        kouwTitleTv.setOnClickListener(new c_2(2, this, kadapter));
        NotificationButton ncButton=(NotificationButton)view.findViewById(R.id.chose_kouwei);
        // This button is optional in the layout, hence the null check.
        if(ncButton!=null) ncButton.setOnClickListener(new DishDetailClickListener(this, 6));


        view.findViewById(R.id.chose_TXzuofa).setOnClickListener(new CookClickListener(this,cadapter));

        // The key listener is attached only when the Dialog already exists at this point.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DishDetailKeyListener(this));
        }

        // With app type XINYIN or hideDetailRequire set, the whole flavour and requirement area is
        // hidden, including the add button and its separators.
        if (AppConfig.appType.equals("XINYIN") || AppConfig.hideDetailRequire == true) {

            view.findViewById(R.id.chose_TXkouw).setVisibility(View.GONE);
            view.findViewById(R.id.view6).setVisibility(View.GONE);
            flavorsView.setVisibility(View.GONE);
            view.findViewById(R.id.chose_require).setVisibility(View.GONE);
            requireEdit.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            view.findViewById(R.id.view7).setVisibility(View.GONE);

        }


        // Runs after all views are bound, because it writes to dishAmtTv, dishUnitTv, countEdit,
        // soldOutTv, titleTv, addButton and confirmBtn.
        refreshDetails();


        // Set after refreshDetails, so the flavour names replace the market-price label that
        // refreshDetails writes for an unpriced variable-price dish.
        dishNameTv.setText(dishInfo.getmFlavorNames());
        confirmBtn.requestFocus();

        return view;
    }

    /**
     * Redraws price, count and stock from dishInfo and the menu, and decides whether confirm is
     * shown; call it after any change to dishInfo's price, unit or count. Confirm needs the dish
     * not stopped, a non-zero menu price and, when the stock figure is positive, at least the
     * current count in stock: with 2 left and a count of 3 the button hides.
     */
    public final void refreshDetails() {
        // A variable-price dish still at price 0 shows a prompt to set the price instead of an
        // amount, and the unit text is left as it was.
        if (dishInfo.getmPrice() == 0 && dishInfo.getFoodInfo().isVariablePrice()) {
            dishAmtTv.setText("请改价");
            dishNameTv.setText("时价");
        } else {
            String dishAmtStr = TextUtil.plainNumber(dishInfo.getAllPrice()) + " " + AppConfig.currencyUnit;
            // A non-zero second count is appended after the amount with a piece/item suffix.
            if (dishInfo.getmCount2() != 0.0F) {
                dishAmtStr += "   " + dishInfo.getmCount2() + "条/只";
            }
            dishAmtTv.setText(dishAmtStr);
            dishUnitTv.setText(dishInfo.getmUnit());
        }

        // Only a non-zero add-on amount updates the badge; at zero the badge keeps whatever text
        // it had.
        if (dishInfo.getmAddAmt() != 0.0F) {
            addButton.setNotificationNumber(dishInfo.getmAddAmt() + "元");
        }


        // At most two decimals and no trailing zeros: 2.0 shows as 2, 1.5 as 1.5.
        DecimalFormat df = new DecimalFormat("##.##");
        String str = df.format(dishInfo.getmCount());
        countEdit.setText(str);

        FoodListProvider foodlistSource = DataStore.getInstance().getMenu();

        // The value looked up by food id and current unit acts as remaining stock: 0 means sold
        // out, a positive number is the quantity left, and a negative one falls to the last
        // branch, which shows no stock text.
        float remain = ((FoodRepository) foodlistSource).getPriceByCode(dishInfo.getFoodInfo().getId(), dishInfo.getmUnit());
        boolean canConfirm = !dishInfo.getFoodInfo().isStoped()
                && ((FoodRepository) foodlistSource).getPriceForFood(dishInfo.getFoodInfo()) != 0;
        // Sold out hides confirm even when canConfirm holds, and shows a long toast naming the
        // dish and unit.
        if (remain == 0.0F) {
            Toast.makeText(context, dishInfo.getFoodInfo().getName() + dishInfo.getmUnit() + " 已售完", Toast.LENGTH_LONG).show();
            confirmBtn.setVisibility(View.GONE);
            soldOutTv.setText("售罄");
        } else if (remain > 0.0F) {
            soldOutTv.setText("剩余" + remain + dishInfo.getmUnit());
            if (canConfirm && remain >= dishInfo.getmCount()) confirmBtn.setVisibility(View.VISIBLE);
            else confirmBtn.setVisibility(View.GONE);

        } else {
            soldOutTv.setText("");
            titleTv.setText("商品详情");
            confirmBtn.setVisibility(canConfirm ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The window is shown while marked not focusable, its background and system UI flags are set,
     * and only then is focus allowed again; the flag must be set before super.onStart, which shows
     * the dialog.
     */
    @Override
    public final void onStart() {
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
//隐藏虚拟按键
        window.getDecorView().setSystemUiVisibility(5894);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Binds flavours as toggle-style buttons: a selected item gets the accent background with
     * light text, others the reverse colours. As an inner class it reads the fragment's resources.
     */
    public class KouwAdapter extends BaseQuickAdapter<FlavorInfo, ButtonViewHolder> {

        public KouwAdapter(int layoutResId, List<FlavorInfo> data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder helper, FlavorInfo item) {

            String s = item.getName();
            String p = s;

            helper.setText(R.id.buttonItem, p)
                    .addOnClickListener(R.id.buttonItem);
            if (item.isSelected()) {
                helper.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.colorAccent));
                helper.setTextColor(R.id.buttonItem, getResources().getColor(R.color.light_gray));
            } else {
                helper.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.light_gray));
                helper.setTextColor(R.id.buttonItem, getResources().getColor(R.color.text_color));
            }


            NotificationButton notButton = (NotificationButton) helper.getView(R.id.buttonItem);
            // A zero or negative price sets an empty badge, which clears text left on a recycled
            // view; a price of 3 shows +3.
            if (item.getmPrice() > 0) {
                notButton.setNotificationNumber("+" + TextUtil.plainNumber(item.getmPrice()));

            } else {
                notButton.setNotificationNumber("");
            }
        }
    }

    /**
     * Binds cooking styles with the same selected and unselected colours as flavours.
     */
    public class CookAdapter extends BaseQuickAdapter<FoodInfo.CookInfo, ButtonViewHolder> {

        public CookAdapter(int layoutResId, List<FoodInfo.CookInfo> data) {
            super(layoutResId, data);
        }


        @Override
        public final void convert(ButtonViewHolder helper, FoodInfo.CookInfo item) {

            String p = item.getStyle();
            helper.setText(R.id.buttonItem, p)
                    .addOnClickListener(R.id.buttonItem);
            if (item.isSelected()) {
                helper.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.colorAccent));
                helper.setTextColor(R.id.buttonItem, getResources().getColor(R.color.light_gray));
            } else {
                helper.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.light_gray));
                helper.setTextColor(R.id.buttonItem, getResources().getColor(R.color.text_color));
            }

            NotificationButton notButton = (NotificationButton) helper.getView(R.id.buttonItem);
            if (item.getPrice() > 0) {
                // Styles in state 2 or 4 label their price with x instead of +, so a price of 2
                // reads x2 rather than +2.
                if (item.getState().equals("2") || item.getState().equals("4")) {
                    notButton.setNotificationNumber("x" + TextUtil.plainNumber(item.getPrice()));
                } else
                    notButton.setNotificationNumber("+" + TextUtil.plainNumber(item.getPrice()));

            } else {
                notButton.setNotificationNumber("");
            }
        }
    }

    /**
     * Highlights the unit whose name equals dishInfo's current unit, so the adapter must be
     * rebound after that unit changes for the highlight to move.
     */
    public class UnitsAdapter extends BaseQuickAdapter<FoodInfo.UnitInfo, ButtonViewHolder> {

        public UnitsAdapter(int layoutResId, ArrayList<FoodInfo.UnitInfo> data) {
            super(layoutResId, data);
        }


        @Override
        public final void convert(ButtonViewHolder helper, FoodInfo.UnitInfo item) {
            String p = item.getUnitName();
            helper.setText(R.id.buttonItem, p)
                    .addOnClickListener(R.id.buttonItem);
            if (item.getUnitName().equals(dishInfo.getmUnit())) {
                helper.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.colorAccent));
                helper.setTextColor(R.id.buttonItem, getResources().getColor(R.color.light_gray));
            } else {
                helper.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.light_gray));
                helper.setTextColor(R.id.buttonItem, getResources().getColor(R.color.text_color));
            }
        }
    }
}
