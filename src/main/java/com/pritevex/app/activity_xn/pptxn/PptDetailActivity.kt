/*
 * Shows one PPT template's details from the server and runs its download flow. Free items, and
 * items for VIP or member users, go straight to the download endpoint. Items marked as paid on
 * this device open the download screen directly. Any other item offers a buy dialog, which chains
 * order creation, WeChat payment parameters, the payment itself and, for formType "1", a
 * transaction sync followed by the download request. Each step builds its own Retrofit client
 * against Constant.XyUrl and signs with the one timestamp captured when the activity is created.
 * The click handler stores the item's file, title and image in bean1, and later callbacks read
 * them from there.
 */
package com.pritevex.app.activity_xn.pptxn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jingewenku.abrahamcaijin.commonutil.HtmlHttpImageGetter
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import com.pritevex.app.R
import com.pritevex.app.activity_xn.VipDetailActivityXN
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.activity_xn.download.DownloadCurrentActivity
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.databinding.ActivityPptDetailBinding
import com.pritevex.app.info_xn.PptBuyInfoXN
import com.pritevex.app.info_xn.PptDetailsInfoXN
import com.pritevex.app.info_xn.WxPayInfoXN
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.loge
import com.pritevex.app.view_xn.extend_xn.toast
import com.pritevex.common.bean.PPtTemplateDetailsBean
import com.pritevex.common.param.SPKeys
import com.pritevex.common.util.SPUtils
import com.pritevex.config_xn.ConfigsXN
import com.pritevex.config_xn.PrivacyDialog3XN
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.AndroidDes3Util
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.net_xn.base.BaseModel
import com.pritevex.config_xn.util_xn.SignUtils
import com.zzhoujay.richtext.RichText

import java.io.IOException

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The layout comes from ActivityPptDetailBinding via the base class; `binding` and `kv` are
 * inherited from BaseActivityXN.
 */
class PptDetailActivity : BaseActivityXN<ActivityPptDetailBinding>(ActivityPptDetailBinding::inflate) {


    /**
     * Read from the intent in onCreate. "1" loads details in initRv and syncs the transaction
     * after payment. "2" opens the download screen right after payment. Any other value, null
     * included, does neither.
     */
    var formType: String? = null
    /**
     * Read once in onCreate. syncTrans uses it with `!!`, and wxPay uses it as the suffix of the
     * local paid flag key.
     */
    var pptId: String? = null
    /**
     * Filled only when the download area is clicked. orderPpt's already-bought branch, the
     * local-paid branch and the formType "2" payment branch all read it, so they rely on that
     * click having happened first.
     */
    var bean1: PPtTemplateDetailsBean.DataBean.ArticleMsgBean =
        PPtTemplateDetailsBean.DataBean.ArticleMsgBean()
    /**
     * Captured once per activity instance and reused by every signed request, so all calls made
     * from one screen share this value.
     */
    val timestamp: String = System.currentTimeMillis().toString()

