package com.pritevex.app.view_xn.action_xn

import android.os.Handler
import android.os.Looper

/** Lets an implementer run code later on the main thread. */
interface HandlerActionXN {
    companion object {
        val HANDLER = Handler(Looper.getMainLooper())
    }

    fun postDelayed(r: Runnable, delayMillis: Long): Boolean = HANDLER.postDelayed(r, delayMillis)
}
