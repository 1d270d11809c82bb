/*
 * Handles JSON replies for requests sent through BstClient.sendRequest and reports to listener
 * rather than client.orderCallback. Kind 0 checks for a marker substring. The other kinds read
 * fbsmart.data.row and always hand it to onSuccess as a JSON array string.
 */
package app.callback;

import android.util.Log;
import org.json.JSONArray;
import org.json.JSONObject;

import app.sync.JsonWrapper;

/**
 * JSON 查询等请求的回调，通过 kind 区分不同的请求
 */
public final class JsonCallback implements ResponseCallback {

    public final int kind;
    public final BstClient client;
    public final String param;
    public final Callback2 listener;

    public JsonCallback(BstClient client, String param, Callback2 listener, int kind) {
        this.kind = kind;
        this.client = client;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public final String read() {
        switch (kind) {
            case 0: return BstClient.sendRequest(client, param);
            case 1: return BstClient.sendRequest(client, param);
            default: return BstClient.sendRequest(client, param);
        }
    }

    @Override
    public final void onResult(String result) {
        switch (kind) {
            case 0:
                // 返回结果包含 waiter 时视为成功
                if (listener != null) {
                    // Plain substring test on waiter; the reply is not parsed.
                    if (result.contains("waiter"))
                        listener.onSuccess("");
                    else
                        listener.onError("");
                }
                break;

            case 1:
                // 单行结果也包装成 JSON 数组返回
                try {
                    JsonWrapper wrapper = new JsonWrapper(result);
                    JSONObject data = ((JSONObject) new JsonWrapper(wrapper).output).getJSONObject("fbsmart").getJSONObject("data");
                    // When data has no row, neither onSuccess nor onError is called.
                    if (data.has("row")) {
                        // A single row is wrapped in brackets so the result is always an array:
                        // row {"id":1} becomes [{"id":1}], while an array is passed on as its
                        // text.
                        String mvalue = data.get("row") instanceof JSONArray ? data.getJSONArray("row").toString() : "[" + data.getString("row") + "]";
                        listener.onSuccess(mvalue);
                    }
                } catch (Exception ex) {
                    Log.e("xQuery", ex.getMessage());
                    listener.onError(ex.getMessage());
                }
                break;

            default:
                // data 为空字符串时不回调
                try {
                    JsonWrapper wrapper = new JsonWrapper(result);
                    JSONObject node = ((JSONObject) new JsonWrapper(wrapper).output).getJSONObject("fbsmart");
                    // An empty-string data means nothing to report and ends with no callback.
                    // Otherwise data must be an object, or getJSONObject throws and onError is
                    // called.
                    if (!node.getString("data").equals("")) {
                        JSONObject data = node.getJSONObject("data");

                        if (data.has("row")) {
                            String mvalue = data.get("row") instanceof JSONArray ? data.getJSONArray("row").toString() : "[" + data.getString("row") + "]";
                            listener.onSuccess(mvalue);
                        }
                    }
                } catch (Exception ex) {
                    // Reports the exception's toString, whereas kind 1 reports only its message.
                    listener.onError(ex.toString());
                }
                break;

        }
    }
}