    companion object {
        @JvmStatic
        fun launch(context: Context, pptId: String?, formType: String?) {
            val intent = Intent(context, PptDetailActivity::class.java)
            intent.putExtra("pptId", pptId)
            intent.putExtra("formType", formType)
            context.startActivity(intent)
        }

        // Starts the screen with no extras, so formType is null and initRv loads nothing.
        fun launch(context: Context) {
            context.startActivity(Intent(context, PptDetailActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are read before initRv, because initRv branches on formType.
        formType = intent.getStringExtra("formType")
        pptId = intent.getStringExtra("pptId")
        findViewById<View>(R.id.iv_back).setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }

        initRv()


    }

    private fun initRv() {
        // The RichText cache must be initialised before getPptDetails renders the description with
        // RichText.from.
        RichText.initCacheDir(this)

        // Only formType "1" fetches details. This reads the intent extra again instead of the
        // pptId field, which holds the same value.
        if (formType == "1") {
            getPptDetails(intent.getStringExtra("pptId"))
        }

    }

    /*
    * 查询ppt 模板详情
    * */
    private fun getPptDetails(pptId: String?) {
        val map: MutableMap<String, String> = HashMap()
        // Throws synchronously if the extra is missing, before any request is enqueued.
        map["pptId"] = pptId!!
        // The signature covers an empty body, because pptId is passed as a call argument rather
        // than a JSON body.
        val token = SignUtils.addSign(timestamp, "")
        // No converter factory is added, so each call yields a raw ResponseBody that the callback
        // parses with Gson.
        val retrofit = Retrofit.Builder().baseUrl(Constant.XyUrl).build()
        val pi = retrofit.create(APi::class.java)

        val call = pi.getPptDetails(
            token, timestamp, pptId,

            )
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {

                    // Retrofit gives a null body for non-2xx responses. The `!!` then throws, and
                    // the catch below only logs it.
                    val string = response.body()!!.string()
                    Log.e("getPptDetails:", string.toString())

                    val baseBean: BaseModel = Gson().fromJson(string, BaseModel::class.java)

                    // A 401 opens login and returns before any view is filled or the click
                    // listener is attached.
                    if (baseBean.code == 401) {
                        val intent: Intent = Intent(this@PptDetailActivity, LoginActivityXN::class.java)

                        startActivity(intent)
                        return
                    }
                    // The envelope's data field goes through AndroidDes3Util.decode, and the
                    // result is parsed as PptDetailsInfoXN JSON.
                    val decode = AndroidDes3Util.decode(baseBean.data)
                    Log.e("getPptDetails:", decode.toString())
                    val bean = Gson().fromJson(decode, PptDetailsInfoXN::class.java)


                    val pptDesc = bean.pptDesc
                    val pptName = bean.pptName
                    val pptPrice = bean.pptPrice
                    // The button label is fixed and does not depend on the price.
                    binding.tvPrice.text = "立即下载"
                    val id = bean.pptId


                    RichText.from(pptDesc).autoPlay(true).into(findViewById<TextView>(R.id.mTextView01))

                    // The player is hidden on this path; it is still released in onPause and
                    // consulted in onBackPressed.
                    findViewById<JzvdStd>(R.id.mJzVideoPlayer).visibility = View.GONE

                    // The listener is attached only after a successful detail response. It
                    // captures this response's bean, price and id.
                    findViewById<RelativeLayout>(R.id.rl_add).setOnClickListener {
                        // Without stored privacy consent, the dialog is shown instead. Agreeing
                        // re-fires this click through showDialogPrivcy3.
                        if (!SPUtils.getBoolean(this@PptDetailActivity, SPKeys.getPrivacyKey(this@PptDetailActivity))) {
                            showDialogPrivcy3()
                            return@setOnClickListener
                        } else {
                            SoundEffectManagerXN.playClick()
                            // bean1 is filled before any branch, so order and payment callbacks
                            // later launch the download screen with these values.
                            bean1.file = bean.pptDownload
                            bean1.title = bean.pptName
                            bean1.img = bean.pptImg

                            val mToken = SP_XN.mToken

                            // A null or empty token sends the user to login without starting a
                            // download or purchase.
                            if (mToken.isNullOrEmpty()) {

                                startActivity(Intent(this@PptDetailActivity, LoginActivityXN::class.java))

                            } else {

                                // The free check compares strings exactly. "0.00", "0.0" and "0"
                                // count as free, while "0.000" or " 0" fall through to the paid
                                // path.
                                if (pptPrice == "0.00" || pptPrice == "0.0" || pptPrice == "0") {
                                    downloadPpt(id)

                                } else {


                                    if (ConfigsXN.VIP || SP_XN.mMember) {
                                        downloadPpt(id)
                                    } else {

                                        // The key is the user id followed by the ppt id with no
                                        // separator, for example "42" + "7" → "427". A null kv
                                        // reads as false.
                                        val loge = kv?.decodeBool(SP_XN.mUserId + id) == true
                                        if (loge) {
                                            // A device-local paid flag skips the server and opens
                                            // the download screen with the URL from the detail
                                            // response.
                                            DownloadCurrentActivity.launch(
                                                this@PptDetailActivity,
                                                bean1.file,
                                                bean1.title,
                                                bean1.img
                                            )
                                        } else {


                                            // buyMember opens the VIP screen. tvBuyPpt starts
                                            // orderPpt with this response's id, name and price as
                                            // the amount.
                                            val dialog = BuyPptDialogXN()
                                            dialog.buyMember = {
                                                VipDetailActivityXN.launch(this@PptDetailActivity)
                                            }
                                            dialog.tvBuyPpt = {
                                                orderPpt(bean.pptId, bean.pptName, bean.pptPrice)
                                            }
                                            dialog.price = pptPrice
                                            dialog.show(supportFragmentManager, null)


                                        }
                                    }

                                }


                            }


                        }

                    }


                    loge("getPptDetails: $string")


                } catch (e: Exception) {
                    // Any parse, decode or null-body failure is only logged, and the screen stays
                    // as it was.
                    loge("getPptDetails: $e")
                    e.printStackTrace()
                }
            }

            // Network failures are only logged; no retry or message is shown.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                loge("getPptDetails: $t")
            }
        })
    }


