/*
 * Abstract RecyclerView adapter of plain strings that fixes each row's layout to
 * item_details_courerare and leaves binding every row to a subclass.
 */
package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

import android.content.Context
import com.pritevex.app.R
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder

/**
 * 课件详情
 */
abstract class KJDetailAdapterXN(private val context: Context)  :BaseRecyclerAdapter<String>(context){
    override fun getItemLayoutId(): Int {
        return R.layout.item_details_courerare
    }

    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)

}
