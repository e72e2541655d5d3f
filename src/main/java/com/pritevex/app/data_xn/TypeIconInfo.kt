package com.pritevex.app.data_xn

import androidx.annotation.DrawableRes

/** An app entry (name, icon, type) offered on the download screen. */
class TypeIconInfo(val name: String, @DrawableRes val icon: Int, val type: String)
