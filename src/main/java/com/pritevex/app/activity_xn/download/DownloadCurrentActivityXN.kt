/*
 * Shows one presentation passed in by extras as a download screen: the user can start a download
 * to the app's external "ppt" folder, then open or share the saved .pptx. The three buttons drive
 * each other. Open and share start the download when nothing is saved yet, and record a pending
 * action in openType or downloadType. The success callback replays that action once and resets the
 * flag. On creation a coroutine reads the stored download history, and each successful download
 * puts the new entry at the front of that list and writes it back to SPUtils.
 */
package com.pritevex.app.activity_xn.download

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritevex.app.R
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.data_xn.DownloadBeanXN
import com.pritevex.app.databinding.AcitivtyCurrentDownloadXnBinding
import com.pritevex.app.activity_xn.download.DownloadUtil
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.loge
import com.pritevex.common.ext.openFile
import com.pritevex.common.util.ToastUtil
import com.pritevex.common.util.SPUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.simple.ktx.isNotNull

/**
 * All state for the current item lives in a local DownloadBeanXN built in initViewXN. The
 * listeners capture it and update it when a download succeeds.
 */
class DownloadCurrentActivityXN :BaseActivityXN<AcitivtyCurrentDownloadXnBinding>(AcitivtyCurrentDownloadXnBinding::inflate) {
    private var headUrl: String? = null
    public var imgPath: String? = null
    public var url: String? = null
    private var title: String? = null
    /**
     * "start_download" means nothing is pending, and "share_download" means a share is waiting for
     * the download to finish.
     */
    public var downloadType = "start_download"
    /**
     * "open_download" marks an open that waits for the download, and "start_download" clears it.
     */
    public var openType = "start_download"
    /**
     * History parsed from SPUtils on an IO coroutine. It can still be null when a download
     * finishes, so the merge checks for null first.
     */
    public var mDownloadBeanXNList: List<DownloadBeanXN?>? = null
    /**
     * Working list that is serialized back under the "DownloadLIstActivity" key.
     */
    public var mDownloadBeanXN = arrayListOf<DownloadBeanXN>()

