/*
 * Returns the activity's package name and does no other work.
 */
package com.pritevex.app.view_xn

import android.app.Activity

object AppInfoUtilXN {
    fun getPackageName(activity: Activity): String = activity.packageName
}
