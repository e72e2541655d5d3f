/*
 * Shows a bottom-aligned dialog built from the privacy_dialog3 layout, with a fixed plain notice
 * and two buttons. Each call to show creates a new Dialog, and each button dismisses it before
 * reporting the choice to the PrivacyListener3 given in the constructor.
 */
package com.pritevex.config_xn

import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ppt.wps.ptt.R

class PrivacyDialog3XN(private val context: Context, private val mListener: PrivacyListener3) {
    private var dialog: Dialog? = null

    companion object {
        const val TAG = "ZMPrivacyDialog"
    }

    interface PrivacyListener3 {
        fun onAgreed()

        fun onCancel()
    }

    fun show() {
        dialog = Dialog(context, R.style.zm_share_dialog_style)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = inflater.inflate(R.layout.privacy_dialog3, null) as LinearLayout
        // Asks for a width far beyond any screen, so the content spreads across as much width as
        // the dialog window allows.
        root.minimumWidth = 10000

        root.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            // Dismissing first means the listener already sees the dialog closed. A back press can
            // still cancel the dialog without calling either listener method.
            dialog?.dismiss()
            mListener.onCancel()
        }

        root.findViewById<Button>(R.id.btnAgreed).setOnClickListener {
            dialog?.dismiss()
            mListener.onAgreed()
        }

        val tvPrivacyContent = root.findViewById<TextView>(R.id.tvPrivacyContent)

        val linkColor: Int = ContextCompat.getColor(context, R.color.base_color)
        var spanableInfo = SpannableStringBuilder()

        tvPrivacyContent.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacyContent.text = "若您不同意《隐私政策》及《用户协议》我们将无法为您提供APP的完整功能，您可以选择使用“基础功能模式”或直接退出应用。"


        // If the window or its attributes are null, show returns here and the dialog is never
        // displayed.
        val lp = dialog?.window?.attributes ?: return
        lp.x = 0
        lp.y = -100
        lp.gravity = Gravity.BOTTOM

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setContentView(root)
        dialog?.show()
    }
}
