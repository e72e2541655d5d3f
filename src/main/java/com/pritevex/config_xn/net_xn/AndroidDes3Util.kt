package com.pritevex.config_xn.net_xn

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec
import javax.crypto.spec.IvParameterSpec

/** DESede/CBC/PKCS5Padding of the servers' Base64 `data` payloads. */
object AndroidDes3Util {

    /** The plain text of [data]; "" when there is no data. */
    @JvmStatic
    fun decode(data: String?): String {
        if (data.isNullOrEmpty()) return ""
        val key = SecretKeyFactory.getInstance("desede")
            .generateSecret(DESedeKeySpec(Constant.DES3_KEY.toByteArray(Charsets.UTF_8)))
        val cipher = Cipher.getInstance("desede/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Constant.DES3_IV.toByteArray(Charsets.UTF_8)))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
