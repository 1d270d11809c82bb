/*
 * Runs the tablet's start screen. onCreate picks a layout by AppConfig.appType, loads the shared
 * "yunPOS" preferences into the config-page widgets and AppConfig statics, and wires each button
 * to a listener class chosen by an integer selector. It then builds the menu strip and, when
 * FormManager holds forms, swaps the cover for a form page that a 20-second timer refreshes.
 * onResume refreshes the header, the default desk and user, and the start button, and hands any
 * leftover log files to f2_2. startTask, saveSettings and a hidden corner-tap gesture leading to
 * showLoginDialog are the other ways into settings and data reloads.
 */
package com.jaltavio.emenupad;

import pub.devrel.easypermissions.EasyPermissions;
import android.content.Context;
import android.util.Log;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bst.func;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.custom.SushiMainActivity;
import com.jaltavio.emenupad.custom.TairyoMainActivity;
import com.jaltavio.interfaces.datestore.ResovleXmlException;
import com.jaltavio.rest.xjk.KdsRestClient;

import app.dish.AppConfig;
import app.dish.DialogButtonListener;
import app.dish.TaskObserver;

import app.dish2.DataStore;
import app.dish2.DishDataLoader;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.OrderDbHelper;
import app.dish2.WorkerThread;

import app.dialog.BackgroundTaskThread;
import app.dialog.CheckChangeListener;
import app.dialog.CoverActionListener;
import app.dialog.CoverClickListener;
import app.dialog.CoverDialogClickListener;
import app.dialog.CoverHandler;
import app.dialog.CoverResultListener;
import app.dialog.FinishActivityLongClickListener;
import app.dialog.MenuSelectListener;
import app.dialog.SearchTextWatcher;
import app.dialog.StartThreadLongClickListener;

import app.form.FormManager;

import app.callback.BstClient;

import desk.client.DeskServiceClient;

import app.handler.ReservCallback;

import app.sync.ConfirmListener;

import io.sentry.f2_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kotlin.collections.s_2;

import app.util.ToastUtil;

import com.bumptech.glide.util.Util;

import io.reactivex.Observable;

/**
 * The fields are public, so listener classes built with this activity can read and change the
 * widgets and flags directly.
 */
public class CoverActivity extends BaseActivity {
   public static final int DEFAULT_FLAG = 0;
   public final CoverHandler listenerPrimary = new CoverHandler(this, 0);
   public final CoverHandler listenerSecondary = new CoverHandler(this, 1);
   /**
    * One button per menu table, filled by buildMenuButtons at the same index as the table list.
    * Slots stay null when there is one table or none.
    */
   public Button[] menuButtons;
   public CheckBox autoIsportBox;
   public CheckBox updateBox;
   public CheckBox deskSelectBox;
   public CheckBox dataReturnBox;
   public Button downloadButton;
   public Button cleanDishesButton;
   public Button resetButton;
   public Button checkUpdateButton;
   public Button settingButton;
   public Button aboutButton;
   public TextView serverAddressLabel;
   public TextView serverAddressBackupLabel;
   public TextView connectTimeoutLabel;
   public TextView deviceNumberLabel;
   public EditText serverAddressEdit;
   public EditText serverAddressBackupEdit;
   public EditText timeoutEdit;
   public EditText deviceNumberEdit;
   public FoodListProvider dataSource;
   public LinearLayout menuContainer;
   public RelativeLayout multiMenuLayout;
   public SharedPreferences prefs;
   public View coverPage;
   public View configPage;
   public View interfacePage;
   /**
    * Tap counter and time of the last counted tap for the hidden top-left gesture in onTouchEvent;
    * both go back to 0 when a tap comes too late.
    */
   public int tapCount = 0;
   public long lastTapTime = 0L;
   public boolean hasPending = false;
   /**
    * Set to true by startTask. While it is true, further startTask calls return without doing
    * anything.
    */
   public boolean updating = false;
   /**
    * Cleared in onCreate just before the automatic reload started by startTask(1).
    */
   public boolean menuLoaded = false;
   public ProgressDialog progressDialog = null;
   public AlertDialog.Builder alertBuilder = null;
   public TextView localConfigText = null;
   /**
    * Set to true only when the form page has been built in onCreate; onStart and onResume branch
    * on it.
    */
   public boolean serviceStarted = false;
   /**
    * Disposed in onDestroy when non-null.
    */
   public io.reactivex.disposables.Disposable subscription = null;

   public CoverActivity() {
      new ArrayList<>();
   }

   /**
    * EasyPermissions calls this annotated method again under request code 1010 once every
    * requested permission is granted. When both are already held on entry, it does nothing.
    */
   @pub.devrel.easypermissions.AfterPermissionGranted(1010)
   private void methodRequiresPermission() {
      String[] permissionArr = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
      if (!EasyPermissions.hasPermissions(this, permissionArr)) {
         pub.devrel.easypermissions.helper.PermissionHelper manager = pub.devrel.easypermissions.helper.PermissionHelper.newInstance(this);
         String okText = manager.getContext().getString(android.R.string.ok);
         String cancelText = manager.getContext().getString(android.R.string.cancel);
         String[] perms = permissionArr.clone();
         // This repeats the outer check using the helper's context. When it passes, a result
         // marking every permission as granted (0) is sent straight to the host under code 1010,
         // so no dialog appears.
         if (EasyPermissions.hasPermissions(manager.getContext(), (String[])perms.clone())) {
            Object host = manager.getHost();
            String[] requested = perms.clone();
            int[] rst = new int[requested.length];

            for(int j = 0; j < requested.length; ++j) {
               rst[j] = 0;
            }

            EasyPermissions.onRequestPermissionsResult(1010, requested, rst, host);
         } else {
            String[] perms2 = perms.clone();
            int count = perms2.length;

            // The first permission that needs a rationale shows the rationale dialog for the whole
            // set and returns; the rest are not checked.
            for(int i = 0; i < count; ++i) {
               String per = perms2[i];
               if (manager.shouldShowRequestPermissionRationale(per)) {
                  manager.showRequestPermissionRationale("程序需要设备权限才能继续运行.\n", okText, cancelText, -1, 1010, perms2);
                  return;
               }
            }

            // No rationale is needed, so the system dialog opens at once. Its answer comes back
            // through onRequestPermissionsResult.
            manager.directRequestPermissions(1010, perms2);
         }
      }

   }

