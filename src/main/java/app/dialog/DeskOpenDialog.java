/*
 * An input dialog that opens a desk from its people-count and remark fields when applyChanges
 * runs; kind and owner from the constructor choose the path. With kind 0 the owner is a
 * ReserveClickListener: an XML "yudopen" request with one row per union desk is built and sent
 * asynchronously through RequestTask, and the reply goes to ResultCallback(12). Otherwise the
 * owner is a UiMessageHandler whose target is a DeskSelectDialog2. DeskServiceClient.openDesk is
 * called directly, the detail is reloaded, the current desk in DataStore is swapped, message 2 is
 * posted on success or 5 then 3 on failure, and the dialog dismisses itself.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.callback.BstClient;
import app.callback.DeskResponseCallback;
import app.callback.RequestTask;
import app.callback.UiMessageHandler;
import desk.client.DeskServiceClient;
import app.dish2.DataStore;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import java.util.Iterator;

public final class DeskOpenDialog extends BaseInputDialog {
    public final int kind;
    public final Object owner;

    public DeskOpenDialog(Object obj, Context context, DeskDetailInfo deskDetailInfo, DeskInfo deskInfo, int i) {
        super(context, deskDetailInfo, deskInfo);
        this.kind = i;
        this.owner = obj;
    }

    /**
     * HTML-escapes the text so quotes, ampersands and angle brackets in user input cannot break
     * the XML attributes or elements. null passes through as null.
     */
    private static String xmlText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    @Override
    public final void applyChanges() {
        int i = this.kind;
        Object obj = this.owner;
        switch (i) {
            case 0:
                String people = this.peopleField.getText().toString();
                // An empty field counts as 1 person. Non-numeric text makes parseInt throw, and
                // that is not caught here.
                this.deskDetail.setmClientNum(people.equals("") ? 1 : Integer.parseInt(people));
                BstClient bstClient = new BstClient(((ReserveClickListener) obj).reserveActivity);
                String str = "" + this.deskDetail.getmClientNum();
                String str2 = this.deskDetail.getmWaiterID();
                String str3 = this.deskDetail.getmConsumeId();
                String remark = xmlText(this.remarkField.getText().toString());
                // The result callback is attached before the request is built and sent.
                bstClient.orderCallback = new ResultCallback(12, this);
                DeskInfo deskInfo = this.deskInfo;
                DeskDetailInfo deskDetailInfo = deskInfo.detail;
                String str4 = "";
                // There is one row per union desk code, and every row carries the same people
                // count, waiter id, customer and phone. For union desks A1 and A2 with 4 people
                // the result is "<row rens='4' ...>A1</row><row rens='4' ...>A2</row>".
                Iterator<String> it = deskDetailInfo.getmUnionDesk().iterator();
                while (it.hasNext()) {
                    str4 = str4 + "<row rens='" + str + "' usr='" + str2 + "' customer='" + xmlText(deskDetailInfo.getmCustomer()) + "' phone='" + xmlText(deskDetailInfo.getMtle()) + "'>" + it.next() + "</row>";
                }
                // A fresh sequence number is taken for each request, just before formatting.
                Integer seq = bstClient.nextClientSeq();
                // deskid is sent empty. param1 holds the people count, desk holds deskInfo's id,
                // param2 holds the union rows, param3 holds the waiter id and param4 holds the
                // escaped remark.
                String format = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='yudopen' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1>%s</param1><param2>%s</param2><desk>%s</desk><param3>%s</param3><param4>%s</param4></data></fbsmart>", bstClient.clientUid, bstClient.deviceType, seq, DataStore.getInstance().getCurrentUser().id, "", str3, str, deskInfo.id, str4, str2, remark);
                // The request runs through RequestTask; DeskResponseCallback receives the client,
                // the XML and mode 6.
                new RequestTask(bstClient.activity).execute("稍候", "开台...", new DeskResponseCallback(bstClient, format, 6));
                return;
            default:
                DeskSelectDialog2 deskSelectDialog2 = (DeskSelectDialog2) ((UiMessageHandler) obj).target;
                if (this.peopleField.getText().toString().equals("")) {
                    deskSelectDialog2.pendingDesk.detail.setmClientNum(1);
                } else {
                    deskSelectDialog2.pendingDesk.detail.setmClientNum(Integer.parseInt(this.peopleField.getText().toString()));
                }
                String remarkText = this.remarkField.getText().toString();
                try {
                    // This call blocks until the server answers. The remark is passed as typed,
                    // without escaping.
                    DeskServiceClient.getInstance().openDesk(remarkText, deskSelectDialog2.pendingDesk);
                    // loadDeskDetail replaces the detail object, so the people count set above is
                    // lost and is applied again to the new detail below.
                    deskSelectDialog2.pendingDesk.detail = DeskSelectDialog2.loadDeskDetail(this.context, deskSelectDialog2.pendingDesk);
                    // The previously current desk is kept as otherDesk before pendingDesk becomes
                    // current; ConfirmDialogListener kind 0 later moves state-101 dishes from it.
                    deskSelectDialog2.otherDesk = DataStore.getInstance().getCurrentDesk();
                    if (this.peopleField.getText().toString().equals("")) {
                        deskSelectDialog2.pendingDesk.detail.setmClientNum(1);
                    } else {
                        deskSelectDialog2.pendingDesk.detail.setmClientNum(Integer.parseInt(this.peopleField.getText().toString()));
                    }
                    DataStore.getInstance().setCurrentDesk(deskSelectDialog2.pendingDesk);
                    deskSelectDialog2.uiHandler.sendEmptyMessage(2);
                } catch (ServerMsgException e) {
                    deskSelectDialog2.serverError = new ServerMsgException();
                    deskSelectDialog2.serverError = e;
                    // On failure, message 5 is posted before 3, and the error is left on the
                    // dialog in serverError for the receiver.
                    deskSelectDialog2.uiHandler.sendEmptyMessage(5);
                    deskSelectDialog2.uiHandler.sendEmptyMessage(3);
                }
                // The dialog closes on both success and failure.
                dismiss();
                return;
        }
    }
}
