/*
 * Shows one course-list article: initData passes the "id" extra to the home-list detail request,
 * and its response sets the title and renders post_content as HTML; the back button plays a cancel
 * sound and closes the page.
 */
package com.pritevex.app.activity_xn

import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.pritevex.app.R
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.base.BaseActivity
import com.pritevex.common.net.http.HttpFactory
import com.pritevex.common.net.http.HttpObserver

/**
 * The article of a course-page list item (extra "id"), fetched from the home-list server.
 */
class HomePptListDetailActivityXN : BaseActivity() {

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
    }

    override fun initData() {
        getApp_home_detail(intent.getStringExtra("id"))
    }

    private fun getApp_home_detail(id: String?) {
        // The request is bound to the activity lifecycle through AutoDispose; a reply without
        // data, or any error, leaves the views as the layout defines them.
        HttpFactory.API_IP_1pwang(this).getApp_home_detail(id)
            .compose(HttpObserver.schedulers(this))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(HttpObserver({ bean ->
                val data = bean.data ?: return@HttpObserver
                findViewById<TextView>(R.id.tv_title).text = data.post_title
                findViewById<TextView>(R.id.tv_content).text =
                    HtmlCompat.fromHtml(data.post_content.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }, { throwable -> }))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_ppt_list_detail
    }
}
