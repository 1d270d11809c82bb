/*
 * Shows a payment QR code and polls for the payment result under a countdown. onCreate draws the
 * code from payData's code URL into the image for the payment type and hides the other type's
 * layout. It then starts a once-a-second RxJava stream: ticks are filtered on the main thread,
 * each passing tick becomes an order query on a worker thread, and the stream ends when the
 * CancelPayFilter predicate matches or the tick count runs out. queryPayStatus disposes that
 * stream and sends one query whose result PaymentQueryObserver handles; the two builders make the
 * signed request maps for queryorder and cancelorder.
 */
package app.dialog;

import app.util.TextUtil;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dish.AppConfig;
import app.dish.TaskObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.jaltavio.emenupad.R;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class PayQrDialog extends Dialog {
    // ==================== 状态 ====================

    public int countdownSeconds = AppConfig.payTimeout;         // 剩余倒计时秒数
    public boolean polling = false;

    // 依赖注入
    public final PayData payData;                // 支付数据对象
    public final ResultCallback callback;             // 回调
    /**
     * Obtained when the dialog is constructed; used by queryPayStatus and by the cancel request in
     * PaymentQueryObserver.
     */
    public final RestClientDc78.GPApiInterface gpApiClient = RestClientDc78.getClient();

    // 支付状态轮询订阅
    public Disposable subscription = null;
    public TextView countdownText;
    public ImageView wxQrImage;
    public ImageView aliQrImage;

    // ==================== 构造与生命周期 ====================

    public PayQrDialog(Context context, PayData payData, ResultCallback callback) {
        super(context, R.style.dialog_fullscreen);
        this.payData = payData;
        this.callback = callback;
    }

    /**
     * 返回键不关闭弹窗。
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle paramsList) {
        super.onCreate(paramsList);
        setContentView(R.layout.saomiaozhifu_entry);

        // 绑定视图
        aliQrImage = (ImageView) findViewById(R.id.saomiaozhifu_aliWb);
        wxQrImage = (ImageView) findViewById(R.id.saomiaozhifu_WXWb);
        countdownText = (TextView) findViewById(R.id.saomiaozhifu_daojishiTv);
        LinearLayout aliLayout = (LinearLayout) findViewById(R.id.saomiaozhifu_aliLin);
        LinearLayout wxLayout = (LinearLayout) findViewById(R.id.saomiaozhifu_WxLin);

        // Null and "ali" fill the ali image and hide the wx layout, "wx" does the reverse, and any
        // other type leaves both layouts visible with no image.
        PayData data = this.payData;
        // 根据支付方式类型，生成二维码图片
        if (data.getType() == null) {
            wxLayout.setVisibility(View.GONE);
            try {
                // getBytes uses the platform charset and the bytes are read back as ISO-8859-1,
                // one char per byte, so non-ASCII parts of the URL reach the encoder as raw byte
                // values. If encoding fails, the trace is printed, the image stays empty and
                // polling still starts.
                aliQrImage.setImageBitmap(createQrBitmap(new String(data.getCode_url().getBytes(), "ISO-8859-1")));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (data.getType().equals("ali")) {
            wxLayout.setVisibility(View.GONE);
            try {
                aliQrImage.setImageBitmap(createQrBitmap(new String(data.getCode_url().getBytes(), "ISO-8859-1")));
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        } else if (data.getType().equals("wx")) {
            aliLayout.setVisibility(View.GONE);
            try {
                wxQrImage.setImageBitmap(createQrBitmap(new String(data.getCode_url().getBytes(), "ISO-8859-1")));
            } catch (Exception e13) {
                e13.printStackTrace();
            }
        }

        Button exitBtn;

        // 设置退出按钮
        exitBtn = (Button) findViewById(R.id.qrdialog_exitBt);
        // A payTimeout of 0 means one hour of polling; then the exit button keeps its layout state
        // and gets no listener here. Otherwise it starts disabled with OrderActionListener2 mode 2
        // attached. The stream takes countdownSeconds + 10 ticks, so a value of 0 allows 3610
        // ticks.
        if(countdownSeconds == 0) {
            countdownSeconds = 3600; // 如果配置值为0，则设置为1小时
            exitBtn.setText("等待");
        }else{
            exitBtn.setEnabled(false); // 禁用提前关闭按钮
            exitBtn.setText("等待");
            exitBtn.setOnClickListener(new OrderActionListener2(2, this,exitBtn));
        }


        // ========== 主流程 ==========
        Observable.interval(0, 1, TimeUnit.SECONDS)       // 每秒发射递增计数
                    .subscribeOn(Schedulers.io())             // 定时器工作在子线程
                    .take(countdownSeconds + 10)           // 最多运行 countdownSeconds+10 次
                    .observeOn(AndroidSchedulers.mainThread())      // 切换回主线程
                    .filter(new ResultCallback(15, this))
                    .observeOn(Schedulers.io())               // 切回子线程
                    .flatMap(new QueryOrderFunction(this))
                    .takeUntil(new CancelPayFilter(this))  // 当满足条件时，自动取消整个流
                    .observeOn(AndroidSchedulers.mainThread())      // 切回主线程
                    .doOnSubscribe(new io.sentry.hints.h_2(20))
                    .subscribe(new TaskObserver(3, this));
    }

    /**
     * Disposes any running poll first so no more ticks reach the query stream, appends the pay id
     * to the pay log, then sends one queryorder request off the main thread and hands its result
     * to PaymentQueryObserver on the main thread.
     */
    public static void queryPayStatus(PayQrDialog dialog) {
        PayData payData = dialog.payData;
        // 先清理之前的轮询
        if (dialog.subscription != null) {
            dialog.subscription.dispose();
        }
        // 记录订单信息
        AppConfig.payLog += TextUtil.now()
                + "，Close支付-"
                + payData.getPayid() + "\r\n";
        payData.getPayid();

        dialog.gpApiClient.queryorder(buildSignedParams(payData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PaymentQueryObserver(dialog));
    }

    /**
     * Builds the same fields as buildSignedParams; PaymentQueryObserver uses it for the cancel
     * request.
     */
    public static HashMap buildSignedParamsFor(PayQrDialog dialog, PayData paramPayData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msid", AppConfig.textH);
        params.put("signtype", "sha1");
        params.put("nonce", String.valueOf(System.currentTimeMillis()));
        params.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(System.currentTimeMillis())));
        // payid is used when non-empty, otherwise a non-empty token; with neither, only msid,
        // signtype, nonce and timestamp are signed.
        if (paramPayData.getPayid() != null && !paramPayData.getPayid().equals("")) {
            params.put("payid", paramPayData.getPayid());
        } else if (paramPayData.getToken() != null && !paramPayData.getToken().equals("")) {
            params.put("token", paramPayData.getToken());
        }
        // The signature is computed over the map before msg_sign is added, so msg_sign itself is
        // not part of what is signed.
        params.put("msg_sign", RestClientDc78.getSign(params, AppConfig.textI));
        new com.google.gson.Gson().toJson(params);
        return params;
    }

    public static HashMap buildSignedParams(PayData data) {
        final HashMap<String, String> params = new HashMap();
        params.put("msid", AppConfig.textH);
        params.put("signtype", "sha1");
        // nonce and timestamp come from separate clock reads; the timestamp is 14 digits: four for
        // the year, then two each for month, day, hour, minute and second.
        params.put("nonce", String.valueOf(System.currentTimeMillis()));
        params.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()));
        if (data.getPayid() != null && !data.getPayid().equals("")) {
            params.put("payid", data.getPayid());
        } else if (data.getToken() != null && !data.getToken().equals("")) {
            params.put("token", data.getToken());
        }
        params.put("msg_sign", RestClientDc78.getSign(params, AppConfig.textI));
        new com.google.gson.Gson().toJson(params);
        return params;
    }

    /**
     * 将支付链接字符串编码为QR码Bitmap。
     *
     * @param paramString 支付跳转链接
     * @return QR码位图
     * @throws WriterException 编码失败时抛出
     */
    public static Bitmap createQrBitmap(String paramString)
            throws WriterException {
        // The encoder is asked for 400 by 400, and the bitmap takes whatever size the returned
        // matrix reports.
        BitMatrix result = new MultiFormatWriter().encode(paramString, BarcodeFormat.QR_CODE, 400, 400);
        int w = result.getWidth();
        int h = result.getHeight();
        // Pixels are stored row by row at y * w + x; unset cells keep the int default 0, which in
        // ARGB_8888 is fully transparent rather than white.
        int[] iArray = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (result.get(x, y)) {
                    iArray[y * w + x] = -16777216;
                }  // 黑色像素
            }
        }
        // 创建QR码位图
        Bitmap image =
                Bitmap.createBitmap
                        (w, h, Bitmap.Config.ARGB_8888);
        // Offset 0 and stride w match that row-major layout.
        image.setPixels(iArray, 0, w, 0, 0, w, h);
        return image;
    }
}
