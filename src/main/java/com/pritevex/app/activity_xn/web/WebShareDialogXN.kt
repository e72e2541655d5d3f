/*
 * Shows a dialog whose close button dismisses it after a cancel sound, whose logout button plays a
 * save sound, sends the user to a store listing for a fixed package and then dismisses, and whose
 * share row only runs the share callback. That store path first checks whether the package in
 * ConfigsXN.appPackage is installed and opens the details page there; otherwise it opens a fixed
 * web page.
 */
package com.pritevex.app.activity_xn.web

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.pritevex.app.activity_xn.base.BaseDialogXN
import com.pritevex.app.databinding.DialogBaiduWangPanBinding
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.config_xn.ConfigsXN

class WebShareDialogXN  :
    BaseDialogXN<DialogBaiduWangPanBinding>(DialogBaiduWangPanBinding::inflate) {


    var logout: (() -> Unit?)? = null
    /**
     * Runs on every tap of the share row. The dialog stays open afterwards, and a null value makes
     * the tap do nothing.
     */
    var share: (() -> Unit?)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.close.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            dismissAllowingStateLoss()
        }
        binding.logout.setOnClickListener {
            SoundEffectManagerXN.playDialogSaveClick()
            // The launch comes before the dismiss so the fragment is still attached when the
            // browser fallback calls its own startActivity.
            goThirdApp(requireActivity(),"com.baidu.netdisk",ConfigsXN.appPackage);
            dismissAllowingStateLoss()
        }

        binding.llShare.setOnClickListener {
            share?.invoke()
        }
    }

    /**
     * 跳转到其他app,
     * @param appPkg 目标app包名
     * @param marketPkg 应用商店包名
     */
    fun goThirdApp(context: Context, appPkg: String, marketPkg: String?) {
        if (isExist(context, marketPkg)) {
            startAppStore(context, appPkg, marketPkg)
        } else {
            //若无应用商店,则进入网页版
            val uri: Uri = Uri.parse("https://wap.pp.cn/app_cxmuNBy8I")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    fun isExist(context: Context, packageName: String?): Boolean {
        var result = false
        try {
            val packageManager: PackageManager = context.getPackageManager()
            packageManager.getPackageInfo(packageName!!, 0)
            result = true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return result
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg 目标App的包名
     * @param marketPkg 应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面
     */
    fun startAppStore(context: Context, appPkg: String, marketPkg: String?) {
        try {
            if (TextUtils.isEmpty(appPkg)) return
            val uri: Uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
