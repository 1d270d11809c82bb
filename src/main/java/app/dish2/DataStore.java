/*
 * Holds one process-wide store for the dish menu, card-number maps, a menu cache, the current desk
 * and user, and settings read at startup. loadData fills it in a fixed order: it empties the held
 * collections, reads categories, flavors, dishes and payment rows from the loader's SQLite tables,
 * and copies entries from the caipu.dat XML file into static AppConfig fields and
 * SharedPreferences. It then reads the customer and staff card files and starts a preload thread.
 * Flavors must be read before dishes, because each dish's cooking options are resolved against the
 * flavor map. The getters create empty objects on first use, so callers get a non-null value
 * without a prior load.
 */
package app.dish2;

import app.util.TextUtil;
import android.content.Context;
import android.util.Log;
import app.sync.CardInfoHolder;
import app.sync.ConfirmListener;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import app.dish.AppConfig;

import bst.func;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.ChoiceItem;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ImageInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenulib.vo.ReservPerson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton holding the menu, the current desk and user, the card data
 * and the settings loaded from the local database and configuration files.
 */
public final class DataStore {

    // ===================== STATIC FIELDS =====================
    public static DataStore instance;
    public static int defaultIndex = -1;
    public static int counter;

    // ===================== DATA FIELDS =====================
    public FoodRepository menu;
    /**
     * Holds two maps, owner and extra; clearCaches empties both. getCardData creates it on demand
     * with the argument 20.
     */
    public ConfirmListener cardData;
    /**
     * Created on demand by getCache; clearCaches empties its five collections in place rather than
     * replacing the object.
     */
    public MenuCache cache;

    // ===================== CONTEXT FIELDS =====================
    public DeskInfo currentDesk;
    /**
     * Created empty on demand; in loadData, for one app type, its menuId picks which menu's dishes
     * are reloaded.
     */
    public ReservPerson currentUser;
    /**
     * Read through isLoggedIn, which also makes sure a user object exists when this is true.
     */
    public boolean loggedIn;
    public boolean isReady;
    public boolean initialized;
    /**
     * Set to 30 in the constructor.
     */
    public int timeoutSeconds;
    /**
     * When on, the DeskDetail request carries the waiter id whatever the state; off by default.
     */
    public boolean sendWaiterId;
    /**
     * setCurrentDesk drops this when the desk is set to null, and for one app type when the new
     * desk id differs from its deskNo.
     */
    public CardInfoHolder pendingOrder;
    /**
     * Set by loadData from the deskid entry of caipu.dat, only when the loader's desk table knows
     * that id; otherwise left as it was.
     */
    public DeskInfo defaultDesk;
    /**
     * Set by loadData from the user entry of caipu.dat, either to the known waiter or to a new
     * person built from the name and pass.
     */
    public ReservPerson defaultUser;
    public final HashMap tableCache;
    /**
     * Maps the text of each canb element in caipu.dat to its id attribute; a repeated text keeps
     * the last id read.
     */
    public final HashMap codeToId;

