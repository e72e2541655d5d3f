/*
 * Shows one PPT template passed in by intent, downloads it into the app's external "ppt" folder,
 * and lets the user open or share the downloaded file. The text on tvStart doubles as the download
 * state. Its label decides whether a tap starts a download, asks to confirm a re-download, or is
 * refused as a duplicate. Tapping open or share before the file exists sets downloadType or
 * openType and starts the download. The success callback then replays that pending action and
 * resets the flag. Each successful download adds one to a per-day counter in the "download_count"
 * preferences and puts the item first in the JSON history stored under "DownloadLIstActivity".
 */
package com.pritevex.app.activity_xn.download

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritevex.app.R
import com.pritevex.app.activity_xn.CustomerServiceActivity
import com.pritevex.app.activity_xn.H5QuestionActivity
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.data_xn.DownloadBeanXN
import com.pritevex.app.data_xn.TypeIconInfo
import com.pritevex.app.databinding.AcitivtyCurrentDownloadBinding
import com.pritevex.app.view_xn.RoundImageViewXN
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.toast
import com.pritevex.common.ext.openFile
import com.pritevex.common.util.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.simple.ktx.isNotNull
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DownloadCurrentActivity : BaseActivityXN<AcitivtyCurrentDownloadBinding>(AcitivtyCurrentDownloadBinding::inflate) {
    /**
     * Pending-action flags. "start_download" means nothing is pending. "share_download" means the
     * share button is waiting for the download to finish, and openType does the same with
     * "open_download" for the open button. Both flags are reset after the success callback replays
     * the action, or when the download fails.
     */
    var downloadType = "start_download"
    var openType = "start_download"
    var imgPath:String? = null
    var url: String? = null
    var title: String? = null
    var headUrl: String? = null

    /**
     * Scratch list rebuilt on each successful download: the new bean first, then every bean from
     * mDownloadBeanList, serialized as the stored history.
     */
    var mDownloadBean:ArrayList<DownloadBeanXN> = arrayListOf()
    /**
     * History read from preferences by initView on a background dispatcher; it stays null until
     * that read finishes, or if nothing usable is stored.
     */
    var mDownloadBeanList:List<DownloadBeanXN>?=null

    companion object {
        const val TYPE_PPT: String = "TYPE_PPT"
        const val TYPE_WPS: String = "TYPE_WPS"
        @JvmStatic
        fun launch(context: Context, url: String?, title: String?, headUrl: String?) {
            val intent = Intent(context, DownloadCurrentActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("headUrl", headUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Called from the download progress callback. It switches to the UI thread itself, so it can
     * be called from any thread. Setting the downloading label here also keeps the duplicate-tap
     * guard in tvStart's listener active.
     */
    fun updateUI(progress: Int) {
        runOnUiThread {
            // 在这里更新UI
            binding.tvStart.setText("正在下载中...")
            binding.downloadProgress.setProgress(progress)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initAd()
    }

    /**
     * Wires every button, builds a single DownloadBeanXN from the intent extras, and starts the
     * background load of the history. The bean captured by the listeners is the shared state that
     * the download, open and share paths all read and update.
     */
    fun initView() {
        binding.ivBack.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        binding.tvQuestion1.setOnClickListener {
            val intent = Intent(this, H5QuestionActivity::class.java)
            intent.putExtra("title", "手机App如何下载编辑该PPT模板？")
            intent.putExtra(
                "url",
                "https://help.example/articles/ppt-mobile-edit"
            )
            startActivity(intent)
        }
        binding.tvQuestion2.setOnClickListener {
            val intent = Intent(this, H5QuestionActivity::class.java)
            intent.putExtra("title", "电脑上如何获取该PPT模板？")
            intent.putExtra(
                "url",
                "https://help.example/articles/ppt-desktop-get"
            )
            startActivity(intent)
        }

        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        headUrl = intent.getStringExtra("headUrl")
        binding.tvTitle.text = title
        binding.tvHistory.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    DownloadListActivityXN::class.java
                )
            )
        }

        // The bean is built from the intent extras alone and is not matched against the stored
        // history.
        val bean = DownloadBeanXN(
            url,
            title,
            headUrl,
            false,
            "",
            false,

        )
        Glide.with(this)
            .load(bean.headUrl)
            .error(R.mipmap.bg_home_defultxn)
            .placeholder(R.mipmap.bg_home_defultxn)
            .into(binding.ivVideo)
        // The button labels set here are the exact texts that the click handlers below compare
        // against.
        if (bean.isSelced) {
            binding.tvStart.setText("重新下载")
            binding.downloadProgress.setProgress(100)
            binding.tvOpen.setText("打开(请使用推荐软件编辑)")
        } else {
            binding.tvStart.setText("开始下载")
            binding.tvOpen.setText("打开(未下载)")
        }
        binding.tvStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When a share or open is pending, the button that triggered it has already played
                // its click sound, so the sound is skipped here to avoid playing it twice.
                if (!downloadType.equals("share_download" ) && !openType.equals("open_download")) {
                    SoundEffectManagerXN.playClick()
                }
                // The label is the state. A label containing "正在下载中" only shows a toast. "重新下载" or
                // "下载成功" asks for confirmation first. Any other text, including "开始下载" and the
                // failure label "下载失败，重新下载", goes straight to download().
                if (binding.tvStart.getText().toString() == "重新下载" ||
                    binding.tvStart.getText().toString() == "下载成功" || binding.tvStart.getText().toString().contains("正在下载中")
                ) {
                    if (binding.tvStart.getText().toString().contains("正在下载中")) {
                        toast( "正在下载中，请勿重复点击下载。")

                        return
                    }

                    val builder: AlertDialog.Builder = AlertDialog.Builder(
                        this@DownloadCurrentActivity
                    )
                    builder.setTitle("温馨提示")

                    // Members are told that a re-download uses one of their daily downloads, which
                    // matches the limit enforced in download().
                    if (SP_XN.mMember){
                        builder.setMessage("是否消耗一次下载次数，重新下载？")

                    }else{
                        builder.setMessage("是否重新下载？")

                    }
                    builder.setPositiveButton("确定"
                    ) { dialogInterface, i -> download() }

                    builder.setNegativeButton("取消"
                    ) { dialogInterface, i -> dialogInterface.dismiss() }
                    builder.show()
                    return
                }
                download()
            }

            // Only members are checked against the daily cap. The counter key is today's date
            // formatted as year-month-day, so the count restarts each day. Example: with
            // memberNumber 3 and a stored count of 3, the tap only shows the toast and nothing is
            // downloaded.
            private fun download() {
                if (SP_XN.mMember){
                    val sharedPref = this@DownloadCurrentActivity.getSharedPreferences("download_count", Context.MODE_PRIVATE)
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val currentDate = dateFormat.format(Date())

                    // 获取当前日期的下载次数
                    val downloadCount = sharedPref.getInt(currentDate, 0)

                    // 判断是否超过最大下载次数
                    if (downloadCount >= SP_XN.memberNumber) {
                        toast("风控提醒，禁止批量恶意下载,请明天在试")
                        return
                    }
                }
                // 存储路径
                val externalFilesDir: File = this@DownloadCurrentActivity.getExternalFilesDir("ppt")!!
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdir()
                }
                // Nothing is written to destinationFile here. Its name, the title plus ".pptx", is
                // what gets stored in sdURL after success, and it matches the file name passed to
                // DownloadUtil.
                val destinationFile = File(
                    externalFilesDir,
                    bean.title+".pptx"
                )
                // 开始下载
                binding.tvStart.setText("正在下载中...")
                DownloadUtil.get().download(
                    bean.url,
                    bean.title+".pptx",
                    externalFilesDir.absolutePath,
                    object : DownloadUtil.OnDownloadListener {
                        override fun onDownloadSuccess() {

                            // All bookkeeping runs on the UI thread. Today's count is incremented
                            // for every successful download, member or not. The bean is then
                            // marked downloaded, and it records the file name that open and share
                            // resolve against the "ppt" folder.
                            runOnUiThread(Runnable {
                                Log.i("注意", "下载成功")
                                toast("下载成功")
                                // 获取 SharedPreferences 对象
                                val sharedPref = getSharedPreferences("download_count", MODE_PRIVATE)

                                // 获取当前日期
                                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                val currentDate = dateFormat.format(Date())

                                // 获取当前日期的下载次数
                                val downloadCount = sharedPref.getInt(currentDate, 0)

                                // 更新下载次数
                                sharedPref.edit().putInt(currentDate, downloadCount + 1).apply()
                                binding.tvStart.setText("下载成功")
                                binding.tvOpen.setText("打开(请使用推荐软件编辑)")
                                bean.isSelced = true
                                bean.sdURL = destinationFile.name
                                SPUtils.put(this@DownloadCurrentActivity,  "DownloadLIstActivity",Gson().toJson(mDownloadBean))
                                // A pending share or open is replayed only now, once sdURL is set.
                                // Each flag is reset after its click so that the next manual
                                // download does not repeat it.
                                if (downloadType.equals("share_download")) {
                                    binding.tvShare.callOnClick()
                                    downloadType = "start_download"
                                }
                                if (openType.equals("open_download")) {
                                    binding.tvOpen.callOnClick()
                                    openType = "start_download"
                                }


                                // The history is rebuilt by clearing the list, putting this bean
                                // first, appending the loaded history, and storing the result as
                                // JSON. Example: with two stored beans the saved list holds three,
                                // newest first. Entries with the same url are not merged.
                                mDownloadBean.clear()
                            mDownloadBean.add(bean)
                                if (isNotNull(mDownloadBeanList)){
                                    for (savedBean in mDownloadBeanList!!) {
                                        mDownloadBean.add(savedBean)
                                    }
                                }
                                SPUtils.put(this@DownloadCurrentActivity,  "DownloadLIstActivity",Gson().toJson(mDownloadBean))
                            })
                        }

                        // Progress is passed to updateUI on the main dispatcher; the value is
                        // whatever percentage DownloadUtil reports.
                        override fun onDownloading(progress: Int) {
                            Log.i("注意", "$progress%")


                            GlobalScope.launch(Dispatchers.Main) {
                                updateUI(progress)
                            }
                        }

                        override fun onDownloadFailed() {
                            // A failure drops a pending share or open, so a later manual download
                            // does not run it.
                            downloadType = "start_download"
                            openType = "start_download"
                            Log.i("注意", "下载失败")
                            runOnUiThread(Runnable {
                                binding.tvStart.setText("下载失败，重新下载")
                            })
                        }
                    })
            }
        })

        // Before any download, the open button acts as a download trigger. openType marks the open
        // as pending, and the success callback clicks this button again, which then finds the file
        // by sdURL.
        binding.tvOpen.setOnClickListener {
            SoundEffectManagerXN.playClick()
            if (binding.tvOpen.getText().toString().equals("打开(未下载)")) {
                openType = "open_download"
                binding.tvStart.callOnClick()
                return@setOnClickListener
            }
            if (bean.sdURL != null && isNotNull(bean)) {
                openFolder(bean.sdURL!!)
            } else {
                toast("没有文件")
            }
        }


        // Share requires sdURL to be non-null. An empty sdURL is treated as not downloaded and, as
        // with open, starts the download with the share marked pending.
        binding.tvShare.setOnClickListener {
            SoundEffectManagerXN.playClick()
            if (bean.sdURL != null && isNotNull(bean)) {
                if (bean.sdURL==null || bean.sdURL!!.isEmpty()) {
                    downloadType = "share_download"
                    binding.tvStart.callOnClick()
                    return@setOnClickListener
                }
                sharePPT(bean)

            } else {
                toast("请点击下载")
            }
        }

        // Reads the stored history JSON on the IO dispatcher. The result is used only when a
        // download succeeds; while it is null, that callback writes just the new bean.
        launch(Dispatchers.IO) {
            val string = SPUtils.getString(this@DownloadCurrentActivity, "DownloadLIstActivity")
            mDownloadBeanList = Gson().fromJson(string, object : TypeToken<List<DownloadBeanXN>>() {}.type)
        }

        setAdapterAPP()
        binding.rlWenTi.setOnClickListener {

            startActivity(Intent(this, CustomerServiceActivity::class.java))
        }
    }

    /**
     * Resolves the stored file name against the "ppt" folder and hands the file to the system
     * share sheet. A missing file, for example one deleted since it was downloaded, only shows a
     * toast.
     */
    private fun sharePPT(downloadBean: DownloadBeanXN) {
        val externalFilesDir = getExternalFilesDir("ppt")
        val file = File(externalFilesDir, downloadBean.sdURL)
        if (!file.exists()) {
            Toast.makeText(this, "找不到文件,请先下载", Toast.LENGTH_SHORT).show()
            return

        }

        sysShareView(file)
    }

    /**
     * Performs the same lookup as sharePPT, then opens the file through the common openFile
     * extension.
     */
    private fun openFolder(path: String) {
        val externalFilesDir = getExternalFilesDir("ppt")
        val file = File(externalFilesDir, path)
        if (!file.exists()) {
            Toast.makeText(this, "找不到文件", Toast.LENGTH_SHORT).show()
            return
        }
        openFile(this, file)
    }

    private fun sysShareView(file: File) {
        var fileUri: Uri? = null
        fileUri = if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                applicationContext,
                application.packageName + ".fileProvider",
                file
            )

        } else {
            // Before N a file:// URI is passed.
            Uri.fromFile(file)
        }
        val intent: Intent = Intent()
        intent.setAction(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

        intent.setType("*/*")
        startActivity(Intent.createChooser(intent, "Here is the title of Select box"))
    }


    fun getPPTFileIntent(param: String?): Intent {
        File(param)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("*/*")
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        return intent
    }

    /**
     * Fills the two-column grid of suggested editor apps. Each entry carries the type constant
     * that the adapter maps to a store package name.
     */
    private fun setAdapterAPP() {
        val data: MutableList<TypeIconInfo> = ArrayList()

        // PowerPoint is not offered in the product_hw build
        if ("product_xm_ppt_mb" != "product_hw") {
            data.add(
                TypeIconInfo(
                    "PowerPoint", R.mipmap.ic_power_point, TYPE_PPT
                )
            )
        }
        data.add(
            TypeIconInfo(
                "WPS", R.mipmap.ic_wps, TYPE_WPS
            )
        )
        val layoutManager = GridLayoutManager(this, 2)
        binding.mRecyclerViewDownload.setLayoutManager(layoutManager)
        val adapter = TypeAdapter(data)
        binding.mRecyclerViewDownload.setAdapter(adapter)
    }

    fun goThirdApp(appPkg: String) {
        val uri = Uri.parse("market://details?id=$appPkg")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Shows a disclaimer before sending the user to the store. Only the positive button calls
     * goThirdApp, with the package chosen by the adapter.
     */
    fun showTs(appPkg:String) {

        val builder: AlertDialog.Builder = AlertDialog.Builder(
            this@DownloadCurrentActivity
        )
        builder.setTitle("免责声明")

            builder.setMessage("这里是推荐安装第三方软件，不是直接打开ppt操作，打开ppt请在界面上面点击下载-并选择手机上可以编辑ppt的软件打开。开通wps或者PowerPoint的会员与我们无关。")

        builder.setPositiveButton("去安装"
        ) { dialogInterface, i ->
            goThirdApp(appPkg)
        }

        builder.setNegativeButton("取消"
        ) { dialogInterface, i -> dialogInterface.dismiss() }
        builder.show()
    }


    /**
     * Adapter for the suggested-app grid. As an inner class it uses the activity for Glide and for
     * showTs.
     */
    inner class TypeAdapter(private val mData: List<TypeIconInfo>) : RecyclerView.Adapter<TypeAdapter.ViewHolder?>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_top_icon_text, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = mData[position]
            holder.textView.text = bean.name
            Glide.with(this@DownloadCurrentActivity)
                .load(bean.icon)
                .centerCrop()
                .into(holder.mImageView)
            holder.cl_item.setOnClickListener {

       // TYPE_PPT maps to the PowerPoint package and TYPE_WPS to the WPS package; any other type
       // passes an empty package name.
       showTs(if (bean.type.equals(TYPE_PPT)) "com.microsoft.office.powerpoint" else if (bean.type.equals(
                TYPE_WPS
            )) "cn.wps.moffice_eng" else "")
            }


        }

        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * Looks up the three views once per inflated item, so binding only has to set the text,
         * the image and the click listener.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var textView: TextView
            var cl_item: LinearLayout

            lateinit var mImageView: RoundImageViewXN

            init {
                textView = itemView.findViewById<TextView>(R.id.tv_text)
                cl_item = itemView.findViewById<LinearLayout>(R.id.cl_item)
                mImageView = itemView.findViewById<RoundImageViewXN>(R.id.mRoundImageView2)
            }
        }
    }

    private fun initAd() {
    }


}
