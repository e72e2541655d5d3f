/*
 * Shows a bottom-aligned consent dialog whose text holds two tappable links, each opening
 * H5Activity with a url extra. The first link points to a bundled asset page and the second to
 * ConfigsXN.PRIVACY. show inflates privacy_dialog and wires agree and cancel buttons that dismiss
 * the dialog and then call the PrivacyListener. It then builds the link text in a
 * SpannableStringBuilder using fixed character offsets, so the links depend on the exact lengths
 * of the appended strings.
 */
package com.pritevex.config_xn

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pritevex.common.base.H5Activity
import ppt.wps.ptt.R

class PrivacyDialogXN(private val context: Context, private val mListener: PrivacyListener) {
    private var dialog: Dialog? = null

    companion object {
        const val TAG = "ZMPrivacyDialog"
    }

    interface PrivacyListener {
        fun onAgreed()

        fun onCancel()
    }

    fun show() {
        dialog = Dialog(context, R.style.zm_share_dialog_style)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = inflater.inflate(R.layout.privacy_dialog, null) as LinearLayout
        // Requests a width far beyond any screen, so the content spans as much width as the dialog
        // window allows.
        root.minimumWidth = 10000

        root.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog?.dismiss()
            mListener.onCancel()
        }

        root.findViewById<Button>(R.id.btnAgreed).setOnClickListener {
            dialog?.dismiss()
            mListener.onAgreed()
        }

        val tvPrivacyContent = root.findViewById<TextView>(R.id.tvPrivacyContent)

        val linkColor: Int = ContextCompat.getColor(context, R.color.base_color)
        val spanableInfo = SpannableStringBuilder()

        spanableInfo.append("使用此应用过程中需要使用网络权限等相应权限，微信登录需要获取个人信息，我们会严格保密你的个人信息（微信个人信息）并不会向第三方共享你的信息。要了解协议和隐私的更多内容，请阅读")
        spanableInfo.append("用户协议")
        spanableInfo.append("和")
        //设置部分文字点击事件
        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, H5Activity::class.java)
                intent.putExtra("url", "file:///android_asset/user_agreement.html")
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true //设置下划线
                ds.color = linkColor //设置文本颜色
            }
        }, 87, 91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // setSpan throws if the end lies past the current text, so the 92–96 span can only be set
        // after this word is appended. 92 is one past the single joining character at 91.
        spanableInfo.append("隐私条款")

        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, H5Activity::class.java)
                intent.putExtra("url", ConfigsXN.PRIVACY)
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true //设置下划线
                ds.color = linkColor //设置文本颜色
            }
        }, 92, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        tvPrivacyContent.text = spanableInfo
        spanableInfo.setSpan(ForegroundColorSpan(linkColor), 87, 91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanableInfo.setSpan(ForegroundColorSpan(linkColor), 92, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod routes taps on the TextView to the ClickableSpan onClick handlers;
        // without it the links do nothing.
        tvPrivacyContent.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacyContent.text = spanableInfo


        val lp = dialog?.window?.attributes ?: return
        lp.x = 0
        lp.y = -100
        lp.gravity = Gravity.BOTTOM

        // Touches outside are ignored, but a back press can still cancel the dialog without either
        // listener being told.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setContentView(root)
        dialog?.show()
    }
}
