/*
 * Application class that sets up the process once in onCreate. It first stores itself in a
 * companion field, then initialises ConfigsXN values, third-party libraries, SP_XN, MMKV, ARouter
 * and sound effects, and finally pre-initialises Umeng analytics, in that order.
 */
package com.pritevex.app

import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.manager.ThirdLibManager
import com.pritevex.config_xn.ConfigsXN

class AppXn : MultiDexApplication() {

    companion object {
        private const val TAG = "MyApplication"
        // 实例
        private lateinit var mApplication: AppXn
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any library setup, so the companion instance already exists while the
        // rest of onCreate runs.
        mApplication = this
        ConfigsXN.MODEL
        ThirdLibManager.init(this)
        // 初始化SP插件
        SP_XN.init(this)
        // 初始化mmkv
        MMKV.initialize(this)
        // 初始化ARouter
        ARouter.init(mApplication)
        // 初始化音效
        SoundEffectManagerXN.setup(this)
        ConfigsXN.startADdate
        // 友盟预初始化
        preInitUmeng()
    }

    private fun preInitUmeng() {
        // Runs only the pre-initialisation step, passing the channel that ConfigsXN provides.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ConfigsXN.channel)
    }

    private fun getStartADdateXN() {
    }

}
