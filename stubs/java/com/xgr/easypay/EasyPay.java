// Stand-in for EasyPay 2.x (com.xgr.easypay.EasyPay), the library is not served here: hands the payment
// to the chosen way of paying, which answers through the callback. The only way used here, WXPay, is a
// billing stand-in that always answers unpaid outside tests (see WXPay).
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public final class EasyPay {

    private EasyPay() {
    }

    public static <T> void pay(IPayStrategy<T> payWay, Activity activity, T payInfo, IPayCallback callback) {
        payWay.pay(activity, payInfo, callback);
    }
}
