/*
 * Keeps the loaded menu in memory and answers lookups over it: foods by id, categories in a
 * TreeSet, prices keyed by dish id plus unit, flavors, set meal bindings and tables. addCategory
 * should run for a parent before its children, and before addFood for any category, because both
 * look categories up through findCategory and quietly skip any not yet present. searchFoods and
 * getFoodsByCategory clear and refill the one shared queryResults list, so a list returned earlier
 * changes on the next call. getNextFood and getPreviousFood walk foodOrder, the order in which
 * addFood filed foods into known categories.
 */
package app.dish2;

import android.text.TextUtils;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenulib.vo.SetMealItem;
import com.google.gson.internal.e_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

public final class FoodRepository implements FoodListProvider {

  public static final char[] LETTERS = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
  /**
   * Sorted lower bounds for the letters in LETTERS, one per letter plus a closing bound at index
   * 26; where neighbouring entries are equal, the earlier letter takes the whole span, so the
   * letter at the later equal index is never returned.
   */
  public static final int[] PINYIN_BOUNDARIES = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 47614, 48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52218, 52218, 52698, 52980, 53689, 54481, 55289 };
  /**
   * Every food passed to addFood, keyed by getId(); a later food with the same id replaces the
   * earlier one here.
   */
  public final HashMap foodsById;
  /**
   * The TreeSet compares with the comparator given in the constructor, so contains and add treat
   * two categories as the same when that comparator returns zero, not by equals.
   */
  public final TreeSet categories;
  public final TreeMap flavors;
  public final ArrayList categoryNames;
  public int selectedIndex = 0;
  /**
   * Index within categoryNames of the last id passed to getFoodsByCategory, or 0 when that id is
   * not listed.
   */
  public int position = 0;
  public final int NO_INDEX = -1;
  // Place of the dish shown full screen within its category, sent back to the menu's page.
  public int dishIndex = NO_INDEX;
  public final ArrayList flavorList;
  /**
   * DishStock records keyed by dish id followed by unit name, or by the id alone; the price is
   * read from each record's stock field.
   */
  public final HashMap prices;
  /**
   * SetMealItem entries searched by findFlavorBindings, which matches a food id against their name
   * field.
   */
  public final ArrayList flavorBindings;
  public final ArrayList tables;
  /**
   * The list getItems hands out.
   */
  public final ArrayList favorites;
  public ArrayList selectedFoods;
  /**
   * Shared result list cleared and refilled by getFoodsByCategory and searchFoods; both return
   * this same object each time.
   */
  public final ArrayList queryResults;
  /**
   * Foods in the order addFood filed them into an existing category; a food filed twice appears
   * twice.
   */
  public final ArrayList foodOrder;
  public ArrayList unitList = new ArrayList();
  // Unsent dishes copied by the ordered-dishes menu (item 3) and added back by item 4; null until
  // the first copy.
  public ArrayList tempDishInfos;

  // 按GB2312编码区间取字符的拼音首字母
  public static char toPinyinInitial(char s) {

    // ASCII letters come back upper-cased, since 'a' minus 32 gives 'A'; any other character is
    // looked up by its GB2312 byte pair.
    if ((s >= 'a') && (s <= 'z')) {
      return (char)(s - 32);
    }
    if ((s >= 'A') && (s <= 'Z')) {
      return s;
    }
    char sVal = '\000';
    String sTemp = new String() + s;
    try {
      byte[] bs = sTemp.getBytes("GB2312");
      // A character that encodes to a single byte leaves 0 here, which lies under the first bound,
      // so the character itself is returned.
      if (bs.length < 2)
        sVal = 0;
      else
        sVal = (char)((bs[0] << 8 & 0xFF00) + (bs[1] & 0xFF));
    } catch (Exception e1) {
      // An encoding failure gives '*' (42), below every bound, so the input character is returned
      // unchanged.
      sVal = '*';
    }
    if (sVal < PINYIN_BOUNDARIES[0])
      return s;
    // Finds the first index i whose bound is at or below the value and whose next distinct bound
    // lies above it; the closing bound at index 26 counts as inside the range.
    for (int i = 0; i < 26; i++) {
      if (sVal < PINYIN_BOUNDARIES[i])
        continue;
      int j = i + 1;
      while ((j < 26) && (PINYIN_BOUNDARIES[j] == PINYIN_BOUNDARIES[i])) {
        j++;
      }
      if (j == 26 ? sVal > PINYIN_BOUNDARIES[j] : sVal >= PINYIN_BOUNDARIES[j]) {
        continue;
      }
      return i >= 26 ? s : LETTERS[i];
    }

    // Values above the closing bound fall through the loop and come back as given.
    return s;
  }

  /**
   * Returns favorites itself, not a copy, so changes the caller makes reach this repository.
   */
  @Override
  public final ArrayList getItems()
  {
    return this.favorites;
  }

  /** Takes the unsent order line with this id, and the set meal dishes that follow it, off the current desk's dishes. */
  @Override
  public final void removeDish(String dishInfoId)
  {
    ArrayList dishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
    int i = dishes.indexOf(DataStore.getInstance().getCurrentDesk().detail.FindUnconfirmDishById(dishInfoId));
    // Set meal lines sit right after their parent line, so removing at i + 1 until a non-package
    // line appears clears them first; removing the parent first would shift its children onto i.
    // An id that is not found gives -1, and nothing is removed.
    while (i >= 0 && i + 1 < dishes.size() && ((DeskDishInfo) dishes.get(i + 1)).ismIsPackageDish())
      dishes.remove(i + 1);
    if (i >= 0)
      dishes.remove(i);
  }
  /**
   * Tries id + mgr first, then the bare id, and reads the price from the record's stock field; -1
   * means neither key exists. For id 101 and mgr bowl, key 101bowl is tried first, then 101.
   */
  public final float getPriceByCode(String id, String mgr) {
    if (this.prices.containsKey(id + mgr)) {
      return ((DishStock)this.prices.get(id + mgr)).stock;
    }
    if (this.prices.containsKey(id)) {
      return ((DishStock)this.prices.get(id)).stock;
    }
    return -1.0F;
  }

  public FoodRepository()
  {
    this.foodsById = new HashMap();
    this.categories = new TreeSet(new e_2(2));

    this.flavors = new TreeMap();
    new HashMap();

    this.categoryNames = new ArrayList();

    this.prices = new HashMap();
    this.flavorBindings = new ArrayList();
    this.selectedFoods = new ArrayList();
    this.queryResults = new ArrayList();
    this.tables = new ArrayList();
    new ArrayList();
    this.flavorList = new ArrayList();
    this.favorites = new ArrayList();
    this.foodOrder = new ArrayList();
  }

  /**
   * Tags the food with the category and indexes it by id even when the category is empty or
   * unknown; only a category already added through addCategory gets the food in its items and in
   * foodOrder. items skips a food it already holds, but foodOrder does not.
   */
  public final void addFood(String categoryId, FoodInfo food) {
    food.addCategory(categoryId);
    this.foodsById.put(food.getId(), food);
    if (!TextUtils.isEmpty(categoryId)) {
      CategoryInfo category = findCategory(categoryId);
      if (category != null) {
        if (!category.items.contains(food))
          category.items.add(food);
        this.foodOrder.add(food);
      }
    }
  }

  /**
   * Returns each category that holds foods, plus each flagged parent (selected, set by
   * addCategory) that is empty itself but has a child holding at least one food; a child is a
   * category whose remark equals the parent's id. The order follows the TreeSet, and the inner
   * loop breaks on the first such child, so a parent is added once.
   */
  public final ArrayList getCategoriesWithFoods()
  {
    ArrayList categoriesWithFoods = new ArrayList();
    for (CategoryInfo category : (TreeSet<CategoryInfo>) this.categories) {
      if ((category.items != null ? category.items.size() : 0) > 0) {
        categoriesWithFoods.add(category);
      }
      else if (category.selected)
      {
        for (CategoryInfo subCategory : (TreeSet<CategoryInfo>) this.categories) {
          if ((!subCategory.remark.equals(category.id)) || (
            (subCategory.items != null ? subCategory.items.size() : 0) <= 0)) {
            continue;
          }
          categoriesWithFoods.add(category);
          break;
        }
      }
    }
    return categoriesWithFoods;
  }

  public final void addCategory(CategoryInfo category) {
    // Duplicate detection uses the TreeSet comparator, so a category it ranks equal to one already
    // held is dropped, and its parent is not flagged.
    if (!this.categories.contains(category)) {
      this.categories.add(category);

      // A category whose parent id equals its own id, or whose parent id is empty, marks no
      // parent. The parent must already be added for its selected (has-children) flag to be set.
      if (!category.remark.equals(category.id)) {
        CategoryInfo mParentCategory = findCategory(category.remark);
        if ((!category.remark.equals("")) && (mParentCategory != null))
          mParentCategory.selected = true;
      }
    }
  }

  /**
   * Builds a new list from foodsById in HashMap order, leaving out any food whose name is exactly
   * ★.
   */
  public final ArrayList getAllFoods() {
    ArrayList allFoods = new ArrayList();
    for (FoodInfo f : (Collection<FoodInfo>) this.foodsById.values()) {
      if (!f.getName().equals("★")) {
        allFoods.add(f);
      }
    }
    return allFoods;
  }

  /**
   * Despite the parameter name, this matches a category id ignoring case and copies that
   * category's items; no match leaves queryResults empty. position then comes from categoryNames,
   * where the match is case-sensitive, falling back to 0.
   */
  public final ArrayList getFoodsByCategory(String pinyinInitial) {
    this.queryResults.clear();
    for (CategoryInfo category : (TreeSet<CategoryInfo>) this.categories) {
      if (category.id.equalsIgnoreCase(pinyinInitial)) {
        this.queryResults.addAll(category.items);
        break;
      }
    }

    this.position = this.categoryNames.indexOf(pinyinInitial);
    if (this.position == -1) {
      this.position = 0;
    }
    return this.queryResults;
  }

  /**
   * Runs up to three passes over foodsById. Pinyin code matches come first, name matches are tried
   * only if that pass found nothing, and code matches are always added afterwards. Strong hits are
   * inserted at index 0, so among them the one met last ends up first. An empty criteria matches
   * nothing and yields an empty list.
   */
  public final ArrayList searchFoods(String searchCriteria) {
    this.queryResults.clear();

    for (FoodInfo food : (Collection<FoodInfo>) this.foodsById.values()) {
      if ((food.getPinyinCode().contains(searchCriteria)) && (!searchCriteria.equals("")))
      {
        // A strong hit is a one-letter code, an exact code, or a code starting with the criteria:
        // for gb, gbjd goes to the front while xgbd is appended.
        if ((food.getPinyinCode().length() == 1) || (food.getPinyinCode().equals(searchCriteria)) || (food.getPinyinCode().startsWith(searchCriteria)))
        {
          this.queryResults.add(0, food);
        }
        else
          this.queryResults.add(food);
      }
      // The size test follows the add, so the pass stops at 121 entries.
      if (this.queryResults.size() > 120) {
        break;
      }
    }

    if (this.queryResults.size() == 0) {
      for (FoodInfo food : (Collection<FoodInfo>) this.foodsById.values()) {
        if ((food.getName().contains(searchCriteria)) && (!searchCriteria.equals("")))
        {
          // substring(0, 1) on the name always has a character to take here, since the name
          // contains a non-empty criteria; the == test only repeats equals for the same object.
          if ((food.getName().equals(searchCriteria)) || (food.getName() == searchCriteria) || (searchCriteria.substring(0, 1).equals(food.getName().substring(0, 1))))
          {
            this.queryResults.add(0, food);
          }
          else
            this.queryResults.add(food);
        }
        if (this.queryResults.size() > 50) {
          break;
        }
      }
    }

    // Runs even when earlier passes filled the list; because the size test follows the add, a list
    // already over 50 takes at most one code match.
    for (FoodInfo food : (Collection<FoodInfo>) this.foodsById.values()) {
      if ((food.getCode().contains(searchCriteria)) && (!searchCriteria.equals("")))
      {
        if ((food.getCode().equals(searchCriteria)) || (food.getCode() == searchCriteria) || (searchCriteria.substring(0, 1).equals(food.getCode().substring(0, 1))))
        {
          this.queryResults.add(0, food);
        }
        else
          this.queryResults.add(food);
      }
      if (this.queryResults.size() > 50) {
        break;
      }

    }

    return this.queryResults;
  }

  /**
   * Linear scan in TreeSet order, matching ids ignoring case; returns the first match, or null.
   */
  public final CategoryInfo findCategory(String categoryId) {
    for (CategoryInfo info : (TreeSet<CategoryInfo>) this.categories) {
      if (info.id.equalsIgnoreCase(categoryId))
        return info;
    }
    return null;
  }

  public final FoodInfo findFoodById(String key) {
    return this.foodsById.containsKey(key) ? (FoodInfo)this.foodsById.get(key) : null;
  }

  /**
   * Returns the food after the one with this id in foodOrder, wrapping from last to first: with A,
   * B, C, the next of C is A. An unknown id returns the last element, here C, because foodInfo
   * keeps the last one visited; an empty list returns null.
   */
  public final FoodInfo getNextFood(String key) {
    FoodInfo foodInfo = null;
    for (int i = 0; i < this.foodOrder.size(); i++) {
      foodInfo = (FoodInfo)this.foodOrder.get(i);
      if ((foodInfo != null) && (foodInfo.getId().equals(key))) {
        if (i == this.foodOrder.size() - 1) {
          return (FoodInfo)this.foodOrder.get(0); }
        return (FoodInfo)this.foodOrder.get(i + 1);
      }
    }

    return foodInfo;
  }

  /**
   * Mirror of getNextFood: in A, B, C the previous of A is C, and an unknown id also returns the
   * last element, C.
   */
  public final FoodInfo getPreviousFood(String key) {
    FoodInfo foodInfo = null;

    for (int i = 0; i < this.foodOrder.size(); i++) {
      foodInfo = (FoodInfo)this.foodOrder.get(i);
      if ((foodInfo != null) && (foodInfo.getId().equals(key))) {
        if (i == 0) {
          return (FoodInfo)this.foodOrder.get(this.foodOrder.size() - 1); }
        return (FoodInfo)this.foodOrder.get(i - 1);
      }
    }

    return foodInfo;
  }

  /**
   * The first record for an id and unit pair wins; later ones with the same key are ignored.
   */
  public final void addPrice(DishStock price) {
    if (!this.prices.containsKey(price.id + price.unit)) {
      this.prices.put(price.id + price.unit, price);
    }
  }

  /**
   * Refills the shared flavorList from flavors in TreeMap key order and returns that same list.
   */
  public final ArrayList getFlavors() {
    this.flavorList.clear();
    for (FlavorInfo f : (Collection<FlavorInfo>) this.flavors.values())
    {
      this.flavorList.add(f);
    }
    return this.flavorList;
  }

  /**
   * Returns a new list of every DishStock in HashMap order; adding to it or removing from it
   * leaves prices as it is.
   */
  public final ArrayList getPrices () {
    ArrayList prices = new ArrayList();
    prices.addAll(this.prices.values());
    return prices;
  }

  public final MultiMenuItem findUser(String userId) {
    for (MultiMenuItem m : (ArrayList<MultiMenuItem>) this.tables) {
      if (m.id.equals(userId)) {
        return m;
      }
    }
    return null;
  }

  /**
   * Collects, in list order, each SetMealItem whose name equals the given food id; returns an
   * empty list when none match.
   */
  public final ArrayList findFlavorBindings(String foodId) {
    ArrayList bindings = new ArrayList();
    for (SetMealItem binding : (ArrayList<SetMealItem>) this.flavorBindings) {
      if (binding.name.equals(foodId)) {
        bindings.add(binding);
      }
    }

    return bindings;
  }

  /**
   * For a food with units, every unit is checked and the last unit that finds a record wins,
   * trying id + unit name before the bare id. With units small and large and only 7small stored,
   * small sets the result and large, finding neither key, leaves it. A food without units tries id
   * + unit, then id, then returns null.
   */
  public final DishStock findPrice(FoodInfo food)
  {
    if (food.getUnits().size() > 0) {
      DishStock price = null;

      for (FoodInfo.UnitInfo unit : food.getUnits()) {
        if (this.prices.containsKey(food.getId() + unit.getUnitName())) {
          price = (DishStock)this.prices.get(food.getId() + unit.getUnitName());
        }
        else if (this.prices.containsKey(food.getId())) {
          price = (DishStock)this.prices.get(food.getId());
        }
      }
      return price;
    }
    if (this.prices.containsKey(food.getId() + food.getUnit())) {
      return (DishStock)this.prices.get(food.getId() + food.getUnit()); }
    if (this.prices.containsKey(food.getId())) {
      return (DishStock)this.prices.get(food.getId());
    }
    return null;
  }

  /**
   * Returns the first positive price across the units, trying id + unit name before the bare id. A
   * unit with neither key stops the search at -1, even after an earlier unit found a zero price;
   * when every price found is zero or less, the last one is returned. A null food gives -1.
   */
  public final float getPriceForFood(FoodInfo food)
  {
    if (food == null)
      return -1.0F;
    if (food.getUnits().size() > 0) {
      float price = 0.0F;

      for (FoodInfo.UnitInfo unit : food.getUnits()) {
        if (this.prices.containsKey(food.getId() + unit.getUnitName())) {
          price = ((DishStock)this.prices.get(food.getId() + unit.getUnitName())).stock;
          if (price > 0.0F)
            return price;
        } else if (this.prices.containsKey(food.getId())) {
          price = ((DishStock)this.prices.get(food.getId())).stock;
          if (price > 0.0F) {
            return price;
          }
        } else {
          return -1.0F;
        }
      }
      return price;
    }
    if (this.prices.containsKey(food.getId() + food.getUnit())) {
      return ((DishStock)this.prices.get(food.getId() + food.getUnit())).stock; }
    if (this.prices.containsKey(food.getId())) {
      return ((DishStock)this.prices.get(food.getId())).stock;
    }
    return -1.0F;
  }
}
