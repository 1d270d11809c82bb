/*
 * Builds XML request strings for a table-service server, sends them over sockets, and turns the
 * XML replies into desk, dish, reservation, menu and payment objects or into files on disk. Every
 * request carries the user id, device name and a number from nextSequence, so all calls share one
 * counter. Most commands go through send, which asks every configured host in parallel and keeps
 * the first complete reply, while checkConnection, testConnect and login use sendAndCheck on the
 * single shared connection. Callers are expected to get the object from getInstance and call init
 * before anything else, because init fills the host list, the menu and the desk cache that the
 * other methods read. Static helpers at the end read attributes and text from the parsed DOM and
 * return empty strings where a tag or attribute is missing.
 */
package desk.client;

import app.util.TextUtil;
import android.util.Log;
import android.text.TextUtils;
import android.util.Base64;

import app.callback.ParseTask;
import app.callback.SocketClient;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.DishDataLoader;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.MenuCache;
import app.handler.ReservCallback;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.ChoiceItem;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ReservInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenulib.vo.ResultRow;
import com.jaltavio.emenulib.vo.SetMealItem;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A single instance is kept in the static field and reused. Its request methods read the current
 * user, desk and config from shared static stores rather than from their own state.
 */
public final class DeskServiceClient {
    /**
     * Set only by getInstance; other code reads it directly.
     */
    public static DeskServiceClient instance = null;
    /**
     * Points at the same object as SocketClient.instance, so this class and any other code using
     * that static share one socket client and its host, port and timeout settings.
     */
    public final SocketClient connection;
    // 请求序号
    public int sequence = 0;
    /**
     * Filled by init from the shared data store; syncDeskState writes desk states into it and
     * openDesk reads seat names from its cache map.
     */
    public MenuCache desks;
    /**
     * Filled by init. The dish queries cast it to FoodRepository, so a provider of any other type
     * makes them fail and return null.
     */
    public FoodListProvider menu;

    // 请求字符串中的UID值
    public String userId;
    // 请求字符串中的dev值
    public String device;
    // 请求字符串中的clientver值
    public String clientVersion;
    // 服务器地址:端口
    public String host;
    /**
     * Copied to the shared connection by init and added to ports at the same index as host is
     * added to hosts.
     */
    public int port;
    // 服务器地址列表
    public ArrayList hosts = null;
    // 端口列表
    public ArrayList ports = null;

    /**
     * Creates the shared SocketClient if none exists yet; hosts and ports stay null here and are
     * only created by getInstance.
     */
    public DeskServiceClient() {

        if (SocketClient.instance == null) {
            SocketClient.instance = new SocketClient();
        }
        connection = SocketClient.instance;
    }

