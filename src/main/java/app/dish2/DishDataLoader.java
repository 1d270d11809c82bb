/*
 * Builds the menu in stages that depend on one another: getInstance returns one shared loader, and
 * its constructor makes sure one OrderDbHelper exists. loadDishes reads dishes from SQLite, then
 * adds stock units and the recommended and new lists, all of which look dishes up by code.
 * loadMetaData fills the table cache and user store and gives each loaded dish its units, and
 * loadStockBom builds set meals from the loaded dishes. Cooking methods are matched against
 * store.flavors, which must already be filled when loadDishes runs.
 */
package app.dish2;

import app.util.TextUtil;
import android.util.Log;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.dish.AppConfig;

import app.sync.ConfirmListener;

import bst.func;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.CustomRecord;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ImageInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenulib.vo.SetMealItem;

import io.sentry.hints.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads menu, category, table and set-meal data from SQLite tables and XML files under
 * AppConfig.dataPath into the shared stores. Every loader swallows its own failures, so a missing or
 * broken file leaves that part empty and the rest still loads.
 */
public final class DishDataLoader {
    /**
     * Set on the first getInstance call and returned by every later call; the field is public, so
     * it can also be replaced directly.
     */
    public static DishDataLoader instance;
    /**
     * Each loader casts this to FoodRepository, so the menu held by DataStore must be one.
     */
    public final FoodListProvider dishStore = DataStore.getInstance().getMenu();

