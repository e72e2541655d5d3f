/*
 * Shows home-page PPT entries in a list, using the item_ppt_home_list_xn layout for each row.
 */
package com.pritevex.app.adapter_xn

import android.content.Context

import com.pritevex.app.R
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.data.PptHomeListBean

abstract class HomePptListAdapterXN(private val context: Context):BaseRecyclerAdapter<PptHomeListBean.DataBean>(context) {
    /**
     * Subclasses fill each row from the entry at the given position.
     */
    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)

    override fun getItemLayoutId(): Int {
        return R.layout.item_ppt_home_list_xn
    }

}
