package com.pritevex.app.activity_xn.login

import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.pritevex.app.R
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.base.BaseActivity

/**
 * Turns the app's click sounds on and off; the switch mirrors SoundEffectManagerXN.soundOn.
 */
class SetVoiceActivityXN : BaseActivity() {

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        val swVoice = findViewById<SwitchCompat>(R.id.sw_voice)
        // Set before the listener, so showing the stored value is not taken for a change.
        swVoice.isChecked = SoundEffectManagerXN.soundOn
        swVoice.setOnCheckedChangeListener { _, isChecked ->
            SoundEffectManagerXN.soundOn = isChecked
            SoundEffectManagerXN.playClick()
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_voice
    }
}
