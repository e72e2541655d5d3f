package com.pritevex.app.activity_xn

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.qmuiteam.qmui.kotlin.onClick
import com.pritevex.app.activity_xn.base.BaseFragmentXN
import com.pritevex.app.databinding.FragmentHpXnBinding
import com.pritevex.app.view_xn.AppInfoUtilXN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.toast
import org.greenrobot.eventbus.EventBus

class FavorableFragmentXN() : BaseFragmentXN<FragmentHpXnBinding>(FragmentHpXnBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvCustomerService.text = "如何领取-上万套-免费PPT模板？"
        binding.tvCustomerService.apply {
            onClick {
                SoundEffectManagerXN.playClick()
                // The extras are passed under the keys "title" and "url", which the target
                // activity has to read under the same names.
                var intent = Intent(this@FavorableFragmentXN.context, H5QuestionActivity::class.java)
                intent.putExtra("title", "如何领取-上万套-免费PPT模板？")
                intent.putExtra("url", "https://mp.weixin.qq.com/s/CNsxgcc7di2leqZBpeuXTA")
                startActivity(intent)
            }
        }

        // Unlike the other handlers, this one plays no click sound before copying.
        binding.tvWxLx.setOnClickListener {
            val cm = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText(null, "仙女PPT模板"))
            ("复制成功:" + "仙女PPT模板").toast()
        }

        binding.rlHaoPing.setOnClickListener {
            SoundEffectManagerXN.playClick()
            var uri = Uri.parse("market://details?id=${AppInfoUtilXN.getPackageName(requireActivity())}")
            var intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        // Performs the same action as rlHaoPing, so either view leads to the same store listing.
        binding.ivQuHaoPing.setOnClickListener {
            SoundEffectManagerXN.playClick()
            var uri = Uri.parse("market://details?id=${AppInfoUtilXN.getPackageName(requireActivity())}")
            var intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Holder pairing an Int image value and a title with a type string that defaults to
     * Optimize_settings.
     */
    class MineData(var img: Int, var title: String, var type: String = "Optimize_settings")
}
