package app.handlers;

import com.jaltavio.rest.xjk.KdsRestClient;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;

import app.function.Mapper;

import java.util.HashMap;

/**
 * CookOrderFunction 把传入的 Long 值映射为一次 KDS 接口请求，
 * 向服务端发送当前桌位的 “cook” 命令。
 * <p>
 * 传入的值本身不参与请求，随机数取自当前系统时间。
 */
public final class CookOrderFunction implements Mapper {

    /**
     * 持有外部 Activity 对象，用于获取桌位信息和 API 客户端。
     */
    public final TairyoMonitorActivity activity;

    /**
     * 构造方法，注入当前的监控 Activity 实例。
     *
     * @param activity 所属 Activity，用于获取网络客户端与桌号数据。
     */
    public CookOrderFunction(TairyoMonitorActivity activity) {
        // The activity must already hold deskData and apiClient when apply runs.
        this.activity = activity;
    }

    /**
     * 构造带签名的 KDS 请求。
     *
     * @param time 须为 Long，本身不参与请求
     * @return kdsApi 返回的请求对象
     */
    @Override
    public final Object apply(Object time) {
        // 1️⃣ 构建请求参数
        Long timestamp = (Long) time;
        String deskNo = activity.deskData.id;
        KdsRestClient.ApiInterface apiClient = activity.apiClient;
        long date = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        params.put("signtype", "sha1");
        // The nonce is the current time in milliseconds, so two calls in the same millisecond send
        // the same nonce.
        params.put("nonce", String.valueOf(date));
        params.put("action", "cook");  //命令类型：烹饪
        // An empty dept is part of the signed parameters, so it must stay in the map before
        // signing.
        params.put("dept", "");
        params.put("desk", deskNo);

        // 2️⃣ 生成签名（基于 baseKey 与参数）
        String sign = KdsRestClient.getSign(params, KdsRestClient.baseKey);
        // msg_sign is added after signing, so it is not itself part of the signed input.
        params.put("msg_sign", sign);

        // 3️⃣ 构造并返回请求对象
        return apiClient.kdsApi(params);
    }
}
