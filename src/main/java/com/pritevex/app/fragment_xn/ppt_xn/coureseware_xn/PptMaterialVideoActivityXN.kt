/*
 * Plays a video whose address and title arrive as intent extras, and lets a signed-in member save
 * that video into the device camera folder. launch packs "url" and "title" into the Intent, and
 * initView reads both to set up and start the player. Tapping the add button runs a chain of
 * checks: no token opens login, a non-member opens the VIP screen, and a member goes to
 * requestPermission, which either downloads at once or asks for storage access and resumes in
 * onRequestPermissionsResult. On a successful download, download asks the media scanner to index
 * the file and shows its path in a dialog.
 */
package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

import android.Manifest
import android.app.AlarmManager
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.pritevex.app.activity_xn.VipDetailActivityXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.activity_xn.download.DownloadUtil
import com.pritevex.app.view_xn.DialogUtilsXN
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.base.BaseActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import ppt.wps.ptt.R

class PptMaterialVideoActivityXN : BaseActivity() {

    /**
     * Assigned in initView, so reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mJzVideoPlayer: JzvdStd
    private  var mRecyclerView: RecyclerView? = null
    /**
     * mFile1 and mFile2 are assigned only by initFile.
     */
    private  var mFile1: File? = null
    private  var mFile2: File? = null
    /**
     * Set by download to the subFolder directory and then passed to DownloadUtil as the target
     * folder.
     */
    private  var saveDir: File? = null
    var dirFileUrl: String? = null
    var wallpaperManager: WallpaperManager? = null
    private lateinit var titleBar: CommonTitleBar
    companion object {
        private const val IS_VIDEO1 = "is_video1"
        /**
         * Either extra may be null, but download later applies url!!, so a null url makes a
         * download attempt throw.
         */
        fun launch(context: Context, url: String?, title: String?) {
            val intent = Intent(context, PptMaterialVideoActivityXN::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initView() {

        titleBar = findViewById(R.id.titleBar)
        mJzVideoPlayer = findViewById(R.id.mJzVideoPlayer)
        mRecyclerView = findViewById(R.id.mRecyclerView)
        titleBar.getLeftImageButton().setOnClickListener { finish() }
        // The extras go to the player unchecked, and playback is started right after setup.
        mJzVideoPlayer.setUp(intent.getStringExtra("url"), intent.getStringExtra("title"))
        mJzVideoPlayer.startVideoAfterPreloading()
        findViewById<View>(R.id.rl_add).setOnClickListener {
            SoundEffectManagerXN.playClick()

            // A null or empty token counts as signed out, and the return skips the membership
            // check.
            if (SP_XN.mToken.isNullOrEmpty()) {
                startActivity(Intent(this@PptMaterialVideoActivityXN, LoginActivityXN::class.java))
                return@setOnClickListener
            }
            if (SP_XN.mMember) {  //会员
                requestPermission()
            } else {  //开通会员
                VipDetailActivityXN.launch(this)
            }
        }

        //初始化壁纸管理类
        wallpaperManager = WallpaperManager.getInstance(this)
        var alarmManager: AlarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // The chooser accepts any MIME type, but it is opened with startActivity, so no picked
        // item comes back to this activity.
        findViewById<View>(com.pritevex.app.R.id.rl_add2).setOnClickListener {
            try {
                var intent = Intent()
                intent.setType("*/*")
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivity(Intent.createChooser(intent, "Browser Image..."));
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Evaluated once when the activity object is built: the external storage root plus
     * /DCIM/Camera, which download uses as the save folder.
     */
    var subFolder: String = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";


    /**
     * 下载
     */
    private fun download() {
        Toast.makeText(this@PptMaterialVideoActivityXN, "正在下载", Toast.LENGTH_SHORT).show()
        val url = intent.getStringExtra("url")
        // The file name is everything after the last slash, so "a/b/clip.mp4" gives "clip.mp4".
        // With no slash, lastIndexOf returns -1, the start index becomes 0, and the whole url is
        // kept.
        val fileName = url!!.substring(url.lastIndexOf("/") + 1)
        val myCaptureFile = File(subFolder, "$fileName")
        saveDir = File(subFolder)
        // mkdir creates only the last path level, so the storage root and DCIM must already exist.
        if (!saveDir!!.exists()) {
            saveDir!!.mkdir()
        }

        val newFile = myCaptureFile
        // The file is saved under the name fileName in the target folder, which is the same path as
        // newFile.
        DownloadUtil.get().download(url, "$fileName", saveDir!!.absolutePath, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess() {
                // The broadcast and the dialog are posted to the main thread through
                // runOnUiThread.
                runOnUiThread {
                    Log.i("注意", "下载成功")
                    Log.i("注意", newFile.absolutePath)
                    // The scan broadcast lets the gallery list the new file under the path shown
                    // in the dialog.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(newFile)
                    sendBroadcast(intent)
                    DialogUtilsXN().showPptMaterialInfo(this@PptMaterialVideoActivityXN, """
                         下载成功,存放在手机相册
                         详细路径：
                         ${newFile.absolutePath}
                         """.trimIndent())
                }
            }

            // Progress and failure are only logged, so the user sees no progress or error message.
            override fun onDownloading(progress: Int) {
                Log.i("注意", "$progress%")
            }

            override fun onDownloadFailed() {
                Log.i("注意", "下载失败")
            }
        })

    }

    override fun onBackPressed() {
        // When the player consumes the back press, for example by leaving fullscreen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return com.pritevex.app.R.layout.layout_video_resou
    }

    override fun initData() {}
    override fun onPause() {
        super.onPause()
        // All players are released on every pause, so playback does not resume by itself after
        // returning.
        Jzvd.releaseAllVideos()
    }

    /**
     * Copies the asset named url to the external storage root under the same name, and only when
     * that file is missing. An IOException is printed and the copy for that file is skipped.
     */
    private fun initFile(url: String) {
        val am = assets
        val fileName = url
        mFile1 = File(Environment.getExternalStorageDirectory().toString() + "/" + fileName)
        if (!mFile1!!.exists()) {
            try {
                mFile1!!.createNewFile()
                val `is` = am.open(url)
                writeMp4ToNative(mFile1!!, `is`)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        mFile2 = File(Environment.getExternalStorageDirectory().toString() + "/" + fileName)
        if (!mFile2!!.exists()) {
            try {
                mFile2!!.createNewFile()
                val `is` = am.open(url)
                writeMp4ToNative(mFile2!!, `is`)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, writing only the bytes actually
     * read, then flushes and closes both streams.
     */
    private fun writeMp4ToNative(outFile: File, `is`: InputStream) {
        try {
            val fileOutputStream = FileOutputStream(outFile)
            val data = ByteArray(1024)
            var length: Int
            while (`is`.read(data).also { length = it } != -1) {
                fileOutputStream.write(data, 0, length)
            }
            fileOutputStream.flush()
            fileOutputStream.close()
            `is`.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * 申请权限
     */
    private fun requestPermission() { //判断当前Android版本
        // Below API 23, storage permissions are granted at install time, so the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { //先判断有没有权限 ，没有就在这里进行权限的申请
                // Request code 1 is the value matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            } else { //已获取存储权限，开始下载
                download()
            }
        } else { //这个说明系统版本在6.0之下，不需要动态获取权限。
            download()
        }
    }

    /**
     * 检测权限申请回调
     */
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults) //匹配requestPermissions的请求码
        if (requestCode == 1) {
            // Instead of reading grantResults, both permissions are queried again, and a missing
            // one on either side shows the failure toast.
            if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                Toast.makeText(this@PptMaterialVideoActivityXN, "存储权限获取失败", Toast.LENGTH_LONG).show()
            } else { //已获取存储权限，开始下载
                download()
            }
        }
    }

}
