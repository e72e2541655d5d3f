package com.pritevex.config_xn.util_xn

import com.pritevex.config_xn.net_xn.Constant
import java.security.MessageDigest

/** Request signature: the MD5 hex of timestamp + body JSON + the sign key; the server checks it. */
object SignUtils {

    @JvmStatic
    fun addSign(timestamp: String, bodyJson: String): String {
        val digest = MessageDigest.getInstance("MD5")
            .digest((timestamp + bodyJson + Constant.SIGN_KEY).toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
