/*
 * Shows a list of video lessons for the "id" intent extra and plays the chosen lesson in a JzvdStd
 * player. initData requests the list. Its response fills the adapter, attaches it to the
 * RecyclerView, copies each desc into mList and loads the first lesson through getDetailsInfo.
 * Tapping a row sets the title bar text and title, highlights only that row and calls
 * getDetailsInfo, whose response hands the returned data string and title to the player. Both
 * requests are bound to the activity lifecycle through AutoDispose, and their error handlers do
 * nothing.
 */
package com.pritevex.app.activity_xn

import android.media.MediaPlayer
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.pritevex.app.R
import com.pritevex.app.adapter_xn.PptVideoAdapter01XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.base.BaseActivity
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.bean.PPT_Detail_bean
import com.pritevex.common.net.http.HttpFactory
import com.pritevex.common.net.http.HttpObserver

class PPTVideoActivity01XN : BaseActivity() {
    /**
     * Its data is filled only by the list response; if the adapter is still null when that
     * response arrives, updateData is skipped.
     */
    var mVideoAdapter: PptVideoAdapter01XN? = null
    /**
     * Holds each lesson's desc in list order, and every list response clears and refills it.
     */
    var mList: MutableList<String> = ArrayList()

    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title: String? = null

    override fun initView() {
        findViewById<FrameLayout>(R.id.mFrameLayout01)
        findViewById<FrameLayout>(R.id.mFrameLayout02)

        // 设置监听
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Only this back icon plays the cancel sound before closing; the title bar's left
            // button below closes without it.
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        findViewById<CommonTitleBar>(R.id.titleBar)
            .leftImageButton
            .setOnClickListener { finish() }

        // 初始化 Adapter
        mVideoAdapter = object : PptVideoAdapter01XN(this@PPTVideoActivity01XN) {
            // Runs for each visible row; the highlight depends only on the bean's secleted flag,
            // which the click handler below rewrites.
            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                // 获取数据
                val bean = mDatas[position]

                // 设置对象
                val text_title = holder.getView(R.id.tvTitle) as TextView
                val clItem = holder.getView(R.id.clItem) as LinearLayout

                // 赋值数据
                text_title.text = bean.desc

                // 设置颜色
                // Both branches set a colour because holders are reused, so a recycled row would
                // otherwise keep the previous row's highlight.
                if (bean.secleted) {
                    text_title.setTextColor(resources.getColor(R.color.wheat))
                } else {
                    text_title.setTextColor(resources.getColor(R.color.text_color_3))
                }

                // 设置点击事件
                clItem.setOnClickListener {
                    findViewById<CommonTitleBar>(R.id.titleBar)
                        .centerTextView.text = bean.desc.toString()

                    // The title must be stored before getDetailsInfo, because that response passes
                    // it to setUp as the player's caption.
                    title = bean.desc

                    // 所有数据取消选择
                    for (i in mDatas.indices) {
                        mDatas[i].secleted = false
                    }
                    // 设置点击颜色
                    mDatas[position].secleted = true
                    getDetailsInfo(bean.vid)

                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun initData() {
        getRmjcInfo("1")
    }

    private fun getRmjcInfo(type: String) {
        // A missing extra gives a null id, which is passed to the request unchanged.
        val id = intent.getStringExtra("id")

        HttpFactory.getAPI_IP_PPT(this).getPPt_Ru_Men_Jiao_Cheng(id)
            .compose(HttpObserver.schedulers(this))
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this
                    )
                )
            )
            .subscribe(HttpObserver({ rmjc_bean ->
                // 设置数据
                if (mVideoAdapter != null) {
                    // updateData runs before the adapter is attached below, so the first layout
                    // pass already has the new rows.
                    mVideoAdapter?.updateData(rmjc_bean!!.data.search_lists)
                }

                // 初始化 RecyclerView
                findViewById<RecyclerView?>(R.id.mRecyclerView).layoutManager =
                    LinearLayoutManager(this)
                // The layout manager and adapter are reassigned on every successful list response,
                // not once in initView.
                findViewById<RecyclerView?>(R.id.mRecyclerView).adapter = mVideoAdapter

                mList.clear()
                for (datasBean in rmjc_bean!!.data.search_lists) {
                    mList.add(datasBean.desc)
                    mVideoAdapter?.notifyDataSetChanged()
                }

                // The first entry is the default: its desc becomes the title bar text and its vid
                // is loaded into the player. An empty list leaves both as they are.
                if (rmjc_bean.data.search_lists.isEmpty()) return@HttpObserver
                title = rmjc_bean.data.search_lists[0].desc.toString()
                findViewById<CommonTitleBar>(R.id.titleBar)
                    .centerTextView.text = title


                getDetailsInfo(rmjc_bean.data.search_lists[0].vid)
            }, { throwable -> }))
    }

    /**
     * Used for the first lesson and for each row tap. The response's data string becomes the
     * player's source, with the current title as its caption, and playback starts after
     * preloading.
     */
    fun getDetailsInfo(vid: String?) {
        HttpFactory.getAPI_IP_PPT(this).getPPt_Details_Jiao_Cheng(vid)
            .compose(HttpObserver.schedulers(this))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(HttpObserver({ bean ->
                // 设置数据
                Uri.parse(bean?.data)
                val jcStd = findViewById<JzvdStd>(R.id.mJzVideoPlayer)
                jcStd.setUp(bean?.data, title)
                jcStd.startVideoAfterPreloading()
            }, { throwable -> }))
    }

    class MyPlayerOnCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
        }
    }

    public override fun onBackPressed() {
        // backPress returns true when the player handles Back itself, for example by leaving full
        // screen. In that case the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player whenever the activity pauses, so playback does not continue
        // in the background.
        Jzvd.releaseAllVideos()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_video_ppt01
    }
}
