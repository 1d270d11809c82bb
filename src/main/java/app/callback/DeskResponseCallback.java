/*
 * Interprets replies for several desk, category and login requests, chosen by kind. read always
 * sends param through BstClient.sendRequest. onResult either parses the XML reply or just checks
 * it for a marker substring, then reports to client.orderCallback when one is set. Kind 0 rebuilds
 * per-seat desk state in client.deskRepo, kind 6 extracts xiaofid and kind 8 builds a list of
 * Cate. Any remaining kind parses a login reply and writes settings into AppConfig and DataStore.
 */
package app.callback;

import android.util.Log;
import app.dish.AppConfig;
import app.dish2.DataStore;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.xjk.Cate;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 服务器请求的回调，通过 kind 区分不同的请求
 */
public final class DeskResponseCallback implements ResponseCallback {

    /**
     * 0 to 8 pick the cases in onResult, and any other value is treated as a login reply.
     */
    public final int kind;
    public final BstClient client;
    public final String param;

    public DeskResponseCallback(BstClient client, String param, int kind) {
        this.kind = kind;
        this.client = client;
        this.param = param;
    }

    @Override
    public final String read() {
        // Every case makes the same call; kind only affects how onResult reads the reply.
        switch (kind) {
            case 0: return BstClient.sendRequest(client, param);
            case 1: return BstClient.sendRequest(client, param);
            case 2: return BstClient.sendRequest(client, param);
            case 3: return BstClient.sendRequest(client, param);
            case 4: return BstClient.sendRequest(client, param);
            case 5: return BstClient.sendRequest(client, param);
            case 6: return BstClient.sendRequest(client, param);
            case 7: return BstClient.sendRequest(client, param);
            case 8: return BstClient.sendRequest(client, param);
            default: return BstClient.sendRequest(client, param);
        }
    }

