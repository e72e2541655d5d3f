package com.pritevex.app.util_xn

import android.content.Context

/** Reads a JSON file from the app's assets. */
object JsonGetUtilXN {
    fun getJson(context: Context, fileName: String?): String {
        return context.assets.open(fileName!!).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
