// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk.UMConfigure), not rebuilt here: no data is
// collected or sent; each call only writes a log line.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit appKey=" + appKey + " channel=" + channel + " (analytics not included in this build)");
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType
                + " (analytics not included in this build)");
    }
}