    companion object {
        @JvmStatic
        fun launch(context: Context, url: String?, title: String?, headUrl: String?) {
            val intent = Intent(context, DownloadCurrentActivityXN::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("headUrl", headUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewXN()
    }

    fun initViewXN() {
        binding.ivBack.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        url = getIntent().getStringExtra("url")
        title = getIntent().getStringExtra("title")
        headUrl = getIntent().getStringExtra("headUrl")
        binding.tvTitle.setText(title)
        binding.tvHistory.setOnClickListener {
            startActivity(Intent(this@DownloadCurrentActivityXN, DownloadListActivityXN::class.java))
        }
        // The bean is always new, with isSelced false and an empty sdURL, so on creation the check
        // below takes the not-downloaded branch.
        val bean = DownloadBeanXN(url, title, headUrl, false, "", false)
        Glide.with(this)
            .load(bean.headUrl)
            .error(R.mipmap.bg_home_defultxn)
            .placeholder(R.mipmap.bg_home_defultxn)
            .into(binding.ivVideo)
        if (bean.isSelced) {
            binding.tvStart.setText("重新下载")
            binding.downloadProgress.setProgress(100)
            binding.tvOpen.setText("打开(请选择WPS)")
        } else {
            binding.tvStart.setText("开始下载")
            binding.tvOpen.setText("打开(未下载)")
        }
        binding.tvStart.setOnClickListener(object :
            View.OnClickListener {
            public override fun onClick(v: View) {
                // Skips the click sound when open or share triggered this click with callOnClick,
                // since those buttons already played one.
                if(downloadType != "share_download" && openType != "open_download") {
                    SoundEffectManagerXN.playClick()
                }
                // A confirmation dialog appears only when a file is known to exist. The failure
                // text "下载失败，重新下载" does not match either string, so a retry after failure
                // downloads at once.
                if (binding.tvStart.getText().toString()=="重新下载" || binding.tvStart.getText().toString()=="下载成功") {
                    val builder:AlertDialog.Builder = AlertDialog.Builder(this@DownloadCurrentActivityXN)
                    builder.setTitle("温馨提示")
                    builder.setMessage("是否重新下载？")
                    builder.setPositiveButton(
                        "确定",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                download()

                            }
                        })
                    builder.setNegativeButton(
                        "取消",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog!!.dismiss()
                            }
                        })
                    builder.show()
                } else{
                    download()
                }
            }

            private fun download(){
                // getExternalFilesDir can return null when external storage is unavailable, and
                // the !! then throws.
                val externalFilesDir: File = getExternalFilesDir("ppt")!!
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdir()
                }

                // The target is <external>/ppt/<title>.pptx. For example, title "Plan" gives
                // ".../ppt/Plan.pptx", and a null title gives "null.pptx" through string
                // concatenation. Only the file name is later stored in sdURL, and open and share
                // resolve it against the same folder.
                var file: File = File(externalFilesDir, bean.title + ".pptx")
                loge(bean.url.toString())
                DownloadUtil.get().download(
                    bean.url,
                    bean.title + ".pptx",
                    externalFilesDir.absolutePath,
                    object : DownloadUtil.OnDownloadListener {
                        public override fun onDownloadSuccess() {
                            // The listener may run off the main thread, so all view and bean
                            // changes are posted to the UI thread.
                            runOnUiThread(Runnable {
                                ToastUtil.showToast(this@DownloadCurrentActivityXN, "下载成功")
                                binding.tvStart.setText("下载成功")
                                binding.tvOpen.setText("打开(请选择WPS)")
                                bean.isSelced = true
                                bean.sdURL = file.name
                                SPUtils.put(
                                    this@DownloadCurrentActivityXN,
                                    "DownloadLIstActivity",
                                    Gson().toJson(mDownloadBeanXN)
                                )
                                // Replays a share that was requested before any file existed, then
                                // clears the flag so later downloads don't share again.
                                if (downloadType == "share_download") {
                                    binding.tvShare.callOnClick()
                                    downloadType = "start_download"
                                }
                                // Same one-shot replay for an open that was requested before the
                                // download.
                                if (openType == "open_download") {
                                    binding.tvOpen.callOnClick()
                                    openType = "start_download"
                                }
                                // Rebuilds the list newest first: the finished bean goes first,
                                // followed by every entry loaded from storage.
                                mDownloadBeanXN.clear()
                                mDownloadBeanXN.add(bean)
                                if (mDownloadBeanXNList.isNotNull()) {
                                    for (savedBean in mDownloadBeanXNList!!) {
                                        mDownloadBeanXN.add(savedBean!!)
                                    }
                                }
                                SPUtils.put(
                                    this@DownloadCurrentActivityXN,
                                    "DownloadLIstActivity",
                                    Gson().toJson(mDownloadBeanXN)
                                )
                            })
                        }

                        /**
                         * 下载进度更新
                         *
                         * @param progress 下载进度
                         */
                        public override fun onDownloading(progress: Int) {
                            // Progress updates are moved to the main dispatcher before they touch
                            // the views.
                            GlobalScope.launch(Dispatchers.Main) {
                                updateUI(progress)
                            }
                        }

                        public override fun onDownloadFailed() {
                            // Drops any pending share or open so a later manual download doesn't
                            // trigger it.
                            downloadType = "start_download"
                            openType = "start_download"
                            runOnUiThread(Runnable {
                                binding.tvStart.setText("下载失败，重新下载")
                            })
                        }
                    })
            }
        })
        // While the label still says not downloaded, the click only marks an open as pending and
        // starts the download. The actual open happens in the success callback.
        binding.tvOpen.setOnClickListener { v ->
            SoundEffectManagerXN.playClick()
            if (binding.tvOpen.getText().toString().equals("打开(未下载)")) {
                openType = "open_download"
                binding.tvStart.callOnClick()
                return@setOnClickListener
            }
            val sdURL: String? = bean.sdURL
            // sdURL stays empty until a download succeeds, and the label check above keeps that
            // case from reaching openFolder.
            if (sdURL != null && bean.isNotNull()) {
                openFolder(sdURL)
            } else {
                ToastUtil.showToast(this, "没有文件")
            }
        }
        // Share works like open, except that it tells "not downloaded" apart by an empty sdURL
        // rather than by the button label.
        binding.tvShare.setOnClickListener { v ->
            SoundEffectManagerXN.playClick()
            val sdURL: String? = bean.sdURL
            if (sdURL != null && bean.isNotNull()) {
                // An empty name means no file has been saved yet, so the share is queued and the
                // download starts.
                if (sdURL.isEmpty()) {
                    downloadType = "share_download"
                    binding.tvStart.callOnClick()
                    return@setOnClickListener;
                }
                sharePPTXN(bean)
            } else {
                ToastUtil.showToast(this, "请点击下载")
            }
        }
        // Loads the saved history on an IO dispatcher so the read and the Gson parse stay off the
        // main thread.
        launch(Dispatchers.IO){
            val savedJson = SPUtils.getString(
                this@DownloadCurrentActivityXN,
                "DownloadLIstActivity"
            );
            // A null result leaves the list null, and the success callback then saves only the new
            // entry.
            mDownloadBeanXNList = Gson().fromJson<List<DownloadBeanXN>>(
                savedJson,
                object : TypeToken<List<DownloadBeanXN?>?>() {}.type
            )
        }
    }


    fun getHeadUrl(): String? {
        return headUrl
    }

    fun setHeadUrl(headUrl: String?) {
        this.headUrl = headUrl
    }

    fun getPptTitle(): String? {
        return title
    }

    fun setPptTitle(title: String?) {
        this.title = title
    }

    /**
     * Checks that the saved file still exists before offering the share sheet, and tells the user
     * to download first if it is gone.
     */
    private fun sharePPTXN(
        downloadBean: DownloadBeanXN
    ) {
        val externalFilesDir: File? = getExternalFilesDir("ppt")
        val file = File(externalFilesDir, downloadBean.sdURL)
        if (!file.exists()) {
            Toast.makeText(this, "找不到文件,请先下载", Toast.LENGTH_SHORT).show()
            return
        }
        sysShareViewXN(file)

    }

    /**
     * Takes the bare file name kept in sdURL, resolves it inside the "ppt" folder and hands it to
     * openFile only if it exists.
     */
    private fun openFolder(path: String) {
        val externalFilesDir: File? = getExternalFilesDir("ppt")
        val file = File(externalFilesDir, path)
        if (!file.exists()) {
            Toast.makeText(this, "找不到文件", Toast.LENGTH_SHORT).show()
            return
        }
        openFile(this, file)
    }

    private fun sysShareViewXN(file: File) {
        var uri: Uri? = null
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(applicationContext, application.packageName +".fileProvider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        intent.type = "*/*"

        startActivity(Intent.createChooser(intent, "Here is the title of Select box"))
    }

    /**
     * Each progress value overwrites the start button label with "downloading", and the label
     * stays that way until success or failure replaces it.
     */
    fun updateUI(progress: Int) {
        runOnUiThread(Runnable {
            binding.tvStart.setText("正在下载中...")
            binding.downloadProgress.setProgress(progress)
        })
    }
}
