/*
 * Loads the desk list and, when no filter is given, merges it into the client's desk repository.
 * read sends param through BstClient.sendRequest. In kind 0, onResult parses desk elements into
 * new DeskDetailInfo objects and returns them via client.orderCallback.onSuccess. With an empty
 * filter it first calls deskRepo.resetDeskStates and then folds each record into the matching
 * repository desk. The other kind only checks the reply for a marker substring and echoes filter
 * back on success.
 */
package app.callback;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 桌台列表的回调，带 filter 状态
 */
public final class DeskListCallback implements ResponseCallback {

    public final int kind;
    public final BstClient client;
    public final String param;
    /**
     * An empty string means a full refresh that also updates deskRepo, and any other value only
     * returns the parsed list. It is compared with equals, so it must not be null.
     */
    public final String filter;

    public DeskListCallback(int kind, BstClient client, String param, String filter) {
        this.kind = kind;
        this.client = client;
        this.param = param;
        this.filter = filter;
    }

    @Override
    public final String read() {
        switch (kind) {
            case 0: return BstClient.sendRequest(client, param);
            default: return BstClient.sendRequest(client, param);
        }
    }

    @Override
    public final void onResult(String result) {
        switch (kind) {
            case 0:
                // 解析并更新桌台状态
                DocumentBuilderFactory deskLists_argfactory = DocumentBuilderFactory.newInstance();
                // Stays null when parsing fails, so the block below is skipped; onError is then
                // the only callback and onSuccess never fires.
                Document deskDoc = null;
                try {
                    DocumentBuilder builder = deskLists_argfactory.newDocumentBuilder();
                    deskDoc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes("UTF-8"))));
                } catch (Exception ex) {
                    if (client.orderCallback != null) client.orderCallback.onError(ex.getMessage());
                }

                if (deskDoc != null) {
                    Element root = deskDoc.getDocumentElement();
                    NodeList records = root.getElementsByTagName("desk");
                    ArrayList<DeskDetailInfo> details = new ArrayList<>();
                    // The reset runs before the loop so the repository merge below starts from
                    // reset state; a filtered request leaves repository state untouched.
                    if (filter.equals(""))
                        client.deskRepo.resetDeskStates();
                    for (int i = 0, j = records.getLength(); i < j; i++) {
                        Node item = records.item(i);
                        String id = BstClient.getAttributeValue(client, item, "f1");
                        // Records with an empty f1 value are dropped from both the returned list
                        // and the repository merge.
                        if (!id.equals("")) {
                            String seatno = BstClient.getAttributeValue(client, item, "f9");
                            DeskDetailInfo detail = new DeskDetailInfo();
                            detail.setId(id);
                            detail.setmConsumeId(BstClient.getAttributeValue(client, item, "f3"));
                            detail.setmDeskState(BstClient.getAttributeValue(client, item, "f2"));
                            detail.setMenuId(BstClient.getAttributeValue(client, item, "f7"));
                            detail.setmMemo(BstClient.getAttributeValue(client, item, "bz"));
                            detail.setmCustomer(BstClient.getAttributeValue(client, item, "f8"));
                            detail.setmClientNum(BstClient.toInt(BstClient.getAttributeValue(client, item, "f12")));
                            detail.setChildNum(BstClient.toInt(BstClient.getAttributeValue(client, item, "child")));
                            detail.setFreeChild(BstClient.toInt(BstClient.getAttributeValue(client, item, "freechild")));
                            detail.setmSeatID(seatno);
                            detail.setmResName(BstClient.getAttributeValue(client, item, "f6"));
                            detail.setPayForString(BstClient.getAttributeValue(client, item, "f13"));
                            detail.setmOrderTime(BstClient.getAttributeValue(client, item, "f14"));
                            detail.setPrepayAmt(BstClient.toFloat(BstClient.getAttributeValue(client, item, "preamt")));
                            detail.setPrepayType(BstClient.getAttributeValue(client, item, "paymode"));
                            detail.setmWaiterID(BstClient.getAttributeValue(client, item, "usr"));
                            detail.setmWasteNum(BstClient.toInt(BstClient.getAttributeValue(client, item, "waste")));
                            details.add(detail);
                            // Desks not already in the repository still go into the returned list
                            // but are not added to deskRepo.
                            DeskInfo N = client.deskRepo.getDesk(id);
                            if (N != null && filter.equals("")) {
                                // 同一桌台有多张单时累加人数和单数
                                if (N.detail.getmConsumeId().equals("")) {
                                    N.detail.setmConsumeId(detail.getmConsumeId());
                                    N.detail.setmDeskState(detail.getmDeskState());
                                    N.detail.setmResName(detail.getmResName());
                                    N.detail.setmClientNum(detail.getmClientNum());
                                    N.detail.setFreeChild(detail.getFreeChild());
                                    N.detail.setmBillNum(1);
                                } else {
                                    N.detail.setmClientNum(N.detail.getmClientNum() + detail.getmClientNum());
                                    N.detail.setmBillNum(N.detail.getmBillNum() + 1);
                                }
                            }
                        }
                    }
                    // The list holds every kept record in document order, including several for
                    // one desk.
                    if (client.orderCallback != null) client.orderCallback.onSuccess(details);
                }
                break;

            default:
                // 返回结果包含 xiaofmxid 时视为成功
                if (client.orderCallback != null) {
                    // Success is a plain substring match on xiaofmxid anywhere in the reply, with
                    // no parsing; onSuccess receives filter, not the reply.
                    if (result.contains("xiaofmxid"))
                        client.orderCallback.onSuccess(filter);
                    else
                        client.orderCallback.onError("");
                }
                break;

        }
    }
}
