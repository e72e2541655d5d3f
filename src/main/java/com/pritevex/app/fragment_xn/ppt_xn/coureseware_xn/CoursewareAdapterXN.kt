/*
 * Fixes the row layout of a BaseRecyclerAdapter over KeJianBeanXN items to item_ppt_courerare and
 * leaves filling each row to subclasses, which must implement onBindView.
 */
package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

import android.content.Context
import com.pritevex.app.R
import com.pritevex.app.fragment_xn.ppt_xn.KeJianBeanXN
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder

/**
 * 课件adapter
 */
abstract class CoursewareAdapterXN(private val context: Context)  :BaseRecyclerAdapter<KeJianBeanXN>(context){
    override fun getItemLayoutId(): Int {
        return R.layout.item_ppt_courerare
    }

    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)

}
