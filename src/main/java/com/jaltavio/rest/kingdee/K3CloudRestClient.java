/*
 * Builds JSON request bodies and Retrofit clients for a remote server that handles member, card,
 * dish and data-center actions as well as a form-based web API. Connection settings live in static
 * fields that readConfig fills from a k3cloud.txt file. getClient and webApiClient each call
 * readConfig and then lazily build and cache one CloudInterface, so the base URL in force at the
 * first build is the one that stays. The body builders read the same static fields and
 * userToken_eatsun when they run, so the config must be loaded and the token set before a body is
 * built. Every builder catches its JSON errors, prints them and still returns a body.
 */
package com.jaltavio.rest.kingdee;

import android.content.Context;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.xrtpay.PayUtil;

import app.dish.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class K3CloudRestClient {
    /**
     * Base URL for both Retrofit clients. readConfig overwrites it, and webApiClient may override
     * it again. Retrofit fixes the base URL when a client is built, so later changes have no
     * effect on a client that already exists.
     */
    public static String baseUrl = "https://k3cloud.example/";// 服务器地址

    /**
     * Cached interface for the token-style endpoints. It is assigned only inside getClient, the
     * first time that method runs, and is then reused.
     */
    private static CloudInterface apiInterface;
    /**
     * Separate cached interface built by webApiClient with its own interceptors. The two clients
     * keep independent HTTP stacks but take their base URL from the same static field.
     */
    private static CloudInterface webApiInterface;
    private static String forinsid = "YOUR_FOR_INS_ID";
    public static String mAccountId = "";//账套
    public static String mAppId = "";//APPID
    public static String mAppSecret = "YOUR_APP_SECRET";//AppSecret
    /**
     * Placed in the UserToken field of most v1 bodies. It is read when each body is built and is
     * not assigned anywhere in this class.
     */
    public static String userToken_eatsun = "";
    public static String userToken_cy = "";
    private static String user = "";//登录用户
    private static String password = "";//密码
    private static String signType = "MD5";//类型

    private static String FGuestLevel = "";//会员级别代码
    private static String FCardTypeID = "";//会员卡类型代码
    /**
     * Store number sent as FOrgId or FCreateOrgId. readConfig replaces it with the integer under
     * 门店号, but only when reading gets that far without error.
     */
    private static int FOrgID = 1;//门店号

    /**
     * Retrofit declarations in which each method POSTs to the path shown. Each path starts with
     * '/', so Retrofit resolves it against the host of baseUrl and drops any path the base URL
     * carries. Several methods share the same v1 path but declare different result types, so the
     * method chosen decides which class Gson fills from the reply.
     */
    public interface CloudInterface {

        /**
         * Sends no body, and the only declared header is the User-Agent.
         */
        @POST("/k3cloud/getalldatacenters.eatsun")
        @Headers("User-Agent: Retrofit")
        public abstract Call<K3CloudReturn> getalldatacenters();

        @POST("/k3cloud/login.eatsun")
        @Headers("Content-Type: application/json;charset=UTF-8")
        public abstract Call<K3CloudReturn> login_eatsun(@Body RequestBody route);

        @POST("/k3cloud/login.cyapi")
        @Headers("Content-Type: application/json;charset=UTF-8")
        public abstract Call<K3CloudReturn> login_cy(@Body RequestBody route);

        @POST("/k3cloud/v1.eatsun")
        @Headers("Content-Type: application/json;charset=UTF-8")
        public abstract Call<K3CloudReturn> getdata(@Body RequestBody route);

        /**
         * Unlike its neighbours, this method targets the .cyapi v1 path and declares no
         * Content-Type header, so the media type comes from the RequestBody.
         */
        @POST("/k3cloud/v1.cyapi")
        public abstract Call<K3CloudDiscInfo> v1_cyapi_getdisc(@Body RequestBody route);

        @POST("/k3cloud/v1.eatsun")
        @Headers("Content-Type: application/json;charset=UTF-8")
        public abstract Call<K3CloudCard> v1_cyapi(@Body RequestBody route);

        @POST("/k3cloud/v1.eatsun")
        @Headers("Content-Type: application/json;charset=UTF-8")
        public abstract Call<K3CloudJournal> v1_cyapi_journal(@Body RequestBody route);

        @POST("/k3cloud/v1.eatsun")
        @Headers("Content-Type: application/json;charset=UTF-8")
        public abstract Call<K3CloudCardType> getdata_cardtype(@Body RequestBody route);

        @POST("/k3cloud/v1.eatsun")
        @Headers("Content-Type: application/json;charset=UTF-8")
        public abstract Call<K3CloudCardFoodRank> v1_cyapi_foodRank(@Body RequestBody route);

        @POST("/k3cloud/v1.eatsun")
        @Headers("Content-Type: application/json;charset=UTF-8")
        public abstract Call<K3CloudDiscInfo> get_disc_data(@Body RequestBody route);

        /**
         * Declares no header, so the body's own media type is used.
         */
        @POST("/k3cloud/pos.eatsun")
        public abstract Call<K3CloudReturn> posgetdata(@Body RequestBody route);


        /**
         * Form-service calls. In this class, web_login and web_content build bodies in the
         * format/useragent/rid/parameters envelope these paths take.
         */
        @POST("/k3cloud/Kingdee.BOS.WebApi.ServicesStub.AuthService.ValidateUser.common.kdsvc")
        public abstract Call<K3CloudReturn> webApi_Login(@Body RequestBody route);

        @POST("/k3cloud/Kingdee.BOS.WebApi.ServicesStub.DynamicFormService.View.common.kdsvc")
        public abstract Call<K3CloudReturn> webApi_View(@Body RequestBody route);

        @POST("/k3cloud/Kingdee.BOS.WebApi.ServicesStub.DynamicFormService.Save.common.kdsvc")
        public abstract Call<K3CloudReturn> webApi_Save(@Body RequestBody route);

        @POST("/k3cloud/Kingdee.BOS.WebApi.ServicesStub.DynamicFormService.Submit.common.kdsvc")
        public abstract Call<K3CloudReturn> webApi_Submit(@Body RequestBody route);

        @POST("/k3cloud/Kingdee.BOS.WebApi.ServicesStub.DynamicFormService.Audit.common.kdsvc")
        public abstract Call<K3CloudReturn> webApi_Audit(@Body RequestBody route);

        @POST("/k3cloud/Kingdee.BOS.WebApi.ServicesStub.DynamicFormService.UnAudit.common.kdsvc")
        public abstract Call<K3CloudReturn> webApi_UnAudit(@Body RequestBody route);

        @POST("/K3Cloud/Kingdee.BOS.WebApi.ServicesStub.DynamicFormService.ExecuteBillQuery.common.kdsvc")
        public abstract Call<K3CloudReturn> webApi_ExecuteBillQuery(@Body RequestBody route);

        @POST("/k3cloud/Kingdee.BOS.WebApi.ServicesStub.DynamicFormService.StatusConvert.common.kdsvc")
        public abstract Call<K3CloudReturn> webApi_StatusConvert(@Body RequestBody route);
    }



    /**
     * 生成签名
     */
    public static String generateSign(String requestData) throws Exception {
        // Appends the secret as a final query-style pair and upper-cases the result of
        // PayUtil.MD5. For loginBody the signed text is
        // AccountID=a&UserName=u&Password=p&AppSecret=s, so the server must rebuild the same pairs
        // in the same order for the signatures to match. mAppSecret must already hold the
        // configured value when this runs.
        return PayUtil.MD5(requestData + "&AppSecret=" + mAppSecret).toUpperCase();
    }

    /**
     * Decodes hex two characters per byte: the first digit is shifted into the high nibble and the
     * second is added. For "1A", 1<<4 = 16, plus 10 gives 26. For "ff", 240 + 15 gives 255, which
     * the byte cast turns into -1. The length must be even, because an odd length makes charAt(i +
     * 1) run past the end and throw.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] b = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            // 两位一组，表示一个字节
            b[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return b;
    }

    // 构建登录体
    public static RequestBody loginBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("UserToken", "");
            json.put("ActionName", "");
            json.put("AppId", mAppId);
            // Signs the same three values that PostData carries, in the order AccountID, UserName,
            // Password. If signing throws, the catch leaves the body without AppSign and PostData.
            String sign = generateSign("AccountID=" + mAccountId + "&UserName=" + user + "&Password=" + password);
            json.put("AppSign", sign);
            // PostData is an array holding one object. Most v1 builders use this shape; bodyDept
            // and bodyGetdata send a plain object instead.
            JSONArray PostData = new JSONArray();
            {
                JSONObject postData = new JSONObject();
                postData.put("AccountID", mAccountId);
                postData.put("UserName", user);
                postData.put("Password", password);
                PostData.put(postData);
            }
            json.put("PostData", PostData);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ss = json.toString();
        // The media type has no charset, so OkHttp encodes the string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }

    // 部门查询接口
    public static RequestBody bodyDept() {
        JSONObject json = new JSONObject();

        try {
            json.put("AppId", mAppId);
            json.put("ActionName", "DEPTID");
            json.put("UserToken", userToken_eatsun);
            JSONObject postData = new JSONObject();
            // PostData is an empty object rather than an array. Unlike bodyGetdata, this body
            // includes AppId.
            json.put("PostData", postData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }

    /**
     * Generic body for any action name, holding the token and an empty PostData object. Unlike
     * bodyDept, it sends no AppId field.
     */
    public static RequestBody bodyGetdata(String action) {
        JSONObject json = new JSONObject();

        try {
            json.put("UserToken", userToken_eatsun);
            json.put("ActionName", action);
            JSONObject postData = new JSONObject();
            json.put("PostData", postData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }


    //根据手机号查询会员信息
    public static RequestBody get_membership(String mobile) {
        JSONObject json = new JSONObject();

        try {
            json.put("UserToken", userToken_eatsun);
            json.put("ActionName", "membership/get");
            JSONArray postData1 = new JSONArray();
            JSONObject postData = new JSONObject();
            postData.put("FMobile", mobile);
            // The lookup is scoped to FOrgID, so results follow whichever store number readConfig
            // last loaded.
            postData.put("FOrgId", FOrgID);
            postData1.put(postData);
            json.put("PostData", postData1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String aa = json.toString();
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }

    //新增会员信息
    public static RequestBody bodyMbAdd(String FGuestName, String FMobile, String FGenderID, String FBirthday, String Description) {
        JSONObject json = new JSONObject();

        try {
            json.put("UserToken", userToken_eatsun);
            json.put("ActionName", "membership/add");
            JSONArray postData1 = new JSONArray();
            JSONObject postData = new JSONObject();
            postData.put("FCreateOrgId", FOrgID);//FOrgId
            postData.put("FGuestName", FGuestName);//名称
            postData.put("FMobile", FMobile);//手机号
            // Level and card type come from the config, not from the caller. Every member added
            // here therefore gets the values last loaded by readConfig.
            postData.put("FGuestLevel", FGuestLevel);//会员级别代码
            postData.put("FCardTypeId", FCardTypeID);//会员卡类型代码
            postData.put("FGenderID", FGenderID);//性别ID
            postData.put("FBirthday", FBirthday);//生日

            postData1.put(postData);
            json.put("PostData", postData1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }


    public static RequestBody getcardjournal(String FCardNumber) {
        JSONObject json = new JSONObject();

        try {
            json.put("UserToken", userToken_eatsun);
            json.put("ActionName", "membership/getcardjournal");
            JSONArray postData1 = new JSONArray();
            JSONObject postData = new JSONObject();
            // MAXFID and TYPESTR are fixed strings, so only the card number varies between calls.
            postData.put("MAXFID", "0");
            postData.put("CARDNUMBER", FCardNumber);
            postData.put("TYPESTR", "B");
            postData1.put(postData);
            json.put("PostData", postData1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }

    public static RequestBody get_cardDiscInfo(String FGuestCardNo, DeskInfo deskInfo) {
        JSONObject json = new JSONObject();

        try {
            json.put("UserToken", userToken_eatsun);
            json.put("ActionName", "membership/getcardanddiscinfo");
            JSONArray postData1 = new JSONArray();

            JSONObject postData = new JSONObject();
            postData.put("FGuestCardNo", FGuestCardNo);
            postData.put("FOrgId", FOrgID);
            // FShopDay is today's date in the device's default time zone, formatted as yyyy-MM-dd
            // and followed by a midnight time. Every call made on the same day therefore sends the
            // same value.
            Date d2 = new Date(System.currentTimeMillis());
            SimpleDateFormat sim2 = new SimpleDateFormat("yyyy-MM-dd");
            postData.put("FShopDay", sim2.format(d2) + " 00:00:00");
            JSONArray foodD = new JSONArray();
            // deskInfo.detail must be non-null. Otherwise the NullPointerException is caught below,
            // only printed, and the body is sent without PostData.
            for (DeskDishInfo deskDishInfo : deskInfo.detail.getmDeskDishInfos()
            ) {
                // 101: 待打印的菜品
                if (deskDishInfo.getmState() == 101) {
                    JSONObject food = new JSONObject();
                    // The dish code goes through String.valueOf, so it is sent as text whatever
                    // type getCode returns.
                    food.put("FNumber", String.valueOf(deskDishInfo.getFoodInfo().getCode()));
                    foodD.put(food);
                }
            }
            // If no dish is in state 101, FoodDetail is still sent, as an empty array.
            postData.put("FoodDetail", foodD);
            postData1.put(postData);
            json.put("PostData", postData1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = json.toString();
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }

    //获得会员卡菜品偏好表
    public static RequestBody getVipFoodRank(String FCardNumber) {
        JSONObject json = new JSONObject();

        try {
            json.put("UserToken", userToken_eatsun);
            json.put("ActionName", "membership/GetVipFoodRank");
            JSONArray postData1 = new JSONArray();
            JSONObject postData = new JSONObject();
            postData.put("FCardNumber", FCardNumber);
            // MaxSize is sent as the string "10", not as a number.
            postData.put("MaxSize", "10");
            postData1.put(postData);
            json.put("PostData", postData1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }


    public static RequestBody getfoods() {
        JSONObject json = new JSONObject();

        try {
            // This builder alone uses the key AppID with a capital D. OrgId is the literal 1 and
            // FoodId the literal 0, independent of FOrgID.
            json.put("AppID", mAppId);
            json.put("UserToken", userToken_eatsun);
            json.put("ActionName", "basedata/getfoodsinfo");
            JSONArray postData1 = new JSONArray();

            JSONObject postData = new JSONObject();
            postData.put("OrgId", 1);
            postData.put("FoodId", 0);
            postData.put("FilterString", "");
            postData1.put(postData);
            json.put("PostData", postData1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }


    // 创建REST调用
    public static CloudInterface getClient() {
        // readConfig runs on every call and refreshes the shared fields the body builders use. The
        // cached interface still keeps the base URL from its first build.
        readConfig();

        if (apiInterface == null) {
            // Sets a 10 s connect timeout and a 60 s read timeout. Every request made through this
            // client passes the data interceptor.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().
                    connectTimeout(10, TimeUnit.SECONDS).
                    readTimeout(60, TimeUnit.SECONDS).
                    addInterceptor(new K3CloudDataInterceptor()).build();

            // Retrofit consults converters in the order they are added, so Gson is offered each
            // type before the scalars converter. The RxJava2 adapter allows reactive return types,
            // although the declared methods return Call.
            Retrofit retrofit = new Retrofit.Builder().
                    baseUrl(baseUrl).
                    client(okHttpClient).
                    addConverterFactory(GsonConverterFactory.create()).
                    addConverterFactory(ScalarsConverterFactory.create()).
                    addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                    build();
            apiInterface = retrofit.create(CloudInterface.class);

        }
        return apiInterface;
    }

    public static void readConfig() {
        // The file is read from the folder given by AppConfig.imagePath. If its content is not valid
        // JSON, every field keeps its previous value.
        String mkMenu = ToastUtil.readFile(AppConfig.imagePath + "k3cloud.txt");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mkMenu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                // getJSONObject and each getter throw JSONException on a missing key or a wrong
                // type. Keys are read in order, so a failure at 密码 leaves mAccountId, mAppId,
                // mAppSecret, baseUrl and user updated. In that case password, FOrgID, FGuestLevel
                // and FCardTypeID keep their earlier values.
                JSONObject k3cloud = jsonObject.getJSONObject("K3Cloud");
                if (k3cloud != null) {
                    mAccountId = k3cloud.getString("账套");
                    mAppId = k3cloud.getString("APPID");
                    mAppSecret = k3cloud.getString("AppSecret");
                    // This address becomes a Retrofit base URL only if that client has not been
                    // built yet. Retrofit requires an absolute http or https URL whose path ends
                    // in '/'.
                    baseUrl = k3cloud.getString("服务器地址");
                    user = k3cloud.getString("用户");
                    password = k3cloud.getString("密码");
                    FOrgID = k3cloud.getInt("门店号");
                    FGuestLevel = k3cloud.getString("会员级别");
                    FCardTypeID = k3cloud.getString("卡类型");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static CloudInterface webApiClient(Context context) {
        readConfig();
        // For the YAZUO build the configured server address is overridden after readConfig by the
        // "k3cloud_web_address" setting. Like the configured address, this only matters before
        // webApiInterface is first created.
        if (AppConfig.appType.equals("YAZUO")) {
            // The value is written into the shared static field. Other readers see it until the
            // next readConfig that succeeds this far replaces it.
            baseUrl = context.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("k3cloud_web_address", baseUrl);

        }
        // Built once, with two interceptors that receive the Context. OkHttp runs application
        // interceptors in the order they are added, so AddCookiesInterceptor sees each request
        // before ReceivedCookiesInterceptor. Only the first call's Context reaches them; later
        // Context arguments affect only the preference lookup.
        if (webApiInterface == null) {
            OkHttpClient okHttpClient_cookie = new OkHttpClient.Builder().
                    connectTimeout(10, TimeUnit.SECONDS).
                    readTimeout(60, TimeUnit.SECONDS).
                    addInterceptor(new AddCookiesInterceptor(context)).
                    addInterceptor(new ReceivedCookiesInterceptor(context)).
                    build();

            webApiInterface = new Retrofit.Builder().
                    baseUrl(baseUrl).
                    client(okHttpClient_cookie).
                    addConverterFactory(GsonConverterFactory.create()).
                    addConverterFactory(ScalarsConverterFactory.create()).
                    addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                    build().
                    create(CloudInterface.class);
        }
        return webApiInterface;
    }

    // 参数未使用，登录信息取自配置
    public static RequestBody web_login(String userId, String user, String password) {
        JSONObject json = new JSONObject();
        // rid is the hashCode of a fresh random UUID. It is an arbitrary int, possibly negative,
        // and is regenerated for every body.
        String uuid = UUID.randomUUID().toString();
        int rid = uuid.hashCode();
        JSONArray p = new JSONArray();
        try {
            {
                // Uses the static account, user and password in that order, followed by a fixed
                // code, ignoring the method's arguments.
                p.put(mAccountId);
                p.put(K3CloudRestClient.user);
                p.put(K3CloudRestClient.password);
                p.put("2052");
            }
            json.put("format", 1);
            json.put("useragent", "ApiClient");
            json.put("rid", rid);
            // parameters holds the array serialized as text, so the body is a JSON string
            // containing JSON. With account a, user u and password p, the parameters value is the
            // string ["a","u","p","2052"].
            json.put("parameters", p.toString());
            // timestamp uses Date.toString, the default text form in the device time zone, not the
            // yyyy-MM-dd pattern used in get_cardDiscInfo.
            json.put("timestamp", new Date().toString());
            json.put("v", "1.0");


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ss = json.toString();
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }

    /**
     * Uses the same envelope as web_login with a one-element parameters array holding the form id.
     * rid and timestamp are generated fresh for each body.
     */
    public static RequestBody web_content(String formid) {
        JSONObject json = new JSONObject();
        String uuid = UUID.randomUUID().toString();
        int rid = uuid.hashCode();
        JSONArray p = new JSONArray();
        try {
            {
                p.put(formid);
            }
            json.put("format", 1);
            json.put("useragent", "ApiClient");
            json.put("rid", rid);
            json.put("parameters", p.toString());
            json.put("timestamp", new Date().toString());
            json.put("v", "1.0");


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ss = json.toString();
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }

    /**
     * content is added as a string, so JSON text passed in is escaped twice. With formid f and
     * content {"a":1}, p.toString() gives ["f","{\"a\":1}"], and that whole text is then stored as
     * a string in parameters.
     */
    public static RequestBody web_content(String formid, String content) {
        JSONObject json = new JSONObject();
        String uuid = UUID.randomUUID().toString();
        int rid = uuid.hashCode();
        JSONArray p = new JSONArray();
        try {
            {
                p.put(formid);
                p.put(content);
            }
            json.put("format", 1);
            json.put("useragent", "ApiClient");
            json.put("rid", rid);
            json.put("parameters", p.toString());
            json.put("timestamp", new Date().toString());
            json.put("v", "1.0");


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ss = json.toString();
        return RequestBody.create(MediaType.parse("application/json"), json.toString());

    }

}
