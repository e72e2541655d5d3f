/*
 * Receives WeChat SDK callbacks by passing its launch intent to the shared api held by
 * LoginActivityXN. It forwards auth responses to whatever WXCodeCall is registered in the
 * companion object.
 */
package com.pritevex.app.activity_xn.login.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.pritevex.app.activity_xn.login.LoginActivityXN

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        /**
         * It is kept in the companion object so it outlives this short-lived activity. When it is
         * null, auth responses are dropped.
         */
        var wxCodeCall: WXCodeCall? = null
    }

    var resp: SendAuth.Resp? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If LoginActivityXN.api is null, the intent is not handled, so onResp never runs and the
        // activity stays open.
        LoginActivityXN.api?.handleIntent(
            intent, this
        )
    }

    override fun onReq(req: BaseReq?) {
        Log.e("baseResp", req.toString())
    }

    override fun onResp(baseResp: BaseResp?) {
        Log.e("baseResp", baseResp.toString())


        // type 1 is an auth (SendAuth) response
        if (baseResp != null && baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            val resp = baseResp as SendAuth.Resp
            this.resp = resp
            wxCodeCall?.onCode(resp)
            // Only auth responses finish the activity. Other types are just logged.
            finish()
        }
    }

    interface WXCodeCall {
        fun onCode(code: SendAuth.Resp)
    }
}