    /**
     * loadMetaData casts its payload to HashMap and puts ReservPerson entries into it, keyed by
     * f1.
     */
    public final ConfirmListener userStore = DataStore.getInstance().getCardData();
    /**
     * loadMetaData fills its users, desks, items, payments and cache maps.
     */
    public final MenuCache tableCache = DataStore.getInstance().getCache();
    /**
     * Filled by loadImageInfos with ImageInfo values keyed by the image_info table's first column;
     * the constructor replaces the null with an empty map.
     */
    public HashMap imageInfos=null;
    public OrderDbHelper dbHelper = null;
    public static DishDataLoader getInstance() {
        if (instance == null) {
            instance = new DishDataLoader();
        }
        return instance;
    }
    /**
     * Creates the shared OrderDbHelper from func.app only if none exists yet, so every loader
     * reads through the same helper.
     */
    public DishDataLoader() {
        imageInfos=new HashMap();
        if (OrderDbHelper.instance == null) {
            OrderDbHelper.instance = new OrderDbHelper(func.app);
        }
        dbHelper = OrderDbHelper.instance;
    }
    /**
     * Uses only the first element named tag anywhere below root, because getElementsByTagName
     * searches the whole subtree. Returns an empty string when root is null, there is no such
     * element or the attribute is absent; e.g. <opt ScaleMid="1.5"/> under root with "opt",
     * "ScaleMid" gives "1.5".
     */
    public static String getChildAttr(Element root, String tag, String attribute) {
        if (root!=null) {
            NodeList list2 = root.getElementsByTagName(tag);
            if (list2.getLength() > 0) {
                Node node = list2.item(0);
                Node attr = node.getAttributes().getNamedItem(attribute);
                if (attr != null) {
                    return attr.getNodeValue();
                }
            }
        }
        return "";
    }
    /**
     * Returns an empty string instead of null for a null node or a missing attribute, so callers
     * can concatenate and parse the result without null checks.
     */
    public static String getAttr(Node node, String attribute) {
        if (node != null) {
            Node attr = node.getAttributes().getNamedItem(attribute);
            if (attr != null) {
                return attr.getNodeValue();
            }
        }
        return "";
    }
    /**
     * Returns the value of the first matching element's first child, which is its text only when
     * that child is a text node; if the first child is an element the DOM gives null, and an empty
     * element gives "".
     */
    public static String getChildText(Element root, String tag) {
        if (root!=null) {
            NodeList list2 = root.getElementsByTagName(tag);
            if (list2.getLength() > 0) {
                Node node = list2.item(0);
                Node node2 = node.getFirstChild();
                if (node2 != null) {
                    return node2.getNodeValue();
                }
            }
        }
        return "";
    }
    /**
     * Null or empty input gives 0 without logging; unparsable input such as "abc" is logged and
     * also gives 0.
     */
    public static float toFloat(String val) {
        float result;
        try {
            if (TextUtils.isEmpty(val)) {
                return 0F;
            }
            result = Float.parseFloat(val);
        } catch (Exception e) {
            Log.e("toFloat", e.toString());
            result = 0F;
        }
        return result;
    }
    /**
     * Null or empty input gives 0; anything Integer.parseInt rejects, including a fraction such as
     * "2.5", is logged and also gives 0.
     */
    public static int toInteger(String val) {
        int result = 0;
        try {
            if (TextUtils.isEmpty(val)) {
                return result;
            }
            result = Integer.parseInt(val);
        } catch (Exception e) {
            Log.e("toInteger", e.toString());
        }
        return result;
    }
    /**
     * Marks each dish listed by code in Dailynew.dat as new and collects it in
     * store.selectedFoods, which is cleared first. loadRecommendDishes clears and refills that
     * same list, so a caller that keeps the returned list sees it change on the next call of
     * either method. A missing or malformed file is logged and leaves the list empty or partly
     * filled.
     */
    public final ArrayList loadNewDishes(){
        FoodRepository store = (FoodRepository) dishStore;
        store.selectedFoods.clear();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "Dailynew.dat"));
            Element root = doc.getDocumentElement();
            NodeList list = root.getElementsByTagName("row");
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String foodId = getAttr(node, "code");
                // Codes that are not in the menu are skipped, so the file may list dishes that
                // were never loaded.
                if (store.findFoodById(foodId) != null) {
                    store.findFoodById(foodId).setRecommendNew(true);
                    FoodInfo foodInfo = store.findFoodById(foodId);
                    store.selectedFoods.add(foodInfo);
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return store.selectedFoods;
    }
    /**
     * Works like loadNewDishes but reads Recommend.dat and sets the recommend flag; flags set by
     * earlier calls stay set, only the list is cleared.
     */
    public final ArrayList loadRecommendDishes(){
        FoodRepository store = (FoodRepository) dishStore;
        store.selectedFoods.clear();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "Recommend.dat"));
            Element root = doc.getDocumentElement();
            NodeList list = root.getElementsByTagName("row");
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String foodId = getAttr(node, "code");
                if (store.findFoodById(foodId) != null) {
                    store.findFoodById(foodId).setRecommend(true);
                    FoodInfo foodInfo = store.findFoodById(foodId);
                    store.selectedFoods.add(foodInfo);
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return store.selectedFoods;
    }
    /**
     * Rebuilds store.categories from the table named dishes_type_info with langCode appended with
     * no separator, reading columns by position: 0 id, 1 name, 2 English name, 3 Japanese name, 4
     * sort order. Any failure, such as a missing table, is printed and leaves the categories read
     * up to that point.
     */
    public final void loadDishTypes(String langCode) {
        FoodRepository store = (FoodRepository) dishStore;
        store.categories.clear();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("dishes_type_info" + langCode, null, null, null, null, null, null);
            // moveToFirst is false for an empty table, so the do-while body runs only when at
            // least one row exists.
            if (cursor.moveToFirst()) {
                do {
                    String typeId = cursor.getString(0);
                    String typeName = cursor.getString(1);
                    String typeNameEn = cursor.getString(2);
                    String typeNameJp = cursor.getString(3);
                    int typeOrder = cursor.getInt(4);
                    CategoryInfo categoryInfo = new CategoryInfo(typeOrder, typeId, typeName,typeNameEn,typeNameJp);

                    store.addCategory(categoryInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
            if(store.categories!=null){
                int temp=store.categories.size();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Reads six XML files, each in its own try so one failure does not stop the others: ssdept.dat
     * into cache.users, zuot.dat into cache.desks, zuotlx.dat into cache.items, tuidyy.dat into
     * cache.payments, caipu.dat into cache.cache and the AppConfig scales, and yonghxx.dat into
     * the user store. Between the last two it gives every dish its unit entries, so it must run
     * after loadDishes for those units to be added.
     */
    public final void loadMetaData() {
        MenuCache cache = tableCache;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "ssdept.dat"));
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("record");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                DepartmentInfo info = new DepartmentInfo(
                        getAttr(node, "f1"),
                        getAttr(node, "f2"));
                // The first record with a given f1 wins: later duplicates, and entries left by an
                // earlier call, are kept as they are, so calling this again does not refresh
                // changed rows.
                if ((!cache.users.containsKey(getAttr(node, "f1")))) {
                    cache.users.put(getAttr(node, "f1"), info);
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "zuot.dat"));
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("record");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                // A missing or non-numeric f4 becomes 0 through toInteger instead of failing the
                // record.
                DeskInfo info = new DeskInfo(
                        toInteger(getAttr(node, "f4")),
                        getAttr(node, "f1"),
                        getAttr(node, "f2"),
                        getAttr(node, "f3"),
                        getAttr(node, "f5"));
                if ((!cache.desks.containsKey(getAttr(node, "f1")))) {
                    cache.desks.put(getAttr(node, "f1"), info);
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "zuotlx.dat"));
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("record");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                // Every record maps to a new h_2 built with 2; only the key f1 comes from the
                // file.
                h_2 type = new h_2(2);
                if ((!cache.items.containsKey(getAttr(node, "f1")))) {
                    cache.items.put(getAttr(node, "f1"), type);
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "tuidyy.dat"));
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("record");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                CustomRecord affair = new CustomRecord(
                        getAttr(node, "f1"),
                        getAttr(node, "f2"),
                        getAttr(node, "f3"));
                // The key is f3 followed directly by f1, e.g. f3 "A" and f1 "12" give "A12".
                if ((!cache.payments.containsKey(getAttr(node, "f3") + (getAttr(node, "f1"))))) {
                    cache.payments.put(getAttr(node, "f3") + getAttr(node, "f1"), affair);
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "caipu.dat"));
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("seat");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                String seatCode = getAttr(node, "id");
                String seatName = getAttr(node, "name");
                // Unlike the other maps, a repeated seat id overwrites the earlier name.
                cache.cache.put(seatCode,seatName);
            }
            try {
                // If either scale is missing or unparsable, both are reset to 1.0, which the unit
                // step below treats as no scaling.
                AppConfig.scaleMid = Float.parseFloat(getChildAttr(root, "opt", "ScaleMid"));
                AppConfig.scaleLarge = Float.parseFloat(getChildAttr(root, "opt", "ScaleLarge"));
            } catch (Exception e) {
                AppConfig.scaleMid = 1.0f;
                AppConfig.scaleLarge = 1.0f;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        // Runs after caipu.dat so the scale factors just read are applied; the cast requires
        // getAllFoods to return an ArrayList.
        ArrayList<FoodInfo> list = (ArrayList<FoodInfo>) ((FoodRepository) dishStore).getAllFoods();

        // Dishes without extra units get their base unit; portion dishes also get scaled medium and large sizes
        for (FoodInfo dish : list) {
            // A dish that already has units, such as ones from loadStockUnits, gets its base unit
            // and price only when getUnitInfo cannot find it.
            if (dish.getUnits().size() > 0) {
                if (dish.getUnitInfo(dish.getUnit()) == null) {
                    dish.addUnitInfo(dish.getUnit(), dish.getUnit(), dish.getPrice());
                }
            } else {
                dish.addUnitInfo(dish.getUnit(), dish.getUnit(), dish.getPrice());
                // Scaled sizes are added only when the unit is exactly 例 and at least one factor
                // exceeds 1; e.g. price 20 with scaleMid 1.5 and scaleLarge 2 gives 中 at 30 and 大
                // at 40, while with scaleMid 1 and scaleLarge 2 中 is still added at 20.
                if (dish.getUnit().equals("例") && (AppConfig.scaleMid > 1 || AppConfig.scaleLarge > 1)) {
                    dish.addUnitInfo(dish.getUnit(), dish.getUnit(), dish.getPrice());
                    dish.addUnitInfo("中", "中", dish.getPrice() * AppConfig.scaleMid);
                    dish.addUnitInfo("大", "大", dish.getPrice() * AppConfig.scaleLarge);
                }
            }
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "yonghxx.dat"));
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("record");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                ReservPerson price = new ReservPerson(
                        getAttr(node, "f1"),
                        getAttr(node, "f2"),
                        getAttr(node, "f3"));
                // The payload must already be a HashMap; otherwise the cast throws and the rest of
                // yonghxx.dat is skipped.
                HashMap persons = (HashMap) userStore.payload;
                if (!persons.containsKey(getAttr(node, "f1"))) {
                    persons.put(getAttr(node, "f1"), price);
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
    }
    /**
     * Rebuilds the dish map from the table named dish_info with langCode appended, reading columns
     * by position: 0 code, 7 category id, 8 a flag that is true only for 1, 9 cooking codes, 13
     * cooking prices, 15 and 16 English and Japanese names, 19 week schedule, 20 and 21 minimum
     * and limit quantities; the rest go to FoodInfo in the order shown. Any exception ends the
     * loop, keeps the dishes stored so far and skips the stock unit, recommended and new loads.
     */
    public final void loadDishes(String langCode) {
        FoodRepository store = (FoodRepository) dishStore;
        store.foodsById.clear();
        try {
            // loadImageInfos catches nothing, so a failure there, such as a missing image_info
            // table, skips loading every dish.
            loadImageInfos();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("dish_info" + langCode, null, null, null, null, null, null);

            ImageInfo infoTemp;
            String foodCode;
            String inputCode;
            String typeId;
            FoodInfo dish;

            if (cursor.moveToFirst()) {
                do {
                    foodCode = cursor.getString(0);
                    // Image names come from the code alone with zero for the long fields, e.g.
                    // code 1001 gives 1001.bmp and 1001t.bmp.
                    infoTemp = new ImageInfo(foodCode, cursor.getString(0) + ".bmp", 0L, 0L, foodCode + "t.bmp", 0L, 0L);
                    typeId = cursor.getString(7);
                    dish = new FoodInfo(
                            foodCode,
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getFloat(6),
                            cursor.getInt(8) == 1,
                            cursor.getFloat(11),
                            cursor.getInt(10),
                            infoTemp,
                            cursor.getFloat(17)
                );
                    dish.mZuofs = cursor.getString(9);
                    dish.setNameEn(cursor.getString(15));
                    dish.setNameJp(cursor.getString(16));
                    // A null in column 13 or 19 becomes an empty string, so the split below and
                    // later readers never see null.
                    if(cursor.getString(13) != null){
                        dish.mZuofPrices = cursor.getString(13);
                    }else {
                        dish.mZuofPrices = "";
                    }
                    if(cursor.getString(19) != null){
                        dish.setmWeekSchedule(cursor.getString(19));
                    }else {
                        dish.setmWeekSchedule("");
                    }
                    // Columns 20 and 21 are optional and are read only when the cursor has them.
                    if(cursor.getColumnCount() > 20 && cursor.getString(20) != null){
                        dish.setMinQty(cursor.getFloat(20));
                    }else {
                        dish.setMinQty(0);
                    }
                    if(cursor.getColumnCount() > 21 && cursor.getString(21) != null){
                        dish.setLimitQty(cursor.getFloat(21));
                    }else {
                        dish.setLimitQty(0);
                    }
                    // Column 9 has no null guard, so a null there throws here and ends the whole
                    // load.
                    String infoTemp1=dish.mZuofs;
                    if (infoTemp1.length() > 0) {
                        // Cooking codes are comma separated; each price entry is "price;count"
                        String[] infoTemp2 = infoTemp1.split(",");
                        String[] infoTemp3 = dish.mZuofPrices.split(",");

                        // Prices pair with codes by position: with known codes "A,B" and prices
                        // "2;1", A is added at 2 with count "1" and B at 0 with count "0" because
                        // it has no price entry; a code missing from store.flavors is added with
                        // the code as both id and name at 0.
                        for (int i = 0; i < infoTemp2.length; i++) {
                            inputCode = infoTemp2[i];;
                            FlavorInfo cookInfo = null;
                            Float addPrice=0F;
                            String flavorCount="0";
                            if (store.flavors.containsKey(inputCode)) {
                                cookInfo = (FlavorInfo) store.flavors.get(inputCode);
                            }
                            if(cookInfo != null){

                                if(i<infoTemp3.length){
                                    String[] infoTemp4=infoTemp3[i].split(";");
                                    addPrice=TextUtil.toFloat(infoTemp4[0]);
                                    if(infoTemp4.length>=2){
                                        flavorCount=infoTemp4[1];
                                    }
                                }

                                dish.addCookInfo(cookInfo.getId(),cookInfo.getName(),addPrice,flavorCount);
                            }else {
                                dish.addCookInfo(inputCode,inputCode,0F,"0");
                            }

                        }
                    }
                    // Filed under the category id read from column 7.
                    store.addFood(typeId, dish);

                } while (cursor.moveToNext());
            }
            cursor.close();

            // These follow-up loads look dishes up by code, so they run only after every row is
            // stored; loadNewDishes runs last, so store.selectedFoods ends up holding the new
            // dishes.
            loadStockUnits();
            loadRecommendDishes();
            loadNewDishes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps image_info rows by column 0, passing columns 1 and 2 as the names and 3, 7, 5 and 8 as
     * the long values in the order ImageInfo takes them. A repeated code overwrites the earlier
     * entry, and entries from an earlier call stay in the map.
     */
    public final void loadImageInfos(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("image_info", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {

                String code = cursor.getString(0);
                ImageInfo imageInfo=new ImageInfo(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getLong(3),
                        cursor.getLong(7),
                        cursor.getString(2),
                        cursor.getLong(5),
                        cursor.getLong(8)
                );
                imageInfos.put(code,imageInfo);

            } while (cursor.moveToNext());
        }
        cursor.close();

    }
    /**
     * Rebuilds store.flavorBindings with one SetMealItem per stBom.dat record, named by f1 with
     * ratio f3. Its dishes are DeskDishInfo objects built from dishes found in the store, so
     * loadDishes must run first; a record whose codes match no known dish is skipped.
     */
    public final void loadStockBom() {
        FoodRepository store = (FoodRepository) dishStore;
        store.flavorBindings.clear();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "stBom.dat"));
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("record");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                // f2 holds one dish code, or several "code,qty,unit,price,addAmt,option" entries separated by ';'
                String types = getAttr(node, "f2");
                String[] list1 = types.split(";");
                SetMealItem setMeal = new SetMealItem();
                ArrayList<DeskDishInfo> array = new ArrayList<DeskDishInfo>();
                // A single entry sets checked to false and uses only the code before any comma,
                // with price from f7 and unit from f9; e.g. f2 "1001,2" looks up 1001.
                if (list1.length == 1) {
                    setMeal.checked = false;
                    if (!types.contains(",")) {
                        FoodInfo infoTemp2 = store.findFoodById(types);
                        // continue skips the whole record, so no set meal is added for an unknown
                        // dish.
                        if(infoTemp2 == null) continue;
                        try {
                            infoTemp2.setCanReplaceUnit(getAttr(node, "f9"));
                        } catch (Exception e) {}
                        DeskDishInfo dishInfo = new DeskDishInfo(infoTemp2);
                        // A missing or non-numeric f7 makes parseFloat throw, so the dish keeps
                        // the price and unit its constructor gave it.
                        try {
                            float price = Float.parseFloat(getAttr(node,"f7"));
                            dishInfo.setMtaocanPrice(price);
                            dishInfo.setmPrice(price);
                            dishInfo.setmUnit(getAttr(node, "f9"));
                        } catch (Exception e) {}
                        array.add(dishInfo);
                    } else {
                        String z = types.substring(0, types.indexOf(","));
                        FoodInfo infoTemp2 = store.findFoodById(z);
                        if(infoTemp2 == null) continue;
                        try {
                            infoTemp2.setCanReplaceUnit(getAttr(node, "f9"));
                        } catch (Exception e) {}
                        DeskDishInfo dishInfo = new DeskDishInfo(infoTemp2);
                        try {
                            float price = Float.parseFloat(getAttr(node,"f7"));
                            dishInfo.setMtaocanPrice(price);
                            dishInfo.setmPrice(price);
                            dishInfo.setmUnit(getAttr(node, "f9"));
                        } catch (Exception e) {}
                        array.add(dishInfo);
                    }
                } else {
                    // Several entries set checked to true; e.g. "1001,2,x,10,1,1;1002,1,y,8,0,0"
                    // gives 1001 at price 10 with add amount 1 and count 2, and 1002 at price 8
                    // with add amount 0 and count 0.
                    setMeal.checked = true;
                    for (int j = 0; j < list1.length; j++) {
                        String[] list2 = list1[j].split(",");
                        try {
                            String foodId = list2[0];
                            FoodInfo dish = store.findFoodById(foodId);
                            if (dish == null) continue;
                            // A missing or non-numeric quantity throws here, and the outer catch
                            // drops only this entry.
                            dish.setCanReplaceDishQty(Float.parseFloat(list2[1]));
                            dish.setCanReplaceUnit(list2[2]);
                            DeskDishInfo dishInfo = new DeskDishInfo(dish);
                            try {
                                Float price = Float.parseFloat(list2[3]);
                                dishInfo.setMtaocanPrice(price);
                                dishInfo.setmPrice(price);
                                dishInfo.setmUnit(list2[2]);
                            } catch (Exception e) {}
                            try {
                                Float addAmt = Float.parseFloat(list2[4]);
                                dishInfo.setmAddAmt(addAmt);
                            } catch (Exception e) {}
                            try {
                                String isOption = list2[5];
                                // Only option flag "1" sets the count to the entry's quantity; any
                                // other flag sets 0, and a missing flag leaves the count the
                                // constructor gave.
                                if(isOption.equals("1")){
                                    dishInfo.setmCount(Float.parseFloat(list2[1]));
                                }else{
                                    dishInfo.setmCount(0);
                                }
                            } catch (Exception e) {}
                            array.add(dishInfo);
                        } catch (Exception e) {}
                    }
                }
                // A record whose entries all failed produces no set meal.
                if (array.size() == 0) continue;
                try {
                    String ssdd = getAttr(node, "f5");
                    int ssdp = Integer.parseInt(ssdd);
                } catch (Exception e) {}
                setMeal.name = getAttr(node, "f1");
                setMeal.dishes = array;
                // f3 is parsed with no guard, so a bad ratio throws to the outer catch, which ends
                // the whole load and keeps the set meals added so far.
                setMeal.ratio = Float.parseFloat(getAttr(node,"f3"));
                store.flavorBindings.add(setMeal);
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
    }
    /**
     * Each stUnits.dat record names a dish by f3 and adds unit f1 with name f2 priced at f4. A
     * dish with no units first gets its base unit and price, so it keeps that unit next to the
     * extra ones. A non-numeric or missing f4 makes Float.valueOf throw, which stops the rest of
     * the file.
     */
    public final void loadStockUnits() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(AppConfig.dataPath + "stUnits.dat"));
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("record");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                FoodInfo dish = ((FoodRepository) dishStore).findFoodById(getAttr(node, "f3"));
                if (dish != null) {
                    if (dish.getUnits().size() == 0) {
                        float price = dish.getPrice();
                        dish.addUnitInfo(dish.getUnit(), dish.getUnit(), price);
                    }
                    float price = Float.valueOf(getAttr(node, "f4"));
                    dish.addUnitInfo(getAttr(node, "f1"), getAttr(node, "f2"), price);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
