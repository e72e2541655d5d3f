/*
 * A login screen that signs the user in through WechatLoginUtils and then a two-step backend
 * exchange. A tap on the phone button must pass a stored privacy consent and the agreement
 * checkbox before the helper requests an authorization code. onSuccess hands the code to
 * postLogin, which posts it with the channel source, stores token, user id and membership in
 * SP_XN, and chains into getUerInfo. getUerInfo refreshes those fields and finishes the activity.
 * Two flags, isLoginLong and postLogin, block repeat taps and repeat posts; each is cleared by a
 * network result or by a delayed reset.
 */
package com.pritevex.app.activity_xn.login

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

import com.chockqiu.login.wechat.WechatLoginUtils
import com.google.gson.Gson
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.utils.Log
import com.pritevex.app.R
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.data_xn.MsgEventXN
import com.pritevex.app.databinding.ActivityLoginXnBinding
import com.pritevex.app.info_xn.UserInfoXN
import com.pritevex.app.info_xn.WxUserInfoXN
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.action_xn.HandlerActionXN
import com.pritevex.app.view_xn.extend_xn.setGone
import com.pritevex.app.view_xn.extend_xn.setVisible
import com.pritevex.app.view_xn.extend_xn.loge
import com.pritevex.common.param.SPKeys
import com.pritevex.common.util.SPUtils
import com.pritevex.config_xn.ConfigsXN
import com.pritevex.config_xn.ConstantMethodXN
import com.pritevex.config_xn.PrivacyDialog3XN
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.util_xn.SignUtils

import java.io.IOException

import me.simple.ktx.isNotNull
import me.simple.ktx.isNull

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import timber.log.Timber

@Suppress("DEPRECATION")
class LoginActivityXN : BaseActivityXN<ActivityLoginXnBinding>(ActivityLoginXnBinding::inflate), HandlerActionXN {

