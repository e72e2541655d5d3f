package com.pritevex.config_xn.net_xn.base

/** Envelope of the template API's answers; `data` is the DES3 (AndroidDes3Util) payload. */
data class BaseModel(
    val code: Int,
    val data: String?,
    val msg: String?
)
