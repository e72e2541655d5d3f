/*
 * Shows one courseware item passed in by intent: its title, its preview slides as a numbered
 * vertical image list, and a download button that is gated by login and membership. onCreate reads
 * the KeJianBeanXN extra, takes the download URL from its "source" item, gathers the non-empty
 * slide URLs into listUrl and hands them to setAdapter. A separate paid chain runs orderPpt, then
 * postPay, then wxPay, then, depending on formType, either syncTrans followed by downloadPpt or an
 * immediate download screen. Every request builds its own Retrofit client, signs its JSON body
 * with the shared timestamp field and sends SP_XN.mToken.
 */
package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import com.pritevex.app.R
import com.pritevex.app.activity_xn.VipDetailActivityXN
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.activity_xn.download.DownloadCurrentActivityXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.databinding.ActivityCourseareDetailBinding
import com.pritevex.app.fragment_xn.ppt_xn.KeJianBeanXN
import com.pritevex.app.info_xn.PptBuyInfoXN
import com.pritevex.app.info_xn.PptDetailsInfoXN
import com.pritevex.app.info_xn.WxPayInfoXN
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.loge
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.bean.PPtTemplateDetailsBean
import com.pritevex.config_xn.ConfigsXN
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.util_xn.SignUtils
import me.simple.ktx.isNotNullAndEmpty
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException

class CoursewareDetailsActivityXN : BaseActivityXN<ActivityCourseareDetailBinding>(ActivityCourseareDetailBinding::inflate) {
    /**
     * Supplies the file, title and image given to DownloadCurrentActivityXN when the server
     * reports the PPT as already bought, or when a payment with formType "2" succeeds.
     */
    var bean1 = PPtTemplateDetailsBean.DataBean.ArticleMsgBean()
    /**
     * Read with a non-null assertion by syncTrans and appended to the user id to form the purchase
     * key written after payment.
     */
    var pptId: String? = null
    /**
     * Chooses what follows a successful payment: "1" syncs the transaction, "2" opens the download
     * screen, and any other value does neither but still records the purchase and shows the toast.
     */
    var formType: String? = null
    var sum = 1
    /**
     * Preview URLs in slide order; onCreate clears it before filling it, and setAdapter receives
     * this same list.
     */
    var listUrl = ArrayList<String>()
    /**
     * Taken once when the activity object is built, so every signed request from this instance
     * sends and signs the same millisecond string.
     */
    val timestamp = System.currentTimeMillis().toString()

