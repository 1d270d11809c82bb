/*
 * Dispatches the main screen's button clicks by the kind chosen at construction, reading and
 * writing MainActivity's fields directly. Some kinds call service to the current desk, page
 * through the dish grid, or switch between the grid and list views. Others replace the dish list
 * and reset paging, or refresh the desk, toggle between guest and service mode, open the
 * ordered-dish screen, show desk orders, or offer language or membership choices.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.callback.BstClient;
import app.dish.AppConfig;
import app.dish.DialogActionClickListener;
import app.dish2.DataStore;
import app.dish2.DishDataLoader;
import app.reflect.MultiPurposeHandler;
import app.util.ToastUtil;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenupad.DeskOrderTask;
import com.jaltavio.emenupad.GuestModeListener;
import com.jaltavio.emenupad.LoginDialog;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.ServiceModeListener;
import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.emenupad.view.ScrollLayout;

import java.util.ArrayList;

public final class MainClickListener implements View.OnClickListener {

	public final int kind;
	public final MainActivity activity;

	public MainClickListener(MainActivity activity, int kind){
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		BstClient bstClient;
		DeskDetailInfo deskDetail;
		ArrayList foodList;

		switch(kind) {
			case 0:
				bstClient = new BstClient(activity);
				deskDetail = DataStore.getInstance().getCurrentDesk().detail;
				// Kinds 0 and 1 differ only in the handler and the code ("1" or "2") passed to
				// callDesk along with the current desk's detail.
				bstClient.callDesk(new io.sentry.hints.h_2(18), deskDetail, "1");
			return;
			case 1:
				bstClient = new BstClient(activity);
				deskDetail = DataStore.getInstance().getCurrentDesk().detail;
				bstClient.callDesk(new MultiPurposeHandler(19), deskDetail, "2");
			return;
			case 2:
				// Clicks less than 1000 ms after the previous one are ignored, and lastClickTime
				// is shared by the previous and next buttons. No page change is made while the
				// layout reports fromFling.
				if(System.currentTimeMillis() - activity.lastClickTime > 1000L) {
					activity.lastClickTime = System.currentTimeMillis();
					if(!activity.scrollLayout.fromFling) {
						// The page index is zero-based and the label is one-based. On page 3 of 5
						// (currentPage 2), this snaps to index 1 and shows "2/5"; at index 0 it
						// stays put.
						int previousPage = activity.currentPage > 0 ? activity.currentPage - 1 : activity.currentPage;
						String previousPageText = previousPage + 1 + "/" + activity.pageCount;
						activity.pageText.setText(previousPageText);
						activity.scrollLayout.snapToScreen(previousPage);
						// V2023: the section grid lies over the paged grid; a category tap shows it again.
						if(activity.gridRecycler != null) activity.gridRecycler.setVisibility(View.INVISIBLE);
					}
				}
			return;
			case 3:
				if(System.currentTimeMillis() - activity.lastClickTime > 1000L) {
					activity.lastClickTime = System.currentTimeMillis();
					ScrollLayout scrollLayout = activity.scrollLayout;
					if(!scrollLayout.fromFling) {
						// The upper bound is scrollLayout.maxScreen, not pageCount. With maxScreen
						// 4 and currentPage 4, the index stays at 4 and the label shows "5/"
						// followed by pageCount.
						int nextPage = activity.currentPage < scrollLayout.maxScreen ? activity.currentPage + 1 : activity.currentPage;
						String newPageText = nextPage + 1 + "/" + activity.pageCount;
						activity.pageText.setText(newPageText);
						activity.scrollLayout.snapToScreen(nextPage);
						if(activity.gridRecycler != null) activity.gridRecycler.setVisibility(View.INVISIBLE);
					}
				}
			return;
			case 4:
				// viewMode 0 is the paged grid and 1 is the list; updateDeskInfo runs after the
				// mode is set in both cases.
				activity.viewMode = 0;
				activity.listView.setVisibility(View.INVISIBLE);
				activity.scrollLayout.setVisibility(View.VISIBLE);
				activity.updateDeskInfo();
				activity.pageText.setVisibility(View.VISIBLE);
			return;
			case 5:
				activity.viewMode = 1;
				activity.updateDeskInfo();
				activity.listView.setVisibility(View.VISIBLE);
				activity.listAdapter.notifyDataSetChanged();
				activity.scrollLayout.setVisibility(View.INVISIBLE);
				activity.pageText.setVisibility(View.INVISIBLE);
			return;
			case 6:
				// The refresh result is delivered to a ResultCallback tagged 5.
				new BstClient(activity).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 0, new ResultCallback(5, this));
			return;
			case 7:
				activity.rightText.performClick();
			return;
			case 8:
				activity.finish();
			return;
			case 9:
				// When logged in, the user confirms before GuestModeListener returns to guest
				// mode. Otherwise a LoginDialog that requires a username opens, and its
				// confirmation goes to ServiceModeListener.
				if(DataStore.getInstance().loggedIn) {
					new AlertDialog.Builder(activity).setTitle("退出登录")
						  .setMessage("您是否要返回客人模式？")
						  .setPositiveButton("确定", new GuestModeListener(this))
						  .setNegativeButton("取消", null).show();
				} else {
					LoginDialog loginDialog = new LoginDialog();
					loginDialog.listener = new ServiceModeListener(this);
					loginDialog.skipUsernameInput = false;
					loginDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
				}
			return;
			case 10:
				Intent intent = new Intent(activity, OrderedDishesActivity.class);
				activity.startActivity(intent);
				// Passing 0, 0 suppresses the transition animation.
				activity.overridePendingTransition(0, 0);
			return;
			case 11:
				// The list is replaced and paging restarts at page 0 before updateDeskInfo
				// redraws.
				foodList = DishDataLoader.getInstance().loadNewDishes();
				activity.foodList = foodList;
				activity.currentPage = 0;
				activity.updateDeskInfo();
				if(activity.gridRecycler != null) activity.gridRecycler.setVisibility(View.INVISIBLE);
			return;
			case 12:
				foodList = DishDataLoader.getInstance().loadRecommendDishes();
				activity.foodList = foodList;
				activity.currentPage = 0;
				activity.updateDeskInfo();
				if(activity.gridRecycler != null) activity.gridRecycler.setVisibility(View.INVISIBLE);
			return;
			case 13:
				if(!DataStore.getInstance().loggedIn) {
					ToastUtil.showToast(activity, "请先登录");
				} else {
					new DeskOrderTask(this, activity).show();
				}
			return;
			default:
				// The JINDIE and YAZUO app types open K3CloudMembershipActivity with request code
				// 1 instead of the language list. A language pick goes to a
				// DialogActionClickListener tagged 7.
				if(!AppConfig.appType.equals("JINDIE") && !AppConfig.appType.equals("YAZUO")) {
					String[] languages = new String[]{"简体中文", "繁体中文", "英文"};
					new AlertDialog.Builder(activity).setTitle("请选择语言。")
						  .setItems(languages, new DialogActionClickListener(7, this))
						  .setNegativeButton(R.string.cancel_button_label, null)
						  .show();
				} else {
					activity.startActivityForResult(new Intent(activity, K3CloudMembershipActivity.class), 1);
				}
			return;
		}
	}
}
