/*
 * Shows one desk's reservation. The desk name comes from the intent, the reservation detail from
 * DeskServiceClient, and the result fills the header texts and a ReserveAdapter list. The boolean
 * extra isYuDingDaoru switches to DataStore's current desk and queryReservationDetail instead of
 * queryReservation on the named desk. The back and finish buttons go to ReserveClickListener with
 * codes 0 and 1.
 */
package com.jaltavio.emenupad;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import app.dialog.ReserveClickListener;

import app.ui.order.ReserveAdapter;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.util.ToastUtil;

import desk.client.DeskServiceClient;

public class ReserveActivity extends BaseActivity {

	public TextView messageText;
	public TextView mealTimeText;
	public TextView peopleCountText;
	public TextView reserveIdText;
	public TextView reserveTimeText;
	public TextView phoneText;
	public Button backButton;
	public Button finishButton;
	public ListView listView;
	public String deskName;
	public DeskInfo desk;
	/**
	 * Filled by one of the two queries before any text is set. The setters below read it without a
	 * null check.
	 */
	public DeskDetailInfo deskDetail;
	public boolean isYuDingDaoru;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		DishesApp.activityStack.add(this);  // 添加到当前的 Activity 堆栈
		setContentView(R.layout.reserve);  
		messageText = (TextView) findViewById(R.id.reserve_message);
		TextView danweiText = (TextView) findViewById(R.id.reserve_danwei);
		mealTimeText = (TextView) findViewById(R.id.reserve_jiucantime);
		peopleCountText = (TextView) findViewById(R.id.reserve_renshu);
		reserveIdText = (TextView) findViewById(R.id.reserve_id);
		reserveTimeText = (TextView) findViewById(R.id.reserve_yudingtime);
		phoneText = (TextView) findViewById(R.id.reserve_tle);
		Intent intent = getIntent();
		deskName = intent.getStringExtra("deskName");
		// The default is the field's initial false when the extra is absent.
		isYuDingDaoru =intent.getBooleanExtra("isYuDingDaoru", isYuDingDaoru);
		// Resolved on both paths, but only the non-isYuDingDaoru path uses it for the query and
		// the title.
		desk = DataStore.getInstance().getCache().findDeskByName(deskName);
		backButton = (Button)findViewById(R.id.reserve_fanhui);
		finishButton = (Button)findViewById(R.id.reserve_wancheng);
		if (isYuDingDaoru) {
			// The reservation lookup runs on the calling thread. On a ServerMsgException the
			// server's message is shown and the screen closes, as there is no booking to show.
			try {
				deskDetail = DeskServiceClient.getInstance().queryReservationDetail(DataStore.getInstance().getCurrentDesk());
			} catch (ServerMsgException e) {
				ToastUtil.showToast(this, e.getMessage());
				finish();
				return;
			}
		} else {
			try {
				deskDetail = DeskServiceClient.getInstance().queryReservation(desk);
			} catch (ServerMsgException e) {
				ToastUtil.showToast(this, e.getMessage());
				finish();
				return;
			}
		}
		listView = (ListView) findViewById(R.id.reserve_listview);
		
		View view = null;
		
		DisplayMetrics dm = AppConfig.displayMetrics;
		if (dm.widthPixels >= 1279) {
			view = getLayoutInflater().inflate(R.layout.reserve_header, listView, false);
		} else if (dm.widthPixels >= 1000
				  && dm.heightPixels <= 600
				  && dm.densityDpi <= 170) {			
			view = getLayoutInflater().inflate(R.layout.reserve_header, listView, false);
		} else {
			view = getLayoutInflater().inflate(R.layout.reserve_header, listView, false);
		}
		listView.addHeaderView(view);
		
	
		ReserveAdapter adapter = new ReserveAdapter(
				this, deskName, isYuDingDaoru);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0) ;
		
		// The title follows the same desk choice as the query above.
		if (isYuDingDaoru) {
			messageText.setText("桌台" + DataStore.getInstance().getCurrentDesk().code+":预定信息");
		} else {
			messageText.setText("桌台" + desk.code+":预定信息");
		}
		reserveIdText.setText("客户名称:"+deskDetail.getmResName());
		peopleCountText.setText("人数:"+deskDetail.getmClientNum());
		reserveTimeText.setText("预定时间:"+deskDetail.getmOrderTime());
		mealTimeText.setText("就餐时间:"+deskDetail.getmBeginTime());
		phoneText.setText("电话:"+ deskDetail.getMtle());
		
		backButton.setOnClickListener(new ReserveClickListener(this, 0));
		finishButton.setOnClickListener(new ReserveClickListener(this, 1));
		
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();  
		DishesApp.activityStack.remove(this);  // 从当前的 Activity 堆栈移除
	}
}