    @Override
    public final void onResult(String result) {
        switch (kind) {
            case 0:
                // 解析桌台信息并更新桌台状态
                DocumentBuilderFactory deskinfoall_argfactory = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder builder = deskinfoall_argfactory.newDocumentBuilder();
                    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes("UTF-8"))));
                    Element root = doc.getDocumentElement();
                    NodeList records = root.getElementsByTagName("desk");
                    // Reset runs before the loop, so only desks present in this reply are set from
                    // it afterwards.
                    client.deskRepo.resetDeskStates();
                    for (int i = 0; i < records.getLength(); i++) {
                        Node item = records.item(i);
                        String deskId = BstClient.getAttributeValue(client, item, "f1");
                        String seat = BstClient.getAttributeValue(client, item, "f9");
                        // For this app type seats are ignored, so the lookup key below becomes the
                        // bare desk id and the desk itself is updated instead of a per-seat entry.
                        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                            seat = "";
                        }
                        if (!Objects.equals(deskId, "")) {
                            DeskInfo di = client.deskRepo.getDesk(deskId);
                            // Records whose desk id is not already in the repository are skipped,
                            // so per-seat entries are only created under a known desk.
                            if (di != null) {
                                // Per-seat entries are keyed by desk id followed directly by seat.
                                // Example: desk A1 with seat 2 uses key A12, while an empty seat
                                // gives key A1, so q is the desk itself.
                                DeskInfo q = client.deskRepo.getDesk(deskId + seat);
                                DeskDetailInfo dt = null;
                                if (q == null) {
                                    // 按座位拆分出的子桌台，名称为“桌名-座位名”
                                    String col = "";
                                    if (client.deskRepo.cache.containsKey(seat)) col = (String) client.deskRepo.cache.get(seat);
                                    if (col.equals("")) col = seat;
                                    DeskInfo x = new DeskInfo(2, di.id, di.code + "-" + col, di.area, di.remark);
                                    if (!client.deskRepo.desks.containsKey(deskId + seat)) client.deskRepo.desks.put(deskId + seat, x);
                                    dt = x.detail;
                                    dt.setmSeatID(seat);
                                    String menuId = BstClient.getAttributeValue(client, item, "f7");
                                } else {
                                    dt = q.detail;
                                    dt.setmSeatID(seat);
                                    String menuId = BstClient.getAttributeValue(client, item, "f7");
                                }
                                // New and existing entries alike get consume id, state, name and
                                // colour attributes from this record, and a later record with the
                                // same key overwrites them.
                                dt.setmConsumeId(BstClient.getAttributeValue(client, item, "f3"));
                                dt.setmDeskState(BstClient.getAttributeValue(client, item, "f2"));
                                dt.setmResName(BstClient.getAttributeValue(client, item, "f6"));
                                dt.setStatColor(BstClient.getAttributeValue(client, item, "f10"));
                                dt.setTxtColor(BstClient.getAttributeValue(client, item, "f11"));
                            }
                        }
                    }
                    // Success carries an empty string; the updated state lives only in deskRepo.
                    if (client.orderCallback != null) client.orderCallback.onSuccess("");
                } catch (Exception ex) {
                    if (client.orderCallback != null) client.orderCallback.onError(ex.getMessage());
                }
                break;
            case 1:
                // 解析返回结果
                if (client.orderCallback != null) {
                    // Kinds 1, 2, 4, 5 and 7 treat any reply containing deskid as success, and
                    // kind 3 looks for waiterid. None of them parses the XML, and each reports an
                    // empty string.
                    if (result.contains("deskid"))
                        client.orderCallback.onSuccess("");
                    else
                        client.orderCallback.onError("");
                }
                break;

            case 2:
                // 解析返回结果
                if (client.orderCallback != null) {
                    if (result.contains("deskid"))
                        client.orderCallback.onSuccess("");
                    else
                        client.orderCallback.onError("");
                }
                break;

            case 3:
                // 解析返回结果
                if (client.orderCallback != null) {
                    if (result.contains("waiterid"))
                        client.orderCallback.onSuccess("");
                    else
                        client.orderCallback.onError("");
                }
                break;

            case 4:
                // 解析返回结果
                if (client.orderCallback != null) {
                    if (result.contains("deskid"))
                        client.orderCallback.onSuccess("");
                    else
                        client.orderCallback.onError("");
                }
                break;

            case 5:
                // 解析返回结果
                if (client.orderCallback != null) {
                    if (result.contains("deskid"))
                        client.orderCallback.onSuccess("");
                    else
                        client.orderCallback.onError("");
                }
                break;

            case 6:
                // 从结果中提取xiaofid
                DocumentBuilderFactory getXiaofid_argfactory = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder builder = getXiaofid_argfactory.newDocumentBuilder();
                    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes("UTF-8"))));
                    Element root = doc.getDocumentElement();
                    // The xiaofid element text is passed to onSuccess unchanged.
                    String xiaofid = BstClient.getChildTextValue(client, root, "xiaofid");
                    if (client.orderCallback != null) client.orderCallback.onSuccess(xiaofid);
                } catch (Exception ex) {
                    Log.e("client", ex.toString());
                    if (client.orderCallback != null) client.orderCallback.onError(ex.getMessage());
                }
                break;
            case 7:
                // 解析返回结果
                if (client.orderCallback != null) {
                    if (result.contains("deskid"))
                        client.orderCallback.onSuccess("");
                    else
                        client.orderCallback.onError("");
                }
                break;

            case 8:
                // 解析分类列表
                DocumentBuilderFactory getCategories_argfactory = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder builder = getCategories_argfactory.newDocumentBuilder();
                    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes("UTF-8"))));
                    Element root = doc.getDocumentElement();
                    ArrayList<Cate> categories = new ArrayList<Cate>();
                    // Each record element becomes one Cate built from its f1, f2 and f3 attributes
                    // in that order.
                    NodeList categoryResult = root.getElementsByTagName("record");
                    for (int i = 0, j = categoryResult.getLength(); i < j; i++) {
                        Node item = categoryResult.item(i);
                        categories.add(new Cate(BstClient.getAttributeValue(client, item, "f1"), BstClient.getAttributeValue(client, item, "f2"), BstClient.getAttributeValue(client, item, "f3")));
                    }
                    if (client.orderCallback != null) client.orderCallback.onSuccess(categories);
                } catch (Exception ex) {
                    Log.e("client", ex.toString());
                    if (client.orderCallback != null) client.orderCallback.onError(ex.getMessage());
                }
                break;
            default:
                // 解析登录结果
                if (result.length() == 0) {
                    if (client.orderCallback != null)
                        client.orderCallback.onError(result);
                } else {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    String msg = "";
                    try {
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        // Unlike the other cases, this getBytes call uses the platform default
                        // charset.
                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                        Element root = doc.getDocumentElement();
                        String userId = "";
                        String code = BstClient.getChildTextValue(client, root, "code");
                        // Code 0 is the only success path. Codes 1, 2 and 3 set fixed failure
                        // messages, and any other code reaches onError with msg still empty.
                        if (code.equals("0")) {
                            String c = BstClient.getChildTextValue(client, root, "dishcount");
                            int t = Integer.parseInt(c);
                            if (t > 0) {
                                // DataStore.defaultIndex only ever grows: dishcount 12 against a
                                // current value of 8 sets 12, while 5 leaves it at 8. A
                                // non-numeric dishcount throws and ends as onError.
                                if (t > DataStore.defaultIndex) DataStore.defaultIndex = t;
                            }
                            String lsck = BstClient.getChildAttributeValue(client, root, "opt", "LongSocket");
                            lsck.equals("1");
                            String sendclose = BstClient.getChildAttributeValue(client, root, "opt", "SendClose");
                            // Any SendClose value other than 1, including empty, turns sendClose
                            // off.
                            if (sendclose.equals("1")) {
                                AppConfig.sendClose = true;
                            } else {
                                AppConfig.sendClose = false;
                            }
                            String delsend = BstClient.getChildAttributeValue(client, root, "opt", "DelSend");
                            delsend.equals("1");
                            String scm = "";
                            String scl = "";
                            // Scale settings are optional, and a missing or non-numeric value is
                            // swallowed. If ScaleMid parses but ScaleLarge fails, only scaleMid
                            // changes.
                            try {
                                scm = BstClient.getChildAttributeValue(client, root, "opt", "ScaleMid");
                                scl = BstClient.getChildAttributeValue(client, root, "opt", "ScaleLarge");
                                AppConfig.scaleMid = Float.parseFloat(scm);
                                AppConfig.scaleLarge = Float.parseFloat(scl);
                            } catch (Exception ex) {
                            }
                            userId = BstClient.getChildTextValue(client, root, "uname");
                            msg = BstClient.getChildTextValue(client, root, "desc");
                            // onSuccess receives the uname text as the user id.
                            if (client.orderCallback != null) client.orderCallback.onSuccess(userId);
                            // This break leaves the switch, so the onError call after the try runs
                            // only for non-zero codes or after an exception.
                            break;

                        }
                        if (code.equals("1"))
                            msg = "\u767b\u5f55\u5931\u8d25\uff0c\u6ca1\u6709\u8be5\u7528\u6237!";
                        if (code.equals("2"))
                            msg = "\u767b\u5f55\u5931\u8d25\uff0c\u5bc6\u7801\u9519\u8bef!";
                        if (code.equals("3"))
                            msg = "\u767b\u5f55\u5931\u8d25\uff0c\u975e\u6307\u5b9a\u7528\u6237!";
                    } catch (Exception ex) {
                        Log.e("client", ex.toString());
                        // A parse or number-format error replaces msg with the exception message.
                        msg = ex.getMessage();
                    }
                    if (client.orderCallback != null)
                        client.orderCallback.onError(msg);
                }
                break;

        }
    }
}
