/*
 * Gives subclasses one of two callbacks per Retrofit call: a received body is parsed into
 * BaseModel and branched on its code, while a transport failure goes straight to onFailed with -1.
 */
package com.pritevex.config_xn.net_xn.base

import android.app.Activity
import com.google.gson.Gson
import com.pritevex.config_xn.net_xn.AndroidDes3Util
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads the BaseModel envelope: code 200 gives onSuccess with the decoded data, any other code
 * onFailed(code, msg); a failed transport gives onFailed(-1, its message).
 */
abstract class BaseBack(activity: Activity) : Callback<ResponseBody> {

    abstract fun onSuccess(t: String?)

    abstract fun onFailed(code: Int, msg: String?)

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        if (body == null) {
            onFailed(response.code(), response.message())
            return
        }
        // string() reads the whole body; an empty one parses to a null model, which is reported
        // with the HTTP status.
        val model = Gson().fromJson(body.string(), BaseModel::class.java)
        if (model == null) {
            onFailed(response.code(), response.message())
        } else if (model.code == 200) {
            // decode maps null or empty data to "", so onSuccess then gets "", not null.
            onSuccess(AndroidDes3Util.decode(model.data))
        } else {
            onFailed(model.code, model.msg)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onFailed(-1, t.message)
    }
}
