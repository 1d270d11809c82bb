package com.jaltavio.emenulib.vo;

import android.util.Log;
import app.input.NumberInputCallback;
import app.dish.AppConfig;
import app.filter.DishFilterCallback;
import app.sync.ConfirmListener;
import app.dish2.DataStore;
import com.jaltavio.emenulib.main.ServerMsgException;
import desk.client.DeskServiceClient;

import java.util.ArrayList;

/**
 * A table and its order detail. The constructors always create a detail whose first field is the
 * table id.
 */
public final class DeskInfo {
    public String id = "", code;
    public final String area;
    public final int capacity;
    public final String remark;
    public DeskDetailInfo detail;
    public final String note, label;
    public String memo = "";
    public String extra = "";
    // Set on the current desk by the screens that use them: the QR code and token sent with
    // opendesk, the sushi award count, the pay serial, the member card and phone, and the category
    // a print pass is limited to.
    public String qrCode = "", token = "", awardNum = "", serialNo = "", cardNo = "", memberPhone = "", categoryId = "";

    /**
     * The callback is built with this desk and 8 at construction time.
     */
    public final NumberInputCallback inputCallback = new NumberInputCallback(8, this);

    public DeskInfo() {
        id = code = "";
        area = "";
        capacity = 100;
        remark = "";
        detail = new DeskDetailInfo("", "", 1, "1", "", "", "", 0, "", "");
        note = label = "";
    }

    public DeskInfo(int capacity, String id, String code, String area, String remark) {
        this.id = id;
        this.code = code;
        this.area = area;
        this.capacity = capacity;
        this.remark = remark;
        detail = new DeskDetailInfo(id, "", 1, "1", "", "", "", 0, "", "");
        note = label = "";
    }

    /**
     * An empty name means mod1.txt, and "mod*.txt" names are looked up under AppConfig.imagePath. Any
     * other name, such as "a.txt", is passed to ConfirmListener unchanged.
     */
    public final String renderTemplate(String templateName, boolean printPayments) {
        ConfirmListener confirm;
        if (templateName.equals("")) {
            confirm = new ConfirmListener(AppConfig.imagePath + "mod1.txt");
        } else if (templateName.startsWith("mod") && templateName.endsWith(".txt")) {
            confirm = new ConfirmListener(AppConfig.imagePath + templateName);
        } else {
            confirm = new ConfirmListener(templateName);
        }
        final ArrayList<DeskDishInfo> dishes = detail.getmDeskUnionDishInfos();
        // Renders every dish of the combined desk list; printPayments is passed through to the
        // filter.
        confirm.expandScan(dishes.size(), new DishFilterCallback(this, dishes, printPayments));
        return (String) confirm.extra;
    }

    /**
     * Restores saved orders only when none of the desk's dishes are unconfirmed and a saved order
     * exists.
     */
    public final void recoverUnfinishedOrders() {
        if (!detail.hasUnconfirmedDish() && detail.hasSavedOrder()) {
            detail.recoverOrdersfromfile();
        }
    }

    /**
     * Moves this desk's order to the desk of the given name on the server.
     */
    public final void changeDesk(String targetName) throws ServerMsgException {
        DeskInfo target = DataStore.getInstance().getCache().findDeskByName(targetName);
        try {
            DeskServiceClient.getInstance().changeDesk(this, target);
        } catch (ServerMsgException e) {
            Log.e("DeskInfo", e.toString());
            throw e;
        }
    }

    /**
     * Sets both ids so the desk and its detail stay in step.
     */
    public final void setDeskId(String deskId) {
        id = deskId;
        detail.setId(deskId);
    }
}
