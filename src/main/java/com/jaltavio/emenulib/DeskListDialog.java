/*
 * Dialog with a three-column grid of desks beside a horizontal list of floors, both read from
 * DataStore's cache each time the view is created. DeskAdapter colours each desk from its status
 * colour or, failing that, its state code. FloorsAdapter highlights selectedFloor. Clicks go to
 * DeskItemChildListener and DeskItemSelectListener, which both receive this dialog and the desk
 * adapter, so they can read and change the dialog's fields.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import app.input.NumberInputCallback;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dish.ButtonClickHandler;
import app.dish.DeskItemChildListener;
import app.dish.DeskItemSelectListener;
import app.dish2.DataStore;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class DeskListDialog extends DialogFragment {

    public Context context;
    public ArrayList floors;
    public ArrayList desks;
    /**
     * Compared by reference in FloorsAdapter, so only the very object held in floors is
     * highlighted; null highlights no floor.
     */
    public DepartmentInfo selectedFloor = null;
    public NumberInputCallback selector;

    @Override
    public final void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(0x1, R.style.dialog_theme);
    }

    public class DeskAdapter extends BaseQuickAdapter<DeskInfo, ButtonViewHolder> {
        public DeskAdapter(int itemViewId, ArrayList desks) {
            super(itemViewId, desks);
        }

        @Override
        public final void convert(ButtonViewHolder holder, DeskInfo desk) {
            holder.setText(R.id.buttonItem, ((DeskInfo) desk).code).addOnClickListener(R.id.buttonItem);
            int deskColor = 0;
            // A non-empty status colour such as '#FF0000' is parsed; a string that cannot be
            // parsed leaves the colour at 0.
            if (!desk.detail.getStatColor().equals("")) {
                try {
                    desk.detail.getStatColor();
                    deskColor = Color.parseColor(desk.detail.getStatColor());
                } catch (java.lang.Exception e) {
                    deskColor = 0;
                }
            }
            // A colour of 0 means there is no usable status colour, so the state code decides
            // instead; a parsed, fully transparent colour also ends up here. State '6' gets the
            // accent highlight, and any other state gets the plain grey look.
            if (deskColor != 0) {
                holder.setBackgroundTint(R.id.buttonItem, deskColor);
                holder.setTextColor(R.id.buttonItem, getResources().getColor(R.color.white));
            } else if (desk.detail.getmDeskState().equals("6")) {
                holder.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.colorAccent));
                holder.setTextColor(R.id.buttonItem, getResources().getColor(R.color.light_gray));
            } else {
                holder.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.light_gray));
                holder.setTextColor(R.id.buttonItem, getResources().getColor(R.color.text_color));
            }
            ((NotificationButton) holder.getView(R.id.buttonItem)).setNotificationNumber(desk.detail.getmResName());
        }
    }

    public class FloorsAdapter extends BaseQuickAdapter<DepartmentInfo, ButtonViewHolder> {
        public FloorsAdapter(int itemViewId, ArrayList floors) {
            super(itemViewId, floors);
        }

        @Override
        public final void convert(ButtonViewHolder holder, DepartmentInfo floor) {
            holder.setText(R.id.buttonItem, ((DepartmentInfo) floor).name).addOnClickListener(R.id.buttonItem);
            if (floor == selectedFloor) {
                holder.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.colorAccent));
                holder.setTextColor(R.id.buttonItem, getResources().getColor(R.color.light_gray));
            } else {
                holder.setBackgroundTint(R.id.buttonItem, getResources().getColor(R.color.light_gray));
                holder.setTextColor(R.id.buttonItem, getResources().getColor(R.color.text_color));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("tag = " + this.getTag());
        View layout = inflater.inflate(R.layout.dialog_desk, null);

        ((Button) layout.findViewById(R.id.deskslect_back)).setOnClickListener(new ButtonClickHandler(0, this));

        RecyclerView itemsView = (RecyclerView) layout.findViewById(R.id.recyclerView_items);
        // Desks are shown in three vertical columns.
        itemsView.setLayoutManager(new GridLayoutManager(this.context, 3, 1, false));
        // Desks are read from the cache again on every view creation, so the grid shows the cache
        // as it was when the dialog opened.
        this.desks = DataStore.getInstance().getCache().getSortedDesks();
        DeskAdapter adapter = new DeskAdapter(R.layout.list_desk_item, this.desks);
        adapter.setOnItemChildClickListener(new DeskItemChildListener(this, adapter));
        itemsView.setAdapter(adapter);

        RecyclerView floorView = (RecyclerView) layout.findViewById(R.id.recyclerView_floor);
        floorView.setLayoutManager(new GridLayoutManager(this.context, 1, 0, false));
        // The floor list comes from the cache's getUsers list.
        this.floors = DataStore.getInstance().getCache().getUsers();
        BaseQuickAdapter adapter2 = new FloorsAdapter(R.layout.list_room_item, this.floors);
        // The floor listener is given the desk adapter, not the floor adapter, so it has access to
        // the desk grid when a floor is clicked.
        adapter2.setOnItemChildClickListener(new DeskItemSelectListener(this, adapter));
        floorView.setAdapter(adapter2);
        return layout;
    }
}
