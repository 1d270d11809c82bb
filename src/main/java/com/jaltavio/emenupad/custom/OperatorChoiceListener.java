/*
 * Applies a choice from an operator list dialog to one dish of the waste screen. The chosen
 * ReservPerson's id is stored as the dish's operator, and only that dish's row is redrawn.
 */
package com.jaltavio.emenupad.custom;

import android.content.DialogInterface;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.ReservPerson;

import java.util.ArrayList;

public final class OperatorChoiceListener implements android.content.DialogInterface.OnClickListener {

    public final SushiWasteDishChildClickListener owner;
    public final DeskDishInfo dish;
    public final ArrayList operators;
    public final int position;

    public OperatorChoiceListener(SushiWasteDishChildClickListener owner, DeskDishInfo dish, ArrayList operators, int position) {
        this.owner = owner;
        this.dish = dish;
        this.operators = operators;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen dialog item, so the operators list must be in the same
        // order as the items shown.
        String id = ((ReservPerson) operators.get(which)).id;
        dish.setmOperator(id);

        owner.activity.foodsAdapter.notifyItemChanged(position);
    }
}
