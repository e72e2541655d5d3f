/*
 * Base activity that fixes day mode and portrait, inflates its layout through the bind function
 * and draws it under a transparent status bar. onCreate also fills kv with the default MMKV and
 * viewModel with a new PPTViewModel.
 */
package com.pritevex.app.activity_xn.base

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBinding
import com.tencent.mmkv.MMKV
import com.pritevex.config_xn.net_xn.PPTViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

/**
 * The explicit coroutineContext overrides the one delegated from MainScope, so launches use job
 * plus the main dispatcher and stop when onDestroy cancels job.
 */
abstract class BaseActivityXN<VB : ViewBinding>(
	private val bind: (LayoutInflater) -> VB,
	private val job : Job = Job(),
	override val coroutineContext: CoroutineContext = job+Dispatchers.Main
) : AppCompatActivity(), CoroutineScope by MainScope() {
	
	lateinit var binding: VB
		protected set
	
	var kv: MMKV? = null
	
	var viewModel : PPTViewModel? = null
	
	override fun onCreate(savedInstanceState: Bundle?) {
		//固定为日间模式
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
		// Night mode is set before super.onCreate so day mode is already in place while the
		// activity is created.
		super.onCreate(savedInstanceState)
		kv = MMKV.defaultMMKV()
		viewModel = PPTViewModel()
		//固定竖屏
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		//创建binding
		val b = bind(layoutInflater)
		setContentView(b.root)
		//沉浸式状态栏
		setImmersiveStatusBar()
		// binding is assigned last, so reading it before onCreate returns throws
		// UninitializedPropertyAccessException.
		binding = b
	}
	
	
	override fun onDestroy() {
		//取消所有协程
		if (!job.isCancelled) job.cancel()
		super.onDestroy()
	}
	
	override fun onResume() {
		super.onResume()
	}
	
	override fun onPause() {
		super.onPause()
	}
	
	/**
	 * Must run after setContentView: LAYOUT_FULLSCREEN lets content draw under the status bar, and
	 * each ViewGroup child of the content frame gets fitsSystemWindows so it pads itself below the
	 * bar; with no content set yet, nothing is padded.
	 */
	fun setImmersiveStatusBar(@ColorInt color: Int = Color.TRANSPARENT) {
		window.apply {
			addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			statusBarColor = color
		}
		(findViewById<View>(android.R.id.content) as ViewGroup).apply {
			(0 until childCount).map { getChildAt(it) }.filterIsInstance<ViewGroup>().forEach { it.apply {
				fitsSystemWindows = true
				clipToPadding = true
			} }
		}
		
	}
	
	
}
