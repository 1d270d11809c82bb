package app.dish;

import android.view.View;

import app.input.NumberInputCallback;

/**
 * Kinds 0 and 1 open the dish search via showSearchDialog with false and true. Other kinds open a
 * price input seeded with the current price, handled by NumberInputCallback(24).
 */
public final class DishActionClickListener implements View.OnClickListener {
    public final SetMealEditDialog  adapter;
    public final int kind;
    public DishActionClickListener( SetMealEditDialog adapter,int kind) {
        this.kind=kind;
        this.adapter=adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: SetMealEditDialog.showSearchDialog(adapter, false);
                break;
            case 1: SetMealEditDialog.showSearchDialog(adapter, true);
                break;
            default:new NumberEnterDialog(adapter.context, "\u8bf7\u8f93\u5165\u5355\u4ef7", String.valueOf(adapter.dishInfo.getmPrice()),
                    new NumberInputCallback(24, this)).show();
        }
    }
}