   public static String getLocalIpAddress() {
      try {
         Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
         while(interfaces.hasNext()) {
            for(InetAddress inetAddress : Collections.list(interfaces.next().getInetAddresses())) {
               String ipString = inetAddress.getHostAddress();
               if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                  return ipString;
               }
            }
         }
      } catch (SocketException e) {
         Log.e("LOG_TAG", e.toString());
      }

      return null;
   }

   /**
    * Sends the form interface back to its first form (index 0) and lays it out again. With no
    * forms it does nothing. Any exception goes to f2_2.i().q instead of propagating.
    */
   public static void resetSession() {
      try {
         FormManager helper = FormManager.getInstance();
         if (helper.formCount != 0) {
            helper.currentIndex = 0;
            helper.adjustScreen();
         }
      } catch (Exception e) {
         f2_2.i().q(e);
      }

   }

   /**
    * Copies an asset folder tree into dir. An entry whose name contains a dot is copied as a file
    * and overwrites any existing file; any other entry is treated as a folder and copied
    * recursively. dir must end with "/" because child paths are joined by plain concatenation.
    * Example: copyAssets("skins", "/x/") with skins/a.png and skins/sub/b.png writes /x/a.png and
    * /x/sub/b.png. If the listing fails, it returns silently. An I/O error on one entry is printed
    * and the loop goes on to the next.
    */
   public final void copyAssets(String assetDir, String dir) {
      String[] files;
      try {
         files = this.getResources().getAssets().list(assetDir);
      } catch (IOException e1) {
         return;
      }

      File mWorkingPath = new File(dir);
      if (!mWorkingPath.exists()) {
         mWorkingPath.mkdirs();
      }

      for(int i = 0; i < files.length; ++i) {
         try {
            String fileName = files[i];
            if (fileName.contains(".")) {
               File outFile = new File(mWorkingPath, fileName);
               if (outFile.exists()) {
                  outFile.delete();
               }

               InputStream in = null;
               // An empty assetDir means the asset root, and root entries are opened without a "/"
               // prefix.
               if (assetDir.length() != 0) {
                  in = this.getAssets().open(assetDir + "/" + fileName);
               } else {
                  in = this.getAssets().open(fileName);
               }

               // The file stream is wrapped by Sentry's file instrumentation factory, but the
               // bytes still go to outFile.
               FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(outFile), outFile);

               int len;
               byte[] buffer = new byte[1024];
               // Copies in 1 KB chunks until read reports no more data.
               while((len = in.read(buffer)) > 0) {
                  fos.write(buffer, 0, len);
               }

               in.close();
               fos.close();
            } else if (assetDir.length() == 0) {
               // At the root, the child asset path is just the name; deeper down it is parent +
               // "/" + name. The output folder grows by name + "/" in both cases.
               this.copyAssets(fileName, dir + fileName + "/");
            } else {
               this.copyAssets(assetDir + "/" + fileName, dir + fileName + "/");
            }
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Tells the user to restart after an update; the OK button is handled by
    * DialogButtonListener(8).
    */
   public final void showRestartDialog() {
      (new AlertDialog.Builder(this)).setTitle("注意").setMessage("更新程序后需要重新启动应用！\n按确定关闭程序！").setPositiveButton("确定", new DialogButtonListener(8)).show();
   }

   /**
    * The V2023 layout shows the clock, weekday and date, and the waiter label. Other layouts only
    * reset the text of the setting and start buttons. It relies on settingButton having been
    * assigned in onCreate.
    */
   public final void updateHeaderInfo() {
      if (AppConfig.appType.equals("V2023")) {
         DateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
         DateFormat simpleDateFormat2 = new SimpleDateFormat("MM月dd日");
         Date curDate = new Date(System.currentTimeMillis());
         String hm = simpleDateFormat1.format(curDate);
         TextView time = (TextView)this.findViewById(R.id.time_text);
         time.setText(hm);
         String data = "";
         Calendar cal = Calendar.getInstance();
         int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
         // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). Each case adds the weekday
         // prefix, its day character and a line break.
         switch(dayOfWeek) {
         case Calendar.SUNDAY:
            data = data + "星期";
            data = data + "日\n";
            break;
         case Calendar.MONDAY:
            data = data + "星期";
            data = data + "一\n";
            break;
         case Calendar.TUESDAY:
            data = data + "星期";
            data = data + "二\n";
            break;
         case Calendar.WEDNESDAY:
            data = data + "星期";
            data = data + "三\n";
            break;
         case Calendar.THURSDAY:
            data = data + "星期";
            data = data + "四\n";
            break;
         case Calendar.FRIDAY:
            data = data + "星期";
            data = data + "五\n";
            break;
         case Calendar.SATURDAY:
            data = data + "星期";
            data = data + "六\n";
         }

         // The weekday line is followed by the MM月dd日 date. A Tuesday on 5 March becomes
         // "星期二\n03月05日".
         data = data + simpleDateFormat2.format(curDate);
         TextView date = (TextView)this.findViewById(R.id.date_text);
         date.setText(data);
         this.settingButton.setText("");
         TextView dlbText = (TextView)this.findViewById(R.id.cover_dengluBt_text);
         // A logged-in user is shown as name[id]; otherwise the generic waiter label is shown.
         if (DataStore.getInstance().loggedIn) {
            ReservPerson user = DataStore.getInstance().getCurrentUser();
            dlbText.setText(user.name + "[" + user.id + "]");
         } else {
            dlbText.setText("服务员");
         }
      } else {
         this.settingButton.setText(R.string.btn_setting);
         View startOrderButton = this.findViewById(R.id.btn_start);
         if (startOrderButton instanceof Button) {
            Button b = (Button)startOrderButton;
            b.setText(R.string.btn_start_order);
         }
      }

   }

   /**
    * Lays out one button per menu table from the repository. The strip is shown only when there
    * are at least two tables. Clearing the container first means calling this again does not
    * duplicate buttons.
    */
   public final void buildMenuButtons() {
      ArrayList<MultiMenuItem> list = ((FoodRepository)this.dataSource).tables;
      this.menuButtons = new Button[list.size()];
      this.menuContainer.removeAllViews();
      if (list.size() > 1) {
         this.multiMenuLayout.setVisibility(View.VISIBLE);

         for(int i = 0; i < list.size(); ++i) {
            Button btn = new Button(this);
            // Size is 140 by 80 pixels. Gravity 17 is Gravity.CENTER (horizontal 1 plus vertical
            // 16).
            btn.setLayoutParams(new LinearLayout.LayoutParams(140, 80));
            btn.setText(list.get(i).name);
            btn.setGravity(17);
            // The table whose id matches the stored AppConfig.menuId gets the blue background,
            // which marks the current menu.
            if (AppConfig.menuId.equals(((MultiMenuItem)list.get(i)).id)) {
               btn.setBackgroundResource(R.drawable.btblue);
            } else {
               btn.setBackgroundResource(R.drawable.taocan_moren_inverse);
            }

            btn.setTextSize(12.0F);
            this.menuButtons[i] = btn;
            btn.setOnClickListener(new MenuSelectListener(this, list, i, btn, 0));
            this.menuContainer.addView(btn);
         }

         // An empty menuId means no menu has been chosen yet. Otherwise the dish types and dishes
         // for that menu are loaded and WorkerThread(3) is started.
         if (!AppConfig.menuId.equals("")) {
            DishDataLoader.getInstance().loadDishTypes(AppConfig.menuId);
            DishDataLoader.getInstance().loadDishes(AppConfig.menuId);
            WorkerThread thread = new WorkerThread(3);
            thread.start();
         }

      } else {
         this.multiMenuLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Runs on every onResume. A default desk becomes the current desk and sets
    * AppConfig.hasDefaultDesk. A default user triggers a login through BstClient, with
    * ReservCallback(11) taking the answer, so the login repeats on each resume.
    */
   public final void applyDefaults() {
      DeskInfo defaultDesk = DataStore.getInstance().defaultDesk;
      if (defaultDesk != null) {
         DataStore.getInstance().setCurrentDesk(defaultDesk);
         AppConfig.hasDefaultDesk = true;
      } else {
         AppConfig.hasDefaultDesk = false;
      }

      ReservPerson user = DataStore.getInstance().defaultUser;
      if (user != null) {
         BstClient client = new BstClient(this);
         ReservCallback reservCallback = new ReservCallback(11, this, user);
         client.login(user.id, user.password, reservCallback);
      }

   }

   /**
    * resetSession runs only when both the request code and the result code are 1001.
    */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 1001 && resultCode == 1001) {
         resetSession();
      }

   }

   /**
    * Back asks for confirmation instead of closing. Yes goes to CoverDialogClickListener(this, 1)
    * and No to DialogButtonListener(6).
    */
   @Override
   public final void onBackPressed() {
      (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.alert_dialog_quit_title).setMessage(R.string.alert_dialog_quit_msg).setPositiveButton(R.string.alert_dialog_yes, new CoverDialogClickListener(this, 1)).setNegativeButton(R.string.alert_dialog_no, new DialogButtonListener(6)).show();
   }

   /**
    * The order matters here. Preferences and AppConfig values are loaded before the widgets read
    * them, dataSource and menuId are set before buildMenuButtons, and the background and
    * permission request come last.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Stores skinState 1 in the "yunPOS" preferences through s_2.b before s_2.g is called with
      // this activity.
      s_2.a = 1;
      s_2.b = this.getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = s_2.b.edit();
      editor.putInt("skinState", 1);
      editor.apply();
      s_2.g(this);
      new HashMap<>();
      // Creates the shared OrderDbHelper once, on first start, using func.app.
      if (OrderDbHelper.instance == null) {
         OrderDbHelper.instance = new OrderDbHelper(func.app);
      }
      // Registers in DishesApp.activityStack; onDestroy removes it again.
      DishesApp.activityStack.add(this);
      // V2023 uses activity_cover. Every other type uses cover, and YSJ also gets a special
      // background: the bundled backup/ysj.jpg first, or ysj.jpg under AppConfig.skinPath if that
      // asset cannot be decoded.
      if (AppConfig.appType.equals("V2023")) {
         this.setContentView(R.layout.activity_cover);
         this.coverPage = this.findViewById(R.id.cover_page);
      } else {
         this.setContentView(R.layout.cover);
         this.coverPage = this.findViewById(R.id.cover_page);
         if (AppConfig.appType.equals("YSJ")) {
            AssetManager assets = this.getResources().getAssets();
            Bitmap bitmap = null;
            try {
               InputStream instream = assets.open("backup/ysj.jpg");
               bitmap = BitmapFactory.decodeStream(instream);
               instream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }

            if (bitmap != null) {
               this.coverPage.setBackground(new BitmapDrawable(this.getResources(), bitmap));
            } else {
               Drawable skinDrawable = Drawable.createFromPath(AppConfig.skinPath + "ysj.jpg");
               if (skinDrawable != null) {
                  this.coverPage.setBackground(skinDrawable);
                  skinDrawable.setCallback(null);
               }
            }
         }
      }

      this.prefs = this.getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
      this.menuContainer = (LinearLayout)this.findViewById(R.id.coverLin);
      this.multiMenuLayout = (RelativeLayout)this.findViewById(R.id.duocaipRe);
      this.dataSource = DataStore.getInstance().getMenu();
      // A device number of 20 or more characters is saved. A shorter one is replaced by the saved
      // value, or kept when nothing is saved. An empty result becomes the text "null", which
      // showLoginDialog treats as "not configured".
      if (AppConfig.deviceNumber.length() >= 20) {
         SharedPreferences.Editor deviceEditor = this.prefs.edit();
         deviceEditor.putString("devicenumber", AppConfig.deviceNumber);
         deviceEditor.apply();
      } else {
         AppConfig.deviceNumber = this.prefs.getString("devicenumber", AppConfig.deviceNumber);
      }

      if (AppConfig.deviceNumber.equals("")) {
         AppConfig.deviceNumber = "null";
      }

      // An empty menu id means no menu is chosen; buildMenuButtons and onResume skip menu loading
      // in that case.
      AppConfig.menuId = this.prefs.getString("menu_id", "");
      this.progressDialog = new ProgressDialog(this);
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.alertBuilder = new AlertDialog.Builder(this);
      this.coverPage = this.findViewById(R.id.cover_page);
      this.configPage = this.findViewById(R.id.config_page);
      this.interfacePage = this.findViewById(R.id.interface_page);
      this.serverAddressEdit = (EditText)this.findViewById(R.id.server_address_edit);
      this.serverAddressBackupEdit = (EditText)this.findViewById(R.id.server_address_edit_backup);
      this.serverAddressEdit.setText(this.prefs.getString("server_address", "192.168.0.1"));
      this.serverAddressBackupEdit.setText(this.prefs.getString("server_adr_backup", ""));
      this.timeoutEdit = (EditText)this.findViewById(R.id.server_timeout_edit);
      this.timeoutEdit.setText(this.prefs.getString("timeout", "15"));
      this.timeoutEdit.addTextChangedListener(new SearchTextWatcher(this, 0));
      this.deviceNumberEdit = (EditText)this.findViewById(R.id.device_number_edit);
      this.deviceNumberEdit.setText(AppConfig.deviceNumber);
      // Each check box is read from its preference key and given a CheckChangeListener with
      // selector 0 to 5. saveSettings writes the same keys back, so a key renamed in one place
      // must be renamed in the other.
      this.autoIsportBox = (CheckBox)this.findViewById(R.id.isport_ck);
      this.autoIsportBox.setChecked(this.prefs.getBoolean("autoIsport", false));
      this.autoIsportBox.setOnCheckedChangeListener(new CheckChangeListener(0));
      this.updateBox = (CheckBox)this.findViewById(R.id.isUpdate_ck);
      this.updateBox.setChecked(this.prefs.getBoolean("IsUpdate", false));
      this.updateBox.setOnCheckedChangeListener(new CheckChangeListener(1));
      CompoundButton refreshSelloutBox = (CheckBox)this.findViewById(R.id.isAutoRefreshSellout_ck);
      refreshSelloutBox.setChecked(this.prefs.getBoolean("auto_refresh_sellout", false));
      refreshSelloutBox.setOnCheckedChangeListener(new CheckChangeListener(2));
      CompoundButton orgPriceBox = (CheckBox)this.findViewById(R.id.isShowOrgPriceOnOrderList_ck);
      orgPriceBox.setChecked(this.prefs.getBoolean("orgpriceinlist", false));
      orgPriceBox.setOnCheckedChangeListener(new CheckChangeListener(3));
      this.deskSelectBox = (CheckBox)this.findViewById(R.id.isSelectDesk_ck);
      this.deskSelectBox.setChecked(this.prefs.getBoolean("IsSelectDesk", false));
      // AppConfig.selectDesk copies the box state at startup; the desk button visibility below
      // depends on the same box.
      AppConfig.selectDesk = this.deskSelectBox.isChecked();
      this.deskSelectBox.setOnCheckedChangeListener(new CheckChangeListener(4));
      this.dataReturnBox = (CheckBox)this.findViewById(R.id.isdatufanhui_ck);
      this.dataReturnBox.setChecked(this.prefs.getBoolean("Isdatufanhui", false));
      this.dataReturnBox.setOnCheckedChangeListener(new CheckChangeListener(5));
      // DARK_LAND locks portrait (1 is SCREEN_ORIENTATION_PORTRAIT) and uses the second default
      // cover.
      if (AppConfig.appType.equals("DARK_LAND")) {
         AppConfig.portrait = true;
         this.setRequestedOrientation(1);
         this.coverPage.setBackgroundResource(R.drawable.default_cover2);
         DisplayMetrics metrics = AppConfig.displayMetrics;
         int widthPixels = metrics.widthPixels;
         int heightPixels = metrics.heightPixels;
         // keep the metrics in portrait orientation
         if (widthPixels > heightPixels) {
            // Swapping the fields in place changes the shared AppConfig.displayMetrics. A 1280x800
            // reading becomes width 800, height 1280.
            metrics.heightPixels = widthPixels;
            metrics.widthPixels = heightPixels;
         }
         metrics.toString();
      }

      this.updateBox.isChecked();
      // The original-price and sold-out refresh flags go into AppConfig here. saveSettings writes
      // these two from AppConfig, not from the boxes.
      AppConfig.showOrgPrice = orgPriceBox.isChecked();
      this.dataReturnBox.isChecked();
      AppConfig.autoRefreshSellout = refreshSelloutBox.isChecked();
      this.localConfigText = (TextView)this.findViewById(R.id.local_config_setting);
      // Builds the info line: IP address, screen size, density, plus the default desk code and
      // default user when they exist. Long-pressing it starts StartThreadLongClickListener.
      String configText = "本设备地址：" + getLocalIpAddress() + "    屏幕：" + AppConfig.displayMetrics.widthPixels + "X" + AppConfig.displayMetrics.heightPixels + " 密度:" + AppConfig.displayMetrics.densityDpi;
      if (DataStore.getInstance().defaultDesk != null) {
         configText = configText + "    台号：" + DataStore.getInstance().defaultDesk.code;
      }

      if (DataStore.getInstance().defaultUser != null) {
         configText = configText + "    用户：[" + DataStore.getInstance().defaultUser.id + "]" + DataStore.getInstance().defaultUser.name;
      }

      this.localConfigText.setText(configText);
      this.localConfigText.setOnLongClickListener(new StartThreadLongClickListener());
      // With automatic update on, the menu strip is cleared, settings are saved and a flag-1
      // background task starts at once during launch.
      if (this.updateBox.isChecked()) {
         this.menuContainer.removeAllViews();
         this.saveSettings();
         this.menuLoaded = false;
         this.startTask(1);
      }

      View deskButton = this.findViewById(R.id.btn_Desk);
      deskButton.setOnClickListener(new CoverActionListener(this, 10));
      // The desk button is always visible on V2023. On other layouts it is visible only when desk
      // selection is on; INVISIBLE keeps its space in the layout.
      if (!AppConfig.appType.equals("V2023") && !this.deskSelectBox.isChecked()) {
         deskButton.setVisibility(View.INVISIBLE);
      } else {
         deskButton.setVisibility(View.VISIBLE);
      }

      // CoverActionListener selectors 0 to 10 and CoverClickListener selectors 0 to 3 say which
      // action each view triggers. The null checks cover views that only some layouts contain.
      this.findViewById(R.id.btn_start).setOnClickListener(new CoverActionListener(this, 0));
      View checkoutView = this.findViewById(R.id.cover_checkout);
      if (checkoutView != null) {
         checkoutView.setOnClickListener(new CoverClickListener(this, 0));
      }

      View preDishView = this.findViewById(R.id.btn_pre_dish);
      if (preDishView != null) {
         preDishView.setOnClickListener(new CoverClickListener(this, 1));
      }

      View loginView = this.findViewById(R.id.cover_login);
      if (loginView != null) {
         loginView.setOnClickListener(new CoverClickListener(this, 2));
      }

      View membershipView = this.findViewById(R.id.cover_membership);
      if (membershipView != null) {
         membershipView.setOnClickListener(new CoverClickListener(this, 3));
      }

      this.settingButton = (Button)this.findViewById(R.id.btn_setting);
      this.settingButton.setOnClickListener(new CoverActionListener(this, 1));
      Button cancelButton = (Button)this.findViewById(R.id.btn_return);
      Button okButton = (Button)this.findViewById(R.id.btn_finish);
      cancelButton.setOnClickListener(new CoverActionListener(this, 2));
      okButton.setOnClickListener(new CoverActionListener(this, 3));
      this.downloadButton = (Button)this.findViewById(R.id.btn_download);
      this.downloadButton.setOnClickListener(new CoverActionListener(this, 4));
      this.cleanDishesButton = (Button)this.findViewById(R.id.btn_clean_dishes);
      this.cleanDishesButton.setOnClickListener(new CoverActionListener(this, 5));
      this.resetButton = (Button)this.findViewById(R.id.btn_reset);
      this.resetButton.setOnClickListener(new CoverActionListener(this, 6));
      this.checkUpdateButton = (Button)this.findViewById(R.id.btn_check_update);
      this.checkUpdateButton.setOnClickListener(new CoverActionListener(this, 7));
      ToastUtil.init(this);
      // The desk service client is set up with the device number and the saved server address, or
      // an empty address if none is saved.
      DeskServiceClient.getInstance().init(AppConfig.deviceNumber, this.prefs.getString("server_address", ""), null);
      if (AppConfig.appType.contains("TAIRYO")) {
         String[] rst = this.prefs.getString("server_address", "").split(":");
         KdsRestClient.baseUrl = "http://" + rst[0] + ":7996/";
         try {
            DeskServiceClient.getInstance().syncDeskState();
         } catch (ServerMsgException e) {
            e.printStackTrace();
         }
      }

      // Skin assets are copied only when the repository has no foods and appType is SUSHI, SUSHI2
      // or SUSHI_TAIRYO.
      if (((FoodRepository)this.dataSource).getAllFoods().isEmpty() && (AppConfig.appType.equals("SUSHI") || AppConfig.appType.equals("SUSHI2") || AppConfig.appType.equals("SUSHI_TAIRYO"))) {
         this.copyAssets("skins", AppConfig.skinPath);
      }

      // When FormManager has no forms, break leaves this labeled block, so the form page and the
      // ToastUtil.init at its end are both skipped. An exception during setup is passed to
      // f2_2.i().q, and that init still runs.
      formSetup: {
         try {
            FormManager helper = FormManager.getInstance();
            if (helper.formCount == 0) {
               break formSetup;
            }

            // The helper receives its page, top bar and activity before rebuildLayout.
            // serviceStarted is set before adjustScreen so that onStart and onResume switch to
            // form handling.
            helper.scrollLayout = this.interfacePage;
            helper.barView = this.findViewById(R.id.interface_topbar);
            helper.activity = this;
            helper.rebuildLayout();
            this.serviceStarted = true;
            helper.adjustScreen();
            this.interfacePage.setVisibility(View.VISIBLE);
            this.findViewById(R.id.cover_banbenhao).setVisibility(View.GONE);
            View topBar = helper.barView;
            if (topBar != null) {
               topBar.setVisibility(View.VISIBLE);
            }

            this.coverPage.setVisibility(View.GONE);
            this.configPage.setVisibility(View.GONE);
            // Fires at once and then every 20 seconds. Ticks are produced on the io scheduler and
            // delivered on the main thread to TaskObserver(1, this).
            Observable.interval(0L, 20L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TaskObserver(1, this));
         } catch (Exception e) {
            f2_2.i().q(e);
         }

         ToastUtil.init(this);
      }

      TextView versionText = (TextView)this.findViewById(R.id.cover_banbenhao);
      // Shows version name : version code, and the app type on a second line. A long press goes to
      // FinishActivityLongClickListener.
      versionText.setText(ToastUtil.versionName + " : " + ToastUtil.versionCode + "\n" + AppConfig.appType);
      versionText.setOnLongClickListener(new FinishActivityLongClickListener(this, 0));
      this.serverAddressLabel = (TextView)this.findViewById(R.id.server_address_label);
      this.serverAddressBackupLabel = (TextView)this.findViewById(R.id.server_address_label_backup);
      this.connectTimeoutLabel = (TextView)this.findViewById(R.id.connect_timeout);
      this.deviceNumberLabel = (TextView)this.findViewById(R.id.device_number);
      this.aboutButton = (Button)this.findViewById(R.id.btn_about);
      this.aboutButton.setOnClickListener(new CoverActionListener(this, 8));
      if (this.findViewById(R.id.btn_other) != null) {
         this.findViewById(R.id.btn_other).setOnClickListener(new CoverActionListener(this, 9));
      }

      this.buildMenuButtons();
      ToastUtil.refresh();
      // Reports "id(name) ip versionName : versionCode DOG:textL/textJ appType" under
      // ToastUtil.reportKey. This needs getCurrentUser to return a user.
      String reportKey = "" + ToastUtil.reportKey;
      StringBuilder info = new StringBuilder().append(DataStore.getInstance().getCurrentUser().id).append("(").append(DataStore.getInstance().getCurrentUser().name).append(") ");
      String localIp = getLocalIpAddress();
      ToastUtil.report(reportKey, info.append(localIp).append(" ").append(ToastUtil.versionName).append(" : ").append(ToastUtil.versionCode).append(" DOG:").append(AppConfig.textL).append("/").append(AppConfig.textJ).append(" ").append(AppConfig.appType).toString());
      // Runs after the YSJ and DARK_LAND backgrounds are set, so p1.jpg or p1.png replaces them
      // when either file exists.
      this.loadBackground();
      this.methodRequiresPermission();
      f2_2.m(AppConfig.textL + "_" + AppConfig.textJ + "_" + AppConfig.appType);
   }

   @Override
   public final void onDestroy() {
      // Stops anything held in subscription before the forms are torn down.
      io.reactivex.disposables.Disposable current = this.subscription;
      if (current != null) {
         current.dispose();
      }

      // Clearing the forms and nulling the instance makes the next getInstance start with a fresh
      // FormManager.
      try {
         FormManager.getInstance();
         FormManager.clearForms();
         FormManager.instance = null;
      } catch (ResovleXmlException e) {
         e.printStackTrace();
      }

      super.onDestroy();
      // Drops the activity reference that startTask put into ConfirmListener.
      ConfirmListener.getInstance().extra = null;
      DishesApp.activityStack.remove(this);
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
   }

   @Override
   public final void onRestart() {
      super.onRestart();
   }

   /** Names the current desk on the desk button (onResume, and a desk picked with it). */
   public final void showDesk() {
      DeskInfo desk = DataStore.getInstance().getCurrentDesk();
      // A missing desk or an empty code leaves the button's previous text unchanged.
      if (desk != null && !desk.code.equals("")) {
         View b = this.findViewById(R.id.btn_Desk);
         if (b instanceof Button) {
            Button bu = (Button)b;
            bu.setText("桌台:" + desk.code);
         }
      }
   }

   /**
    * Refreshes the header, applies the default desk and user, and labels the desk button before
    * anything else. In form mode on TAIRYO builds, desk state is synced and the form buttons are
    * refreshed on every resume.
    */
   @Override
   public final void onResume() {
      this.updateHeaderInfo();
      this.applyDefaults();
      this.showDesk();

      // The start button shows the name of the stored menu when findUser finds it in the
      // repository.
      if (!AppConfig.menuId.equals("")) {
         FoodListProvider provider = DataStore.getInstance().getMenu();
         String cid = AppConfig.menuId;
         MultiMenuItem menu = ((FoodRepository)provider).findUser(cid);
         if (menu != null) {
            View v = this.findViewById(R.id.btn_start);
            if (v instanceof Button) {
               Button button = (Button)v;
               button.setText(menu.name);
            }
         }
      }

      if (AppConfig.appType.contains("TAIRYO") && this.serviceStarted) {
         try {
            DeskServiceClient.getInstance().syncDeskState();
         } catch (ServerMsgException e) {
            e.printStackTrace();
         }

         try {
            FormManager.getInstance();
            FormManager.refreshTairyoButtons();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      super.onResume();
      ToastUtil.init(this);
      // A non-empty log under AppConfig.dataPath is passed to f2_2.l, a tagged message with the
      // version code goes to f2_2.i().s, and the file is deleted so the same contents are not
      // passed again on the next resume.
      String logPath = AppConfig.dataPath + "EmenuPad.log";
      String onlineLog = ToastUtil.readFile(logPath);
      if (!onlineLog.equals("")) {
         f2_2.l(onlineLog);
         f2_2.i().s("EmenuPad LOG " + ToastUtil.versionCode);
         File e = new File(logPath);
         if (e.exists() && e.isFile()) {
            e.delete();
         }
      }

      // The same handling for EmenuPad.log at the root of external storage, under a separate tag.
      String extLogPath = Environment.getExternalStorageDirectory() + "/EmenuPad.log";
      String logOnline = ToastUtil.readFile(extLogPath);
      if (!logOnline.equals("")) {
         f2_2.l(logOnline);
         f2_2.i().s("EmenuPad EXT " + ToastUtil.versionCode);
         File e2 = new File(extLogPath);
         if (e2.exists() && e2.isFile()) {
            e2.delete();
         }
      }

      // Display options are read from the preferences on every resume, so changes made in
      // SettingsActivity apply when the user comes back.
      AppConfig.hideDetailRequire = this.prefs.getBoolean("detail_hide_require", false);
      this.prefs.getBoolean("open_desk_qr", false);
      // Resets the shared pending count, as every touch does.
      DishesApp.pendingCount = 0;
      AppConfig.hideTotalPrice = this.prefs.getBoolean("hidetotalprice", false);
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Form mode only lays the screen out again. Without forms, a dialog offering demo data
      // appears when no category has foods.
      if (this.serviceStarted) {
         try {
            FormManager.getInstance().adjustScreen();
         } catch (ResovleXmlException e) {
            e.printStackTrace();
         }
      } else {
         // The dialog appears only if the demo/data asset folder lists at least one entry. A null
         // or empty listing, or any exception, returns silently.
         if (((FoodRepository)this.dataSource).getCategoriesWithFoods().size() == 0) {
            try {
               String[] files = this.getResources().getAssets().list("demo/data");
               if (files == null) {
                  return;
               }

               if (files.length <= 0) {
                  return;
               }
            } catch (Exception e) {
               return;
            }

            (new AlertDialog.Builder(this)).setTitle(this.getText(R.string.no_dishes_dialog_title)).setMessage(this.getText(R.string.no_dishes_dialog_message)).setPositiveButton(this.getText(R.string.ok_button_label), new CoverDialogClickListener(this, 2)).setNegativeButton(this.getText(R.string.cancel_button_label), new DialogButtonListener(7)).show();
         }
      }

   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Action 1 is ACTION_UP, so only a finger lifting counts as a tap.
      if (event.getAction() == 1) {
         // quick taps in the top-left corner open the login dialog
         if (event.getX() <= 100.0F & event.getY() <= 100.0F) {
            // The first tap counts as 1. Each next tap less than 600 ms after the previous one
            // adds 1. A slower tap resets the count to 0 and is not counted itself. Taps at 0,
            // 300, 700 and 1000 ms give 1, 2, 3, 4.
            if (this.tapCount == 0) {
               this.tapCount = this.tapCount + 1;
               this.lastTapTime = event.getEventTime();
            } else if (Math.abs(event.getEventTime() - this.lastTapTime) < 600L) {
               this.tapCount = this.tapCount + 1;
               this.lastTapTime = event.getEventTime();
            } else {
               this.tapCount = 0;
               this.lastTapTime = 0L;
            }

            // Four quick taps (a count above 3) reset the count and open showLoginDialog.
            if (this.tapCount > 3) {
               this.tapCount = 0;
               this.showLoginDialog();
            }
         }
      } else if (event.getAction() != 0) {
         event.getAction();
      }

      // Every touch, wherever it lands, resets DishesApp.pendingCount before normal handling.
      DishesApp.pendingCount = 0;
      return super.onTouchEvent(event);
   }

   /**
    * Writes the config-page values back under the keys that onCreate reads. apply saves
    * asynchronously. The device number field is not saved here.
    */
   public final void saveSettings() {
      String serverAddr = this.serverAddressEdit.getText().toString();
      SharedPreferences.Editor editor = this.prefs.edit();
      // An empty server address is not saved, so the previous one stays. The desk service client
      // is still re-initialised with the empty text.
      if (!TextUtils.isEmpty(serverAddr)) {
         editor.putString("server_address", serverAddr);
      }

      DeskServiceClient.getInstance().init(AppConfig.deviceNumber, serverAddr, null);
      editor.putString("server_adr_backup", this.serverAddressBackupEdit.getText().toString());
      editor.putString("timeout", this.timeoutEdit.getText().toString());
      editor.putBoolean("IsUpdate", this.updateBox.isChecked());
      editor.putBoolean("autoIsport", this.autoIsportBox.isChecked());
      editor.putBoolean("IsSelectDesk", this.deskSelectBox.isChecked());
      editor.putBoolean("Isdatufanhui", this.dataReturnBox.isChecked());
      editor.putBoolean("orgpriceinlist", AppConfig.showOrgPrice);
      editor.putBoolean("auto_refresh_sellout", AppConfig.autoRefreshSellout);
      editor.apply();
   }

   /**
    * Uses p1.jpg from AppConfig.imagePath, or p1.png if that fails. When neither decodes, the
    * current background stays.
    */
   public final void loadBackground() {
      Drawable background = Drawable.createFromPath(AppConfig.imagePath + "p1.jpg");
      if (background != null) {
         this.coverPage.setBackgroundDrawable(background);
         background.setCallback(null);
      } else {
         background = Drawable.createFromPath(AppConfig.imagePath + "p1.png");
         if (background != null) {
            this.coverPage.setBackgroundDrawable(background);
         }
      }

   }

   /**
    * Starts SettingsActivity, then enables or disables the config-page fields and buttons
    * together, depending on DataStore.initialized.
    */
   public final void openSettings() {
      Intent intent = new Intent(this, SettingsActivity.class);
      this.startActivity(intent);
      if (!DataStore.getInstance().initialized) {
         this.serverAddressEdit.setEnabled(false);
         this.serverAddressBackupEdit.setEnabled(false);
         this.timeoutEdit.setEnabled(false);
         this.deviceNumberEdit.setEnabled(false);
         this.autoIsportBox.setEnabled(false);
         this.updateBox.setEnabled(false);
         this.dataReturnBox.setEnabled(false);
         this.deskSelectBox.setEnabled(false);
         this.resetButton.setEnabled(false);
         this.cleanDishesButton.setEnabled(false);
         this.checkUpdateButton.setEnabled(false);
      } else {
         this.serverAddressEdit.setEnabled(true);
         this.serverAddressBackupEdit.setEnabled(true);
         this.timeoutEdit.setEnabled(true);
         this.deviceNumberEdit.setEnabled(true);
         this.autoIsportBox.setEnabled(true);
         this.updateBox.setEnabled(true);
         this.dataReturnBox.setEnabled(true);
         this.deskSelectBox.setEnabled(true);
         this.resetButton.setEnabled(true);
         this.cleanDishesButton.setEnabled(true);
         this.checkUpdateButton.setEnabled(true);
         this.aboutButton.setEnabled(true);
      }

   }

   public final void showLoginDialog() {
      // The "null" device number set in onCreate skips the login: DataStore is marked initialized
      // and settings open directly, with the fields enabled.
      if (AppConfig.deviceNumber.equals("null")) {
         DataStore.getInstance().initialized = true;
         this.openSettings();
      } else {
         // Otherwise a login dialog in settings mode opens, and its result goes to
         // CoverResultListener(this, 3).
         LoginDialog dialog = new LoginDialog();
         dialog.listener = new CoverResultListener(this, 3);
         dialog.forOrdering = false;
         dialog.forSettings = true;
         dialog.show(this.getSupportFragmentManager(), "dialog_fragment");
      }

   }

   public final void startOrdering(String cateId) {
      Log.i("COVER", "STARTDISH-" + cateId);
      // The target screen: SUSHI_TAIRYO uses TairyoMainActivity, any other type containing SUSHI
      // uses SushiMainActivity, and all others use MainActivity.
      Class<?> mainClass = MainActivity.class;
      if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
         mainClass = TairyoMainActivity.class;
      } else if (AppConfig.appType.contains("SUSHI")) {
         mainClass = SushiMainActivity.class;
      }

      // Content measurements are taken before any of the branches below starts a screen.
      AppConfig.measureContentBottom(this);

      // The branches are tried in order and only the first match runs. For example, cateId
      // "CAIPU_1" on a non-sushi build fails the first test and opens mainClass in view mode.
      if (cateId != null && cateId.contains("SUSHI") && AppConfig.appType.contains("SUSHI")) {
         BstClient client = new BstClient(this);
         DeskInfo desk = DataStore.getInstance().getCurrentDesk();
         ReservCallback reservCallback = new ReservCallback(12, this, mainClass);
         client.refreshDeskDetail(desk, 0, reservCallback);
      } else if (cateId != null && cateId.contains("CAIPU")) {
         Intent intent = new Intent(this, mainClass);
         intent.putExtra("mode", "view");
         Toast.makeText(this, "开始点菜，请稍候.......", Toast.LENGTH_LONG).show();
         CoverActivity.this.startActivity(intent);
      } else if (AppConfig.appType.equals("SUSHI_STD")) {
         BstClient client = new BstClient(this);
         DeskInfo curDesk = DataStore.getInstance().getCurrentDesk();
         CoverResultListener resultListener = new CoverResultListener(this, 4);
         client.refreshDeskDetail(curDesk, 0, resultListener);
      } else if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
         LoginDialog dialog = new LoginDialog();
         dialog.listener = new CoverResultListener(this, 5);
         dialog.forOrdering = true;
         dialog.showIfAllowed(this);
      } else {
         // The fallback opens MainActivity and passes the category as type "cate" with its id when
         // one is given.
         Intent intent = new Intent(this, MainActivity.class);
         if (cateId != null) {
            intent.putExtra("type", "cate");
            intent.putExtra("id", cateId);
         }

         Toast.makeText(this, "开始点菜，请稍候.......", Toast.LENGTH_LONG).show();
         CoverActivity.this.startActivity(intent);
      }

   }

   /**
    * Flag 2 shows the app-update message; any other flag shows the generic progress message. The
    * updating flag stops a second task from starting while one runs.
    */
   public final void startTask(int flag) {
      if (!this.updating) {
         // Registers this activity in ConfirmListener; onDestroy clears it.
         ConfirmListener.getInstance().extra = this;
         this.progressDialog.setCanceledOnTouchOutside(false);
         if (flag == 2) {
            this.progressDialog.setMessage(this.getText(R.string.progress_appupdate_message));
         } else {
            this.progressDialog.setMessage(this.getText(R.string.progress_dialog_message));
         }

         this.progressDialog.show();
         this.updating = true;
         // The work runs on BackgroundTaskThread with this activity and the flag, while the modal
         // progress dialog blocks outside touches.
         BackgroundTaskThread thread = new BackgroundTaskThread(this, flag, 0);
         thread.start();
         // release cached images before the reload
         com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(this);
         // Glide's clearMemory must run on the main thread, and assertMainThread throws otherwise,
         // so startTask may only be called from the UI thread.
         Util.assertMainThread();
         glide.clearMemory();
         glide.getBitmapPool().clearMemory();
         glide.getArrayPool().clearMemory();
      }

   }
}
