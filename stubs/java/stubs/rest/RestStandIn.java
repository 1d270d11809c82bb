/*
 * Every request goes through handle, which picks a handler by path while holding the object's
 * lock, so HTTP calls and the test methods below always see one shared state. A RuntimeException
 * in a handler becomes a 200 reply carrying Result false and code 1. A path that no handler takes
 * gets an empty 404. The eatsun login and the Yazuo oauth/token call both add to the same tokens
 * list, so a token from either one opens both APIs.
 */
package stubs.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.jaltavio.rest.xrtpay.PayUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN (tests and local runs only, not part of the app): one HTTP server on 127.0.0.1 playing
 * the outside services the app's REST clients call and that can't be had here — Kingdee K3Cloud
 * (eatsun API under /k3cloud/*.eatsun and the BOS Web API ValidateUser / ExecuteBillQuery / Save),
 * the Yazuo CRM (under /yazuo/: oauth/token, membership/queryWholeInfo, membership/query,
 * membership/queryEvaluate, transaction/queryTransList) and the XJK kitchen display (/kds, actions
 * cook and setfs). Only those endpoints are answered; every answer is computed from the request
 * and the state kept here: members with their cards, journals (consumption and top-ups), coupons,
 * evaluations, card types, Web API form records (member tags PAE_HYBQHX are created by Save) and
 * kitchen orders. What no app request creates (POS bills, tag master, journals, coupons, kitchen
 * orders) is put in by a test through the Java methods below.
 * Point the app at it: k3cloud.txt "服务器地址" and the "yunPOS" settings k3cloud_web_address,
 * yazuo_address (= url() + "yazuo/"); KdsRestClient.baseUrl (server_address host, port 7996).
 */
public class RestStandIn {
    public final HttpServer server;
    public String k3AppSecret = "";
    public String kdsKey = "";
    public String orgName = "门店";

    final Map<String, Map<String, Object>> members = new LinkedHashMap<>();   // by mobile
    final List<Map<String, Object>> journals = new ArrayList<>();
    final List<Map<String, Object>> coupons = new ArrayList<>();
    final List<Map<String, Object>> evaluations = new ArrayList<>();
    final List<Map<String, Object>> cardTypes = new ArrayList<>();
    final Map<String, List<Map<String, Object>>> forms = new HashMap<>();     // Web API records
    final List<Map<String, Object>> kitchen = new ArrayList<>();
    final Map<String, Map<String, Float>> foodSales = new HashMap<>();        // card -> food -> qty
    final List<String> tokens = new ArrayList<>();
    final List<String> sessions = new ArrayList<>();
    long nextId = 100001;

    public RestStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test data: what no app request creates ----

    public synchronized void addCardType(String code, String name, int discRate) {
        cardTypes.add(map("FEntryId", String.valueOf(nextId++), "FDataValue", code, "FDescription", name,
                "FIsSysPreset", "0", "F_KCY_SYSDEFAULTED", cardTypes.isEmpty() ? "1" : "0", "rate", discRate));
    }

    /** A card consumption (trans code 2002) or, with topUp, a top-up (2001); amount is positive. */
    public synchronized void addJournal(String cardNo, String billNo, float amount, boolean topUp, int persons) {
        Map<String, Object> card = card(cardNo);
        if (card == null) throw new IllegalArgumentException("no card " + cardNo);
        float balance = (Float) card.get("FCurrentBalance") + (topUp ? amount : -amount);
        card.put("FCurrentBalance", balance);
        if (!topUp) {
            card.put("FCONSUMEAMOUNT", (Float) card.get("FCONSUMEAMOUNT") + amount);
            card.put("FAccumulativeConsume", (Float) card.get("FAccumulativeConsume") + amount);
            card.put("FAccumulativeConsumeNum", (Float) card.get("FAccumulativeConsumeNum") + 1);
            card.put("FAccumulativeTotalScore", (Float) card.get("FAccumulativeTotalScore") + (int) amount);
            card.put("FUsableTotalScore", (Float) card.get("FUsableTotalScore") + (int) amount);
        }
        journals.add(map("id", nextId++, "cardNo", cardNo, "billNo", billNo, "amount", amount,
                "code", topUp ? "2001" : "2002", "time", System.currentTimeMillis(), "balance", balance, "persons", persons));
    }

    public synchronized void addFoodSale(String cardNo, String foodNo, String foodName, float qty) {
        Map<String, Float> sales = foodSales.computeIfAbsent(cardNo, k -> new TreeMap<>());
        sales.merge(foodNo + "\t" + foodName, qty, Float::sum);
    }

    public synchronized void addCoupon(String mobile, String name, float amount, String endTime) {
        coupons.add(map("id", nextId++, "mobile", mobile, "name", name, "amount", amount, "endTime", endTime, "expiredDate", endTime));
    }

    public synchronized void addEvaluation(String cardNo, long transWaterId, int score, String content) {
        evaluations.add(map("cardNo", cardNo, "transWaterId", transWaterId, "score", score, "content", content,
                "evaluateDatetime", now("yyyy-MM-dd HH:mm:ss")));
    }

    /** A Web API form record (KCY_POSBILLINFO bills, PAE_HYBQ tags, PAE_HYCPPH rankings ...). */
    public synchronized long putRecord(String formId, Map<String, Object> fields) {
        Map<String, Object> record = new LinkedHashMap<>(fields);
        long fid = nextId++;
        record.put("FID", String.valueOf(fid));
        forms.computeIfAbsent(formId, k -> new ArrayList<>()).add(record);
        return fid;
    }

    public synchronized long addKitchenOrder(String deskId, String desk, String gds, String name, float qty, String unit, String cate) {
        return addKitchenOrder(nextId++, deskId, desk, gds, name, qty, unit, cate);
    }

    /** A kitchen order for a line of the restaurant's server: the display numbers it by the line's id. */
    public synchronized long addKitchenOrder(long id, String deskId, String desk, String gds, String name, float qty, String unit, String cate) {
        kitchen.add(map("id", id, "uuid", id, "deskid", deskId, "desk", desk, "gds", gds, "name", name, "qty", qty,
                "unit", unit, "cate", cate, "time", now("yyyy-MM-dd HH:mm:ss"), "state", "LEFT", "fs", 0));
        return id;
    }

    public synchronized List<Map<String, Object>> kitchenOrders() {
        return new ArrayList<>(kitchen);
    }

    public synchronized Map<String, Object> member(String mobile) {
        return members.get(mobile);
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        String reply;
        synchronized (this) {
            try {
                if (path.startsWith("/kds")) reply = kds(query(ex.getRequestURI().getRawQuery()));
                else if (path.startsWith("/yazuo/")) reply = yazuo(path.substring(7), body);
                else if (path.endsWith(".eatsun")) reply = eatsun(path, JsonParser.parseString(body).getAsJsonObject());
                else if (path.endsWith(".kdsvc")) reply = webApi(ex, path, JsonParser.parseString(body).getAsJsonObject());
                else reply = null;
            } catch (RuntimeException e) {
                reply = new Gson().toJson(map("Result", false, "Message", e.toString(), "code", 1, "message", e.toString()));
            }
        }
        byte[] out = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- K3Cloud eatsun API ----

    String eatsun(String path, JsonObject req) {
        if (path.endsWith("/login.eatsun")) {
            JsonObject p = req.getAsJsonArray("PostData").get(0).getAsJsonObject();
            String signed = "AccountID=" + str(p, "AccountID") + "&UserName=" + str(p, "UserName") + "&Password=" + str(p, "Password");
            if (!PayUtil.MD5(signed + "&AppSecret=" + k3AppSecret).toUpperCase().equals(str(req, "AppSign")))
                return k3(false, "签名错误");
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return k3(true, token);
        }
        if (!tokens.contains(str(req, "UserToken"))) return k3Error("UserToken无效,请重新登录");
        String action = str(req, "ActionName");
        JsonElement pd = req.get("PostData");
        JsonObject p = pd != null && pd.isJsonArray() && pd.getAsJsonArray().size() > 0 ? pd.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
        List<Object> list = new ArrayList<>();
        switch (action) {
            case "membership/get": {
                Map<String, Object> m = members.get(str(p, "FMobile"));
                if (m != null) list.add(m.get("card"));
                return k3(true, list);
            }
            case "membership/add": {
                String mobile = str(p, "FMobile");
                if (mobile.isEmpty() || str(p, "FGuestName").isEmpty()) return k3Error("姓名和手机号不能为空");
                if (members.containsKey(mobile)) return k3Error("手机号已存在: " + mobile);
                list.add(addMember(mobile, str(p, "FGuestName"), str(p, "FBirthday"), str(p, "FCardTypeId"), str(p, "FGuestLevel")).get("card"));
                return k3(true, list);
            }
            case "membership/getcardjournal":
                for (Map<String, Object> j : journals)
                    if (j.get("cardNo").equals(str(p, "CARDNUMBER"))) list.add(map("FBILLNO", j.get("billNo"),
                            "FCARDNUMBER", j.get("cardNo"), "FCONSUMEAMOUNT", j.get("amount"), "FCURRENTBALANCE", j.get("balance"),
                            "FDATE", k3Date((Long) j.get("time")), "FORGNAME", orgName, "FPOSBILLAMT", j.get("amount"),
                            "FPOSBILLID", String.valueOf(j.get("id")), "FRECEIPTAMOUNT", j.get("amount"),
                            "SETTLENAME", "2001".equals(j.get("code")) ? "充值" : "会员卡"));
                return k3(true, list);
            case "membership/GetVipFoodRank": {
                List<Map.Entry<String, Float>> sales = new ArrayList<>(foodSales.getOrDefault(str(p, "FCardNumber"), new TreeMap<>()).entrySet());
                sales.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));
                int max = Integer.parseInt(str(p, "MaxSize").isEmpty() ? "10" : str(p, "MaxSize"));
                for (int i = 0; i < sales.size() && i < max; i++) {
                    String[] food = sales.get(i).getKey().split("\t");
                    list.add(map("FoodNo", food[0], "FoodName", food[1], "FQty", sales.get(i).getValue(), "FSeq", i + 1));
                }
                return k3(true, list);
            }
            case "membership/getcardanddiscinfo": {
                Map<String, Object> card = card(str(p, "FGuestCardNo"));
                if (card == null) return k3Error("会员卡不存在");
                int rate = rate((String) card.get("typeCode"));
                List<Object> disc = new ArrayList<>();
                for (JsonElement f : p.getAsJsonArray("FoodDetail"))
                    disc.add(map("FNumber", str(f.getAsJsonObject(), "FNumber"), "FDiscRate", 100 - rate /* percent off: DiscountResponseCallback charges 100 - FDiscRate */, "FDiscStyle", "1", "FIsContainFeel", "0"));
                return k3(true, map("HasRate", rate < 100, "HasTotalRate", false, "HasRandomRate", false,
                        "FCurrentBalance", card.get("FCurrentBalance"), "FGuestId", card.get("FGuestId"), "FGuestNo", card.get("FGuestNo"),
                        "FGuestName", card.get("FGuestName"), "FGuestCardType", card.get("typeCode"), "FGuestCardId", card.get("FGuestCardId"),
                        "FGuestCardNo", card.get("FGuestCardNo"), "FGuestCardName", card.get("FGuestCardName"), "FGuestLevel", card.get("FLevelName"),
                        "FDiscRate", rate, "FPrincipalBalance", card.get("FCurrentBalance"), "FPresentBalance", 0, "FDiscInfo", disc));
            }
            case "common/getcardtype":
                return k3(true, cardTypes);
            default:
                return k3Error("未知接口: " + action);
        }
    }

    /** A member with a new card (the Yazuo CRM has no create call; K3Cloud creates them by membership/add). */
    public synchronized Map<String, Object> addMember(String mobile, String name, String birthday, String typeCode, String level) {
        long id = nextId++;
        String typeName = typeCode;
        for (Map<String, Object> t : cardTypes) if (t.get("FDataValue").equals(typeCode)) typeName = (String) t.get("FDescription");
        long start = System.currentTimeMillis();
        Map<String, Object> card = map("FGuestName", name, "FGuestNo", "G" + id, "FGuestCardNo", "8" + id, "FGuestCardName", typeName,
                "FCardTypeName", typeName, "typeCode", typeCode, "FLevelName", level, "FBirthday", birthday,
                "FStartTime", k3Date(start), "FEndTime", k3Date(start + 3L * 365 * 86400000L), "FCurrentBalance", 0f,
                "FMasterId", id, "FGuestId", id, "FGuestCardId", id, "FCONSUMEAMOUNT", 0f, "FAccumulativeTotalScore", 0f,
                "FUsableTotalScore", 0f, "FAccumulativeConsume", 0f, "FAccumulativeConsumeNum", 0f);
        Map<String, Object> m = map("mobile", mobile, "name", name, "birthday", birthday, "card", card);
        members.put(mobile, m);
        return m;
    }

    Map<String, Object> card(String cardNo) {
        for (Map<String, Object> m : members.values()) {
            Map<String, Object> card = (Map<String, Object>) m.get("card");
            if (card.get("FGuestCardNo").equals(cardNo)) return card;
        }
        return null;
    }

    int rate(String typeCode) {
        for (Map<String, Object> t : cardTypes) if (t.get("FDataValue").equals(typeCode)) return (Integer) t.get("rate");
        return 100;
    }

    // ---- K3Cloud BOS Web API ----

    String webApi(HttpExchange ex, String path, JsonObject req) {
        JsonArray params = JsonParser.parseString(str(req, "parameters")).getAsJsonArray();
        if (path.contains("AuthService.ValidateUser")) {
            // Any non-empty user name logs in here, whatever account or password is sent. The real
            // K3Cloud AuthService.ValidateUser checks the account and password.
            if (params.size() < 3 || params.get(1).getAsString().isEmpty())
                return "{\"LoginResultType\":-1,\"Message\":\"用户名或密码错误\"}";
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            ex.getResponseHeaders().add("Set-Cookie", "kdservice-sessionid=" + session + "; Path=/");
            return "{\"LoginResultType\":1,\"Message\":null,\"Context\":{\"UserName\":\"" + params.get(1).getAsString() + "\"}}";
        }
        String cookie = String.valueOf(ex.getRequestHeaders().get("Cookie"));
        boolean loggedIn = false;
        for (String s : sessions) loggedIn |= cookie.contains("kdservice-sessionid=" + s);
        if (!loggedIn) return status(false, "会话信息已丢失，请重新登录", null);
        if (path.contains(".ExecuteBillQuery.")) {
            JsonObject q = JsonParser.parseString(params.get(0).getAsString()).getAsJsonObject();
            String filter = str(q, "FilterString");
            // Only an empty filter or a single condition of the form field = 'value' is
            // understood, with '' standing for a quote inside the value; anything else gets a
            // failure status. K3Cloud's ExecuteBillQuery takes SQL-like FilterString conditions
            // with AND, OR and other operators.
            Matcher fm = Pattern.compile("^\\s*([\\w.]+)\\s*=\\s*'((?:[^']|'')*)'\\s*$").matcher(filter);
            if (!filter.trim().isEmpty() && !fm.matches()) return status(false, "不支持的过滤条件: " + filter, null);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : forms.getOrDefault(str(q, "FormId"), new ArrayList<>())) {
                for (Map<String, Object> row : expand(r))
                    if (filter.trim().isEmpty() || fm.group(2).replace("''", "'").equals(String.valueOf(row.get(fm.group(1))))) rows.add(row);
            }
            // Only the first word of OrderString is used, and rows always sort ascending by their
            // text, so "10" comes before "9". A DESC in the order is ignored here, whereas K3Cloud
            // honours it.
            String order = str(q, "OrderString").split(" ")[0];
            if (!order.isEmpty()) rows.sort((a, b) -> String.valueOf(a.get(order)).compareTo(String.valueOf(b.get(order))));
            String[] keys = str(q, "FieldKeys").split(",");
            int start = q.get("StartRow").getAsInt(), limit = q.get("Limit").getAsInt();
            List<List<String>> out = new ArrayList<>();
            for (int i = start; i < rows.size() && (limit <= 0 || out.size() < limit); i++) {
                List<String> cols = new ArrayList<>();
                for (String k : keys) cols.add(rows.get(i).get(k.trim()) == null ? "" : String.valueOf(rows.get(i).get(k.trim())));
                out.add(cols);
            }
            return new Gson().toJson(out);
        }
        if (path.contains(".Save.")) {
            String formId = params.get(0).getAsString();
            JsonObject model = JsonParser.parseString(params.get(1).getAsString()).getAsJsonObject().getAsJsonObject("Model");
            List<Map<String, Object>> records = forms.computeIfAbsent(formId, k -> new ArrayList<>());
            Map<String, Object> record = null;
            for (Map<String, Object> r : records) if (r.get("FID").equals(model.get("FID").getAsString())) record = r;
            if (record == null && !"0".equals(model.get("FID").getAsString())) return status(false, "单据不存在: " + model.get("FID"), null);
            if (record == null) {
                record = new LinkedHashMap<>();
                record.put("FID", String.valueOf(nextId++));
                records.add(record);
            }
            for (Map.Entry<String, JsonElement> f : model.entrySet()) {
                if (f.getKey().equals("FID")) continue;
                if (!f.getValue().isJsonArray()) {
                    record.put(f.getKey(), f.getValue().getAsString());
                    continue;
                }
                List<Map<String, Object>> old = (List<Map<String, Object>>) record.get(f.getKey());
                List<Map<String, Object>> entries = new ArrayList<>();
                for (JsonElement e : f.getValue().getAsJsonArray()) {
                    JsonObject eo = e.getAsJsonObject();
                    Map<String, Object> entry = null;
                    if (old != null) for (Map<String, Object> o : old) if (o.get("FEntryID").equals(eo.get("FEntryID").getAsString())) entry = o;
                    if (entry == null) {
                        entry = new LinkedHashMap<>();
                        entry.put("FEntryID", String.valueOf(nextId++));
                    }
                    for (Map.Entry<String, JsonElement> ef : eo.entrySet()) {
                        if (ef.getKey().equals("FEntryID")) continue;
                        if (ef.getValue().isJsonObject()) reference(entry, ef.getKey(), str(ef.getValue().getAsJsonObject(), "FNUMBER"));
                        else entry.put(ef.getKey(), ef.getValue().getAsString());
                    }
                    entries.add(entry);
                }
                record.put(f.getKey(), entries);
            }
            return status(true, null, record.get("FID"));
        }
        return status(false, "不支持的接口", null);
    }

    /** A base-data reference F_X given by number: its id, number and name from form X. */
    void reference(Map<String, Object> entry, String field, String number) {
        for (Map<String, Object> r : forms.getOrDefault(field.replaceFirst("^F_", ""), new ArrayList<>()))
            if (number.equals(r.get("FNumber"))) {
                entry.put(field, r.get("FID"));
                entry.put(field + ".FName", r.get("FName"));
            }
        entry.put(field + ".FNumber", number);
    }

    /** A record with an entry list gives one row per entry (header fields, <list>_FEntryID, entry fields). */
    static List<Map<String, Object>> expand(Map<String, Object> record) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Object> f : record.entrySet())
            if (f.getValue() instanceof List) for (Map<String, Object> e : (List<Map<String, Object>>) f.getValue()) {
                Map<String, Object> row = new LinkedHashMap<>(record);
                row.putAll(e);
                row.put(f.getKey() + "_FEntryID", e.get("FEntryID"));
                rows.add(row);
            }
        if (rows.isEmpty()) rows.add(record);
        return rows;
    }

    static String status(boolean ok, String error, Object id) {
        JsonObject rs = new JsonObject();
        rs.addProperty("IsSuccess", ok);
        JsonArray errors = new JsonArray();
        if (error != null) {
            JsonObject e = new JsonObject();
            e.addProperty("Message", error);
            errors.add(e);
        }
        rs.add("Errors", errors);
        JsonObject result = new JsonObject();
        result.add("ResponseStatus", rs);
        if (id != null) result.addProperty("Id", String.valueOf(id));
        JsonObject root = new JsonObject();
        root.add("Result", result);
        return root.toString();
    }

    // ---- Yazuo CRM ----

    String yazuo(String path, String body) {
        if (path.equals("oauth/token")) {
            Map<String, String> f = query(body);
            if (f.getOrDefault("username", "").isEmpty() || f.getOrDefault("password", "").isEmpty())
                return new Gson().toJson(map("brand_id", 0, "message", "账号或密码错误"));
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return new Gson().toJson(map("brand_id", 1, "access_token", token, "merchant_no", "M0001", "merchant_id", "1", "message", "ok"));
        }
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        if (!tokens.contains(str(req, "access_token"))) return yz(40001, "access_token无效", null);
        Map<String, Object> m = members.get(str(req, "mobile"));
        if (m == null && req.has("cardNo")) {
            for (Map<String, Object> x : members.values()) if (((Map<?, ?>) x.get("card")).get("FGuestCardNo").equals(str(req, "cardNo"))) m = x;
        }
        switch (path) {
            case "membership/queryWholeInfo":
            case "membership/query": {
                if (m == null) return yz(1, "会员不存在", null);
                Map<String, Object> card = (Map<String, Object>) m.get("card");
                if (path.equals("membership/query"))
                    return yz(0, "ok", map("id", card.get("FGuestId"), "name", m.get("name"), "cardNo", card.get("FGuestCardNo"),
                            "membershipTypeName", card.get("FCardTypeName"), "point", ((Float) card.get("FUsableTotalScore")).intValue(),
                            "totalConsumeAmt", card.get("FAccumulativeConsume"), "totalConsumeCount", ((Float) card.get("FAccumulativeConsumeNum")).intValue()));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : coupons) if (c.get("mobile").equals(m.get("mobile"))) list.add(c);
                return yz(0, "ok", map("membership", map("name", m.get("name"), "birthday", m.get("birthday"), "membershipLevelName", card.get("FLevelName")),
                        "card", map("cardNo", card.get("FGuestCardNo"), "cardtype", card.get("FCardTypeName"), "storeBalance", card.get("FCurrentBalance"),
                                "integralBalance", card.get("FUsableTotalScore"), "integralAvailable", card.get("FUsableTotalScore"), "brandId", 1),
                        "coupon", list));
            }
            case "membership/queryEvaluate": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> e : evaluations) if (e.get("cardNo").equals(str(req, "cardNo"))) list.add(e);
                return yz(0, "ok", list);
            }
            case "transaction/queryTransList": {
                List<Object> list = new ArrayList<>();
                String cardNo = m == null ? str(req, "cardNo") : (String) ((Map<?, ?>) m.get("card")).get("FGuestCardNo");
                for (Map<String, Object> j : journals) {
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((Long) j.get("time")));
                    if (j.get("cardNo").equals(cardNo) && date.compareTo(str(req, "startDate")) >= 0 && date.compareTo(str(req, "endDate")) <= 0)
                        list.add(map("transWaterId", j.get("id"), "cardNo", cardNo, "transAmount", j.get("amount"), "amount", j.get("amount"),
                                "merchantName", orgName, "transMerchantName", orgName, "transDate", date, "personNum", j.get("persons"), "transCode", j.get("code")));
                }
                return yz(0, "ok", map("list", list));
            }
            default:
                return null;
        }
    }

    static String yz(int code, String message, Object data) {
        return new Gson().toJson(map("code", code, "message", message, "data", data));
    }

    // ---- XJK kitchen display ----

    String kds(Map<String, String> q) {
        Map<String, String> signed = new HashMap<>(q);
        signed.remove("msg_sign");
        if (!RestClientDc78.getSign(signed, kdsKey).equals(q.get("msg_sign")))
            return new Gson().toJson(map("action", q.get("action"), "status", "0", "info", "签名错误"));
        if ("cook".equals(q.get("action"))) {
            List<Object> foods = new ArrayList<>();
            for (Map<String, Object> k : kitchen)
                if ((q.getOrDefault("desk", "").isEmpty() || q.get("desk").equals(k.get("deskid")) || q.get("desk").equals(k.get("desk")))
                        && (q.getOrDefault("dept", "").isEmpty() || q.get("dept").equals(k.get("cate")))) foods.add(k);
            return new Gson().toJson(map("action", "cook", "status", "1", "foods", foods));
        }
        if ("setfs".equals(q.get("action"))) {
            for (Map<String, Object> k : kitchen)
                if (String.valueOf(k.get("id")).equals(q.get("id"))) {
                    k.put("fs", Integer.parseInt(q.get("fs")));
                    return new Gson().toJson(map("action", "setfs", "status", "1"));
                }
            return new Gson().toJson(map("action", "setfs", "status", "0", "info", "无此菜品"));
        }
        return new Gson().toJson(map("action", q.get("action"), "status", "0", "info", "未知命令"));
    }

    // ---- helpers ----

    static String k3(boolean ok, Object value) {
        return new Gson().toJson(map("Result", ok, "ReturnValue", value));
    }

    /**
     * A refused v1 call: the reason goes in ReturnValue, as the app's own K3CloudDataInterceptor writes a
     * refusal and MembershipCallback reads it; where the app reads ReturnValue as a list, its callback's
     * onFailure takes the refusal (CallbackDispatcher kind 4 toasts on a refused membership/add).
     */
    static String k3Error(String message) {
        return new Gson().toJson(map("Result", false, "ReturnValue", message));
    }

    static String k3Date(long millis) {
        return "/Date(" + millis + "+0800)/";
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return m;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
