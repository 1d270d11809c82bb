/*
 * Holds one table's order: header values such as guest count, waiter, consume id and payment
 * overrides, plus an ordered list of DeskDishInfo lines and a second list of removed lines that
 * can be restored. Lines in state 101 are the unconfirmed ones, as hasUnconfirmedDish treats them,
 * and most counters and totals filter on that state and leave out serving mode 7. Package header
 * lines are followed in the list by their package detail lines, and deletion and file loading both
 * rely on that order. Unconfirmed lines are written as JSON to a per-desk ".dsk" file under
 * AppConfig.dataPath by saveOrders2disk, which the clear and restore methods call, and
 * recoverOrdersfromfile reads them back. Several payment getters read payFor from DataStore's
 * current desk rather than from this instance.
 */
package com.jaltavio.emenulib.vo;

import app.util.TextUtil;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dish.AppConfig;
import io.sentry.instrumentation.file.SentryFileReader;
import app.dish2.DataStore;
import app.dish2.FoodRepository;

public class DeskDetailInfo implements Serializable {
	private String Id;
	private String mConsumeId;
	/**
	 * ChildNum, FreeChild and mBillNum start at 0; mClientNum is the value saved and loaded under
	 * the "rens" key.
	 */
	private int mClientNum, ChildNum = 0,FreeChild = 0, mBillNum = 0;
	private String mDeskState, mWaiterID, mResName, mBeginTime;
	private int mDishCount;
	/**
	 * payFor uses -1 to mean no entered amount, but it starts at 0, so getPayForString only falls
	 * back to the computed total after setPayForString("") or setPayFor(-1).
	 */
	private float payFor = 0, cashPayFor = 0, prepayAmt;
	private String prepayType;
	private String deskName;
    private String mSeatID;


	/**
	 * Package detail lines must directly follow their package line in mDeskDishInfos;
	 * mDeletedDishInfos keeps removed lines until recoverDeleteDish appends them back.
	 */
	private ArrayList<DeskDishInfo> mDeskDishInfos, mDeletedDishInfos;
	private String mOrderTime, mtle, mMemo, mKouwID, mKouwStr;
	private String pre_id, pre_time, pre_addr;
	private String mCustomer, qr = "";

	private int mWasteNum = 0;

	private String statColor, txtColor, payDetail;
	private String menuId = "", menuGdsId = "", menuPrice;
	private ArrayList<String> mUnionDesk;

	/**
	 * When true, getPayScPrice and getHykPayScPrice return getUnConfirmWithPayFor and ignore every
	 * other rule.
	 */
	public boolean PayUnConfirmed = false;
	/**
	 * -1 means unset; any other value is returned, rounded to two decimals, by both pay-price
	 * getters.
	 */
	private float payWithOutDeskPrice = -1;

	private String info="";
	private String print="";

	/**
	 * deskName, prepayType, pre_id and mSeatID are left null here; getmSeatID maps the null seat
	 * to "".
	 */
	public DeskDetailInfo() {
		Id = "";
		mConsumeId = "";
		mClientNum = 0;
		mDeskState = "";
		mWaiterID = "";
		mResName = "";
		mBeginTime = "";
		mDishCount = 0;

		mDeskDishInfos = new ArrayList<DeskDishInfo>();
		mDeletedDishInfos = new ArrayList<DeskDishInfo>();
		mOrderTime = "";
		mtle = "";
		mMemo = "";
		mKouwID = "";
		mKouwStr = "";
		pre_time = "";
		pre_addr = "";
		mCustomer = "";
		qr = "";
		statColor = "";
		txtColor = "";
		payDetail = "";
		menuId = "";
		menuGdsId = "";
		menuPrice = "";
		mUnionDesk = new ArrayList<String>();
		mBillNum = 0;
	}

