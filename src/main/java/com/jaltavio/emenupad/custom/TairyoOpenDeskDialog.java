/*
 * A dialog for opening or viewing a desk's bill, with person, child, free-child, seat and memo
 * fields, an on-screen numpad, a single-choice meal grid and a seat grid from 1 to 12 with range
 * highlighting. onCreateView inflates the layout and wires every control to handler objects
 * distinguished by an int code. It then requests desk data through BstClient: in reserve mode when
 * the desk state is "4" or "5", otherwise through openDesk. bindDeskDetail copies a DeskDetailInfo
 * into the fields and the seat range, and applyDeskState turns the action buttons on or off for a
 * state code. deskInfo must be set before onCreateView runs, because that method reads
 * deskInfo.code and deskInfo.detail.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.BaseDialogFragment;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.callback.BstClient;
import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.DishDataLoader;
import app.dish2.FoodRepository;
import app.dish2.MenuCache;
import app.handlers.DeskDialogClickListener;
import app.handlers.DeskDialogFocusListener;
import app.handlers.FreeChildFocusListener;
import app.handlers.TairyoDeskFocusListener;
import app.handlers.TairyoOpenDeskFocusListener;
import app.ui.order.CallbackDispatcher;

/**
 * 开台对话框
 * 包含人数、座位、备注、儿童数、免费儿童数输入，数字键盘，套餐列表(单选)，座位列表(可选范围)
 */
public class TairyoOpenDeskDialog extends BaseDialogFragment {

    public EditText seatEdit;
    public EditText memoEdit;
    public TextView titleView;
    public EditText personEdit;
    public EditText childEdit;
    public EditText freeEdit;
    public TextView billTitleView;

    public RecyclerView billsView;
    public RecyclerView priceView;

    // Numpad buttons
    public Button digit0Button, digit1Button, digit2Button, digit3Button;
    public Button digit4Button, digit5Button, digit6Button;
    public Button digit7Button, digit8Button, digit9Button;
    public Button backspaceButton, minusButton, addButton;

    // Action buttons
    public Button preCheckButton, checkoutButton;
    public Button okButton, cancelButton, changeButton;
    public Button addSeatButton;

    public com.jaltavio.emenulib.vo.DeskInfo deskInfo;
    public com.jaltavio.emenulib.vo.MultiMenuItem selectedMenu;
    public CaipuAdapter caipuAdapter;
    public BillAdapter billAdapter;
    public SeatAdapter seatAdapter;
    /**
     * seatRangeStart and seatRangeEnd are set by parseSeatRange and read by SeatAdapter. A value
     * of 0 on either side means that end of the range is unset.
     */
    public int seatRangeStart = 0;
    public int seatRangeEnd = 0;
    /**
     * Digits typed for the person, child and free-child fields build up here. The seat field
     * appends to its own text instead.
     */
    public String inputBuffer = "";
    public final MenuCache menuData;
    /**
     * These flags decide where appendKey sends a key. Seat is checked first, then child, then
     * free; if none is set, the person field gets the key.
     */
    public boolean seatInputActive = false;
    public boolean childInputActive = false;
    public boolean fieldsEnabled = false;
    public boolean freeInputActive = false;
    /**
     * Filled with SlotEntry items 1 to 12 in onCreateView and shown by SeatAdapter.
     */
    public final ArrayList seatNumbers = new ArrayList();

    public TairyoOpenDeskDialog() {
        // The cache is fetched when the dialog is constructed. onCreateView later reads
        // menuData.cache to decide whether the seat field gets a click listener.
        menuData = DataStore.getInstance().getCache();
    }

