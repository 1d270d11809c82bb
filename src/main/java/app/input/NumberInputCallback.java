/*
 * A shared callback whose behaviour is chosen by kind, fixed at construction. target is cast to a
 * different type for each kind, so every kind must be paired with the matching target or the cast
 * fails. The input, success, selection, print-value and Gson construction entry points each handle
 * only their own kinds and ignore the rest. Print values come from the desk's detail, with dish
 * rows resolved by the static dishValue, which DishFilterCallback also uses.
 */
package app.input;

import app.util.TextUtil;
import android.app.Activity;

import app.callback.BstClient;
import app.callback.Callback2;
import app.callback.ValueProvider;
import app.dialog.CoverActionListener;
import app.dish.ButtonClickHandler;
import app.dish.DeskDishConfirmListener;
import app.dish.DishActionClickListener;
import app.dish.InputCallback;
import app.dish.SetMealEditDialog;
import app.dish.SetMealNextDialog;
import app.dish.TaskObserver;
import app.dish2.DataStore;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.PlanModifyDialog;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.CoverActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One callback object for several call sites; kind picks the role and what target is cast to:
 * 1 desk poll tick of the cover (TaskObserver), 8 print values of a desk (DeskInfo), 20 hasten
 * result (DeskDishConfirmListener), 21 strip count of a dish (ButtonClickHandler on
 * DishDetailDialog), 23 desk picked for a plan (PlanModifyDialog), 24 unit price of a set meal
 * (DishActionClickListener), 25 set meal count (ButtonClickHandler on SetMealNextDialog), 27 and
 * 29 login plus desk choice on the cover (CoverActionListener).
 */
public final class NumberInputCallback implements InputCallback, Callback2, ValueProvider, com.google.gson.internal.j_2 {
    public final int kind;
    public final Object target;

    public NumberInputCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind without a target (ContactScanner's annotation cache).
    public NumberInputCallback(int kind) {
        this(kind, null);
    }

    /**
     * Always builds kind 1, with the observer as target; the tick is not stored.
     */
    public NumberInputCallback(TaskObserver observer, Long tick) {
        this.kind = 1;
        this.target = observer;
    }

    @Override
    public void onInputConfirmed(String value, String deposit) {
        switch (kind) {
            case 21: {
                // Kind 21 reaches the dialog through the handler's target, stores the parsed value
                // as the second count and redraws the details.
                DishDetailDialog dialog = (DishDetailDialog) ((ButtonClickHandler) target).target;
                dialog.dishInfo.setmCount2(TextUtil.toFloat(value));
                dialog.refreshDetails();
                return;
            }
            case 24: {
                SetMealEditDialog dialog = ((DishActionClickListener) target).adapter;
                dialog.dishInfo.setmPrice(TextUtil.toFloat(value));
                // The name label is rebuilt as name(price/unit) from the price just set, so it
                // shows the new price at once.
                dialog.nameText.setText(dialog.foodInfo.getName() + "(" + dialog.dishInfo.getmPrice() + "/" + dialog.foodInfo.getUnit() + ")");
                return;
            }
            case 25: {
                SetMealNextDialog dialog = (SetMealNextDialog) ((ButtonClickHandler) target).target;
                // An empty entry leaves the count text as it is; any other entry passes through a
                // float, so "3" is shown as "3.0".
                if (!value.equals("")) {
                    dialog.countText.setText(String.valueOf(TextUtil.toFloat(value)));
                }
                return;
            }
            // All other kinds ignore input.
            default:
                return;
        }
    }

    /**
     * Kind 23: the desk chosen in DeskListDialog becomes the plan's desk.
     */
    public void onSelected(DeskInfo desk) {
        // Kind 23 only: target must be the PlanModifyDialog, which keeps the whole desk and shows
        // its code.
        PlanModifyDialog dialog = (PlanModifyDialog) target;
        dialog.deskSummary = desk;
        dialog.deskEdit.setText(desk.code);
    }

    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            // The header and page are refreshed after a failed poll as well, so what they show
            // follows every tick.
            case 1:
                ((CoverActivity) ((TaskObserver) target).target).updateHeaderInfo();
                refreshCoverForm();
                return;
            case 20: {
                DeskDishConfirmListener listener = (DeskDishConfirmListener) target;
                // Kind 20 re-reads the current desk from the server and passes the listener's own
                // callback on, so that callback is called with the desk read back.
                new BstClient((Activity) listener.context).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 0, listener.callback);
                return;
            }
            // Kind 27 opens ordering once the login succeeds.
            case 27:
                ((CoverActionListener) target).activity.startOrdering(null);
                return;
            case 29:
                ((CoverActionListener) target).activity.updateHeaderInfo();
                // The desk button names the desk just picked, as onResume labels it.
                ((CoverActionListener) target).activity.showDesk();
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(Object error) {
        // Only the poll reacts to errors, the same way it does to success; every other kind stays
        // silent.
        if (kind == 1) {
            ((CoverActivity) ((TaskObserver) target).target).updateHeaderInfo();
            refreshCoverForm();
        }
    }

