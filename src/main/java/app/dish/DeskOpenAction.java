/*
 * Runs when an Observable is subscribed and sends one desk-server request for a DeskInfo, with
 * mode choosing the request. Mode 0 refreshes the desk detail, and any other mode sends an
 * open-desk command built from the desk's current detail. Both give the client an OrderCallback
 * holding this action and the emitter. That callback reads deskInfo and context from here and
 * finishes the emitter. The context must be an Activity, because BstClient is built from one.
 */
package app.dish;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.callback.BstClient;
import app.callback.RequestTask;
import app.sync.ConfirmListener;
import app.dish2.DataStore;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import com.jaltavio.emenulib.vo.DeskInfo;

public final class DeskOpenAction implements ObservableOnSubscribe {
    public final int mode;
    public final Context context;
    public final DeskInfo deskInfo;

    public DeskOpenAction(Context context, DeskInfo info, int mode) {
        this.mode = mode;
        this.context = context;
        this.deskInfo = info;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter subscriber) {
        int mode = this.mode;
        DeskInfo deskInfo = this.deskInfo;
        Context context = this.context;
        switch (mode) {
            case 0: {
                BstClient bstClient = new BstClient((Activity) context);
                String deskName = deskInfo.code;
                // OrderCallback mode 1 receives the refreshed detail, merges the locally ordered
                // dishes into it and emits it.
                bstClient.refreshDeskDetail(deskInfo, 0, new OrderCallback(1, this, subscriber));
                return;
            }
            default: {
                BstClient client = new BstClient((Activity) context);
                String memo = deskInfo.detail.getmMemo();
                String qr = deskInfo.detail.getQr();
                OrderCallback orderCallback = new OrderCallback(2, this, subscriber);
                String deskState = deskInfo.detail.getmDeskState();
                // A desk state of "3" is sent as "1", and every other state is sent unchanged.
                if (deskState.equals("3")) {
                    deskState = "1";
                }
                Integer seq = client.nextClientSeq();
                String consumeId = deskInfo.detail.getmConsumeId();
                String menuId = deskInfo.detail.getMenuId();
                Integer childNum = deskInfo.detail.getChildNum();
                Integer freeChild = deskInfo.detail.getFreeChild();
                String menuPrice = deskInfo.detail.getMenuPrice();
                String deskId = deskInfo.id;
                Integer clientNum = deskInfo.detail.getmClientNum();
                String userId = DataStore.getInstance().getCurrentUser().id;
                String phone = deskInfo.detail.getMtle();
                String customer = deskInfo.detail.getmCustomer();
                String waiterId = deskInfo.detail.getmWaiterID();
                String seatId = deskInfo.detail.getmSeatID();
                String qrCode = deskInfo.qrCode;
                String token = deskInfo.token;
                // Every string value passes through xmlText before formatting, so markup
                // characters in names or memos are escaped inside the XML, while the integer
                // counts go in through %d.
                String strCmd = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='opendesk' seq='%d' dnt=\"1\"><data><type>%s</type><desk><deskid bill='%s' menu='%s' child='%d' freechild='%d' menu_price='%s'>%s</deskid><rens>%d</rens><waiterid>%s</waiterid><phone>%s</phone><customer>%s</customer></desk><param3>%s</param3><param4>%s</param4><seat>%s</seat><lx>%s</lx><qr>%s</qr><token>%s</token></data></fbsmart>", client.clientUid, client.deviceType, seq, xmlText(deskState), xmlText(consumeId), xmlText(menuId), childNum, freeChild, xmlText(menuPrice), xmlText(deskId), clientNum, xmlText(userId), xmlText(phone), xmlText(customer), xmlText(waiterId), xmlText(memo), xmlText(seatId), xmlText(qr), xmlText(qrCode), xmlText(token));
                // The client's callback is set to the mode-2 OrderCallback before the request task
                // is started. On success that callback may print, then emits deskInfo.
                client.orderCallback = orderCallback;
                new RequestTask(client.activity).execute("稍候", "开台...", new ConfirmListener(5, strCmd, client, deskInfo));
                return;
            }
        }
    }

    /**
     * Escapes &, <, >, quotes and apostrophes through TextUtils.htmlEncode, and a null value stays
     * null.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