    /**
     * The seat field appends the key to its current text. The other three fields share inputBuffer
     * and are overwritten with the whole buffer. For example, with inputBuffer "1" and
     * childInputActive set, key "2" makes the buffer "12", and childEdit shows "12".
     */
    public static void appendKey(TairyoOpenDeskDialog dialog, String key) {
        if (dialog.seatInputActive) {
            dialog.seatEdit.setText(dialog.seatEdit.getText().toString() + key);
            return;
        }
        if (dialog.childInputActive) {
            dialog.inputBuffer += key;
            dialog.childEdit.setText(dialog.inputBuffer);
            return;
        }
        if (dialog.freeInputActive) {
            dialog.inputBuffer += key;
            dialog.freeEdit.setText(dialog.inputBuffer);
            return;
        }
        dialog.personEdit.getText().toString();
        dialog.inputBuffer += key;
        dialog.personEdit.setText(dialog.inputBuffer);
    }

    /**
     * Each recognised state code sets all six action buttons at once: OK, add seat, checkout,
     * pre-check, cancel and change. Any other code leaves them as they were. Only "4" and "1"
     * enable OK.
     */
    public static void applyDeskState(TairyoOpenDeskDialog dialog, String state) {
        if (state.equals("4") || state.equals("1")) {
            dialog.okButton.setEnabled(true);
            dialog.addSeatButton.setEnabled(false);
            dialog.checkoutButton.setEnabled(false);
            dialog.preCheckButton.setEnabled(false);
            dialog.cancelButton.setEnabled(false);
            dialog.changeButton.setEnabled(false);
        } else if (state.equals("6")) {
            dialog.okButton.setEnabled(false);
            dialog.addSeatButton.setEnabled(true);
            dialog.checkoutButton.setEnabled(false);
            dialog.preCheckButton.setEnabled(true);
            dialog.cancelButton.setEnabled(true);
            dialog.changeButton.setEnabled(true);
        } else if (state.equals("7")) {
            dialog.okButton.setEnabled(false);
            dialog.addSeatButton.setEnabled(true);
            dialog.checkoutButton.setEnabled(false);
            dialog.preCheckButton.setEnabled(false);
            dialog.cancelButton.setEnabled(false);
            dialog.changeButton.setEnabled(false);
        } else if (state.equals("68")) {
            dialog.okButton.setEnabled(false);
            dialog.addSeatButton.setEnabled(true);
            dialog.checkoutButton.setEnabled(true);
            dialog.preCheckButton.setEnabled(false);
            dialog.cancelButton.setEnabled(true);
            dialog.changeButton.setEnabled(false);
        }
    }

    /**
     * When a menu id is present, dish types and dishes are loaded for it and AppConfig.menuId is
     * set. AppConfig.menuCode is updated only if the menu lookup finds an item. The seat range is
     * parsed before the adapters are refreshed, so the seat grid highlights the new range. The
     * inputs end up disabled.
     */
    public static void bindDeskDetail(TairyoOpenDeskDialog dialog, DeskDetailInfo detail) {
        if (detail.getMenuId() != null) {
            DishDataLoader.getInstance().loadDishTypes(detail.getMenuId());
            DishDataLoader.getInstance().loadDishes(detail.getMenuId());
            dialog.selectedMenu = ((FoodRepository) DataStore.getInstance().getMenu()).findUser(detail.getMenuId());
            if (dialog.selectedMenu != null) {
                AppConfig.menuCode = dialog.selectedMenu.id;
            }
            AppConfig.menuId = detail.getMenuId();
        }
        dialog.billTitleView.setText("账单编号[" + detail.getmConsumeId() + "]");
        dialog.billTitleView.setTextColor(Color.DKGRAY);
        dialog.parseSeatRange(detail.getmSeatID());
        dialog.seatEdit.setText(detail.getmSeatID());
        dialog.childEdit.setText("" + detail.getChildNum());
        dialog.freeEdit.setText("" + detail.getFreeChild());
        dialog.personEdit.setText("" + detail.getmClientNum());
        dialog.memoEdit.setText(detail.getmMemo());
        dialog.seatAdapter.notifyDataSetChanged();
        dialog.caipuAdapter.notifyDataSetChanged();
        dialog.setFieldsEnabled(false);
    }

