/*
 * Shows the account screen: a header with nickname, avatar and membership expiry, two gated entry
 * rows, and a menu list built from MineData rows in MineAdapter. With a saved token, onViewCreated
 * and a sticky "isMember_mine" event fetch user info over Retrofit, which updates SP_XN.mUserId
 * and SP_XN.mMember and the expiry text, or opens the login screen when the reply is unusable.
 * onResume and onHiddenChanged only redraw the name and avatar from the cached SP_XN.mUserInfo. A
 * menu row click passes that row's type string back to the fragment, which routes it through a
 * when block. The EventBus registration in onViewCreated is undone in onDestroyView.
 */
package com.pritevex.app.fragment_xn

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pritevex.app.R
import com.pritevex.app.activity_xn.VipDetailActivityXN
import com.pritevex.app.activity_xn.base.BaseFragmentXN
import com.pritevex.app.activity_xn.download.DownloadListActivityXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.activity_xn.login.SetVoiceActivityXN
import com.pritevex.app.activity_xn.login.UserInfoActivityXN
import com.pritevex.app.activity_xn.pptxn.CourseActivity
import com.pritevex.app.data_xn.MsgEventXN
import com.pritevex.app.databinding.FragmentMineBinding
import com.pritevex.app.info_xn.UserInfoXN
import com.pritevex.app.info_xn.WxUserInfoXN
import com.pritevex.app.util_xn.XnUtils
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SdfTimeXN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.loge
import com.pritevex.app.view_xn.extend_xn.setInVisible
import com.pritevex.app.view_xn.extend_xn.setVisible
import com.pritevex.app.view_xn.extend_xn.toast
import com.pritevex.config_xn.ConfigsXN
import com.pritevex.config_xn.ConstantMethodXN
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.util_xn.SignUtils
import java.io.IOException
import me.simple.ktx.dp
import me.simple.ktx.isNotNullAndEmpty
import me.simple.ktx.isNull
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber

@Suppress("DEPRECATION")
class MineFragmentXN : BaseFragmentXN<FragmentMineBinding>(FragmentMineBinding::inflate) {
    /**
     * Fixed when the fragment is created, so every getUerInfo call sends this same timestamp and
     * the signature SignUtils.addSign derives from it.
     */
    val timestamp: String = System.currentTimeMillis().toString()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (SP_XN.mToken.isNotNullAndEmpty()){
            getUerInfo(SP_XN.mToken!!)
        }
        // With ConfigsXN.VIP set, the rlDress row is hidden; otherwise it is shown and its click
        // leads to login or the VIP detail page.
        if (ConfigsXN.VIP) {
            binding.rlDress.setInVisible()
        } else {
            binding.rlDress.setVisible()
        }
        // Shows the default avatar at once; getUserInfo in onResume then swaps in the cached head
        // image, if there is one.
        Glide.with(this).load(R.drawable.login_icon_wx2xn).dontAnimate().dontTransform().circleCrop()
            .placeholder(R.drawable.login_icon_wx2xn)
            .override(64.dp).into(binding.touxiangImage)
        binding.login.setOnClickListener {
            gotoUserOrLogin()
        }
        binding.touxiang.setOnClickListener {
            gotoUserOrLogin()
        }

