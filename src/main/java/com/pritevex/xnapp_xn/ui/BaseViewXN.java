/*
 * Declares view callbacks for UI, data, listener and bar setup, plus messages.
 */
package com.pritevex.xnapp_xn.ui;

public interface BaseViewXN {

    void initUi();

    void initData();

    void initListener();

    void initImmersionBar();

    void showMessage(String message);

    void showError(String msg);
}
