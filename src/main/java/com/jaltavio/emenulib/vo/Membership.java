/*
 * Member and member-card record, held mostly as strings, filled either by the constructor or
 * through setHYK, with a getter and setter for most fields. Payment queries read the attached
 * PayData.Pay and fall back to the member id or to zero when it is missing. clear empties the
 * identity and card fields but keeps the rest.
 */
package com.jaltavio.emenulib.vo;

import com.jaltavio.rest.guopan.PayData;

public class Membership {
	/**
	 * Member type number, 0 until setType is called; clear leaves it unchanged.
	 */
	private int type=0;
	
	private String mbno="";
	private String id="";
	private String level="";
	private String name="";
	private String phone="";
	private String balance="";
	private String points="";
	private String card_no="";
	private String card_balance="";
	private String card_type="";
	private String card_name="";
	private String card_points="";
	
	private String state="";
	
	private String credit="";
	private String mbid="";
	
	private String promotion="";
	private String addr="";
	private String memo="";
	
	private String extid="";
	private MemberRight mb_right;
	
	private String mtradno;
	/**
	 * Payment linked to the member; getPayId, getPayPt, getPayAmt and getPayAr read it and fall
	 * back when it is null.
	 */
	private PayData.Pay pay;
	
	/**
	 * Status code, 0 by default; clear does not reset it.
	 */
	private int status=0;
	private String mTransAmt;//支付金额
	private String info="";
	
	public Membership()
	{
		
	}
	
	/**
	 * Sets the identity, balance, points, card, state and member id fields to empty; type, credit,
	 * promotion, addr, memo, extid, mtradno, pay, status, the transfer amount and info keep their
	 * values.
	 */
	public void clear()
	{
		mbno="";
		id="";
		level="";
		name="";
		phone="";
		balance="";
		points="";
		card_no="";
		card_balance="";
		card_type="";
		card_name="";
		card_points="";
		state="";
		mbid="";
	}
	
	/**
	 * Builds a member from the same thirteen values, in the same order, that setHYK takes; every
	 * other field keeps its default.
	 */
	public Membership(String mbno,String id,String level,String name,String phone,
			String balance,String points,String card_no,String card_balance,String card_type,String card_name,
			String card_points,String mbid)
	{
		this.mbno=mbno;
		this.id=id;
		this.level=level;
		this.name=name;
		this.phone=phone;
		this.balance=balance;
		this.points=points;
		this.card_no=card_no;
		this.card_balance=card_balance;
		this.card_type=card_type;
		this.card_name=card_name;
		this.card_points=card_points;
		this.mbid=mbid;
	}
	
	/**
	 * Overwrites the thirteen identity and card fields in place, so one object can be reused for
	 * another member; state, pay and the other fields are not touched.
	 */
	public void setHYK(String mbno,String id,String level,String name,String phone,
			String balance,String points,String card_no,String card_balance,String card_type
			,String card_name,String card_points,String mbid)
	{
		this.mbno=mbno;
		this.id=id;
		this.level=level;
		this.name=name;
		this.phone=phone;
		this.balance=balance;
		this.points=points;
		this.card_no=card_no;
		this.card_balance=card_balance;
		this.card_type=card_type;
		this.card_name=card_name;
		this.card_points=card_points;
		this.mbid=mbid;
	}

	public String getMbno() {
		return mbno;
	}

	public void setMbno(String mbno) {
		this.mbno = mbno;
	}

	public String getId() {
		return id;
	}

	public void setId(String gind) {
		this.id = gind;
	}
	
	/**
	 * Prefers the id of the attached payment; when there is no payment or its id is null, the
	 * member id is returned, so with no payment and id "A1" the result is "A1".
	 */
	public String getPayId()
	{
		if(pay!=null&&pay.getId()!=null)
			return pay.getId();
		else
			return id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCard_balance() {
		return card_balance;
	}

	public void setCard_balance(String card_balance) {
		this.card_balance = card_balance;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_points() {
		return card_points;
	}

	public void setCard_points(String card_points) {
		this.card_points = card_points;
	}

	public String getMbid() {
		return mbid;
	}

	public void setMbid(String mbid) {
		this.mbid = mbid;
	}

	public String getMtradno() {
		return mtradno;
	}

	public void setMtradno(String mtradno) {
		this.mtradno = mtradno;
	}

	/**
	 * Payment point from the attached payment, or 0 when none is attached.
	 */
	public int getPayPt() {
		return pay!=null?pay.getPayPt():0;
	}

	/**
	 * Payment amount from the attached payment, or 0.0 when none is attached.
	 */
	public float getPayAmt(){
		return pay!=null?pay.getPayAmt():(float)0.0;
	}

	/**
	 * Reads getPayAr of the attached payment, or gives 0.0 without one.
	 */
	public float getPayAr(){
		return pay!=null?pay.getPayAr():(float)0.0;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExtid() {
		return extid;
	}

	public void setExtid(String extid) {
		this.extid = extid;
	}
	
	public MemberRight getMb_right() {
		return null;
	}

	public boolean hasArAmt() {
		throw null;
	}

	public float getArAmt() {
		throw null;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getmTransAmt() {
		return mTransAmt;
	}

	public void setmTransAmt(String mTransAmt) {
		this.mTransAmt = mTransAmt;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}


	
}
