package com.pritevex.config_xn.net_xn.base

import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.Constant
import retrofit2.Retrofit

/** Holds the template API service, built on the current Constant.XyUrl (rebuilt when it changes). */
class Rest private constructor() {
    private var baseUrl: String? = null
    private var service: APi? = null

    fun getApiService(): APi {
        val url = Constant.XyUrl
        if (service == null || url != baseUrl) {
            service = Retrofit.Builder().baseUrl(url).build().create(APi::class.java)
            baseUrl = url
        }
        return service!!
    }

    companion object {
        private val instance = Rest()

        @JvmStatic
        fun getInstance(): Rest = instance
    }
}
