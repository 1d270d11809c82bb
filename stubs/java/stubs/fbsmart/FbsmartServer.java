package stubs.fbsmart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * with units, cooking methods and flavours, payment types, a reservation, notices, two pictures,
 * and the skin folder's files, read from stubs/skin under the working folder: the project root)
 * and computes every answer from the request and its state: login checks the password, opening,
 * clearing, changing and merging desks change their state, added dishes show in DeskDetail with
 * quantity and price (a set menu adds its price per guest; a line ordered with a member card costs the
 * member price the pad sent, its rbtamt), opening a booked desk ends its booking,
 * paying closes the bill; an unknown cmd gets a describe error.
 * Run: java -cp <classes> stubs.fbsmart.FbsmartServer [port]   (no port: a free one, printed);
 * then set preferences "yunPOS" server_address to 127.0.0.1:port. Tests: start(0) / stop().
 */
public final class FbsmartServer {
    static final Charset GBK = Charset.forName("GBK");
    /** The QR payment merchant key the menu data hands the pads (caipu iwxapikey). */
    public static final String PAY_KEY = "stand-in-pay-key";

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
        /** rebate: the amount given free (赠菜); member: a portion's member price (the order's rbtamt over qty, with a card) */
        float qty, price, addAmt, rebate, member;
        boolean set, inSet, hasten, var;
        /** portions held back (挂起, qty_spd), portions wasted (overqty) and who cooked them */
        float suspended, waste;
        String cook = "";
    }

    static final class Bill {
        String id, waiter, time, memo = "", customer = "", seat = "";
        int guests, child, freeChild;
        float discount, prepay;
        String menu = "", payMode = "";
        final List<Line> lines = new ArrayList<>();
        /** once checked out: its desk, when, and whether its waste is confirmed (state 8) */
        String closedDesk = "", closedAt = "";
        boolean wasteDone;
    }

    /** id, name, password */
    final String[][] users = {{"001", "张三", "123"}, {"002", "李四", "456"}, {"8888", "经理", "1188"}};
    final String[][] floors = {{"01", "大厅"}, {"02", "包间"}};
    final Map<String, Desk> desks = new LinkedHashMap<>();
    /** id, name, English name, parent, order */
    final String[][] categories = {{"C1", "热菜", "Hot dishes", "C1", "1"}, {"C2", "凉菜", "Cold dishes", "C2", "2"},
            {"C3", "酒水", "Drinks", "C3", "3"}};
    /** id, code, query code, name, unit, price, category, cooking ids, cooking prices, wine[, flags (16: counted later, 约)]; unit 套: a set meal (flag 4, stBom) */
    final String[][] dishes = {
            {"D001", "101", "GBJD", "宫保鸡丁", "例", "32", "C1", "K1,K2", "0;0,2;0", "1"},
            {"D002", "102", "MPDF", "麻婆豆腐", "份", "18", "C1", "K1", "0;0", "1"},
            {"D003", "201", "PHG", "拍黄瓜", "份", "12", "C2", "", "", "1"},
            {"D004", "301", "QDPJ", "青岛啤酒", "瓶", "8", "C3", "", "", "2", "16"},
            {"D005", "901", "SRTC", "双人套餐", "套", "58", "C1", "", "", "1"}};
    /** id, name, is cooking method, category, price */
    final String[][] flavours = {{"K1", "微辣", "1", "辣度", "0"}, {"K2", "加辣", "1", "辣度", "2"},
            {"K3", "少盐", "0", "口味", "0"}, {"K4", "不要葱", "0", "口味", "0"}};
    /** unit code, unit name, dish, price */
    final String[][] units = {{"L", "大份", "D002", "28"}, {"X", "扎", "D004", "30"}};
    /** name, code, type (a test may add the quota cost type: name ZZJZ, code the price levels "88,128") */
    public String[][] payments = {{"现金", "Cash", "0"}, {"微信", "WX", "1"}, {"会员卡", "Card", "2"}};
    final String[][] reasons = {{"R1", "上错菜", "02"}, {"R2", "客人不要", "02"}, {"R3", "其它", ""}};
    final String[][] notices = {{"N1", "今日特价：宫保鸡丁八折"}, {"N2", "包间最低消费 300 元"}};
    /** reservation: bill, desk, guests, name, phone, time */
    final String[] reservation = {"Y0001", "B01", "6", "王先生", "13800000000", "2026-12-24 18:00"};
    /** the reservation's unit, memo and booked dishes (dish, qty); reservationDone: "", opened or cancelled */
    final String[] reservationMore = {"王氏贸易", "靠窗"};
    final String[][] reservedDishes = {{"D001", "2"}, {"D004", "6"}};
    String reservationDone = "";
    /** Notices waiting for the pads' poll (htmcx without file), by desk id: message, seconds. */
    final Map<String, List<String[]>> padNotices = new LinkedHashMap<>();
    /** stock by dish and unit name ("D003/份"), as the pads key it; 0: sold out */
    final Map<String, Float> stock = new LinkedHashMap<>();
    /** pictures by file name (getfile, TreeData picdir); a test may add its own */
    public final Map<String, byte[]> pictures = new LinkedHashMap<>();
    /** the skin folder's files by name (TreeData skindir, getfile with param2 png): stubs/skin, read at start */
    public final Map<String, byte[]> skin = new LinkedHashMap<>();
    /** menus (caipu): id, name, price, set meal dish, the categories it holds (empty: all); a test may add one */
    public final List<String[]> menus = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    /** pre-order plans by id: seat holds the desk, time the day, memo the meal (preaddr: its canb id), customer the remark */
    final Map<String, Bill> plans = new LinkedHashMap<>();
    /** the meals (canb of the menu data): id, name; the plan list names a plan's meal */
    final String[][] meals = {{"C1", "午餐"}, {"C2", "晚餐"}};
    /** the checked-out bills (deskstate checkout: the waste screen) */
    final List<Bill> closed = new ArrayList<>();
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
        stock.put("D003/份", 5f);
        menus.add(new String[] {"M1", "自助午餐", "98", "D005", ""});
        pictures.put("D001.bmp", bmp(200, 40, 40));
        pictures.put("D002.bmp", bmp(230, 200, 60));
        File[] skinFiles = new File("stubs/skin").listFiles();
        for (File f : skinFiles == null ? new File[0] : skinFiles) {
            try {
                skin.put(f.getName(), Files.readAllBytes(f.toPath()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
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

    /** Queues a notice for the pads at the desk (a test's own call; closing a desk and 划菜 queue theirs). */
    public synchronized void queueNotice(String deskId, String message, int seconds) {
        padNotices.computeIfAbsent(deskId, k -> new ArrayList<>()).add(new String[] {message, String.valueOf(seconds)});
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
            byte[] file = null;
            // param2 names the folder: png the skin's, else the pictures'
            for (Map.Entry<String, byte[]> p : (text(root, "param2").equals("png") ? skin : pictures).entrySet()) {
                // the server's folder is Windows': names match whatever their case (the client asks in lower case)
                if (p.getKey().equalsIgnoreCase(text(root, "param1"))) {
                    file = p.getValue();
                }
            }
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
            case "deskstate": return text(q, "spaceid").equals("checkout") ? checkedOut(text(q, "deskid"))
                    : text(q, "spaceid").equals("reserve") ? bookings(text(q, "param"))
                    : deskState(text(q, "spaceid"), text(q, "deskid"));
            case "opendesk": return openDesk(q);
            case "cleardesk": return clearDesk(q);
            case "changedesk": return changeDesk(q);
            case "deskunion": return unionDesk(q);
            case "SetDeskPeoples": {
                if (!text(q, "param2").equals("")) bill(q).guests = Integer.parseInt(text(q, "param2"));
                setPrepay(q, bill(q));
                // the member's phone on the desk (empty: the member is unbound)
                Element phone = (Element) q.getElementsByTagName("phone").item(0);
                if (phone != null) bill(q).customer = phone.getAttribute("no");
                return tag("deskid", text(q, "deskid"));
            }
            case "adddish": return addDish(q);
            case "DeskDetail": return text(q, "state").equals("9") ? kitchenWaste(q) : deskDetail(q);
            case "modifyqty": {
                line(bill(q), text(q, "param1")).qty = Float.parseFloat(text(q, "qty"));
                return tag("xiaofid", bill(q).id);
            }
            case "deldish": return delDish(q);
            case "RebateDish": return rebateDish(q);
            case "hasten": return hasten(q);
            case "call": {
                Desk desk = desk(text(q, "deskid"));
                // state 1 calls the waiter to the desk (the call list), 2 asks for the bill (desk state 6)
                log.add("called " + desk.id + " " + text(q, "state"));
                if (text(q, "state").equals("2") && desk.bill != null) {
                    desk.state = "6";
                }
                return tag("deskid", desk.id);
            }
            case "print": {
                // the text the pad rendered (Base64 GBK), as the printer gets it; empty: the server's own bill
                log.add("printed " + new String(Base64.getDecoder().decode(text(q, "print")), GBK));
                return tag("deskid", text(q, "deskid")) + tag("msg", b64("已送打印"));
            }
            case "rebatexiaof": {
                Bill bill = bill(q);
                // zkbh names a rebate template of treeData rebate (Z90: 90 percent); dingezk takes off an amount.
                String zkbh = text(q, "zkbh");
                if (!zkbh.equals("") && !tree("rebate").contains("code='" + zkbh + "'")) {
                    throw new IllegalStateException("没有折扣模版 " + zkbh);
                }
                bill.discount = 0;
                float rate = zkbh.equals("") ? 100 : Float.parseFloat(zkbh.substring(1));
                bill.discount = num(text(q, "dingezk")) + total(bill) * (100 - rate) / 100;
                return tag("xiaofid", bill.id) + tag("msg", b64("已优惠 " + bill.discount));
            }
            case "paybill": {
                // pldetails: the dishes not yet sent, billed with the payment
                Bill bill = bill(q);
                addLines(bill, (Element) q.getElementsByTagName("pldetails").item(0), text(q, "waiterid"));
                return pay(q, bill);
            }
            case "payadddish": {
                Desk desk = desk(text(q, "deskid"));
                if (desk.bill == null) {
                    open(desk, 1, text(q, "waiterid"), "");
                }
                addLines(desk.bill, q, text(q, "waiterid"));
                return pay(q, desk.bill);
            }
            case "post_data": {
                if (text(q, "type").equals("waste")) {
                    recordWaste(q);
                }
                if (text(q, "type").equals("reserve")) {
                    saveBooking((Element) q.getElementsByTagName("reserve").item(0));
                }
                if (text(q, "type").equals("kitchenwaste")) {
                    saveKitchenWaste((Element) q.getElementsByTagName("kitchen").item(0));
                }
                if (text(q, "type").equals("prestock")) {
                    return "<desk bill='" + savePreStock(q) + "'/>" + tag("waiterid", text(q, "waiterid")) + tag("type", text(q, "type"));
                }
                if (text(q, "type").equals("cancelreserve") && cancelBooking(((Element) q.getElementsByTagName("reserve").item(0)).getAttribute("id"))) {
                    return tag("waiterid", text(q, "waiterid")) + tag("type", text(q, "type"));
                }
                if (text(q, "type").equals("cancelreserve")) {
                    booking(((Element) q.getElementsByTagName("reserve").item(0)).getAttribute("id"), "");
                    reservationDone = "cancelled";
                    desks.get(reservation[1]).state = desks.get(reservation[1]).bill == null ? "1" : "7";
                }
                return tag("waiterid", text(q, "waiterid")) + tag("type", text(q, "type"));
            }
            case "yudquery": {
                String key = text(q, "param1");
                boolean hit = reservationDone.equals("") && (reservation[0] + reservation[3] + reservation[4]
                        + reservation[5] + reservationMore[0]).contains(key);
                return hit ? reservationRow("yud") : "";
            }
            case "yudinfo":
            case "yudinfo2": {
                booking(text(q, "param1"), text(q, "param2"));
                StringBuilder rows = new StringBuilder(reservationRow("yud")).append(tag("bz", reservationMore[1]))
                        .append("<desk><row>").append(esc(desks.get(reservation[1]).name)).append("</row></desk>");
                for (int i = 0; i < reservedDishes.length; i++) {
                    String[] dish = dish(reservedDishes[i][0]);
                    rows.append("<row id='").append(i + 1).append("' qty='").append(reservedDishes[i][1])
                            .append("' prc='").append(dish[5]).append("' kw='' fs='0' pare=''>").append(dish[0]).append("</row>");
                }
                return rows.toString();
            }
            case "yudopen":
            case "yudopen2": {
                // yudopen: booking in consumeid, guests param1, desk param2, waiter param3, remark param4;
                // yudopen2: booking in param1, desk param2, guests in the desk row; an open desk
                // (the import onto the current desk) keeps its bill, to which the pad adds the booked dishes.
                boolean two = cmd.equals("yudopen2");
                booking(two ? text(q, "param1") : text(q, "consumeid"), "");
                Desk desk = desk(text(q, "param2"));
                if (desk.bill != null && !two) {
                    throw new IllegalStateException("台号 " + desk.name + " 已开台");
                }
                Element row = (Element) q.getElementsByTagName("row").item(0);
                String guests = two ? (row == null ? "" : row.getAttribute("rens")) : text(q, "param1");
                if (desk.bill == null) open(desk, guests.equals("") ? Integer.parseInt(reservation[2]) : Integer.parseInt(guests),
                        two || text(q, "param3").equals("") ? text(q, "waiterid") : text(q, "param3"), reservation[0]);
                if (!two) desk.bill.memo = text(q, "param4");
                reservationDone = "opened";
                if (desks.get(reservation[1]).bill == null) {
                    desks.get(reservation[1]).state = "1";
                }
                return tag("xiaofid", desk.bill.id);
            }
            case "query": return query(q);
            case "TreeData":
            case "treeData": return tree(text(q, "param1"));
            case "htmcx": {
                if (q.getElementsByTagName("file").getLength() == 0) {
                    // The pads' poll: the oldest notice for the desk, Base64 GBK, and seconds to show it.
                    List<String[]> waiting = padNotices.getOrDefault(text(q, "deskid"), new ArrayList<>());
                    String[] notice = waiting.isEmpty() ? new String[] {"", "0"} : waiting.remove(0);
                    return tag("encrypt", notice[0].equals("") ? "" : b64(notice[0])) + tag("timeout", notice[1]);
                }
                if (text(q, "file").startsWith("preorder")) {
                    return plans(text(q, "file"), text(q, "param1"));
                }
                if (text(q, "file").startsWith("prestock")) {
                    return preStocks(text(q, "file"), text(q, "param1"));
                }
                if (text(q, "file").equals("suspend")) {
                    return heldLines();
                }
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

    /** htmcx file suspend (the kitchen monitor): the open bills' held lines, by line id (the kitchen display's dish id). */
    private String heldLines() {
        StringBuilder rows = new StringBuilder();
        for (Desk desk : desks.values()) {
            for (Line line : desk.bill == null ? new ArrayList<Line>() : desk.bill.lines) {
                if (line.suspended > 0) {
                    rows.append("<row id='").append(line.id).append("' gds='").append(line.dish).append("' stat='1' qty='")
                            .append(money(line.qty)).append("' qty_spd='").append(money(line.suspended)).append("' qty_org='")
                            .append(money(line.qty)).append("' qty_order='").append(money(line.qty - line.suspended)).append("'/>");
                }
            }
        }
        return rows.toString();
    }

    /** Kitchen waste records (Tairyo): id, day, department, what, qty, user, is food, time. */
    final List<String[]> kitchenWastes = new ArrayList<>();

    /** post_data kitchenwaste: an unknown id records anew (its day today), a known one is changed. */
    private void saveKitchenWaste(Element k) {
        if (num(k.getAttribute("qty")) <= 0) {
            throw new IllegalStateException("数量不对");
        }
        String[] w = null;
        for (String[] x : kitchenWastes) {
            w = x[0].equals(k.getAttribute("id")) ? x : w;
        }
        if (w == null) {
            w = new String[] {String.valueOf(kitchenWastes.size() + 1),
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "", "", "", "", "",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())};
            kitchenWastes.add(w);
        }
        w[2] = k.getAttribute("dept");
        w[3] = k.getAttribute("waste");
        w[4] = money(num(k.getAttribute("qty")));
        w[5] = k.getAttribute("user");
        w[6] = k.getAttribute("isFood");
    }

    /** DeskDetail state 9: the day's (consumeid) kitchen waste, of one department (deskid) or all;
     * gds is the dish named by the record, else the first dish. */
    private String kitchenWaste(Element q) {
        StringBuilder out = new StringBuilder("<desk bill='' rens='0' state='9' waiter='' time='' beiz='' pay='0' cashjine='0' qr='' token='' phone=''>")
                .append(esc(text(q, "deskid"))).append("</desk>");
        for (String[] w : kitchenWastes) {
            if (w[1].equals(text(q, "consumeid")) && (text(q, "deskid").equals("") || text(q, "deskid").equals(w[2]))) {
                String gds = dishes[0][0];
                for (String[] d : dishes) {
                    gds = d[3].equals(w[3]) ? d[0] : gds;
                }
                out.append("<row id='").append(w[0]).append("' gds='").append(gds).append("' stat='").append(w[6])
                        .append("' qty='").append(w[4]).append("' time='").append(w[7]).append("' dw='").append(esc(w[2]))
                        .append("' cz='").append(esc(w[3])).append("' usr='").append(esc(w[5])).append("'/>");
            }
        }
        return out.toString();
    }

    /** Pre-stock plans (Tairyo): attributes by the client's JSON names; items keyed by StockID. */
    final List<Map<String, String>> preStocks = new ArrayList<>();
    final List<Map<String, String>> preStockItems = new ArrayList<>();

    {
        Map<String, String> plan = new LinkedHashMap<>();
        plan.put("StockID", "1");
        plan.put("StockNo", "S0001");
        plan.put("StockDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        plan.put("PredictPple", "40");
        plan.put("PpleLunch", "20");
        plan.put("PpleDinner", "20");
        plan.put("REFNum", "50");
        plan.put("Memo", "周末");
        plan.put("StockState", "0");
        plan.put("EmpID", "001");
        plan.put("DeptNo", "01");
        plan.put("DeptName", "大厅");
        preStocks.add(plan);
        Map<String, String> item = new LinkedHashMap<>();
        item.put("ID", "1");
        item.put("StockID", "1");
        item.put("FoodID", "D001");
        item.put("FoodName", "宫保鸡丁");
        item.put("REFQty", "10");
        item.put("PLunchQty", "4");
        item.put("PDinnerQty", "4");
        item.put("SellQty", "0");
        item.put("FoodSpec", "");
        preStockItems.add(item);
    }

    /** htmcx prestocklist (param1: the day) and prestockitem (param1: the plan's StockID). */
    private String preStocks(String file, String param) {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> plan : preStocks) {
            if (file.equals("prestocklist") && plan.get("StockDate").equals(param)) {
                int rows = 0;
                for (Map<String, String> item : preStockItems) {
                    rows += item.get("StockID").equals(plan.get("StockID")) ? 1 : 0;
                }
                plan.put("RowCnt", String.valueOf(rows));
                out.append(row(plan));
            }
        }
        for (Map<String, String> item : preStockItems) {
            if (file.equals("prestockitem") && item.get("StockID").equals(param)) {
                out.append(row(item));
            }
        }
        return out.toString();
    }

    private static String row(Map<String, String> fields) {
        StringBuilder out = new StringBuilder("<row");
        for (Map.Entry<String, String> f : fields.entrySet()) {
            out.append(' ').append(f.getKey()).append("='").append(esc(f.getValue())).append("'");
        }
        return out.append("/>").toString();
    }

    /** post_data prestock: consumeid 0 adds a plan, else replaces that plan's header and rows; returns its StockID. */
    private String savePreStock(Element q) {
        String id = text(q, "consumeid");
        Map<String, String> plan = null;
        for (Map<String, String> p : preStocks) {
            plan = p.get("StockID").equals(id) ? p : plan;
        }
        if (plan == null) {
            plan = new LinkedHashMap<>();
            id = String.valueOf(preStocks.size() + 1);
            plan.put("StockID", id);
            plan.put("StockNo", String.format("S%04d", preStocks.size() + 1));
            plan.put("StockState", "0");
            preStocks.add(plan);
        }
        plan.put("StockDate", text(q, "stockdate"));
        plan.put("PredictPple", text(q, "predict"));
        plan.put("PpleLunch", text(q, "pplelunch"));
        plan.put("PpleDinner", text(q, "ppledinner"));
        plan.put("REFNum", text(q, "refnum"));
        plan.put("Memo", text(q, "memo"));
        plan.put("EmpID", text(q, "waiterid"));
        plan.put("DeptNo", text(q, "dept"));
        plan.put("DeptName", text(q, "deptname"));
        final String stockId = id;
        preStockItems.removeIf(item -> item.get("StockID").equals(stockId));
        NodeList rows = q.getElementsByTagName("row");
        for (int i = 0; i < rows.getLength(); i++) {
            Element r = (Element) rows.item(i);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("ID", String.valueOf(preStockItems.size() + 1));
            item.put("StockID", stockId);
            item.put("FoodID", r.getAttribute("foodid"));
            item.put("FoodName", r.getAttribute("name"));
            item.put("REFQty", money(num(r.getAttribute("refqty"))));
            item.put("PLunchQty", "0");
            item.put("PDinnerQty", "0");
            item.put("SellQty", "0");
            item.put("FoodSpec", r.getAttribute("spec"));
            preStockItems.add(item);
        }
        return stockId;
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
        if (floor.equals("reserve")) {
            // spaceid "reserve" (the reservation board): the bookings, booked (4), opened (6) or cancelled (9)
            return "<desk f1='" + reservation[1] + "' f2='" + (reservationDone.equals("") ? "4" : reservationDone.equals("opened") ? "6" : "9")
                    + "' f3='" + reservation[0] + "' f6='" + esc(reservation[3]) + "' f7='' f8='" + reservation[4] + "' f9='' f12='"
                    + reservation[2] + "' f13='' f14='" + reservation[5] + "' bz='" + esc(reservationMore[1])
                    + "' child='0' freechild='0' preamt='0' paymode='' usr='' waste='0'/>";
        }
        // spaceid "desks" (the Tairyo board) names every floor; a named desk lists its open bills only.
        for (Desk desk : desks.values()) {
            // spaceid "suspend": the open bills holding portions back
            if (!floor.equals("") && !floor.equals("desks") && !floor.equals("suspend") && !floor.equals(desk.floor)
                    || floor.equals("suspend") && (desk.bill == null || !held(desk.bill))
                    || !deskId.equals("") && !deskId.equals("0") && (!deskId.equals(desk.id) || desk.bill == null)) {
                continue;
            }
            Bill bill = desk.bill;
            out.append("<desk f1='").append(desk.id).append("' f2='").append(desk.state)
                    .append("' f3='").append(bill == null ? "" : bill.id)
                    .append("' f6='").append(desk.state.equals("4") ? esc(reservation[3]) : "")
                    .append("' f7='").append(bill == null ? "" : bill.menu.equals("") ? bill.waiter : bill.menu)
                    .append("' f8='").append(bill == null ? "" : esc(bill.customer))
                    .append("' f9='").append(bill == null ? "" : esc(bill.seat))
                    .append("' f10='' f11='' f12='").append(bill == null ? 0 : bill.guests)
                    .append("' f13='").append(bill == null ? "" : money(total(bill)))
                    .append("' f14='").append(bill == null ? "" : bill.time)
                    .append("' bz='").append(bill == null ? "" : esc(bill.memo))
                    .append("' child='").append(bill == null ? 0 : bill.child).append("' freechild='")
                    .append(bill == null ? 0 : bill.freeChild).append("' preamt='").append(bill == null ? "0" : money(bill.prepay))
                    .append("' paymode='").append(bill == null ? "" : esc(bill.payMode)).append("' usr='")
                    .append(bill == null ? "" : bill.waiter).append("' waste='0'/>");
        }
        return out.toString();
    }

    private static boolean held(Bill bill) {
        for (Line line : bill.lines) {
            if (line.suspended > 0) {
                return true;
            }
        }
        return false;
    }

    /** The checked-out bills (of one desk when deskId is given); waste: how many lines have waste. */
    private String checkedOut(String deskId) {
        StringBuilder out = new StringBuilder();
        for (Bill bill : closed) {
            if (!deskId.equals("") && !deskId.equals(bill.closedDesk)) {
                continue;
            }
            int wasted = 0;
            for (Line line : bill.lines) {
                wasted += line.waste > 0 ? 1 : 0;
            }
            out.append("<desk f1='").append(bill.closedDesk).append("' f2='").append(bill.wasteDone ? "8" : "1")
                    .append("' f3='").append(bill.id).append("' f7='").append(bill.waiter).append("' f9='")
                    .append(esc(bill.seat)).append("' f12='").append(bill.guests).append("' f13='")
                    .append(money(total(bill))).append("' f14='").append(bill.closedAt).append("' bz='")
                    .append(esc(bill.memo)).append("' usr='").append(bill.waiter).append("' waste='").append(wasted)
                    .append("'/>");
        }
        return out.toString();
    }

    private Bill closedBill(String id) {
        for (Bill bill : closed) {
            if (bill.id.equals(id)) {
                return bill;
            }
        }
        return null;
    }

    /** post_data waste: rows set a checked-out bill's wasted portions and cook; no rows confirm the bills listed. */
    private void recordWaste(Element q) {
        NodeList rows = q.getElementsByTagName("row");
        for (String id : text(q, "consumeid").split(",")) {
            Bill bill = closedBill(id);
            if (bill == null) {
                throw new IllegalStateException("没有结账单 " + id);
            }
            bill.wasteDone |= rows.getLength() == 0;
            for (int i = 0; i < rows.getLength(); i++) {
                Element row = (Element) rows.item(i);
                Line line = line(bill, row.getAttribute("orderid"));
                line.waste = Math.min(line.qty, num(row.getAttribute("waste")));
                line.cook = row.getAttribute("cook");
            }
        }
    }

    private String openDesk(Element q) {
        Element d = (Element) q.getElementsByTagName("desk").item(0);
        Desk desk = desk(text(d, "deskid"));
        Element deskId = (Element) d.getElementsByTagName("deskid").item(0);
        boolean modify = desk.bill != null && desk.bill.id.equals(deskId.getAttribute("bill"));
        if (desk.bill != null && !modify) {
            throw new IllegalStateException("台号 " + desk.name + " 已开台");
        }
        if (!modify) {
            open(desk, Integer.parseInt(text(d, "rens").equals("") ? "1" : text(d, "rens")), text(d, "waiterid"), "");
        }
        desk.bill.guests = Integer.parseInt(text(d, "rens").equals("") ? "1" : text(d, "rens"));
        desk.bill.seat = text(q, "seat");
        desk.bill.memo = text(q, "param4");
        // The Tairyo open: a set menu and children; such a bill is in use (state 6).
        if (!deskId.getAttribute("menu").equals("")) {
            desk.bill.menu = deskId.getAttribute("menu");
            desk.bill.child = (int) num(deskId.getAttribute("child"));
            desk.bill.freeChild = (int) num(deskId.getAttribute("freechild"));
            desk.state = "6";
        }
        // A booked desk opened (type 4): its booking (named by bill; none: the desk's) is done (6)
        if (!modify && text(q, "type").equals("4")) {
            finishBooking(deskId.getAttribute("bill"), desk.id);
        }
        return tag("deskid", desk.id) + tag("consumeid", desk.bill.id);
    }

    /** SetDeskPeoples' optional prepay element (Tairyo pre-bill) and deskstate. */
    private void setPrepay(Element q, Bill bill) {
        Element prepay = (Element) q.getElementsByTagName("prepay").item(0);
        if (prepay != null) {
            bill.prepay = num(prepay.getAttribute("pay"));
            bill.payMode = prepay.getAttribute("paytype");
            bill.child = (int) num(prepay.getAttribute("child"));
            bill.freeChild = (int) num(prepay.getAttribute("freechild"));
            bill.memo = prepay.getAttribute("memo");
        }
        if (!text(q, "deskstate").equals("")) {
            desk(text(q, "deskid")).state = text(q, "deskstate");
        }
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
        queueNotice(desk.id, "台号 " + desk.name + " 已清台，已关台", 3);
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
        // the seat the waiter gave on the target desk, when the request names one
        Element target = (Element) q.getElementsByTagName("tardeskid").item(0);
        if (target.hasAttribute("seat")) to.bill.seat = target.getAttribute("seat");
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

    /**
     * A pre-order (adddish with pretime): kept as a plan for that day, the desk stays as it is;
     * preid names the plan it replaces.
     */
    private String savePlan(Element q) {
        String id = text(q, "preid");
        Bill plan = plans.get(id);
        if (plan == null) {
            plan = new Bill();
            plan.id = String.format("Y%04d", ++billSeq);
            plans.put(plan.id, plan);
        }
        plan.lines.clear();
        addLines(plan, q, text(q, "waiterid"));
        plan.seat = desk(text(q, "deskid")).id;
        plan.time = text(q, "pretime");
        plan.memo = text(q, "preaddr");
        plan.customer = text(q, "customer");
        plan.guests = (int) num(text(q, "rens"));
        return tag("deskid", plan.seat) + tag("xiaofid", plan.id) + tag("msg", b64("预订单 " + plan.id));
    }

    /** htmcx preorderlist (param1 a date), preorderdish and preorderdel (param1 a plan id). */
    private String plans(String file, String param) {
        StringBuilder out = new StringBuilder();
        String date = param;
        if (!file.equals("preorderlist")) {
            Bill plan = plans.get(param);
            if (plan == null) {
                throw new IllegalStateException("没有预订单 " + param);
            }
            if (file.equals("preorderdish")) {
                for (Line line : plan.lines) {
                    out.append("<row mDishInfoId='").append(line.dish).append("' mCount='").append(money(line.qty))
                            .append("' mFlavorNames='").append(esc(line.flavours)).append("' mPrice='")
                            .append(money(line.price)).append("' mUnit='").append(esc(line.unit))
                            .append("' mIsPackage='").append(line.set).append("' mIsPackageDish='").append(line.inSet)
                            .append("'/>");
                }
                return out.toString();
            }
            plans.remove(param);
            date = plan.time;
        }
        for (Bill plan : plans.values()) {
            if (plan.time.startsWith(date.length() >= 10 ? date.substring(0, 10) : date)) {
                String meal = plan.memo;
                for (String[] m : meals) {
                    meal = m[0].equals(plan.memo) ? m[1] : meal;
                }
                out.append("<row id='").append(plan.id).append("' table='").append(plan.seat).append("' area='")
                        .append(esc(meal)).append("' remark='").append(esc(plan.customer)).append("' date='")
                        .append(esc(plan.time)).append("'/>");
            }
        }
        // no plans that day: one empty row, which the pads read as an empty list ([])
        return out.length() == 0 ? "<row/>" : out.toString();
    }

    private String addDish(Element q) {
        if (text(q, "preaddr").equals("SuspendDish")) {
            return releaseHeld(q);
        }
        if (!text(q, "pretime").equals("")) {
            return savePlan(q);
        }
        Desk desk = desk(text(q, "deskid"));
        if (desk.bill == null) {
            open(desk, text(q, "rens").equals("") ? 1 : Integer.parseInt(text(q, "rens")), text(q, "waiterid"), "");
        }
        List<Line> added = addLines(desk.bill, q, text(q, "waiterid"));
        // the member the order names (YAZUO: the bound member's phone) goes on the bill
        if (!text(q, "customer").equals("")) desk.bill.customer = text(q, "customer");
        StringBuilder ids = new StringBuilder();
        for (Line line : added) {
            ids.append("<xiaofmxid uid='").append(line.id).append("'>").append(line.id).append("</xiaofmxid>");
        }
        // msg: the text the pads show after sending (the Sushi screens look for 点菜成功)
        return tag("deskid", desk.id) + tag("waiterid", text(q, "waiterid")) + tag("xiaofid", desk.bill.id) + ids
                + tag("msg", b64("点菜成功，共 " + added.size() + " 项"));
    }

    /** 挂起菜品下单: each row's qty of its dish's held portions goes to the kitchen; no new line. */
    private String releaseHeld(Element q) {
        Bill bill = bill(q);
        NodeList rows = q.getElementsByTagName("row");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows.getLength(); i++) {
            Element row = (Element) rows.item(i);
            Line held = null;
            // suspnd: the portions the pad read as held, which tells two held lines of one dish apart
            for (Line line : bill.lines) {
                if (line.dish.equals(row.getAttribute("gds")) && line.suspended > 0
                        && (held == null || held.suspended != num(row.getAttribute("suspnd")))) {
                    held = line;
                }
            }
            if (held == null) {
                throw new IllegalStateException("没有挂起的菜品 " + row.getAttribute("gds"));
            }
            held.suspended = Math.max(0, held.suspended - num(row.getAttribute("qty")));
            ids.append("<xiaofmxid uid='").append(held.id).append("'>").append(held.id).append("</xiaofmxid>");
        }
        return tag("deskid", text(q, "deskid")) + tag("xiaofid", bill.id) + ids
                + tag("msg", b64("点菜成功，共 " + rows.getLength() + " 项"));
    }

    /** The order rows of a detail element: row uid gds qty price danw tasteid taste chucfs addamt Set/Exp. */
    private List<Line> addLines(Bill bill, Element q, String waiter) {
        List<Line> added = new ArrayList<>();
        NodeList rows = q.getElementsByTagName("row");
        for (int i = 0; i < rows.getLength(); i++) {
            Element row = (Element) rows.item(i);
            String[] dish = dish(row.getAttribute("gds"));
            String key = stockKey(dish, row.getAttribute("danw"));
            if (stock.containsKey(key) && stock.get(key) < num(row.getAttribute("qty"))) {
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
            line.member = text(q, "cardid").equals("") ? 0 : num(row.getAttribute("rbtamt")) / line.qty;
            line.flavours = row.getAttribute("tasteid");
            line.flavourNames = row.getAttribute("taste");
            line.fs = (int) num(row.getAttribute("chucfs"));
            line.set = row.getAttribute("Set").equals("1");
            line.inSet = !line.set && row.getAttribute("Exp").equals("1");
            line.var = row.getAttribute("VarQty").equals("1");
            line.suspended = num(row.getAttribute("suspnd"));
            line.waiter = waiter;
            line.time = new SimpleDateFormat("HH:mm:ss").format(new Date());
            if (stock.containsKey(key)) {
                stock.put(key, stock.get(key) - line.qty);
            }
            bill.lines.add(line);
            added.add(line);
        }
        return added;
    }

    private String deskDetail(Element q) {
        // state 8 with a checked-out bill's id: that bill (the waste screen)
        Bill old = text(q, "state").equals("8") ? closedBill(text(q, "consumeid")) : null;
        Desk desk = desk(old != null ? old.closedDesk : text(q, "deskid"));
        Bill bill = old != null ? old : desk.bill;
        if (bill != null && !text(q, "logmsg").equals("")) {
            log.add("logmsg " + new String(Base64.getDecoder().decode(text(q, "logmsg")), StandardCharsets.UTF_8));
        }
        StringBuilder out = new StringBuilder("<desk bill='").append(bill == null ? "" : bill.id)
                .append("' rens='").append(bill == null ? 0 : bill.guests).append("' state='").append(desk.state)
                .append("' waiter='").append(bill == null ? "" : bill.waiter).append("' time='")
                .append(bill == null ? "" : bill.time).append("' beiz='").append(bill == null ? "" : esc(bill.memo))
                .append("' pay='").append(bill == null ? "0" : money(total(bill)))
                .append("' cashjine='0' qr='' token='' phone='").append(bill == null ? "" : esc(bill.customer))
                .append("'>").append(desk.id).append("</desk>");
        if (desk.state.equals("4") || bill != null && bill.id.equals(reservation[0])) {
            out.append("<yud ydsj='").append(reservation[5]).append("' lxdh='").append(reservation[4]).append("'/>");
        }
        if (bill != null) {
            for (Line line : bill.lines) {
                out.append("<row id='").append(line.id).append("' gds='").append(line.dish)
                        .append("' stat='1' qty='").append(money(line.qty)).append("' qty2='0' time='").append(line.time)
                        .append("' prc='").append(money(line.price)).append("' usr='").append(line.waiter)
                        .append("' dw='").append(esc(line.unit)).append("' cz='").append(line.cook.equals("") ? line.waiter : line.cook)
                        .append("' kw='").append(esc(line.flavours)).append("' fs='").append(line.fs)
                        .append("' Set='").append(line.set ? "1" : "0").append("' Exp='").append(line.inSet ? "1" : "0")
                        .append("' pare='' Var='").append(line.var ? "1" : "0").append("' amt='").append(money(line.qty * line.price + line.addAmt))
                        .append("' rbtamt='").append(money(line.member > 0 ? due(line) : 0)).append("' rbt='0' overqty='").append(money(line.waste)).append("' wbz='")
                        .append(esc(line.memo)).append("' qty_spd='").append(money(line.suspended)).append("' qty_org='").append(money(line.qty))
                        .append("' qty_order='").append(money(line.qty - line.suspended)).append("' time_spd='' bz_spd=''/>");
            }
        }
        for (Map.Entry<String, Float> item : stock.entrySet()) {
            String[] dish = dish(item.getKey().split("/")[0]);
            out.append("<gds txt='").append(item.getValue() <= 0 ? "售罄" : "").append("' qty='")
                    .append(money(Math.max(0, item.getValue()))).append("' unit='").append(esc(item.getKey().split("/")[1])).append("'>")
                    .append(dish[0]).append("</gds>");
        }
        return out.toString();
    }

    private String delDish(Element q) {
        Bill bill = bill(q);
        Line line = line(bill, text(q, "xiaofmxid"));
        // a returned amount comes as a negative count (the client negates it); 0 returns the whole line
        float qty = Math.abs(num(text(q, "qty")));
        line.qty -= qty > 0 ? qty : line.qty;
        line.memo = reason(text(q, "dishremark"));
        if (line.qty <= 0) {
            bill.lines.remove(line);
        }
        return tag("waiterid", text(q, "waiterid")) + tag("deskid", text(q, "deskid"));
    }

    private String rebateDish(Element q) {
        Bill bill = bill(q);
        Line line = line(bill, text(q, "param1"));
        float qty = num(text(q, "qty"));
        // a gift (赠菜): the given amount of the line is free of charge
        if (qty <= 0 || qty > line.qty - line.rebate / line.price) {
            throw new IllegalStateException("赠菜数量不对");
        }
        line.rebate += qty * line.price;
        line.memo = reason(text(q, "param2"));
        return tag("deskid", text(q, "deskid")) + tag("xiaofmxid", String.valueOf(line.id));
    }

    /** Type "2" with msg 沽清 / 恢复 marks the dish in its unit sold out / back on sale; otherwise the line is flagged (its memo: the msg). */
    private String hasten(Element q) {
        String dishId = text(q, "caipid");
        if (text(q, "type").equals("2") && (text(q, "msg").equals("沽清") || text(q, "msg").equals("恢复"))) {
            String key = stockKey(dish(dishId), text(q, "unit"));
            if (text(q, "msg").equals("恢复")) {
                stock.remove(key);
            } else {
                stock.put(key, 0f);
            }
        } else {
            Desk desk = desk(text(q, "deskid"));
            if (desk.bill != null) {
                line(desk.bill, text(q, "xiaofmxid")).hasten = true;
                if (text(q, "type").equals("2") || text(q, "type").equals("3")) {
                    line(desk.bill, text(q, "xiaofmxid")).memo = text(q, "msg");
                }
                if (text(q, "msg").equals("划菜")) {
                    queueNotice(desk.id, dish(dishId)[3] + " 已到达", 3);
                }
            }
        }
        return tag("xiaofmxid", text(q, "xiaofmxid")) + tag("deskid", text(q, "deskid"));
    }

    private String pay(Element q, Bill bill) {
        // payadddish's cash: what the pad settles the bill for (a quota checkout: the level times the guests)
        float due = num(text(q, "cash")) > 0 ? num(text(q, "cash")) : total(bill);
        Desk desk = desk(text(q, "deskid"));
        bill.closedDesk = desk.id;
        bill.closedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        closed.add(bill);
        desk.bill = null;
        desk.state = "1";
        queueNotice(desk.id, "台号 " + desk.name + " 已结账，已关台", 3);
        String receipt = desk.name + " 单号 " + bill.id + " 应收 " + money(due);
        return tag("msg", b64("结账成功，应收 " + money(due))) + tag("print", b64(receipt))
                + "<card cardamt='0'/><desk bill='" + bill.id + "' ordernum='" + billSeq + "'/>"
                + tag("deskid", desk.id) + tag("waiterid", text(q, "waiterid"));
    }

    /** The booking (text: its id) of the unit dwmc on desk deskid; amt: what its dishes cost. */
    private String reservationRow(String tag) {
        Desk desk = desks.get(reservation[1]);
        float amount = 0;
        for (String[] booked : reservedDishes) {
            amount += Float.parseFloat(booked[1]) * Float.parseFloat(dish(booked[0])[5]);
        }
        return "<" + tag + " dwmc='" + esc(reservationMore[0]) + "' deskid='" + desk.id + "' rens='" + reservation[2]
                + "' grmc='" + esc(reservation[3]) + "' lxdh='" + reservation[4] + "' ydsj='" + reservation[5]
                + "' jcsj='" + reservation[5] + "' amt='" + money(amount) + "'>" + reservation[0] + "</" + tag + ">";
    }

    /** Fails unless the open booking is named by its id, or else (empty id) by its desk id. */
    /** Bookings made on the Tairyo board (post_data reserve): id, desk, time, name, phone, guests, memo, seat, state, gender. */
    final List<String[]> bookings = new ArrayList<>();

    /** deskstate reserve: the reservation (state 4 booked, 6 opened, 9 cancelled) and the board's bookings; param: that booking only. */
    private String bookings(String id) {
        List<String[]> all = new ArrayList<>();
        all.add(new String[] {reservation[0], reservation[1], reservation[5], reservation[3], reservation[4], reservation[2],
                reservationMore[1], "", reservationDone.equals("") ? "4" : reservationDone.equals("opened") ? "6" : "9", "1"});
        all.addAll(bookings);
        StringBuilder out = new StringBuilder();
        for (String[] b : all) {
            if (!id.equals("") && !id.equals(b[0])) continue;
            out.append("<desk f1='").append(b[1]).append("' f2='").append(b[8]).append("' f3='").append(b[0])
                    .append("' f6='").append(esc(b[3])).append("' f7='' f8='").append(esc(b[4])).append("' f9='")
                    .append(esc(b[7])).append("' f12='").append(b[5]).append("' f13='0' f14='").append(esc(b[2]))
                    .append("' bz='").append(esc(b[6])).append("' child='0' freechild='0' preamt='0' paymode='").append(b[9]).append("' usr='' waste='0'/>");
        }
        return out.toString();
    }

    /** Marks the booking opened (state 6): a board booking by its id, else the reservation by its id or desk. */
    private void finishBooking(String id, String deskId) {
        for (String[] b : bookings) {
            if (b[0].equals(id)) {
                b[8] = "6";
                return;
            }
        }
        if (reservationDone.equals("") && (id.equals(reservation[0]) || id.equals("") && deskId.equals(reservation[1]))) {
            reservationDone = "opened";
        }
    }

    /** Cancels a board booking (state 9); false when the id is none of them. */
    private boolean cancelBooking(String id) {
        for (String[] b : bookings) {
            if (b[0].equals(id)) {
                if (b[8].equals("9")) {
                    throw new IllegalStateException("预订 " + id + " 已取消");
                }
                b[8] = "9";
                return true;
            }
        }
        return false;
    }

    /** post_data reserve: an empty id books anew (R0001...), else changes that booking. */
    private void saveBooking(Element r) {
        String[] b = null;
        for (String[] x : bookings) {
            b = x[0].equals(r.getAttribute("id")) ? x : b;
        }
        if (b == null) {
            if (!r.getAttribute("id").equals("")) {
                throw new IllegalStateException("没有预订 " + r.getAttribute("id"));
            }
            b = new String[10];
            b[0] = String.format("R%04d", bookings.size() + 1);
            b[8] = "4";
            bookings.add(b);
        }
        desk(r.getAttribute("deskid"));
        b[1] = r.getAttribute("deskid");
        b[2] = r.getAttribute("time");
        b[3] = r.getAttribute("custname");
        b[4] = r.getAttribute("tel");
        b[5] = r.getAttribute("rens");
        b[6] = r.getAttribute("memo");
        b[7] = r.getAttribute("seat");
        b[9] = r.getAttribute("gender");
    }

    private void booking(String id, String deskId) {
        if (!reservationDone.equals("") || !(id.equals(reservation[0]) || id.equals("") && deskId.equals(reservation[1]))) {
            throw new IllegalStateException("没有预订 " + id);
        }
    }

    /** The tables the client saves or parses: record rows f1.., except caip (row). */
    private String query(Element q) {
        Element table = (Element) q.getElementsByTagName("table").item(0);
        String name = table.getTextContent().trim();
        StringBuilder out = new StringBuilder();
        switch (name) {
            case "stCategory":
                for (String[] c : categories) {
                    if (!inMenu(table, c[0])) {
                        continue;
                    }
                    out.append(record(c[0], c[1], c[3], c[4]).replace("/>", " eng='" + esc(c[2]) + "'/>"));
                }
                break;
            case "caip":
                for (String[] d : dishes) {
                    if (!inMenu(table, d[6])) {
                        continue;
                    }
                    out.append("<row f1='").append(d[0]).append("' f2='").append(d[1]).append("' f3='").append(d[2])
                            .append("' f4='").append(esc(d[3])).append("' f5='' f6='").append(esc(d[4]))
                            .append("' f7='").append(d[5]).append("' f8='").append(d[6])
                            .append("' f9='false' f11='").append(d[7]).append("' f12='").append(d[4].equals("套") ? "4" : d.length > 10 ? d[10] : "0").append("' f13='").append(d[8])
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
                        .append(tag("iwxshopid", "M0001")).append(tag("iwxapikey", PAY_KEY))
                        .append("<opt SendClose='1' ScaleMid='1.5' ScaleLarge='2'/>")
                        .append("<seat id='S1' name='1号位'/><seat id='S2' name='2号位'/>");
                for (String[] m : meals) {
                    out.append("<canb id='").append(m[0]).append("'>").append(m[1]).append("</canb>");
                }
                out.append(caipu())
                        .append(tag("POSFUNC", "Order,CheckOut,Payment,Queue"));
                break;
            default:
                throw new IllegalStateException("no such table: " + name);
        }
        return out.toString();
    }

    /** Whether the category is on the menu the table's param1 names (no menu, or one of all categories: yes). */
    private boolean inMenu(Element table, String category) {
        for (String[] m : menus) {
            if (m[0].equals(table.getAttribute("param1")) && !m[4].equals("")) {
                return java.util.Arrays.asList(m[4].split(",")).contains(category);
            }
        }
        return true;
    }

    private String caipu() {
        StringBuilder out = new StringBuilder();
        for (String[] m : menus) {
            out.append("<caipu id='").append(esc(m[0])).append("' name='").append(esc(m[1])).append("' price='").append(m[2])
                    .append("' gdsid='").append(m[3]).append("'/>");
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
            case "skindir":
                for (Map.Entry<String, byte[]> p : (param.equals("picdir") ? pictures : skin).entrySet()) {
                    out.append("<row code='").append(p.getValue().length).append("' stat='1765000000'>")
                            .append(p.getKey()).append("</row>");
                }
                return out.toString();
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

    /** The stock key of a dish in a unit (none: the dish's own unit), "D003/份". */
    private static String stockKey(String[] dish, String unit) {
        return dish[0] + "/" + (unit.equals("") ? dish[4] : unit);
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

    /** A line's charge: at its member price for each portion not given free, else its price and add-ons less the gift. */
    private static float due(Line line) {
        return line.member > 0 ? line.member * (line.qty - line.rebate / line.price) : line.qty * line.price + line.addAmt - line.rebate;
    }

    private float total(Bill bill) {
        float sum = 0;
        for (Line line : bill.lines) {
            sum += due(line);
        }
        // a set menu (the Tairyo buffet) costs its price for each guest but the free children
        for (String[] m : menus) {
            sum += m[0].equals(bill.menu) ? Float.parseFloat(m[2]) * (bill.guests - bill.freeChild) : 0;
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
