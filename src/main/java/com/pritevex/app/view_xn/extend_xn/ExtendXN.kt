package com.pritevex.app.view_xn.extend_xn

import android.util.Log
import android.view.View
import android.widget.Toast
import com.pritevex.app.view_xn.SP_XN

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInVisible() {
    visibility = View.INVISIBLE
}

/** Shows a short toast (through the application context set by SP_XN.init). */
fun toast(msg: String?) {
    Toast.makeText(SP_XN.appContext, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("toastText")
fun String.toast() = toast(this)

fun loge(msg: String) {
    Log.e("XN", msg)
}
