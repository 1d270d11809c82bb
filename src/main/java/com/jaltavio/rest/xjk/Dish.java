/*
 * Represents one ordered dish line and, when used as a group head, a set of other Dish objects
 * merged into it with their quantities. addUnionItem feeds the merged set and, at the same time,
 * keeps doneCount and a per-kw quantity tally in kouwItems; clearUnion resets all three together.
 * Elapsed-time getters compare System.currentTimeMillis against time_start, duration_ms or the
 * parsed order time, and several of them overwrite the shared duration field as a side effect. The
 * int constants encode both per-dish fs types and higher action codes; getFsStr and setFsStr
 * convert between codes and single-label text. getTextBillString fills a print template by
 * resolving each template key to one of these fields.
 */
package com.jaltavio.rest.xjk;

import app.sync.ConfirmListener;

import android.annotation.SuppressLint;

import app.callback.ValueProvider;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Dish {
	private long uuid;
	private long id = 0;
	private String billid = "";
	private String deskid = "";// 台号
	private String desk = "";// 桌号
	private String person = "";
	private String time = "";
	private String take_time = "";// 送餐时间
	/**
	 * Epoch milliseconds stamped at construction; getReceiveTime formats it and both union sort
	 * methods order by it.
	 */
	private long receive_time = 0;
	private long doing_time = 0;
	private long done_time = 0;
	private String gds = "";// 编码
	private String name = "";// 菜品
	private String unit = "";
	private String cate = "";
	/**
	 * The three quantities combine as org_qty - doing_qty - qty for the remaining count, e.g. 5 -
	 * 2 - 1 = 2.
	 */
	private Float qty = (float) 0.0;// 数量 份数 
	private Float doing_qty = (float) 0.0;// 数量
	private Float org_qty = (float) 0.0;
	private String prc = "";// 单价
	private String amt = "";// 金额
	/**
	 * New dishes start LEFT; isAllDone and isAllRight test merged members for DONE and RIGHT, and
	 * addUnionItem counts DONE members.
	 */
	private Status state = Status.LEFT;

	private String kw = "";
	/**
	 * Holds either a DISH_TYPE_* value or one of the higher action codes below; getFsStr turns it
	 * into a label.
	 */
	private int fs = 0;
	private int sn;
	private String finish = "";
	private String finish_user = "";
	private String srcIP = "";

	private String qty2 ="";
	private String waiter = "";
	private String billNo = "";
	private String bz="";
	/**
	 * Cached elapsed value overwritten by each duration getter, normally in minutes but in seconds
	 * after getSecond.
	 */
	private int duration = 0;// mn
	/**
	 * Reset at construction, by setQty and by addUnionItem; getDurationNew reports milliseconds
	 * since the latest reset.
	 */
	private long duration_ms = 0;
	private int timeout = 0;
	private int isprint = 0;
	private int isPost = 0;
	private int bFwd = 0;
	
	/**
	 * Counts members added while DONE or with fs DISH_TYPE_VOID; only clearUnion sets it back to
	 * 0.
	 */
	private int doneCount = 0;
	/**
	 * Reference point for getDuration, getDuration2, getDoneDuration and getSecond; setDuration
	 * moves it backwards.
	 */
	private long time_start = 0;

	private int isTakout = 0;
	private String expt="";
    /**
     * Merged member dishes mapped to their quantity; Dish does not override equals or hashCode, so
     * keys match only when they are the same object.
     */
    private HashMap<Dish, Float> unionItems;
	/**
	 * TreeMap keeps the kw labels in natural String order, which is the order getKouws lists them
	 * in.
	 */
	private TreeMap<String, Float> kouwItems;
	/**
	 * Per-dish fs types; values 2, 5, 6 and 10 are not assigned here.
	 */
	public static final int DISH_TYPE_NORMAL = 0;// 即
	public static final int DISH_TYPE_WAIT = 1;// 等叫
	public static final int DISH_TYPE_ADD = 3;// 加
	public static final int DISH_TYPE_FAST = 4;// 急
	public static final int DISH_TYPE_RISE = 7;// 起
	public static final int DISH_TYPE_SLOW = 8;// 慢
	public static final int DISH_TYPE_VOID = 9;// 退
	public static final int DISH_TYPE_SCHE = 11;// 预
	public static final int DISH_TYPE_SELF = 12;// 自
	/**
	 * Single-dish action codes sit 50 above their type: RISE 7 becomes 57, SLOW 58, VOID 59.
	 */
	static public final int DISH_TO_RISE = DISH_TYPE_RISE + 50;
	static public final int DISH_TO_SLOW = DISH_TYPE_SLOW + 50;
	static public final int DISH_TO_VOID = DISH_TYPE_VOID + 50;
	
	/**
	 * Whole-table codes sit 60 above the type: WAIT gives 61, NORMAL gives 60.
	 */
	static public final int DISH_TO_ALLWAIT = DISH_TYPE_WAIT + 60;
	static public final int DISH_TO_ALL_NORMAL = DISH_TYPE_NORMAL + 60;

	
	/**
	 * Evaluates to 62, twenty above DISH_TO_DONE.
	 */
	static public final int DISH_TO_ALLDONE = 42 + 20;
    /** 整桌催菜 */
	static public final int DISH_TO_ALLHURRY = DISH_TYPE_FAST + 60;
	static public final int CATE_TO_ALLHURRY = 74;
	static public final int DESK_TO_CHANGEPEOPLE = 75;
	
    /** 整单预起 */
	static public final int DISH_TO_ALLRISE_PRE = 66;
    /** 整单起菜 */
	static public final int DISH_TO_ALLRISE = DISH_TO_RISE + 10;
    /** 整单起菜结束 */
	static public final int DISH_TO_ALLRISE_END = DISH_TO_ALLRISE + 1;
    /** 整单退菜 */
	static public final int DISH_TO_ALLVOID = DISH_TO_VOID + 10;
    /** 整单换台 */
	static public final int DISH_TO_ALLDESK = 71;

	
	/**
	 * Evaluates to 30.
	 */
	static public final int DISH_NEED_FOLLOW = 8 + 22;
	
	/**
	 * Evaluates to 41; DISH_TO_DONE is 42, DISH_TO_PART_DONE 43, DISH_TO_REVERT 47 and
	 * DISH_TO_HURRY 4 + 50 = 54.
	 */
	static public final int DISH_TO_RIGHT = 31 + 10;// 菜品正起
	static public final int DISH_TO_DONE = 31 + 11;
	static public final int DISH_TO_PART_DONE = DISH_TO_DONE + 1;
	static public final int DISH_TO_REVERT = 31 + 16;// 撤销 菜品正起
	static public final int DISH_TO_HURRY = DISH_TYPE_FAST + 50;// 急
	
	
	/**
	 * Evaluates to 55.
	 */
	static public final int DISH_TYPE_MSG = 51 + 4;

	/**
	 * 51 is the code getFsStr labels literally; DISH_TO_NORMAL below is 50.
	 */
	static public final int DISH_TO_WAIT = 51;// 等叫
	static public final int DISH_TO_NORMAL = DISH_TYPE_NORMAL + 50;// 即


	static public final int DISH_TO_DEL = 49;
	
	/**
	 * Single-dish table change is 70, one below DISH_TO_ALLDESK at 71; only 71 gets a label in
	 * getFsStr.
	 */
	static public final int DISH_TO_DESK = 69 + 1;// 换台
	
	static public final int DESK_TYPE_CHECKOUT = 23;// 买单
    /** 单品换品申请 */
   	static public final int DISH_TO_CHANGE_REQ = 76 + 1;// 换品申请
 
	/**
	 * getFsStr returns an empty label for -1.
	 */
	static public final int DESK_TYPE_EMPTY = -1;// 取消未点餐 台
	
	public enum Status {
		LEFT, RIGHT, SEND, DONE 
	}
    /**
     * Copies every field except isprint and doneCount, which stay 0 in the copy.
     */
    public Dish(Dish dish) {
    	uuid = dish.uuid;
    	id = dish.getId();
    	
		billid = dish.getBillid();
		deskid = dish.getDeskid();// 台号
		desk = dish.getDesk();// 桌号
		time = dish.getTime();
		gds = dish.getGds();// 编码
		name = dish.getName();// 菜品
		unit = dish.getUnit();
		cate = dish.getCate();
		qty = dish.getQty();// 数量
		prc = dish.getPrc();// 单价
		amt = dish.getAmt();// 金额
		state = dish.getState();

		kw = dish.getKw();
		fs = dish.getFs();
		sn = dish.getSn();
		finish = dish.getFinish();
		finish_user = dish.getFinish_user();

		qty2 = dish.getQty2();
		waiter = dish.getWaiter();
		billNo = dish.getBillNo();
		duration = dish.getDuration();
		duration_ms=dish.duration_ms;
		timeout = dish.timeout;
		person = dish.getPerson();
		bz = dish.getBz();
		isPost = dish.isPost;
		receive_time = dish.receive_time;
		doing_time = dish.doing_time;
		done_time = dish.done_time;
		time_start = dish.time_start;
		isTakout = dish.isTakout;
		take_time = dish.take_time;
		expt = dish.expt;
		srcIP = dish.srcIP;
		
		bFwd = dish.bFwd;
		
		doing_qty = dish.doing_qty;
		// A zero org_qty on the source means none was recorded, so the source qty becomes the
		// baseline: qty 3, org_qty 0 gives org_qty 3.
		if(dish.org_qty != 0)
			org_qty = dish.org_qty;
		else 
			org_qty = dish.qty;
		
		// New maps mean later adds to the copy leave the source's maps untouched, although the
		// member Dish objects inside are shared between the two.
		unionItems = new HashMap<Dish, Float>();
		unionItems.putAll(dish.unionItems);
		
		kouwItems = new TreeMap<String, Float>();
		kouwItems.putAll(dish.kouwItems);    	
    }
    /**
     * Stamps receive_time, duration_ms and time_start from the clock, so every duration starts
     * near zero; receive_time and duration_ms come from two separate clock reads.
     */
    public Dish(String gds, String name, String unit) {
		super();
		this.receive_time = System.currentTimeMillis();
		this.duration_ms = System.currentTimeMillis();
		this.time_start = receive_time;
		this.gds = gds;
		this.name = name;
		this.unit = unit;
		// Both maps must exist before addUnionItem or clearUnion is called on this object.
		unionItems = new HashMap<Dish, Float>();
		kouwItems = new TreeMap<String, Float>();
	}
    public Dish() {
		super();
		this.receive_time = System.currentTimeMillis();
		this.duration_ms = System.currentTimeMillis();
		this.time_start = receive_time;
		
		unionItems = new HashMap<Dish, Float>();
		kouwItems = new TreeMap<String, Float>();
	}
    /**
     * Removes every existing occurrence of str and then appends it, so repeated notes appear once
     * at the end: bz "AB" after addBz("A") is "BA".
     */
    public void addBz(String str) {
    	this.bz = bz.replace(str, "");
    	this.bz += str;
    }
    /**
     * Same remove-then-append rule as addBz: expt "XY" after addExpt("X") is "XY" → "YX".
     */
    public void addExpt(String str) {
    	this.expt = expt.replace(str, "");
    	this.expt += str;
    }
	/**
	 * Stores the member and restarts duration_ms; then a member is either counted as done or its
	 * quantity is added into kouwItems, never both.
	 */
	public void addUnionItem(Dish item, Float qty) {
        //去重
    	unionItems.put(item, qty);
    	this.duration_ms=System.currentTimeMillis();
    	// A DONE state is checked before fs, so a DONE void item is counted only once.
    	if (item.getState() == Status.DONE)
    		this.doneCount ++;
    	else if (item.getFs() == Dish.DISH_TYPE_VOID)
    		this.doneCount ++;
    	else {
    		// Takeout members get the "[外]" prefix, so the same kw is tallied separately for
    		// takeout and dine-in.
    		String str = item.getKw();
    		if (item.isTakout == 1)
                str = "[外]" + str;
    		// An empty kw on a non-takeout member adds nothing to the tally.
    		if (!str.equals("")) {
    			// The addition creates a new Float, so the caller's qty is not modified: kw "A"
    			// with 1 then 2 ends as "A"=3.
    			Float cnt = qty;
    			if (kouwItems.containsKey(str)){
    				Float cnt0 = kouwItems.get(str);
        			if (cnt0 == null)
        				cnt0 = (float) 0;
    				cnt += cnt0;
    			}
    			kouwItems.put(str, cnt);
    		}
    	}
    }
    /**
     * Matches on gds, name, kw, unit and fs only, ignoring quantity, table, bill and state.
     */
    public boolean compare(Dish dish) {
		return (gds.equals(dish.gds))
				&& (name.equals(dish.name))
				&& (kw.equals(dish.kw))
				&& (unit.equals(dish.unit))
				&& (fs == dish.fs);
    }
	public String getAmt() {
		return amt;
	}
	public String getBillNo() {
		return billNo;
	}

	public String getBillid() {
		return billid;
	}
	public String getBz() {
		return bz;
	}
	
	public String getCate() {
		return cate;
	}

	public String getDesk() {
		return desk;
	}

	public String getDeskid() {
		return deskid;
	}

	public Float getDoing_qty() {
		return doing_qty;
	}

	public long getDoing_time() {
		return doing_time;
	}
	public int getDoneCount() {
		return doneCount;
	}
	/**
	 * Whole minutes from time_start to done_time, truncated: 150000 ms gives 2.
	 */
	public int getDoneDuration() {
		this.duration = (int) ((done_time - time_start)/1000/60);
		return duration;
	}
	public long getDone_time() {
		return done_time;
	}
	public int getDuration() {
		// Integer division truncates, so 119 seconds reports 1 minute.
		this.duration = (int) ((System.currentTimeMillis() - time_start)/1000/60);
		return duration;
	}
	// 显示 分:秒
	@SuppressLint("DefaultLocale")
	public String getDuration2() {
		long sec = ((System.currentTimeMillis() - time_start)/1000);
		long mn = sec / 60;
		long ms = sec % 60;

		return (String.format("%02d:", mn) + String.format("%02d", ms));
	}

	/**
	 * Returns milliseconds, not minutes, cast to int.
	 */
	public int getDurationNew() {
		return (int) ((System.currentTimeMillis() - duration_ms));
	}
	/**
	 * Minutes from this dish's receive_time to the other item's; negative when the other item was
	 * received earlier.
	 */
	public int getDuration(Dish item) {
		this.duration = (int) ((item.receive_time - this.receive_time)/1000/60);
		return duration;
	}
	public String getExpt() {
		return expt;
	}
	public String getFinish() {
		return finish;
	}
	public String getFinish_user() {
		return finish_user;
	}
	public int getFs() {
		return fs;
	}

	/**
	 * Covers all DISH_TYPE_* values plus a few action codes; any other code returns "".
	 */
	public String getFsStr() {
		String str = "";
		switch (fs) {
		case DISH_TYPE_NORMAL:
			str = "即";
			break;
		case DISH_TYPE_WAIT:
			str = "叫";
			break;
		case DISH_TYPE_ADD:
			str = "加";
			break;
		case DISH_TYPE_FAST:
			str = "急";
			break;
		case DISH_TYPE_VOID:
			str = "退";
			break;
		case DISH_TYPE_RISE:
			str = "起";
			break;
		case DISH_TYPE_SLOW:
			str = "慢";
			break;
		case DISH_TYPE_SCHE:
			str = "预";
			break;
		case DISH_TYPE_SELF:
			str = "自";
			break;

		// The literals are 51 DISH_TO_WAIT, 54 DISH_TO_HURRY, 57 DISH_TO_RISE, 59 DISH_TO_VOID, 64
		// DISH_TO_ALLHURRY and 67 DISH_TO_ALLRISE.
		case 51:
			str = "等叫";
			break;
		case 54:
			str = "催菜";
			break;
		case 57:
			str = "起菜";
			break;
		case 59:
			str = "退";
			break;
		case 64:
			str = "整桌催菜";
			break;
		case 67:
			str = "整桌起菜";
			break;
		case DISH_TO_ALLDESK:
			str = "换台";
			break;			
		case -1:
			str = "";
			break;
		default:
			str = "";
		}
		return str;
	}
	public String getGds() {
		return gds;
	}

	public long getId() {
		return id;
	}

	public int getIsPost() {
		return isPost;
	}
	
	public int getIsTakout() {
		return isTakout;
	}
	public int getIsprint() {
		return isprint;
	}
	// 每个口味的菜品数量 
	public List<String> getKouws() {
		String kou;
		
		List<String> koulist = new ArrayList<String>();
		DecimalFormat fmt = new DecimalFormat("##.##");  
		Set<Map.Entry<String, Float>> entr = kouwItems.entrySet();
		for (Map.Entry<String, Float> entry : entr) {
			kou = entry.getKey() + " x" + fmt.format(entry.getValue());
			koulist.add(kou);
		}		
		return koulist;
	}
	public String getKw() {
		return kw;
	}

	public String getName() {
		return name;
	}
	/**
	 * Parses time in the default time zone; an empty or malformed string throws ParseException,
	 * leaving the result 0 and duration unchanged, and results above 99 minutes are clamped to 99.
	 */
	public int getOrderDuration() {
		int dur = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		try {
			d1 = format.parse(time);
				
	        // 毫秒ms
	        long diff = System.currentTimeMillis() - d1.getTime();
	        dur = (int) (diff/1000/60);
	        duration = dur;
		} catch (ParseException e) {
			e.printStackTrace();
		}
        if (dur > 99)
        	return 99;
		return dur;
	}

	@SuppressLint("DefaultLocale")
	public String getOrderDuration2() {
		long mn,ms;
		String ret = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		try {
			d1 = format.parse(time);
				
	        // 毫秒ms
	        long diff = System.currentTimeMillis() - d1.getTime();
	        mn = diff/1000/60;
	        ms = diff/1000%60;
	        
	        ret = (String.format("%02d:", mn) + String.format("%02d", ms));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public Float getOrg_qty() {
		return org_qty;
	}

	public String getPerson() {
		return person;
	}
	public String getPrc() {
		return prc;
	}
	
	public Float getQty() {
		return qty;
	}
	public String getQty2() {
		return qty2;
	}
	/**
	 * ##.## drops a trailing fraction: 2.0 prints "2", 1.5 prints "1.5".
	 */
	public String getQtyStr() {
		DecimalFormat fmt = new DecimalFormat("##.##");  
		
		return (fmt.format(qty));
	}

	public String getQtyUnit() {
		return (getQtyStr() + unit);
	}

	/**
	 * Hour has no leading zero, e.g. 9:05.
	 */
	public String getReceiveTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm");  
        return (sdf.format(receive_time));
	}

	public long getReceive_time() {
		return receive_time;
	}
	
	/**
	 * Empty when nothing remains; otherwise, with org 5, doing 2, qty 1 and unit "份", it gives
	 * "剩余:2份".
	 */
	public String getRemainQtyUnit() {
		DecimalFormat fmt = new DecimalFormat("##.##");  
		if ((org_qty-doing_qty-qty) != 0)
			return "剩余:" + fmt.format(org_qty-doing_qty-qty) + unit;
		else
			return "";
	}

	/**
	 * Returns seconds and stores seconds into duration, which other getters fill with minutes.
	 */
	public int getSecond() {
        long diff = System.currentTimeMillis() - time_start;
        this.duration = (int) (diff/1000);
		return duration;
	}

	public int getSn() {
		return sn;
	}

	public String getSrcIP() {
		return srcIP;
	}
	public Status getState() {
		return state;
	}

	public String getTake_time() {
		return take_time;
	}

	/**
	 * Builds a ConfirmListener on the template, expands it with a provider that maps each key to a
	 * field, then returns listener.extra cast to String.
	 */
	public String getTextBillString(String temp) {
		ConfirmListener listener = new ConfirmListener(temp);
		listener.expandScan(0, new ValueProvider() {
			@Override
			public String GetValue(String key, String value, int valueType) {
				// Uppercasing makes key matching case-insensitive; any key not listed resolves to
				// "".
				key = key.toUpperCase();
				if (value.equals(""))
					value = "";
				// XIAOFSN pads id to four digits (7 becomes "0007"), while UID returns it
				// unpadded.
				if (key.equals("CHUCFS"))
					return getFsStr();
				else if (key.equals("CANT"))
					return deskid;
				else if (key.equals("ZHUOH"))
					return desk;
				else if (key.equals("USERID"))
					return waiter;
				else if (key.equals("RENS"))
					return person;
				else if (key.equals("CAIPM"))
					return name;
				else if (key.equals("XIAOFSN"))
					return String.format(Locale.getDefault(),"%04d", id);
				else if (key.equals("SHUL"))
					return getQtyUnit();
				else if (key.equals("QTY"))
					return getQtyStr();
				else if (key.equals("UNIT"))
					return unit;
				else if (key.equals("REMAIN"))
				{
					// Unlike getRemainQtyUnit, this uses the "还剩:" prefix and omits the unit.
					DecimalFormat fmt = new DecimalFormat("##.##");  
					if ((org_qty-doing_qty-qty) != 0)
						return "还剩:" + fmt.format(org_qty-doing_qty-qty);
					else
						return "";
				}
				else if (key.equals("GIAG"))
					return prc;
				else if (key.equals("PRICE"))
					return prc;
				else if (key.equals("AMOUNT")) {
					// An empty amt prints nothing rather than a bare label.
					if (!amt.equals(""))
						return "金额:" + amt;
					else
						return "";
				}
				else if (key.equals("KOUW")) {
					// qty2 is appended only when it is neither "" nor "0": kw "A" with qty2 "2"
					// prints "A (2 条)".
					String s = kw;
					if (qty2.equals(""))
						return s;
					if (qty2.equals("0"))
						return s;
					else 
						return (s + " (" + qty2 + " 条)");
				}
				else if (key.equals("ORDER"))
				{
					// Only a positive sn prints, followed by a newline; the default 0 prints
					// nothing.
					if (sn > 0)
						return "序号：" + sn + "\n";
					else
						return "";
				}
				else if (key.equals("MEMO")) {
					// Adds the delivery time only when take_time is set.
					if (take_time.equals(""))
						return bz;
					else
						return (bz + " 送餐时间：" + take_time);
				}
				else if (key.equals("TUIDYY"))
				{
					return bz; 
				}
				else if (key.equals("SHIJ"))
				{
					return time; 
				}
				else if (key.equals("ID"))
					return finish;
				else if (key.equals("BILLID"))
					return billid;
				else if (key.equals("UID"))
					return id+"";
				else if (key.equals("PRNTIME")) {
					// Print time is the current moment, not a dish field.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					return sdf.format(new Date());
				}
				return "";
			}
		});
		return (String) listener.extra;
	}

	public String getTime() {
		return time;
	}

	public long getTime_start() {
		return time_start;
	}

	public int getTimeout() {
		return timeout;
	}
	public int getUnionItemSize() {
        return unionItems.size();
	}
	/**
	 * Sums member quantities per member table and emits one "desk xN" line each; HashMap iteration
	 * leaves the line order unspecified. Tables 3, 3 and 5 with 1, 2 and 1 give "3 x3" and "5 x1".
	 */
	public String getUnionItemStr() {
    	Float qty0;
		HashMap <String, Float> map1 = new HashMap <String, Float>();
        Set<Map.Entry<Dish, Float>> entries = 
        		unionItems.entrySet();
        for (Map.Entry<Dish, Float> entry : entries) {
        	String s = entry.getKey().getDesk();
        	if (map1.containsKey(s)){
				Float cnt0 = map1.get(s);
    			if (cnt0 == null)
    				cnt0 = (float) 0;
				qty0 = cnt0 + entry.getValue();
        	} else {
        		qty0 = entry.getValue();
        	}
        	map1.put(s, qty0);
        }
		DecimalFormat fmt = new DecimalFormat("##.##");
		StringBuilder strBuf = new StringBuilder();
		String s;
		Set<Map.Entry<String, Float>> entr = map1.entrySet();
		for (Map.Entry<String, Float> entry : entr) {
			s = fmt.format(entry.getValue());
			strBuf.append(entry.getKey()).append(" x").append(s).append("\n");
		}			
		return strBuf.toString();
	}

	/**
	 * Sorts a copy of the member keys by ascending receive_time.
	 */
	public List<Dish> getUnions() {
		List<Dish> list = new ArrayList<Dish>(unionItems.keySet());
        Collections.sort(list, new Comparator<Dish>(){
            @Override
            public int compare(Dish lhs, Dish rhs){
            	return (int) (lhs.getReceive_time() - rhs.getReceive_time());
        	}
        });
        return list;
	}

	/**
	 * DONE members get eight hours added to their sort key, so they sort after pending ones
	 * received within eight hours: pending at 10000 ms and done at 5000 ms, keyed at 28805000, put
	 * the done one last.
	 */
	public List<Dish> getUnionsOrderByTime() {
		List<Dish> list = new ArrayList<Dish>(unionItems.keySet());
        Collections.sort(list, new Comparator<Dish>(){
            @Override
            public int compare(Dish lhs, Dish rhs){
            	int a = (int) lhs.getReceive_time();
            	int b = (int) rhs.getReceive_time();
            	if (lhs.state == Status.DONE)
            		a += 8* 3600*1000;
            	if (rhs.state == Status.DONE)
            		b += 8* 3600*1000;
            	
            	return (a-b);
        	}        	
        });
		
        return list;
	}

	public String getUnit() {
		return unit;
	}

	public String getWaiter() {
		return waiter;
	}

	public int getbFwd() {
		return bFwd;
	}

	/**
	 * Returns true for an empty union because the loop never runs.
	 */
	public boolean isAllDone() {
		boolean ret = true;
        Set<Map.Entry<Dish, Float>> entries = 
        		unionItems.entrySet();
        for (Map.Entry<Dish, Float> entry : entries) {
        	if (entry.getKey().getState() != Status.DONE ) {
				ret = false;
				break;
	        }
        }
		return ret;
	}
	
	/**
	 * Also true when the union is empty; stops at the first member not in RIGHT.
	 */
	public boolean isAllRight() {
		boolean ret = true;
        Set<Map.Entry<Dish, Float>> entries = 
        		unionItems.entrySet();
        for (Map.Entry<Dish, Float> entry : entries) {
        	if (entry.getKey().getState() != Status.RIGHT ) {
				ret = false;
				break;
	        }
        }
		return ret;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public void setBillid(String billid) {
		this.billid = billid;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public void setDesk(String desk) {
		this.desk = desk;
	}

	public void setDeskid(String deskid) {
		this.deskid = deskid;
	}

	public void setDoing_qty(Float doing_qty) {
		this.doing_qty = doing_qty;
	}

	public void setDoing_time(long doing_time) {
		this.doing_time = doing_time;
	}
	/**
	 * Resets members, doneCount and the kw tally together; duration_ms is left as it is.
	 */
	public void clearUnion() {
		unionItems.clear();
		doneCount = 0;
		kouwItems.clear();
	}
	
	public void setDone_time(long done_time) {
		this.done_time = done_time;
	}

	/**
	 * Moves time_start back by the given minutes so getDuration returns the same value: 5 sets
	 * time_start to now - 300000 ms.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
		this.time_start = System.currentTimeMillis() - duration*1000L*60;
	}

	public void setExpt(String expt) {
		this.expt = expt;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public void setFinish_user(String finish_user) {
		this.finish_user = finish_user;
	}

	public void setFs(int fs) {
		this.fs = fs;
	}
	/**
	 * Trims before matching; any other text is parsed as an integer code ("57" gives 57), and
	 * anything unparsable, including "", falls back to DISH_TYPE_NORMAL. A null str throws at
	 * trim, which runs before the try.
	 */
	public void setFsStr(String str) {
		str = str.trim();
		if (str.equals("即"))
			this.fs = DISH_TYPE_NORMAL;
		else if (str.equals("叫"))
			this.fs = DISH_TYPE_WAIT;
		else if (str.equals("加"))
			this.fs = DISH_TYPE_ADD;
		else if (str.equals("急"))
			this.fs = DISH_TYPE_FAST;
		else if (str.equals("起"))
			this.fs = DISH_TYPE_RISE;
		else if (str.equals("慢"))
			this.fs = DISH_TYPE_SLOW;
		else if (str.equals("退"))
			this.fs = DISH_TYPE_VOID;
		else if (str.equals("预"))
			this.fs = DISH_TYPE_SCHE;
		else if (str.equals("自"))
			this.fs = DISH_TYPE_SELF;
		else {
			try {
				int a=Integer.valueOf(str);
				this.fs = a;

			} catch (Exception e) {
				this.fs = DISH_TYPE_NORMAL;
			}
		}
		
	}
	public void setGds(String gds) {
		this.gds = gds;
	}

	public void setId(long id) {
		this.id = id;
	}
	public void setIsPost(int isPost) {
		this.isPost = isPost;
	}
	public void setIsTakout(int isTakout) {
		this.isTakout = isTakout;
	}
	public void setIsprint(int isprint) {
		this.isprint = isprint;
	}
	public void setKw(String kw) {
		this.kw = kw;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setOrg_qty(Float org_qty) {
		this.org_qty = org_qty;
	}
	public void setPerson(String person) {
		this.person = person;
	}

	public void setPrc(String prc) {
		this.prc = prc;
	}
	/**
	 * Restarts duration_ms, so getDurationNew measures time since the last quantity change.
	 */
	public void setQty(Float qty) {
		this.qty = qty;
		this.duration_ms = System.currentTimeMillis();
	}

	public void setQty2(String qty2) {
		this.qty2 = qty2;
	}
	public void setReceive_time(long receive_time) {
		this.receive_time = receive_time;
	}
	public void setSn(int sn) {
		this.sn = sn;
	}
	public void setSrcIP(String srcIP) {
		this.srcIP = srcIP;
	}
	
	public void setState(Status state) {
		this.state = state;
	}
	public void setTake_time(String take_time) {
		this.take_time = take_time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public void setTime_start(long time_start) {
		this.time_start = time_start;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setWaiter(String waiter) {
		this.waiter = waiter;
	}

	public void setbFwd(int fwd) {
		this.bFwd = fwd;
	}
}