    /**
     * Asks BstClient for the desk state using this desk's id, with empty first and third
     * arguments. DeskListCallback receives the result.
     */
    public final void openDesk() {
        new BstClient((Activity) context).refreshDeskState(
                "", deskInfo.id, "", new DeskListCallback(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tairyo_open_desk_dialog, null);

        seatEdit = view.findViewById(R.id.modify_seat_ex);
        memoEdit = view.findViewById(R.id.modify_beizhu_ex);
        titleView = view.findViewById(R.id.tv_open_desk_title);
        personEdit = view.findViewById(R.id.modify_renshu_ex);
        childEdit = view.findViewById(R.id.modify_child_ex);
        freeEdit = view.findViewById(R.id.modify_free_ex);
        billTitleView = view.findViewById(R.id.tx_bill_title);
        billsView = view.findViewById(R.id.tairyo_rv_bills);

        // Numpad
        digit0Button = view.findViewById(R.id.B0);
        digit1Button = view.findViewById(R.id.B1);
        digit2Button = view.findViewById(R.id.B2);
        digit3Button = view.findViewById(R.id.B3);
        digit4Button = view.findViewById(R.id.B4);
        digit5Button = view.findViewById(R.id.B5);
        digit6Button = view.findViewById(R.id.B6);
        digit7Button = view.findViewById(R.id.B7);
        digit8Button = view.findViewById(R.id.B8);
        digit9Button = view.findViewById(R.id.B9);
        backspaceButton = view.findViewById(R.id.B_bs1);
        minusButton = view.findViewById(R.id.B_minus);
        addButton = view.findViewById(R.id.B_add);
        preCheckButton = view.findViewById(R.id.btn_open_desk_pre_check);
        checkoutButton = view.findViewById(R.id.btn_open_desk_checkout);
        // These two buttons start hidden. applyDeskState only changes their enabled state, not
        // their visibility.
        preCheckButton.setVisibility(View.GONE);
        checkoutButton.setVisibility(View.GONE);

        titleView.setText(deskInfo.code);

        okButton = view.findViewById(R.id.btn_open_desk_ok);
        // The int passed to each DeskDialogClickListener tells one button's action from another.
        // Here 7 is the OK button, 14 close, 15 cancel, 16 change, 17 pre-check and 18 checkout.
        okButton.setOnClickListener(new DeskDialogClickListener(this, 7));

        view.findViewById(R.id.btn_open_desk_close).setOnClickListener(
                new DeskDialogClickListener(this, 14));

        cancelButton = view.findViewById(R.id.btn_open_desk_cancel);
        cancelButton.setOnClickListener(new DeskDialogClickListener(this, 15));

        changeButton = view.findViewById(R.id.btn_open_desk_change);
        changeButton.setOnClickListener(new DeskDialogClickListener(this, 16));

        preCheckButton.setOnClickListener(new DeskDialogClickListener(this, 17));
        checkoutButton.setOnClickListener(new DeskDialogClickListener(this, 18));
        // The seat field gets its click action only when the menu cache has at least one entry.
        if (menuData.cache.size() != 0) {
            seatEdit.setOnClickListener(new DeskDialogClickListener(this, 19));
        }

        // Set input type to NONE to prevent keyboard popup - use numpad input instead
        personEdit.setInputType(InputType.TYPE_NULL);
        childEdit.setInputType(InputType.TYPE_NULL);
        freeEdit.setInputType(InputType.TYPE_NULL);
        seatEdit.setInputType(InputType.TYPE_NULL);
        seatEdit.setOnFocusChangeListener(new DeskDialogFocusListener(this));
        personEdit.setOnFocusChangeListener(new TairyoOpenDeskFocusListener(this));
        childEdit.setOnFocusChangeListener(new TairyoDeskFocusListener(this));
        freeEdit.setOnFocusChangeListener(new FreeChildFocusListener(this));
        seatEdit.addTextChangedListener(new FilterTextWatcher(this));

        // Numpad click listeners
        digit0Button.setOnClickListener(new DeskDialogClickListener(this, 0));
        digit1Button.setOnClickListener(new DeskDialogClickListener(this, 1));
        digit2Button.setOnClickListener(new DeskDialogClickListener(this, 2));
        digit3Button.setOnClickListener(new DeskDialogClickListener(this, 3));
        digit4Button.setOnClickListener(new DeskDialogClickListener(this, 4));
        digit5Button.setOnClickListener(new DeskDialogClickListener(this, 5));
        digit6Button.setOnClickListener(new DeskDialogClickListener(this, 6));
        // Code 7 already belongs to the OK button, so the keys 7, 8 and 9 use codes 8, 9 and 10.
        // Minus, backspace and add use 11, 12 and 13.
        digit7Button.setOnClickListener(new DeskDialogClickListener(this, 8));
        digit8Button.setOnClickListener(new DeskDialogClickListener(this, 9));
        digit9Button.setOnClickListener(new DeskDialogClickListener(this, 10));
        minusButton.setOnClickListener(new DeskDialogClickListener(this, 11));
        backspaceButton.setOnClickListener(new DeskDialogClickListener(this, 12));
        addButton.setOnClickListener(new DeskDialogClickListener(this, 13));

        // Set meal list (套餐单选)
        ArrayList menuList = ((FoodRepository) DataStore.getInstance().getMenu()).tables;
        priceView = view.findViewById(R.id.tairyo_rv_price);
        // Meals appear in a four-column grid. SetMealClickListener receives the same list the
        // adapter shows, so positions match between the two.
        priceView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        caipuAdapter = new CaipuAdapter(R.layout.tairyo_select_item, menuList);
        caipuAdapter.setOnItemChildClickListener(new SetMealClickListener(this, menuList));
        priceView.setAdapter(caipuAdapter);

        // Initialize seat items 1-12
        for (int i = 1; i <= 12; i++) {
            seatNumbers.add(new com.jaltavio.emenulib.vo.SlotEntry(i, i + ""));
        }
        RecyclerView seatView = view.findViewById(R.id.tairyo_rv_seats);
        seatView.setLayoutManager(new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false));
        seatAdapter = new SeatAdapter(R.layout.tairyo_select_item, seatNumbers);
        seatAdapter.setOnItemChildClickListener(new RangeSelectListener(this));
        seatView.setAdapter(seatAdapter);

        // Add seat button
        addSeatButton = view.findViewById(R.id.btn_open_desk_add_seat);
        addSeatButton.setOnClickListener(new OpenDeskClickListener(this));

        // Load reserve detail or refresh desk state
        if (deskInfo.detail.getmDeskState().equals("4") || deskInfo.detail.getmDeskState().equals("5")) {
            new BstClient((Activity) context).refreshDeskState(
                    "reserve", "", deskInfo.detail.getmConsumeId(),
                    new CallbackDispatcher(27, this));
        } else {
            openDesk();
        }

        return view;
    }

