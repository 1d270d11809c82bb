/*
 * Serves one desk in two ways. As an RxJava ObservableOnSubscribe, it serializes the desk's dishes
 * in state 101 into an "adddish" XML order, adds member-card and order fields, and runs the
 * document through a RequestTask with a DeskInfoCallback. The emitter is handed to a
 * ReservCallback installed as the BstClient's order callback. As an InputCallback, it fills a
 * parameter map, signs it with a configured key, wraps it in JSON with a cash_qr_union action and
 * a desk-code detail, and enqueues it on the REST client with a PaymentTask. Both paths read the
 * context and deskInfo fixed at construction.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.callback.BstClient;
import app.callback.DeskInfoCallback;
import app.callback.RequestTask;
import app.dish.AppConfig;
import app.dish.InputCallback;
import app.dish2.DataStore;
import app.handler.ReservCallback;
import app.sync.CardInfoHolder;
import app.payment.PaymentTask;
import app.reflect.MultiPurposeHandler;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.rest.guopan.RestClientDc78;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequestHandler implements InputCallback, ObservableOnSubscribe {

    public final Context context;

    public final DeskInfo deskInfo;

    public OrderRequestHandler(Context context, DeskInfo deskInfo) {
        this.context = context;
        this.deskInfo = deskInfo;
    }

    @Override
    public void subscribe(ObservableEmitter subscriber) {
        // The context must be an Activity, or this cast throws ClassCastException.
        BstClient bstClient = new BstClient((Activity) this.context);
        DeskDetailInfo order = this.deskInfo.detail;
        // The callback is installed before the request is built; it holds the emitter together
        // with this handler and code 15.
        bstClient.orderCallback = new ReservCallback(15, this, subscriber);
        String dishesXml = "";
        int idx = 0;
        while (true) {
            // The dish list is fetched again and its size re-read on each pass.
            List<?> dishes = order.getmDeskDishInfos();
            int size = dishes.size();
            if (idx >= size) {
                break;
            }
            DeskDishInfo dish = (DeskDishInfo) order.getmDeskDishInfos().get(idx);
            FoodInfo foodInfo = dish.getFoodInfo();
            // Dishes with no FoodInfo, or in any state other than 101, contribute no row.
            if (foodInfo != null) {
                int state = dish.getmState();
                if (state == 101) {
                    // Extra attributes are built in a fixed order: package marks, VarQty, selTime,
                    // rbtamt, suspnd, qty2. ismIsPackage is checked first, so a dish flagged both
                    // ways gets "Set='1' Exp='1'". For example, a package dish sold by quantity
                    // with a rebate of 2.5 yields "Exp='1' VarQty='1' rbtamt='2.5'".
                    String packageTag;
                    if (dish.ismIsPackage()) {
                        packageTag = "Set='1' Exp='1'";
                    } else if (dish.ismIsPackageDish()) {
                        packageTag = "Exp='1'";
                    } else {
                        packageTag = "";
                    }
                    if (foodInfo.isByQuantity()) {
                        packageTag = packageTag.concat(" VarQty='1'");
                    }
                    String startTime = dish.getmStartTime();
                    // selTime is written only when the start time is non-null and non-empty, and
                    // its value is HTML-encoded.
                    if (startTime != null) {
                        String startTime2 = dish.getmStartTime();
                        int startLen = startTime2.length();
                        if (startLen > 0) {
                            packageTag = packageTag + " selTime='" + xmlText(dish.getmStartTime()) + "'";
                        }
                    }
                    if (dish.getmRbtAmt() > 0.0f) {
                        // rbtamt and suspnd use Float.toString, so 3 prints as "3.0". qty2 uses
                        // DecimalFormat, so 3 prints as "3".
                        packageTag = packageTag + " rbtamt='" + dish.getmRbtAmt() + "'";
                    }
                    if (dish.getSuspendQty() > 0.0f) {
                        packageTag = packageTag + " suspnd='" + dish.getSuspendQty() + "'";
                    }
                    // qty2 is written for any nonzero value, negative included. "####.####" keeps
                    // at most four fraction digits and drops trailing zeros: 2.0 gives "2", and
                    // 1.23456 rounds to "1.2346".
                    if (dish.getmCount2() != 0.0f) {
                        packageTag = packageTag + " qty2='" + new DecimalFormat("####.####").format(dish.getmCount2()) + "'";
                    }
                    // The template has twelve placeholders. chucfs uses %d, so servingMode must be
                    // an Integer, or String.format throws IllegalFormatConversionException. The
                    // last %s takes packageTag raw, since its only free text, selTime, is already
                    // encoded.
                    String template = "<row uid='%s' gds='%s' qty='%s' mamt='%s' tasteid='%s' taste='%s' chucfs='%d' "
                            + "price='%s' danw='%s' addamt='%s' addon='%s' %s/>";
                    Object[] args = new Object[12];
                    Integer uid = dish.getmUid();
                    args[0] = uid;
                    String dishInfoId = dish.getmDishInfoId();
                    args[1] = xmlText(dishInfoId);
                    NumberFormat qtyFormat = new DecimalFormat("####.####");
                    String qty = qtyFormat.format(dish.getmCount());
                    args[2] = qty;
                    NumberFormat amtFormat = new DecimalFormat("####.####");
                    String amt = amtFormat.format(dish.getMmAmt());
                    args[3] = amt;
                    String flavorIds = dish.getmFlavorIds();
                    args[4] = xmlText(flavorIds);
                    String flavorNames = dish.getmFlavorNames();
                    args[5] = xmlText(flavorNames);
                    Integer servingMode = dish.getmServingMode();
                    args[6] = servingMode;
                    NumberFormat priceFormat = new DecimalFormat("####.####");
                    String priceStr = priceFormat.format(dish.getmPrice());
                    args[7] = priceStr;
                    String unit = dish.getmUnit();
                    args[8] = xmlText(unit);
                    NumberFormat totalFormat = new DecimalFormat("####.####");
                    float zfPrice = dish.getZfPrice();
                    // addamt is the add-on amount plus zfPrice, while addon holds the add-on
                    // amount alone. For example, addAmt 3 and zfPrice 2 give addamt='5' and
                    // addon='3'.
                    String totalAddAmtStr = totalFormat.format(dish.getmAddAmt() + zfPrice);
                    args[9] = totalAddAmtStr;
                    NumberFormat formatAddAmt = new DecimalFormat("####.####");
                    String addAmtStr = formatAddAmt.format(dish.getmAddAmt());
                    args[10] = addAmtStr;
                    args[11] = packageTag;
                    String dishXml = String.format(template, args);
                    // Rows are joined with no separator and go into the detail element unescaped.
                    dishesXml = dishesXml + dishXml;
                }
            }
            idx = idx + 1;
        }
        // Card data comes from the shared DataStore pending order, not from this desk.
        DataStore store = DataStore.getInstance();
        CardInfoHolder selectedCard = store.pendingOrder;
        String cardNo = "";
        String cardUid = "";
        if (selectedCard != null) {
            // If appType is anything but YAZUO, the card uid and id fill cardUid and cardNo. For
            // YAZUO both stay empty, and a phone longer than 8 characters becomes the order's
            // customer, which the customer element reads below.
            String memberSystem = AppConfig.appType;
            String yazuo = "YAZUO";
            if (!memberSystem.equals(yazuo)) {
                cardUid = (String) selectedCard.cardUid;
                cardNo = (String) selectedCard.cardId;
            } else {
                String customerId = (String) selectedCard.phone;
                int customerLen = customerId.length();
                int maxIdLen = 8;
                if (customerLen > maxIdLen) {
                    String customer = (String) selectedCard.phone;
                    order.setmCustomer(customer);
                }
            }
        }
        // One sequence number is drawn per order built, and it becomes the seq attribute.
        Integer clientSeq = bstClient.nextClientSeq();
        String deskId = order.getId();
        Integer customerCount = order.getmClientNum();
        DataStore userStore = DataStore.getInstance();
        String waiterId = userStore.getCurrentUser().id;
        String consumeId = order.getmConsumeId();
        String seatId = order.getmSeatID();
        String waiterIdOrder = order.getmWaiterID();
        String customerName2 = order.getmCustomer();
        String preTime = order.getPre_time();
        String preAddr = order.getPre_addr();
        String kouwId = order.getmKouwID();
        String preId = order.getPre_id();
        // UID and dev are inserted without encoding; every other text value passes through
        // xmlText. rens takes an Integer through %d.
        String xmlTemplate = "<?xml version='1.0' encoding='UTF-8'?>\n\n"
                + "<fbsmart UID='%s' dev='%s' cmd='adddish' seq='%d' dnt=\"1\">"
                + "<data>"
                + "<deskid>%s</deskid>"
                + "<rens>%d</rens>"
                + "<waiterid>%s</waiterid>"
                + "<consumeid>%s</consumeid>"
                + "<detail>%s</detail>"
                + "<seat>%s</seat>"
                + "<staff>%s</staff>"
                + "<customer>%s</customer>"
                + "<pretime>%s</pretime>"
                + "<preaddr>%s</preaddr>"
                + "<cardid>%s</cardid>"
                + "<carduid>%s</carduid>"
                + "<kouw>%s</kouw>"
                + "<preid>%s</preid>"
                + "</data></fbsmart>";
        Object[] xmlArgs = new Object[]{
                bstClient.clientUid,
                bstClient.deviceType,
                clientSeq,
                xmlText(deskId),
                customerCount,
                xmlText(waiterId),
                xmlText(consumeId),
                dishesXml,
                xmlText(seatId),
                xmlText(waiterIdOrder),
                xmlText(customerName2),
                xmlText(preTime),
                xmlText(preAddr),
                xmlText(cardNo),
                xmlText(cardUid),
                xmlText(kouwId),
                xmlText(preId)
        };
        // A null argument prints as the text "null" with %s, so a missing order field is sent as
        // that word rather than left empty.
        String orderXml = String.format(xmlTemplate, xmlArgs);
        String title = "稍候";
        String taskMsg = "下单...";
        RequestTask requestTask = new RequestTask(bstClient.activity);
        // The callback holds the BstClient, the finished XML and the order detail, with code 0.
        // The RequestTask is given the waiting title and message along with it.
        DeskInfoCallback callback = new DeskInfoCallback(bstClient, orderXml, order, 0);
        requestTask.execute(title, taskMsg, callback);
    }

    @Override
    public void onInputConfirmed(String s1, String s2) {
        // Code 17 selects this handler's role; it is later passed to the PaymentTask.
        MultiPurposeHandler multiPurposeHandler = new MultiPurposeHandler(17);
        RestClientDc78.GPApiInterface GPApiIfc = RestClientDc78.getClient();
        DeskInfo deskInfoA = this.deskInfo;
        DeskDetailInfo unicaFormWine = deskInfoA.detail;
        HashMap hashMap = new HashMap();
        String merchantId = AppConfig.textH;
        hashMap.put("msid", merchantId);
        hashMap.put("signtype", "sha1");
        // nonce is the raw epoch milliseconds. timestamp is a separate clock read, formatted in
        // the default time zone as 14 digits from year to second.
        long time = System.currentTimeMillis();
        String timeStr = String.valueOf(time);
        hashMap.put("nonce", timeStr);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Long timeLong = System.currentTimeMillis();
        String formattedDate = dateFormat.format(timeLong);
        hashMap.put("timestamp", formattedDate);
        // expire is payTimeout plus 10 when payTimeout exceeds 15, otherwise the fixed "120". For
        // example, payTimeout 30 gives "40", and payTimeout 15 gives "120".
        int mLeft = AppConfig.payTimeout;
        int expireTime = 15;
        if (mLeft > expireTime) {
            int dh = AppConfig.payTimeout;
            int total = dh + 10;
            String totalStr = "" + total;
            hashMap.put("expire", totalStr);
        } else {
            hashMap.put("expire", "120");
        }
        // bzid is a random UUID with its hyphens removed (32 hex characters), so each confirmation
        // carries a fresh id.
        String uuid_replaced = UUID.randomUUID().toString().replaceAll("-", "");
        hashMap.put("bzid", uuid_replaced);
        String qAmount = unicaFormWine.getPayForString();
        hashMap.put("amt", qAmount);
        String signKey = AppConfig.textI;
        // The signature covers every parameter put so far; msg_sign is added afterwards, so it is
        // not part of the signed set.
        Object sign = RestClientDc78.getSign(hashMap, signKey);
        hashMap.put("msg_sign", sign);
        JSONObject root = new JSONObject();
        try {
            JSONObject action = new JSONObject();
            String cashQr = "cash_qr_union";
            action.put("action", cashQr);
            root.put("action", action);
            JSONObject getBody = new JSONObject();
            // Every map entry, the signature included, is copied into the "get" object; HashMap
            // order does not matter for a JSON object.
            Set entries = hashMap.entrySet();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Object entryObj = iterator.next();
                Map.Entry entry = (Map.Entry) entryObj;
                Object key = entry.getKey();
                String keyStr = (String) key;
                Object value = entry.getValue();
                getBody.put(keyStr, value);
            }
            root.put("get", getBody);
            JSONObject postBody = new JSONObject();
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append("桌台消费[");
            titleBuilder.append(deskInfoA.code);
            titleBuilder.append("]");
            String title2 = titleBuilder.toString();
            postBody.put("detail", title2);
            root.put("post", postBody);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        root.toString();
        MediaType mediaType = MediaType.parse("application/json");
        String jsonStr = root.toString();
        RequestBody requestBody = RequestBody.create(mediaType, jsonStr);
        Context ctx = this.context;
        PaymentTask task = new PaymentTask(ctx, s1, deskInfoA, multiPurposeHandler, 5);
        // enqueue runs the call asynchronously and reports to the PaymentTask. That task carries
        // the first input string, the desk, the handler and code 5.
        GPApiIfc.doCallApi(requestBody).enqueue(task);
    }

    public OrderRequestHandler(DeskOrderManager manager, Context context,
                               DeskInfo deskInfo) {
        this.context = context;
        this.deskInfo = deskInfo;
    }

    /**
     * Returns null for null, which String.format prints as "null". Otherwise TextUtils.htmlEncode
     * escapes <, >, &, and both quote kinds, which keeps the single-quoted attributes well-formed.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
