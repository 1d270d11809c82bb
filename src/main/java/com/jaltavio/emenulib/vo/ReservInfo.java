package com.jaltavio.emenulib.vo;

/**
 * Reservation record: a booking made on the pad, or a row of the reservation query (yud).
 */
public final class ReservInfo {
    public String id, deskId;
    public String deskNo, resName;
    public String time, customerName, phone, memo, personCount, orderTime, beginTime, amount, clientNum;
    public String seatId = "", waiterId = "", mealType = "", address = "";
    public int type;
    public boolean deposit = false;

    /**
     * A row of the reservation query: order number, restaurant, order and dining times, amount,
     * contact, phone, guest count and desk id.
     */
    public ReservInfo(String id, String resName, String orderTime, String beginTime, String amount,
                      String customerName, String phone, String clientNum, String deskId) {
        this.id = id;
        this.resName = resName;
        this.orderTime = orderTime;
        this.beginTime = beginTime;
        this.amount = amount;
        this.customerName = customerName;
        this.phone = phone;
        this.clientNum = clientNum;
        this.deskId = deskId;
    }

    /**
     * A booking: id, desk name, time, contact, phone, guest count, desk id and memo.
     */
    public ReservInfo(String id, String deskNo, String time, String customerName, String phone,
                      String personCount, String deskId, String memo) {
        this.id = id;
        this.deskNo = deskNo;
        this.time = time;
        this.customerName = customerName;
        this.phone = phone;
        this.personCount = personCount;
        this.deskId = deskId;
        this.memo = memo;
    }
}