    /**
     * Text after the first '+' is dropped, then a '-' splits the start and end. For example,
     * "3-5+2" becomes "3-5", giving start 3 and end 5. "7" gives start 7 and end 0. A '+' or '-'
     * at index 0 is not treated as a separator. A null seatId throws.
     */
    public final void parseSeatRange(String seatId) {
        int plusIdx = seatId.indexOf("+");
        if (plusIdx > 0) {
            seatId = seatId.substring(0, plusIdx);
        }
        int minusIdx = seatId.indexOf("-");
        if (minusIdx > 0) {
            seatRangeStart = TextUtil.toInt(seatId.substring(0, minusIdx));
            seatRangeEnd = TextUtil.toInt(seatId.substring(minusIdx + 1));
        } else {
            seatRangeStart = TextUtil.toInt(seatId);
            seatRangeEnd = 0;
        }
    }

    /**
     * Records the state in fieldsEnabled and enables or disables the four inputs, all numpad keys
     * and the meal grid together. The person field's background is reset in both cases.
     */
    public final void setFieldsEnabled(boolean enabled) {
        fieldsEnabled = enabled;
        childEdit.setEnabled(enabled);
        freeEdit.setEnabled(enabled);
        personEdit.setEnabled(enabled);
        seatEdit.setEnabled(enabled);
        personEdit.setBackgroundResource(R.drawable.border_coner_8);
        digit1Button.setEnabled(enabled);
        digit2Button.setEnabled(enabled);
        digit3Button.setEnabled(enabled);
        digit4Button.setEnabled(enabled);
        digit5Button.setEnabled(enabled);
        digit6Button.setEnabled(enabled);
        digit7Button.setEnabled(enabled);
        digit8Button.setEnabled(enabled);
        digit9Button.setEnabled(enabled);
        digit0Button.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        backspaceButton.setEnabled(enabled);
        priceView.setEnabled(enabled);
        addButton.setEnabled(enabled);
    }

