/*
 * Base fragment that inflates its layout through the bind function and holds the binding only
 * while the view exists. A new PPTViewModel is made on every onCreateView, kv is filled on each
 * resume, and coroutines run under job until onDestroy.
 */
package com.pritevex.app.activity_xn.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.tencent.mmkv.MMKV
import com.pritevex.config_xn.net_xn.PPTViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

abstract class BaseFragmentXN<VB : ViewBinding>(
	private val bind: (LayoutInflater, ViewGroup?, Boolean) -> VB,
	private val job: Job = Job(),
	override val coroutineContext: CoroutineContext = job + Dispatchers.Main
) : Fragment(), CoroutineScope by MainScope() {
	
	/** 内部的viewBinding,只能对内使用 */
	private var _binding: VB? = null
	/**
	 * Valid only between onCreateView and onDestroyView; outside that window the !! throws
	 * NullPointerException.
	 */
	protected val binding: VB
		get() = _binding!!
	
	var kv: MMKV? = null
	
	var viewModel : PPTViewModel? = null
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		_binding = bind(inflater, container, false)
		viewModel = PPTViewModel()
		return binding.root
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}
	
	override fun onDestroy() {
		//取消所有协程
		if (!job.isCancelled) job.cancel()
		super.onDestroy()
	}
	
	override fun onResume() {
		super.onResume()
		// kv stays null until the first onResume, so code in onCreateView or onViewCreated sees
		// null.
		kv = MMKV.defaultMMKV()
	}
	
	override fun onPause() {
		super.onPause()
	}
}