    // The skin cover's tick (every 20 s, the first at once) builds the current page and its
    // count badges from the desk just read, as a page change does.
    private static void refreshCoverForm() {
        // Building the page can throw ResovleXmlException; it is printed, and the tick carries on.
        try {
            app.form.FormManager.getInstance().onPageChanged(app.form.FormManager.getInstance().currentIndex);
        } catch (com.jaltavio.interfaces.datestore.ResovleXmlException e) {
            e.printStackTrace();
        }
    }

    /** A print value of one dish row, or null when key names no row value. */
    public static String dishValue(DeskDishInfo dish, String key) {
        // SHUL joins the formatted count and the unit with no space between them, QTY is the count
        // alone, and PRICE and GIAG are the same value.
        if (key.equals("CAIPM")) {
            return dish.getmDishInfoName();
        } else if (key.equals("SHUL")) {
            return TextUtil.plainNumber(dish.getmCount()) + dish.getmUnit();
        } else if (key.equals("QTY")) {
            return TextUtil.plainNumber(dish.getmCount());
        } else if (key.equals("UNIT")) {
            return dish.getmUnit();
        } else if (key.equals("PRICE") || key.equals("GIAG")) {
            return TextUtil.plainNumber(dish.getmPrice());
        } else if (key.equals("AMOUNT")) {
            return TextUtil.plainNumber(dish.getAllPrice());
        } else if (key.equals("KOUW")) {
            return dish.getmFlavorNames();
        }
        return null;
    }

    /**
     * Kind 8: values for a desk print template. An empty key asks whether dish scope is printed
     * ("" prints it): with a category set on the desk only that category's dishes are.
     */
    @Override
    public String GetValue(String key, String format, int scope) {
        // For this kind target must be a DeskInfo.
        DeskInfo desk = (DeskInfo) target;
        DeskDetailInfo detail = desk.detail;
        key = key.toUpperCase();
        // Within a row, row keys take priority; a key that names no row value falls through to the
        // desk keys, so desk values can also be printed on each row.
        if (scope >= 0) {
            DeskDishInfo dish = detail.getmDeskDishInfos().get(scope);
            if (key.equals("")) {
                // An empty key is the row filter. With no desk category, or for a dish without
                // food info, the row prints; otherwise it prints only when the food's category
                // codes contain the desk's category.
                if (desk.categoryId == null || desk.categoryId.equals("") || dish.getFoodInfo() == null
                        || dish.getFoodInfo().getCategoryCodes().contains(desk.categoryId)) {
                    return "";
                }
                return "N";
            }
            String value = dishValue(dish, key);
            if (value != null) {
                return value;
            }
        }
        if (key.equals("ZHUOH")) {
            return desk.code;
        } else if (key.equals("RENS")) {
            return String.valueOf(detail.getmClientNum());
        } else if (key.equals("USERID")) {
            return detail.getmWaiterID();
        } else if (key.equals("XIAOFSN") || key.equals("BILLID")) {
            return detail.getmConsumeId();
        } else if (key.equals("QR")) {
            return desk.qrCode;
        } else if (key.equals("KOUW")) {
            return detail.getmKouwStr();
        } else if (key.equals("MEMO")) {
            return detail.getmMemo();
        } else if (key.equals("SHIJ")) {
            return detail.getmBeginTime();
        } else if (key.equals("PRNTIME")) {
            // PRNTIME is the local time at the moment of the call, so each row that asks for it
            // reads the clock again.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        // Unknown keys print as empty.
        return "";
    }

    /**
     * Kind 10 builds the empty EnumSet that Gson fills; target is the declared EnumSet type, whose
     * element type must be an enum class.
     */
    @Override
    public Object i() {
        // target must be a parameterized type such as EnumSet<Color>. Its first type argument must
        // be a concrete enum class; any other target ends in a JsonIOException that names the
        // type.
        if (target instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type elementType = ((java.lang.reflect.ParameterizedType) target).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return java.util.EnumSet.noneOf((Class) elementType);
            }
        }
        throw new com.google.gson.JsonIOException("Invalid EnumSet type: " + target);
    }
}
