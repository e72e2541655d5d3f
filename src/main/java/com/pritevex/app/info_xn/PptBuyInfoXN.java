package com.pritevex.app.info_xn;

/** Reply of buyPPT: the order made for a template. */
public class PptBuyInfoXN {
    public Data data;

    public static class Data {
        public String orderId;
    }
}
