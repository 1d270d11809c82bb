/*
 * Holds one pre-stock record, a header of department, employee, date and headcount values plus a
 * list of food detail rows, and turns it into an XML string for posting. Rows are added through
 * addDetail. getPostXML then walks them and the header getters, passing every string value through
 * escapeXml before formatting. The XML therefore reflects whatever the setters and addDetail left
 * at the moment of the call.
 */
package com.jaltavio.emenupad.custom.model;

import java.util.ArrayList;
import java.util.Locale;

public class PreStock {

	int StockID;
	String StockNo;
	String StockDate;
	int PredictPple;
	int PpleLunch;
	int PpleDinner;
	int REFNum;
	/**
	 * Starts empty, so an unset memo is written as an empty element instead of the text null.
	 */
	String Memo = "";
	int StockState;
	int RowCnt;
	String CreateTime;
	String EmpID;
	String DeptNo;
	String DeptName;
	/**
	 * This is the live list that getDetails returns, so items added to it directly also end up in
	 * the XML.
	 */
	ArrayList<Item> details = new ArrayList<Item>();
	
	/**
	 * Creates a row with only the id, name and reference quantity set. FoodSpec is set to empty so
	 * the row writes spec='' rather than spec='null'; the other quantities stay 0.
	 */
	public Item addDetail(String foodID,String foodName,float qty){
		Item item = new Item();
		item.FoodID = foodID;
		item.FoodName = foodName;
		item.REFQty = qty;
		item.FoodSpec = "";
		details.add(item);
		return item;
	}
	
	public String getCreateTime() {
		return CreateTime;
	}

	public String getDeptName() {
		return DeptName;
	}

	public String getDeptNo() {
		return DeptNo;
	}

	public ArrayList<Item> getDetails() {
		return details;
	}

	public String getEmpID() {
		return EmpID;
	}

	public String getMemo() {
		return Memo;
	}

	// Escapes XML special characters; null stays null so it is written as "null"
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand goes first so the ampersands added by later replacements are not escaped
		// again; with it last, "<" would become "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}

	public String getPostXML(){
		StringBuilder detailsStr = new StringBuilder();
		for(Item item:this.details){
			// Attributes are quoted with single quotes, which escapeXml also escapes. refqty comes
			// from float concatenation, so 2 is written as 2.0 and 2.5 as 2.5.
			detailsStr.append("<row foodid='"+escapeXml(item.getFoodID())+"' name='"
					+escapeXml(item.getFoodName())+"' refqty='"+item.getREFQty()+"' spec='"
					+escapeXml(item.getFoodSpec())+"' memo=''/>");
		}
		// The consumeid element carries StockID. The formatter is given the default locale, so the
		// %d values follow that locale's digits.
		String str  = String.format(Locale.getDefault(),"<data><dept>%s</dept>"
				 +"<waiterid>%s</waiterid>"
				 +"<consumeid>%s</consumeid>"
				 +"<type>prestock</type>"
				 +"<stockdate>%s</stockdate>"
				 +"<predict>%d</predict>"
				 +"<pplelunch>%d</pplelunch>"
				 +"<ppledinner>%d</ppledinner>"
				 +"<refnum>%d</refnum>"
				 +"<memo>%s</memo>"
				 +"<deptname>%s</deptname>"
				 +"<detail>%s</detail></data>"
				, escapeXml(this.getDeptNo()),escapeXml(this.getEmpID()),this.getStockID()
				, escapeXml(this.getStockDate()), this.getPredictPple(), this.getPpleLunch()
				, this.getPpleDinner(), this.getREFNum(),escapeXml(this.getMemo()),escapeXml(this.getDeptName())
				,detailsStr.toString()); 
		return str;
	}

	public int getPpleDinner() {
		return PpleDinner;
	}

	public int getPpleLunch() {
		return PpleLunch;
	}

	public int getPredictPple() {
		return PredictPple;
	}

	public int getREFNum() {
		return REFNum;
	}

	public int getRowCnt() {
		return RowCnt;
	}

	public String getStockDate() {
		return StockDate;
	}

	public int getStockID() {
		return StockID;
	}

	public String getStockNo() {
		return StockNo;
	}

	public int getStockState() {
		return StockState;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public void setDeptNo(String deptNo) {
		DeptNo = deptNo;
	}

	public void setEmpID(String empID) {
		EmpID = empID;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public void setPpleDinner(int ppleDinner) {
		PpleDinner = ppleDinner;
	}

	public void setPpleLunch(int ppleLunch) {
		PpleLunch = ppleLunch;
	}

	public void setPredictPple(int predictPple) {
		PredictPple = predictPple;
	}

	public void setREFNum(int ref_num) {
		REFNum = ref_num;
	}

	public void setStockDate(String stockDate) {
		StockDate = stockDate;
	}

	public void setStockID(int stockID) {
		StockID = stockID;
	}

	public void setStockNo(String stockNo) {
		StockNo = stockNo;
	}

	public void setStockState(int stockState) {
		StockState = stockState;
	}

	/**
	 * Detail row whose fields are package-private and have only getters here, so only addDetail or
	 * code in this package sets them.
	 */
	public static class Item {
		int ID;
		String FoodID;
		String FoodName;
		float PredictQty;
		float SellQty;
		float PLunchQty;
		float PDinnerQty;
		float REFQty;
		float SellREF;
		int StockID;
		boolean isReady;
		String FoodSpec;
		public String getFoodID() {
			return FoodID;
		}
		public String getFoodName() {
			return FoodName;
		}
		public String getFoodSpec() {
			return FoodSpec;
		}
		public int getID() {
			return ID;
		}
		public float getPDinnerQty() {
			return PDinnerQty;
		}
		public float getPLunchQty() {
			return PLunchQty;
		}
		public float getPredictQty() {
			return PredictQty;
		}
		public float getREFQty() {
			return REFQty;
		}
		public float getSellQty() {
			return SellQty;
		}
		public float getSellREF() {
			return SellREF;
		}
		public boolean isReady() {
			return isReady;
		}
	}
	
}
