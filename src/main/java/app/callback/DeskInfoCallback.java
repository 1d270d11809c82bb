/*
 * Fetches one desk's details and fills the DeskDetailInfo given at construction. read sends param
 * through BstClient.sendRequest and returns the reply, while onResult parses an XML reply. It
 * Base64-decodes the msg and print elements into the detail using AppConfig.charsetName. In the
 * non-zero kind it also copies the desk bill into the detail and stores ordernum into the shared
 * AppConfig.defaultCount. Results go to client.orderCallback: onSuccess gets the same detail
 * object the caller passed in, and onError gets the exception message.
 */
package app.callback;

import android.util.Base64;

import com.jaltavio.emenulib.vo.DeskDetailInfo;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.sync.CardInfoHolder;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 桌台信息的回调
 */
public final class DeskInfoCallback implements ResponseCallback {

    /**
     * Selects the reply layout in onResult: 0 reads only msg and print, while any other value also
     * reads desk attributes first.
     */
    public final int kind;
    public final BstClient client;
    public final String param;
    /**
     * Caller-owned object that onResult writes into and hands back through onSuccess; it is never
     * replaced.
     */
    public final DeskDetailInfo detail;

    public DeskInfoCallback(BstClient client, String param, DeskDetailInfo detail, int kind) {
        this.kind = kind;
        this.client = client;
        this.param = param;
        this.detail = detail;
    }

    @Override
    public final String read() {
        // Both branches make the same call, so kind has no effect on the request itself.
        switch (kind) {
            case 0:
                return BstClient.sendRequest(client, param);
            default:
                return BstClient.sendRequest(client, param);
        }
    }

    @Override
    public final void onResult(String result) {
        switch (kind) {
            case 0:
                // 解码 Base64 编码的 msg 与 print 内容
                DocumentBuilderFactory deskInfo_argfactory = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder builder = deskInfo_argfactory.newDocumentBuilder();
                    // The reply string is turned into UTF-8 bytes for the parser, and any parse
                    // error jumps to the outer catch and becomes onError.
                    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes("UTF-8"))));
                    Element root = doc.getDocumentElement();
                    String msg = BstClient.getChildTextValue(client, root, "msg");
                    // msg is required: a failure reading or Base64-decoding it throws to the outer
                    // catch, so onError is reported instead of success.
                    byte[] msgbuf = Base64.decode(msg, Base64.DEFAULT);
                    String infostring = new String(msgbuf, AppConfig.charsetName);
                    detail.setInfo(infostring);
                    // print is optional: any failure reading or decoding it is swallowed, the
                    // detail's print stays as it was, and success is still reported.
                    try {
                        String printmsg = BstClient.getChildTextValue(client, root, "print");
                        byte[] printmsgbuf = Base64.decode(printmsg, Base64.DEFAULT);
                        String printstring = new String(printmsgbuf, AppConfig.charsetName);
                        detail.setPrint(printstring);
                    } catch (Exception ex) {
                    }
                    // Only reached once msg has decoded, so onSuccess always carries a detail
                    // whose info was set in this call.
                    if (client.orderCallback != null) client.orderCallback.onSuccess(detail);
                } catch (Exception ex) {
                    if (client.orderCallback != null) client.orderCallback.onError(ex.getMessage());
                }
                break;

            default:
                // 先读取卡信息与单号，再解码 msg 与 print 内容
                DocumentBuilderFactory deskInfo_v2_push_argfactory = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder builder = deskInfo_v2_push_argfactory.newDocumentBuilder();
                    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes("UTF-8"))));
                    Element root = doc.getDocumentElement();
                    try {
                        NodeList cardlist = root.getElementsByTagName("card");
                        Node cardNode = cardlist.item(0);
                        CardInfoHolder cardinfo = DataStore.getInstance().pendingOrder;
                        String cardamt = BstClient.getAttributeValue(client, cardNode, "cardamt");
                        Float cardfee = Float.parseFloat(cardamt);
                    } catch (Exception ex) {
                    }
                    try {
                        // A non-empty bill attribute on desk overrides the consume id, while an
                        // empty one keeps whatever the detail already held.
                        String bill = BstClient.getChildAttributeValue(client, root, "desk", "bill");
                        if (!bill.equals("")) {
                            detail.setmConsumeId(bill);
                        }
                        String freeorder = BstClient.getChildAttributeValue(client, root, "desk", "ordernum");
                        // Global value written on every reply of this kind; if reading bill throws
                        // first, this assignment is skipped.
                        AppConfig.defaultCount = freeorder;
                    } catch (Exception ex) {
                    }
                    // From here on the flow matches kind 0.
                    String msg = BstClient.getChildTextValue(client, root, "msg");
                    byte[] msgbuf = Base64.decode(msg, Base64.DEFAULT);
                    String infostring = new String(msgbuf, AppConfig.charsetName);
                    detail.setInfo(infostring);
                    try {
                        String printmsg = BstClient.getChildTextValue(client, root, "print");
                        byte[] printmsgbuf = Base64.decode(printmsg, Base64.DEFAULT);
                        String printstring = new String(printmsgbuf, AppConfig.charsetName);
                        detail.setPrint(printstring);
                    } catch (Exception ex) {
                    }
                    if (client.orderCallback != null) client.orderCallback.onSuccess(detail);
                } catch (Exception ex) {
                    if (client.orderCallback != null) client.orderCallback.onError(ex.getMessage());
                }
                break;

        }
    }
}
