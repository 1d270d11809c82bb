package com.jaltavio.emenulib.vo;

/**
 * Reservation contact; the type is fixed when the object is built.
 */
public final class ReservPerson {
    public String name, phone, memo;
    public final String type;

    /**
     * The type is always set to "1" here, whatever kind is passed.
     */
    public ReservPerson(String name, String phone, String memo, int kind) {
        this.name = name;
        this.phone = phone;
        this.type = "1";
        this.memo = memo;
    }

    /**
     * Takes the type as given and starts with an empty memo.
     */
    public ReservPerson(String name, String phone, String type) {
        this.name = name;
        this.phone = phone;
        this.type = type;
        memo = "";
    }
}