    /**
     * check内容
     */
    public final void checkConnection() throws ServerMsgException {
        // The check request goes through sendAndCheck on the single connection, so an error reply
        // or a describe element surfaces as a ServerMsgException before parsing starts.
        int s = nextSequence();
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='check' seq='%d' dnt=\"1\"><data><param1>%s</param1><pcname>%s</pcname><txt>%s</txt></data></fbsmart>",
                        userId, device, s, "", userId, "");
        String her = sendAndCheck(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(her.getBytes());
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();

            // Reads the uuid attribute of the first opt element and logs it; a missing element or
            // attribute gives an empty string, and parse failures are only logged.
            String uuidString = getAttributeByTag(root,"opt","uuid");
            Log.e("client",uuidString);
            uuidString = getAttributeByTag(root,"opt","uuid");

        } catch (Exception e) {
            Log.e("client", e.toString());
        }
    }


    /**
     * 清台
     */
    public final void clearDesk(DeskDetailInfo deskDetail) throws ServerMsgException {
        // The waiter id is always taken from the current user in the shared data store, not from
        // the desk passed in.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cleardesk' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><deskstate>%s</deskstate><consumeid>%s</consumeid></data></fbsmart>",
                        userId, device, s, waiterID, deskDetail.getId(), deskDetail.getmDeskState(), deskDetail.getmConsumeId());
        // send throws ServerMsgException on a connection error or a describe element in the reply;
        // otherwise the reply is not parsed here.
        String response = send(xml);
        response.contains("xiaofid");
    }

    /**
     * 测试连接
     */
    public final String testConnect() throws ServerMsgException {
        // Stays empty if the reply cannot be parsed or its root has no cmd attribute, so an empty
        // return means no usable answer.
        String result = "";
        int s = nextSequence();
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd=\"testconnect\" seq='%d'><data><param1>%s</param1><pcname>%s</pcname><txt>%s</txt></data></fbsmart>",
                userId, device, s, "", userId, "");
        String her = sendAndCheck(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(her.getBytes());
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();

            NamedNodeMap attrs = root.getAttributes();
            // The cmd attribute is read from the root element itself, so a reply that echoes the
            // command name returns that name.
            Node attr_cmd = attrs.getNamedItem("cmd");
            if (attr_cmd != null) {
                result = attr_cmd.getNodeValue();
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return result;
    }

    /**
     * 删除一个菜 deldish
     */
    public final void deleteDish(DeskInfo deskInfo, DeskDishInfo deskDishInfo) throws ServerMsgException {
        // Sends a single detail row for the dish to remove, with the current user as waiter and
        // the desk's own waiter, seat and customer as staff, seat and customer.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        // The %f placeholder prints the count with six decimals, for example 2 becomes 2.000000,
        // and %d needs getmClientNum to return an integer type or String.format throws.
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='deldish' seq='%d' dnt=\"1\"><data><deskid>%s</deskid><rens>%d</rens><waiterid>%s</waiterid><consumeid>%s</consumeid><detail><xiaofmx><xiaofmxid>%s</xiaofmxid><uid>%d</uid><dishid>%s</dishid><qty>%f</qty><tasteid/><dishremark>%s</dishremark><chucfs>0</chucfs><price>-1</price></xiaofmx></detail><seat>%s</seat><staff>%s</staff><customer>%s</customer></data></fbsmart>",
                        userId, device, s, deskInfo.id,
                        deskInfo.detail.getmClientNum(), waiterID,
                        deskInfo.detail.getmConsumeId(), deskDishInfo.getmId(),
                        deskDishInfo.getmUid(), deskDishInfo.getmDishInfoId(), deskDishInfo.getmCount(),
                        deskDishInfo.getmReasonID(), deskInfo.detail.getmSeatID(),
                        deskInfo.detail.getmWaiterID(), deskInfo.detail.getmCustomer());
        String response = send(xml);
        response.contains("waiterid");
    }

    /**
     * 查询餐台内容 DeskDetail
     */
    public final DeskDetailInfo queryDeskDetail(DeskInfo deskInfo) throws ServerMsgException {
        // The seat id is saved before the request because the returned DeskDetailInfo is built
        // from the reply and only gets the seat back at the end.
        String textSeatName = deskInfo.detail.getmSeatID();
        DeskDetailInfo result;
        int s = nextSequence();
        String deskId = deskInfo.id;
        String consumeID = deskInfo.detail.getmConsumeId();
        // Any pending pay log text is sent Base64 encoded in logmsg; encodeBase64 turns a null log
        // into an empty string.
        String enCodedText = AppConfig.payLog;
        enCodedText = encodeBase64(enCodedText);
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='DeskDetail' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1/><param2/><ordernum>%s</ordernum><seat>%s</seat><logmsg>%s</logmsg></data></fbsmart>",
                userId, device, s, deskId, deskId, consumeID, AppConfig.defaultCount, textSeatName, enCodedText);
        // The pay log is cleared only after send returns, so if send throws the same log is sent
        // again with the next detail query.
        String response = send(xml);
        // 发送后置空
        AppConfig.payLog = "";
        Element root;
        NodeList items;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();

            // The header comes from the first desk and yud elements; missing attributes become
            // empty strings and the count goes through DishDataLoader.toInteger.
            String desk = getElementText(root, "desk");
            String bill = getAttributeByTag(root, "desk", "bill");
            int rens = DishDataLoader.toInteger(getAttributeByTag(root, "desk", "rens"));
            String deskState = getAttributeByTag(root, "desk", "state");
            String waiterID2 = getAttributeByTag(root, "desk", "waiter");
            String time = getAttributeByTag(root, "desk", "time");
            String ydsj = getAttributeByTag(root, "yud", "ydsj");
            String lxdh = getAttributeByTag(root, "yud", "lxdh");
            result = new DeskDetailInfo(desk, bill, rens, deskState, waiterID2, "", time, 0, ydsj, lxdh);
            // Memo, pay text and cash amount share one try, so a non-numeric cashjine only skips
            // setCashPayFor while memo and pay text are already set.
            try {
                String memo = getAttributeByTag(root, "desk", "beiz");
                result.setmMemo(memo);
                String payfor = getAttributeByTag(root, "desk", "pay");
                result.setPayForString(payfor);
                String payfor2 = getAttributeByTag(root, "desk", "cashjine");
                float a = Float.parseFloat(payfor2);
                result.setCashPayFor(a);
            } catch (Exception ex) {
                // ignore
            }
            try {
                result.setQr(getAttributeByTag(root, "desk", "qr"));

            } catch (Exception ex) {

            }
            try {
                result.setmCustomer(getAttributeByTag(root, "desk", "phone"));

            } catch (Exception ex) {
            }

            // getElementsByTagName searches all descendants of the root, so every row element in
            // the reply is read, whatever its parent.
            items = root.getElementsByTagName("row");
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                // Rows whose gds id is not in the loaded menu are skipped entirely and do not
                // appear in the dish list.
                boolean found = ((FoodRepository) menu).foodsById.containsKey(getAttribute(row, "gds"));
                if (found) {
                    FoodInfo foodInfo = ((FoodRepository) menu).findFoodById(getAttribute(row, "gds"));
                    DeskDishInfo deskDishInfo = new DeskDishInfo(foodInfo);
                    deskDishInfo.setmId(getAttribute(row, "id"));
                    deskDishInfo.setmState(DishDataLoader.toInteger(getAttribute(row, "stat")));
                    deskDishInfo.setmCount(DishDataLoader.toFloat(getAttribute(row, "qty")));
                    deskDishInfo.setmCount2(DishDataLoader.toFloat(getAttribute(row, "qty2")));
                    deskDishInfo.setmStartTime(getAttribute(row, "time"));
                    deskDishInfo.setmPrice(DishDataLoader.toFloat(getAttribute(row, "prc")));
                    deskDishInfo.setmWaiterID(getAttribute(row, "usr"));
                    // The waiter name falls back to the raw waiter id when the card data has no
                    // matching waiter.
                    ReservPerson reservPerson = DataStore.getInstance().getCardData().findWaiter(deskDishInfo.getmWaiterID());
                    if (reservPerson == null) {
                        deskDishInfo.setmWaiterName(deskDishInfo.getmWaiterID());
                    } else {
                        deskDishInfo.setmWaiterName(reservPerson.name);
                    }
                    deskDishInfo.setmUnit(getAttribute(row, "dw"));
                    deskDishInfo.setmOperator(getAttribute(row, "cz"));
                    try {
                        deskDishInfo.setmFlavorIds(getAttribute(row, "kw"));
                    } catch (Exception ex) {

                    }
                    deskDishInfo.setmServingMode(DishDataLoader.toInteger(getAttribute(row, "fs")));

                    // A missing Set attribute reads as an empty string and so counts as not a
                    // package; in that case the dish is a package member if Exp is 1 or pare is
                    // non-empty.
                    String isSet = getAttribute(row, "Set");
                    if (isSet.equals("1")) {
                        deskDishInfo.setmIsPackage(true);
                    } else {
                        try {
                            deskDishInfo.setmIsPackage(false);
                            deskDishInfo.setmIsPackageDish(false);
                            isSet = getAttribute(row, "Exp");
                            if (isSet.equals("1")) {
                                deskDishInfo.setmIsPackageDish(true);
                            }
                            // Any non-empty parent id marks the row as a package member, even when
                            // Exp is not 1.
                            String pid = getAttribute(row, "pare");
                            if (pid.length() > 0) {
                                deskDishInfo.setmIsPackageDish(true);
                            }
                        } catch (Exception ex) {

                        }
                    }
                    try {
                        isSet = getAttribute(row, "Var");
                        if (isSet.equals("1")) {
                            deskDishInfo.setmVarQty(true);
                        } else {
                            deskDishInfo.setmVarQty(false);
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        deskDishInfo.setMmAmt(DishDataLoader.toFloat(getAttribute(row, "amt")));
                    } catch (Exception ex) {

                    }
                    try {
                        deskDishInfo.setmRbtAmt(DishDataLoader.toFloat(getAttribute(row, "rbtamt")));
                        deskDishInfo.setmRbt(DishDataLoader.toInteger(getAttribute(row, "rbt")));
                    } catch (Exception ex) {

                    }
                    // Dishes are added in the order their rows appear in the reply.
                    result.getmDeskDishInfos().add(deskDishInfo);
                }
            }
        } catch (Exception e) {
            // Any failure in the header or row parsing, including a failed FoodRepository cast,
            // drops the partly built result and returns null.
            Log.e("client", e.toString());
            return null;
        }
        try {
            // The count is the number of row elements in the reply, which includes rows skipped as
            // unknown dishes, so it can be larger than the list size.
            result.setmDishCount(items.getLength());
        } catch (Exception ex) {

        }
        try {
            // The price list is emptied before the gds elements are read, so after this point it
            // holds only what this reply supplies.
            items = root.getElementsByTagName("gds");
            ((FoodRepository) menu).prices.clear();
        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }
        // Each gds element becomes a DishStock from its text, txt and qty; a qty that is not a
        // number stops the loop, keeping the entries already added.
        try {
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                DishStock dishStock = new DishStock(getNodeText(row), getAttribute(row, "txt"),
                        Float.parseFloat(getAttribute(row, "qty")));
                dishStock.unit = getAttribute(row, "unit");
                ((FoodRepository) menu).addPrice(dishStock);
            }
        } catch (Exception ex) {

        }
        // result is always set when this line is reached, so the seat id saved at the start is put
        // back on it.
        if (result != null) {
            result.setmSeatID(textSeatName);
        }
        return result;
    }

    /**
     * 修改数量 ModifyQty
     */
    public final void modifyQty(DeskDetailInfo deskDetailInfo, String textID, String textQty) throws ServerMsgException {
        // The detail row id and the new quantity are sent exactly as the caller gives them, with
        // no formatting or checks.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String deskId = deskDetailInfo.getId();
        String param1 = textID; //明细ID
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='modifyqty' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1>%s</param1><qty>%s</qty></data></fbsmart>",
                userId, device, s, waiterID, deskId, deskDetailInfo.getmConsumeId(), param1, textQty);
        String response = send(xml);
        response.contains("xiaofid");
    }

    /**
     * 开台 OpenDesk
     */
    public final void openDesk(String textConsumeid, DeskInfo mDeskInfo) throws ServerMsgException {
        // The current user goes in waiterid and the desk's own waiter in param3; only the consume
        // text is HTML encoded before it is placed in param4.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='opendesk' seq='%d' dnt=\"1\"><data><type>1</type><desk><deskid>%s</deskid><rens>%d</rens><waiterid>%s</waiterid></desk><param3>%s</param3><param4>%s</param4><seat>%s</seat><lx>%s</lx></data></fbsmart>",
                        userId, device, s, mDeskInfo.id,
                        mDeskInfo.detail.getmClientNum(), waiterID,
                        mDeskInfo.detail.getmWaiterID(), TextUtils.htmlEncode(textConsumeid),
                        mDeskInfo.detail.getmSeatID(), "");
        // If send throws, the desk code below is left unchanged.
        String response = send(xml);
        // The seat name is looked up in the desk cache map and falls back to the seat id; for
        // example seat 2 with no cache entry gives the name 2.
        String seatId = mDeskInfo.detail.getmSeatID();
        HashMap seatNames = desks.cache;
        String seatName;
        if (seatNames.containsKey(seatId)) {
            seatName = (String) seatNames.get(seatId);
        } else {
            seatName = "";
        }
        if (seatName.equals("")) {
            seatName = mDeskInfo.detail.getmSeatID();
        }
        // Each successful call appends another suffix, so desk code A12 with seat 2 becomes A12-2
        // and a second call makes it A12-2-2.
        if (!seatName.equals("")) {
            mDeskInfo.code = mDeskInfo.code + "-" + seatName;
        }
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            String consumeid = getElementText(root, "consumeid");
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
    }

    /**
     * 退菜
     */
    public final void rebateDish(DeskDetailInfo deskDetailInfo, String textID, String textReason, String textQty2)
            throws ServerMsgException {

        // The reason and the quantity to take back are sent as given, along with the seat, staff
        // and customer stored on the detail.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String deskId = deskDetailInfo.getId();
        String consumeID = deskDetailInfo.getmConsumeId();
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='RebateDish' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1>%s</param1><param2>%s</param2><qty>%s</qty><seat>%s</seat><staff>%s</staff><customer>%s</customer></data></fbsmart>",
                userId, device, s, waiterID, deskId, consumeID, textID, textReason, textQty2,
                deskDetailInfo.getmSeatID(), deskDetailInfo.getmWaiterID(), deskDetailInfo.getmCustomer());
        String response = send(xml);
        response.contains("deskid");
    }

    /**
     * 合并餐台 DeskUnion
     */
    public final void unionDesk(DeskInfo sourceDeskInfo, DeskInfo targetSeskInfo) throws ServerMsgException {
        // The source desk's consume id and id go in consumeid and deskid, the target's in the tar
        // fields, and rens carries the target's client count.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='deskunion' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><tarconsumeid>%s</tarconsumeid><rens>%d</rens><tardeskid>%s</tardeskid><consumeid>%s</consumeid><deskid>%s</deskid></data></fbsmart>",
                        userId, device, s, waiterID,
                        targetSeskInfo.detail.getmConsumeId(),
                        targetSeskInfo.detail.getmClientNum(), targetSeskInfo.id,
                        sourceDeskInfo.detail.getmConsumeId(), sourceDeskInfo.id);
        String response = send(xml);
        response.contains("waiterid");
    }

    /**
     * 保存未开单预订 yudopen2
     */
    public final String openReservation(DeskInfo result, String konum, String table, String _dishes)
            throws ServerMsgException {
        // Stays empty if the reply cannot be parsed, so an empty return means no consume id came
        // back.
        String consumeid = "";
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        // Maps arguments by position: param1 is the consume id, param2 and the row text are the
        // desk id, row rens is konum, row usr is table, param3 is the dish text and param4 is
        // empty.
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='yudopen2' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid></deskid><consumeid></consumeid><param1>%s</param1><param2>%s</param2><desk><row rens='%s' usr='%s'>%s</row></desk><param3>%s</param3><param4>%s</param4></data></fbsmart>",
                userId, device, s, waiterID, result.detail.getmConsumeId(),
                result.id, konum, table, result.id, _dishes, "");
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            // The consume id is the text of the first xiaofid element.
            consumeid = getElementText(root, "xiaofid");
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return consumeid;
    }

    /**
     * 查询预订 yudinfo
     */
    public final DeskDetailInfo queryReservation(DeskInfo result) throws ServerMsgException {
        // Returns null when parsing fails; the header fields come from the first yud element, with
        // the state fixed at 4.
        DeskDetailInfo itemResult = null;
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String consumeID = result.detail.getmConsumeId();
        String deskId = result.id;
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='yudinfo' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid></deskid><consumeid></consumeid><param1>%s</param1><param2>%s</param2></data></fbsmart>",
                userId, device, s, waiterID, consumeID, deskId);
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();

            // The desk id comes from the deskid attribute and the desk name from the yud element's
            // text.
            String desk = getElementText(root, "yud");
            String id = getAttributeByTag(root, "yud", "deskid");
            itemResult = new DeskDetailInfo(id, desk,
                    DishDataLoader.toInteger(getAttributeByTag(root, "yud", "rens")), "4", "", getAttributeByTag(root, "yud", "grmc"),
                    getAttributeByTag(root, "yud", "jcsj"), 0, getAttributeByTag(root, "yud", "ydsj"),
                    getAttributeByTag(root, "yud", "lxdh"));
            String memo = getElementText(root, "bz");
            itemResult.setmMemo(memo);
            // Only row elements under the first desk element are taken as union desks, and the
            // list is cleared first so repeated parsing does not add duplicates.
            NodeList desks = root.getElementsByTagName("desk");
            if (desks.getLength() > 0) {
                itemResult.getmUnionDesk().clear();
                Element deskElem = (Element) desks.item(0);
                desks = deskElem.getElementsByTagName("row");
                for (int i = 0; i < desks.getLength(); i++) {
                    Node row = desks.item(i);
                    itemResult.getmUnionDesk().add(getNodeText(row));
                }
            }

            // This root-wide search also returns the desk rows read above; they are skipped unless
            // their text happens to match a dish id in the menu.
            NodeList items = root.getElementsByTagName("row");
            DeskDishInfo setMeal = null;
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                String gid = getNodeText(row);
                if (((FoodRepository) menu).foodsById.containsKey(gid)) {
                    FoodInfo foodInfo = ((FoodRepository) menu).findFoodById(gid);
                    DeskDishInfo deskDishInfo = new DeskDishInfo(foodInfo);
                    deskDishInfo.setmId(getAttribute(row, "id"));
                    deskDishInfo.setmCount(DishDataLoader.toFloat(getAttribute(row, "qty")));
                    deskDishInfo.setmPrice(DishDataLoader.toFloat(getAttribute(row, "prc")));
                    deskDishInfo.setmFlavorIds(getAttribute(row, "kw"));
                    deskDishInfo.setmServingMode(DishDataLoader.toInteger(getAttribute(row, "fs")));
                    String pid = getAttribute(row, "pare");
                    // A row with no parent starts a new set meal, and each later row with a parent
                    // is attached to the most recent one; for rows A, B(pare A) and C(pare A), A
                    // gets two SetMealItems with one dish each.
                    if (pid.equals("")) {
                        setMeal = deskDishInfo;
                    } else {
                        deskDishInfo.setmIsPackageDish(true);
                        // A child row that comes before any parentless row is still marked as a
                        // package dish and listed, but attached to nothing.
                        if (setMeal != null) {
                            ArrayList<DeskDishInfo> deskDishes = new ArrayList();
                            deskDishes.add(deskDishInfo);
                            SetMealItem setMealItem = new SetMealItem(setMeal.getmDishInfoId(), deskDishes);
                            setMeal.getmZixuanAdd().add(setMealItem);
                            setMeal.getMpdifyUseSetMealInfo().add(setMealItem);
                        }
                    }
                    itemResult.getmDeskDishInfos().add(deskDishInfo);
                }
            }
            // Counts every row element in the reply, including union-desk rows and unknown dishes.
            itemResult.setmDishCount(items.getLength());
        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }
        return itemResult;
    }

    /**
     * 查询预订菜品 yudinfo2
     */
    public final DeskDetailInfo queryReservationDetail(DeskInfo result) throws ServerMsgException {
        // Same header parsing as queryReservation, but rows become plain dishes with only id,
        // quantity and flavours, without set-meal grouping or union desks.
        DeskDetailInfo itemResult = null;
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String consumeID = result.detail.getmConsumeId();
        String deskId = result.id;
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='yudinfo2' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid></deskid><consumeid></consumeid><param1>%s</param1><param2>%s</param2></data></fbsmart>",
                userId, device, s, waiterID, consumeID, deskId);
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            String desk = getElementText(root, "yud");
            String id = getAttributeByTag(root, "yud", "deskid");
            itemResult = new DeskDetailInfo(id, desk,
                    DishDataLoader.toInteger(getAttributeByTag(root, "yud", "rens")), "4", "", getAttributeByTag(root, "yud", "grmc"),
                    getAttributeByTag(root, "yud", "jcsj"), 0, getAttributeByTag(root, "yud", "ydsj"),
                    getAttributeByTag(root, "yud", "lxdh"));
            // Only rows whose text matches a menu dish id are added; the dish count still covers
            // all rows.
            NodeList items = root.getElementsByTagName("row");
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                String gid = getNodeText(row);
                if (((FoodRepository) menu).foodsById.containsKey(gid)) {
                    FoodInfo foodInfo = ((FoodRepository) menu).findFoodById(gid);
                    DeskDishInfo deskDishInfo = new DeskDishInfo(foodInfo);
                    deskDishInfo.setmId(getAttribute(row, "id"));
                    deskDishInfo.setmCount(DishDataLoader.toFloat(getAttribute(row, "qty")));
                    deskDishInfo.setmFlavorIds(getAttribute(row, "kw"));

                    itemResult.getmDeskDishInfos().add(deskDishInfo);
                }
            }
            itemResult.setmDishCount(items.getLength());
        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }
        return itemResult;
    }

    /**
     * 催菜 hasten
     */
    public final void hastenDish(DeskDishInfo deskDishInfo, String deskId) throws ServerMsgException {
        // Seat, staff and customer come from the shared current desk, not from the deskId
        // argument, so a current desk must be set before calling.
        DeskDetailInfo deskDetailInfo = DataStore.getInstance().getCurrentDesk().detail;
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;

        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='hasten' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><xiaofmxid>%s</xiaofmxid><deskid>%s</deskid><caipid>%s</caipid><type>%s</type><msg>%s</msg><seat>%s</seat><staff>%s</staff><customer>%s</customer></data></fbsmart>",
                userId, device, s, waiterID, deskDishInfo.getmId(), deskId,
                deskDishInfo.getmDishInfoId(), null, "划菜", deskDetailInfo.getmSeatID(), deskDetailInfo.getmWaiterID(),
                deskDetailInfo.getmCustomer());
        String response = send(xml);
        response.contains("xiaofmxid");
    }

    /**
     * 账单折扣 rebatexiaof
     */
    public final String rebateDishItem(DeskInfo deskInfo, String dingezhekou, String zhekoubianhao) throws ServerMsgException {
        // The percentage field bilizk is always sent empty; only the fixed discount amount and the
        // discount number come from the caller.
        String consumeid = "";
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String deskId = deskInfo.id;
        String consumeID = deskInfo.detail.getmConsumeId();
        String textSeatName = deskInfo.detail.getmSeatID();
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='rebatexiaof' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><bilizk>%s</bilizk><dingezk>%s</dingezk><zkbh>%s</zkbh><ordernum>%s</ordernum><seat>%s</seat></data></fbsmart>",
                userId, device, s, waiterID, deskId, consumeID, "", dingezhekou, zhekoubianhao,
                AppConfig.defaultCount, textSeatName);
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            consumeid = getElementText(root, "xiaofid");
            String msg = getElementText(root, "msg");
            // The msg text is Base64 decoded and read with the configured charset; a missing msg
            // element decodes to an empty string, and any failure returns an empty string.
            byte[] buf = Base64.decode(msg, Base64.DEFAULT);
            msg = new String(buf, AppConfig.charsetName);
            return msg;
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return "";
    }

    /**
     * 查询预订列表 yudquery
     */
    public final ArrayList queryReservations(String strDate) throws ServerMsgException {
        // The date string is sent as given in param1; the reply's yud elements become ReservInfo
        // objects in document order.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='yudquery' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid></deskid><consumeid></consumeid><param1>%s</param1><param2>%s</param2></data></fbsmart>",
                userId, device, s, waiterID, strDate, "");
        String response = send(xml);
        Element root;
        ArrayList reserves = new ArrayList();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();

            // Each yud element gives the desk text plus its attributes; missing attributes become
            // empty strings rather than failing.
            NodeList items = root.getElementsByTagName("yud");
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                String desk = getNodeText(row);
                String id = getAttribute(row, "dwmc");
                String time = getAttribute(row, "ydsj");
                String time2 = getAttribute(row, "jcsj");
                String amt = getAttribute(row, "amt");
                String name = getAttribute(row, "grmc");
                String tel = getAttribute(row, "lxdh");
                String rens = getAttribute(row, "rens");
                String deskId = getAttribute(row, "deskid");
                ReservInfo reservInfo = new ReservInfo(desk, id, time, time2, amt, name, tel, rens, deskId);
                reserves.add(reservInfo);
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
            // Unlike most queries here, a parse failure returns a new empty list instead of null,
            // so callers can iterate the result without a null check.
            return new ArrayList();
        }
        return reserves;
    }

    /**
     * 查询表并保存到文件 Query
     */
    public final void saveDeskFile(String table, String destination) throws ServerMsgException {

        // The table name is inserted into the XML as is, and the whole reply is stored without
        // parsing.
        int s = nextSequence();
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data><table field='*' param1=''>%s</table><txt>%s</txt></data></fbsmart>",
                        userId, device, s, table, "DEBUGSTR");
        String response = send(xml);
        try {
            // Writes destination/table.dat and overwrites any existing file of that name; write
            // errors are only logged.
            File file = new File(destination + "/" + table + ".dat");
            FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
            byte[] bytes = response.getBytes("UTF-8");
            fos.write(bytes);
            fos.close();
        } catch (IOException ex) {
            Log.e("client", ex.toString());
        }
    }

    /**
     * 下载文件 getfile
     */
    public final void downloadFile(String name, String path, long sessionIndex) {
        // The name needs a dot with text after it: menu.bmp splits into two parts and passes,
        // while menu or menu. gives one part and the call does nothing.
        if (name.split("\\.").length < 2) {//fileName参数格式有误
            return;
        }
        if (TextUtils.isEmpty(path)) {//path参数不能为空
            return;
        }
        int s = nextSequence();
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='getfile' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>%s</param1><param2>bmp</param2></data></fbsmart>",
                userId, device, s, userId, name);
        // The target file is created before the request, so it exists even if streaming fails.
        try {
            File file = new File(path + "/" + name);
            FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
            // Goes through the single shared connection rather than send, streaming the reply
            // straight into the file; IO errors are only printed and never reach the caller.
            connection.streamRequest(xml, fos, sessionIndex);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存树型数据 TreeData
     */
    public final void saveTreeData(String table, String destination) throws ServerMsgException {
        int s = nextSequence();
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>%s</param1><param2/></data></fbsmart>",
                userId, device, s, userId, table);
        String response = send(xml);
        try {
            File file = new File(destination + "/" + table + ".dat");
            FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
            byte[] bytes = response.getBytes("UTF-8");
            fos.write(bytes);
            fos.close();
        } catch (IOException ex) {
            Log.e("client", ex.toString());
        }
    }

    /**
     * 刷新餐台状态 DeskState
     */
    public final void syncDeskState() throws ServerMsgException {
        // Asks for the state of all desks and writes it into the shared desk cache; parse failures
        // are logged and leave the cache partly updated.
        int s = nextSequence();
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='deskstate' seq='%d' dnt=\"1\"><data><spaceid></spaceid><deskid>0</deskid></data></fbsmart>",
                userId, device, s);
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            NodeList items = root.getElementsByTagName("desk");
            // All desk states are reset first, so a desk missing from the reply ends up in its
            // reset state.
            desks.resetDeskStates();
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                String deskId = getAttribute(row, "f1");
                String seatID = getAttribute(row, "f9");
                // For this app type the seat is ignored, so states are stored on the base desk key
                // instead of a seat key.
                if (AppConfig.appType.equals("SUSHI_TAIRYO")) seatID = "";
                if (deskId != "") {
                    DeskInfo deskInfo = desks.getDesk(deskId);
                    if (deskInfo != null) {
                        // When the seat id is empty this looks up the same key as the line above,
                        // so it finds the base desk and its own detail is updated.
                        DeskInfo sunDesk = desks.getDesk(deskId + seatID);
                        DeskDetailInfo detailInfo;
                        if (sunDesk == null) {
                            // Seat name lookup falls back to the seat id, as in openDesk; for desk
                            // 12 with code A12 and uncached seat 2 the new entry has key 122 and
                            // code A12-2.
                            HashMap seatNames = desks.cache;
                            String seatName;
                            if (seatNames.containsKey(seatID)) {
                                seatName = (String) seatNames.get(seatID);
                            } else {
                                seatName = "";
                            }
                            if (seatName.equals("")) {
                                seatName = seatID;
                            }
                            DeskInfo newDesk = new DeskInfo(2, deskInfo.id,
                                    deskInfo.code + "-" + seatName, deskInfo.area, deskInfo.remark);
                            String key = deskId + seatID;
                            TreeMap deskMap = desks.desks;
                            // The new seat desk is stored only when the key is free, and its
                            // detail is filled below either way.
                            if (!deskMap.containsKey(key)) {
                                deskMap.put(key, newDesk);
                            }
                            detailInfo = newDesk.detail;
                            detailInfo.setmSeatID(seatID);
                            String waiterId = getAttribute(row, "f7");
                        } else {
                            detailInfo = sunDesk.detail;
                            detailInfo.setmSeatID(seatID);
                            String waiterId = getAttribute(row, "f7");
                        }
                        // f3, f2, f6, f10 and f11 give consume id, state, name and the two
                        // colours; missing ones become empty strings.
                        detailInfo.setmConsumeId(getAttribute(row, "f3"));
                        detailInfo.setmDeskState(getAttribute(row, "f2"));
                        detailInfo.setmResName(getAttribute(row, "f6"));
                        detailInfo.setStatColor(getAttribute(row, "f10"));
                        detailInfo.setTxtColor(getAttribute(row, "f11"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
    }

    /**
     * 查询菜品类别 Query
     */
    public final CategoryInfo[] queryCategories(String table) throws ServerMsgException {
        // Returns null if the reply cannot be parsed at all.
        CategoryInfo[] result = null;
        String format = "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data><table field='uid,ctname,ctparentid,ctorder' param1='";
        // The table text is added to the format pattern before String.format runs, so any % in it
        // is read as a format directive.
        format += table + "'>stCategory</table></data></fbsmart>";
        int s = nextSequence();
        String xml = String.format(format, userId, device, s);
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            NodeList items = root.getElementsByTagName("record");
            // The array is sized before the loop, so a failure partway returns an array whose
            // later slots are null.
            result = new CategoryInfo[items.getLength()];
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                String id = getAttribute(row, "f1");
                String name = getAttribute(row, "f2");
                String engName = getAttribute(row, "eng");
                String parentId = getAttribute(row, "f3");
                int order = DishDataLoader.toInteger(getAttribute(row, "f4"));
                result[i] = new CategoryInfo(order, id, name, engName, parentId);
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return result;
    }

    /**
     * 查询菜品 Query
     */
    public final FoodInfo[] queryFoods(String table) throws ServerMsgException {
        FoodInfo[] result = null;

        // The table text becomes part of the format pattern, as in queryCategories, before the
        // sequence number is added.
        String s = "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data><table field='cp_id,cp_code,cp_qcode,cp_name,cp_size,cp_unit,cp_price,cp_cate,cp_var,cp_mzuof,cp_azuof' param1='";
        s += table + "'>caip</table></data></fbsmart>";
        String xml = String.format(s, userId, device, nextSequence());
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            NodeList items = root.getElementsByTagName("row");
            result = new FoodInfo[items.getLength()];
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                String varQty;
                // An empty f9 means false; otherwise Boolean.parseBoolean gives true only for the
                // text true in any case, so 1 or yes read as false.
                FoodInfo foodInfo = new FoodInfo(getAttribute(row, "f1"), getAttribute(row, "f2"),
                        getAttribute(row, "f3"), getAttribute(row, "f4"), getAttribute(row, "f5"),
                        getAttribute(row, "f6"), DishDataLoader.toFloat(getAttribute(row, "f7")),
                        TextUtils.isEmpty(varQty = getAttribute(row, "f9")) ? false : Boolean.parseBoolean(varQty),
                        DishDataLoader.toFloat(getAttribute(row, "f14")), DishDataLoader.toFloat(getAttribute(row, "f15")),
                        getAttribute(row, "f16"), getAttribute(row, "f17"),
                        DishDataLoader.toInteger(getAttribute(row, "f12")),
                        DishDataLoader.toFloat(getAttribute(row, "f18")));
                // Category, cooking methods, their prices and the week schedule are set after
                // construction; f19 equal to 2 marks the dish as wine.
                foodInfo.addCategory(getAttribute(row, "f8"));
                foodInfo.mZuofs = getAttribute(row, "f11");
                foodInfo.mZuofPrices = getAttribute(row, "f13");
                foodInfo.setmWeekSchedule(getAttribute(row, "f22"));
                foodInfo.setWine(getAttribute(row, "f19").equals("2"));
                foodInfo.setMinQty(DishDataLoader.toFloat(getAttribute(row, "min")));
                foodInfo.setLimitQty(DishDataLoader.toFloat(getAttribute(row, "limit")));
                // The index is the dish's position in this reply, starting at 0.
                foodInfo.setIndex(i);
                result[i] = foodInfo;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        return result;
    }

    /**
     * 查询口味
     */
    public final FlavorInfo[] queryFlavors() throws ServerMsgException {
        FlavorInfo[] result = null;
        int s = nextSequence();
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data><table field='kouw_id,kouw_neir,kouw_bz'>kouw</table></data></fbsmart>",
                        userId, device, s);
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            NodeList items = root.getElementsByTagName("record");
            result = new FlavorInfo[items.getLength()];
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                try {
                    // An empty price is read as 0, so only a non-numeric f6 reaches the fallback
                    // below.
                    String price = getAttribute(row, "f6");
                    if (price.equals("")) {
                        price = "0";
                    }
                    FlavorInfo flavorInfo = new FlavorInfo(getAttribute(row, "f1"), getAttribute(row, "f2"),
                            getAttribute(row, "f4"), getAttribute(row, "f3").equals("1"), Float.parseFloat(price),
                            getAttribute(row, "f7"), getAttribute(row, "f3"));
                    result[i] = flavorInfo;
                } catch (Exception ex) {
                    // The fallback builds the flavour with the constructor that takes no price, so
                    // one bad price does not stop the rest of the list.
                    FlavorInfo flavorInfo = new FlavorInfo(getAttribute(row, "f1"), getAttribute(row, "f2"),
                            getAttribute(row, "f4"), getAttribute(row, "f3").equals("1"), getAttribute(row, "f3"));
                    result[i] = flavorInfo;
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return result;
    }

    /**
     * 查询付款方式
     */
    public final ChoiceItem[] queryPayments() throws ServerMsgException {
        // Payments are made from f2 and f3 of each record, with f4 as an optional note.
        ChoiceItem[] result = null;
        int s = nextSequence();
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data><table field='*'>payment</table></data></fbsmart>",
                        userId, device, s);
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();
            NodeList items = root.getElementsByTagName("record");
            result = new ChoiceItem[items.getLength()];
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                ChoiceItem item = new ChoiceItem(getAttribute(row, "f2"), getAttribute(row, "f3"));
                try {
                    item.note = getAttribute(row, "f4");
                } catch (Exception ex) {
                    // ignore
                }
                result[i] = item;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
            // Unlike the other array queries, a failure partway throws away the partly filled
            // array and returns null.
            result = null;
        }
        return result;
    }

    /**
     * 查询退菜树型数据 TreeData,rebate
     */
    public final ReservCallback[] queryRebateTree() throws ServerMsgException {
        // Each row gives a code attribute and its text; a row with no text gets a null text from
        // getNodeText.
        ReservCallback[] result = null;
        int s = nextSequence();
        String uid = userId;
        String xml = String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='treeData' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>rebate</param1><param2/></data></fbsmart>",
                userId, device, s, uid);
        String response = send(xml);
        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            root = doc.getDocumentElement();

            // Returns null on a parse failure, or an array with trailing null slots if it fails
            // partway through the rows.
            NodeList items = root.getElementsByTagName("row");
            result = new ReservCallback[items.getLength()];
            for (int i = 0; i < items.getLength(); i++) {
                Node row = items.item(i);
                ReservCallback baseValue = new ReservCallback(getAttribute(row, "code"), getNodeText(row));
                result[i] = baseValue;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return result;
    }

    /**
     * Must run after getInstance has created hosts and ports, since it clears them; an empty
     * client version is sent as v1.0.
     */
    public final void init(String userId, String host, String clientVersion) {
        if(clientVersion == null || clientVersion.length() == 0){
            clientVersion = "v1.0";
        }
        this.userId = userId;
        this.device = "pda";
        this.clientVersion = clientVersion;
        this.menu = DataStore.getInstance().getMenu();
        this.desks = DataStore.getInstance().getCache();
        // The lists are cleared on every call, so after a call with an empty host send has no
        // hosts to ask and returns an empty reply.
        hosts.clear();
        ports.clear();

        if (host != null && host.length() != 0) {
            String[] args = host.split(":");

            this.host = args[0];
            if (args.length > 1) {
                this.port = TextUtil.toInt(args[1]);
            } else {

                // A bare address with a dot gets port 7990; a bare positive number such as 8000 is
                // taken as the port and a built-in host chosen by app type; anything else also
                // gets 7990.
                if (this.host.contains(".")) {
                    this.port = 7990;
                } else if (TextUtil.toInt(this.host) > 0) {
                    // 只填端口时使用默认服务器
                    this.port = TextUtil.toInt(this.host);
                    if (AppConfig.appType.equals("ATECH")) {
                        this.host = "relay.example";
                    } else {
                        this.host = "gateway.example";
                    }
                } else {
                    this.port = 7990;
                }
            }
            hosts.add(this.host);
            ports.add(this.port);
        }
        // The shared connection gets the same host and port, so sendAndCheck and send's first host
        // point at the same server.
        connection.host = this.host;
        connection.port = this.port;
        connection.timeoutSeconds = DataStore.getInstance().timeoutSeconds;
    }

    /**
     * Returns true only for code 0; codes 1, 2 and 3 throw with a message, and any other code or
     * an empty or unparseable reply returns false.
     */
    public final boolean login(String userid, String password) throws ServerMsgException {
        boolean result = false;

        int s = nextSequence();
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='login' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><password>%s</password><lostdish></lostdish><maxdishid>%d</maxdishid><clientver>%s</clientver></data></fbsmart>",
                        userId, device, s, userid, password, DataStore.defaultIndex, clientVersion);
        // Login uses the single connection through sendAndCheck, not the multi-host send.
        String her = sendAndCheck(xml);

        // An empty reply skips parsing and returns false without an exception.
        if (her.length() != 0) {
            Element root;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                ByteArrayInputStream bais = new ByteArrayInputStream(her.getBytes());
                Document doc = builder.parse(new InputSource(bais));
                root = doc.getDocumentElement();

                String s2 = getElementText(root, "code");
                // A non-numeric dishcount makes Integer.parseInt throw here, which the generic
                // catch logs, so login then returns false.
                if (s2.equals("0")) {
                    String dishCount = getElementText(root, "dishcount");
                    int count = Integer.parseInt(dishCount);
                    if (count > 0) {
                        // The stored index only grows: with 120 stored, 150 from the server
                        // replaces it, while 100 leaves 120.
                        if (count > DataStore.defaultIndex) {
                            DataStore.defaultIndex = count;
                        }
                    }
                    Boolean isLong = getAttributeByTag(root, "opt", "LongSocket").equals("1");
                    String sendClose = getAttributeByTag(root, "opt", "SendClose");
                    Boolean isSend = getAttributeByTag(root, "opt", "SendClose").equals("1");
                    // The SendClose option is copied into the shared config, set to true only for
                    // the value 1.
                    if (isSend) {
                        AppConfig.sendClose = true;
                    } else {
                        AppConfig.sendClose = false;
                    }
                    Boolean isDeleteSend = getAttributeByTag(root, "opt", "DelSend").equals("1");
                    // Both scales share one try, so a bad ScaleMid also leaves ScaleLarge
                    // unchanged.
                    try {
                        String ScaleMid = getAttributeByTag(root, "opt", "ScaleMid");
                        AppConfig.scaleMid = Float.parseFloat(ScaleMid);
                        String ScaleLarge = getAttributeByTag(root, "opt", "ScaleLarge");
                        AppConfig.scaleLarge = Float.parseFloat(ScaleLarge);
                    } catch (Exception ex) {

                    }
                    // The user name is stored as is and the description is Base64 decoded with the
                    // configured charset; failures leave the earlier values.
                    try {
                        AppConfig.textN2 = getElementText(root, "uname");
                        s2 = getElementText(root, "desc");
                        byte[] buf = Base64.decode(s2, Base64.DEFAULT);
                        AppConfig.textO = new String(buf, AppConfig.charsetName);
                    } catch (Exception ex) {
                        // ignore
                    }

                    result = true;
                } else {
                    // Any code other than 0 to 3 falls through without an exception, so the call
                    // returns false.
                    if (s2.equals("1")) {

                        throw new ServerMsgException("登录失败，没有该用户!");
                    } else if (s2.equals("2")) {

                        throw new ServerMsgException("登录失败，密码错误!");
                    } else if (s2.equals("3")) {

                        throw new ServerMsgException("登录失败，非指定用户!");
                    }
                }
            } catch (ServerMsgException e) {
                // Rethrown on its own so that the generic catch below does not turn login errors
                // into a plain false.
                throw e;
            } catch (Exception e) {
                Log.e("client", e.toString());
            }
        }
        return result;
    }

    /**
     * Sends a request xml to every configured host at the same time and waits
     * until a complete response arrives or all connections are closed.
     */
    public final String send(String xml) throws ServerMsgException {
        // 1. The request is sent to all hosts, each in its own thread.
        // 2. The first complete response is taken and the other connections are cancelled.
        // 3. If no complete response arrives, the response of the first host is used.
        String result = "";
        // Each task gets this client, the shared slot array and its own index; the loop below
        // reads slot i as that task's socket client.
        ParseTask task;
        // One slot per host; hosts must have been set up by init, and with no hosts the method
        // ends with an empty result.
        SocketClient usedSockets[] = new SocketClient[hosts.size()];
        for (int i = 0; i < hosts.size(); i++) {
            task = new ParseTask(this, usedSockets, i, xml, 1);
            Thread thread = new Thread(task);
            thread.start();
        }
        // Wait for responses
        try {
            // Gives the worker threads a first chance to start before polling.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The loop polls every 100 ms and waits as long as any slot is still null or its client is
        // busy, so there is no time limit of its own.
        while (!result.contains("</fbsmart>")) {
            boolean gotResult = false;
            boolean allClosed = true;
            for (int i = 0; i < hosts.size(); i++) {
                // a worker that has not made its client yet is still busy (as BstClient.sendRequest)
                if (usedSockets[i] == null) {
                    allClosed = false;
                    continue;
                }
                StringBuffer buf = usedSockets[i].lastResponse;
                if (buf != null) {
                    // A reply counts as complete only when it contains the closing root tag after
                    // its first character.
                    if (buf.indexOf("</fbsmart>") > 0) {
                        gotResult = true;
                        result = buf.toString();
                        break;
                    }
                }

                Thread.yield();
                // A client that is no longer busy and has no complete reply counts as closed.
                if (usedSockets[i].busy) {
                    allClosed = false;
                }
            }
            // Once a reply is taken, every created client is flagged cancelled; the while
            // condition then ends the loop since the result holds the closing tag.
            if (gotResult) {
                // let others stop
                for (int i = 0; i < hosts.size(); i++) {
                    if (usedSockets[i] != null) {
                        usedSockets[i].cancelled = true;
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
            // When every client is closed without a complete reply, the first host's partial reply
            // is used, or an empty string if it has none.
            if (!allClosed) {
                continue;
            } else {
                if (result.equals("") && usedSockets.length > 0) {
                    StringBuffer buf = usedSockets[0].lastResponse;
                    if (buf != null) {
                        result = buf.toString();
                    }
                }
                break;
            }
        }
        // An err: reply becomes a ServerMsgException; for err:timeout the message is timeout, and
        // connect failures get one fixed network message.
        if (result.contains("err:")) {
            String errMessage = result.substring(4);
            if (errMessage.contains("isConnected failed")) {
                errMessage = "网络连接失败，请检查后重试.";
            }
            if (errMessage.contains("connect failed")) {
                errMessage = "网络连接失败，请检查后重试.";
            }
            throw new ServerMsgException(errMessage);
        }

        // 服务器返回的错误描述
        int openIndex = result.indexOf("<describe>");
        int closeIndex = result.indexOf("</describe>");
        // The describe text is cut out and thrown: in <fbsmart><describe>x</describe> the tag
        // starts at 9, the text at 19 and the closing tag at 20, giving x; with neither tag both
        // indexes are -1 and nothing is thrown.
        if (closeIndex > openIndex) {
            openIndex += 10;
            String msg = result.substring(openIndex, closeIndex);

            throw new ServerMsgException(msg);
        }

        // The reply is returned trimmed, so callers parse it from its first non-blank character.
        return result.toString().trim();
    }

    /**
     * Returns the next useable sequence number for request xml.
     */
    public final synchronized int nextSequence() {
        // Synchronized so requests built on different threads never share a number; the first call
        // returns 1.
        return ++sequence;
    }

    /**
     * Sends through the single shared connection and applies the same err: and describe checks as
     * send, returning the trimmed reply.
     */
    public final String sendAndCheck(String xml) throws ServerMsgException {
        String her = connection.sendRequest(xml);
        // Any position of err: counts here, while the message is always taken from the fifth
        // character on.
        if (her.indexOf("err:") >= 0) {
            String errMessage = her.substring(4);
            if (errMessage.contains("isConnected failed")) {
                errMessage = "网络连接失败，请检查后重试.";
            }
            if (errMessage.contains("connect failed")) {
                errMessage = "网络连接失败，请检查后重试.";
            }
            throw new ServerMsgException(errMessage);
        }
        // 服务器返回的错误描述
        int openIndex = her.indexOf("<describe>");
        int closeIndex = her.indexOf("</describe>");
        // Same cut as in send: the opening tag is 10 characters, so the message starts 10
        // characters after it.
        if (closeIndex > openIndex) {
            openIndex += 10;
            String msg = her.substring(openIndex, closeIndex);
            throw new ServerMsgException(msg);
        }
        return her.trim();
    }

    /**
     * 更换餐台 ChangeDesk
     */
    public final void changeDesk(DeskInfo originalDeskInfo, DeskInfo targetDeskInfo) throws ServerMsgException {
        // Desk codes go in name attributes and ids as element text, for both the current and the
        // target desk.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='changedesk' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid name='%s'>%s</deskid><consumeid>%s</consumeid><tardeskid name='%s'>%s</tardeskid><tarconsumeid>%s</tarconsumeid></data></fbsmart>",
                        userId, device, s, waiterID, originalDeskInfo.code,
                        originalDeskInfo.id, originalDeskInfo.detail.getmConsumeId(),
                        targetDeskInfo.code, targetDeskInfo.id,
                        targetDeskInfo.detail.getmConsumeId());
        String response = send(xml);
        response.contains("waiterid");
    }

    /**
     * 修改用餐人数
     */
    public final void setPeopleCount(DeskInfo deskInfo, int qty) throws ServerMsgException {
        // The old client count goes in param1 and the new count in param2; the desk's stored count
        // is not changed here.
        int s = nextSequence();
        String waiterID = DataStore.getInstance().getCurrentUser().id;
        String xml = String
                .format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='SetDeskPeoples' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1>%s</param1><param2>%s</param2><seat>%s</seat></data></fbsmart>",
                        userId, device, s, waiterID, deskInfo.id,
                        deskInfo.detail.getmConsumeId(),
                        String.valueOf(deskInfo.detail.getmClientNum()),
                        String.valueOf(qty),
                        deskInfo.detail.getmSeatID());
        String response = send(xml);
        response.contains("deskid");
    }

    /**
     * Encodes the UTF-8 bytes without line breaks, so ab becomes YWI=; null gives an empty string.
     */
    public static String encodeBase64(String text) {
        if (text != null) {
            try {
                byte[] buf = text.getBytes("utf-8");
                return new String(Base64.encode(buf, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Creates the lists that init clears, so obtaining the client here rather than through the
     * constructor is what makes init usable.
     */
    public static DeskServiceClient getInstance() {
        if (instance == null) {
            instance = new DeskServiceClient();
            instance.hosts = new ArrayList();
            instance.ports = new ArrayList();
        }
        return instance;
    }

    /**
     * Searches descendants of e only, not e itself, and reads the attribute from the first match
     * in document order; a null element, a missing tag or a missing attribute all give an empty
     * string.
     */
    public static String getAttributeByTag(Element e, String tagName, String attr) {
        if (e != null) {
            String result = "";
            NodeList items = e.getElementsByTagName(tagName);
            if (items.getLength() > 0) {
                Node row = items.item(0);

                NamedNodeMap attrs = row.getAttributes();
                Node attr_qty = attrs.getNamedItem(attr);
                if (attr_qty != null) {
                    result = attr_qty.getNodeValue();
                }
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * Returns an empty string for a null node or a missing attribute, so callers can compare the
     * result with equals without a null check.
     */
    public static String getAttribute(Node row, String attr) {
        if (row != null) {
            String result = "";
            NamedNodeMap attrs = row.getAttributes();
            Node attr_qty = attrs.getNamedItem(attr);
            if (attr_qty != null) {
                result = attr_qty.getNodeValue();
            }
            return result;
        }
        return "";
    }

    /**
     * Returns the value of the first child of the first matching descendant only; with no child it
     * returns an empty string.
     */
    public static String getElementText(Element e, String tagName) {
        if (e != null) {
            String result = "";
            NodeList items = e.getElementsByTagName(tagName);
            if (items.getLength() > 0) {
                Node row = items.item(0);
                if (row.getFirstChild() != null) {
                    result = row.getFirstChild().getNodeValue();
                }
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * Unlike the helpers above, this returns null when the node has no children, so callers that
     * use the text must allow for null.
     */
    public static String getNodeText(Node node) {

        if (node.getFirstChild() != null) {
            return node.getFirstChild().getNodeValue();
        }
        return null;
    }

    /**
     * Turns every row element into a ResultRow from its text, code and stat; returns null if
     * parsing fails, or an array with null slots after the failing row.
     */
    public static ResultRow[] parseRows(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        ResultRow[] result = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            Document doc = builder.parse(new InputSource(bais));
            Element root = doc.getDocumentElement();
            NodeList rows = root.getElementsByTagName("row");
            result = new ResultRow[rows.getLength()];
            for (int i = 0; i < rows.getLength(); i++) {
                Node row = rows.item(i);
                String stat = getAttribute(row, "stat");
                long deskStat = DishDataLoader.toInteger(stat);
                // The stat value goes through DishDataLoader.toInteger and is widened to long for
                // the ResultRow.
                ResultRow resultRow = new ResultRow(getNodeText(row), DishDataLoader.toInteger(getAttribute(row, "code")), deskStat);
                result[i] = resultRow;
            }
        } catch (Exception ex) {
            Log.e("client", ex.toString());
        }
        return result;
    }

}