        binding.rlDataSta.setOnClickListener {
            SoundEffectManagerXN.playClick()
            // These two rows are gated on the cached SP_XN.mUserInfo, whereas the FOUR_WHAT and
            // CLASS_SET menu handlers are gated on SP_XN.mToken.
            if (SP_XN.mUserInfo == null) startActivity(Intent(requireActivity(), LoginActivityXN::class.java)) else startActivity(
                Intent(context, DownloadListActivityXN::class.java))
        }
        binding.rlDress.setOnClickListener {
            SoundEffectManagerXN.playClick()
            if (SP_XN.mUserInfo == null) startActivity(Intent(requireActivity(), LoginActivityXN::class.java)) else startActivity(
                Intent(context, VipDetailActivityXN::class.java))
        }
        binding.rvMine.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter calls this lambda with the clicked row's type, one of the companion
        // constants; an unknown type matches no branch and does nothing.
        binding.rvMine.adapter = MineAdapter(view.context, {
            when(it){
                ABOUT_US->{
                    SoundEffectManagerXN.playClick()
                    contactService()
                }
                PPT_CORE-> {
                    SoundEffectManagerXN.playClick()
                    CourseActivity.launch(requireActivity())
                }
                FUNC_SETS-> {
                    SoundEffectManagerXN.playClick()
                    ConstantMethodXN.privacy(requireActivity())
                }
                GO_FC-> {
                    // This is the only branch that does not play the click sound.
                    XnUtils.goFavorableComment(requireActivity())
                }
                VOICE_SET->{
                    SoundEffectManagerXN.playClick()
                    startActivity(Intent(context, SetVoiceActivityXN::class.java))
                }
                SYSTEM_SET->{
                    SoundEffectManagerXN.playClick()
                    ConstantMethodXN.agreement(requireActivity())
                }
                FOUR_WHAT-> {
                    SoundEffectManagerXN.playClick()
                    if (SP_XN.mToken.isNullOrEmpty()) {
                        startActivity(Intent(requireActivity(), LoginActivityXN::class.java))
                        // return@MineAdapter leaves only this click lambda, so a user without a
                        // token goes to login and no further step runs.
                        return@MineAdapter
                    }
                    // Either the build-wide VIP flag or the member flag set by getUerInfo opens
                    // the web page; otherwise the VIP detail page is launched.
                    if (ConfigsXN.VIP || SP_XN.mMember) ConstantMethodXN.pptWeb(requireActivity()) else VipDetailActivityXN.launch(requireActivity())
                }
                CLASS_SET-> {
                    SoundEffectManagerXN.playClick()
                    if (SP_XN.mToken.isNullOrEmpty()) {
                        startActivity(Intent(requireActivity(), LoginActivityXN::class.java))
                        return@MineAdapter
                    }
                    if (ConfigsXN.VIP || SP_XN.mMember) ConstantMethodXN.pptWeb2(requireActivity()) else VipDetailActivityXN.launch(requireActivity())
                }

            }
        }).apply {
            // The order of the add calls sets the display order. Both branches add the same six
            // rows.
            if (ConfigsXN.VIP) {

                list.add(MineData(R.mipmap.ic_mine_kc, "PPT课程", PPT_CORE))
                list.add(MineData(R.mipmap.ic_mine_haoping, "去好评", GO_FC))
                list.add(MineData(R.mipmap.ic_mine_yinsi, "隐私政策", FUNC_SETS))
                list.add(MineData(R.mipmap.ic_mine_yhxy2, "用户协议", SYSTEM_SET))
                list.add(MineData(R.mipmap.ic_mine_shengying, "声音设置", VOICE_SET))
                list.add(MineData(R.mipmap.ic_mine_kefu, "联系客服", ABOUT_US))
            } else {

                list.add(MineData(R.mipmap.ic_mine_kc, "PPT课程", PPT_CORE))
                list.add(MineData(R.mipmap.ic_mine_haoping, "去好评", GO_FC))
                list.add(MineData(R.mipmap.ic_mine_yinsi, "隐私政策", FUNC_SETS))
                list.add(MineData(R.mipmap.ic_mine_yhxy2, "用户协议", SYSTEM_SET))
                list.add(MineData(R.mipmap.ic_mine_shengying, "声音设置", VOICE_SET))
                list.add(MineData(R.mipmap.ic_mine_kefu, "联系客服", ABOUT_US))

            }
        }
        // The subscriber is sticky, so the last posted MsgEventXN is delivered during this call on
        // the main thread, which may start a second getUerInfo request.
        EventBus.getDefault().register(this)
    }

    /**
     * Only the login path plays the click sound; a known user goes straight to UserInfoActivityXN.
     */
    private fun gotoUserOrLogin() {
        if (SP_XN.mUserInfo == null) {
            SoundEffectManagerXN.playClick()
            startActivity(Intent(context, LoginActivityXN::class.java))
        } else startActivity(Intent(context, UserInfoActivityXN::class.java))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveStudentEventBus(mMsgEventXN: MsgEventXN) {
        // Any other message is ignored; this one re-fetches user info so that the member flag and
        // the expiry date are refreshed.
        if (mMsgEventXN.msg == "isMember_mine"){
            if (SP_XN.mToken.isNotNullAndEmpty()) {
                getUerInfo(SP_XN.mToken!!)
            }
        }
    }

    /**
     * Covers show/hide fragment transactions, where onResume is not called again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) getUserInfo()
    }

    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun getUserInfo() {
        val user = SP_XN.mUserInfo
        // Falls back to the login/register prompt when there is no cached user or the nested
        // nickname is null.
        binding.name.text = user?.data?.userInfoVO?.userNickname ?: "点击登录/注册"
        // load receives either the head image string or the drawable id, so a logged-out user sees
        // the same default avatar as the placeholder.
        Glide.with(this).load(user?.data?.userInfoVO?.userHeadimg ?: R.drawable.login_icon_wx2xn).dontAnimate().dontTransform()
            .circleCrop().placeholder(R.drawable.login_icon_wx2xn).override(64.dp).into(binding.touxiangImage)
    }

    fun contactService() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage("客服邮箱：support@mail.example\n客服QQ号：10000000\n反馈必回")
        builder.setPositiveButton("确定") { dialog, which ->
            dialog?.dismiss()
        }
        builder.show()
    }

    companion object {
        const val PPT_CORE = "PPT_CORE"
        const val ABOUT_US = "ABOUT_US"
        const val FUNC_SETS = "FUNC_SETS"
        const val SYSTEM_SET = "SYSTEM_SET"
        const val FOUR_WHAT = "FOUR_WHAT"
        const val CLASS_SET = "CLASS_SET"
        const val GO_FC = "GO_FC"
        const val VOICE_SET = "VOICE_SET"

    }
    /**
     * Builds a new Retrofit instance on every call, then runs the request asynchronously; the
     * callbacks write into binding and SP_XN.
     */
    private fun getUerInfo(token: String) {
        Retrofit.Builder().baseUrl(Constant.XyUrl).build().create(APi::class.java)
            .userInfo(SignUtils.addSign(timestamp, ""), timestamp, token, "")
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        // A null body makes the !! operator throw; the catch below sends the user
                        // to the login screen.
                        val string = response.body()!!.string()
                        val userInfoXN = Gson().fromJson(string, UserInfoXN::class.java)
                        //登陆已过期，自动退出
                        if (string.contains(":401")) {
                            SP_XN.mToken=null
                            intentToMainActivity()
                            return
                        }
                        // A reply that parses to null is treated like an expired login.
                        if (userInfoXN.isNull()){
                            SP_XN.mToken=null
                            intentToMainActivity()
                            return
                        }

                        SP_XN.mUserId = userInfoXN.data.userId
                        // A missing isMember becomes false, and so does any value other than "1",
                        // so only "1" marks a member.
                        if (userInfoXN.data.isMember.isNull()) {
                            SP_XN.mMember = false
                        } else SP_XN.mMember = userInfoXN.data.isMember == "1"


                        // memberTimes must be a numeric string; a non-numeric value throws in
                        // toLong and ends in the catch, which opens login.
                        if (userInfoXN.data.memberTimes.isNotNullAndEmpty()) {
                            val allDate=SdfTimeXN.getAllDate((userInfoXN.data.memberTimes).toLong(),"yyyy-MM-dd")
                            loge( "getUerInfo：time：$allDate")
                            binding.tvDate.text="会员到期时间："+allDate
                        }
                        // For a member, this replaces the rlDress listener set in onViewCreated,
                        // so the row only shows a toast instead of opening login or the VIP page.
                        if (SP_XN.mMember){
                            binding.rlDress.setOnClickListener {
                                toast("您已经是尊贵的会员了")
                            }
                        }
                    }catch (e:Exception){
                        // Any parse or binding error, such as a missing data object, opens the
                        // login screen but keeps the stored token.
                        intentToMainActivity()
                        Timber.tag("getUerInfo：").e(e.toString())
                        e.printStackTrace()
                    }
                }

                // A network failure is only logged, so the cached token, member flag and screen
                // stay as they were.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Timber.tag("getUerInfo：").e(t.toString())
                }
            })
    }
    /**
     * Despite its name, this opens LoginActivityXN.
     */
    private fun intentToMainActivity() {
        startActivity(Intent(requireActivity(), LoginActivityXN::class.java))
    }