    /**
     * Starts with no menu, card data, cache, desk or user and a 30-second timeout; the lazy
     * getters build those parts on first use.
     */
    public DataStore() {
        this.menu = null;
        this.cardData = null;
        this.cache = null;
        this.currentDesk = null;
        this.currentUser = null;
        this.loggedIn = false;
        this.isReady = false;
        this.initialized = false;
        this.timeoutSeconds = 30;
        this.pendingOrder = null;
        new Membership();
        this.defaultDesk = null;
        this.defaultUser = null;
        new HashMap<>();
        new HashMap<>();
        this.tableCache = new HashMap<>();

        // One eighth of the heap limit in kilobytes; for example, a 256 MiB limit gives 262144 / 8
        // = 32768.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        new BitmapCache(cacheSize);
        this.codeToId = new HashMap<>();
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards;
     * loadData also writes its defaults through it.
     */
    public static DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    /**
     * Returns the loggedIn flag unchanged; when it is true, getCurrentUser runs first and creates
     * an empty user if none exists.
     */
    public final boolean isLoggedIn() {
        if (this.loggedIn) {
            this.getCurrentUser().getClass();
            return true;
        }
        return false;
    }

    /**
     * Empties collections in place, so other holders of these objects see them empty; members that
     * are still null are skipped and nothing new is created.
     */
    public final void clearCaches() {
        if (this.cache != null) {
            this.cache.users.clear();
            this.cache.desks.clear();
            this.cache.items.clear();
            this.cache.payments.clear();
            this.cache.cache.clear();
        }
        if (this.menu != null) {
            final FoodRepository repo = this.menu;
            repo.categories.clear();
            repo.foodsById.clear();
            repo.flavors.clear();
        }
        if (this.cardData != null) {
            final ConfirmListener data = this.cardData;
            ((HashMap) data.owner).clear();
            ((HashMap) data.extra).clear();
        }
    }

    /**
     * Never returns null; the first call creates an empty cache.
     */
    public final MenuCache getCache() {
        if (this.cache == null) {
            this.cache = new MenuCache();
        }
        return this.cache;
    }

    /**
     * Declared as FoodListProvider but always builds a FoodRepository, which loadData casts back
     * to reach its collections.
     */
    public final FoodListProvider getMenu() {
        if (this.menu == null) {
            this.menu = new FoodRepository();
        }
        return this.menu;
    }

    /**
     * A desk created here gets recoverUnfinishedOrders called once at creation; later calls return
     * the same desk until setCurrentDesk replaces it.
     */
    public final DeskInfo getCurrentDesk() {
        if (this.currentDesk == null) {
            this.currentDesk = new DeskInfo();
            this.currentDesk.recoverUnfinishedOrders();
        }
        return this.currentDesk;
    }

    public final ConfirmListener getCardData() {
        if (this.cardData == null) {
            this.cardData = new ConfirmListener(20);
        }
        return this.cardData;
    }

    /**
     * Without a stored user, creates one from three empty strings, so callers can read fields
     * without null checks.
     */
    public final ReservPerson getCurrentUser() {
        if (this.currentUser == null) {
            this.currentUser = new ReservPerson("", "", "");
        }
        return this.currentUser;
    }

    /**
     * Rebuilds all menu data and reads settings. Order: clear collections, categories, flavors,
     * caipu.dat settings, dishes, loader extras, payments, card files, then the preload thread and
     * an optional per-menu reload. Failures in the XML and payment sections are caught, so the
     * dish tables still load.
     */
    public final void loadData() {
        this.clearCaches();
        final DishDataLoader loader = DishDataLoader.getInstance();
        final ConfirmListener userStore = loader.userStore;
        final FoodListProvider dishStore = loader.dishStore;
        final SQLiteOpenHelper dbHelper = loader.dbHelper;
        // All columns are read by position, so the index used for each field depends on the column
        // order of dishes_type_info: an int at 4 and strings at 0 to 3.
        final Cursor cursor = dbHelper.getReadableDatabase().query(
                "dishes_type_info", null, null, null, null,
                null, null);
        if (cursor.moveToFirst()) {
            do {
                final CategoryInfo category = new CategoryInfo(
                        cursor.getInt(4), cursor.getString(0),
                        cursor.getString(1), cursor.getString(2),
                        cursor.getString(3));
                ((FoodRepository) dishStore).addCategory(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The same object as dishStore, cast once for direct access to its categories, flavors,
        // tables and favorites.
        final FoodRepository repo = (FoodRepository) dishStore;
        final TreeSet categories = repo.categories;
        if (categories != null) {
            categories.size();
        }
        final Cursor cursor2 = dbHelper.getReadableDatabase().query(
                "flavor_info", null, null, null, null, null,
                null);
        if (cursor2.moveToFirst()) {
            do {
                // Tries the seven-column layout with a float at 4 first; any exception falls back
                // to the five-column constructor for the same row.
                try {
                    final FlavorInfo flavorInfo = new FlavorInfo(
                            cursor2.getString(0), cursor2.getString(1),
                            cursor2.getString(2),
                            cursor2.getInt(3) == 1,
                            cursor2.getFloat(4), cursor2.getString(5),
                            cursor2.getString(6));
                    final String string = cursor2.getString(0);
                    final TreeMap flavors = ((FoodRepository) dishStore).flavors;
                    // The first row with a given flavor id wins; later rows with the same id are
                    // ignored in both branches.
                    if (!flavors.containsKey(string)) {
                        flavors.put(string, flavorInfo);
                    }
                } catch (Exception ex) {
                    // Older tables without the price columns
                    final FlavorInfo flavorInfo = new FlavorInfo(cursor2.getString(0),
                            cursor2.getString(1), cursor2.getString(2),
                            cursor2.getInt(3) == 1,
                            cursor2.getString(4));
                    final String string = cursor2.getString(0);
                    final TreeMap flavors = repo.flavors;
                    if (!flavors.containsKey(string)) {
                        flavors.put(string, flavorInfo);
                    }
                    flavorInfo.getViewName();
                }
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        // Emptied before the caipu elements are added again, so repeated loads do not pile up menu
        // entries.
        repo.tables.clear();
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            final DocumentBuilder builder = factory.newDocumentBuilder();
            // If parsing fails, or an unguarded read inside this block throws, one error is logged
            // and the rest of the file is skipped; dish loading continues afterwards.
            final Element root = builder.parse(new File(AppConfig.dataPath + "caipu.dat"))
                    .getDocumentElement();
            // Each setting group has its own catch, so a missing element only skips that group and
            // the fields keep their earlier values.
            try {
                AppConfig.textM = DishDataLoader.getChildText(root, "devicename");
                AppConfig.textL = DishDataLoader.getChildText(root, "dogno");
                AppConfig.textJ = DishDataLoader.getChildText(root, "compid");
            } catch (Exception ex2) {
            }
            try {
                // A non-numeric idle value leaves widthM unchanged.
                AppConfig.widthM = Integer.parseInt(DishDataLoader.getChildText(root, "idle"));
            } catch (Exception ex3) {
            }
            try {
                AppConfig.defaultCode = DishDataLoader.getChildText(root, "TakeoutDesk");
                DishDataLoader.getChildText(root, "NeedTakeNumber");
            } catch (Exception ex4) {
            }
            // For this app type the deskid entry replaces any TakeoutDesk value as defaultCode.
            // Other types instead resolve deskid and user into the default desk and waiter.
            if (AppConfig.appType.equals("I-CAN")) {
                AppConfig.defaultCode = DishDataLoader.getChildText(root, "deskid");
            } else {
                final String deskId = DishDataLoader.getChildText(root, "deskid");
                final String user = DishDataLoader.getChildText(root, "user");
                final DeskInfo entry = new DeskInfo();
                entry.id = deskId;
                DishDataLoader.getChildText(root, "pass");
                // An empty deskid skips the lookup; an unknown id leaves defaultDesk as it was.
                if (!deskId.equals("")) {
                    final DeskInfo desk = loader.tableCache.findDesk(deskId);
                    if (desk != null) {
                        getInstance().defaultDesk = desk;
                    }
                }
                if (!user.equals("")) {
                    final ReservPerson found = userStore.findWaiter(user);
                    // An unknown name gets a new person with the name in its first two fields, the
                    // pass text and 0. A known waiter has its password overwritten on the shared
                    // object.
                    if (found == null) {
                        final DataStore store = getInstance();
                        store.defaultUser = new ReservPerson(user, user,
                                DishDataLoader.getChildText(root, "pass"), 0);
                    } else {
                        found.password = DishDataLoader.getChildText(root, "pass");
                        getInstance().defaultUser = found;
                    }
                }
                if (!DishDataLoader.getChildText(root, "idle").equals("")) {
                    Integer.parseInt(DishDataLoader.getChildText(root, "idle"));
                }
                // The id-only desk is added to favorites whenever deskid is non-empty, even if no
                // matching desk was found above.
                if (!entry.id.equals("")) {
                    repo.favorites.add(entry);
                }
            }
            // Falls back to "0000" when neither TakeoutDesk nor deskid gave a value.
            if (AppConfig.defaultCode.equals("")) {
                AppConfig.defaultCode = "0000";
            }
            try {
                AppConfig.textH = DishDataLoader.getChildText(root, "iwxshopid");
                AppConfig.textI = DishDataLoader.getChildText(root, "iwxapikey");
            } catch (Exception ex5) {
            }
            try {
                DishDataLoader.getChildText(root, "PayChannel");
                AppConfig.prefixB = DishDataLoader.getChildText(root, "iBoxApiKey");
                AppConfig.textC = DishDataLoader.getChildText(root, "iBoxAppCode");
                AppConfig.textD = DishDataLoader.getChildText(root, "iBoxMD5key");
                AppConfig.textE = DishDataLoader.getChildText(root, "LocalShopid");
            } catch (Exception ex6) {
            }
            try {
                DishDataLoader.getChildText(root, "LCSTOREID");
                DishDataLoader.getChildText(root, "LCAPPID");
                DishDataLoader.getChildText(root, "LCAPPKEY");
            } catch (Exception ex7) {
            }
            // Only read while countL is still 0, so a nonzero value set earlier survives a reload.
            if (AppConfig.countL == 0) {
                try {
                    AppConfig.countL = Integer.parseInt(
                            DishDataLoader.getChildText(root, "SelfOrderDish"));
                    Log.e(
                            "------------\u81ea\u52a9\u6a21\u5f0f",
                            String.valueOf(AppConfig.countL));
                } catch (Exception ex8) {
                }
            }
            try {
                AppConfig.flagJ = DishDataLoader.getChildText(root, "customer_rfid").equals("1");
                AppConfig.flagK = DishDataLoader.getChildText(root, "staff_rfid").equals("1");
            } catch (Exception ex9) {
            }
            try {
                DishDataLoader.getChildText(root, "SetMealNotify").equals("1");
            } catch (Exception ex10) {
            }
            try {
                DishDataLoader.getChildText(root, "DepositVerification").equals("1");
            } catch (Exception ex11) {
            }
            try {
                // If the read or the conversion throws, the count is reset to 0 and the message
                // keeps its earlier value.
                AppConfig.counterS = TextUtil.toInt(
                        DishDataLoader.getChildText(root, "SendCount"));
                AppConfig.emptyOrderMessage = DishDataLoader.getChildText(root, "SendCountMsg");
            } catch (Exception ex12) {
                AppConfig.counterS = 0;
            }
            try {
                if (!DishDataLoader.getChildText(root, "iwxcard").equals("2")) {
                    DishDataLoader.getChildText(root, "iwxcard").equals("1");
                }
            } catch (Exception ex13) {
            }
            try {
                TextUtil.toFloat(DishDataLoader.getChildText(root, "NoPassAmt"));
            } catch (Exception ex14) {
            }
            try {
                if (!DishDataLoader.getChildText(root, "idle").equals("")) {
                    Integer.parseInt(DishDataLoader.getChildText(root, "idle"));
                }
            } catch (Exception ex15) {
            }
            try {
                // True only when the SendClose attribute of the opt element is exactly "1".
                if (DishDataLoader.getChildAttr(root, "opt", "SendClose").equals("1")) {
                    AppConfig.sendClose = true;
                } else {
                    AppConfig.sendClose = false;
                }
            } catch (Exception ex16) {
            }
            try {
                TextUtil.toInt(DishDataLoader.getChildAttr(root, "datage", "caip"));
                TextUtil.toInt(DishDataLoader.getChildAttr(root, "datage", "kouw"));
                TextUtil.toInt(DishDataLoader.getChildAttr(root, "datage", "cate"));
                TextUtil.toInt(DishDataLoader.getChildAttr(root, "datage", "zuot"));
                TextUtil.toInt(DishDataLoader.getChildAttr(root, "datage", "units"));
                TextUtil.toInt(DishDataLoader.getChildAttr(root, "datage", "bom"));
            } catch (Exception ex17) {
            }
            // Each caipu element becomes one menu entry, with id, name, price from the price
            // attribute, and gdsid kept in note. Entries are appended in document order to the
            // list emptied above.
            final NodeList elementsByTagName = root.getElementsByTagName("caipu");
            for (int n = 0; n < elementsByTagName.getLength(); ++n) {
                final MultiMenuItem menuItem = new MultiMenuItem();
                final Node item = elementsByTagName.item(n);
                item.getTextContent();
                menuItem.id = DishDataLoader.getAttr(item, "id");
                menuItem.name = DishDataLoader.getAttr(item, "name");
                DishDataLoader.getAttr(item, "url");
                menuItem.value = TextUtil.toFloat(DishDataLoader.getAttr(item, "price"));
                menuItem.note = DishDataLoader.getAttr(item, "gdsid");
                ((FoodRepository) dishStore).tables.add(menuItem);
            }
            final NodeList elementsByTagName2 = root.getElementsByTagName("htmcx");
            for (int n2 = 0; n2 < elementsByTagName2.getLength(); ++n2) {
                final Node item2 = elementsByTagName2.item(n2);
                item2.getTextContent();
                DishDataLoader.getAttr(item2, "p1");
                DishDataLoader.getAttr(item2, "p2");
                DishDataLoader.getAttr(item2, "url");
            }
            final NodeList elementsByTagName3 = root.getElementsByTagName("canb");
            for (int n3 = 0; n3 < elementsByTagName3.getLength(); ++n3) {
                final Node node = elementsByTagName3.item(n3);
                // Written to the singleton's map; a later element with the same text overwrites
                // the earlier id.
                getInstance().codeToId.put(node.getTextContent(), DishDataLoader.getAttr(node, "id"));
            }
            try {
                // Runs only when func.app is set; without it, the stored preferences and
                // AppConfig.menuId keep their earlier values.
                if (func.app != null) {
                    final String childText = DishDataLoader.getChildText(root, "POSFUNC");
                    final SharedPreferences sharedPreferences = func.app.getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("POSFUNC", childText);
                    // Each flag tests for a substring of POSFUNC, so a value that holds PreOrder
                    // also passes the Order test and sets both of its flags.
                    if (childText.contains("CheckOut")) {
                        edit.putBoolean("jiesuan", true);
                    } else {
                        edit.putBoolean("jiesuan", false);
                    }
                    if (childText.contains("Payment")) {
                        edit.putBoolean("shoukuan", true);
                    } else {
                        edit.putBoolean("shoukuan", false);
                    }
                    if (childText.contains("FastFood")) {
                        edit.putBoolean("kuaican", true);
                    } else {
                        edit.putBoolean("kuaican", false);
                    }
                    if (childText.contains("DishFirst")) {
                        edit.putBoolean("xiandian", true);
                    } else {
                        edit.putBoolean("xiandian", false);
                    }
                    if (childText.contains("Member")) {
                        edit.putBoolean("huiyuan", true);
                    } else {
                        edit.putBoolean("huiyuan", false);
                    }
                    if (childText.contains("Queue")) {
                        edit.putBoolean("jiaohao", true);
                    } else {
                        edit.putBoolean("jiaohao", false);
                    }
                    if (childText.contains("Order")) {
                        edit.putBoolean("diancai", true);
                        edit.putBoolean("wodecaidan", true);
                    } else {
                        edit.putBoolean("diancai", false);
                        edit.putBoolean("wodecaidan", false);
                    }
                    boolean b2;
                    if (childText.contains("PreOrder")) {
                        b2 = true;
                    } else {
                        b2 = false;
                    }
                    edit.putBoolean("preorder", b2);
                    // Written as true whatever POSFUNC holds.
                    edit.putBoolean("login", true);
                    // Shop id and key are written only when non-empty, so earlier stored values
                    // are not overwritten with blanks.
                    if (!AppConfig.textH.equals("")) {
                        edit.putString("iwxshopid", AppConfig.textH);
                    }
                    if (!AppConfig.textI.equals("")) {
                        edit.putString("iwxapikey", AppConfig.textI);
                    }
                    // commit writes synchronously, so the menu_id read next comes from the same
                    // preferences; it is "" when absent.
                    edit.commit();
                    AppConfig.menuId = sharedPreferences.getString("menu_id", "");
                }
            } catch (Exception ex20) {
            }
        } catch (Exception ex19) {
            Log.e("loadCaipuData", ex19.toString());
        }
        // Price given to a cooking option when the dish's price list has no entry at that
        // position.
        final Float zero = 0.0f;
        loader.loadImageInfos();
        // Column mapping of dish_info: the id at 0 also names the images id.bmp and idt.bmp, and
        // the string at 7 is the key passed to addFood.
        final Cursor cursor7 = dbHelper.getReadableDatabase().query(
                "dish_info", null, null, null, null,
                null, null);
        if (cursor7.moveToFirst()) {
            do {
                final String string2 = cursor7.getString(0);
                final ImageInfo imageInfo = new ImageInfo(string2,
                        cursor7.getString(0) + ".bmp",
                        0L, 0L,
                        string2 + "t.bmp", 0L, 0L);
                final String string3 = cursor7.getString(7);
                final FoodInfo food = new FoodInfo(string2, cursor7.getString(1),
                        cursor7.getString(2), cursor7.getString(3),
                        cursor7.getString(4), cursor7.getString(5),
                        cursor7.getFloat(6), cursor7.getInt(8) == 1,
                        cursor7.getFloat(11), cursor7.getInt(10),
                        imageInfo, cursor7.getFloat(17));
                food.mZuofs = cursor7.getString(9);
                food.setNameEn(cursor7.getString(15));
                food.setNameJp(cursor7.getString(16));
                try {
                    // Column 18 is read in its own try so tables without it still load; the gross
                    // profit is then not set.
                    food.setGrossProfit(cursor7.getFloat(18));
                } catch (Exception ex21) {
                }
                if (cursor7.getString(13) != null) {
                    food.mZuofPrices = cursor7.getString(13);
                } else {
                    food.mZuofPrices = "";
                }
                // Columns 19 to 21 are optional and checked against getColumnCount. The minimum
                // quantity is kept only above 1, so a stored 1.0 becomes 0; the limit is kept only
                // above 0.
                if (cursor7.getColumnCount() > 19 && cursor7.getString(19) != null) {
                    food.setmWeekSchedule(cursor7.getString(19));
                } else {
                    food.setmWeekSchedule("");
                }
                if (cursor7.getColumnCount() > 20 && cursor7.getFloat(20) > 1.0f) {
                    food.setMinQty(cursor7.getFloat(20));
                } else {
                    food.setMinQty(0.0f);
                }
                if (cursor7.getColumnCount() > 21 && cursor7.getFloat(21) > 0.0f) {
                    food.setLimitQty(cursor7.getFloat(21));
                } else {
                    food.setLimitQty(0.0f);
                }
                // For example, options "12,34" with prices "2.5;A,0" give option 12 the price
                // parsed from 2.5 with code A, and option 34 the price parsed from 0 with code
                // "0". A missing price entry gives zero.
                if (food.mZuofs.length() > 0) {
                    // Cooking options and their "price;code" pairs, matched by position
                    final String[] split = food.mZuofs.split(",");
                    final String[] split2 = food.mZuofPrices.split(",");
                    for (int i = 0; i < split.length; ++i) {
                        final String cookId = split[i];
                        final TreeMap flavors = repo.flavors;
                        final FlavorInfo flavorInfo;
                        if (flavors.containsKey(cookId)) {
                            flavorInfo = (FlavorInfo) flavors.get(cookId);
                        } else {
                            flavorInfo = null;
                        }
                        String code = "0";
                        if (flavorInfo != null) {
                            final Float price;
                            if (i < split2.length) {
                                final String[] split3 = split2[i].split(";");
                                price = DishDataLoader.toFloat(split3[0]);
                                if (split3.length >= 2) {
                                    code = split3[1];
                                }
                            } else {
                                price = zero;
                            }
                            food.addCookInfo(flavorInfo.getId(), flavorInfo.getName(), price, code);
                        } else {
                            food.addCookInfo(cookId, cookId,
                                    i < split2.length ? DishDataLoader.toFloat(split2[i].split(";")[0]) : zero,
                                    "0");
                        }
                    }
                }
                // A schedule of five or more characters limits the dish to days marked '1';
                // shorter or empty schedules add the dish every day.
                if (food.getmWeekSchedule().length() >= 5) {
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    // Day of week (Sunday = 1) to a Monday-based index into the schedule
                    int day = calendar.get(7);
                    switch (day) {
                        case 1:
                            day = 6;
                            break;
                        case 2:
                            day = 0;
                            break;
                        case 3:
                            day = 1;
                            break;
                        case 4:
                            day = 2;
                            break;
                        case 5:
                            day = 3;
                            break;
                        case 6:
                            day = 4;
                            break;
                        case 7:
                            day = 5;
                            break;
                        default:
                            break;
                    }
                    // On a Wednesday the index is 2, so the schedule "1101111" has '0' there and
                    // the dish is left out. A five-character schedule never matches on Saturday or
                    // Sunday, whose indexes are 5 and 6.
                    if (day < food.getmWeekSchedule().length() && food.getmWeekSchedule().charAt(day) == '1') {
                        repo.addFood(string3, food);
                        Log.e(
                                "client",
                                day + "WeekSchedule: " + food.getmWeekSchedule());
                    }
                } else {
                    repo.addFood(string3, food);
                }
            } while (cursor7.moveToNext());
        }
        cursor7.close();
        // These loader steps run only after dish_info, so the food entries they may refer to
        // already exist.
        loader.loadStockUnits();
        loader.loadRecommendDishes();
        loader.loadNewDishes();
        loader.loadMetaData();
        try {
            // Each payment row becomes a choice with columns 0 and 1, and its note from column 2.
            // Any exception leaves the earlier unitList in place.
            final Cursor cursor8 = dbHelper.getReadableDatabase().query(
                    "payment_info", null, null, null,
                    null, null, null);
            final ArrayList<ChoiceItem> unitList = new ArrayList<>();
            if (cursor8.moveToFirst()) {
                do {
                    final String string4 = cursor8.getString(0);
                    final String string5 = cursor8.getString(1);
                    final ChoiceItem choiceItem = new ChoiceItem(string4, string5);
                    choiceItem.note = cursor8.getString(2);
                    unitList.add(choiceItem);
                } while (cursor8.moveToNext());
            }
            ((FoodRepository) getInstance().getMenu()).unitList = unitList;
            cursor8.close();
        } catch (Exception ex22) {
        }
        final DocumentBuilderFactory instance2 = DocumentBuilderFactory.newInstance();
        try {
            final DocumentBuilder documentBuilder = instance2.newDocumentBuilder();
            // Customer rows go into extra and staff rows into owner, each keyed by the row's text
            // with the code attribute as value. Both are skipped when the text is already a key in
            // owner.
            final NodeList customerRows = documentBuilder.parse(new File(AppConfig.dataPath + "customer_idcard.dat"))
                    .getDocumentElement().getElementsByTagName("row");
            for (int length4 = 0; length4 < customerRows.getLength(); ++length4) {
                final Node node2 = customerRows.item(length4);
                final String attr = DishDataLoader.getAttr(node2, "code");
                final String nodeValue;
                if (node2.getFirstChild() != null) {
                    nodeValue = node2.getFirstChild().getNodeValue();
                } else {
                    nodeValue = null;
                }
                if (!((HashMap) userStore.owner).containsKey(nodeValue)) {
                    ((HashMap) userStore.extra).put(nodeValue, attr);
                }
            }
            // Shares the try with the customer file, so if the customer file fails to parse, this
            // file is not read either.
            final NodeList staffRows = documentBuilder.parse(new File(AppConfig.dataPath + "staff_idcard.dat"))
                    .getDocumentElement().getElementsByTagName("row");
            for (int l2 = 0; l2 < staffRows.getLength(); ++l2) {
                final Node node3 = staffRows.item(l2);
                final String attr2 = DishDataLoader.getAttr(node3, "code");
                final String nodeValue2;
                if (node3.getFirstChild() != null) {
                    nodeValue2 = node3.getFirstChild().getNodeValue();
                } else {
                    nodeValue2 = null;
                }
                if (!((HashMap) userStore.owner).containsKey(nodeValue2)) {
                    ((HashMap) userStore.owner).put(nodeValue2, attr2);
                }
            }
        } catch (Exception ex23) {
            Log.e("client", ex23.toString());
        }
        // Started only after all tables and files above are read, with the loader that filled
        // them.
        new PreloadThread(0, loader).start();
        final ArrayList tables = this.menu.tables;
        // For this app type the user's menu id is matched against the caipu entries; each match
        // empties every category and reloads only that menu's dishes.
        if (AppConfig.appType.equals("PLUTUS")) {
            final ReservPerson user = this.currentUser;
            if (user != null && !user.menuId.equals("")) {
                for (MultiMenuItem multiMenuItem : (ArrayList<MultiMenuItem>) tables) {
                    if (multiMenuItem.id.equals(this.currentUser.menuId)) {
                        try {
                            for (CategoryInfo category : (TreeSet<CategoryInfo>) this.menu.categories) {
                                category.items.clear();
                            }
                            DishDataLoader.getInstance().loadDishes(multiMenuItem.id);
                            Log.e("DataStore",
                                    "\u7528\u6237\u83dc\u8c31\uff1a" + multiMenuItem.id
                                            + " \u6570\u91cf\uff1a" + this.menu.getAllFoods().size());
                        } catch (Exception ex24) {
                        }
                    }
                }
            }
        } else if (tables != null && tables.size() > 1 && !AppConfig.menuId.equals("")) {
            try {
                for (CategoryInfo category : (TreeSet<CategoryInfo>) this.menu.categories) {
                    category.items.clear();
                }
                DishDataLoader.getInstance().loadDishTypes(AppConfig.menuId);
                DishDataLoader.getInstance().loadDishes(AppConfig.menuId);
                Log.e("DataStore", "\u83dc\u8c31\uff1a[" + AppConfig.menuId + "] \u6570\u91cf\uff1a"
                        + this.menu.getAllFoods().size());
                new WorkerThread(0).start();
            } catch (Exception ex25) {
            }
        }
        Log.e("DataStore", "Load data End!");
    }

    /**
     * Accepts null, which also drops the pending order; a later getCurrentDesk call then builds a
     * fresh desk.
     */
    public final void setCurrentDesk(final DeskInfo currentDesk) {
        if (currentDesk == null) {
            Log.e("DataStore", "setmNowDesk : null !!!");
            this.pendingOrder = null;
        } else {
            // For this app type the pending order survives a desk change only when its deskNo
            // equals the new desk id.
            if (AppConfig.appType.equals("YAZUO") && this.pendingOrder != null &&
                    !currentDesk.id.equals((String) this.pendingOrder.deskNo)) {
                this.pendingOrder = null;
            }
            Log.e("DataStore",
                    "setmNowDesk  : " + currentDesk.id + " name:" + currentDesk.code);
        }
        this.currentDesk = currentDesk;
    }
}
