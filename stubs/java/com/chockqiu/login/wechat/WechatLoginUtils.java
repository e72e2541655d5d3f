// Stand-in for login-wechat v1.x (com.chockqiu.login.wechat.WechatLoginUtils), WeChat sign-in, which
// cannot run here (no WeChat app). isWxAppInstalled() answers false. login() does not open WeChat: once an
// app id is registered it hands back a fresh one-time auth code, "code-<time ms>-<n>", through the
// callback on the main thread, so the app's own server sign-in runs with it; before registerApp it
// reports onFailed(ERR_NOT_REGISTERED).
package com.chockqiu.login.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class WechatLoginUtils {

    public static final int ERR_NOT_REGISTERED = -1;

    private static final WechatLoginUtils INSTANCE = new WechatLoginUtils();

    private final AtomicInteger counter = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId;

    public static WechatLoginUtils getInstance() {
        return INSTANCE;
    }

    public boolean registerApp(Context context, String appId) {
        this.appId = appId;
        return appId != null && !appId.isEmpty();
    }

    public boolean isWxAppInstalled() {
        return false;
    }

    public boolean login(ResultCallback callback) {
        if (appId == null || appId.isEmpty()) {
            main.post(() -> callback.onFailed(ERR_NOT_REGISTERED));
            return false;
        }
        String code = "code-" + System.currentTimeMillis() + "-" + counter.incrementAndGet();
        main.post(() -> callback.onSuccess(code));
        return true;
    }

    public static abstract class ResultCallback {

        public abstract void onSuccess(String code);

        public abstract void onFailed(int errorCode);
    }
}
