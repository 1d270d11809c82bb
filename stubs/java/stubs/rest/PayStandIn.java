/*
 * Plays a payment HTTP service on the loopback address and keeps its orders in memory under the
 * instance lock. A signed POST to a path ending in /api with action cash_qr_union opens order P1,
 * P2 and so on in state WAIT. Paths ending in /queryorder or /cancelorder look the order up by
 * payid or token. Only markPaid moves an order from WAIT to SUCCESS, and cancelorder moves it from
 * WAIT to CLOSED. Any other path gets a 404 with an empty body.
 */
package stubs.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN (tests and local runs only, not part of the app) for the Guopan DC78 QR payment service,
 * a billing service: on 127.0.0.1 it creates orders (POST api, action cash_qr_union, doApi and
 * doCallApi), answers every queryorder with "not paid" (status 0, state WAIT) and cancels unpaid
 * orders (cancelorder). Nothing here ever pays: only a test's own call to markPaid(payid) turns
 * an order paid. Requests are checked against msg_sign with signKey. Point the app at url() with
 * the "yunPOS" setting dc78_address. (The app calls no PlutusPay endpoint, so none is played.)
 */
public class PayStandIn {
    public final HttpServer server;
    /** The merchant key the fbsmart stand-in hands the pads with the menu data (caipu iwxapikey). */
    public String signKey = stubs.fbsmart.FbsmartServer.PAY_KEY;
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    int nextId = 1;

    public PayStandIn(int port) throws IOException {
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

    /** The test's own call: the customer paid the order in full with the given channel (ali, wx). */
    public synchronized void markPaid(String payid, String type) {
        Map<String, Object> o = orders.get(payid);
        if (o == null || !"WAIT".equals(o.get("state"))) throw new IllegalStateException("no open order " + payid);
        o.put("state", "SUCCESS");
        o.put("type", type);
        o.put("payamt", o.get("amt"));
        o.put("buyer_id", "buyer-" + payid);
    }

    public synchronized Map<String, Object> order(String payid) {
        return orders.get(payid);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> reply;
        synchronized (this) {
            try {
                if (path.endsWith("/api")) {
                    JsonObject req = JsonParser.parseString(RestStandIn.read(ex.getRequestBody())).getAsJsonObject();
                    Map<String, String> get = new HashMap<>();
                    for (Map.Entry<String, JsonElement> e : req.getAsJsonObject("get").entrySet()) get.put(e.getKey(), e.getValue().getAsString());
                    String action = req.getAsJsonObject("action").get("action").getAsString();
                    reply = !signed(get) ? fail("签名错误") : "cash_qr_union".equals(action) ? create(get) : fail("不支持的操作: " + action);
                } else if (path.endsWith("/queryorder") || path.endsWith("/cancelorder")) {
                    Map<String, String> q = RestStandIn.query(ex.getRequestURI().getRawQuery());
                    Map<String, Object> o = null;
                    for (Map<String, Object> x : orders.values())
                        if (x.get("payid").equals(q.get("payid")) || x.get("token").equals(q.get("token"))) o = x;
                    if (!signed(q)) reply = fail("签名错误");
                    else if (o == null) reply = fail("订单不存在");
                    else if (path.endsWith("/queryorder")) reply = answer(o, "SUCCESS".equals(o.get("state")) ? "1" : "0");
                    else if (!"WAIT".equals(o.get("state"))) reply = fail("订单不可撤销: " + o.get("state"));
                    else {
                        o.put("state", "CLOSED");
                        reply = answer(o, "1");
                    }
                } else reply = null;
            } catch (RuntimeException e) {
                reply = fail(e.toString());
            }
        }
        byte[] out = reply == null ? new byte[0] : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    boolean signed(Map<String, String> params) {
        Map<String, String> rest = new HashMap<>(params);
        String sign = rest.remove("msg_sign");
        return RestClientDc78.getSign(rest, signKey).equals(sign);
    }

    Map<String, Object> create(Map<String, String> get) {
        String payid = "P" + (nextId++);
        Map<String, Object> o = RestStandIn.map("payid", payid, "token", "T" + payid, "bzid", get.get("bzid"), "msid", get.get("msid"),
                "table", get.get("table"), "amt", new BigDecimal(get.get("amt")), "state", "WAIT", "type", get.get("type"),
                "code_url", "https://qr.invalid/pay/" + payid);
        orders.put(payid, o);
        return answer(o, "1");
    }

    static Map<String, Object> answer(Map<String, Object> o, String status) {
        Map<String, Object> r = new LinkedHashMap<>(o);
        r.put("status", status);
        r.put("info", "ok");
        boolean paid = "SUCCESS".equals(o.get("state"));
        r.put("payamt", paid ? o.get("amt") : BigDecimal.ZERO);
        for (String k : new String[]{"discount", "pay_mc", "pay_pt", "pay_co", "pay_ar"}) r.put(k, BigDecimal.ZERO);
        return r;
    }

    static Map<String, Object> fail(String info) {
        return RestStandIn.map("status", "-1", "info", info);
    }
}
