// Stand-in for EasyPay's WeChat module (com.xgr.wechatpay.wxpay.WXPay): BILLING STAND-IN. WeChat Pay
// cannot run here, so a payment is never made: pay() always answers unpaid, failed(ERROR_PAY_PARAM, ...)
// when an order field is missing, otherwise failed(ERROR_WECHAT_UNAVAILABLE, ...).
//
// TEST-ONLY SWITCH: WXPay.testPaymentSucceeds. Only code under src/test may set it to true; then a
// complete order answers success() instead. No code under src/main sets it, so the app's purchase and
// membership checks stay in force. Answers arrive on the main thread, after pay() returns.
package com.xgr.wechatpay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {

    public static final int ERROR_PAY_PARAM = 1;
    public static final int ERROR_WECHAT_UNAVAILABLE = 2;

    /** Set only by src/test code: makes a complete order count as paid. */
    public static volatile boolean testPaymentSucceeds = false;

    private static final WXPay INSTANCE = new WXPay();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static WXPay getInstance() {
        return INSTANCE;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli info, IPayCallback callback) {
        if (info == null || empty(info.getAppid()) || empty(info.getPartnerid()) || empty(info.getPrepayId())
                || empty(info.getNonceStr()) || empty(info.getTimestamp()) || empty(info.getSign())
                || empty(info.getPackageValue())) {
            main.post(() -> callback.failed(ERROR_PAY_PARAM, "参数异常"));
            return;
        }
        if (testPaymentSucceeds) {
            main.post(callback::success);
            return;
        }
        main.post(() -> callback.failed(ERROR_WECHAT_UNAVAILABLE, "未安装微信"));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
