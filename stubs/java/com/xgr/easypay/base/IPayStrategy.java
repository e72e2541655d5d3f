// Stand-in for EasyPay 2.x (com.xgr.easypay.base.IPayStrategy): one way of paying (here only WeChat Pay,
// com.xgr.wechatpay.wxpay.WXPay) for pay information of type T.
package com.xgr.easypay.base;

import android.app.Activity;

import com.xgr.easypay.callback.IPayCallback;

public interface IPayStrategy<T> {

    void pay(Activity activity, T payInfo, IPayCallback payCallback);
}
