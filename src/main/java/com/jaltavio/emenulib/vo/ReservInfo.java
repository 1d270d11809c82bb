package com.jaltavio.emenulib.vo;

/**
 * Reservation record; quantity starts at 1 and status starts empty.
 */
public final class ReservInfo {
    public final String id, deskId;
    public String tableName;
    public String time, person, phone, memo, remark, contact;
    public String guest = "";
    public int quantity = 1;
    public String status = "";
    public String note;

    public boolean printed = false;

    /**
     * This form sets tableName and person but leaves note null.
     */
    public ReservInfo(String id, String deskId, String tableName, String time, String person,
                      String phone, String memo, String remark, String contact) {
        this.id = id;
        this.deskId = deskId;
        this.tableName = tableName;
        this.time = time;
        this.person = person;
        this.phone = phone;
        this.memo = memo;
        this.remark = remark;
        this.contact = contact;
    }

    /**
     * This form sets note but leaves tableName and person null.
     */
    public ReservInfo(String id, String deskId, String time, String phone, String memo,
                      String remark, String contact, String note) {
        this.id = id;
        this.deskId = deskId;
        this.time = time;
        this.phone = phone;
        this.memo = memo;
        this.remark = remark;
        this.contact = contact;
        this.note = note;
    }
}
