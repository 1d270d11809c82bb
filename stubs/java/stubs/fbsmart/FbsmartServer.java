package stubs.fbsmart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * STAND-IN (tests and local runs only, not part of the app) for the restaurant server the app
 * talks to through BstClient and DeskServiceClient: "fbsmart" XML over plain TCP, one request per
 * connection. The server reads until "</fbsmart>", answers with XML ending in "</fbsmart>" (getfile:
 * the raw file bytes) and closes. Base64 fields desc/msg/print are GBK, as the client decodes them.
 * It keeps a small data set of its own (users with passwords, floors and desks, categories, dishes
 * with units, cooking methods and flavours, payment types, a reservation, notices, two pictures)
 * and computes every answer from the request and its state: login checks the password, opening,
 * clearing, changing and merging desks change their state, added dishes show in DeskDetail with
 * quantity and price, paying closes the bill; an unknown cmd gets a describe error.
 * Run: java -cp <classes> stubs.fbsmart.FbsmartServer [port]   (no port: a free one, printed);
 * then set preferences "yunPOS" server_address to 127.0.0.1:port. Tests: start(0) / stop().
 */
public final class FbsmartServer {
    static final Charset GBK = Charset.forName("GBK");

    static final class Desk {
        final String id, name, floor;
        final int seats;
        String state = "1";
        Bill bill;

        Desk(String id, String name, String floor, int seats) {
            this.id = id;
            this.name = name;
            this.floor = floor;
            this.seats = seats;
        }
    }

    static final class Line {
        int id, fs;
        String dish, unit, flavours, flavourNames, waiter, time, memo = "";
        float qty, price, addAmt, rebate;
        boolean set, inSet, hasten;
    }

    static final class Bill {
        String id, waiter, time, memo = "", customer = "", seat = "";
        int guests;
        float discount;
        final List<Line> lines = new ArrayList<>();
    }

    /** id, name, password */
    final String[][] users = {{"001", "张三", "123"}, {"002", "李四", "456"}, {"8888", "经理", "1188"}};
    final String[][] floors = {{"01", "大厅"}, {"02", "包间"}};
    final Map<String, Desk> desks = new LinkedHashMap<>();
    /** id, name, English name, parent, order */
    final String[][] categories = {{"C1", "热菜", "Hot dishes", "C1", "1"}, {"C2", "凉菜", "Cold dishes", "C2", "2"},
            {"C3", "酒水", "Drinks", "C3", "3"}};
    /** id, code, query code, name, unit, price, category, cooking ids, cooking prices, wine */
    final String[][] dishes = {
            {"D001", "101", "GBJD", "宫保鸡丁", "例", "32", "C1", "K1,K2", "0;0,2;0", "1"},
            {"D002", "102", "MPDF", "麻婆豆腐", "份", "18", "C1", "K1", "0;0", "1"},
            {"D003", "201", "PHG", "拍黄瓜", "份", "12", "C2", "", "", "1"},
            {"D004", "301", "QDPJ", "青岛啤酒", "瓶", "8", "C3", "", "", "2"},
            {"D005", "901", "SRTC", "双人套餐", "套", "58", "C1", "", "", "1"}};
    /** id, name, is cooking method, category, price */
    final String[][] flavours = {{"K1", "微辣", "1", "辣度", "0"}, {"K2", "加辣", "1", "辣度", "2"},
            {"K3", "少盐", "0", "口味", "0"}, {"K4", "不要葱", "0", "口味", "0"}};
    /** unit code, unit name, dish, price */
    final String[][] units = {{"L", "大份", "D002", "28"}, {"X", "扎", "D004", "30"}};
    /** name, code, type */
    final String[][] payments = {{"现金", "Cash", "0"}, {"微信", "WX", "1"}, {"会员卡", "Card", "2"}};
    final String[][] reasons = {{"R1", "上错菜", "02"}, {"R2", "客人不要", "02"}, {"R3", "其它", ""}};
    final String[][] notices = {{"N1", "今日特价：宫保鸡丁八折"}, {"N2", "包间最低消费 300 元"}};
    /** reservation: bill, desk, guests, name, phone, time */
    final String[] reservation = {"Y0001", "B01", "6", "王先生", "13800000000", "2026-12-24 18:00"};
    final Map<String, Float> stock = new LinkedHashMap<>();
    final Map<String, byte[]> pictures = new LinkedHashMap<>();
    final List<String> log = new ArrayList<>();
    int billSeq = 0, lineSeq = 0;

