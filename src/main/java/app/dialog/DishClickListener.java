/*
 * Handles the buttons of the dish detail screen, with the kind chosen at construction selecting
 * the action for the dish whose id is activity.foodId. Every branch looks that id up through the
 * activity's dataManager cast to FoodRepository, so the manager must be one. The actions are:
 * returning the dish's category to the caller, ordering or replacing the dish, removing it,
 * showing an introduction, and hiding that introduction again. Results of ordering and removal
 * arrive later through ResultCallback objects tagged 17 and 18.
 */
package app.dialog;

import io.sentry.instrumentation.file.SentryFileInputStream;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.util.ToastUtil;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.ScreenCaipActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class DishClickListener implements View.OnClickListener {

	public final int kind;
	public final ScreenCaipActivity activity;

	public DishClickListener(ScreenCaipActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FoodInfo food;
		Animation animation;
		
		switch(kind) {
			case 0:
				food = ((FoodRepository)activity.dataManager).findFoodById(activity.foodId);
				if(food != null) {
					Intent intent = new Intent();
					// On a hit, result code 1002 carries the category code and the repository's
					// current dishIndex as a string. If the lookup fails, no result is set but the
					// screen still finishes.
					intent.putExtra("result", food.getCategoryCode());
					intent.putExtra("dishsIndex", String.valueOf(((FoodRepository)activity.dataManager).dishIndex));
					activity.setResult(1002, intent);
				}
				activity.finish();
			return;
			case 1:
				food = ((FoodRepository)activity.dataManager).findFoodById(activity.foodId);
				if(food == null) {
					ToastUtil.showToast(activity, "无此菜品编码：" + activity.foodId);
				} else if(((FoodRepository)activity.dataManager).getPriceForFood(food) == 0.0F) {
					ToastUtil.showToast(activity, "菜品已售完，请选择其他");
				} else if(activity.menuType.equals("modify")) {
					// In modify mode, the entry at activity.position in the current desk's list is
					// replaced in place by a new DeskDishInfo built from the dish. An index
					// outside the list makes set throw IndexOutOfBoundsException.
					ArrayList<DeskDishInfo> dishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
					int position = activity.position;
					FoodInfo selected = ((FoodRepository)activity.dataManager).findFoodById(activity.foodId);
					dishes.set(position, new DeskDishInfo(selected));
				} else {
					DishOrderHelper helper = DishOrderHelper.getInstance();
					// This adds one portion of the dish.
					helper.addDish(activity, ((FoodRepository)activity.dataManager).findFoodById(activity.foodId), 1.0F, true, new ResultCallback(17, this));
				}
			return;
			case 2:
				food = ((FoodRepository)activity.dataManager).findFoodById(activity.foodId);
				if(food == null) {
					ToastUtil.showToast(activity, "无此菜品编码：" + activity.foodId);
				} else {
					DishOrderHelper.getInstance().removeDish(food, new ResultCallback(18, this));
				}
			return;
			case 3:
				food = ((FoodRepository)activity.dataManager).findFoodById(activity.foodId);
				if(food == null) {
					ToastUtil.showToast(activity, "无此菜品编码：" + activity.foodId);
				} else {
					// Show the dish introduction from its text file, or from the NameJp field if there is no file
					String path = AppConfig.dataPath + food.getId() + "m.txt";
					File file = new File(path);
					if(file.exists()) {
						try {
							FileInputStream stream = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
							// available() is taken as the full length, a single read fills the
							// buffer, and the bytes are decoded as UTF-8. On IOException the text
							// is cleared, but the visibility of both views is left as it was.
							byte[] bytes = new byte[stream.available()];
							stream.read(bytes);
							stream.close();
							String text = new String(bytes, "utf-8");
							activity.introTextView.setText(text);
							activity.introTextView.setVisibility(View.VISIBLE);
							animation = AnimationUtils.loadAnimation(activity, R.anim.screen_jieshao);
							activity.introTextView.startAnimation(animation);
							activity.introImageView.setVisibility(View.INVISIBLE);
						} catch(IOException e) {
							activity.introTextView.setText("");
							e.printStackTrace();
						}
					} else if(((FoodRepository)activity.dataManager).findFoodById(activity.foodId).getNameJp().equals("")) {
						new AlertDialog.Builder(activity).setTitle("提示")
							.setMessage("抱歉,该菜品暂无简介。")
							.setPositiveButton("确定", null).show();
					} else {
						activity.introTextView.setText(((FoodRepository)activity.dataManager).findFoodById(activity.foodId).getNameJp());
						activity.introTextView.setVisibility(View.VISIBLE);
						animation = AnimationUtils.loadAnimation(activity, R.anim.screen_jieshao);
						activity.introTextView.startAnimation(animation);
						activity.introImageView.setVisibility(View.INVISIBLE);
					}
				}
			return;
			default:
				// Any other kind reverses the introduction display, bringing the image back.
				activity.introTextView.setVisibility(View.INVISIBLE);
				activity.introImageView.setVisibility(View.VISIBLE);
			return;
		}
	}
}
