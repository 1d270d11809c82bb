/*
 * Builds XML requests in an `fbsmart` envelope for restaurant ordering actions and hands each one
 * to a RequestTask. The actions are login, calling a desk, hastening dishes, moving a desk,
 * refreshing desk state or detail, queries, waste reports and two kinds of payment. The
 * constructor reads a saved server address and request sequence from the "yunPOS" preferences,
 * resolves a host and port, and configures the shared SocketClient singleton. Every request method
 * takes a fresh, persisted sequence number from nextClientSeq, and most store the caller's
 * Callback2 in orderCallback before dispatching. The static sendRequest sends one request to every
 * configured host in parallel and reduces the replies to a single text.
 */
package app.callback;

import app.util.TextUtil;
import android.util.Log;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.MenuCache;

import bst.func;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class BstClient {
    public final String deviceType;
    public final Activity activity;
    public final String clientVersion;
    /**
     * Raw lists that hold at most one host and its matching port. The constructor fills them only
     * when the saved address is non-empty, and sendRequest starts one connection per entry.
     */
    public ArrayList serverHosts = null;
    public ArrayList serverPorts = null;
    public final String clientUid;
    public String serverAddress;
    public int serverPort;
    /**
     * The last sequence number used. It is loaded from the "client_seq" preference with a default
     * of 1 and is advanced only through nextClientSeq.
     */
    public int clientSeq = 0;
    public final MenuCache deskRepo;
    public final FoodListProvider foodRepo;
    /**
     * Holds the callback of the latest request that sets it. A second such request made before the
     * first completes overwrites it.
     */
    public Callback2 orderCallback;

    public BstClient(Activity activity) {
        // Creates the process-wide SocketClient lazily. The end of this constructor overwrites its
        // host, port and timeout, so the most recently built BstClient decides where the singleton
        // connects.
        if (SocketClient.instance == null) {
            SocketClient.instance = new SocketClient();
        }

        this.activity = activity;

        foodRepo = DataStore.getInstance().getMenu();
        deskRepo = DataStore.getInstance().getCache();
        // Both branches read the same "yunPOS" file and keys. Without an activity, the application
        // object func.app supplies the preferences instead.
        if (activity != null) {
            serverAddress = activity.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("server_address", "");
            // 7990 is the fallback port. It is replaced below when the saved address carries its
            // own port or is a bare port value.
            serverPort = 7990;
            clientSeq = activity.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getInt("client_seq", 1);
        } else {
            serverAddress = func.app.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("server_address", "");
            serverPort = 7990;
            clientSeq = func.app.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getInt("client_seq", 1);
        }
        serverHosts = new ArrayList();
        serverPorts = new ArrayList();

        clientUid = AppConfig.deviceNumber;
        deviceType = "android";
        clientVersion = "1.2";
        serverHosts.clear();
        serverPorts.clear();

        if (serverAddress != null && serverAddress.length() != 0) {
            String[] split = serverAddress.split(":");
            // Only the first two parts of the split are used, so anything after a second colon is
            // dropped.
            serverAddress = split[0];
            if (split.length > 1) {
                serverPort = TextUtil.toInt(split[1]);
            } else {
                if (serverAddress.contains(".")) {
                    serverPort = 7990;
                } else {
                    // 仅填写端口号时连接默认的云端服务器
                    if (TextUtil.toInt(serverAddress) > 0) {
                        serverPort = TextUtil.toInt(serverAddress);
                        if (AppConfig.appType.equals("ATECH")) {
                            serverAddress = "cloud-a.example";
                        } else {
                            serverAddress = "cloud-b.example";
                        }
                    } else {
                        serverPort = 7990;
                    }
                }
            }

            // This resolved pair is the only entry either list ever receives.
            serverHosts.add(serverAddress);
            serverPorts.add(serverPort);
        }

        // Pushes the resolved address, port and the DataStore timeout into the shared
        // SocketClient. Every later connection made through the singleton uses these values.
        final SocketClient instance = SocketClient.instance;
        final String _serverAddress = serverAddress;
        final int _serverPort = serverPort;
        final int timeoutSeconds = DataStore.getInstance().timeoutSeconds;
        instance.host = _serverAddress;
        instance.port = _serverPort;
        instance.timeoutSeconds = timeoutSeconds;
    }

    /**
     * 向所有服务器并行发送请求，取第一个以"</fbsmart>"结束的响应；
     * 全部连接结束仍无响应时取第一个连接的内容，并返回其中<describe>的文字。
     */
    public static String sendRequest(BstClient client, String request) {
        // With no configured host, returns "" at once without starting any worker thread.
        ArrayList hosts = client.serverHosts;
        if (hosts.size() == 0) {
            return "";
        }

        // Each ParseTask worker gets this shared array and its own slot index, and all of them
        // send the same request. The polling loop below reads the slots while the workers fill
        // them in.
        SocketClient[] clients = new SocketClient[hosts.size()];
        for (int i = 0; i < hosts.size(); i++) {
            new Thread(new ParseTask(client, clients, i, request, 0)).start();
        }

        try {
            // The 150 ms pause gives the worker threads time to create their SocketClient entries
            // in the array before polling starts; a slot still null counts as busy.
            Thread.sleep(150L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String response = "";
        // Runs until some slot yields text containing "</fbsmart>" or every connection has
        // finished. Each pass scans every slot, then sleeps 100 ms before the next pass.
        waiting:
        while (!response.contains("</fbsmart>")) {
            int index = 0;
            boolean completed = true;
            while (true) {
                boolean received;
                if (index < hosts.size()) {
                    SocketClient socketClient = clients[index];
                    // A slot that is still null means its worker has not started a connection yet.
                    // It counts as unfinished, so the scan cannot end the wait.
                    if (socketClient == null) {
                        completed = false;
                        index++;
                        continue;
                    }
                    StringBuffer buffer = socketClient.lastResponse;
                    // A slot counts only when "</fbsmart>" appears at a position above 0. While
                    // the buffer is incomplete, a slot still marked busy keeps completed false. A
                    // slot that is idle and never completed is treated as done.
                    if (buffer == null || buffer.indexOf("</fbsmart>") <= 0) {
                        Thread.yield();
                        if (clients[index].busy) {
                            completed = false;
                        }
                        index++;
                        continue;
                    }
                    // The first complete buffer found wins. It is taken as the response even if
                    // other hosts are still replying.
                    response = buffer.toString();
                    received = true;
                } else {
                    received = false;
                }

                // Once a response is taken, every started worker is flagged as cancelled so the
                // losing connections can stop.
                if (received) {
                    for (int i = 0; i < hosts.size(); i++) {
                        SocketClient socketClient = clients[i];
                        if (socketClient != null) {
                            socketClient.cancelled = true;
                        }
                    }
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // completed stays true only when every slot is non-null and not busy. In that case
                // the wait ends, whether or not a complete response arrived.
                if (completed) {
                    // When every connection ended without a complete reply, the partial or error
                    // text of the first host is used. Its slot is non-null here because completed
                    // requires it.
                    if (response.equals("")) {
                        StringBuffer first = clients[0].lastResponse;
                        if (first != null) {
                            response = first.toString();
                        }
                    }
                    break waiting;
                }
                continue waiting;
            }
        }

        // Error text has its first four characters removed. Messages about a failed connection are
        // replaced by the localized network-failure string.
        if (response.contains("err:")) {
            response = response.substring(4);
            if (response.contains("isConnected failed")) {
                response = func.app.getString(R.string.msg_network_fail);
            }

            if (response.contains("connect failed")) {
                response = func.app.getString(R.string.msg_network_fail);
            }
        }

        // For "<a><describe>OK</describe></a>", startIdx is 3 and endIdx is 15, and substring(13,
        // 15) yields "OK". When both tags are missing, both indexes are -1 and the text is left
        // whole.
        int startIdx = response.indexOf("<describe>");
        int endIdx = response.indexOf("</describe>");
        if (endIdx > startIdx) {
            response = response.substring(startIdx + 10, endIdx);
        }

        // Leading and trailing whitespace is trimmed, so a reply holding only whitespace inside
        // describe returns "".
        return response.toString().trim();
    }

    /**根据信息获取内部节点属性值。
     *
     * @return 节点属性值。
     */
    public static String getAttributeValue(BstClient client, Node parent, String attrName)
    {
        // Returns "" when the parent is null or lacks the attribute. getAttributes is dereferenced
        // directly, so the parent must be a node type that has attributes, such as an Element.
        if (parent != null)
        {
            Node attr = parent.getAttributes().getNamedItem(attrName);
            if (attr != null)
            {
                return attr.getNodeValue();
            }
        }
        return "";
    }

    /**
     * 根据信息获取内部某节点的属性值。
     */
    public static String getChildAttributeValue(BstClient client, Element parent, String childTagName,
                                                String attrName)
    {
        if (parent != null)
        {
            // getElementsByTagName searches all descendants in document order. The first match may
            // therefore be a nested element rather than a direct child.
            NodeList child = parent.getElementsByTagName(childTagName);
            if (child.getLength() > 0)
            {
                // Only the first matching element is read. A missing element or a missing
                // attribute both give "".
                Node attr = child.item(0).getAttributes().getNamedItem(attrName);
                if (attr != null)
                {
                    return attr.getNodeValue();
                }
            }
        }
        return "";
    }

    /**根据信息获取内部节点的值。
     *
     * @return 节点值。
     */
    public static String getChildTextValue(BstClient client, Element parent, String childTagName)
    {
        if (parent != null)
        {
            NodeList child = parent.getElementsByTagName(childTagName);
            if (child.getLength() > 0)
            {
                Node attr = child.item(0);
                // Only the first child node is read. Text split across several nodes comes back
                // partial. If that child is an element, getNodeValue returns null rather than "".
                if (attr.getFirstChild() != null)
                {
                    return attr.getFirstChild().getNodeValue();
                }
            }
        }
        return "";
    }

    public static float toFloat(String content) {
        float val = 0f;
        // A null or empty string gives 0. Any other text must parse as a float, or
        // Float.parseFloat throws NumberFormatException.
        if (!TextUtils.isEmpty(content)) {
            val = Float.parseFloat(content);
        }
        return val;
    }

    public static int toInt(String content) {
        int val = 0;
        // A null or empty string gives 0. Text that is not a plain integer, such as "1.5", makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(content)) {
            val = Integer.parseInt(content);
        }
        return val;
    }

    private static String escapeXml(String text) {
        // htmlEncode escapes the XML-special characters, so user text cannot break the envelope. A
        // null argument stays null, and String.format then writes the word "null" into the
        // request.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * 催菜和催上菜
     */
    public final void hastenDish(DeskInfo desk, DeskDishInfo dish, String type, String message, Callback2 callback)
    {
        orderCallback = callback;
        String notice;
        // Type "3" ends the notice with "发出" and any other type ends it with "完成". The notice goes
        // to DeskListCallback in mode 1 together with the request.
        if (type.equals("3")) {
            notice = "[" + dish.getmDishInfoName() + "]   " + message + "   发出。";
        } else {
            notice = "[" + dish.getmDishInfoName() + "]   " + message + "   完成。";
        }

        Integer seq = this.nextClientSeq();
        String waiterid = DataStore.getInstance().getCurrentUser().id;
        String id = dish.getmId();
        String deskId = desk.id;
        String disInfoId = dish.getmDishInfoId();
        String unit = dish.getmUnit();
        String seatId = desk.detail.getmSeatID();
        // Only the free-text message is escaped. The ids, unit and seat are inserted as they are
        // and must not contain XML-special characters.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='hasten' seq='%d' dnt=\"1\"><data><waiterid>"
                + "%s</waiterid><xiaofmxid>%s</xiaofmxid><deskid>%s</deskid><caipid>"
                + "%s</caipid><type>%s</type><msg>%s</msg><unit>%s</unit><seat>"
                + "%s</seat></data></fbsmart>", this.clientUid, this.deviceType, seq,
                waiterid, id, deskId, disInfoId, type, escapeXml(message), unit, seatId);
        RequestTask dialog = new RequestTask(activity);
        // The first two arguments are the progress title and message. The callback object carries
        // the request and decides how the reply is handled.
        dialog.execute("稍候", "通讯中...", new DeskListCallback(1, this, request, notice));
    }

    public final int nextClientSeq() {
        // Synchronizing on this gives concurrent callers distinct numbers. The new value is saved
        // with apply, so after a restart the constructor resumes from it. With a stored 41, the
        // call returns 42 and stores 42. On first use the default 1 makes the first request seq 2.
        synchronized(this) {
            ++this.clientSeq;
            if (activity != null) {
                SharedPreferences.Editor editor = activity.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit();
                editor.putInt("client_seq", this.clientSeq);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = func.app.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit();
                editor.putInt("client_seq", this.clientSeq);
                editor.apply();
            }

            return this.clientSeq;
        }
    }

    /**
     * 发送呼叫指令
     */
    public final void callDesk(Callback2 callback, DeskDetailInfo info, String state)
    {
        orderCallback = callback;

        Integer seq = this.nextClientSeq();
        String waiterid = DataStore.getInstance().getCurrentUser().id;
        String deskId = info.getId();
        String consumeId = info.getmConsumeId();

        // The desk id, consume id and state are inserted unescaped, and param1 and param2 are sent
        // empty. Mode 7 of DeskResponseCallback handles the reply.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='call' seq='%d' dnt=\"1\"><data><waiterid>" + "%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1></param1><" + "param2></param2><state>%s</state></data></fbsmart>", this.clientUid, this.deviceType, seq, waiterid, deskId, consumeId, state);

        RequestTask dialog = new RequestTask(activity);
        dialog.execute("提示", "正在呼叫...请稍后...", new DeskResponseCallback(this, request, 7));
    }

    public final void changeDesk(DeskInfo from, DeskInfo to, Callback2 callback) {
        Integer seq = this.nextClientSeq();
        String waiterid = DataStore.getInstance().getCurrentUser().id;
        String fromTablename = from.code;
        String fromDeskId = from.id;
        String fromConsumeId = from.detail.getmConsumeId();
        String toTablename = to.code;
        String toSeatId = to.detail.getmSeatID();
        String toDeskId = to.id;
        String toConsumeId = to.detail.getmConsumeId();
        // The desk codes travel as name attributes and are escaped. The ids and seat are inserted
        // as they are. The source desk goes in deskid and consumeid, and the target desk in
        // tardeskid and tarconsumeid.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='changedesk' seq='%d' dnt=\"1\"><data><waiterid>" + "%s</waiterid><deskid name='%s'>%s</deskid><consumeid>"
                + "%s</consumeid><tardeskid name='%s' seat='%s'>%s</tardeskid><tarconsumeid>"
                + "%s</tarconsumeid></data></fbsmart>",
                this.clientUid,
                this.deviceType,
                seq,
                waiterid,
                escapeXml(fromTablename),
                fromDeskId,
                fromConsumeId,
                escapeXml(toTablename),
                toSeatId, toDeskId, toConsumeId);
        // The callback is stored after the request text is built but before dispatch, which is the
        // only point where it must already be set.
        orderCallback = callback;

        RequestTask dialog = new RequestTask(activity);
        dialog.execute("稍候", "换台...", new DeskResponseCallback(this, request, 3));
    }

    public final void refreshDeskState(String spaceid, String deskid, String param, Callback2 callback) {
        Integer seq = this.nextClientSeq();
        // This request carries no waiter id. The desk id is also passed to DeskListCallback in
        // mode 0 alongside the request.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='deskstate' seq='%d' dnt=\"1\"><data><spaceid>"
                + "%s</spaceid><deskid>%s</deskid><param>%s</param></data></fbsmart>",
                this.clientUid,
                this.deviceType,
                seq,
                spaceid, deskid, param);
        orderCallback = callback;

        RequestTask dialog = new RequestTask(activity);
        dialog.execute("稍候", "刷新...", new DeskListCallback(0, this, request, deskid));
    }

    /**查询部门。
     *
     */
    public final void queryDepartments(Callback2 callback)
    {
        orderCallback = callback;

        Integer seq = this.nextClientSeq();
        // Asks for every field ('*') of the "department" table. The reply is handled by
        // DeskResponseCallback in mode 8.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data>" + "<table field='*' param1=''>%s</table></data></fbsmart>",
                this.clientUid,
                this.deviceType,
                seq, "department");

        RequestTask dialog = new RequestTask(activity);
        dialog.execute("提示...", "请稍后......", new DeskResponseCallback(this, request, 8));
    }

    /**
     * 登录
     */
    public final void login(String userid, String password, Callback2 callback) {
        this.orderCallback = callback;
        Integer seq = this.nextClientSeq();
        // Both credentials are escaped. maxdishid is fixed at -1, and the fixed clientVersion
        // "1.2" is reported as clientver.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='login' seq='%d' dnt=\"1\"><data>" + "<waiterid>%s</waiterid><password>%s</password><lostdish></lostdish><" + "maxdishid>-1</maxdishid><clientver>%s</clientver></data></fbsmart>", this.clientUid, this.deviceType, seq, escapeXml(userid), escapeXml(password), this.clientVersion);

        RequestTask dialog = new RequestTask(activity);
        dialog.execute("提示", "登陆中...请稍后...", new DeskResponseCallback(this, request, 9));
    }

    /**
     * 上报损耗信息
     */
    public final void postWaste(Callback2 callback, DeskDetailInfo info, String consumeId) {
        String wasteRows;
        if (info != null) {
            wasteRows = "";
            for (DeskDishInfo dishInfo : info.getmDeskDishInfos()) {
                // Only dishes with a positive over-quantity produce a row. With a null info or no
                // such dish, the waste element is sent empty.
                if (dishInfo.getOverQty() > 0.0F) {
                    wasteRows = wasteRows
                            + "<row orderid='" + dishInfo.getmId() + "' foodid='" + dishInfo.getFoodInfo().getId()
                            + "' waste='" + dishInfo.getOverQty() + "' memo='" + escapeXml(dishInfo.getOtherRequire()) + "' cook='"
                            + escapeXml(dishInfo.getmOperator()) + "'/>";
                }
            }
        } else {
            wasteRows = "";
        }

        Integer seq = this.nextClientSeq();
        String waiterid = DataStore.getInstance().getCurrentUser().id;
        // deskid is always sent empty and the desk is identified through consumeId. The full
        // request, including waste rows, is written to the log.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='post_data' seq='%d' dnt=\"1\"><data><deskid>" + "%s</deskid><waiterid>%s</waiterid><consumeid>%s</consumeid>" + "<type>waste</type><waste>%s</waste></data></fbsmart>", this.clientUid, this.deviceType, seq, "", waiterid, consumeId, wasteRows);
        Log.i("BSTClient", request);

        RequestTask dialog = new RequestTask(activity);
        // Unlike most methods, the callback goes straight to JsonCallback in mode 0 and
        // orderCallback is left unchanged.
        dialog.execute("稍候", "提交...", new JsonCallback(this, request, callback, 0));
    }

    public final void queryHtmcx(String file, String param1, Callback2 callback) {
        String param2 = "";

        String condition = "";

        Integer seq = this.nextClientSeq();
        String waiterid = DataStore.getInstance().getCurrentUser().id;
        // deskid and param2 are always empty here. Only the file name and param1 vary, and the
        // reply goes to JsonCallback in mode 1.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='htmcx' seq='%d' dnt=\"1\"><data>" + "<waiterid>%s</waiterid><deskid>%s</deskid><file>%s</file><param1>" + "%s</param1><param2>%s</param2></data></fbsmart>", this.clientUid, this.deviceType, seq, waiterid, condition, file, param1, param2);

        RequestTask dialog = new RequestTask(activity);
        dialog.execute("稍候", "查询...", new JsonCallback(this, request, callback, 1));
    }

    public final void queryTreeData(String param1, String param2, Callback2 callback) {
        Integer seq = this.nextClientSeq();
        String waiterid = DataStore.getInstance().getCurrentUser().id;
        // deskid and consumeid are sent as empty elements. The reply is handled by JsonCallback in
        // mode 2.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\"><data>" + "<waiterid>%s</waiterid><deskid/><consumeid/><param1>%s</param1><param2>" + "%s</param2></data></fbsmart>", this.clientUid, this.deviceType, seq, waiterid, param1, param2);

        RequestTask dialog = new RequestTask(activity);
        dialog.execute("提示", "请稍后...", new JsonCallback(this, request, callback, 2));
    }

    /**
     * 刷新桌台明细
     */
    public final void refreshDeskDetail(DeskInfo desk, int state, Callback2 callback) {
        orderCallback = callback;
        boolean sendWaiterId = DataStore.getInstance().sendWaiterId;
        String logMessage = "";
        // The waiter id is sent only when DataStore.sendWaiterId is set or the state is 4.
        // Otherwise waiterid is empty.
        String waiterid = !sendWaiterId && state != 4 ? "" : DataStore.getInstance().getCurrentUser().id;
        String seatId = desk.detail.getmSeatID();
        Integer seq = this.nextClientSeq();
        String deskId = desk.id;
        String consumeId = desk.detail.getmConsumeId();
        String stateText = String.valueOf(state);
        String log = AppConfig.payLog;
        // AppConfig.payLog is Base64-encoded without line wraps, so arbitrary log text fits in one
        // element without escaping. When payLog is null or encoding fails, logmsg stays empty.
        if (log != null) {
            try {
                logMessage = new String(Base64.encode(log.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String preTime = desk.detail.getPre_time();
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='DeskDetail' seq='%d' dnt=\"1\"><data>" + "<waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1/><param2/>" + "<ordernum>%s</ordernum><seat>%s</seat><state>%s</state><logmsg>%s</logmsg><pretime>" + "%s</pretime></data></fbsmart>", this.clientUid, this.deviceType, seq, waiterid, deskId, consumeId, AppConfig.defaultCount, seatId, stateText, logMessage, preTime);

        RequestTask dialog = new RequestTask(activity);
        // DeskXmlParser receives the state and seat id with the request, so it can interpret the
        // detail reply for that seat.
        dialog.execute("稍候", "刷新桌台...", new DeskXmlParser(state, this, request, seatId));
    }

    /**
     * 结账
     */
    public final void payBill(DeskDetailInfo info, float amount, String payType, String payFrom, String details, Callback2 callback) {
        orderCallback = callback;
        String rows = "";
        for (int i = 0; i < info.getmDeskDishInfos().size(); i++) {
            DeskDishInfo dishInfo = (DeskDishInfo) info.getmDeskDishInfos().get(i);
            FoodListProvider menu = DataStore.getInstance().getMenu();
            String dishId = dishInfo.getmDishInfoId();
            FoodInfo food = ((FoodRepository) menu).findFoodById(dishId);
            // Only dishes in state 101 whose id is found in the menu produce a row. Other dishes
            // are left out of the bill detail.
            if (food != null && dishInfo.getmState() == 101) {
                String flags;
                // A package gets "Set='1' Exp='1'" and a dish inside a package gets "Exp='1'". A
                // by-quantity food appends " VarQty='1'", so a by-quantity package ends with all
                // three flags.
                if (dishInfo.ismIsPackage()) {
                    flags = "Set='1' Exp='1'";
                } else if (dishInfo.ismIsPackageDish()) {
                    flags = "Exp='1'";
                } else {
                    flags = "";
                }
                if (food.isByQuantity()) {
                    flags = flags.concat(" VarQty='1'");
                }
                // qty2 is written only when the second count is non-zero. Otherwise the shorter
                // row format without qty2 is used.
                if (dishInfo.getmCount2() != 0.0F) {
                    Integer uid = dishInfo.getmUid();
                    String gds = dishInfo.getmDishInfoId();
                    // "####.####" keeps at most four decimals with no grouping and no trailing
                    // zeros, so 3.0 prints "3" and 12.5 prints "12.5".
                    String qty = new DecimalFormat("####.####").format(dishInfo.getmCount());
                    String flavorIds = dishInfo.getmFlavorIds();
                    String flavorNames = dishInfo.getmFlavorNames();
                    Integer servingMode = dishInfo.getmServingMode();
                    String price = new DecimalFormat("####.####").format(dishInfo.getmPrice());
                    String unit = dishInfo.getmUnit();
                    NumberFormat format = new DecimalFormat("####.####");
                    float flavorPrice = dishInfo.getmKwPrice();
                    float extraPrice = dishInfo.getZfPrice() + flavorPrice;
                    // addamt sums the dish's add-on amount, its zf price and its flavour price,
                    // while addon holds the add-on amount alone. For 2, 1 and 0.5 this gives
                    // addamt "3.5" and addon "2".
                    rows = rows + String.format("<row uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s' addamt='%s' addon='%s' qty2='%s' %s/>",
                            uid, gds, qty, flavorIds, escapeXml(flavorNames), servingMode, price, unit, format.format(dishInfo.getmAddAmt() + extraPrice),
                            new DecimalFormat("####.####").format(dishInfo.getmAddAmt()),
                            new DecimalFormat("####.####").format(dishInfo.getmCount2()), flags);
                } else {
                    Integer uid = dishInfo.getmUid();
                    String gds = dishInfo.getmDishInfoId();
                    String qty = new DecimalFormat("####.####").format(dishInfo.getmCount());
                    String flavorIds = dishInfo.getmFlavorIds();
                    String flavorNames = dishInfo.getmFlavorNames();
                    Integer servingMode = dishInfo.getmServingMode();
                    String price = new DecimalFormat("####.####").format(dishInfo.getmPrice());
                    String unit = dishInfo.getmUnit();
                    NumberFormat format = new DecimalFormat("####.####");
                    float flavorPrice = dishInfo.getmKwPrice();
                    float extraPrice = dishInfo.getZfPrice() + flavorPrice;
                    rows = rows + String.format("<row uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s' addamt='%s' addon='%s' %s/>",
                            uid, gds, qty, flavorIds, escapeXml(flavorNames), servingMode, price, unit, format.format(dishInfo.getmAddAmt() + extraPrice),
                            new DecimalFormat("####.####").format(dishInfo.getmAddAmt()), flags);
                }
            }
        }
        // Each payment row takes the next value of the static DataStore.counter as its uid.
        int payUid = DataStore.counter++;
        // The paid amount is formatted like the row numbers, and the balance is always written as
        // "0".
        String pay = new DecimalFormat("####.####").format(amount - 0.0F);
        String balance = new DecimalFormat("####.####").format(0.0F);
        String payList = "<row uid='" + payUid + "' type='" + payType + "' pay='" + pay + "' from='" + payFrom
                + "' oid='' balance='" + balance + "' pass='' time=''/>";
        new ArrayList<>();
        List list = (List) DataStore.getInstance().tableCache.get(DataStore.getInstance().getCurrentDesk().code);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 0) {
            list.get(0).getClass();
            throw new ClassCastException();
        }
        String payDetails;
        // Under the PLUTUS app type, a non-empty details string replaces the computed rows.
        // details must then be non-null, because equals is called on it. Other app types always
        // send the rows.
        if (AppConfig.appType.equals("PLUTUS")) {
            payDetails = details;
            if (details.equals("")) {
                payDetails = rows;
            }
        } else {
            payDetails = rows;
        }
        Integer seq = this.nextClientSeq();
        String deskId = info.getId();
        Integer clientNum = info.getmClientNum();
        String waiterid = DataStore.getInstance().getCurrentUser().id;
        String consumeId = info.getmConsumeId();
        Float amountValue = amount;
        String seatId = info.getmSeatID();
        String staff = info.getmWaiterID();
        String customer = info.getmCustomer();
        String preTime = info.getPre_time();
        // amount is written with Float.toString through %s, not through DecimalFormat, so a whole
        // amount of 30 appears as "30.0" in amount but as "30" in paylist.
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='paybill' seq='%d' dnt=\"1\"><data><deskid>" + "%s</deskid><rens>%d</rens><waiterid>%s</waiterid><consumeid>%s</consumeid><amount>" + "%s</amount><paylist>%s</paylist><rbt>%s</rbt><ordernum>%s</ordernum><kcdishid>" + "%s</kcdishid><pldetails>%s</pldetails><seat>%s</seat><staff>%s</staff><customer>" + "%s</customer><pretime>%s</pretime></data></fbsmart>",
                this.clientUid, this.deviceType, seq, deskId, clientNum, waiterid, consumeId, amountValue, payList, "", AppConfig.defaultCount, "", payDetails, seatId, staff, escapeXml(customer), preTime);

        RequestTask dialog = new RequestTask(activity);
        // The reply goes to DeskInfoCallback in mode 0 together with the desk detail that was
        // billed.
        dialog.execute("提示", "正在结账...请稍后...", new DeskInfoCallback(this, request, info, 0));
    }

    /**
     * 结账并加菜
     */
    public final void payAddDish(DeskDetailInfo info, String pay, String payMode, String buyer, String oid, String rebate, String allFlavor, Callback2 callback) {
        float payFor = info.getPayFor();
        float cash = 0.0F;
        // cash equals the detail's payFor when it is positive and 0 otherwise.
        if (payFor > 0.0F) {
            cash = 0.0F + info.getPayFor();
        }
        orderCallback = callback;
        String rows = "";
        for (int i = 0; i < info.getmDeskDishInfos().size(); i++) {
            DeskDishInfo dishInfo = (DeskDishInfo) info.getmDeskDishInfos().get(i);
            // A state-101 dish with uid 0 receives the next value of the static
            // DataStore.defaultIndex. The dish object itself is changed, so the new uid stays on
            // it after this call.
            if (dishInfo.getmState() == 101 && dishInfo.getmUid() == 0) {
                dishInfo.setmUid(DataStore.defaultIndex++);
            }
            FoodListProvider menu = DataStore.getInstance().getMenu();
            String dishId = dishInfo.getmDishInfoId();
            FoodInfo food = ((FoodRepository) menu).findFoodById(dishId);
            if (food != null && dishInfo.getmState() == 101) {
                String flags;
                if (dishInfo.ismIsPackage()) {
                    flags = "Set='1' Exp='1'";
                } else if (dishInfo.ismIsPackageDish()) {
                    flags = "Exp='1'";
                } else {
                    flags = "";
                }
                if (food.isByQuantity()) {
                    flags = flags.concat(" VarQty='1'");
                }
                Integer uid = dishInfo.getmUid();
                String gds = dishInfo.getmDishInfoId();
                String qty = new DecimalFormat("####.####").format(dishInfo.getmCount());
                String flavorIds = dishInfo.getmFlavorIds();
                String flavorNames = dishInfo.getmFlavorNames();
                Integer servingMode = dishInfo.getmServingMode();
                String price = new DecimalFormat("####.####").format(dishInfo.getmPrice());
                String unit = dishInfo.getmUnit();
                NumberFormat format = new DecimalFormat("####.####");
                float zfPrice = dishInfo.getZfPrice();
                // Unlike payBill, addamt here adds only the zf price to the add-on amount, with no
                // flavour price. The rows carry no addon or qty2 attributes.
                rows = rows + String.format("<row uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s' addamt='%s' %s/>",
                        uid, gds, qty, flavorIds, escapeXml(flavorNames), servingMode, price, unit, format.format(dishInfo.getmAddAmt() + zfPrice), flags);
            }
        }
        // 订单号取消费单号末四位并去掉前导零
        String orderNumber = "";
        try {
            // For consume id "A10050", the tail "0050" loses its leading zeros and becomes "50".
            // An all-zero tail such as "0000" is kept whole. An id shorter than four characters,
            // or a null id, throws here and leaves the order number empty.
            String tail = info.getmConsumeId().substring(info.getmConsumeId().length() - 4, info.getmConsumeId().length());
            int length = tail.length();
            char[] chars = tail.toCharArray();
            int start = 0;
            while (start < length && '0' == chars[start]) {
                start++;
            }
            if (start >= length) {
                start = 0;
            }
            orderNumber = tail.substring(start, length);
        } catch (Exception e) {
            // 消费单号过短时订单号留空
        }
        Integer seq = this.nextClientSeq();
        String deskId = info.getId();
        Integer clientNum = info.getmClientNum();
        String waiterid = DataStore.getInstance().getCurrentUser().id;
        String consumeId = info.getmConsumeId();
        Float cashValue = cash;
        // The current local time, formatted as a 14-digit string, is sent as the request uid.
        String uidTime = new SimpleDateFormat("yyyyMMddhhmmss").format(Calendar.getInstance().getTime());
        // The buyer and the two AppConfig texts are escaped. cardid, carduid, wmphone and zhitfwy
        // are sent empty, and eatin is always "0".
        String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n" + "\n" + "<fbsmart UID='%s' dev='%s' cmd='payadddish' seq='%d' dnt=\"1\"><data><deskid>" + "%s</deskid><rens>%d</rens><waiterid>%s</waiterid><consumeid>%s</consumeid><cash>" + "%s</cash><pay>%s</pay><detail>%s</detail><cardid>%s</cardid><carduid>%s</carduid><paymode>" + "%s</paymode><buyer>%s</buyer><oid>%s</oid><rbt>%s</rbt><allkouwei>%s</allkouwei><uid>" + "%s</uid><ordernum>%s</ordernum><wmname>%s</wmname><wmphone>%s</wmphone><wmaddr>" + "%s</wmaddr><eatin>%s</eatin><zhitfwy>%s</zhitfwy></data></fbsmart>",
                this.clientUid, this.deviceType, seq, deskId, clientNum, waiterid, consumeId, cashValue, pay, rows, "", "", payMode, escapeXml(buyer), oid, rebate, allFlavor, uidTime, orderNumber, escapeXml(AppConfig.textK), "",
                escapeXml(AppConfig.textN), "0", "");

        RequestTask dialog = new RequestTask(activity);
        // The reply goes to DeskInfoCallback in mode 1, which separates this flow from payBill's
        // mode 0.
        dialog.execute("提示", "正在结账...请稍后...", new DeskInfoCallback(this, request, info, 1));
    }
}
