/*
 * Represents one dish line on a table's order: identity, order state, quantity, prices, staff, and
 * per-line copies of the dish's cook styles and flavors. Lines are built from explicit values,
 * from a FoodInfo menu entry, or by copying another line. setmFlavorIds resolves comma-separated
 * ids against this line's cook infos and then the shared menu flavors, marking cook infos selected
 * and filling mFeels. getAllPrice and getHyAllPrice read those selections to total the line.
 * getmFlavorList and getmFlavorInfos then set selected flags on the menu's shared FlavorInfo
 * objects, so the flags reflect whichever line called last.
 */
package com.jaltavio.emenulib.vo;

import com.jaltavio.emenupad.R;
import app.dish2.DataStore;
import app.dish2.FoodRepository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DeskDishInfo implements Serializable
{
	private String linshicainame="";
	private FoodInfo foodInfo;

	public int getHexiaoPxqCount() {
		return hexiaoPxqCount;
	}

	public void setHexiaoPxqCount(int hexiaoPxqCount) {
		this.hexiaoPxqCount = hexiaoPxqCount;
	}

	private int hexiaoPxqCount=0;
	
	public FoodInfo getFoodInfo() {
		return foodInfo;
	}

	public void setFoodInfo(FoodInfo foodInfo) {
		this.foodInfo = foodInfo;
	}

	/**
	 * Builds a line from raw order fields; foodInfo stays null and mCookInfos stays the empty list
	 * from its initializer, so getHyAllPrice cannot be used on such a line until setFoodInfo is
	 * called.
	 */
	public DeskDishInfo(String dishName, String id, String dishnum, int state, float qty, String startTime, float price, float zfprice, String waiterid, String waitername, String unit,
			String operator, boolean varprice)
	{
		mDishInfoName = dishName;
		mId = id;
		mDishInfoId = dishnum;
		mState = state;
		mCount = qty;
		mStartTime = startTime;
		mPrice = price;
		mZfPrice = zfprice;
		mWaiterID = waiterid;
		mWaiterName = waitername;
		mUnit = unit;
		mOperator = operator;
		mFlavorIds = "";
		mFlavorNames = "";
		mAddAmt = 0;
		mmAmt=0;
		mRbtAmt=0;
		mRbt=0;
		mUid=0;
		mIsVariablePrice=varprice;
		  mServingMode = 0;
	    mCount2 = 0.0F;
	    overQty = 0.0F;

	}

	/**
	 * Builds a new, not yet sent line for one unit of the menu dish; mId and mDishInfoId both take
	 * the food's id and the state is STATE_NOORDER_NOTUPDATE.
	 */
	public DeskDishInfo(FoodInfo foodInfo)
	{
		this.foodInfo = foodInfo;
		mId = foodInfo.getId();
		mDishInfoId = foodInfo.getId();
		mDishInfoName = foodInfo.getName();
		 mState = DeskDishInfo.STATE_NOORDER_NOTUPDATE;
		mCount = 1;
		mFlavorIds = "";
		mFlavorNames = "";
		  mServingMode = 0;
		mStartTime = null;
		mPrice = foodInfo.getPrice();
		mZfPrice = 0;
		mWaiterID = "";
		mWaiterName = "";
		mUnit = foodInfo.getUnit();
		mOperator = "";
		mIsPackage = foodInfo.isPackage();
		mIsPackageDish = foodInfo.isIsPackegDish();
		mCanReplaceDishQty = foodInfo.getCanReplaceDishQty();
		mCanReplaceUnit = foodInfo.getCanReplaceUnit();
		mAddAmt = 0;
		mmAmt=0;
		 mUid = 0;
		mRbtAmt=0;
		mRbt=0;
		mIsVariablePrice = foodInfo.isVariablePrice();
		    mCount2 = 0.0F;
		    overQty = 0.0F;
		    mCost = foodInfo.getCost();
		// The cook infos are deep-copied so selecting styles on this line does not change the
		// menu's FoodInfo or other lines; if copying throws, mCookInfos keeps the empty list its
		// initializer set before this body ran.
		try
		{
			mCookInfos = deepCopy(foodInfo.getCookInfos());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	
		
		
	}

	/**
	 * Copy constructor: foodInfo is shared by reference, cook infos are deep-copied, but mFeels,
	 * otherRequire, the set-meal lists, mVarQty, mReasonID, mtaocanPrice, ord, bCheckout,
	 * linshicainame and hexiaoPxqCount are not copied and take their defaults, so a new field must
	 * be added here to survive a copy.
	 */
	public DeskDishInfo(DeskDishInfo dishInfo)
	{
		foodInfo = dishInfo.foodInfo;
		mId = dishInfo.mId;
		mUid = dishInfo.mUid;
		mDishInfoId = dishInfo.mDishInfoId;
		mState = dishInfo.mState;
		mCount = dishInfo.mCount;
		mStartTime = dishInfo.mStartTime;
		mPrice = dishInfo.mPrice;
		mZfPrice = dishInfo.mZfPrice;
		mKwPrice = dishInfo.mKwPrice;
		mWaiterID = dishInfo.mWaiterID;
		mWaiterName = dishInfo.mWaiterName;
		mUnit = dishInfo.mUnit;
		mOperator = dishInfo.mOperator;
		mDishInfoName = dishInfo.mDishInfoName;
		mFlavorIds = dishInfo.mFlavorIds;
		mFlavorNames = dishInfo.mFlavorNames;
		mIsPackage = dishInfo.mIsPackage;
		mIsPackageDish = dishInfo.mIsPackageDish;
		mCanReplaceDishQty = dishInfo.mCanReplaceDishQty;
		mCanReplaceUnit = dishInfo.mCanReplaceUnit;
		mAddAmt = dishInfo.getmAddAmt();
		mmAmt=dishInfo.mmAmt;
		 mRbtAmt = dishInfo.mRbtAmt;
		 mRbt = dishInfo.mRbt;
		
		    mCost = dishInfo.mCost;
		    mIsVariablePrice = dishInfo.ismIsVariablePrice();
		    mServingMode = dishInfo.mServingMode;
		    mCount2 = dishInfo.mCount2;
		    overQty = dishInfo.overQty;
		    
		    SuspendQty=dishInfo.SuspendQty;
		    OriginalQty=dishInfo.OriginalQty;
		    OrderQty=dishInfo.OrderQty;
		    SuspendTime=dishInfo.SuspendTime;
		    SuspendMemo=dishInfo.SuspendMemo;
		    
		    
		    
		try
		{
			mCookInfos = deepCopy(dishInfo.getmCookInfos());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Per-line cook style entries; their selected flags and state codes drive the extra charges in
	 * getAllPrice.
	 */
	private List<FoodInfo.CookInfo> mCookInfos = new ArrayList<FoodInfo.CookInfo>();
	/**
	 * Flavor id to name for flavors picked by setmFlavorIds that were found in the menu rather
	 * than among the cook infos.
	 */
	private HashMap<String, String> mFeels = new HashMap<String, String>();
	private List<SetMealItem> mZixuanAdd = new ArrayList<SetMealItem>();
	private List<SetMealItem> mpdifyUseSetMealInfo = new ArrayList<SetMealItem>();
	private List<Object> mModifySetMeal = new ArrayList<Object>();
	/**
	 * Accumulates ids from setmFlavorIds that matched nothing, concatenated without a separator.
	 */
	private String otherRequire = "";

	public List<SetMealItem> getMpdifyUseSetMealInfo()
	{
		return mpdifyUseSetMealInfo;
	}

	public void setMpdifyUseSetMealInfo(List<SetMealItem> mpdifyUseSetMealInfo)
	{
		this.mpdifyUseSetMealInfo = mpdifyUseSetMealInfo;
	}

	/**
	 * Returns the line total and, as a side effect, recomputes mZfPrice so getZfPrice reads the
	 * extras from this call. A nonzero mmAmt overrides everything and leaves mZfPrice at 0.
	 */
	public float getAllPrice()
	{

		mZfPrice = 0;
		if (mmAmt != 0)
		{
			return mmAmt;
		}
		// For each selected cook info: state "1" adds a flat price; states "2" and "4" with a
		// positive price treat it as a multiplier on the base; anything else adds price times its
		// own count. Example: mPrice 20, mCount 2, one state "2" info priced 1.5 adds (1.5 - 1) *
		// 20 * 2 = 20.
		for (int i = 0; i < mCookInfos.size(); ++i)
		{

			FoodInfo.CookInfo cookInfo = mCookInfos.get(i);
			if (cookInfo.isSelected())
			{
				if (cookInfo.getState().equals("1"))
				{
					mZfPrice += cookInfo.getPrice();
				}
				else
					if (cookInfo.getPrice() > 0 && cookInfo.getState().equals("2"))
					{
						mZfPrice += (cookInfo.getPrice() - 1) * mPrice * mCount;
					}
					else
						if (cookInfo.getPrice() > 0 && cookInfo.getState().equals("4"))
						{
							mZfPrice += (cookInfo.getPrice() - 1) * mPrice * mCount;
						}
						else
						{
							mZfPrice += cookInfo.getPrice() * cookInfo.getmZfCount();
						}

			}

		}

		// Example: mCount 2, mPrice 20, one selected state "1" info priced 3, no add or kw
		// amounts, gives 2 * 20 + 0 + 3 + 0 = 43.
		return mCount * mPrice + mAddAmt + mZfPrice + mKwPrice;

	}

	/**
	 * Same rules as getAllPrice but uses the FoodInfo's getmHyjPrice value in place of mPrice,
	 * both for the base and for the state "2"/"4" multipliers; foodInfo must be set.
	 */
	public float getHyAllPrice()
	{
		float hayejishu = this.getFoodInfo().getmHyjPrice();
		mZfPrice = 0;
		if (mmAmt != 0)
		{
			return mmAmt;
		}
		for (int i = 0; i < mCookInfos.size(); ++i)
		{

			FoodInfo.CookInfo cookInfo = mCookInfos.get(i);
			if (cookInfo.isSelected())
			{
				if (cookInfo.getState().equals("1"))
				{
					mZfPrice += cookInfo.getPrice();
				}
				else
					if (cookInfo.getPrice() > 0 && cookInfo.getState().equals("2"))
					{
						mZfPrice += (cookInfo.getPrice() - 1) * hayejishu * mCount;
					}
					else
						if (cookInfo.getPrice() > 0 && cookInfo.getState().equals("4"))
						{
							mZfPrice += (cookInfo.getPrice() - 1) * hayejishu * mCount;
						}
						else
						{
							mZfPrice += cookInfo.getPrice() * cookInfo.getmZfCount();
						}

			}

		}

		return mCount * hayejishu + mAddAmt + mZfPrice + mKwPrice;

	}

	/**
	 * Deep copy by an in-memory Java serialization round trip; every element must be Serializable
	 * or writeObject throws.
	 */
	public List<FoodInfo.CookInfo> deepCopy(List<FoodInfo.CookInfo> src) throws IOException, ClassNotFoundException
	{
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		@SuppressWarnings("unchecked")
		List<FoodInfo.CookInfo> dest = (List<FoodInfo.CookInfo>) in.readObject();

		return dest;
	}

	/**
	 * Same serialization round trip for flavor lists.
	 */
	public List<FlavorInfo> deepCopy2(List<FlavorInfo> src) throws IOException, ClassNotFoundException
	{
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		@SuppressWarnings("unchecked")
		List<FlavorInfo> dest = (List<FlavorInfo>) in.readObject();
		return dest;
	}

	/**
	 * State codes held in mState; the label and colour methods also treat STATE_NOORDER_NOTUPDATE
	 * + 1 (102) like 101.
	 */
	private static final long serialVersionUID = 1L;
	public static final int STATE_UNORDER = 1;
	public static final int STATE_PUTDESK = 3;
	public static final int STATE_VOID = 4;
	public static final int STATE_ZS = 5;
	public static final int STATE_NOORDER_NOTUPDATE = 101;
	public static final int STATE_BACK_PLAN = 9;
	

	/**
	 * Unselects every cook info; setmFlavorIds only ever sets selections, so this is how earlier
	 * ones are removed.
	 */
	public void clearCookInfoSelected()
	{
		if (mCookInfos.size() > 0)
		{
			for (FoodInfo.CookInfo info : mCookInfos)
			{
				info.setSelected(false);
			}
		}
	}

	private String mDishInfoName;
	private String mId;
	private int mUid;
	private String mDishInfoId;
	private int mState;
	private float mCount;
	private String mStartTime;
	private float mPrice;
	/**
	 * Extra charge from selected cook infos; overwritten on every getAllPrice or getHyAllPrice
	 * call.
	 */
	private float mZfPrice;
	
	public boolean ismVarQty() {
		return mVarQty;
	}

	public void setmVarQty(boolean mVarQty) {
		this.mVarQty = mVarQty;
	}

	private boolean mVarQty;//菜品部分评估；
	
	/**
	 * Added unchanged to the total; constructors leave it 0 except the copy constructor.
	 */
	private float mKwPrice;
	private String mWaiterID;
	private String mWaiterName;
	private String mUnit;
	private String mOperator;
	private String mFlavorIds;
	private String mFlavorNames;
	private boolean mIsPackage;
	private boolean mIsPackageDish;
	private float mCanReplaceDishQty;
	private String mCanReplaceUnit;
	private float mAddAmt;
	private float mCost;

	private boolean mIsVariablePrice;
	private int mServingMode;
	private float mCount2;
	private float overQty;		
	 
	private float SuspendQty;//挂单数量
	private float OriginalQty;//原数量
	private float OrderQty;//点菜数量	
	private String SuspendTime;	
	private String SuspendMemo;

	public String getSuspendMemo() {
		return SuspendMemo;
	}

	public void setSuspendMemo(String suspendMemo) {
		SuspendMemo = suspendMemo;
	}

	public float getSuspendQty() {
		return SuspendQty;
	}

	public void setSuspendQty(float suspendQty) {
		SuspendQty = suspendQty;
	}

	public float getOriginalQty() {
		return OriginalQty;
	}

	public void setOriginalQty(float originalQty) {
		OriginalQty = originalQty;
	}

	public float getOrderQty() {
		return OrderQty;
	}

	public void setOrderQty(float orderQty) {
		OrderQty = orderQty;
	}

	public String getSuspendTime() {
		return SuspendTime;
	}

	public void setSuspendTime(String suspendTime) {
		SuspendTime = suspendTime;
	}

	public float getOverQty() {
		return overQty;
	}

	public void setOverQty(float overQty) {
		this.overQty = overQty;
	}

	public float getZfPrice()
	{
		return mZfPrice;
	}

	public void setZfPrice(float mZfPrice)
	{
		this.mZfPrice = mZfPrice;
	}

	public float getmAddAmt()
	{
		return mAddAmt;
	}

	public void setmAddAmt(float mAddAmt)
	{
		this.mAddAmt = mAddAmt;
	}

	public String getmId()
	{
		return mId;
	}

	public void setmId(String mId)
	{
		this.mId = mId;
	}

	public int getmUid()
	{
		return mUid;
	}

	public void setmUid(int mUid)
	{
		this.mUid = mUid;
	}

	public String getmDishInfoId()
	{
		return mDishInfoId;
	}

	public void setmDishInfoId(String mDishInfoId)
	{
		this.mDishInfoId = mDishInfoId;
	}

	public int getmState()
	{
		return mState;
	}

	public void setmState(int mState)
	{
		this.mState = mState;
	}

	public float getmCount()
	{
		return mCount;
	}

	/**
	 * Also copies the new quantity into each cook info in state "0", so those extras, priced as
	 * price times their own count in getAllPrice, follow the dish quantity. Example: count 3 and a
	 * state "0" extra priced 2 adds 6.
	 */
	public void setmCount(float mCount)
	{
		this.mCount = mCount;
		for (FoodInfo.CookInfo cookInfo : mCookInfos)
		{
			if (cookInfo.getState().equals("0"))
			{
				cookInfo.setmZfCount(mCount);
			}
		}
	}

	public String getmStartTime()
	{
		return mStartTime;
	}

	public void setmStartTime(String mStartTime)
	{
		this.mStartTime = mStartTime;
	}

	public float getmPrice()
	{
		return mPrice;
	}

	public void setmPrice(float mPrice)
	{
		this.mPrice = mPrice;
	}

	public String getmWaiterID()
	{
		return mWaiterID;
	}

	public void setmWaiterID(String mWaiterID)
	{
		this.mWaiterID = mWaiterID;
	}

	public String getmWaiterName()
	{
		return mWaiterName;
	}

	public void setmWaiterName(String mWaiterName)
	{
		this.mWaiterName = mWaiterName;
	}

	public String getmUnit()
	{
		return mUnit;
	}

	public void setmUnit(String mUnit)
	{
		this.mUnit = mUnit;
	}

	public String getmOperator()
	{
		return mOperator;
	}

	public void setmOperator(String mOperator)
	{
		this.mOperator = mOperator;
	}

	public String getmDishInfoName()
	{
		return mDishInfoName;
	}

	public void setmDishInfoName(String mDishInfoName)
	{
		this.mDishInfoName = mDishInfoName;
	}

	public String getmFlavorIds()
	{
		return mFlavorIds;
	}

	/**
	 * Stores the raw ids and rebuilds mFlavorNames and mFeels from them; cook infos not listed
	 * keep any earlier selection.
	 */
	public void setmFlavorIds(String mFlavorIds)
	{
		this.mFlavorIds = mFlavorIds;
		{
			String newFlavorsName = "";
			// Ids are comma-separated; empty pieces such as from a trailing comma are skipped
			// below.
			String[] flavorIds = mFlavorIds.split(",");

			mFeels.clear();
			for (int i = 0; i < flavorIds.length; i++)
			{
				if (!flavorIds[i].equals(""))
				{
					boolean isFound = false;
					// Cook styles of this line are checked first, so an id present both here and
					// in the menu flavors is treated as a cook style and does not enter mFeels.
					for (FoodInfo.CookInfo info : mCookInfos)
					{
						if (flavorIds[i].equals(info.getmID()))
						{
							isFound = true;
							info.setSelected(true);

							newFlavorsName += info.getStyle() + ",";
							break;
						}
					}
					if (!isFound)
					{
						FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
						Collection<FlavorInfo> flavors = menu.getFlavors();

						for (FlavorInfo flavor : flavors)
						{
							if (flavorIds[i].equals(flavor.getId()))
							{
								isFound = true;
								mFeels.put(flavor.getId(), flavor.getName());
								newFlavorsName += flavor.getName() + ",";
								break;
							}
						}
					}

					// ids matching neither a cook style nor a flavor are kept as free-text requirements
					if (!isFound)
					{
						// The contains test is a substring test on the concatenated text, so an id
						// already appearing inside an earlier one is not added again.
						if (!otherRequire.contains(flavorIds[i]))
							otherRequire += flavorIds[i];
						newFlavorsName += flavorIds[i] + ",";
					}
				}
			}
			// Drops the final separator. Example: ids "12,spicy" where 12 is a cook info with
			// style "Fried" and "spicy" matches nothing give "Fried,spicy".
			if (newFlavorsName.endsWith(","))
			{
				mFlavorNames = newFlavorsName.substring(0, newFlavorsName.length() - 1);
			}
			else
			{
				mFlavorNames = newFlavorsName;
			}
		}
	}

	public String getmFlavorNames()
	{
		return mFlavorNames;
	}

	public void setmFlavorNames(String mFlavorNames)
	{
		this.mFlavorNames = mFlavorNames;
	}


	/**
	 * Maps the state to a colour resource; states with no case, including STATE_ZS, stay
	 * transparent.
	 */
	public int getSateColorRes()
	{

		int colorres = R.color.transparent;
		switch (mState)
		{
		case STATE_PUTDESK:
			colorres = R.color.dark_gray;
			break;

		case STATE_UNORDER:
			colorres = R.color.light_blue;
			break;
		case STATE_VOID:
			colorres = R.color.light_red;
			break;
		case STATE_NOORDER_NOTUPDATE:
			colorres = R.color.qian_gray;
			break;
		case STATE_NOORDER_NOTUPDATE + 1:			
			colorres = R.color.qian_gray;
			break;
			case STATE_BACK_PLAN:			
				colorres = R.color.lightorange;
				break;
			

		}
		return colorres;
	}
	
	public  int getmServingMode() {
		return mServingMode;
	}

	public void setmServingMode(int mServingMode) {
		this.mServingMode = mServingMode;
	}
	

	public List<FoodInfo.CookInfo> getmCookInfos()
	{
		return mCookInfos;
	}

	/**
	 * Refills the menu's shared flavorList with every flavor that is not a cook style, then marks
	 * each selected exactly when its id is in mFeels and returns those entries in a new list.
	 */
	public ArrayList<FlavorInfo> getmFlavorList()
	{
		ArrayList<FlavorInfo> ret = new ArrayList<FlavorInfo>();
		FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
		ArrayList<FlavorInfo> list = menu.flavorList;
		list.clear();// 清空储存空间
		// 首先添加所有 不是 制作方式的info
		for (FlavorInfo info : (java.util.Collection<FlavorInfo>) menu.flavors.values())
		{
			if (!info.isIsCookStyle())
			{
				list.add(info);
			}
		}
		// 添加所有 不是 制作方式的info
		for (FlavorInfo FI : list)
		{
			if (!FI.isIsCookStyle())
			{
				ret.add(FI);
			}
			if (mFeels.containsKey(FI.getId()))
				FI.setSelected(true);
			else
			{
				FI.setSelected(false);
			}
		}
		return ret;
	}
	 

	/**
	 * Returns every menu flavor, cook styles included, after setting each shared object's selected
	 * flag from mFeels.
	 */
	public List<FlavorInfo> getmFlavorInfos()
	{

		ArrayList<FlavorInfo> ret = new ArrayList<FlavorInfo>();
		FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
		List<FlavorInfo> flavorList = menu.getFlavors();
		for (FlavorInfo FI : flavorList)
		{
			if (mFeels.containsKey(FI.getId()))
				FI.setSelected(true);
			else
				FI.setSelected(false);
			ret.add(FI);
		}
		return ret;
	}

	public boolean ismIsPackage()
	{
		return mIsPackage;
	}

	public void setmIsPackage(boolean mIsPackage)
	{
		this.mIsPackage = mIsPackage;
	}

	public boolean ismIsPackageDish()
	{
		return mIsPackageDish;
	}

	public void setmIsPackageDish(boolean mIsPackageDish)
	{
		this.mIsPackageDish = mIsPackageDish;
	}

	public float getmCanReplaceDishQty()
	{
		return mCanReplaceDishQty;
	}

	public void setmCanReplaceDishQty(float mCanReplaceDishQty)
	{
		this.mCanReplaceDishQty = mCanReplaceDishQty;
	}

	public String getmCanReplaceUnit()
	{
		return mCanReplaceUnit;
	}

	public void setmCanReplaceUnit(String mCanReplaceUnit)
	{
		this.mCanReplaceUnit = mCanReplaceUnit;
	}

	public boolean ismIsVariablePrice()
	{
		return mIsVariablePrice;
	}

	public void setmIsVariablePrice(boolean mIsVariablePrice)
	{
		this.mIsVariablePrice = mIsVariablePrice;
	}

	public float getmCount2()
	{
		return mCount2;
	}

	public void setmCount2(float mCount2)
	{
		this.mCount2 = mCount2;
	}

	/**
	 * Unknown states fall back to the same resource as STATE_UNORDER.
	 */
	public int getStateResID()
	{
		int redID = R.string.dishstate_wait;
		switch (this.getmState())
		{
		case STATE_UNORDER:
			redID = R.string.dishstate_wait;
			break;
		case STATE_NOORDER_NOTUPDATE:
			redID = R.string.dishstate_unconfirmed;
			break;
		case STATE_NOORDER_NOTUPDATE + 1:
			redID = R.string.dishstate_unconfirmed;
			break;
		case STATE_PUTDESK:
			redID = R.string.dishstate_compelete;
			break;
		case STATE_VOID:
			redID = R.string.dishstate_void;
			break;
		case STATE_ZS:
			redID = R.string.dishstate_gift;
			break;
		}
		return redID;
	}

	/**
	 * Returns a fixed label per state, or an empty string for states without a case such as
	 * STATE_BACK_PLAN.
	 */
	public String getStateString()
	{
		String ret = "";
		switch (this.getmState())
		{
		case STATE_UNORDER:
			ret = "已下单";
			break;
		case STATE_NOORDER_NOTUPDATE:
			ret = "未下单";
			break;
		case STATE_NOORDER_NOTUPDATE + 1:
			ret = "未下单";
			break;
		case STATE_PUTDESK:
			ret = "已上菜";
			break;
		case STATE_VOID:
			ret = "已退菜";
			break;
		case STATE_ZS:
			ret = "赠送";
			break;
		}
		return ret;
	}
	/**
	 * Differs from getStateString: it has a label for STATE_BACK_PLAN but none for STATE_ZS, and
	 * uses different words for the served and voided states.
	 */
	public String getStateStr()
	{
		String ret = "";
		switch (mState)
		{
		case STATE_UNORDER:
			ret = "已下单";
			break;
		case STATE_NOORDER_NOTUPDATE:
			ret = "未下单";
			break;
		case STATE_NOORDER_NOTUPDATE + 1:
			ret = "未下单";
			break;
		case STATE_PUTDESK:
			ret = "已上桌";
			break;
		case STATE_VOID:
			ret = "已退单";
			break;
			
		case STATE_BACK_PLAN:
			ret = "已结账";
			break;
		}
		return ret;
	}

	public float getmCost()
	{
		return mCost;
	}

	public void setmCost(float mCost)
	{
		this.mCost = mCost;
	}

	public float getmKwPrice()
	{
		return mKwPrice;
	}

	public void setmKwPrice(float mKwPrice)
	{
		this.mKwPrice = mKwPrice;
	}

	private String mReasonID;//退单原因编号

	
	public String getmReasonID() {
		return mReasonID;
	}

	public void setmReasonID(String mReasonID) {
		this.mReasonID = mReasonID;
	}

	public List<Object> getmModifySetMeal()
	{
		return mModifySetMeal;
	}

	public void setmModifySetMeal(List<Object> mModifySetMeal)
	{
		this.mModifySetMeal = mModifySetMeal;
	}

	public List<SetMealItem> getmZixuanAdd()
	{
		return mZixuanAdd;
	}

	public void setmZixuanAdd(List<SetMealItem> mZixuanAdd)
	{
		this.mZixuanAdd = mZixuanAdd;
	}

	
	public float getmRbtAmt() {
		return mRbtAmt;
	}

	public void setmRbtAmt(float mRbtAmt) {
		this.mRbtAmt = mRbtAmt;
	}

	public int getmRbt() {
		return mRbt;
	}

	public void setmRbt(int mRbt) {
		this.mRbt = mRbt;
	}

	public float getMmAmt() {
		return mmAmt;
	}

	public void setMmAmt(float mmAmt) {
		this.mmAmt = mmAmt;
	}

	private float mRbtAmt;
	private int mRbt;
	
	/**
	 * When nonzero, getAllPrice and getHyAllPrice return this amount as the whole line total.
	 */
	private float mmAmt;
	private boolean bCheckout=false;
	private float mtaocanPrice=0;
	
	public float getMtaocanPrice() {
		return mtaocanPrice;
	}

	public void setMtaocanPrice(float mtaocanPrice) {
		this.mtaocanPrice = mtaocanPrice;
	}

	public String getLinshicainame() {
		return linshicainame;
	}

	public void setLinshicainame(String linshicainame) {
		this.linshicainame = linshicainame;
	}

	
	private int ord=-1;//排序

	public int getOrd() {
		return ord;
	}

	public void setOrd(int ord) {
		this.ord = ord;
	}
	
	public boolean isCheckout() {
		return bCheckout;
	}

	public void setCheckout(boolean icheckout) {
		this.bCheckout = icheckout;
	}

	


	public String getOtherRequire() {
		return otherRequire;
	}

	public void setOtherRequire(String otherRequire) {
		this.otherRequire = otherRequire;
	}

}