    companion object {
        @JvmStatic
        fun launch(context: Context, bean: KeJianBeanXN) {
            val intent = Intent(context, CoursewareDetailsActivityXN::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or has another type, so this screen must be
        // opened through launch.
        val xn = intent.getSerializableExtra("bean") as KeJianBeanXN
        var pptDownload = ""
        binding.apply {
            tvTitle.text = xn.global_title.title
            // The last "source" item wins; its storage string loses the "cs_path:" prefix and all
            // quotes, and a path without "http" is treated as relative and prefixed with a fixed
            // static host. For example "cs_path:a/b.pptx" becomes "a/b.pptx" and then host plus
            // path. With no "source" item, pptDownload stays empty. The thumbnail branch only
            // computes a local value.
            for (items in xn.ti_items) {
                when (items.ti_file_flag) {
                    "thumbnail" -> {
                        val preview =
                            items.ti_storage.replace("cs_path:", "").replace("\"", "")

                    }
                    "source" -> {
                        pptDownload =
                            items.ti_storage.replace("cs_path:", "").replace("\"", "")
                        if (!pptDownload.contains("http")) {
                            pptDownload = "https://gcdncs.101.com/v0.1/static/$pptDownload"
                        }
                    }
                }
            }
            // A missing or empty token sends the user to login. A member opens the download screen
            // with the resolved URL, the title and Slide1 as its image; anyone else is sent to the
            // VIP page.
            tvDownload.setOnClickListener {
                SoundEffectManagerXN.playClick()
                val csdm = SP_XN.mToken
                if (csdm.isNullOrEmpty()){
                    startActivity(Intent(this@CoursewareDetailsActivityXN,LoginActivityXN::class.java))
                    return@setOnClickListener
                }
                else{
                    if (SP_XN.mMember) {
                        DownloadCurrentActivityXN.launch(
                            this@CoursewareDetailsActivityXN,
                            pptDownload,
                            xn.global_title.title,
                            xn.custom_properties.preview.Slide1
                        )
                    } else {
                        VipDetailActivityXN.launch(this@CoursewareDetailsActivityXN)
                    }
                }


            }
            // Slides 1 to 21 are checked in order and only non-null, non-empty ones are appended,
            // so gaps close up. If only Slide1 and Slide3 are set, the list holds two URLs, shown
            // as pages 1 and 2.
            val preview = xn.custom_properties.preview
            listUrl.clear()
            if (preview.Slide1.isNotNullAndEmpty())
                setContentIV(preview.Slide1)
            if (preview.Slide2.isNotNullAndEmpty())
                setContentIV(preview.Slide2)
            if (preview.Slide3.isNotNullAndEmpty())
                setContentIV(preview.Slide3)
            if (preview.Slide4.isNotNullAndEmpty())
                setContentIV(preview.Slide4)
            if (preview.Slide5.isNotNullAndEmpty())
                setContentIV(preview.Slide5)
            if (preview.Slide6.isNotNullAndEmpty())
                setContentIV(preview.Slide6)
            if (preview.Slide7.isNotNullAndEmpty())
                setContentIV(preview.Slide7)
            if (preview.Slide8.isNotNullAndEmpty())
                setContentIV(preview.Slide8)
            if (preview.Slide9.isNotNullAndEmpty())
                setContentIV(preview.Slide9)
            if (preview.Slide10.isNotNullAndEmpty())
                setContentIV(preview.Slide10)
            if (preview.Slide11.isNotNullAndEmpty())
                setContentIV(preview.Slide11)
            if (preview.Slide12.isNotNullAndEmpty())
                setContentIV(preview.Slide12)
            if (preview.Slide13.isNotNullAndEmpty())
                setContentIV(preview.Slide13)
            if (preview.Slide14.isNotNullAndEmpty())
                setContentIV(preview.Slide14)
            if (preview.Slide15.isNotNullAndEmpty())
                setContentIV(preview.Slide15)
            if (preview.Slide16.isNotNullAndEmpty())
                setContentIV(preview.Slide16)
            if (preview.Slide17.isNotNullAndEmpty())
                setContentIV(preview.Slide17)
            if (preview.Slide18.isNotNullAndEmpty())
                setContentIV(preview.Slide18)
            if (preview.Slide19.isNotNullAndEmpty())
                setContentIV(preview.Slide19)
            if (preview.Slide20.isNotNullAndEmpty())
                setContentIV(preview.Slide20)
            if (preview.Slide21.isNotNullAndEmpty())
                setContentIV(preview.Slide21)

        }
        // Runs after the slide loop so that the adapter receives the filled list.
        setAdapter(listUrl)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
    }

    /**
     * Appends only, so the order of the calls in onCreate sets the display order.
     */
    private fun setContentIV(url: String) {
        listUrl.add(url)
    }

    /**
     * Creates an order for the PPT. The map is serialised to JSON twice, and since the same map
     * yields the same string, the signed text matches the sent body. If the response text contains
     * the "already bought" message, the download screen opens with bean1; otherwise the orderId
     * from the parsed response goes on to postPay.
     */
    private fun orderPpt(pptId: String, pptName: String, userPrice: String) {
        val mApi = Retrofit.Builder()
            .baseUrl(Constant.XyUrl)
            .build().create(APi::class.java)
        val map = HashMap<String, String>()
        map["pptId"] = pptId
        map["source"] = ConfigsXN.channelSC
        map["userPrice"] = userPrice
        val sign = SignUtils.addSign(timestamp, Gson().toJson(map))
        mApi.buyPPT(
            sign, timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        // body() is null for a non-success HTTP response, so the assertion throws
                        // there. That exception, like a parse failure, is only logged, and the
                        // user gets no feedback.
                        val result = response.body()!!.string()
                        val info = Gson().fromJson(result, PptBuyInfoXN::class.java)
                        if (result.contains("该PPT已经购买")) {
                            DownloadCurrentActivityXN.launch(
                                this@CoursewareDetailsActivityXN,
                                bean1.file,
                                bean1.title,
                                bean1.img
                            )
                        } else {
                            postPay(userPrice, pptName, info.data.orderId)
                        }
                        loge("orderPpt:$result")
                    } catch (e: Exception) {
                        loge("orderPpt:$e")
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    loge("orderPpt:$t")
                }

            })

    }

