/*
 * Dialog for picking a table, with a horizontal row of areas above a five-column grid of desks,
 * both built from the shared MenuCache. The first area is a catch-all whose empty id makes
 * filterDesks keep every desk; any other area keeps only desks whose area field equals its id.
 * Item clicks go to DeskSelectItemListener and DeskSelectCallbackListener, which receive this
 * dialog and use its public fields, and each adapter's convert reads selectUser or selectTable to
 * draw its highlight.
 */
package com.jaltavio.emenupad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.BaseDialogFragment;
import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.dish.ButtonClickHandler;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.MenuCache;

import app.dialog.DeskSelectItemListener;
import app.dialog.DeskSelectCallbackListener;

import java.util.ArrayList;

public class DeskSelectDialog extends BaseDialogFragment {


    /**
     * Index 0 is the catch-all added in onCreateView, followed by the cache's users in their
     * returned order.
     */
    public final ArrayList<DepartmentInfo> floorList = new ArrayList<>();

    public RecyclerView rv_floor;
    public RecyclerView rv_grid;
    public FloorAdapter floorAdapter;
    public DeskAdapter deskAdapter;
    public MenuCache deskManager;
    /**
     * filterDesks treats null the same as the catch-all entry.
     */
    public DepartmentInfo selectUser;
    /**
     * Starts as a blank DeskInfo rather than null, so DeskAdapter.convert can call
     * item.equals(selectTable) before any desk is picked.
     */
    public DeskInfo selectTable = new DeskInfo();
    /**
     * filterDesks refills this same instance, which is the list handed to deskAdapter.
     */
    public final ArrayList<DeskInfo> deskList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_desk_select, null);

        deskManager = DataStore.getInstance().getCache();


        // The empty id marks the catch-all entry.
        selectUser = new DepartmentInfo("", "全部");
        floorList.add(selectUser);
        floorList.addAll(deskManager.getUsers());

        rv_floor = view.findViewById(R.id.tairyo_rv_floor);
        rv_grid = view.findViewById(R.id.tairyo_rv_grid);

        rv_floor.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        floorAdapter = new FloorAdapter(R.layout.tairyo_floor_item, floorList);
        floorAdapter.setOnItemClickListener(new DeskSelectItemListener(this));
        rv_floor.setAdapter(floorAdapter);

        //table
        rv_grid.setLayoutManager(new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false));
        deskAdapter = new DeskAdapter(R.layout.tairyo_desk_item, deskList);
        deskAdapter.setOnItemClickListener(new DeskSelectCallbackListener(this));
        rv_grid.setAdapter(deskAdapter);


        view.findViewById(R.id.imageView_close).setOnClickListener(new ButtonClickHandler(4,this));

        TextView textView = view.findViewById(R.id.textView_title);
        textView.setText(tag);

        // Filled after the adapter is attached but before the view is returned, so the first
        // layout shows every desk under the catch-all area.
        filterDesks();
        return view;
    }

    /**
     * Rebuilds deskList in place, keeping the order from getSortedDesks. Example: with
     * selectUser.id "2" only desks whose area is "2" stay; with id "" or a null selectUser all
     * stay. The grid is not redrawn here.
     */
    public void filterDesks() {
        deskList.clear();
        ArrayList<DeskInfo> tables = deskManager.getSortedDesks();
        for (DeskInfo table : tables) {
            if (selectUser == null || selectUser.id.equals("")) {
                deskList.add(table);
            } else {
                if (selectUser.id.equals(table.area)) {
                    deskList.add(table);
                }
            }
        }
    }

    public class FloorAdapter extends BaseQuickAdapter<DepartmentInfo, BaseViewHolder> {

        public FloorAdapter(int layoutResId, ArrayList<DepartmentInfo> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, DepartmentInfo item) {
            holder.setText(R.id.buttonItem, item.name);
            // Styles are set in both branches, so a recycled holder never keeps the highlight of
            // another entry.
            if (selectUser != null && selectUser.equals(item)) {
                holder.setBackgroundRes(R.id.buttonItem, R.drawable.border_select);
                holder.setTextColor(R.id.buttonItem, getResources().getColor(R.color.white));
            } else {
                holder.setBackgroundRes(R.id.buttonItem, R.drawable.border_black);
                holder.setTextColor(R.id.buttonItem, getResources().getColor(R.color.text_color));
            }
        }
    }

    public class DeskAdapter extends BaseQuickAdapter<DeskInfo, BaseViewHolder> {

        public DeskAdapter(int layoutResId, ArrayList<DeskInfo> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, DeskInfo item) {
            holder.setText(R.id.buttonItem, item.code);
            // The buttonSelected marker is set by whether this desk equals selectTable, so only
            // the picked desk differs.
            if (item.equals(selectTable)) {
                holder.setGone(R.id.buttonSelected, true);
            } else {
                holder.setGone(R.id.buttonSelected, false);
            }

            // Both corner labels are first put in one visibility state and switched only when the
            // desk state is "1", so a recycled holder never keeps a previous desk's setting.
            holder.setGone(R.id.leftBottomTextView, true);
            holder.setGone(R.id.leftTopTextView, true);
            // Guests over seats: 3 guests at a 6-seat desk shows "3/6".
            holder.setText(R.id.leftBottomTextView, item.detail.getmClientNum() + "/" + item.capacity);
            // Shown only above 1: 2 bills shows "2", a single bill leaves the label empty, which
            // also clears text from a recycled holder.
            if (item.detail.getmBillNum() > 1) {
                holder.setText(R.id.leftTopTextView, item.detail.getmBillNum() + "");
            } else {
                holder.setText(R.id.leftTopTextView, "");
            }

            // Background follows the desk detail's state; all three texts share the single colour
            // resource DishOrderHelper.textColor.
            holder.setBackgroundRes(R.id.buttonItem, DishOrderHelper.stateColor(item.detail));
            holder.setTextColor(R.id.buttonItem, getResources().getColor(DishOrderHelper.textColor));
            holder.setTextColor(R.id.leftBottomTextView, getResources().getColor(DishOrderHelper.textColor));
            holder.setTextColor(R.id.leftTopTextView, getResources().getColor(DishOrderHelper.textColor));


            if (item.detail.getmDeskState().equals("1")) {
                holder.setGone(R.id.leftBottomTextView, false);
                holder.setGone(R.id.leftTopTextView, false);
            }
        }

    }


}
