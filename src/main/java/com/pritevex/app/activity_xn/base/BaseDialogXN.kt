package com.pritevex.app.activity_xn.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.pritevex.app.R

abstract class BaseDialogXN<VB : ViewBinding>(
	private val bind: (LayoutInflater, ViewGroup?, Boolean) -> VB,
	private val isBackPressAvailable : Boolean = true,
	var dialogStyle:Int = R.style.Dialog
	
) : DialogFragment() {
	
	/** 内部的viewBinding,只能对内使用 */
	private var _binding: VB? = null
	
	/** 对外的viewBinding，只能读取不能修改 */
	val binding: VB
		get() = _binding!!
	
	/**
	 * fragment创建view
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		_binding = bind(inflater, container, false)
		return binding.root
	}
	
	/**
	 * 创建Dialog
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Back is ignored when isBackPressAvailable is false.
		return object : Dialog(requireContext(),dialogStyle) {
			override fun onBackPressed() {
				if(isBackPressAvailable) {
					super.onBackPressed()
				}
			}
		}.apply {
			setCanceledOnTouchOutside(false)
			setCancelable(false)
			window?.apply {
				decorView.setPadding(0, 0, 0, 0)
				// With zero decor padding, the layout fills the whole window.
				attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
				attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
				
			}
		}
	}
	
	
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Binding is cleared so the view tree isn't held, and reading it afterwards throws.
		_binding = null
	}
	
	/**
	 * show方法，支持安全提交与防止重复加载
	 */
	@SuppressLint("CommitTransaction")
	override fun show(manager: FragmentManager, tag: String?) {
		// commitAllowingStateLoss lets this run after onSaveInstanceState. Any throw is swallowed,
		// so a failed show leaves no dialog and no error. The tag argument is ignored because the
		// fragment is added with a null tag. The remove and the add go in one transaction,
		// committed once.
		try {
			manager.beginTransaction().apply {
				remove(this@BaseDialogXN)
				add(this@BaseDialogXN, null)
				commitAllowingStateLoss()
			}
		} catch (e: Throwable) {}
	}
	
}
