/*
 * A confirmation dialog for logging out: the close button plays the cancel sound and dismisses,
 * while the logout button plays the save sound, runs the caller-supplied logout callback if one
 * was set (otherwise it only dismisses), then dismisses.
 */
package com.pritevex.app.activity_xn.login

import android.os.Bundle
import android.view.View

import com.pritevex.app.activity_xn.base.BaseDialogXN
import com.pritevex.app.databinding.LogOutDialogBinding
import com.pritevex.app.view_xn.SoundEffectManagerXN

class LogOutDialogXN : BaseDialogXN<LogOutDialogBinding>(LogOutDialogBinding::inflate) {

    var logout: (() -> Unit)? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            dismissAllowingStateLoss()
        }
        binding.logout.setOnClickListener {
            SoundEffectManagerXN.playDialogSaveClick()
            logout?.invoke()
            dismissAllowingStateLoss()
        }
    }
}
