/*
 * Shows PPT template list items, with each row inflated from the item_ppt_right layout shared with
 * PptRightAdapter2XN.
 */
package com.pritevex.app.adapter_xn

import android.content.Context

import com.pritevex.app.R
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.bean.PPtTemplateBean

abstract class PptRightAdapterXN(private val context: Context) :
    BaseRecyclerAdapter<PPtTemplateBean.DataBean.ListBean>(context) {

    override fun getItemLayoutId(): Int {
        return R.layout.item_ppt_right
    }

    /**
     * Subclasses fill each row from the template item at the given position.
     */
    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)
}
