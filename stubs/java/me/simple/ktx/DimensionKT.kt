// Stand-in for NiceKTX 1.0.3 (me.simple.ktx), the library is not served here: a length in dp turned
// into pixels with the display density of the system.
@file:JvmName("DimensionKT")

package me.simple.ktx

import android.content.res.Resources

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
