/*
 * Stand-in for the payment backend that the payment plugins call (the config's NewServerIp,
 * http://order.pay.example): prepayment of orders (/order/prepayment), WeChat prepayment and
 * order query (/weixin/...), the carriers' billing notices (/gb/syn/billing, /unicom/syn/billing)
 * and the confirmation of monthly subscriptions (/monthly/confirm, the confirm URL handed to the
 * plugins). It makes order ids and keeps the orders in memory, with the billing notices sent for
 * them; an order is unpaid unless a test's own call (paid) says otherwise. The WeChat merchant of each app comes from
 * standin/pay/wechat.json.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class PayBackend {

    private static final String HOST = "order.pay.example";
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private static final List<JSONObject> confirmations = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger sequence = new AtomicInteger();

    /** The order as the backend keeps it (the request, "orderState", the billing notice's root), or null. */
    public static JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    /** A test's own call: the order has been paid (as the pay service would tell the backend). */
    public static void paid(String orderId) {
        setState(orderId, "SUCCESS");
    }

    /** The monthly subscriptions confirmed so far, as sent. */
    public static List<JSONObject> confirmations() {
        return confirmations;
    }

    static void addTo(StandInServer s) throws IOException {
        s.route(HOST, 80, "/order/prepayment", ex -> {
            JSONObject request = json(StandInServer.body(ex));
            String reply;
            if (request == null || request.optString("itemCode").isEmpty()) {
                reply = "{\"resultCode\":\"FAIL\",\"desc\":\"no item\"}";
            } else {
                reply = "{\"resultCode\":\"SUCCESS\",\"orderId\":\"" + newOrder(request) + "\"}";
            }
            StandInServer.reply(ex, 200, reply);
        });
        s.route(HOST, 80, "/weixin/prepayment", ex ->
                StandInServer.reply(ex, 200, weixinPrepayment(json(StandInServer.body(ex)))));
        s.route(HOST, 80, "/weixin/query/", ex ->
                StandInServer.reply(ex, 200, weixinQuery(ex.getRequestURI().getPath().substring("/weixin/query/".length()))));
        s.route(HOST, 80, "/gb/syn/billing", ex -> {
            Element req = xml(StandInServer.body(ex));
            boolean ok = req != null && "0".equals(text(req, "hRet")) && "1800".equals(text(req, "status"))
                    && bill(text(req, "cpparam"), req);
            StandInServer.reply(ex, 200, "<response><hRet>" + (ok ? 0 : 1) + "</hRet></response>");
        });
        s.route(HOST, 80, "/unicom/syn/billing", ex -> {
            Element req = xml(StandInServer.body(ex));
            boolean ok = req != null && "0".equals(text(req, "hRet")) && "0".equals(text(req, "status"))
                    && bill(text(req, "orderid"), req);
            StandInServer.reply(ex, 200, "<callbackRsp>" + (ok ? 1 : 0) + "</callbackRsp>");
        });
        s.route(HOST, 80, "/monthly/confirm", ex -> {
            JSONObject request = json(StandInServer.body(ex));
            String missing = null;
            for (String key : new String[] {"uid", "packageId", "orderId", "itemId", "bossItemId"}) {
                if (missing == null && (request == null || request.optString(key).isEmpty())) {
                    missing = key;
                }
            }
            if (missing == null) {
                confirmations.add(request);
            }
            StandInServer.reply(ex, 200, missing == null ? "{\"result\":\"0\",\"message\":\"confirmed\"}"
                    : "{\"result\":\"1\",\"message\":\"no " + missing + "\"}");
        });
    }

    private static String newOrder(JSONObject request) {
        String id = String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", System.currentTimeMillis(),
                sequence.incrementAndGet() % 10000);
        try {
            orders.put(id, new JSONObject(request.toString()).put("orderState", "NOTPAY")
                    .put("created", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    private static void setState(String orderId, String state) {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        try {
            order.put("orderState", state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A billing notice that the app sends for a prepaid order: kept with the order, which it does not pay. */
    private static boolean bill(String orderId, Element notice) {
        if (orderId == null || !orders.containsKey(orderId)) {
            return false;
        }
        try {
            orders.get(orderId).put("notice", notice.getTagName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** A WeChat order of the app's merchant: the pay parameters that the app hands to WeChat. */
    private static String weixinPrepayment(JSONObject request) throws IOException {
        JSONObject merchant = request == null ? null
                : json(StandInServer.data("pay/wechat.json")).optJSONObject(request.optString("appId"));
        if (merchant == null) {
            return "{\"resultCode\":\"FAIL\",\"desc\":\"no WeChat merchant for this app\"}";
        }
        try {
            String orderId = newOrder(request);
            JSONObject info = new JSONObject()
                    .put("appId", merchant.getString("appId"))
                    .put("partnerId", merchant.getString("partnerId"))
                    .put("prepayId", "wx" + orderId + UUID.randomUUID().toString().substring(0, 8))
                    .put("vpackage", "Sign=WXPay")
                    .put("nonceStr", UUID.randomUUID().toString().replace("-", ""))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.put("sign", sign(info, merchant.getString("key")));
            orders.get(orderId).put("orderInfo", info)
                    .put("expires", System.currentTimeMillis() + 60000L * request.optInt("expireInterval", 5));
            return new JSONObject(info.toString()).put("resultCode", "SUCCESS").put("desc", "OK")
                    .put("orderId", orderId).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The state of a WeChat order; an unpaid one past its expiry has expired. */
    private static String weixinQuery(String orderId) throws IOException {
        JSONObject order = orders.get(orderId);
        if (order == null || !order.has("orderInfo")) {
            return "{\"resultCode\":\"FAIL\",\"desc\":\"no such order\"}";
        }
        if ("NOTPAY".equals(order.optString("orderState")) && System.currentTimeMillis() > order.optLong("expires")) {
            setState(orderId, "EXPIRED");
        }
        try {
            return new JSONObject().put("resultCode", "SUCCESS").put("orderState", order.getString("orderState"))
                    .put("desc", order.getString("orderState")).put("orderInfo", order.getJSONObject("orderInfo"))
                    .toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** WeChat's app-pay signature: MD5 of the sorted parameters and the merchant key, upper-case hex. */
    private static String sign(JSONObject info, String key) throws JSONException {
        String text = "appid=" + info.getString("appId") + "&noncestr=" + info.getString("nonceStr")
                + "&package=" + info.getString("vpackage") + "&partnerid=" + info.getString("partnerId")
                + "&prepayid=" + info.getString("prepayId") + "&timestamp=" + info.getString("timestamp")
                + "&key=" + key;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    private static Element xml(String text) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Element parent, String name) {
        return parent.getElementsByTagName(name).getLength() == 0 ? null
                : parent.getElementsByTagName(name).item(0).getTextContent();
    }
}
