/*
 * Sells membership plans and pays for them through WeChat. onCreate lists three fixed plans;
 * tapping one opens login when no token is stored, otherwise postPay places an order with the
 * Constant.XyUrl server. The order reply goes to wxPay, which starts WXPay through EasyPay; on
 * success syncTrans reports the transaction, and its reply triggers getUserInfo, which stores the
 * user id and member flag in SP_XN and posts an EventBus event. Each request signs a millisecond
 * timestamp with SignUtils and sends the stored token.
 */
package com.pritevex.app.activity_xn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import com.pritevex.app.R
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.data_xn.MsgEventXN
import com.pritevex.app.databinding.FragmentVipBinding
import com.pritevex.app.info_xn.UserInfoXN
import com.pritevex.app.info_xn.WxPayInfoXN
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.loge
import com.pritevex.common.base.BaseRecyclerAdapter
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.config_xn.ConfigsXN
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.util_xn.SignUtils
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Membership page: lists the plans, orders the tapped one through payPayment and pays through
 * WXPay; once paid, syncs the transaction and refreshes the user info.
 */
class VipDetailActivityXN : BaseActivityXN<FragmentVipBinding>(FragmentVipBinding::inflate) {

    /**
     * price is shown after "¥" and sent as amount; planId goes out as bizOrderId, and name plus
     * ConfigsXN.channel forms desc.
     */
    class VipPlan(val name: String, val price: String, val planId: String)

