package com.pritevex.config_xn

import android.app.Activity
import android.content.Intent
import com.pritevex.common.base.H5Activity

/**
 * Opens the app's fixed pages in H5Activity.
 */
object ConstantMethodXN {

    /** The user agreement shipped with the app. */
    fun agreement(activity: Activity) {
        openPage(activity, "file:///android_asset/user_agreement.html")
    }

    /** The privacy policy shipped with the app. */
    fun privacy(activity: Activity) {
        openPage(activity, ConfigsXN.PRIVACY)
    }

    /** PowerPoint help and how-to articles (members' page). */
    fun pptWeb(activity: Activity) {
        openPage(activity, "https://support.microsoft.com/zh-cn/powerpoint")
    }

    /** PowerPoint training courses (members' page). */
    fun pptWeb2(activity: Activity) {
        openPage(activity, "https://support.microsoft.com/zh-cn/training")
    }

    private fun openPage(activity: Activity, url: String) {
        val intent = Intent(activity, H5Activity::class.java)
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }
}
