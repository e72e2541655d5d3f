/*
 * Fixes the row layout of a list of PPT_Rmjc_bean.DataBean.SearchListsBean entries, while
 * BaseRecyclerAdapter holds the data and the row holders.
 */
package com.pritevex.app.adapter_xn

import android.content.Context

import com.pritevex.app.R
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.bean.PPT_Rmjc_bean

/**
 * Rows use item_voide_01; subclasses must implement onBindView for each SearchListsBean entry
 * shown.
 */
abstract class PptVideoAdapter01XN(private val context: Context) :
    BaseRecyclerAdapter<PPT_Rmjc_bean.DataBean.SearchListsBean>(context) {

    override fun getItemLayoutId(): Int {
        return R.layout.item_voide_01
    }

    /**
     * Redeclaring onBindView as abstract means every concrete subclass must bind its own rows.
     */
    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)

}