    private ServerSocket serverSocket;
    private Thread acceptThread;

    public FbsmartServer() {
        desks.put("A01", new Desk("A01", "A01", "01", 4));
        desks.put("A02", new Desk("A02", "A02", "01", 4));
        desks.put("A03", new Desk("A03", "A03", "01", 6));
        desks.put("B01", new Desk("B01", "牡丹厅", "02", 10));
        desks.put("B02", new Desk("B02", "芙蓉厅", "02", 12));
        desks.get("B01").state = "4";
        stock.put("D003", 5f);
        pictures.put("D001.bmp", bmp(200, 40, 40));
        pictures.put("D002.bmp", bmp(230, 200, 60));
    }

    /** A 2x2 24-bit picture of one colour. */
    static byte[] bmp(int r, int g, int b) {
        byte[] data = new byte[54 + 16];
        int[] header = {'B', 'M', data.length, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 1, 0, 24, 0};
        for (int i = 0; i < header.length; i++) {
            data[i] = (byte) header[i];
        }
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                int p = 54 + row * 8 + col * 3;
                data[p] = (byte) b;
                data[p + 1] = (byte) g;
                data[p + 2] = (byte) r;
            }
        }
        return data;
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "fbsmart-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
    }

    public static void main(String[] args) throws Exception {
        FbsmartServer server = new FbsmartServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("fbsmart stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(15000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (!new String(request.toByteArray(), StandardCharsets.UTF_8).contains("</fbsmart>")
                    && (n = in.read(buffer)) != -1) {
                request.write(buffer, 0, n);
            }
            OutputStream out = s.getOutputStream();
            out.write(answer(new String(request.toByteArray(), StandardCharsets.UTF_8)));
            out.flush();
        } catch (IOException e) {
            System.err.println("fbsmart: " + e);
        }
    }

    /** The whole reply for one request. */
    public synchronized byte[] answer(String request) {
        Element root;
        try {
            // The htmcx request writes "< file>...< /file>"; such spaces are dropped before parsing.
            String xml = request.replaceAll("<\\s+/", "</").replaceAll("<\\s+", "<");
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml.trim())));
            root = doc.getDocumentElement();
        } catch (Exception e) {
            return error("", "bad request: " + e.getMessage());
        }
        String cmd = root.getAttribute("cmd");
        log.add(cmd + " " + text(root, "deskid"));
        if (cmd.equals("getfile")) {
            byte[] file = pictures.get(text(root, "param1"));
            return file != null ? file : error(cmd, "no such file: " + text(root, "param1"));
        }
        try {
            String data = handle(cmd, root);
            if (data == null) {
                return error(cmd, "unknown command: " + cmd);
            }
            return reply(cmd, root.getAttribute("seq"), data);
        } catch (IllegalStateException e) {
            return error(cmd, e.getMessage());
        }
    }

    private String handle(String cmd, Element q) {
        switch (cmd) {
            case "login": return login(q);
            case "check": return "<opt uuid='fbsmart-stand-in'/>";
            case "testconnect": return "<param1>ok</param1>";
            case "deskstate": return deskState(text(q, "spaceid"), text(q, "deskid"));
            case "opendesk": return openDesk(q);
            case "cleardesk": return clearDesk(q);
            case "changedesk": return changeDesk(q);
            case "deskunion": return unionDesk(q);
            case "SetDeskPeoples": {
                bill(q).guests = Integer.parseInt(text(q, "param2"));
                return tag("deskid", text(q, "deskid"));
            }
            case "adddish": return addDish(q);
            case "DeskDetail": return deskDetail(q);
            case "modifyqty": {
                line(bill(q), text(q, "param1")).qty = Float.parseFloat(text(q, "qty"));
                return tag("xiaofid", bill(q).id);
            }
            case "deldish": return delDish(q);
            case "RebateDish": return rebateDish(q);
            case "hasten": return hasten(q);
            case "call": {
                Desk desk = desk(text(q, "deskid"));
                if (text(q, "state").equals("2") && desk.bill != null) {
                    desk.state = "6";
                }
                return tag("deskid", desk.id);
            }
            case "print": return tag("deskid", text(q, "deskid")) + tag("msg", b64("已送打印"));
            case "rebatexiaof": {
                Bill bill = bill(q);
                bill.discount = text(q, "dingezk").equals("") ? 0 : Float.parseFloat(text(q, "dingezk"));
                return tag("xiaofid", bill.id) + tag("msg", b64("已优惠 " + bill.discount));
            }
            case "paybill": return pay(q, bill(q));
            case "payadddish": {
                Desk desk = desk(text(q, "deskid"));
                if (desk.bill == null) {
                    open(desk, 1, text(q, "waiterid"), "");
                }
                addLines(desk.bill, q, text(q, "waiterid"));
                return pay(q, desk.bill);
            }
            case "post_data": return tag("waiterid", text(q, "waiterid")) + tag("type", text(q, "type"));
            case "yudquery": return reservationRow("yud");
            case "yudinfo":
            case "yudinfo2": return reservationRow("yud") + tag("bz", "靠窗") + "<desk><row>"
                    + esc(desks.get(reservation[1]).name) + "</row></desk>";
            case "yudopen":
            case "yudopen2": {
                Desk desk = desks.get(reservation[1]);
                if (desk.bill == null) {
                    open(desk, Integer.parseInt(reservation[2]), text(q, "waiterid"), reservation[0]);
                }
                return tag("xiaofid", desk.bill.id);
            }
            case "query": return query(q);
            case "TreeData":
            case "treeData": return tree(text(q, "param1"));
            case "htmcx": {
                StringBuilder rows = new StringBuilder();
                for (String[] notice : notices) {
                    rows.append("<row id='").append(notice[0]).append("' file='").append(esc(text(q, "file")))
                            .append("' title='").append(esc(notice[1])).append("'/>");
                }
                return rows.toString();
            }
            default: return null;
        }
    }

    private String login(Element q) {
        String id = text(q, "waiterid");
        for (String[] user : users) {
            if (user[0].equals(id)) {
                if (!user[2].equals(text(q, "password"))) {
                    return tag("code", "2");
                }
                return tag("code", "0") + tag("dishcount", String.valueOf(lineSeq))
                        + "<opt LongSocket='0' SendClose='1' DelSend='0' ScaleMid='1.5' ScaleLarge='2'/>"
                        + tag("uname", user[1]) + tag("desc", b64("欢迎，" + user[1]));
            }
        }
        return tag("code", "1");
    }

    private String deskState(String floor, String deskId) {
        StringBuilder out = new StringBuilder();
        for (Desk desk : desks.values()) {
            if (!floor.equals("") && !floor.equals(desk.floor)
                    || !deskId.equals("") && !deskId.equals("0") && !deskId.equals(desk.id)) {
                continue;
            }
            Bill bill = desk.bill;
            out.append("<desk f1='").append(desk.id).append("' f2='").append(desk.state)
                    .append("' f3='").append(bill == null ? "" : bill.id)
                    .append("' f6='").append(desk.state.equals("4") ? esc(reservation[3]) : "")
                    .append("' f7='").append(bill == null ? "" : bill.waiter)
                    .append("' f8='").append(bill == null ? "" : esc(bill.customer))
                    .append("' f9='").append(bill == null ? "" : esc(bill.seat))
                    .append("' f10='' f11='' f12='").append(bill == null ? 0 : bill.guests)
                    .append("' f13='").append(bill == null ? "" : money(total(bill)))
                    .append("' f14='").append(bill == null ? "" : bill.time)
                    .append("' bz='").append(bill == null ? "" : esc(bill.memo))
                    .append("' child='0' freechild='0' preamt='0' paymode='' usr='")
                    .append(bill == null ? "" : bill.waiter).append("' waste='0'/>");
        }
        return out.toString();
    }

    private String openDesk(Element q) {
        Element d = (Element) q.getElementsByTagName("desk").item(0);
        Desk desk = desk(text(d, "deskid"));
        if (desk.bill != null) {
            throw new IllegalStateException("台号 " + desk.name + " 已开台");
        }
        open(desk, Integer.parseInt(text(d, "rens").equals("") ? "1" : text(d, "rens")), text(d, "waiterid"), "");
        desk.bill.seat = text(q, "seat");
        return tag("deskid", desk.id) + tag("consumeid", desk.bill.id);
    }

    private void open(Desk desk, int guests, String waiter, String billId) {
        Bill bill = new Bill();
        bill.id = billId.equals("") ? String.format("B%04d", ++billSeq) : billId;
        bill.guests = guests;
        bill.waiter = waiter;
        bill.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        desk.bill = bill;
        desk.state = "7";
    }

    private String clearDesk(Element q) {
        Desk desk = desk(text(q, "deskid"));
        String billId = desk.bill == null ? "" : desk.bill.id;
        desk.bill = null;
        desk.state = "1";
        return tag("deskid", desk.id) + tag("xiaofid", billId);
    }

    private String changeDesk(Element q) {
        Desk from = desk(text(q, "deskid"));
        Desk to = desk(text(q, "tardeskid"));
        if (from.bill == null) {
            throw new IllegalStateException("台号 " + from.name + " 未开台");
        }
        if (to.bill != null) {
            throw new IllegalStateException("台号 " + to.name + " 已开台");
        }
        to.bill = from.bill;
        to.state = from.state;
        from.bill = null;
        from.state = "1";
        return tag("waiterid", text(q, "waiterid")) + tag("deskid", to.id);
    }

    private String unionDesk(Element q) {
        Desk source = desk(text(q, "deskid"));
        Desk target = desk(text(q, "tardeskid"));
        if (source.bill == null || target.bill == null || source == target) {
            throw new IllegalStateException("并台需要两张已开台的桌台");
        }
        target.bill.lines.addAll(source.bill.lines);
        target.bill.guests += source.bill.guests;
        source.bill = null;
        source.state = "1";
        return tag("waiterid", text(q, "waiterid")) + tag("deskid", target.id);
    }

    private String addDish(Element q) {
        Desk desk = desk(text(q, "deskid"));
        if (desk.bill == null) {
            open(desk, text(q, "rens").equals("") ? 1 : Integer.parseInt(text(q, "rens")), text(q, "waiterid"), "");
        }
        List<Line> added = addLines(desk.bill, q, text(q, "waiterid"));
        StringBuilder ids = new StringBuilder();
        for (Line line : added) {
            ids.append("<xiaofmxid uid='").append(line.id).append("'>").append(line.id).append("</xiaofmxid>");
        }
        return tag("deskid", desk.id) + tag("waiterid", text(q, "waiterid")) + tag("xiaofid", desk.bill.id) + ids;
    }

    /** The order rows of a detail element: row uid gds qty price danw tasteid taste chucfs addamt Set/Exp. */
    private List<Line> addLines(Bill bill, Element q, String waiter) {
        List<Line> added = new ArrayList<>();
        NodeList rows = q.getElementsByTagName("row");
        for (int i = 0; i < rows.getLength(); i++) {
            Element row = (Element) rows.item(i);
            String[] dish = dish(row.getAttribute("gds"));
            if (stock.containsKey(dish[0]) && stock.get(dish[0]) < num(row.getAttribute("qty"))) {
                throw new IllegalStateException(dish[3] + " 库存不足");
            }
            Line line = new Line();
            line.id = ++lineSeq;
            line.dish = dish[0];
            line.qty = num(row.getAttribute("qty"));
            line.unit = row.getAttribute("danw").equals("") ? dish[4] : row.getAttribute("danw");
            float price = num(row.getAttribute("price"));
            line.price = price >= 0 && !row.getAttribute("price").equals("") ? price : unitPrice(dish, line.unit);
            line.addAmt = num(row.getAttribute("addamt"));
            line.flavours = row.getAttribute("tasteid");
            line.flavourNames = row.getAttribute("taste");
            line.fs = (int) num(row.getAttribute("chucfs"));
            line.set = row.getAttribute("Set").equals("1");
            line.inSet = !line.set && row.getAttribute("Exp").equals("1");
            line.waiter = waiter;
            line.time = new SimpleDateFormat("HH:mm:ss").format(new Date());
            if (stock.containsKey(dish[0])) {
                stock.put(dish[0], stock.get(dish[0]) - line.qty);
            }
            bill.lines.add(line);
            added.add(line);
        }
        return added;
    }

    private String deskDetail(Element q) {
        Desk desk = desk(text(q, "deskid"));
        Bill bill = desk.bill;
        if (bill != null && !text(q, "logmsg").equals("")) {
            log.add("logmsg " + new String(Base64.getDecoder().decode(text(q, "logmsg")), StandardCharsets.UTF_8));
        }
        StringBuilder out = new StringBuilder("<desk bill='").append(bill == null ? "" : bill.id)
                .append("' rens='").append(bill == null ? 0 : bill.guests).append("' state='").append(desk.state)
                .append("' waiter='").append(bill == null ? "" : bill.waiter).append("' time='")
                .append(bill == null ? "" : bill.time).append("' beiz='").append(bill == null ? "" : esc(bill.memo))
                .append("' pay='").append(bill == null ? "0" : money(total(bill)))
                .append("' cashjine='0' qr='' token='' phone='").append(bill == null ? "" : esc(bill.customer))
                .append("'>").append(esc(desk.name)).append("</desk>");
        if (desk.state.equals("4") || bill != null && bill.id.equals(reservation[0])) {
            out.append("<yud ydsj='").append(reservation[5]).append("' lxdh='").append(reservation[4]).append("'/>");
        }
        if (bill != null) {
            for (Line line : bill.lines) {
                out.append("<row id='").append(line.id).append("' gds='").append(line.dish)
                        .append("' stat='1' qty='").append(money(line.qty)).append("' qty2='0' time='").append(line.time)
                        .append("' prc='").append(money(line.price)).append("' usr='").append(line.waiter)
                        .append("' dw='").append(esc(line.unit)).append("' cz='").append(line.waiter)
                        .append("' kw='").append(esc(line.flavours)).append("' fs='").append(line.fs)
                        .append("' Set='").append(line.set ? "1" : "0").append("' Exp='").append(line.inSet ? "1" : "0")
                        .append("' pare='' Var='0' amt='").append(money(line.qty * line.price + line.addAmt))
                        .append("' rbtamt='").append(money(line.rebate)).append("' rbt='0' overqty='0' wbz='")
                        .append(esc(line.memo)).append("' qty_spd='0' qty_org='").append(money(line.qty))
                        .append("' qty_order='").append(money(line.qty)).append("' time_spd='' bz_spd=''/>");
            }
        }
        for (Map.Entry<String, Float> item : stock.entrySet()) {
            String[] dish = dish(item.getKey());
            out.append("<gds txt='").append(item.getValue() <= 0 ? "售罄" : "").append("' qty='")
                    .append(money(Math.max(0, item.getValue()))).append("' unit='").append(esc(dish[4])).append("'>")
                    .append(dish[0]).append("</gds>");
        }
        return out.toString();
    }

    private String delDish(Element q) {
        Bill bill = bill(q);
        Line line = line(bill, text(q, "xiaofmxid"));
        float qty = num(text(q, "qty"));
        line.qty -= qty > 0 ? qty : line.qty;
        if (line.qty <= 0) {
            bill.lines.remove(line);
        }
        return tag("waiterid", text(q, "waiterid")) + tag("deskid", text(q, "deskid"));
    }

    private String rebateDish(Element q) {
        Bill bill = bill(q);
        Line line = line(bill, text(q, "param1"));
        float qty = num(text(q, "qty"));
        if (qty <= 0 || qty > line.qty) {
            throw new IllegalStateException("退菜数量不对");
        }
        line.qty -= qty;
        line.memo = reason(text(q, "param2"));
        if (line.qty <= 0) {
            bill.lines.remove(line);
        }
        return tag("deskid", text(q, "deskid")) + tag("xiaofmxid", String.valueOf(line.id));
    }

    /** Type "2" marks the dish sold out, or back on sale when it already is; other types flag the line. */
    private String hasten(Element q) {
        String dishId = text(q, "caipid");
        if (text(q, "type").equals("2")) {
            if (stock.containsKey(dishId) && stock.get(dishId) <= 0) {
                stock.remove(dishId);
            } else {
                stock.put(dishId, 0f);
            }
        } else {
            Desk desk = desk(text(q, "deskid"));
            if (desk.bill != null) {
                line(desk.bill, text(q, "xiaofmxid")).hasten = true;
            }
        }
        return tag("xiaofmxid", text(q, "xiaofmxid")) + tag("deskid", text(q, "deskid"));
    }

    private String pay(Element q, Bill bill) {
        float due = total(bill);
        Desk desk = desk(text(q, "deskid"));
        desk.bill = null;
        desk.state = "1";
        String receipt = desk.name + " 单号 " + bill.id + " 应收 " + money(due);
        return tag("msg", b64("结账成功，应收 " + money(due))) + tag("print", b64(receipt))
                + "<card cardamt='0'/><desk bill='" + bill.id + "' ordernum='" + billSeq + "'/>"
                + tag("deskid", desk.id) + tag("waiterid", text(q, "waiterid"));
    }

    private String reservationRow(String tag) {
        Desk desk = desks.get(reservation[1]);
        return "<" + tag + " dwmc='" + reservation[0] + "' deskid='" + desk.id + "' rens='" + reservation[2]
                + "' grmc='" + esc(reservation[3]) + "' lxdh='" + reservation[4] + "' ydsj='" + reservation[5]
                + "' jcsj='" + reservation[5] + "' amt='0'>" + esc(desk.name) + "</" + tag + ">";
    }

    /** The tables the client saves or parses: record rows f1.., except caip (row). */
    private String query(Element q) {
        Element table = (Element) q.getElementsByTagName("table").item(0);
        String name = table.getTextContent().trim();
        StringBuilder out = new StringBuilder();
        switch (name) {
            case "stCategory":
                for (String[] c : categories) {
                    out.append(record(c[0], c[1], c[3], c[4]).replace("/>", " eng='" + esc(c[2]) + "'/>"));
                }
                break;
            case "caip":
                for (String[] d : dishes) {
                    out.append("<row f1='").append(d[0]).append("' f2='").append(d[1]).append("' f3='").append(d[2])
                            .append("' f4='").append(esc(d[3])).append("' f5='' f6='").append(esc(d[4]))
                            .append("' f7='").append(d[5]).append("' f8='").append(d[6])
                            .append("' f9='false' f11='").append(d[7]).append("' f12='0' f13='").append(d[8])
                            .append("' f14='0' f15='0' f16='' f17='' f18='").append(d[5]).append("' f19='").append(d[9])
                            .append("' f22='' min='0' limit='0'/>");
                }
                break;
            case "kouw":
                for (String[] f : flavours) {
                    out.append(record(f[0], f[1], f[2], f[3], "", f[4], "0"));
                }
                break;
            case "payment":
                for (String[] p : payments) {
                    out.append(record(p[1], p[0], p[1], p[2]));
                }
                break;
            case "stUnits":
                for (String[] u : units) {
                    out.append(record(u));
                }
                break;
            case "stBom":
                out.append(record("D005", "D001,1,例,0,0,1;D003,1,份,0,0,1;D004,2,瓶,0,0,0", "58"));
                break;
            case "tuidyy":
                for (String[] r : reasons) {
                    out.append(record(r));
                }
                break;
            case "ssdept":
            case "department":
                for (String[] f : floors) {
                    out.append(record(f[0], f[1], ""));
                }
                break;
            case "zuot":
                for (Desk d : desks.values()) {
                    out.append(record(d.id, d.name, d.floor, String.valueOf(d.seats), ""));
                }
                break;
            case "zuotlx":
                out.append(record("1", "散台")).append(record("2", "包间"));
                break;
            case "yonghxx":
                for (String[] u : users) {
                    out.append(record(u[0], u[1], "1"));
                }
                break;
            case "caipu":
                out.append(tag("devicename", "PAD-01")).append(tag("dogno", "STAND-IN")).append(tag("compid", "0001"))
                        .append(tag("idle", "0")).append(tag("TakeoutDesk", "0000"))
                        .append("<opt SendClose='1' ScaleMid='1.5' ScaleLarge='2'/>")
                        .append("<seat id='S1' name='1号位'/><seat id='S2' name='2号位'/>")
                        .append(tag("POSFUNC", "Order,CheckOut,Payment,Queue"));
                break;
            default:
                throw new IllegalStateException("no such table: " + name);
        }
        return out.toString();
    }

    private String tree(String param) {
        StringBuilder out = new StringBuilder();
        switch (param) {
            case "Dailynew": return "<row code='D002'>" + esc(dish("D002")[3]) + "</row>";
            case "Recommend": return "<row code='D001'>" + esc(dish("D001")[3]) + "</row>";
            case "customer_idcard": return "<row code='王先生'>C0001</row>";
            case "staff_idcard": return "<row code='001'>S0001</row>";
            case "rebate": return "<row code='Z90'>九折</row><row code='Z80'>八折</row>";
            case "picdir":
                for (Map.Entry<String, byte[]> p : pictures.entrySet()) {
                    out.append("<row code='").append(p.getValue().length).append("' stat='1765000000'>")
                            .append(p.getKey()).append("</row>");
                }
                return out.toString();
            case "skindir": return "";
            default: throw new IllegalStateException("no tree data: " + param);
        }
    }

    private Desk desk(String id) {
        Desk desk = desks.get(id);
        if (desk == null) {
            throw new IllegalStateException("没有台号 " + id);
        }
        return desk;
    }

    /** The open bill named by consumeid, else the open bill of deskid. */
    private Bill bill(Element q) {
        String id = text(q, "consumeid");
        for (Desk desk : desks.values()) {
            if (desk.bill != null && desk.bill.id.equals(id)) {
                return desk.bill;
            }
        }
        Desk desk = desk(text(q, "deskid"));
        if (desk.bill == null) {
            throw new IllegalStateException("台号 " + desk.name + " 未开台");
        }
        return desk.bill;
    }

    private Line line(Bill bill, String id) {
        for (Line line : bill.lines) {
            if (String.valueOf(line.id).equals(id)) {
                return line;
            }
        }
        throw new IllegalStateException("没有菜品明细 " + id);
    }

    private String[] dish(String id) {
        for (String[] dish : dishes) {
            if (dish[0].equals(id)) {
                return dish;
            }
        }
        throw new IllegalStateException("没有菜品 " + id);
    }

    private float unitPrice(String[] dish, String unit) {
        for (String[] u : units) {
            if (u[2].equals(dish[0]) && (u[0].equals(unit) || u[1].equals(unit))) {
                return Float.parseFloat(u[3]);
            }
        }
        return Float.parseFloat(dish[5]);
    }

    private String reason(String id) {
        for (String[] r : reasons) {
            if (r[0].equals(id)) {
                return r[1];
            }
        }
        return id;
    }

    private float total(Bill bill) {
        float sum = 0;
        for (Line line : bill.lines) {
            sum += line.qty * line.price + line.addAmt;
        }
        return Math.max(0, sum - bill.discount);
    }

    static float num(String text) {
        return text == null || text.trim().equals("") ? 0 : Float.parseFloat(text.trim());
    }

    static String money(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String record(String... fields) {
        StringBuilder out = new StringBuilder("<record");
        for (int i = 0; i < fields.length; i++) {
            out.append(" f").append(i + 1).append("='").append(esc(fields[i])).append("'");
        }
        return out.append("/>").toString();
    }

    static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    static String tag(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(GBK));
    }

    static byte[] reply(String cmd, String seq, String data) {
        return ("<?xml version='1.0' encoding='UTF-8'?>\n<fbsmart cmd='" + esc(cmd) + "' seq='" + esc(seq)
                + "' ret='0'><data>" + data + "</data></fbsmart>\n").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] error(String cmd, String message) {
        return ("<?xml version='1.0' encoding='UTF-8'?>\n<fbsmart cmd='" + esc(cmd) + "' ret='1'><describe>"
                + esc(message) + "</describe></fbsmart>\n").getBytes(StandardCharsets.UTF_8);
    }
}
