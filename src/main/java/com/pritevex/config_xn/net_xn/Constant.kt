package com.pritevex.config_xn.net_xn

/**
 * The one address setting of the app's servers, and the keys shared with them.
 * XyUrl (the template API, APi) and HttpFactory's two base URLs all derive from [host].
 */
object Constant {
    /** Root of the servers; must end in "/". Tests point it at the server they start. */
    @JvmStatic
    var host: String = "http://127.0.0.1:8090/"

    /** Base URL of the template API (APi, Rest). */
    val XyUrl: String
        get() = host + "api/"

    /** DESede key (24 bytes) and CBC IV (8 bytes) of the servers' `data` payloads. */
    const val DES3_KEY = "pptTemplateDes3Key2024xn"
    const val DES3_IV = "01234567"

    /** Key appended to timestamp + body in SignUtils.addSign. */
    const val SIGN_KEY = "pptSignKey#xn"
}
