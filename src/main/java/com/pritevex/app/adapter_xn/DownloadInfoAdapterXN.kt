/*
 * Shows download records in a list, with each row inflated from the item_download layout and
 * filled by a concrete subclass.
 */
package com.pritevex.app.adapter_xn

import android.content.Context

import com.pritevex.app.R
import com.pritevex.app.data_xn.DownloadBeanXN
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder

abstract class DownloadInfoAdapterXN(private val context: Context) : BaseRecyclerAdapter<DownloadBeanXN>(context){

    override fun getItemLayoutId(): Int {
        return R.layout.item_download //每个Item项的布局id
    }

    /**
     * Subclasses decide how the record at the given position fills its row.
     */
    abstract override fun onBindView(holder: BaseRecyclerHolder, position: Int)

}
