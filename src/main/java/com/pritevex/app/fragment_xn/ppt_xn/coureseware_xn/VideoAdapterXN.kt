/*
 * Base adapter for nullable KjVideoBeanXN items: it fixes the item layout and leaves all binding
 * to subclasses.
 */
package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

import android.content.Context

import com.pritevex.app.R
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder

abstract class VideoAdapterXN(private val context: Context) :
    BaseRecyclerAdapter<KjVideoBeanXN?>(context) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_ppt_courerare
    }

    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)
}
