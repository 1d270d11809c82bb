/*
 * Settings screen for the pad. It hosts a preference fragment over the "yunPOS" preferences file,
 * shows a device summary line, wires the about, close, skin update, local update, clean dishes,
 * reset and connection test buttons, and builds one button per top-level menu from the shared
 * repository. Buttons and key preferences that need loaded data are disabled until the shared
 * store reports it is initialized. When more than one menu exists and a menu id is set, that
 * menu's dish types and dishes are loaded.
 */
package com.jaltavio.emenupad;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.dialog.MenuSelectListener;
import app.dialog.SettingsClickListener;
import app.dialog.SettingsLongClickListener;

import app.dish.AppConfig;
import app.dish.ButtonClickHandler;

import app.dish2.DataStore;
import app.dish2.DishDataLoader;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.PreloadThread;
import app.dish2.WorkerThread;

import com.jaltavio.emenulib.vo.MultiMenuItem;

import app.util.ToastUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class SettingsActivity extends AppCompatActivity {
	public static final int DEFAULT_VALUE = 0;
	/**
	 * One button per top-level menu, in list order; the array is filled only when more than one
	 * menu exists.
	 */
	public Button[] countryButton;
	/**
	 * Container shown only for two or more menus; coverLayout inside it holds the generated
	 * buttons.
	 */
	public RelativeLayout duocaiLayout;
	public LinearLayout coverLayout;
	public String lastCategory;
	public SharedPreferences preferences;
	public FoodListProvider dataManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_activity);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.settings, new SettingsFragment())
				.commit();

		showDeviceInfo();
		// Opens the same "yunPOS" file the fragment below binds to.
		preferences = getSharedPreferences("yunPOS",
				MODE_PRIVATE);
		// The SettingsClickListener codes 0 to 5 select the action for about, close, skin update,
		// clean dishes, reset and connection test.
		this.findViewById(R.id.btn_about).setOnClickListener(
				new SettingsClickListener(this, 0));
		this.findViewById(R.id.btn_about).setOnLongClickListener(
				new SettingsLongClickListener(this));
		this.findViewById(R.id.setting_close).setOnClickListener(
				new SettingsClickListener(this, 1));
		this.findViewById(R.id.skinupdate).setOnClickListener(
				new SettingsClickListener(this, 2));
		this.findViewById(R.id.localupdate).setOnClickListener(new ButtonClickHandler(6,this));
		// The local update button is made visible only for the ATECH app type; other types keep
		// the layout's visibility.
		if (AppConfig.appType.equals("ATECH"))
			this.findViewById(R.id.localupdate).setVisibility(View.VISIBLE);
		/**
		 * 清除菜品
		 */
		this.findViewById(R.id.btn_clean_dishes).setOnClickListener(
				new SettingsClickListener(this, 3));
		// Must be assigned before buildCategoryButtons, which casts it to FoodRepository.
		this.dataManager = DataStore.getInstance().getMenu();
		this.coverLayout = (LinearLayout) this.findViewById(R.id.coverLin);
		this.duocaiLayout = (RelativeLayout) this.findViewById(R.id.duocaipRe);

		buildCategoryButtons();

		/**
		 * 数据初始化
		 */
		this.findViewById(R.id.btn_reset).setOnClickListener(
				new SettingsClickListener(this, 4));

		ImageView logoImageView = (ImageView) this
				.findViewById(R.id.imageView_logo);

		logoImageView.setVisibility(View.VISIBLE);

		new PreloadThread(5, this).start();
		ToastUtil.logEvent("200", "启动:" + this.getLocalClassName());
		// 数据没初始化时不能进入菜单或清理菜品
		if (!DataStore.getInstance().initialized) {
			findViewById(R.id.skinupdate).setEnabled(false);
			findViewById(R.id.btn_reset).setEnabled(false);
			findViewById(R.id.btn_clean_dishes).setEnabled(false);
		} else {
			findViewById(R.id.skinupdate).setEnabled(true);
			findViewById(R.id.btn_clean_dishes).setEnabled(true);
			findViewById(R.id.btn_reset).setEnabled(true);
		}

		/**
		 * 测试连接
		 */

		this.findViewById(R.id.btn_testconnect).setOnClickListener(
				new SettingsClickListener(this, 5));
	}

	/**
	 * Binds the preference screen to the "yunPOS" file. The name is set before the XML is
	 * inflated, so its values are read from and saved to that file.
	 */
	public static class SettingsFragment extends PreferenceFragmentCompat {
		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			getPreferenceManager().setSharedPreferencesName(
					"yunPOS");
			setPreferencesFromResource(R.xml.root_preferences, rootKey);

			// 数据没初始化时禁止修改以下设置
			if (!DataStore.getInstance().initialized) {
				// Each key is looked up and null-checked, so a key absent from the XML is simply
				// skipped.
				Preference serverPref = findPreference("server_address");
				if (serverPref != null)
					serverPref.setEnabled(false);
				Preference timeoutPref = findPreference("timeout");
				if (timeoutPref != null)
					timeoutPref.setEnabled(false);
				Preference isdatufanhuiPref = findPreference("Isdatufanhui");
				if (isdatufanhuiPref != null)
					isdatufanhuiPref.setEnabled(false);
				Preference updatePref = findPreference("IsUpdate");
				if (updatePref != null)
					updatePref.setEnabled(false);
				Preference orgPref = findPreference("orgpriceinlist");
				if (orgPref != null)
					orgPref.setEnabled(false);
				Preference selloutPref = findPreference("auto_refresh_sellout");
				if (selloutPref != null)
					selloutPref.setEnabled(false);
				Preference detailPref = findPreference("detail_hide_require");
				if (detailPref != null)
					detailPref.setEnabled(false);
			}
		}
	}

	/**
	 * Rebuilds the menu buttons from the repository's tables list. Old buttons are removed first,
	 * so calling it again does not duplicate them.
	 */
	public void buildCategoryButtons() {
		/**
		 * 获取一级菜单并动态显示
		 */
		ArrayList<MultiMenuItem> categoryInfos =((FoodRepository)dataManager).tables;
		countryButton = new Button[categoryInfos.size()];
		coverLayout.removeAllViews();
		// With zero or one menu, the bar is hidden and nothing is loaded. For example, three menus
		// give three 140 by 80 buttons, and the one whose id equals AppConfig.menuId is drawn
		// highlighted.
		if (categoryInfos.size() > 1) {
			duocaiLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < categoryInfos.size(); i++) {
				// 设置按钮大小
				Button button = new Button(this);
				LinearLayout.LayoutParams lltv = new LinearLayout.LayoutParams(
						140, 80);
				button.setLayoutParams(lltv);
				 // 按钮文本
				button.setText(categoryInfos.get(i).name);
				button.setGravity(Gravity.CENTER);
				if (AppConfig.menuId.equals(categoryInfos.get(i).id))
					button.setBackgroundResource(R.drawable.btblue);
				else
					button.setBackgroundResource(R.drawable.taocan_moren_inverse);
				button.setTextSize(12);
				// 添加事件
				countryButton[i] = button;
				button.setOnClickListener(new MenuSelectListener(this,
						categoryInfos, i, button,1));
				coverLayout.addView(button);
			}
			// An empty menu id means none is chosen yet, so loading dish types and dishes and
			// starting the worker thread are skipped.
			if(!AppConfig.menuId.equals("")) {
				DishDataLoader.getInstance().loadDishTypes(AppConfig.menuId);
				DishDataLoader.getInstance().loadDishes(AppConfig.menuId);
				(new WorkerThread(7)).start();
			}
		} else {
			duocaiLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the screen and returns false; other items go to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return false;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showDeviceInfo() {
		// Builds a version line, then a device line that adds desk code and user id and name only
		// when those defaults exist.
		String temp = AppConfig.appType + " Ver " + ToastUtil.versionName;
		((TextView) this.findViewById(R.id.setting_ver)).setText(temp);
		temp = "设备号：" + AppConfig.deviceNumber;
		if (DataStore.getInstance().defaultDesk != null)
			temp += "  台号：" + DataStore.getInstance().defaultDesk.code;

		if (DataStore.getInstance().defaultUser != null)
			temp += "  用户：[" + DataStore.getInstance().defaultUser.id + "]"
					+ DataStore.getInstance().defaultUser.name;

		temp += "     本机地址：";
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		String myIPAddress = null;
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) { // WIFI
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				// The Wi-Fi address int holds the first octet in its lowest byte, so 0x0201A8C0
				// reads 192.168.1.2.
				myIPAddress = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF)
						+ "." + (ipAddress >> 24 & 0xFF);
			} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) { // 3G
				try {
					// The labelled break leaves both loops at the first non-loopback IPv4 address;
					// if none is found, the address stays null.
					search:
					for (Enumeration<NetworkInterface> en = NetworkInterface
							.getNetworkInterfaces(); en.hasMoreElements(); ) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
								.hasMoreElements(); ) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress()
									&& inetAddress instanceof Inet4Address) {
								myIPAddress = inetAddress.getHostAddress();
								break search;
							}
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
			} else if (ni.getType() == ConnectivityManager.TYPE_ETHERNET) { // 以太网
				// 找不到地址时显示 0.0.0.0
				myIPAddress = "0.0.0.0";
				try {
					search:
					for (Enumeration<NetworkInterface> en = NetworkInterface
							.getNetworkInterfaces(); en.hasMoreElements(); ) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
								.hasMoreElements(); ) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
								myIPAddress = inetAddress.getHostAddress();
								break search;
							}
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
					myIPAddress = "0.0.0.0";
				}
			}
		}
		// With no connection, another network type, or a mobile search that found nothing, the
		// null address is appended as the text "null".
		temp += myIPAddress;

		// Screen size and density come from the metrics cached in AppConfig.
		temp += "    屏幕：" + AppConfig.displayMetrics.widthPixels + "X" + AppConfig.displayMetrics.heightPixels
				+ " 密度:" + AppConfig.displayMetrics.densityDpi;
		((TextView) this.findViewById(R.id.setting_device)).setText(temp);
	}

}
