package com.pritevex.app.view_xn

import android.content.Context
import android.util.AttributeSet
import com.pritevex.common.view.RoundCornerImageView

/** An ImageView that clips its picture to rounded corners (8dp); the banner's image view. */
class RoundImageViewXN @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RoundCornerImageView(context, attrs)