    public class CaipuAdapter extends BaseQuickAdapter<com.jaltavio.emenulib.vo.MultiMenuItem, BaseViewHolder> {
        public CaipuAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(BaseViewHolder helper, com.jaltavio.emenulib.vo.MultiMenuItem item) {
            helper.setText(R.id.textItem, item.name);
            helper.addOnClickListener(R.id.textItem);
            helper.setBackgroundRes(R.id.textItem, R.drawable.border_black);
            helper.setTextColor(R.id.textItem, TairyoOpenDeskDialog.this
                    .context.getResources().getColor(R.color.custom_tairyo_ground_dark));
            // Only the item equal to selectedMenu gets the red border and white text; every other
            // item keeps the default black style.
            if (selectedMenu != null && selectedMenu.equals(item)) {
                helper.setBackgroundRes(R.id.textItem, R.drawable.border_select_red);
                helper.setTextColor(R.id.textItem, TairyoOpenDeskDialog.this
                        .context.getResources().getColor(R.color.white));
            }
        }
    }

    public class SeatAdapter extends BaseQuickAdapter<com.jaltavio.emenulib.vo.SlotEntry, BaseViewHolder> {
        public SeatAdapter(int layoutResId, ArrayList data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(BaseViewHolder helper, com.jaltavio.emenulib.vo.SlotEntry item) {
            int seatNum = item.index;
            helper.setText(R.id.textItem, item.label);
            helper.setBackgroundRes(R.id.textItem, R.drawable.border_black);
            helper.setTextColor(R.id.textItem, TairyoOpenDeskDialog.this
                    .context.getResources().getColor(R.color.custom_tairyo_ground_dark));
            helper.addOnClickListener(R.id.textItem);
            // Seats with a count above 0 get the plain selected style. The range check below can
            // then override it with red.
            if (item.count > 0) {
                helper.setBackgroundRes(R.id.textItem, R.drawable.border_select);
                helper.setTextColor(R.id.textItem, TairyoOpenDeskDialog.this
                        .context.getResources().getColor(R.color.white));
            }
            int start = seatRangeStart;
            int end = seatRangeEnd;
            // The ends are swapped so that start is never greater than end. For example, start 7
            // and end 0 become start 0 and end 7.
            if (start > end) {
                int temp = start;
                start = end;
                end = temp;
            }
            // Only when both ends are positive is the whole span highlighted, such as seats 3 to
            // 5. Otherwise the single seat equal to either end is marked, so a swapped 0 and 7
            // marks only seat 7. When both are 0, no seat is marked, because seat numbers start at
            // 1.
            if (start > 0 && end > 0) {
                if (seatNum >= start && seatNum <= end) {
                    helper.setBackgroundRes(R.id.textItem, R.drawable.border_select_red);
                    helper.setTextColor(R.id.textItem, TairyoOpenDeskDialog.this
                            .context.getResources().getColor(R.color.white));
                }
            } else if (seatNum == start || seatNum == end) {
                helper.setBackgroundRes(R.id.textItem, R.drawable.border_select_red);
                helper.setTextColor(R.id.textItem, TairyoOpenDeskDialog.this
                        .context.getResources().getColor(R.color.white));
            }
        }
    }

