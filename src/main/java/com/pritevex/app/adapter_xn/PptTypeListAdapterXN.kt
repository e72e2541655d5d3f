/*
 * Shows PPT type entries in a list, with each row using the status_item layout and filled by a
 * subclass.
 */
package com.pritevex.app.adapter_xn

import android.content.Context

import com.pritevex.app.R
import com.pritevex.app.info_xn.PptTypeInfoXN
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder

abstract class PptTypeListAdapterXN (private val context: Context) :
    BaseRecyclerAdapter<PptTypeInfoXN.Data>(context) {


    override fun getItemLayoutId(): Int {
        return R.layout.status_item
    }

    /**
     * Subclasses fill each row from the type entry at the given position.
     */
    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)
}
