/*
 * Shows left-side list entries, with each row using the item_ppt_left layout and filled by a
 * subclass.
 */
package com.pritevex.app.adapter_xn

import android.content.Context

import com.pritevex.app.R
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.bean.LeftListBean

abstract class PptLeftAdapterXN(private val context: Context) :BaseRecyclerAdapter<LeftListBean>(context) {

    override fun getItemLayoutId(): Int {
        return R.layout.item_ppt_left
    }

    /**
     * Unlike the sibling adapters, this holder parameter is nullable, so implementations must
     * handle a null holder.
     */
    abstract override fun onBindView(holder: BaseRecyclerHolder?, position: Int)
}