	/**
	 * Returns the first line with this dish id in any state, or null when none matches.
	 */
	public DeskDishInfo FindDishByCaipid(String caipid) {
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmDishInfoId().equals(caipid)) {
				return dish;
			}
		}
		return null;
	}

	/**
	 * Only matches an unconfirmed line that is not a package detail line, so a dish ordered inside
	 * a package is never returned.
	 */
	public DeskDishInfo FindUnconfirmDishById(String gdsId) {
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmDishInfoId().equals(gdsId)
					&& dish.getmState() == 101
					&& !dish.ismIsPackageDish()) {
				return dish;
			}
		}
		return null;
	}

	/**
	 * 清除用户的所有已点菜
	 */
	public void clearDeskOrders() {
		this.mDeskDishInfos.clear();
	}

	/**
	 * 结账时，清除所有待送单
	 */
	public void clearSendCheckSelectDish() {
		// Read once before the loop, so removing selected lines cannot switch the mode part way
		// through. Example: A unconfirmed and checked, B unconfirmed, C confirmed: only A is
		// removed; with nothing checked, A and B are both removed.
		boolean hassel = this.hasCheckSelect();
		// The iterator's remove is used so elements can be dropped while walking the list without
		// a ConcurrentModificationException.
		Iterator<DeskDishInfo> it = mDeskDishInfos.iterator();
		while (it.hasNext()) {
			DeskDishInfo dish = it.next();
			if (dish.getmState() == 101) { // 结算时 清理 未下单的菜品
				if (hassel) { // 										当前总单内有选中单品
					if (dish.isCheckout()) { // 						选中  则删除
						it.remove(); //				
                    }
				} else
					it.remove();
			}
		}
		// Rewrites the order file, or deletes it when no unconfirmed line is left.
		saveOrders2disk();
	}
	

	/**
	 * 清除所有的未确认菜
	 *
	 * @param isimmsend
	 */
	public void clearUnconfirmedDishs(boolean isimmsend) {
		Iterator<DeskDishInfo> it = mDeskDishInfos.iterator();
		while (it.hasNext()) {
			DeskDishInfo dish = it.next();

			if (dish.getmState() == 101) {
				// 记录被删除的菜，以便恢复
				if(isimmsend)
				{
					// Only when isimmsend is true are the removed lines kept for
					// recoverDeleteDish; otherwise they are dropped for good.
					mDeletedDishInfos.add(dish);
				}
				it.remove();
            }
		}
		saveOrders2disk();
	}

	/**
	 * 删除第i个dish
	 *
	 * @param i
	 */
	public void delUnconfirmedDishsByPos(int i) {
		// An index out of range, or a line that is not unconfirmed, leaves the list unchanged.
		// Unlike the clear methods, this does not rewrite the order file.
		if (i >= 0 && i < mDeskDishInfos.size()) {
			DeskDishInfo dish = mDeskDishInfos.get(i);
			if (dish.getmState() == 101) {
				if (dish.ismIsPackage()) {
					// 添加套餐本身
					mDeletedDishInfos.add(dish);
					// The loop always runs 100 times, and each pass removes the line at i + 1 only
					// if it is a package detail line. Example: package at 2, details at 3 and 4,
					// dish at 5: passes one and two remove 3 and 4, after which the dish sits at 3
					// and stays.
					for (int k = 0; k < 100; k++)// 100次
					{
						if (i + 1 < mDeskDishInfos.size()) {
							DeskDishInfo ditem = mDeskDishInfos.get(i + 1);
							if (ditem != null && ditem.ismIsPackageDish()) {
								// 添加套餐明细
								mDeletedDishInfos.add(ditem);
								mDeskDishInfos.remove(i + 1);
							}
						}
					}
					// The package line is removed only after its details, so index i still points
					// to it at this step.
					mDeskDishInfos.remove(i);
				} else {
					mDeletedDishInfos.add(dish);
					mDeskDishInfos.remove(i);
				}
			}
		}
	}


	/**
	 * 删除桌台相关订单文件
	 */
	public boolean deleteSavedOrder() {
		// Builds the same path by plain concatenation as hasSavedOrder and saveOrders2disk; a
		// missing file counts as success.
		File f = new File(AppConfig.dataPath + "orders" + this.Id + ".dsk");
		if (f.exists()) {
			return f.delete();
		} else
			return true;
	}

	/**
	 * Only lines not in state 101 go into the bill. If a put fails, the item is still added with
	 * whatever fields were already set.
	 */
	public String getBillJson() {
		JSONObject bill = new JSONObject();
		JSONArray items = new JSONArray();
		try {
			for (DeskDishInfo d : mDeskDishInfos) {
				if (d.getmState() != 101) {
					JSONObject item = new JSONObject();
					try {
						item.put("gdsid", d.getmDishInfoId());
						item.put("name", d.getFoodInfo().getName());
						item.put("qty", d.getmCount());
						item.put("price", d.getmPrice());
						item.put("desc", d.getmUnit());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					items.put(item);
				}
			}
			bill.put("result", 1);
			bill.put("id", this.getmConsumeId());
			bill.put("viewmode", 0);
			bill.put("bill", items);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bill.toString();
	}

	/**
	 * 获取不可打折金额
	 *
	 * @return
	 */
	public float getCantDiscAmt() {
		// Sums line totals with rbt equal to 100, leaving out serving mode 7. It resets mDishCount
		// to 0 and does not recount it.
		float sum = 0;
		mDishCount = 0;
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmServingMode() != 7 && 
					dish.getmRbt() == 100) {
				sum += dish.getAllPrice();
			}
		}
		// new BigDecimal(float) takes the float's exact binary value, which is rounded HALF_UP to
		// two places and converted back to float.
		return new BigDecimal(sum).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	public float getCashPayFor() {
		return cashPayFor;
	}

	public int getChildNum() {
		return ChildNum;
	}

	public String getDeskName() {
		return deskName;
	}
	public int getFreeChild() {
		return FreeChild;
	}
	/**
	 * Chooses the result in this order: PayUnConfirmed, then payWithOutDeskPrice, then the current
	 * desk's payFor. If that payFor is -1, it sums confirmed lines that are not mode 7 and not
	 * package details, using a package's full price or a dish's MmAmt when positive.
	 */
	public float getHykPayScPrice() {
		float f = 0;
		if (PayUnConfirmed) {
			return getUnConfirmWithPayFor();
		}

		if (payWithOutDeskPrice != -1) {
			return new BigDecimal(payWithOutDeskPrice).setScale(2,
					RoundingMode.HALF_UP).floatValue();
		}
		// Reads the desk that DataStore holds as current, so the result depends on which desk is
		// selected rather than on this object.
		DeskDetailInfo de = DataStore.getInstance().getCurrentDesk().detail;
		for (DeskDishInfo info : mDeskDishInfos) {
			if (de.getPayFor() == -1) {
				if (info.getmServingMode() != 7
						&& info.getmState() != 101
						&& !info.ismIsPackageDish()) {
					if (info.ismIsPackage()) {
						f += info.getAllPrice();
					} else {
						if(info.getMmAmt() > 0){
							f += info.getMmAmt();
						}else{
							f += info.getAllPrice();
						}
					}
				}
			} else {
				// This is reassigned on every line, so any payFor is returned as is. Example:
				// payFor 80 with two lines gives 80, but an empty list gives 0.
				f = de.getPayFor();
			}
		}
		return new BigDecimal(f).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	public String getId() {
		return Id;
	}

	public String getInfo() {
		return info;
	}

	public String getMenuGdsId() {
		return menuGdsId;
	}

	public String getMenuId() {
		return menuId;
	}

	public String getMenuPrice() {
		return menuPrice;
	}
	
	public String getMtle() {
		return mtle;
	}
	/**
	 * Unrounded sum over checked lines of every state, including package details.
	 */
	public float getPartCheckoutAmt() {
		float f = 0;
		for (DeskDishInfo info : mDeskDishInfos) {
			if (info.isCheckout()) {
				f += info.getAllPrice();
			}
		}
		return f;
	}

	public int getPartCheckoutCount() {
		int i = 0;
		for (DeskDishInfo info : mDeskDishInfos) {
			if (info.isCheckout()) {
				i++;
			}
		}
		return i;
	}

	/**
	 * Emits one dish element per checked line. "####.####" keeps at most four decimals and drops
	 * trailing zeros: count 2.0 prints as "2", and 1.23456 prints as "1.2346".
	 */
	public String getPartCheckoutNode() {
		StringBuilder node = new StringBuilder();
		for (DeskDishInfo info : mDeskDishInfos) {
			if (info.isCheckout()) {
				node.append(String
						.format("<dish uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s'/>",
								info.getmUid(),
								info.getmId(),
								new DecimalFormat("####.####").format(info
										.getmCount()), info.getmFlavorIds(),
								info.getmFlavorNames(), info.getmServingMode(),
								new DecimalFormat("####.####").format(info
										.getmPrice()), info.getmUnit()));
			}
		}

		return node.toString();
	}

	public String getPayDetail() {
		return payDetail;
	}

	public float getPayFor() {
		return payFor;
	}

	/**
	 * 如果用户选定自己录入的价格，那么用户录入价格就是当前价格！
	 * 
	 * @return
	 */
	public String getPayForString() {
		// With -1, the total comes from getTotlePrice, which also counts unconfirmed lines.
		float payforf = payFor;
		if (payforf == -1) {
			payforf = getTotlePrice();
		}
		return new DecimalFormat("####.####").format(payforf);
	}

	/**
	 * Counts quantities of confirmed lines other than mode 7. Package header lines add nothing,
	 * while their detail lines add their own quantities.
	 */
	public int getPayScCount() {
		int i = 0;
		for (DeskDishInfo d : mDeskDishInfos) {
			if (d.getmServingMode() != 7
					&& d.getmState() != 101) {
				if (d.ismIsPackageDish()) {
					i += d.getmCount();
					continue;
				}
				if (d.ismIsPackage()) {
					continue;
				}
				i += d.getmCount();
			}
		}
		return i;
	}

	/**
	 * Same logic as getHykPayScPrice: PayUnConfirmed first, then payWithOutDeskPrice, then the
	 * current desk's payFor or the confirmed-line sum.
	 */
	public float getPayScPrice() {
		float f = 0;
		if (PayUnConfirmed) {
			return getUnConfirmWithPayFor();
		}

		if (payWithOutDeskPrice != -1) {
			return new BigDecimal(payWithOutDeskPrice).setScale(2,
					RoundingMode.HALF_UP).floatValue();
		}
		DeskDetailInfo de = DataStore.getInstance().getCurrentDesk().detail;
		for (DeskDishInfo info : mDeskDishInfos) {
			if (de.getPayFor() == -1) {
				if (info.getmServingMode() != 7
						&& info.getmState() != 101
						&& !info.ismIsPackageDish()) {
					if (info.ismIsPackage()) {
						f += info.getAllPrice();
					} else {
						if(info.getMmAmt() > 0){
							f += info.getMmAmt();
						}else{
							f += info.getAllPrice();
						}
					}
				}
			} else {
				f = de.getPayFor();
			}
		}
		return new BigDecimal(f).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	public String getPre_addr() {
		return pre_addr;
	}

	public String getPre_id() {
		return pre_id;
	}

	/**
	 * pre_time is only exposed in extended mode; otherwise callers see "".
	 */
	public String getPre_time() {
		if (AppConfig.extendedMode)
			return pre_time;
		else
			return "";
	}

	public float getPrepayAmt() {
		return prepayAmt;
	}

	public String getPrepayType() {
		return prepayType;
	}

	public String getPrint() {
		return print;
	}

	public String getQr() {
		return qr;
	}

	/**
	 * Sums each line's rebate amount except mode 7 and resets mDishCount to 0 as a side effect.
	 */
	public float getRbtAmt() {
		float sum = 0;
		mDishCount = 0;
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmServingMode() != 7) {
				sum += dish.getmRbtAmt();
			}
		}
		return new BigDecimal(sum).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	public String getStatColor() {
		return statColor;
	}

	/**
	 * Uses food cost times line count for every line except package headers and mode 7, so package
	 * details are costed one by one.
	 */
	public float getTotleCost() {
		float sum = 0;
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmServingMode() != 7) {
				if (!dish.ismIsPackage()) {
					float c = dish.getmCount();
					sum += dish.getFoodInfo().getCost() * c;
				}
			}
		}
		return new BigDecimal(sum).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	/**
	 * Both branches add the same value. The result is unrounded and turned into text by
	 * TextUtil.plainNumber.
	 */
	public String getTotleHyPrice() {
		float price = 0;
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmServingMode() != 7
					&& !dish.ismIsPackageDish()) {
				if (dish.ismIsPackage()) {
					price += dish.getHyAllPrice();
				} else {
					price += dish.getHyAllPrice();
				}
			}
		}
		return TextUtil.plainNumber(price);
	}

	/**
	 * 获得当前已点价格
	 * 
	 * @return
	 */
	public float getTotlePrice() {
		// Counts lines of every state. It also rebuilds mDishCount: details and plain dishes count
		// 1 each, package headers 0. Example: a package with three details plus one dish gives
		// mDishCount 4 and a sum of package price plus dish price.
		float sum = 0;
		mDishCount = 0;
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmServingMode() != 7) {
				if (dish.ismIsPackageDish()) {
					mDishCount++;
					continue;
				}
				if (dish.ismIsPackage()) {
					sum += dish.getAllPrice();
				} else {
					sum += dish.getAllPrice();
					mDishCount++;
				}
			}
		}
		return new BigDecimal(sum).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	public String getTxtColor() {
		return txtColor;
	}
	
	/**
	 * Same pricing rule as the pay getters, restricted to unconfirmed lines.
	 */
	public float getUnConfirmPayPrice() {
		float f = 0;
		for (DeskDishInfo i : mDeskDishInfos) {
			if (i.getmServingMode() != 7 && 
					i.getmState() == 101) {
				if (!i.ismIsPackageDish()) {
					if (i.ismIsPackage()) {
						f += i.getAllPrice();
					} else {
						if(i.getMmAmt() > 0){
							f += i.getMmAmt();
						}else{
							f += i.getAllPrice();
						}
					}
				}
			}
		}
		return new BigDecimal(f).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	public float getUnConfirmWithPayFor() {
		// Starts from payFor, so a payFor of -1 is carried into the sum. Example: payFor 50 plus
		// unconfirmed 20 gives 70.
		float f = payFor;
		for (DeskDishInfo i : mDeskDishInfos) {
			if (i.getmServingMode() != 7 && 
					i.getmState() == 101) {
				if (!i.ismIsPackageDish()) {
					if (i.ismIsPackage()) {
						f += i.getAllPrice();
					} else {
						if(i.getMmAmt() > 0){
							f += i.getMmAmt();
						}else{
							f += i.getAllPrice();
						}
					}
				}
			}
		}
		return new BigDecimal(f).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	/**
	 * Counts distinct dish ids among unconfirmed lines, leaving out f's own id. Example:
	 * unconfirmed ids A, A, B, F with f being F gives 2.
	 */
	public int getUncomfirmDishCount(FoodInfo f) {
		ArrayList<String> gids = new ArrayList<String>();
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmState() != 101) {
				continue;
			}
			if (gids.contains(dish.getmDishInfoId())) {
				continue;
			}
			if (dish.getmDishInfoId().equals(f.getId())) {
				continue;
			}
			gids.add(dish.getmDishInfoId());
		}
		return gids.size();
	}

	/**
	 * Sums the quantities of unconfirmed lines sharing f's dish id; a null f gives 0.
	 */
	public float getUncomfirmDishSum(DeskDishInfo f) {
		String gdsid = "";
		if (f == null) {
			return 0;
		} else {
			gdsid = f.getmDishInfoId();
		}
		float sum = 0;
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmState() != 101) {
				continue;
			}
			if (dish.getmDishInfoId().equals(gdsid)) {
				sum += dish.getmCount();
			}
		}
		return sum;
	}

	/**
	 * Counts unconfirmed lines except package headers, so package details each count once.
	 */
	public int getUncomfirmDishs() {
		int i = 0;
		for (DeskDishInfo d : mDeskDishInfos) {
			if (d.getmState() != 101) {
				continue;
			}
			if (!d.ismIsPackageDish() && d.ismIsPackage()) {
				continue;
			}
			i++;
		}
		return i;
	}
	/**
	 * Like getUncomfirmDishs but adds quantities instead of 1 per line.
	 */
	public int getUncomfirmDishCount() {
		int i = 0;
		for (DeskDishInfo d : mDeskDishInfos) {
			if (d.getmState() != 101) {
				continue;
			}
			if (d.ismIsPackageDish()) {
				i += d.getmCount();
				continue;
			}
			if (d.ismIsPackage()) {
				continue;
			}
			i += d.getmCount();
		}
		return i;
	}

	/**
	 * The check below runs after the first line, so an empty list gives 0 and a current-desk
	 * payFor of -1 gives 0. Otherwise the result is getTotlePrice minus that payFor, and the
	 * accumulated f is discarded. Example: total 100 and payFor 90 give 10.
	 */
	public float getYouhuiPrice() {
		float f = 0;
		DeskDetailInfo de = DataStore.getInstance().getCurrentDesk().detail;
		for (DeskDishInfo info : mDeskDishInfos) {
			if (info.getmServingMode() != 7
					&& info.getmState() != 101
					&& !info.ismIsPackageDish()) {
				if (info.ismIsPackage()) {
					f += info.getAllPrice();
				} else {
					if(info.getMmAmt() > 0){
						f += info.getMmAmt();
					}else{
						f += info.getAllPrice();
					}
				}
			}
			if (de.getPayFor() == -1) {
				return 0;
			} else {
				f = getTotlePrice() - de.getPayFor();
			}
		}
		return new BigDecimal(f).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	public String getmBeginTime() {
		return mBeginTime;
	}

	public int getmBillNum() {
		return mBillNum;
	}

	/**
	 * Returns a new list holding the same checked line objects.
	 */
	public ArrayList<DeskDishInfo> getmCheckoutDishInfos() {
		ArrayList<DeskDishInfo> diss = new ArrayList<DeskDishInfo>();
		for (DeskDishInfo info : mDeskDishInfos) {
			if (info.isCheckout()) {
				diss.add(info);
			}
		}
		return diss;
	}

	public int getmClientNum() {
		return mClientNum;
	}

	public String getmConsumeId() {
		return mConsumeId;
	}

	public String getmCustomKouw() {
		return mCustomKouw;
	}

	public String getmCustomer() {
		return mCustomer;
	}

	/**
	 * Returns the live list, so changes by callers affect this order directly.
	 */
	public ArrayList<DeskDishInfo> getmDeskDishInfos() {
		return mDeskDishInfos;
	}

	public String getmDeskState() {
		return mDeskState;
	}

	/**
	 * Merges lines with equal dish id, price and flavour names into a single entry, adding count
	 * and second count. The state-4 check is made on the already collected entry. Example: A at 10
	 * with qty 1, then A at 10 with qty 2, gives one entry of qty 3.
	 */
	public ArrayList<DeskDishInfo> getmDeskUnionDishInfos() {
		ArrayList<DeskDishInfo> diss = new ArrayList<DeskDishInfo>();
		for (DeskDishInfo d : mDeskDishInfos) {
			boolean hassame = false;
			for (DeskDishInfo union : diss) {
				if (union.getmDishInfoId().equals(d.getmDishInfoId())
						&& union.getmPrice() == d.getmPrice()
						&& union.getmState() != 4
						&& union.getmFlavorNames().equals(d.getmFlavorNames())) {
					// 合并ID、价格和口味都相同的菜
					union.setmCount(union.getmCount() + d.getmCount());
					union.setmCount2(union.getmCount2() + d.getmCount2());
					hassame = true;
				}
			}
			if (!hassame) {
				// Counts are added onto the objects made here, not onto the lines in
				// mDeskDishInfos.
				diss.add(new DeskDishInfo(d));
			}
		}
		return diss;
	}

	/**
	 * Recomputed on each call and independent of the mDishCount field; package headers add
	 * nothing.
	 */
	public int getmDishCount() {
		int i = 0;
		for (DeskDishInfo d : mDeskDishInfos) {
			if (d.ismIsPackageDish()) {
				i += d.getmCount();
				continue;
			}
			if (d.ismIsPackage()) {
				continue;
			}
			i += d.getmCount();
		}
		return i;
	}

	/**
	 * Includes lines of every state, package details too.
	 */
	public int getmDishQtySum(FoodInfo f) {
		int i = 0;
		for (int j = 0; j < mDeskDishInfos.size(); j++) {
			DeskDishInfo d = mDeskDishInfos.get(j);
			if (d.getmDishInfoId().equals(f.getId())) {
				i += d.getmCount();
			}
		}
		return i;
	}

	public String getmKouwID() {
		return mKouwID;
	}

	public String getmKouwStr() {
		return mKouwStr;
	}

	public String getmMemo() {
		return mMemo;
	}

	public String getmOrderTime() {
		return mOrderTime;
	}

	public String getmResName() {
		return mResName;
	}
	
	public String getmSeatID() {
	    if (mSeatID == null)
	        return "";
		return mSeatID;
	}

	public ArrayList<String> getmUnionDesk() {
		return mUnionDesk;
	}

	public String getmWaiterID() {
		return mWaiterID;
	}

	public int getmWasteNum() {
		return mWasteNum;
	}

	/**
	 * True only when an unconfirmed line is also checked; clearSendCheckSelectDish uses this to
	 * choose between its two modes.
	 */
	public boolean hasCheckSelect() {
		for (DeskDishInfo info : mDeskDishInfos) {
			if (info.getmState() == 101 && info.isCheckout()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasSavedOrder() {
		File f = new File(AppConfig.dataPath + "orders" + this.Id + ".dsk");
		return f.exists();
	}

	/**
	 * 判断是否有未确认的菜
	 * 
	 * @return
	 */
	public boolean hasUnconfirmedDish() {
		for (DeskDishInfo info : mDeskDishInfos) {
			if (info.getmState() == 101) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when a variable-price line that is not a package detail still has a price of 0 or less.
	 */
	public boolean hasUnconfirmedPrice() {
		for (DeskDishInfo dish : mDeskDishInfos) {
			if (dish.getmPrice() <= 0 && dish.ismIsVariablePrice()
					&& !dish.ismIsPackageDish()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 恢复所有删除的菜
	 */
	public void recoverDeleteDish() {
		// Restored lines are appended after the current ones, saved, and only then is the deleted
		// list emptied.
		mDeskDishInfos.addAll(mDeletedDishInfos);
		this.saveOrders2disk();
		mDeletedDishInfos.clear();
	}

	/**
	 * 从文件恢复菜
	 */
	public void recoverOrdersfromfile() {
		// The list is cleared first, so a missing or unreadable file leaves the order empty.
		this.mDeskDishInfos.clear();
		String path = AppConfig.dataPath + "orders" + this.Id + ".dsk";
		File f = new File(path);
		BufferedReader reader = null;
		String dishstr = "";
		try {
			reader = new BufferedReader(
					new SentryFileReader(f));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				// Lines are joined without separators before JSON parsing.
				dishstr += tempString;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
        // Header values are parsed in a separate try, so a bad "rens" or "waiter" does not stop
        // the dishes from loading; mClientNum is set before the waiter is read.
        try {
            JSONObject json = new JSONObject(dishstr);
			mClientNum = json.getInt("rens");
			mWaiterID = json.getString("waiter");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

		JSONArray dishs;
		try {
			JSONObject json = new JSONObject(dishstr);
			dishs = json.getJSONArray("dishs");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		// preDish tracks the last line that is not a package detail; each detail line read
		// afterwards is attached to it as a SetMealItem.
		DeskDishInfo preDish = null;
		for (int i = 0; i < dishs.length(); i++) {
			DeskDishInfo dish;
			// Any exception while reading one entry drops only that entry and moves on to the
			// next.
			try {
				JSONObject dishjson = (JSONObject) dishs.opt(i);
				FoodInfo info = ((FoodRepository) DataStore.getInstance().getMenu())
						.findFoodById(dishjson.getString("gdsid"));
				dish = new DeskDishInfo(info);
				
				// "qty2" is optional so files without it still load. The other keys match those
				// written by saveOrders2disk.
				dish.setmCount(Float.parseFloat(dishjson.getString("qty")));
                if (dishjson.has("qty2")) {
                    dish.setmCount2(TextUtil.toFloat(dishjson.getString("qty2")));
                }
				dish.setmIsPackage(dishjson.getBoolean("Set"));
				dish.setmIsPackageDish(dishjson.getBoolean("Exp"));
				
				dish.setmPrice(Float.parseFloat(dishjson.getString("price")));
				dish.setmUid(dishjson.getInt("uid"));
				dish.setmUnit(dishjson.getString("danw"));
				dish.setmReasonID(dishjson.getString("reason"));
				dish.setmServingMode(dishjson.getInt("fs"));
				dish.setmStartTime(dishjson.getString("time"));
				dish.setmFlavorIds(dishjson.getString("kouw"));
				dish.setmAddAmt(Float.parseFloat(dishjson.getString("addamt")));
				dish.setmKwPrice(Float.parseFloat(dishjson.getString("kwprice")));
				dish.setZfPrice(Float.parseFloat(dishjson.getString("zfprice")));
				dish.setmWaiterID(dishjson.getString("waiter"));
				// Falls back to showing the waiter ID when no matching waiter record is found.
				ReservPerson p = DataStore.getInstance().getCardData()
						.findWaiter(dish.getmWaiterID());
				if (p == null) {
					dish.setmWaiterName(dish.getmWaiterID());
				} else {
					dish.setmWaiterName(p.name);
				}
				
				mDeskDishInfos.add(dish);

				// Incremented for every loaded line, including package details.
				mDishCount++;
				if (dish.ismIsPackageDish()) {
					if (preDish != null) {
						ArrayList<DeskDishInfo> sds = new ArrayList<DeskDishInfo>();
						sds.add(dish);
						SetMealItem it = new SetMealItem(
								preDish.getmDishInfoId(), sds);
						preDish.getmZixuanAdd().add(it);
						preDish.getMpdifyUseSetMealInfo().add(it);
					}
				} else {
					preDish = dish;
				}
			} catch (Exception ep) {
				// 跳过无法解析的菜
			}
		}
	}

	/**
	 * 存储未下单的菜到磁盘
	 */
	public void saveOrders2disk() {
		// In extended mode, the two app types named here neither write nor delete the file.
		if(AppConfig.extendedMode){
		if(AppConfig.appType.equals("PLUTUS")||AppConfig.appType.equals("ATECH")){
			return;
		}}
		// With no unconfirmed lines, the file is deleted instead of written, so a later
		// recoverOrdersfromfile finds nothing.
		if (mDeskDishInfos.size() <= 0 || !hasUnconfirmedDish()) {
			File f = new File(AppConfig.dataPath + "orders" + this.Id + ".dsk");
			f.delete();
			return;
		}
		JSONObject doc = new JSONObject();
		JSONArray dishs = new JSONArray();
		for (DeskDishInfo dish : mDeskDishInfos) {
			// Only unconfirmed lines are persisted; confirmed ones are dropped from the file.
			if (dish.getmState() != 101) {
				continue;
			}
			JSONObject one = new JSONObject();
			try {
				one.put("gdsid", dish.getmDishInfoId());

				one.put("Set", dish.ismIsPackage());
				one.put("Exp", dish.ismIsPackageDish());
				// AddOn, reason and time are always written empty, so reloaded lines get empty
				// reason and start time.
				one.put("AddOn", "");
				one.put("addamt", dish.getmAddAmt());

				one.put("uid", dish.getmUid());
				one.put("qty", dish.getmCount());
				one.put("qty2", dish.getmCount2());
				one.put("price", dish.getmPrice());

				one.put("fs", dish.getmServingMode());
				one.put("reason", "");

				one.put("danw", dish.getmUnit());
				one.put("kouw", dish.getmFlavorIds());
				one.put("kwprice", dish.getmKwPrice());
				one.put("zfprice", dish.getZfPrice());

				one.put("time", "");
				one.put("waiter", dish.getmWaiterID());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dishs.put(one);
		}
		try {
			doc.put("dishs", dishs);
			doc.put("desk", this.Id);
			doc.put("rens", mClientNum);
			doc.put("waiter",mWaiterID);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		File f = new File(AppConfig.dataPath + "orders" + this.Id + ".dsk");
		// Creates the data directory if needed before opening the stream.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		PrintStream printStream = null;
		try {
			// The output stream is wrapped by Sentry's file instrumentation factory; the stream is
			// closed in the finally block.
			printStream = new PrintStream(SentryFileOutputStream.Factory.create(new FileOutputStream(f), f));

			printStream.print(doc.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (printStream != null) {
				printStream.close();
			}
		}
	}

	public void setCashPayFor(float cashPayFor) {
		this.cashPayFor = cashPayFor;
	}

	public void setChildNum(int childNum) {
		ChildNum = childNum;
	}

	public void setDeskName(String deskName) {
		this.deskName = deskName;
	}

	public void setFreeChild(int free) {
		FreeChild = free;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMenuGdsId(String menuGdsId) {
		this.menuGdsId = menuGdsId;
	}

	public void setMenuId(String menuId) {
		// Looks the id up in the menu repository. When no item is found, nothing changes, not even
		// menuId; otherwise the gds id comes from the item's note and the price from its value as
		// text.
		MultiMenuItem item = ((FoodRepository) DataStore.getInstance().getMenu()).findUser(menuId);
		if (item != null) {
			this.menuId = menuId;
			this.menuGdsId = item.note;
			this.menuPrice = item.value + "";
		}
	}

	public void setMenuPrice(String menuPrice) {
		this.menuPrice = menuPrice;
	}
	
	public void setMtle(String mtle) {
		this.mtle = mtle;
	}

	public void setPayDetail(String payDetail) {
		this.payDetail = payDetail;
	}

	public void setPayFor(float payFor) {
		this.payFor = payFor;
	}

	public void setPayForString(String payFor) {
		// An empty string stores -1, the marker for no entered amount that getPayForString and the
		// pay getters check.
		if (payFor.equals("")) {
			this.payFor = -1;
		} else {
			this.payFor = TextUtil.toFloat(payFor);
		}
	}

	public void setPayWithOutDeskPrice(float payWithOutDeskPrice) {
		this.payWithOutDeskPrice = payWithOutDeskPrice;
	}

	public void setPre_addr(String pre_addr) {
		this.pre_addr = pre_addr;
	}

	public void setPre_id(String pre_id) {
		this.pre_id = pre_id;
	}

	public void setPre_time(String pre_time) {
		this.pre_time = pre_time;
	}

	public void setPrepayAmt(float prepayAmt) {
		this.prepayAmt = prepayAmt;
	}

	public void setPrepayType(String prepayType) {
		this.prepayType = prepayType;
	}

	public void setPrint(String print) {
		this.print = print;
	}

	public void setQr(String qr) {
		this.qr = qr;
	}

	public void setStatColor(String statColor) {
		this.statColor = statColor;
	}

	public void setTxtColor(String txtColor) {
		this.txtColor = txtColor;
	}

	public void setmBeginTime(String mBeginTime) {
		this.mBeginTime = mBeginTime;
	}

	public void setmBillNum(int mBillNum) {
		this.mBillNum = mBillNum;
	}

	public void setmClientNum(int mClientNum) {
		this.mClientNum = mClientNum;
	}

	public void setmConsumeId(String mConsumeId) {
		this.mConsumeId = mConsumeId;
	}

	public void setmCustomKouw(String mCustomKouw) {
		this.mCustomKouw = mCustomKouw;
	}

	public void setmCustomer(String mCustomer) {
		this.mCustomer = mCustomer;
	}

	/**
	 * Stores the given list itself, so the caller shares it with this object.
	 */
	public void setmDeletedDishInfos(
			ArrayList<DeskDishInfo> mDeletedDishInfos) {
		this.mDeletedDishInfos = mDeletedDishInfos;
	}

	public void setmDeskDishInfos(ArrayList<DeskDishInfo> mDeskDishInfos) {
		this.mDeskDishInfos = mDeskDishInfos;
	}

	public void setmDeskState(String mDeskState) {
		this.mDeskState = mDeskState;
	}

	public void setmDishCount(int mDishCount) {
		this.mDishCount = mDishCount;
	}

	public void setmKouwID(String mKouwID) {
		this.mKouwID = mKouwID;
	}

	public void setmKouwStr(String mKouwStr) {
		this.mKouwStr = mKouwStr;
	}

	public void setmMemo(String mMemo) {
		this.mMemo = mMemo;
	}

	public void setmOrderTime(String mOrderTime) {
		this.mOrderTime = mOrderTime;
	}

	public void setmResName(String mResName) {
		this.mResName = mResName;
	}
	public void setmSeatID(String seatId) {
		this.mSeatID = seatId;
	}

	public void setmUnionDesk(ArrayList<String> mUnionDesk) {
		this.mUnionDesk = mUnionDesk;
	}

	public void setmWaiterID(String mWaiterID) {
		this.mWaiterID = mWaiterID;
	}

	public void setmWasteNum(int mWasteNum) {
		this.mWasteNum = mWasteNum;
	}

	public int sizeofDeleteDishs() {
		return mDeletedDishInfos.size();
	}
 
	/**
	 * Declared here but set to "" by its initializer before either constructor body runs.
	 */
	private String mCustomKouw = "";

	/**
	 * Sets the header values from the arguments and gives all other values the same defaults as
	 * the no-argument constructor.
	 */
	public DeskDetailInfo(String id, String consumeId, int clientNum,
			String deskState, String waiterID, String resName,
			String beginTime, int dishCount, String orderTime, String mtle) {
		super();
		Id = id;
		mConsumeId = consumeId;
		mClientNum = clientNum;
		mDeskState = deskState;
		mWaiterID = waiterID;
		mResName = resName;
		mBeginTime = beginTime;
		mDishCount = dishCount;
		mDeskDishInfos = new ArrayList<DeskDishInfo>();
		mDeletedDishInfos = new ArrayList<DeskDishInfo>();
		mOrderTime = orderTime;
		this.mtle = mtle;
		mMemo = "";
		mKouwID = "";
		mKouwStr = "";
		pre_time = "";
		pre_addr = "";
		mCustomer = "";
		qr = "";
		statColor = "";
		txtColor = "";
		payDetail = "";
		menuId = "";
		menuGdsId = "";
		menuPrice = "";
		mUnionDesk = new ArrayList<String>();
		mBillNum = 0;
	}
}
