/*
 * Shows a list of presentation downloads and lets each row download, open or share a .pptx file
 * kept in the app's external "ppt" directory. The first row is the item passed in the launch
 * extras, and up to thirty more rows come from a JSON history stored in SPUtils. initView reads
 * the extras and builds the adapter, whose row binding wires the start, open and share buttons. It
 * then calls getOldDownloadList, which fills the list, attaches the adapter and sends a signed
 * purchased-list request. The downloadType and openType fields are shared by all rows and act as
 * one pending action: open or share sets a flag and presses the start button, and the download's
 * success callback presses the matching button and clears the flag. Each successful download marks
 * its row, records the saved file name and writes the whole row list back to SPUtils, which is
 * what the next launch restores.
 */
package com.pritevex.app.activity_xn.download

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.adapter_xn.DownloadInfoAdapterXN
import com.pritevex.app.data_xn.DownloadBeanXN
import com.pritevex.app.databinding.ActivityPptDownloadBinding
import com.pritevex.app.info_xn.PptContentListInfoXN
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.ext.openFile
import com.pritevex.common.util.ToastUtil
import com.pritevex.common.util.SPUtils
import com.pritevex.common.view.RoundCornerImageView
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.util_xn.SignUtils

import java.io.File

import me.simple.ktx.isNotNull

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import ppt.wps.ptt.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class DownloadListActivityXN : BaseActivityXN<ActivityPptDownloadBinding>(ActivityPptDownloadBinding::inflate) {

    /**开始下载：一键分享*/
    var downloadType = "start_download"

    /**开始下载：打开*/
    var openType = "start_download"
    var imgPath: String? = null
    /**
     * These three come from the launch extras and are null when the activity is started through
     * the no-argument launch.
     */
    var url: String? = null
    var title: String? = null
    var headUrl: String? = null
    /**
     * Rows shown by the adapter: the launch row first, then the restored history. The whole list
     * is serialized to SPUtils after each successful download.
     */
    var mDownloadBeanXN: ArrayList<DownloadBeanXN> = arrayListOf()
    var mDownloadSave: ArrayList<DownloadBeanXN> = arrayListOf()
    var mDownloadInfoAdapterXN: DownloadInfoAdapterXN? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    private var mRecyclerView: RecyclerView? = null
    private var mRefreshLayout: SmartRefreshLayout? = null

    /**
     * Must run after super.onCreate so that binding and the views looked up by id exist; the
     * adapter has to be built before getOldDownloadList, which dereferences it with !!.
     */
    fun initView() {
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        headUrl = intent.getStringExtra("headUrl")

        binding.ivBack.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        val mFrameLayout01 = findViewById<FrameLayout>(com.pritevex.app.R.id.mFrameLayout01)
        val mFrameLayout02 = findViewById<FrameLayout>(com.pritevex.app.R.id.mFrameLayout02)


        mDownloadInfoAdapterXN = object : DownloadInfoAdapterXN(this) {

            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                // The listeners below capture this position and the row's views at bind time, so a
                // download's callbacks update whatever row those views show when they fire.
                val bean = datas[position]
                val iv_video = holder.getView<RoundCornerImageView>(com.pritevex.app.R.id.iv_video)
                val download_progress = holder.getView<ProgressBar>(com.pritevex.app.R.id.download_progress)
                Glide.with(this@DownloadListActivityXN)
                    .load(bean.headUrl).error(com.pritevex.app.R.mipmap.bg_home_defultxn)
                    .placeholder(com.pritevex.app.R.mipmap.bg_home_defultxn).into(iv_video)
                val tv_title = holder.getView<TextView>(com.pritevex.app.R.id.tv_title)
                val tv_open = holder.getView<TextView>(com.pritevex.app.R.id.tv_open)
                tv_title.text = bean.title

                val tv_start = holder.getView<TextView>(com.pritevex.app.R.id.tv_start)
                val tv_share = holder.getView<TextView>(com.pritevex.app.R.id.tv_share)

                // The button texts set here double as row state: the start, open and share
                // handlers compare them to decide whether to confirm, download first or open.
                if (bean.isSelced) {

                    tv_start.text = "重新下载"
                    download_progress.progress = 100
                    tv_open.text = "打开"

                } else {
                    tv_start.text = "开始下载"
                    download_progress.progress = 0
                    tv_open.text = "打开(未下载)"

                }

                // Pressed directly by the user, or through callOnClick from the open and share
                // buttons after they set a pending flag.
                tv_start.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // When open or share set a flag and pressed this button, that handler has
                        // already played a click, so a second sound is skipped.
                        if (!downloadType.equals("share_download") && !openType.equals("open_download")) {
                            SoundEffectManagerXN.playClick()
                        }
                        // A row that is already downloaded asks before overwriting. A failed row
                        // shows "下载失败，重新下载", which matches neither text, so it downloads at once.
                        if (tv_start.text.toString() == "重新下载" || tv_start.text.toString() == "下载成功") {
                            val builder = AlertDialog.Builder(this@DownloadListActivityXN)
                            builder.setTitle("温馨提示")
                            builder.setMessage("是否重新下载？")
                            builder.setPositiveButton("确定") { dialog: DialogInterface?, which: Int ->
                                download()
                            }
                            builder.setNegativeButton("取消") { dialog: DialogInterface, which: Int ->
                                dialog.dismiss()
                            }
                            builder.show()


                        } else {
                            download()
                        }
                    }

                    // Saves the file as the row title plus ".pptx" in the "ppt" external files
                    // directory, creating the directory first if it is absent.
                    private fun download() {
                        val path = getExternalFilesDir("ppt")
                        if (!path!!.exists()) {
                            //创建这个目录
                            path.mkdir()
                        }
                        val url = bean.url
                        val fileName = bean.title + ".pptx"
                        val destinationFile = File(path, fileName)
                        // The separator is appended so that a sibling directory whose name starts
                        // with "ppt" cannot pass the prefix test.
                        val basePath = path.canonicalPath + File.separator
                        // A title such as "../x" gives "../x.pptx", whose canonical path leaves
                        // the directory, so the row is marked failed and nothing is fetched.
                        if (!destinationFile.canonicalPath.startsWith(basePath)) {
                            downloadType = "start_download"
                            openType = "start_download"
                            tv_start.text = "下载失败，重新下载"
                            Log.i("注意", "下载失败")
                            return
                        }
                        // Every view change in these callbacks goes through runOnUiThread.
                        DownloadUtil.get().download(url, fileName, path.absolutePath, object : DownloadUtil.OnDownloadListener {
                            override fun onDownloadSuccess() {
                                runOnUiThread {
                                    Log.i("注意", "下载成功")
                                    ToastUtil.showToast(this@DownloadListActivityXN, "下载成功")
                                    tv_start.text = "下载成功"
                                    tv_open.text = "打开"
                                    mDownloadBeanXN[position].isSelced = true
                                    // Only the bare file name is stored; openFolder and sharePPT
                                    // resolve it against the same "ppt" directory.
                                    mDownloadBeanXN[position].sdURL = destinationFile.name
                                    // The entire row list is written, so the launch row becomes
                                    // the first history entry on the next start.
                                    val json = Gson().toJson(mDownloadBeanXN)
                                    SPUtils.put(this@DownloadListActivityXN, "DownloadLIstActivity", json)
                                    // Example: on a fresh row the user taps open, which sets
                                    // openType and presses start. Start downloads, and here the
                                    // open text has just become "打开", so the pressed open button
                                    // goes straight to openFolder, and openType is reset.
                                    if (downloadType.equals("share_download")) {
                                        tv_share.callOnClick()
                                        this@DownloadListActivityXN.downloadType = "start_download"
                                    }
                                    if (openType.equals("open_download")) {
                                        tv_open.callOnClick()
                                        openType = "start_download"
                                    }

                                }
                            }

                            override fun onDownloading(progress: Int) {
                                Log.i("注意", "${progress}%")
                                runOnUiThread {
                                    download_progress.progress = progress
                                }

                            }

                            override fun onDownloadFailed() {
                                // This clears a pending share or open so that a later manual
                                // download does not run it.
                                downloadType = "start_download"
                                openType = "start_download"
                                runOnUiThread {
                                    tv_start.text = "下载失败，重新下载"
                                }
                                Log.i("注意", "下载失败")
                            }
                        })
                    }
                })

                // A row that has never been downloaded is downloaded first and opened from the
                // success callback.
                tv_open.setOnClickListener {
                    SoundEffectManagerXN.playClick()

                    if (tv_open.text.toString() == "打开(未下载)") {
                        openType = "open_download"
                        tv_start.callOnClick()
                        return@setOnClickListener
                    }
                    // A null sdURL shows a "no file" toast. A non-null name that no longer exists
                    // on disk is reported by openFolder.
                    if (mDownloadBeanXN[position].sdURL != null && isNotNull(mDownloadBeanXN[position])) {
                        openFolder(mDownloadBeanXN[position].sdURL!!)
                    } else {
                        ToastUtil.showToast(this@DownloadListActivityXN, "没有文件")
                    }
                }

                // An empty sdURL starts a download with sharing queued, a null one asks the user
                // to download, and any other value shares the stored file.
                tv_share.setOnClickListener {
                    SoundEffectManagerXN.playClick()
                    if (mDownloadBeanXN[position].sdURL != null && isNotNull(mDownloadBeanXN[position])) {
                        if (mDownloadBeanXN[position].sdURL.isNullOrEmpty()) {
                            downloadType = "share_download"
                            tv_start.callOnClick()
                            return@setOnClickListener
                        }

                        sharePPT(mDownloadBeanXN[position])
                    } else {
                        ToastUtil.showToast(this@DownloadListActivityXN, "请点击下载")
                    }
                }

            }
        }

        getOldDownloadList()
        setListener()
    }

    var page = 1
    /**
     * Rebuilds the row list from the launch extras and the saved JSON, then attaches the adapter
     * and sends the purchased-list request.
     */
    private fun getOldDownloadList() {
        val json = SPUtils.getString(this, "DownloadLIstActivity")
        // When nothing is saved or nothing parses to a list, mDownloadBeanXNList stays null and
        // the isNotNull check below skips the history.
        mDownloadBeanXNList = Gson().fromJson(json, object : TypeToken<List<DownloadBeanXN?>?>() {}.type)
        mDownloadBeanXN.clear()

        // The count starts at 1 and is raised on every add up to 30. Exactly the first thirty
        // saved entries are kept, giving at most thirty-one rows with the launch row.
        var oldSaveCount = 1
        // Launching the same item again adds another row, because saved entries are not compared
        // with the launch row.
        url?.let {
            mDownloadBeanXN.add(DownloadBeanXN(it, title, headUrl, false, "", true))
            mDownloadSave.add(DownloadBeanXN(url, title, headUrl, false, "", true))
        }

        if (isNotNull(mDownloadBeanXNList)) {
            for ((index, savedBean) in mDownloadBeanXNList!!.withIndex()) {
                if (oldSaveCount <= 30) {
                    oldSaveCount++
                    mDownloadBeanXN.add(savedBean!!)
                }

            }
        }

        // The rows are shown from the saved history whether or not the request below succeeds.
        mDownloadInfoAdapterXN!!.updateData(mDownloadBeanXN)
        // The layout manager and adapter are attached only here, after the data is in place.
        mRecyclerView!!.layoutManager = LinearLayoutManager(this)
        mRecyclerView!!.adapter = mDownloadInfoAdapterXN
        mDownloadInfoAdapterXN!!.notifyDataSetChanged()
        paymentAllList()

    }

    /**
     * Shares the stored file through the system chooser, or shows a toast when it has been deleted
     * since it was recorded.
     */
    fun sharePPT(downloadBean: DownloadBeanXN) {

        val externalFilesDir = getExternalFilesDir("ppt")
        val file = File(externalFilesDir, downloadBean.sdURL!!)
        if (!file.exists()) {
            Toast.makeText(this, "找不到文件,请先下载", Toast.LENGTH_SHORT).show()
            return
        }

        sysShareView(file)
    }

    /**
     * Opens the stored file through the common openFile extension, after checking that it still
     * exists in the "ppt" directory.
     */
    fun openFolder(path: String) {

        val externalFilesDir = getExternalFilesDir("ppt")
        val file = File(externalFilesDir, path)
        if (!file.exists()) {
            Toast.makeText(this, "找不到文件", Toast.LENGTH_SHORT).show()
            return
        }

        openFile(this, file)
    }

    private fun openAssignFolder(path: String) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromFile(file)
        intent.setDataAndType(uri, "file/*")
        try {
            startActivity(intent)
        } catch (ane: ActivityNotFoundException) {
            ane.printStackTrace()
        }
    }


    /**
     * Set once when the activity is created, so every request from one instance sends the same
     * timestamp and a signature computed over it.
     */
    val timestamp: String = System.currentTimeMillis().toString()
    var mDownloadBeanXNList: List<DownloadBeanXN?>? = null

    //支付的全部ppt
    private fun paymentAllList() {
        // No converter factory is added, so the call is declared to return a raw ResponseBody,
        // which is parsed with Gson by hand.
        val retrofit = Retrofit.Builder()
            .baseUrl(Constant.XyUrl)
            .build()
        val service = retrofit.create(APi::class.java)
        val data: HashMap<String, String> = HashMap()
        data.put("isAsc", "")
        data.put("orderByColumn", "")
        // Sent as the page number with a fixed page size of fifty.
        data.put("pageNum", page.toString())
        data.put("pageSize", "50")
        data.put("pptId", "")
        // The signature is computed over Gson's JSON of this map. The body below serializes the
        // same unchanged map again, so both strings come out the same.
        val token = SignUtils.addSign(timestamp, Gson().toJson(data))

        // The arguments are the signature, the timestamp, the stored user token and the JSON body.
        service.buyPptList(
            token, timestamp, SP_XN.mToken,
            Gson().toJson(data).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    val CategorizeData: PptContentListInfoXN
                    // An error status leaves the body null, which fails at the !!, and a malformed
                    // body fails in Gson; both are caught with read errors below.
                    try {
                        val string = response.body()!!.string()
                        CategorizeData = Gson().fromJson(string, PptContentListInfoXN::class.java)
                        Log.e("TAG", "onResponse: $string")
                        Log.e("paymentAllList:", "上报成功" + string)

                    } catch (e: Exception) {
                        Log.e("paymentAllList:", e.toString())
                        ToastUtils.showLongToast(this@DownloadListActivityXN, e.toString())
                        e.printStackTrace()
                    }
                }

                // Network failures are only logged; the rows already shown from history are not
                // affected.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("JWWSDK", t.toString())
                }
            })
    }

    /**
     * Builds a send intent with the file as EXTRA_STREAM and a MIME type of any kind, and opens it
     * through a chooser.
     */
    private fun sysShareView(file: File) {
        var uri: Uri
        // Both the app's target and the device must be at API 24 or above to use a content URI.
        // The authority must match a FileProvider declared under this package name plus
        // ".fileProvider", or getUriForFile throws.
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //  FileProvider为了适配android7.0后uri和file的转换
            uri = FileProvider.getUriForFile(applicationContext, application.packageName + ".fileProvider", file)

        } else {
            uri = Uri.fromFile(file)
        }
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.flags =
            (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        share.type = "*/*"
        startActivity(Intent.createChooser(share, ("Here is the title of Select box")))
    }

    /**
     * Returns a picker intent for openable content of any MIME type.
     */
    fun getPPTFileIntent(path: String): Intent {
        val file = File(path)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("*/*")
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        return intent
    }

    /**
     * Pull-to-refresh and load-more end their animations at once without reloading the list.
     */
    fun setListener() {
        val data: MutableList<String> = ArrayList()
        binding.mRefreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            refreshLayout.finishRefresh()
        }
        binding.mRefreshLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            refreshLayout.finishLoadMore()
        }

    }

    /**
     * Runs the same signed request that getOldDownloadList sends.
     */
    private fun getDownloadList() {
        paymentAllList()
    }

    companion object {
        /**
         * Passes the item to show as the first row; any of the three extras may be null.
         */
        @JvmStatic
        fun launch(context: Context, url: String?, title: String?, headUrl: String?) {
            val intent = Intent(context, DownloadListActivityXN::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("headUrl", headUrl)
            context.startActivity(intent)

        }

        /**
         * Starts the list without extras, so url is null and only the saved history is shown.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, DownloadListActivityXN::class.java))

        }

    }


}
