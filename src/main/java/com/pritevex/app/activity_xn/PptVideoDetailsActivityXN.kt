/*
 * Plays a list of lessons read from a JSON file in assets, named by the "type" extra. initData
 * parses it, selects the first lesson, fills the adapter and loads its video; tapping a row moves
 * the selection, shows its desc as title and loads that lesson. getDetailsInfo asks the lesson
 * server for a vid's video URL and starts the JzvdStd player under the shared title. Playback is
 * released on pause, and back goes to the player first.
 */
package com.pritevex.app.activity_xn

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.google.gson.Gson
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.pritevex.app.R
import com.pritevex.app.util_xn.JsonGetUtilXN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.base.BaseActivity
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.bean.PPT_Rmjc_bean
import com.pritevex.common.net.http.HttpFactory
import com.pritevex.common.net.http.HttpObserver

/**
 * The lesson list of an assets JSON file (extra "type", same shape as PPT_Rmjc_bean), played like
 * PPTVideoActivity01XN, on its layout: each lesson's vid is resolved to its video URL by the lesson
 * server.
 */
class PptVideoDetailsActivityXN : BaseActivity() {
    var mVideoAdapter: BaseRecyclerAdapter<PPT_Rmjc_bean.DataBean.SearchListsBean>? = null

    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title: String? = null

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        // The title bar's left button closes the page like iv_back, but without the sound.
        findViewById<CommonTitleBar>(R.id.titleBar)
            .leftImageButton
            .setOnClickListener { finish() }

        // Rows of PPTVideoActivity01XN's lesson list (item_voide_01).
        mVideoAdapter = object : BaseRecyclerAdapter<PPT_Rmjc_bean.DataBean.SearchListsBean>(this@PptVideoDetailsActivityXN) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_voide_01
            }

            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                val bean = mDatas[position]
                val text_title = holder.getView<TextView>(R.id.tvTitle)
                val clItem = holder.getView<LinearLayout>(R.id.clItem)

                text_title.text = bean.desc
                // Holders are reused, so both states set a colour.
                if (bean.secleted) {
                    text_title.setTextColor(resources.getColor(R.color.wheat))
                } else {
                    text_title.setTextColor(resources.getColor(R.color.text_color_3))
                }

                clItem.setOnClickListener {
                    SoundEffectManagerXN.playClick()
                    title = bean.desc
                    findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = title
                    // Single selection: every lesson is cleared, the tapped one set, and
                    // notifyDataSetChanged rebinds all rows so only that row shows the highlight
                    // colour.
                    for (data in mDatas) {
                        data.secleted = false
                    }
                    bean.secleted = true
                    getDetailsInfo(bean.vid)
                    notifyDataSetChanged()
                }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mVideoAdapter
    }

    override fun initData() {
        // Reads the asset named by the extra; null JSON or a missing data level leaves list null.
        val json = JsonGetUtilXN.getJson(this, intent.getStringExtra("type"))
        val list = Gson().fromJson(json, PPT_Rmjc_bean::class.java)?.data?.search_lists
        // A null or empty list leaves the adapter empty and loads no video.
        if (list.isNullOrEmpty()) return
        // The first lesson is selected and loaded by default.
        list[0].secleted = true
        mVideoAdapter?.updateData(list)
        title = list[0].desc
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = title
        getDetailsInfo(list[0].vid)
    }

    fun getDetailsInfo(vid: String?) {
        HttpFactory.getAPI_IP_PPT(this).getPPt_Details_Jiao_Cheng(vid)
            .compose(HttpObserver.schedulers(this))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(HttpObserver({ bean ->
                val jcStd = findViewById<JzvdStd>(R.id.mJzVideoPlayer)
                // bean?.data is the URL from the server; setUp gets null when the reply has none.
                jcStd.setUp(bean?.data, title)
                jcStd.startVideoAfterPreloading()
            }, { throwable -> }))
    }

    public override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed back, e.g. leaving fullscreen, and
        // the activity then stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releasing all players on pause stops playback; nothing here resumes it afterwards.
        Jzvd.releaseAllVideos()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_video_ppt01
    }
}
