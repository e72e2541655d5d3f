/*
 * Shows the signed-in user's nickname, id and head image from SP_XN.mUserInfo, and offers back,
 * account log-off and logout actions. onCreate reads the shared SP_XN state once, and the log-off
 * and logout handlers set it back to null before the activity finishes. Every clickable view first
 * plays the click sound through SoundEffectManagerXN, and several handlers do nothing more.
 */
package com.pritevex.app.activity_xn.login

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.bumptech.glide.Glide
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.databinding.ActivityUserInfoBinding
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.util.SPUtils

import kotlinx.coroutines.launch

import me.simple.ktx.dp

class UserInfoActivityXN : BaseActivityXN<ActivityUserInfoBinding>(ActivityUserInfoBinding::inflate) {
    var strIp = "ID:"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If mUserInfo is null, the views keep their layout defaults. It is read only here, so
        // SP_XN changes made after onCreate do not appear on this screen.
        SP_XN.mUserInfo?.let {
            binding.userName.setText(it.data.userInfoVO.userNickname)
            binding.userWx.setText(it.data.userInfoVO.userId)
            // The head image is decoded at 64 dp per side and cropped to a circle, with no fade-in
            // and no other transform.
            Glide.with(this).load(it.data.userInfoVO.userHeadimg)
                .dontAnimate().dontTransform().circleCrop()
                .override(64.dp)
                .into(binding.userHead)
        }
        binding.back.setOnClickListener {
            SoundEffectManagerXN.playClick();
            finish()
        }
        binding.userName.setOnClickListener {
            SoundEffectManagerXN.playClick();
        }
        binding.logOff.setOnClickListener {
            SoundEffectManagerXN.playClick();
            val builder = AlertDialog.Builder(this)
            builder.setMessage("您目前正在执行账号注销操作，我们会在1～2个工作日对您的账号审核注销，注销本账号后所有数据将被清空且无法找回，请确认是否执行注销？")
            // Confirming clears the in-memory user, stores an empty string under the "token" key
            // through SPUtils, and closes the screen. The negative button only dismisses the
            // dialog.
            builder.setPositiveButton("确定") { dialog, which ->
                SP_XN.mUserInfo = null
                SPUtils.put(this, "token", "")
                finish()
            }
            builder.setNegativeButton("取消") { dialog, which ->
            }
            builder.show()


        }
        binding.loginOut.setOnClickListener {
            SoundEffectManagerXN.playClick();
            val logOutDialog = LogOutDialogXN()
            // This runs when the dialog reports a logout. The screen finishes before the dialog is
            // dismissed, and the safe call skips dismiss when dialog is null.
            logOutDialog.logout = {
                // the activity itself is the coroutine scope
                launch {
                    // Logout clears the user and the token, in memory and stored alike.
                    SP_XN.mUserInfo = null
                    SP_XN.mToken = null
                    Toast.makeText(this@UserInfoActivityXN, "退出成功", Toast.LENGTH_LONG).show()
                    finish()
                    logOutDialog.dialog?.dismiss()
                }
            }
            logOutDialog.show(supportFragmentManager, null)
        }
        binding.userWx.setOnClickListener {
            SoundEffectManagerXN.playClick();
        }
        binding.userQq.setOnClickListener {
            SoundEffectManagerXN.playClick();
        }
        binding.userPhone.setOnClickListener {
            SoundEffectManagerXN.playClick();
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val BIND_PHONE = "com.nineton.browser.action.BIND_PHONE"
    }


}
