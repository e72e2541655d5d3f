package com.pritevex.config_xn

/**
 * App-wide settings. VIP stays false: paid content is opened only by a membership or a purchase.
 */
object ConfigsXN {
    /** When true every paid gate is open. */
    val VIP: Boolean = false

    /** Build flavour name; read at start-up. */
    val MODEL: String = "release"

    /** Date from which promotions are shown; read at start-up. */
    val startADdate: String = "2024-01-01"

    /** Distribution channel (analytics channel, appended to order descriptions). */
    val channel: String = "official"

    /** The "source" sent with login, orders and payments. */
    val channelSC: String = "ppt_app"

    /** WeChat app id for sign-in. */
    val wxID: String = "wx0000000000000000"

    /** QQ number of customer service, copied for the user. */
    val customerService_QQ: String = "800000000"

    /** App-store package used to open a store page. */
    val appPackage: String? = "com.tencent.android.qqdownloader"

    /** The privacy policy page shipped with the app. */
    val PRIVACY: String = "file:///android_asset/privacy.html"
}
