/*
 * Shows one page of dish tiles in a grid, built for a MainActivity from a list of foods and a page
 * index. The constructor picks spacing and column count from AppConfig, then creates a
 * DishGridAdapter and links it back to this grid. bindVisibleItems later fills the view holders
 * the adapter has cached, once per grid.
 */
package com.jaltavio.emenupad.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.GridView;

import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.MainActivity;

import app.dish.AppConfig;

import app.ui.order.DishGridAdapter;
import app.ui.order.DishViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class DishesGridView extends GridView {
	public final int page;
	public final DishGridAdapter adapter;
	public final MainActivity activity;

	public boolean dataLoaded = false;

	public DishesGridView(Context paramContext, ArrayList<FoodInfo> ls, int pos) {
		super(paramContext);
		this.page = pos;
		int foodCount = ls.size();
		// The context must be a MainActivity, or this cast throws ClassCastException.
		this.activity = (MainActivity) paramContext;

		if (AppConfig.isWideScreen()) {
			setVerticalSpacing(5);// 垂直方向间隔5
			setHorizontalSpacing(25);// 水平方向间隔25
		} else {
			setVerticalSpacing(35);// 垂直方向间隔35
			setHorizontalSpacing(5);// 水平方向间隔5
			this.setPadding(0, 25, 0, 25);
		}
		// Any column setting other than 2 gives 3 columns.
		if (AppConfig.defaultColumns == 2) {
			setNumColumns(2);
		} else {
			setNumColumns(3);
		}
		setGravity(Gravity.CENTER);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setLayoutParams(
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		adapter = new DishGridAdapter(pos, activity, ls);
		adapter.gridView = this;
		setAdapter(adapter);

	}

	public int getPage() {
		return page;
	}

	public final void bindVisibleItems() {
		if (!dataLoaded) {
			final DishGridAdapter visibleAdapter = adapter;
			final HashMap<Integer, DishViewHolder> visibleViewHolders = visibleAdapter.viewHolders;
			final ArrayList<FoodInfo> adapterItems = visibleAdapter.items;
			final int itemCount = adapterItems.size();

			for (int i = 0; i < itemCount; ++i) {
				// Only positions that already have a cached holder are bound; the others are
				// skipped.
				if (visibleViewHolders.containsKey(i)) {
					visibleAdapter.bindView(visibleViewHolders.get(i), adapterItems.get(i));
				}
			}
			// Set after the loop, so repeated calls do nothing until something resets the flag.
			dataLoaded = true;
		}
	}

	/**
	 * True if we're in onMeasure
	 */
	public boolean measuring;

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cleared on layout and set on measure, so it is true between a measure pass and the
		// layout that follows it.
		measuring = false;
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuring = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