/*
* 购买ppt  生成订单id
* */
    fun orderPpt(pptId: String, name: String, userPrice: String) {
        // Creates a purchase order. If the server says the item is already bought, the download
        // screen opens; otherwise payment starts with the returned orderId.
        val retrofit = Retrofit.Builder().baseUrl(Constant.XyUrl).build()
        val pi = retrofit.create(APi::class.java)
        val map = mutableMapOf<String, String>().apply {
            put("pptId", pptId)
            put("source", ConfigsXN.channelSC)
            put("userPrice", userPrice)
        }
        // mutableMapOf keeps insertion order. Serialising the unchanged map again below therefore
        // yields the same JSON string that was signed.
        val token =
            SignUtils.addSign(timestamp, Gson().toJson(map))


        val responseBodyCall = pi.buyPPT(
            token,
            timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
        responseBodyCall.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    val string = response.body()!!.string()
                    // Parsing happens before the text check, so an unparseable body throws here
                    // and is only logged.
                    val bean = Gson().fromJson(string, PptBuyInfoXN::class.java)

                    // The already-purchased case is found by searching the raw response text for
                    // the server's message, not by a status code.
                    if (string.contains("该PPT已经购买")) {
                        DownloadCurrentActivity.launch(
                            this@PptDetailActivity,
                            bean1.file,
                            bean1.title,
                            bean1.img
                        )

                    } else {
                        // postPay runs inside this try, so any exception it throws synchronously
                        // (such as a null user id) is logged with the "orderPpt:" prefix.
                        postPay(userPrice, name, bean.data.orderId)
                    }
                    loge("orderPpt:$string")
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


/*
* ppt支付  拉起微信支付
* */
    private fun postPay(amount: String = "3", name: String, orderId: String) {
        // Requests payment parameters for an order. The only call site, orderPpt, always passes
        // userPrice, so the "3" default is not used there.
        val retrofit = Retrofit.Builder().baseUrl(Constant.XyUrl).build()
        val pi = retrofit.create(APi::class.java)
        val map = mutableMapOf<String, String>().apply {


            // Throws if the user id is null; see orderPpt for where this is caught.
            put("account", SP_XN.mUserId!!)
            put("amount", amount)
            put("bizOrderId", orderId)

            // The description is the item name with ConfigsXN.channel appended.
            put("desc", name + ConfigsXN.channel)
            put("source", ConfigsXN.channelSC)
            // orderType and payChannel are sent as fixed values.
            put("orderType", "3")

            put("payChannel", "WECHAT")


        }
        val token =
            SignUtils.addSign(timestamp, Gson().toJson(map))
        val postPayment = pi.payPayment(
            token,
            timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
        postPayment.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {


                    val string = response.body()!!.string()
                    // The response is handed to wxPay without checking a status code. A missing
                    // data object fails inside wxPay and lands in this catch.
                    val bean = Gson().fromJson(string, WxPayInfoXN::class.java)
                    wxPay(bean)
                    loge("postPay:$string")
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
        // Each server field is copied into the SDK's payment info under the matching setter.
        val bean = data.data

        val wxPay = WXPay.getInstance()

        val xpayInfo = WXPayInfoImpli().apply {
            setTimestamp(bean.timestamp)
            setSign(bean.sign)
            setPrepayId(bean.prepayid)
            setPartnerid(bean.partnerid)
            setAppid(bean.appId)
            setNonceStr(bean.noncestr)
            // This is the fixed package value that WeChat app payment expects.
            setPackageValue("Sign=WXPay")
        }

        //调起微信支付
        EasyPay.pay(wxPay, this, xpayInfo, object : IPayCallback {
            // On success, formType "1" syncs the transaction and then downloads, while "2" opens
            // the download screen from bean1. Both then set the local paid flag.
            override fun success() {
                if (formType == "1") {
                    syncTrans(bean.transId)
                }
                if (formType == "2") {
                    DownloadCurrentActivity.launch(
                        this@PptDetailActivity,
                        bean1.file,
                        bean1.title,
                        bean1.img
                    )
                }
                // Writes the same userId+id key that the click handler reads. A later tap on the
                // same item then skips payment and opens the download screen.
                kv?.encode(SP_XN.mUserId + pptId, true)
                ToastUtils.showShortToast(this@PptDetailActivity, "支付成功")
            }

            // Failure and cancel only show a toast. The created order is left as it is, and no
            // flag is written.
            override fun failed(code: Int, errMsg: String?) {

                ToastUtils.showShortToast(this@PptDetailActivity, "支付失败$code  $errMsg")


            }

            override fun cancel() {

                ToastUtils.showShortToast(this@PptDetailActivity, "支付取消")

            }
        })
    }

    /*
    * 付款后调用  同步支付消息
    * */
    private fun syncTrans(transId: String) {
        // Reports the WeChat transaction id to the server and then requests the download. The sync
        // response's content is not checked, so any response with a body proceeds.
        val retrofit = Retrofit.Builder().baseUrl(Constant.XyUrl).build()
        val pi = retrofit.create(APi::class.java)
        val map = mutableMapOf<String, String>().apply {
            put("transId", transId)
            put("source", ConfigsXN.channelSC)
        }
        val token = SignUtils.addSign(timestamp, Gson().toJson(map))


        val responseBodyCall = pi.syncTrans(
            token,
            timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
        responseBodyCall.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    val string = response.body()!!.string()

                    // A null pptId throws here. The catch shows the exception text in a long toast
                    // as well as logging it.
                    downloadPpt(pptId!!)
                    loge("syncTrans:$string")
                } catch (e: Exception) {
                    loge("syncTrans:$e")
                    ToastUtils.showLongToast(this@PptDetailActivity, e.toString())
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                loge("syncTrans:$t")
            }
        })

    }


/*
* 获取ppt下载信息 跳转下载页
* */
    private fun downloadPpt(planId: String) {
        // Fetches download information for planId and opens the download screen with the server's
        // URL, name and image instead of bean1's.
        val retrofit = Retrofit.Builder().baseUrl(Constant.XyUrl).build()
        val pi = retrofit.create(APi::class.java)
        val map = mutableMapOf<String, String>().apply {
            put("pptId", planId)
        }
        val token = SignUtils.addSign(
            timestamp,
            Gson().toJson(map)
        )

        val downloadPpt = pi.downloadPpt(
            token,
            timestamp,
            SP_XN.mToken,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
        downloadPpt.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {


                    val string = response.body()!!.string()
                    Log.e("downloadPpt:", string.toString())
                    val baseBean: BaseModel = Gson().fromJson(string, BaseModel::class.java)
                    // Only code 200 is decoded. 401 goes to login, and every other code shows the
                    // server's msg as a toast.
                    if (baseBean.code == 200) {
                        val decode = AndroidDes3Util.decode(baseBean.data)
                        val bean: PptDetailsInfoXN =
                            Gson().fromJson(decode, PptDetailsInfoXN::class.java)
                        val pptDownload = bean.pptDownload


                        DownloadCurrentActivity.launch(
                            this@PptDetailActivity,
                            pptDownload,
                            bean.pptName,
                            bean.pptImg
                        )
                    } else if (baseBean.code == 401) {
                        val intent: Intent =
                            Intent(this@PptDetailActivity, LoginActivityXN::class.java)

                        startActivity(intent)
                    } else {
                        toast(baseBean.msg)
                    }
                    loge("downloadPpt$string")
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

    /**
     * Builds the llAdd container from a ";"-separated string. A segment containing "<img" becomes
     * an HTML TextView, one containing "http" becomes an ImageView, and anything else becomes
     * plain text.
     */
    private fun setContentString(string: String?) {


        // The container is cleared before the empty check, so null or "" leaves it empty.
        binding. llAdd!!.removeAllViews()
        if (string == null || string == "") {
            return
        }

        val infoPatten = ";"
        // ";" has no special meaning in a regex. "Intro;<img src='a'>;" splits into a text
        // segment, an HTML segment and possibly a trailing empty segment, which becomes an empty
        // TextView.
        val infos = string.split(infoPatten.toRegex()).toTypedArray()

        for (i in infos.indices) {


            val textContent = infos[i]
            // "<img" is tested first, so a segment holding both "<img" and "http" is rendered as
            // HTML, not as a plain image.
            if (textContent.contains("<img")) {
                //说明为富文本图片


                val textView = TextView(this)

                textView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )




                textView.gravity = Gravity.LEFT
                textView.textSize = 14F

                textView.setTextColor(resources.getColor(R.color.text_color_3))



                textView.setLineSpacing(1.0f, 1.5f)

                textView.setPadding(0, 10, 0, 10)

                // The image getter loads each img source into this TextView as the HTML is parsed.
                val htmlHttpImageGetter = HtmlHttpImageGetter(textView)



                textView.movementMethod = ScrollingMovementMethod.getInstance()


                // This replaces the scrolling movement method set just above, so links in the HTML
                // are clickable.
                textView.setMovementMethod(LinkMovementMethod.getInstance())


                textView.text = Html.fromHtml(textContent, htmlHttpImageGetter, null)
                binding.llAdd!!.addView(textView)

            } else {

                // Any non-HTML segment containing "http" anywhere is treated as an image URL for
                // Glide.
                if (textContent.contains("http")) {
                    //说明为普通图片
                    val imageView = ImageView(this)
                    imageView.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )


                    // FIT_XY stretches the image to fill the view's bounds, ignoring its aspect
                    // ratio.
                    imageView.scaleType = ImageView.ScaleType.FIT_XY

                    imageView.setPadding(0, 30, 0, 30)
                    // The view is added before Glide loads into it, so each image keeps its place
                    // in segment order while it loads.
                    binding.llAdd!!.addView(imageView)

                    Glide.with(this).load(textContent).into(imageView)

                } else {
                    val textView = TextView(this)

                    textView.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )




                    textView.gravity = Gravity.LEFT
                    textView.textSize = 14F
                    textView.setTextColor(
                        resources.getColor(R.color.text_color_3)
                    )
                    textView.setLineSpacing(1.0f, 1.5f)

                    textView.setPadding(0, 10, 0, 10)
                    textView.text = textContent
                    binding.llAdd!!.addView(textView)
                }
            }

        }
    }




    /*
    * 播放视频的onbackpress
    * */
    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, and the activity then
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /*
* 播放视频的onpause
* */
    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player whenever the activity pauses, so playback does not continue
        // in the background.
        Jzvd.releaseAllVideos()
    }

    /**
     * Declining stores false, so the next click asks again. Agreeing stores true and re-runs the
     * rl_add click, which now passes the consent check and continues the download flow.
     */
    private fun showDialogPrivcy3() {
        val privacyDialog = PrivacyDialog3XN(this, object : PrivacyDialog3XN.PrivacyListener3 {

            override fun onCancel() {
                SPUtils.put(this@PptDetailActivity, SPKeys.getPrivacyKey(this@PptDetailActivity), false)

            }

            override fun onAgreed() {
                SPUtils.put(this@PptDetailActivity, SPKeys.getPrivacyKey(this@PptDetailActivity), true)
                findViewById<RelativeLayout>(R.id.rl_add).callOnClick()

            }
        })
        privacyDialog.show()
    }
}
