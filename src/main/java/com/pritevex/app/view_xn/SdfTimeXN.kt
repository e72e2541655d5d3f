package com.pritevex.app.view_xn

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SdfTimeXN {
    /** Formats a time in ms with the given SimpleDateFormat pattern. */
    fun getAllDate(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
