package com.pritevex.app.view_xn

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

object VersionUtilsXN {
    /** The versionCode of an installed package; -1 when it is not installed (or no context). */
    fun getPackageVersionCode(context: Context?, pkg: String): Long {
        if (context == null) return -1
        return try {
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(pkg, 0))
        } catch (e: PackageManager.NameNotFoundException) {
            -1
        }
    }
}