/**
 * Renders MineData rows and leaves all click handling to itemOnClick; callers fill list before the
 * adapter is attached.
 */
class MineAdapter(private val context: Context, private val itemOnClick: (String) -> Unit,
                           private val inflater: LayoutInflater = LayoutInflater.from(context)) : RecyclerView.Adapter<MineAdapter.MineHolder>() {
    /**
     * Rows are added to this list directly and no notify call follows, so changes made after the
     * first layout may not appear until the list is rebound.
     */
    var list = mutableListOf<MineData>()
    /**
     * Views are looked up once per holder through default constructor arguments, and the holder is
     * then reused on scroll.
     */
    class MineHolder(view: View, val img: ImageView = view.findViewById(R.id.tag_img),
                     val title: TextView = view.findViewById(R.id.title)) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineHolder {
        return MineHolder(inflater.inflate(R.layout.item_mine, parent, false))
    }


    override fun onBindViewHolder(holder: MineHolder, position: Int) {
        holder.img.setImageResource(list[position].img)
        holder.title.text = list[position].title
        // The listener reads list[position] at click time with the position captured at bind,
        // which matches the row as long as the list does not change after binding.
        holder.itemView.setOnClickListener {
            itemOnClick(list[position].type)
        }
    }

    override fun getItemCount(): Int = list.size
}

/**
 * type falls back to "Optimize_settings", which matches no branch in the fragment's when, so a row
 * built without a type does nothing when clicked.
 */
class MineData(var img: Int, var title: String, var type:String = "Optimize_settings" ,)
}
