// Stand-in for EasyPay 2.x (com.xgr.easypay.callback.IPayCallback): the outcome of one payment.
package com.xgr.easypay.callback;

public interface IPayCallback {

    void success();

    void failed(int code, String message);

    void cancel();
}