    /**
     * Set while a login attempt is in flight, so further taps on the phone button do not start
     * another one; it is cleared on failure, on any postLogin network result, or by the delayed
     * reset in the click handler.
     */
    var isLoginLong=false
    /**
     * Guards postLogin(code) so that only the first success callback within a window sends the
     * code; this property shares its name with the postLogin function.
     */
    var postLogin=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.back.setOnClickListener {
            finish()
        }
        binding.tvTopText.text="欢迎来到PPT模版"
        // Registers the app id with the helper and keeps an IWXAPI for the same id in the
        // companion field api, where it can be reached without this instance.
        WechatLoginUtils.getInstance().registerApp(this, ConfigsXN.wxID)
        api = WXAPIFactory.createWXAPI(this, ConfigsXN.wxID)
        // tvWxApp is shown only when the app-installed check is false.
        if (WechatLoginUtils.getInstance().isWxAppInstalled){
            binding.tvWxApp.setGone()
        }else{
            binding.tvWxApp.setVisible()
        }
        binding.phone.setOnClickListener {
            // Without the stored privacy consent the dialog is shown instead; agreeing there
            // stores true and re-clicks this button, so the flow resumes past this check.
            if (!SPUtils.getBoolean(this,SPKeys.getPrivacyKey(this))){
                showPrivacyDialog3()
                return@setOnClickListener
            }
            SoundEffectManagerXN.playClick()
            // checkAgreement shows its own toast when unchecked, so this line only returns.
            if (!checkAgreement()) return@setOnClickListener
            if (!isLoginLong){
                isLoginLong=true
                WechatLoginUtils.getInstance()
                    .login(object : WechatLoginUtils.ResultCallback() {
                        override fun onSuccess(code: String) {
                            if (!postLogin) {
                                postLogin = true
                                postLogin(code)
                            }
                            // Reopens the postLogin guard after the 5000 delay even if the request
                            // has not returned, so a later success can post again.
                            postDelayed({
                                if (postLogin) postLogin = false
                            }, 5000)
                            Log.e("上报成功", "code$code")
                        }

                        override fun onFailed(errorCode: Int) {
                            isLoginLong=false
                            errorCode.toString()
                        }
                    })
            }
            // Runs on every tap, not only on the tap that started a login, and frees isLoginLong
            // after the delay so a stalled attempt cannot block the button indefinitely.
            postDelayed({
                if (isLoginLong) isLoginLong=false
            }, 5000)
        }
        binding.checkbox.setOnClickListener {
            // Only UNCHECK takes the first branch; any other tag value, null included, takes the
            // else branch and becomes UNCHECK.
            if (binding.checkbox.tag== UNCHECK) {
                binding.checkbox.setImageResource(R.mipmap.login_checkedxn)
                binding.checkbox.tag= CHECKED
            }
            else {
                binding.checkbox.setImageResource(R.mipmap.login_uncheck)
                binding.checkbox.tag= UNCHECK
            }

        }
        // Make the agreement and privacy titles clickable links
        val spannable = SpannableString(TEXT)
        // The span ends at start + 6 because AGREEMENT is six characters long, so the link covers
        // exactly that title; TEXT must contain AGREEMENT, or indexOf yields -1 and the span range
        // is invalid.
        val agreementIndex = TEXT.indexOf(AGREEMENT)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ConstantMethodXN.agreement(this@LoginActivityXN)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FE637A")
                ds.isUnderlineText = false
            }
        }, agreementIndex, agreementIndex + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The same six-character rule applies here for PRIVACY.
        val privacyIndex = TEXT.indexOf(PRIVACY)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ConstantMethodXN.privacy(this@LoginActivityXN)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FE637A")
                ds.isUnderlineText = false
            }
        }, privacyIndex, privacyIndex + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.agree.text = spannable
        // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
        // hides the selection tint on tap.
        binding.agree.movementMethod = LinkMovementMethod.getInstance()
        binding.agree.highlightColor = Color.TRANSPARENT
    }

    /**
     * Returns true only when the tag equals CHECKED; the toast appears only for UNCHECK, so a tag
     * holding neither value fails without a message.
     */
    private fun checkAgreement(): Boolean {
        if (binding.checkbox.tag== UNCHECK) {
            Toast.makeText(this,"请阅读《用户协议》",Toast.LENGTH_LONG).show()
        }

        return binding.checkbox.tag== CHECKED
    }

    companion object {
        var api: IWXAPI? = null
        private const val UNCHECK = "uncheck"
        private const val CHECKED = "checked"
        private const val TEXT = "我已阅读并同意PPT模版的《用户协议》《隐私政策》"
        private const val PRIVACY = "《隐私政策》"
        private const val AGREEMENT = "《用户协议》"
    }
    /**
     * Captured once when the activity is created and reused for each signature and each userInfo
     * call, so repeated logins within the same activity use the same value.
     */
    val timestamp: String = System.currentTimeMillis().toString()

    @Suppress("DEPRECATION")
    internal fun postLogin(code: String) {
        val retrofit = Retrofit.Builder().baseUrl(
            Constant.XyUrl
        ).build()
        val apply = retrofit.create(APi::class.java)
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["code"] = code
        hashMap["source"] = ConfigsXN.channelSC
        SignUtils.addSign(timestamp, Gson().toJson(hashMap))
        apply.login(Gson().toJson(hashMap).toRequestBody("application/json;charset=utf-8".toMediaType()))
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    isLoginLong=false
                    postLogin=false
                    if (response.isNotNull()) {
                        try {
                            // A null body throws here and lands in the catch, which logs the
                            // exception and shows its text in a toast.
                            val string = response.body()!!.string()
                            val wxUserInfo = Gson().fromJson(string, WxUserInfoXN::class.java)
                            SP_XN.mUserInfo=wxUserInfo
                            SP_XN.mToken=wxUserInfo.data.token
                            SP_XN.mUserId = wxUserInfo.data.userId
                            // Membership is true only when isMember is the string "1", so "1"
                            // gives true, "0" gives false, and null gives false.
                            SP_XN.mMember= if (wxUserInfo.data.userInfoVO.isMember.isNull()) false else wxUserInfo.data.userInfoVO.isMember=="1"
                            // getUerInfo needs the token just stored; the !! assumes the response
                            // carried one.
                            getUerInfo(SP_XN.mToken!!)
                            EventBus.getDefault().post(MsgEventXN("isMember_mine"))
                            Timber.e("postLogin：")
                        } catch (e: Exception) {
                            Timber.e(e.toString())
                            ToastUtils.showLongToast(this@LoginActivityXN,e.toString())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Timber.tag("postLogin：").e(t.toString())
                    isLoginLong=false
                    postLogin=false
                }
            })
    }

    /**
     * Signs an empty payload with the shared timestamp and sends the signature, timestamp and
     * token; on success it overwrites mUserId and mMember from this record and closes the screen.
     */
    private fun getUerInfo(token: String) {
        val retrofit = Retrofit.Builder().baseUrl(
            Constant.XyUrl
        ).build()
        val apply = retrofit.create(APi::class.java)
       apply.userInfo(SignUtils.addSign(timestamp, ""), timestamp, token,"",)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        val string = response.body()!!.string()
                        val wxUserInfo = Gson().fromJson(string, UserInfoXN::class.java)
                        SP_XN.mUserId = wxUserInfo.data.userId
                        SP_XN.mMember= if (wxUserInfo.data.isMember.isNull()) false else wxUserInfo.data.isMember=="1"
                        // finish() is reached only when parsing succeeds; otherwise the activity
                        // stays open, with the login state already saved by postLogin.
                        finish()
                        loge("getUerInfo：$string")
                        loge("getUerInfo：$wxUserInfo")
                        loge("getUerInfo_mUserId:${wxUserInfo.data.userId}")
                        loge("getUerInfo：isMember：${wxUserInfo.data.isMember}")
                    } catch (e: Exception) {
                        Timber.tag("getUerInfo：").e(e.toString())
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Timber.tag("getUerInfo：").e(t.toString())
                }
            })
    }

    private fun showPrivacyDialog3() {
        // onCancel stores false explicitly, so the next tap shows this dialog again.
        val dialog = PrivacyDialog3XN(this, object : PrivacyDialog3XN.PrivacyListener3 {
            override fun onCancel() {
                SPUtils.put(this@LoginActivityXN,SPKeys.getPrivacyKey(this@LoginActivityXN),false)
            }
            override fun onAgreed() {
                SPUtils.put(this@LoginActivityXN,SPKeys.getPrivacyKey(this@LoginActivityXN),true)
                binding.phone.callOnClick()
            }
        })
        dialog.show()
    }
}
