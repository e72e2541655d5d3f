/*
 * Plays a video whose address arrives in the "url" extra and lets a logged-in member save that
 * same file into the camera folder. A download tap passes several checks in turn: login token,
 * then member flag, then storage permissions. Only then does download start a DownloadUtil
 * transfer. The listener callbacks change the button label, copy the finished file into mFile1 at
 * 100%, and on success ask the media scanner to index the file and open a picker. isDownLoading
 * and the button label are the shared state that decide what a tap does; the player is released on
 * pause and destroy.
 */
package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import cn.jzvd.Jzvd
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.pritevex.app.R
import com.pritevex.app.activity_xn.VipDetailActivityXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.adapter_xn.PptVideoAdapter01XN
import com.pritevex.app.activity_xn.download.DownloadUtil
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.toast
import com.pritevex.common.base.BaseActivity
import kotlinx.android.synthetic.main.layout_video_kj.*
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class KjVideoActivityXN() : BaseActivity() {

    var mVideoAdapter: PptVideoAdapter01XN? = null
    var title: String? = null
    private var mFile1: File? = null
    /**
     * Set true when download starts and cleared on success or failure; while true, taps on the
     * download button do nothing.
     */
    var isDownLoading = false
    private var saveDir: File? = null
    /**
     * Worked out once when the activity is built; the saved file takes its name from the last path
     * segment of the url.
     */
    var subFolder = Environment.getExternalStorageDirectory().absolutePath + "/DCIM/Camera"
    var mList: List<String> = ArrayList()


    override fun initData() {
    }

    override fun initView() {
        // Runs before the player is set up, so mFile1 exists before any download can report 100%.
        initFile()
        mJzVideoPlayer.setUp(
            intent.getStringExtra("url"), ""
        )
        mJzVideoPlayer.startVideoAfterPreloading()
        mJzVideoPlayer.startVideoAfterPreloading();
        iv_back.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }

        tv_title_kj.text=intent.getStringExtra("title")

        tvDownload.setOnClickListener {
            // The label acts as state: only after onDownloadSuccess has set this exact text does a
            // tap open the picker instead of downloading again.
            if (tvDownload.text.toString() == "下载成功") {
                //打开相册
                val intent1 = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*")
                startActivityForResult(intent1, 1);

            } else {
                //下载
                if (!isDownLoading) {
                    SoundEffectManagerXN.playClick()
                    val url = intent.getStringExtra("url")
                    // An empty or null token sends the user to login, and a non-member goes to the
                    // VIP page. Only a member with a token reaches the permission step.
                    if (SP_XN.mToken.isNullOrEmpty()) {
                        startActivity(Intent(this, LoginActivityXN::class.java))
                    } else {
                        if (SP_XN.mMember) {
                            // launch always puts a non-null url, so the non-null assertion holds
                            // when the activity is started through it.
                            requestPermission(url!!)
                        } else {
                            VipDetailActivityXN.launch(this)
                        }
                    }
                }
            }
        }
    }


    /**
     * 请求读取存储权限
     */
    private fun requestPermission(url: String) {
        //请求读取存储权限
        if (XXPermissions.isGranted(
                this, Permission.READ_EXTERNAL_STORAGE
            ) && XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // The download starts at once only when both read and write storage are already
            // granted.
            download(url)
        } else {
            // Both permissions are requested together. onGranted downloads without looking at the
            // all flag. When never is true, the settings page opens, and its result comes back
            // through onActivityResult.
            XXPermissions.with(this)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        download(url)
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (never) {
                            toast("被永久拒绝授权，请手动授予保存相册权限")
                            XXPermissions.startPermissionActivity(
                                this@KjVideoActivityXN,
                                permissions
                            )
                        } else {
                            toast("获取保存相册权限失败")
                        }
                    }
                })
        }
    }


    private fun download(url: String) {
        isDownLoading = true
        // Example: ".../media/lesson1.mp4" gives "lesson1.mp4". A url with no slash gives
        // lastIndexOf -1, plus 1 is 0, so the whole url is used as the name.
        val name = url.substring(url.lastIndexOf("/") + 1)
        val myCaptureFile = File(subFolder, name)
        saveDir = File(subFolder)
        if (!saveDir!!.exists()) {
            saveDir!!.mkdir()
        }

        DownloadUtil.get().download(
            url,
            name,
            saveDir!!.absolutePath,
            object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess() {
                    isDownLoading=false
                    // The label change and scan broadcast are posted to the UI thread. The picker
                    // start below runs directly in the callback.
                    this@KjVideoActivityXN.runOnUiThread {
                        tvDownload.text = "下载成功"
                        // 最后通知图库更新
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        // The scan points at myCaptureFile, the path the download was asked to
                        // write, so the gallery can list the new file.
                        intent.data = Uri.fromFile(myCaptureFile)
                        sendBroadcast(intent)
                    }
                    val intent1 =
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*")
                    startActivityForResult(intent1, 1);
                }

                override fun onDownloading(progress: Int) {
                    this@KjVideoActivityXN.runOnUiThread {
                        // For example, progress 42 shows the progress label followed by "42%".
                        tvDownload.text = "下载进度" + progress + "%"
                        Log.i("注意", "$progress%")
                    }
                    // At 100% the downloaded file is copied into mFile1, which initFile created
                    // before the player was set up. The copy runs here on the download thread.
                    if (progress == 100) {
                        try {
                            val fis: FileInputStream = FileInputStream(myCaptureFile)
                            writeMp4ToNative(mFile1!!, fis)
                        } catch (fnfe: FileNotFoundException) {
                            fnfe.printStackTrace()
                        }
                    }
                }

                override fun onDownloadFailed() {
                    isDownLoading = false
                    Log.i("注意", "下载失败")
                }
            })
    }


    /**
     * Copies the stream into file in 1024-byte chunks until read returns -1, overwriting any
     * earlier contents. Both streams are closed after the loop ends, and an IOException is only
     * printed.
     */
    private fun writeMp4ToNative(file: File, fis: InputStream) {
        try {
            val fileOutputStream = FileOutputStream(file)
            val b = ByteArray(1024)
            var len = fis.read(b)
            while (len != -1) {
                //写入数据
                fileOutputStream.write(b, 0, len)
                len = fis.read(b)
            }
            //留下痕迹
            fileOutputStream.flush()
            //释放流
            fileOutputStream.close()
            fis.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Reached when returning from the settings page opened in onDenied. If both
            // permissions are now granted, it starts the download with the url extra. No other
            // request code is handled here.
            XXPermissions.REQUEST_CODE -> {
                if (XXPermissions.isGranted(
                        this,
                        Permission.READ_EXTERNAL_STORAGE
                    ) && XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    download(intent.getStringExtra("url")!!)
                }
            }
        }
    }

    /**
     * Creates an empty kjppt.mp4 at the storage root if it is absent. If creation fails, the trace
     * is printed and mFile1 still keeps the path.
     */
    private fun initFile() {
        //创建文件
        mFile1 = File(Environment.getExternalStorageDirectory().toString() + "/kjppt.mp4")
        if (!mFile1!!.exists()) try {
            mFile1!!.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releasing here stops playback whenever the activity leaves the foreground; onDestroy
        // repeats the release.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_video_kj
    }

    companion object{

        @JvmStatic
        fun launch(
            context: Context,
            url: String,
            title: String
        ) {
            // Sets the "url" and "title" extras that initView uses for playback, the title text
            // and the download.
            val intent = Intent(context, KjVideoActivityXN::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
