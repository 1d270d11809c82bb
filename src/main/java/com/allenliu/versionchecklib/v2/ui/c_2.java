/*
 * One listener serves two screens, chosen by kind. Kind 3 flips MainActivity.viewMode and rebuilds
 * the dish grid. Every other kind treats owner as a DishDetailDialog and copies its flavour names
 * and selection flags into a BstSelectlDialog. This object is that dialog's listener, so onSuccess
 * receives the chosen flags, writes them back by index and refreshes the adapter held in extra.
 */
package com.allenliu.versionchecklib.v2.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callback.Callback2;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenupad.MainActivity;

import java.util.ArrayList;

/**
 * The app's click listeners, filed by the optimizer under this package name.
 * Kind 2 (dish detail dialog, its flavour adapter): the flavour title opens the flavour choice,
 * like the cooking-style title does, and the choice is written back (it is its own callback).
 * Kind 3 (main screen): the view-mode button switches the dish list between grid and list.
 */
public final class c_2 implements View.OnClickListener, Callback2 {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public c_2(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        if (kind == 3) {
            MainActivity activity = (MainActivity) owner;
            // Any value other than 0 becomes 0, so viewMode settles on 0 or 1 after a click.
            activity.viewMode = activity.viewMode == 0 ? 1 : 0;
            activity.initFoodGrid();
            return;
        }
        DishDetailDialog dialog = (DishDetailDialog) owner;
        // Names and flags are index-aligned with the dialog's flavour list.
        ArrayList names = new ArrayList();
        ArrayList selected = new ArrayList();
        for (Object o : dialog.flavorList) {
            FlavorInfo flavor = (FlavorInfo) o;
            names.add(flavor.getName());
            selected.add(flavor.isSelected());
        }
        BstSelectlDialog selectDialog = new BstSelectlDialog();
        selectDialog.items = names;
        selectDialog.selected = selected;
        // Registering this object means the choice comes back to onSuccess below, where owner and
        // extra are still at hand.
        selectDialog.listener = this;
        selectDialog.show(((FragmentActivity) dialog.context).getSupportFragmentManager(), "dialog_fragment");
    }

    @Override
    public void onSuccess(Object o) {
        // The list must hold at least as many flags as flavorList, in the same order. A shorter
        // list stops the loop with an index error part-way through.
        ArrayList<Boolean> selected = (ArrayList<Boolean>) o;
        DishDetailDialog dialog = (DishDetailDialog) owner;
        for (int i = 0; i < dialog.flavorList.size(); i++) {
            ((FlavorInfo) dialog.flavorList.get(i)).setSelected(selected.get(i));
        }
        ((DishDetailDialog.KouwAdapter) extra).notifyDataSetChanged();
    }

    /**
     * An error from the choice dialog is ignored, and the flavours stay as they were.
     */
    @Override
    public void onError(Object e) {
    }
}
