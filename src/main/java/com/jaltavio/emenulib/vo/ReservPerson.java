package com.jaltavio.emenulib.vo;

/**
 * A staff user (waiter, chef, operator) from yonghxx.dat: id, name and password; the type is fixed
 * when the object is built.
 */
public final class ReservPerson {
    public String id, name, password;
    public final String type;
    public String menuId = "";

    /**
     * The type is always set to "1" here, whatever kind is passed.
     */
    public ReservPerson(String id, String name, String password, int kind) {
        this.id = id;
        this.name = name;
        this.type = "1";
        this.password = password;
    }

    /**
     * Takes the type as given and starts with an empty password.
     */
    public ReservPerson(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
        password = "";
    }
}
