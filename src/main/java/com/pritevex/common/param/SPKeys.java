package com.pritevex.common.param;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keys of values kept through SPUtils.
 */
public class SPKeys {

    /**
     * Key of the privacy consent (Boolean). It includes the version name, so each new version
     * asks again.
     */
    public static String getPrivacyKey(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return "privacy_agreed_" + versionName;
    }
}
