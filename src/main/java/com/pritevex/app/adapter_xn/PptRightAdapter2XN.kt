/*
 * Shows PPT content records using the same item_ppt_right row layout as PptRightAdapterXN, but for
 * a different item type.
 */
package com.pritevex.app.adapter_xn

import android.content.Context

import com.pritevex.app.R
import com.pritevex.app.info_xn.PptContentListInfoXN
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder

abstract class PptRightAdapter2XN  (private val context: Context) :
    BaseRecyclerAdapter<PptContentListInfoXN>(context) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_ppt_right
    }

    /**
     * Subclasses fill each row from the content record at the given position.
     */
    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)
}
