/*
 * Fetches the PPT category list and version info through the service from Rest, parses each string
 * body with Gson, and publishes the result through two LiveData fields. On failure the matching
 * field receives null, so observers must handle null.
 */
package com.pritevex.config_xn.net_xn

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritevex.app.data_xn.PptCategoryBeanXN
import com.pritevex.app.info_xn.VersionInfoXN
import com.pritevex.config_xn.net_xn.base.BaseBack
import com.pritevex.config_xn.net_xn.base.Rest
import com.pritevex.config_xn.util_xn.SignUtils

class PPTViewModel : ViewModel() {
    val mPptTypeInfo = MutableLiveData<List<PptCategoryBeanXN>>()
    val mVersionInfoXN = MutableLiveData<VersionInfoXN>()

    /**
     * Captured once when the ViewModel is created, so every request from this instance sends the
     * same timestamp and sign.
     */
    val timestamp = System.currentTimeMillis().toString()

    fun getTypeList(context: Activity) {
        val sign = SignUtils.addSign(timestamp, "")

        Rest.getInstance().getApiService().typelist2(sign, timestamp).enqueue(object : BaseBack((context)) {
            override fun onSuccess(t: String?) {
                Log.e("tagaa", t.toString())
                val mgson = Gson()
                val type = object : TypeToken<List<PptCategoryBeanXN>>() {}.type
                // The TypeToken keeps the List element type that erasure would drop. A null body
                // makes Gson return null, which is posted just like a failure.
                val categories = mgson.fromJson<List<PptCategoryBeanXN>>(t, type)
                mPptTypeInfo.postValue(categories)
            }

            override fun onFailed(code: Int, msg: String?) {
                mPptTypeInfo.postValue(null)
            }
        })
    }

    fun getVersionList(context: Activity) {
        val sign = SignUtils.addSign(timestamp, "")

        Rest.getInstance().getApiService().getVersionList(sign, timestamp).enqueue(object : BaseBack((context)) {
            override fun onSuccess(t: String?) {
                val gson = Gson()
                val versionInfo = gson.fromJson(t, VersionInfoXN::class.java)
                // postValue may be called from any thread. If several values arrive before the
                // main thread runs, observers get only the latest.
                mVersionInfoXN.postValue(versionInfo)
            }

            override fun onFailed(code: Int, msg: String?) {
                mVersionInfoXN.postValue(null)
            }
        })
    }
}
