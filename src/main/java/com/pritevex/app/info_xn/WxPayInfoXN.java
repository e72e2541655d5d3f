package com.pritevex.app.info_xn;

/** Reply of payPayment: the WeChat pay parameters and the transaction id for syncTrans. */
public class WxPayInfoXN {
    public Data data;

    public static class Data {
        public String timestamp;
        public String sign;
        public String prepayid;
        public String partnerid;
        public String appId;
        public String noncestr;
        public String transId;
    }
}