    /**
     * 微信支付
     */
    private fun postPay(amount: String = "2", pptName: String, orderId: String) {
        // Requests WeChat payment parameters for the order. amount falls back to "2" only when a
        // caller leaves it out. The desc field is pptName with the channel appended.
        val mApi = Retrofit.Builder()
            .baseUrl(Constant.XyUrl)
            .build().create(APi::class.java)
        val map = HashMap<String, String>()

        // The assertion runs before the request and outside any try, so a null user id throws
        // here.
        map["account"] = SP_XN.mUserId!!
        map["amount"] = amount
        map["bizOrderId"] = orderId
        map["desc"] = pptName + ConfigsXN.channel
        map["source"] = ConfigsXN.channelSC
        map["orderType"] = "2"
        map["payChannel"] = "WECHAT"
        val sign = SignUtils.addSign(timestamp, Gson().toJson(map))
        mApi.payPayment(
            sign, timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        // Any exception from the missing body, the parse or wxPay is caught and
                        // only logged.
                        val result = response.body()!!.string()
                        val info = Gson().fromJson(result, WxPayInfoXN::class.java)
                        wxPay(info)
                        loge("postPay:$result")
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

    /**
     * 微信支付
     */
    private fun wxPay(data: WxPayInfoXN) {
        // Copies the server's prepay fields into the WeChat request. packageValue is the constant
        // "Sign=WXPay", the fixed package value the WeChat app-pay SDK expects. EasyPay reports
        // the outcome through the callback below.
        val dataInfo = data.data
        val wxPay = WXPay.getInstance()
        val wxPayInfoImpli = WXPayInfoImpli()
        wxPayInfoImpli.timestamp = dataInfo.timestamp
        wxPayInfoImpli.sign = dataInfo.sign
        wxPayInfoImpli.prepayId = dataInfo.prepayid
        wxPayInfoImpli.partnerid = dataInfo.partnerid
        wxPayInfoImpli.appid = dataInfo.appId
        wxPayInfoImpli.nonceStr = dataInfo.noncestr
        wxPayInfoImpli.packageValue = "Sign=WXPay"
        EasyPay.pay(wxPay, this, wxPayInfoImpli, object : IPayCallback {
            // The two formType checks are separate ifs, so at most one matches, since formType
            // holds one value.
            override fun success() {
                if(formType == "1"){
                    syncTrans(dataInfo.transId)
                }
                if(formType == "2") {
                    DownloadCurrentActivityXN.launch(
                        this@CoursewareDetailsActivityXN,
                        bean1.file,
                        bean1.title,
                        bean1.img
                    )
                }
                // The key is the user id and pptId joined with no separator, so "42" and "7" give
                // "427"; a null part becomes the text "null". kv?. skips the write when kv is
                // null.
                kv?.encode(SP_XN.mUserId+pptId,true)
                ToastUtils.showShortToast(this@CoursewareDetailsActivityXN, "支付成功")
            }

            // Shows the failure code and message from the SDK in a short toast.
            override fun failed(code: Int, msg: String?) {
                ToastUtils.showShortToast(
                    this@CoursewareDetailsActivityXN,
                    "支付失败" + code + "  " + msg
                )
            }

            override fun cancel() {
                ToastUtils.showShortToast(this@CoursewareDetailsActivityXN, "支付取消")
            }
        })
    }

    /**
     * 微信支付回调
     */
    private fun syncTrans(transId: String) {
        // Reports the payment transaction to the server. Any response that has a body then
        // triggers downloadPpt, and the content of the result is not checked.
        val mApi = Retrofit.Builder()
            .baseUrl(Constant.XyUrl)
            .build().create(APi::class.java)
        val map = HashMap<String, String>()

        map["transId"] = transId
        map["source"] = ConfigsXN.channelSC
        val sign = SignUtils.addSign(timestamp, Gson().toJson(map))
        mApi.syncTrans(
            sign, timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        val result = response.body()!!.string()
                        // pptId must be set before this runs; otherwise the assertion throws
                        // inside the try, and the error text is shown in a long toast.
                        downloadPpt(pptId!!)
                        loge("syncTrans:$result")
                    } catch (e: Exception) {
                        loge("syncTrans:$e")
                        ToastUtils.showLongToast(this@CoursewareDetailsActivityXN,e.toString())
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    loge("syncTrans:$t")
                }

            })

    }

    /**
     * 下载PPT
     */
    private fun downloadPpt(pptId: String) {
        // Fetches the download details for pptId and opens the download screen with the URL, name
        // and image taken from the parsed PptDetailsInfoXN.
        val mApi = Retrofit.Builder()
            .baseUrl(Constant.XyUrl)
            .build().create(APi::class.java)
        val map = HashMap<String, String>()

        map["pptId"] = pptId
        val sign = SignUtils.addSign(timestamp, Gson().toJson(map))
        mApi.downloadPpt(
            sign, timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        val result = response.body()!!.string()
                        val info = Gson().fromJson(result, PptDetailsInfoXN::class.java)
                        DownloadCurrentActivityXN.launch(
                            this@CoursewareDetailsActivityXN,
                            info.pptDownload,
                            info.pptName,
                            info.pptImg
                        )
                        loge("downloadPpt$result")
                    } catch (e: Exception) {
                        loge("downloadPpt:$e")
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    loge("downloadPpt:$t")
                }

            })

    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the video player consumed the back press, and in that
        // case the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player when the screen leaves the foreground, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos()
    }

    fun setAdapter(listUrl: ArrayList<String>) {
        // Binds each URL into the picUrl image through Glide and writes a 1-based page number
        // beside it.
        val mKJDetailAdapterXN = object : KJDetailAdapterXN(this) {
            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                val url: String =
                    getDatas().get(position)
                val picUrl = holder.getView(R.id.picUrl) as ImageView
                val page = holder.getView(R.id.tv_page) as TextView
                Glide.with(this@CoursewareDetailsActivityXN).load(url)
                    .into(picUrl)
                // Position 0 shows "1", so page numbers follow list order and not the original
                // slide index.
                page.text = (position + 1).toString()

            }
        }

        // Data is loaded before the adapter is attached. Both findViewById calls below return the
        // same RecyclerView.
        mKJDetailAdapterXN.updateData(listUrl)

        findViewById<RecyclerView>(R.id.mRecyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.mRecyclerView).setAdapter(mKJDetailAdapterXN)
        // Asks the adapter to redraw every row once the list and adapter are in place.
        mKJDetailAdapterXN.notifyDataSetChanged()
    }
}