    public class BillAdapter extends BaseQuickAdapter<DeskDetailInfo, BaseViewHolder> {
        public BillAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(BaseViewHolder helper, DeskDetailInfo info) {
            helper.setText(R.id.dy_bill_item_id, info.getmConsumeId());
            // When there are children, their count follows in parentheses, so 4 guests with 2
            // children shows "4(2)".
            if (info.getChildNum() > 0) {
                helper.setText(R.id.dy_bill_item_person_num,
                        info.getmClientNum() + "(" + info.getChildNum() + ")");
            } else {
                helper.setText(R.id.dy_bill_item_person_num, "" + info.getmClientNum());
            }
            helper.setText(R.id.dy_bill_item_seat, info.getmSeatID());
            com.jaltavio.emenulib.vo.MultiMenuItem menu = ((FoodRepository) DataStore.getInstance().getMenu())
                    .findUser(info.getMenuId());
            // If the bill's menu id matches no menu, the text "套餐无效" is shown followed by the raw
            // id.
            if (menu != null) {
                helper.setText(R.id.dy_bill_item_price, menu.name);
            } else {
                helper.setText(R.id.dy_bill_item_price, "套餐无效" + info.getMenuId());
            }
            helper.setText(R.id.dy_bill_item_amt, info.getPayForString());
            helper.setGone(R.id.dy_bill_item_time, true);
            // 预付方式代码转为显示名称
            FoodRepository repository = (FoodRepository) DataStore.getInstance().getMenu();
            String prepayType = info.getPrepayType();
            // The prepay code is looked up in unitList by value, and the matching item's key is
            // used as the label. If nothing matches, the raw code is shown. The time view is
            // reused to hold this label.
            for (com.jaltavio.emenulib.vo.ChoiceItem payType
                    : (ArrayList<com.jaltavio.emenulib.vo.ChoiceItem>) repository.unitList) {
                if (payType.value.equals(prepayType)) {
                    prepayType = payType.key;
                    break;
                }
            }
            helper.setText(R.id.dy_bill_item_time, prepayType);
            helper.setGone(R.id.dy_bill_item_memo, true);
            // The memo view is reused to show the prepay amount, formatted by
            // TextUtil.plainNumber.
            helper.setText(R.id.dy_bill_item_memo, TextUtil.plainNumber(Float.valueOf(info.getPrepayAmt())));
            // The check mark appears only on the bill whose consume id matches the desk's current
            // detail.
            if (deskInfo.detail.getmConsumeId().equals(info.getmConsumeId())) {
                helper.setVisible(R.id.imageView_select, true);
            } else {
                helper.setVisible(R.id.imageView_select, false);
            }
            // The row background comes from DishOrderHelper.stateColor for this bill. Every text
            // field uses the shared DishOrderHelper.textColor, read through getActivity(), so the
            // dialog must still be attached when rows are drawn.
            helper.setBackgroundRes(R.id.deskbill_lin, DishOrderHelper.stateColor(info));
            helper.setTextColor(R.id.dy_bill_item_id, getActivity().getResources().getColor(DishOrderHelper.textColor));
            helper.setTextColor(R.id.dy_bill_item_person_num, getActivity().getResources().getColor(DishOrderHelper.textColor));
            helper.setTextColor(R.id.dy_bill_item_seat, getActivity().getResources().getColor(DishOrderHelper.textColor));
            helper.setTextColor(R.id.dy_bill_item_price, getActivity().getResources().getColor(DishOrderHelper.textColor));
            helper.setTextColor(R.id.dy_bill_item_amt, getActivity().getResources().getColor(DishOrderHelper.textColor));
            helper.setTextColor(R.id.dy_bill_item_time, getActivity().getResources().getColor(DishOrderHelper.textColor));
            helper.setTextColor(R.id.dy_bill_item_memo, getActivity().getResources().getColor(DishOrderHelper.textColor));
        }
    }
}
