/*
 * Screen with a back button and a customer-service row. Tapping the row opens a confirm dialog
 * whose positive button copies the QQ number from ConfigsXN to the clipboard and shows a toast.
 * The binding comes from the base class inflater and is used only in onCreate to wire both click
 * handlers.
 */
package com.pritevex.app.activity_xn

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.databinding.ActivityCustomerServiceBinding
import com.pritevex.app.view_xn.action_xn.HandlerActionXN
import com.pritevex.app.view_xn.extend_xn.toast
import com.pritevex.config_xn.ConfigsXN

class CustomerServiceActivity : BaseActivityXN<ActivityCustomerServiceBinding>(ActivityCustomerServiceBinding::inflate), HandlerActionXN {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.rlKeFu.setOnClickListener {
            showKfDialog()
        }
    }

    /**
     * Builds a new AlertDialog on every tap, so repeated taps can stack dialogs. Both buttons
     * dismiss it; only the positive one copies first.
     */
    private fun showKfDialog() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("温馨提示")
        builder.setMessage("反馈必回\n1.请确保仔细阅读常见问题后在添加客服\n2.添加客服必须说明原因否则不通过好友。\n3.客服不处理PPT操作编辑类问题")
        builder.setPositiveButton(
            "复制QQ"
        ) { dialog, which ->
            copyToClipboard(ConfigsXN.customerService_QQ)
            dialog?.dismiss()
        }
        builder.setNegativeButton(
            "取消"
        ) { dialog, which -> dialog?.dismiss() }
        builder.show()
    }


    /** 复制 客服QQ  **/
    private fun copyToClipboard(data: String) {
        // Overwrites whatever the system clipboard held. The clip label is null, so only the plain
        // text is stored.
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, data))
        "复制成功:$data".toast()
    }


}
