/*
 * A response envelope holding a result code, message, Base64 content and signature. decode() turns
 * that envelope into a parsed Content object: it checks the signature against the encoded content
 * string, Base64-decodes the content, decrypts it with PlutusPayRestClient.SECRET_KEY, and parses
 * the JSON. getPaycontent stays null until decode succeeds or setPaycontent is called. Content's
 * getPayType derives a payment channel label from openId, falling back to payTypeId.
 */
package com.jaltavio.rest.plutuspay;

import android.util.Base64;

import com.google.gson.Gson;

public class PlutusPay {
    private int code;
    private String msg;
    private String content;
    private String signature;
    private Content paycontent;

    /**
     * 对内容的验签和解密在这里
     */

    public boolean decode(){
        // Work proceeds only when code is 0 and the signature is non-empty. A non-zero code
        // returns false and leaves msg as it is. A null signature throws NullPointerException
        // here.
        if(code == 0 && !signature.equals("")){
            // The signature is checked over the still-encoded content string, before any decoding.
            // NO_WRAP decoding expects the Base64 to have no line breaks.
            if(PlutusPayRestClient.verify256(content, Base64.decode(signature, Base64.NO_WRAP))){
                byte[] encoded=Base64.decode(content, Base64.NO_WRAP);

                // Decryption runs on the Base64-decoded bytes, not on the content string.
                byte[] decoded=PlutusPayRestClient.decrypt(encoded,PlutusPayRestClient.SECRET_KEY);
                // new String(bytes) uses the platform default charset, which is UTF-8 on Android.
                System.out.println("业务数据:"+new String(decoded));
                paycontent =new Gson().fromJson(new String(decoded),Content.class);
                return true;
            }else{
                // The text is appended to the server's message. If msg is null, the result begins
                // with "null".
                msg+="验签失败！";
            }
        }

        // Reached when code is non-zero, when the signature is empty, or when verification fails.
        // paycontent keeps its previous value in each of these cases.
        return false;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public String getSignature() {
        return signature;
    }

    public Content getPaycontent() {
        return paycontent;
    }

    /**
     * Lets a caller supply Content without going through decode's verification.
     */
    public void setPaycontent(Content paycontent) {
        this.paycontent = paycontent;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * A non-static inner class, so every instance belongs to a PlutusPay. Every field is kept as
     * text, including amounts such as tradeAmount.
     */
    public class Content{
        String outTradeId;
        String tradeNO;
        String tradeId;
        String channelPoint;
        String status;
        String certificateNO;
        String tradeAmount;
        String subOpenId;
        String merchantDiscount;
        String remark;
        String referenceNO;
        String channelDiscount;
        String qrCode;
        String error;
        String openId;
        String authCode;
        String payTypeId;
        String sn;
        String payTime;
        String batchNO;
        String channelCoupon;
        String caseierNo;
        String terCode;
        String mrchntCode;
        String mrchntName;
        String merchantCoupon;

        public String getOutTradeId() {
            return outTradeId;
        }

        public String getTradeNO() {
            return tradeNO;
        }

        public String getTradeId() {
            return tradeId;
        }

        public String getChannelPoint() {
            return channelPoint;
        }

        public String getStatus() {
            return status;
        }

        public String getCertificateNO() {
            return certificateNO;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }

        public String getSubOpenId() {
            return subOpenId;
        }

        public String getMerchantDiscount() {
            return merchantDiscount;
        }

        public String getRemark() {
            return remark;
        }

        public String getReferenceNO() {
            return referenceNO;
        }

        public String getChannelDiscount() {
            return channelDiscount;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getError() {
            return error;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAuthCode() {
            return authCode;
        }

        /**
         * An openId starting with 2088 maps to AliPay, and any other non-empty openId maps to
         * WeiXin. Only an empty or null openId falls through to payTypeId, which returns its own value
         * when it is unrecognised. A null payTypeId, once that branch is reached,
         * throws NullPointerException.
         */
        public String getPayType() {
            // openId is checked before payTypeId. For example, openId "2088123" with payTypeId
            // "1003" still gives "AliPay".
            if(openId != null && openId.startsWith("2088")){
                return "AliPay";
            }else if(openId != null && !openId.equals("")){
                return "WeiXin";
            }else {
                // Reached with openId "" and payTypeId "1010", for example, this returns
                // "UnionCard". An unlisted value such as "1020" comes back as "1020".
                if (payTypeId.equals("1004")){
                    return "AliPay";
                }else if(payTypeId.equals("1003")){
                    return "WeiXin";
                }else if(payTypeId.equals("1010")){
                    return "UnionCard";
                }else {
                    return payTypeId;
                }
            }

        }
        public String getPayTypeId(){
            return payTypeId;
        }

        public String getSn() {
            return sn;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getBatchNO() {
            return batchNO;
        }

        public String getChannelCoupon() {
            return channelCoupon;
        }

        public String getCaseierNo() {
            return caseierNo;
        }

        public String getTerCode() {
            return terCode;
        }

        public String getMrchntCode() {
            return mrchntCode;
        }

        public String getMrchntName() {
            return mrchntName;
        }

        public String getMerchantCoupon() {
            return merchantCoupon;
        }
    }
}
