package kotlinx.android.synthetic.main.layout_video_kj

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.pritevex.app.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

// The views of layout_video_kj, looked up by id on the Activity showing it
// (in place of the retired Kotlin Android Extensions synthetic properties).

val Activity.mJzVideoPlayer: JzvdStd get() = findViewById(R.id.mJzVideoPlayer)

val Activity.iv_back: View get() = findViewById(R.id.iv_back)

val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)

val Activity.tv_title_kj: TextView get() = findViewById(R.id.tv_title_kj)

val Activity.tvDownload: TextView get() = findViewById(R.id.tvDownload)
