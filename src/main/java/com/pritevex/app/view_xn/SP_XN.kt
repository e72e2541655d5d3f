/*
 * Reads and writes the user's token, id, profile, membership flag, category and type list directly
 * in SharedPreferences on every access, with no cached copy. Objects are stored as Gson JSON
 * strings. init must run before any property or the toast helper is used, because both depend on
 * lateinit fields it sets.
 */
package com.pritevex.app.view_xn

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.pritevex.app.info_xn.PptTypeInfoXN
import com.pritevex.app.info_xn.WxUserInfoXN

/**
 * The signed-in user's state, kept in the same SharedPreferences file as SPUtils ("config"),
 * so SPUtils writes to "token" are seen here. A null value removes its key.
 */
@SuppressLint("StaticFieldLeak")
object SP_XN {
    /** Daily download limit for members. */
    const val memberNumber = 10

    /**
     * Holds the application context rather than the one passed in, so this object keeps no
     * activity alive.
     */
    internal lateinit var appContext: Context
    private lateinit var sp: SharedPreferences
    private val gson = Gson()

    fun init(context: Context) {
        appContext = context.applicationContext
        sp = appContext.getSharedPreferences("config", Context.MODE_PRIVATE)
    }

    private fun putString(key: String, value: String?) {
        if (value == null) sp.edit().remove(key).apply() else sp.edit().putString(key, value).apply()
    }

    var mToken: String?
        get() = sp.getString("token", null)
        set(value) = putString("token", value)

    /**
     * Gson turns a missing (null) string into null, so an absent key reads as null instead of
     * failing.
     */
    var mUserInfo: WxUserInfoXN?
        get() = gson.fromJson(sp.getString("userInfo", null), WxUserInfoXN::class.java)
        set(value) = putString("userInfo", value?.let { gson.toJson(it) })

    var mUserId: String?
        get() = sp.getString("userId", null)
        set(value) = putString("userId", value)

    /**
     * Reads false until it is first set, and is stored as a real boolean rather than through
     * putString.
     */
    var mMember: Boolean
        get() = sp.getBoolean("member", false)
        set(value) = sp.edit().putBoolean("member", value).apply()

    var mPptCategory: String?
        get() = sp.getString("pptCategory", null)
        set(value) = putString("pptCategory", value)

    var mTypeList: PptTypeInfoXN?
        get() = gson.fromJson(sp.getString("typeList", null), PptTypeInfoXN::class.java)
        set(value) = putString("typeList", value?.let { gson.toJson(it) })
}