    /**
     * The amounts ordered come from these strings, not from the server.
     */
    val planList: List<VipPlan> = listOf(
        VipPlan("月度会员", "30.00", "vip_month"),
        VipPlan("年度会员", "98.00", "vip_year"),
        VipPlan("永久会员", "198.00", "vip_forever")
    )

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, VipDetailActivityXN::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping the title bar closes the page with the cancel sound.
        binding.titleBar.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }

        val adapter = object : BaseRecyclerAdapter<VipPlan>(this) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_vip_plan
            }

            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                val plan = mDatas[position]
                holder.getView<TextView>(R.id.tv_vip_name).text = plan.name
                holder.getView<TextView>(R.id.tv_vip_price).text = "¥" + plan.price
                holder.itemView.setOnClickListener {
                    SoundEffectManagerXN.playClick()
                    // Without a token the tap only opens login; the plan is not kept, so nothing
                    // is ordered after login from here.
                    if (SP_XN.mToken.isNullOrEmpty()) {
                        startActivity(Intent(this@VipDetailActivityXN, LoginActivityXN::class.java))
                    } else {
                        postPay(plan)
                    }
                }
            }
        }
        adapter.updateData(planList)
        binding.rvVip.layoutManager = LinearLayoutManager(this)
        binding.rvVip.adapter = adapter
    }

    /*
    * 会员下单  拉起微信支付
    * */
    private fun postPay(plan: VipPlan) {
        // One timestamp string goes into both the signature and the request, so the two agree.
        val timestamp = System.currentTimeMillis().toString()
        // A Retrofit built without converters, so replies come back as raw ResponseBody and are
        // parsed with Gson here.
        val pi = Retrofit.Builder().baseUrl(Constant.XyUrl).build().create(APi::class.java)
        val map = mutableMapOf<String, String>().apply {
            // A missing user id is sent as an empty string.
            put("account", SP_XN.mUserId.orEmpty())
            put("amount", plan.price)
            put("bizOrderId", plan.planId)
            put("desc", plan.name + ConfigsXN.channel)
            put("source", ConfigsXN.channelSC)
            put("orderType", "1")
            put("payChannel", "WECHAT")
        }
        // mutableMapOf keeps insertion order, so both toJson calls give the same JSON and the
        // signed text matches the body sent.
        val token = SignUtils.addSign(timestamp, Gson().toJson(map))
        pi.payPayment(
            token,
            timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // For an error status body() is null and !! throws; the catch only logs it, so
                    // the user sees no toast.
                    val string = response.body()!!.string()
                    loge("postPay:$string")
                    val bean = Gson().fromJson(string, WxPayInfoXN::class.java)
                    // A reply without data, or an empty body that parses to null, shows the
                    // order-failed toast.
                    if (bean?.data == null) {
                        ToastUtils.showShortToast(this@VipDetailActivityXN, "下单失败")
                        return
                    }
                    wxPay(bean)
                } catch (e: Exception) {
                    loge("postPay:$e")
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                loge("postPay:$t")
            }
        })
    }

    /*
    * 拉起微信支付
    * */
    private fun wxPay(data: WxPayInfoXN) {
        // The prepay fields from the order reply go into WXPayInfoImpli unchanged; only the
        // package value is fixed.
        val bean = data.data
        val xpayInfo = WXPayInfoImpli().apply {
            setTimestamp(bean.timestamp)
            setSign(bean.sign)
            setPrepayId(bean.prepayid)
            setPartnerid(bean.partnerid)
            setAppid(bean.appId)
            setNonceStr(bean.noncestr)
            // "Sign=WXPay" is the fixed package value WeChat app payments use.
            setPackageValue("Sign=WXPay")
        }
        EasyPay.pay(WXPay.getInstance(), this, xpayInfo, object : IPayCallback {
            override fun success() {
                // The sync request is queued before the success toast and runs asynchronously.
                syncTrans(bean.transId)
                ToastUtils.showShortToast(this@VipDetailActivityXN, "支付成功")
            }

            override fun failed(code: Int, errMsg: String?) {
                // On failure or cancel no sync is sent; the toast shows the code and message.
                ToastUtils.showShortToast(this@VipDetailActivityXN, "支付失败$code  $errMsg")
            }

            override fun cancel() {
                ToastUtils.showShortToast(this@VipDetailActivityXN, "支付取消")
            }
        })
    }

    /*
    * 付款后调用  同步支付消息
    * */
    private fun syncTrans(transId: String) {
        val timestamp = System.currentTimeMillis().toString()
        val pi = Retrofit.Builder().baseUrl(Constant.XyUrl).build().create(APi::class.java)
        val map = mutableMapOf<String, String>().apply {
            // transId comes from the order reply, tying the sync to the order just paid.
            put("transId", transId)
            put("source", ConfigsXN.channelSC)
        }
        val token = SignUtils.addSign(timestamp, Gson().toJson(map))
        pi.syncTrans(
            token,
            timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    val string = response.body()!!.string()
                    loge("syncTrans:$string")
                    // Any readable sync reply, whatever it contains, leads to a user info refresh
                    // with the stored token.
                    getUserInfo(SP_XN.mToken.orEmpty())
                } catch (e: Exception) {
                    loge("syncTrans:$e")
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                loge("syncTrans:$t")
            }
        })
    }

    /*
    * 刷新用户信息（会员状态）
    * */
    private fun getUserInfo(token: String) {
        val timestamp = System.currentTimeMillis().toString()
        Retrofit.Builder().baseUrl(Constant.XyUrl).build().create(APi::class.java)
            .userInfo(SignUtils.addSign(timestamp, ""), timestamp, token, "")
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        val string = response.body()!!.string()
                        loge("getUserInfo:$string")
                        //登陆已过期，自动退出
                        if (string.contains(":401")) {
                            SP_XN.mToken = null
                            startActivity(Intent(this@VipDetailActivityXN, LoginActivityXN::class.java))
                            return
                        }
                        val userInfoXN = Gson().fromJson(string, UserInfoXN::class.java)
                        SP_XN.mUserId = userInfoXN.data.userId
                        // isMember "1" means member and any other value clears the flag; the
                        // "isMember_mine" event then tells listeners to read it again.
                        SP_XN.mMember = userInfoXN.data.isMember == "1"
                        EventBus.getDefault().post(MsgEventXN("isMember_mine"))
                    } catch (e: Exception) {
                        loge("getUserInfo:$e")
                        e.printStackTrace()
                    }
                }

                // Network failures are only logged; the user sees no message.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    loge("getUserInfo:$t")
                }
            })
    }
}
