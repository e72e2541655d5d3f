package com.pritevex.app.view_xn

import android.content.Context
import com.youth.banner.loader.ImageLoaderInterface

/** Banner image loader whose pages are RoundImageViewXN; subclasses load the picture. */
abstract class RImageLoaderXN : ImageLoaderInterface<RoundImageViewXN> {
    override fun createImageView(context: Context): RoundImageViewXN = RoundImageViewXN(context)

    abstract override fun displayImage(context: Context, path: Any, imageView: RoundImageViewXN)
}
