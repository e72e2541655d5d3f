/*
 * Shows a home screen of PPT templates: a three-slide promotional banner on top and a two-column
 * grid of items fetched from a signed network request. initView wires the search and VIP buttons,
 * starts the asynchronous list request, then configures the banner. The list response is parsed
 * and its DES3-decoded payload becomes a list that setAdapter binds to the grid. Each grid item
 * opens a detail screen, and each banner slide triggers its own action. The fragment keeps one
 * timestamp for its lifetime, and that value is reused for every request it signs.
 */
package com.pritevex.app.activity_xn.pptxn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.pritevex.app.R
import com.pritevex.app.activity_xn.SearchActivityXN
import com.pritevex.app.activity_xn.VipDetailActivityXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.adapter_xn.PptRightAdapter2XN
import com.pritevex.app.info_xn.PptContentListInfoXN
import com.pritevex.app.util_xn.XnUtils
import com.pritevex.app.view_xn.RImageLoaderXN
import com.pritevex.app.view_xn.RoundImageViewXN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.setGone
import com.pritevex.common.base.BaseFragmentXN
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.config_xn.ConfigsXN
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.AndroidDes3Util
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.net_xn.PPTViewModel
import com.pritevex.config_xn.net_xn.base.BaseModel
import com.pritevex.config_xn.util_xn.SignUtils
import com.youth.banner.Banner
import com.youth.banner.Transformer
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber

class PPTHomeFragmentXN : BaseFragmentXN() {

    private var rootView: View? = null
    /**
     * Captured once when the fragment is constructed, so every request from this instance sends
     * the same timestamp in both the signature and the header.
     */
    private val timestamp = System.currentTimeMillis().toString()
    var mBanner: Banner? = null
    var mPptRightAdapter: PptRightAdapter2XN? = null
    private var mRecyclerView: RecyclerView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent the attach flag has no effect, so this returns the inflated layout
        // root unattached. initView later depends on that root being stored here.
        rootView = inflater.inflate(R.layout.frgment_home_ppt_xn, null, true)
        return rootView
    }


    override fun initView() {
        mRecyclerView = rootView!!.findViewById<RecyclerView>(ppt.wps.ptt.R.id.mRecyclerView)
        rootView!!.findViewById<View>(R.id.ll_sousuo).setOnClickListener {
            startActivity(Intent(activity, SearchActivityXN::class.java))
        }
        rootView!!.findViewById<ImageView>(R.id.iv_vip).setOnClickListener{
            VipDetailActivityXN.launch(requireActivity())
        }
        // Accounts already flagged as VIP get no upgrade entry.
        if (ConfigsXN.VIP){
            rootView!!.findViewById<View>(R.id.iv_vip).setGone()
        }
        // This must be assigned before initBanner runs, because initBanner dereferences it with
        // !!.
        mBanner = rootView!!.findViewById(R.id.mBanner)
        PPTViewModel()
        getContentList()
        initBanner()
    }

    /**
     * 获取时间戳
     */
    fun getTimestamp(): String {
        return timestamp
    }

    private fun getContentList() {
        val homeApi = Retrofit.Builder()
            .baseUrl(Constant.XyUrl)
            .build()
            .create(APi::class.java)

        // A HashMap is serialized twice below, once for the signature and once for the body. Both
        // calls run on the same unchanged map, so they produce identical JSON and the signature
        // matches the body sent.
        val params = HashMap<String, String?>()
        params["isAsc"] = ""
        params["orderByColumn"] = ""
        // The list is not paged: page 0 with size 100 returns at most 100 items in one call.
        params["pageNum"] = "0"
        params["pageSize"] = "100"
        params["pptDesc"] = ""
        params["pptName"] = ""
        params["typeId"] = "100"

        val sign = SignUtils.addSign(
            timestamp,
            Gson().toJson(params)
        )

        val call = homeApi.getContentList(
            sign, timestamp,
            Gson().toJson(params)
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )
        // The callback runs after the request finishes. By then initView has already returned and
        // initBanner has already run.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    // On a non-2xx response body() is null, so !! throws here. The catch below
                    // turns that into a toast instead of a crash.
                    val responseBody = response.body()!!.string()
                    Log.e("getContentList:", responseBody)
                    val baseModel: BaseModel = Gson().fromJson(
                        responseBody,
                        BaseModel::class.java
                    )
                    // An unauthorized response opens login but does not return. Parsing continues,
                    // and the grid is only built when the code is 200.
                    if (baseModel.code == 401) {
                        val intent =
                            Intent(requireActivity(), LoginActivityXN::class.java)
                        startActivity(intent)
                    }
                    val listType: Type =
                        object : TypeToken<ArrayList<PptContentListInfoXN?>?>() {}.type
                    // Decoding runs before the code check, so a missing or undecodable payload on
                    // any code falls into the catch.
                    val decode: String = AndroidDes3Util.decode(baseModel.data)
                    if (baseModel.code == 200) {
                        val pptList: List<PptContentListInfoXN> =
                            Gson().fromJson(decode, listType)
                        setAdapter(pptList)
                    }
                } catch (e: Exception) {
                    Timber.tag("XY_WL").e(e.toString())
                    ToastUtils.showLongToast(requireActivity(), e.toString())
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("getContentList:", t.toString())
            }
        })
    }

    /**
     * A new adapter is created on every call. Binding reads items back from that adapter's own
     * data list, filled by updateData below.
     */
    private fun setAdapter(pptContentList: List<PptContentListInfoXN>) {
        mPptRightAdapter = object : PptRightAdapter2XN(requireActivity()) {
            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                val data = mPptRightAdapter!!.datas[position]

                /*控件*/
                val tvTitle: TextView = holder.getView(R.id.tvTitle)
                val picUrl: ImageView = holder.getView(
                    R.id.picUrl
                )
                Glide.with(requireActivity()).load(data.pptImg)
                    .into(picUrl)
                val clItem: View = holder.getView(R.id.clItem)
                clItem.setOnClickListener {
                    SoundEffectManagerXN.playPage()
                    // The clicked item's pptId is passed with a fixed "1" as the second argument.
                    PptDetailActivity.launch(requireActivity(),data.pptId, "1")
                }
                tvTitle.text = data.pptName
            }
        }
        mPptRightAdapter!!.updateData(pptContentList)
        // Two items per row.
        mRecyclerView!!.layoutManager = GridLayoutManager(requireActivity(), 2)
        mRecyclerView!!.adapter = mPptRightAdapter
        mPptRightAdapter!!.notifyDataSetChanged()
    }

    private fun initBanner() {
        // Titles and images are paired by index, so slide 0 shows the first title over
        // bg_banner_01, and the same holds for slides 1 and 2.
        val images= ArrayList<Any>()
        val titles= ArrayList<String>()
        titles.add("PPT代做—50元20页以内")
        titles.add("应用市场5星领免费PPT模板")
        titles.add("PPT/Word/Excl课程")
        images.add(R.mipmap.bg_banner_01)
        images.add(R.mipmap.bg_banner_02)
        images.add(R.mipmap.bg_banner_03)
        mBanner!!.setBannerStyle(6)
        //设置图片加载器
        mBanner!!.setImageLoader(MyLoaderXN())
        //设置图片集合
        mBanner!!.setImages(images)
        //设置banner动画效果
        mBanner!!.setBannerAnimation(Transformer.Default)
        //设置标题集合（当banner样式有显示title时）
        mBanner!!.setBannerTitles(titles)
        //设置轮播时间
        mBanner!!.setDelayTime(4000)
        //设置自动轮播
        mBanner!!.isAutoPlay(true)
        //banner设置方法全部调用完毕时最后调用
        mBanner!!.setIndicatorGravity(6)
            .setOnBannerListener { position ->
                if (position == 0) {
                    XnUtils.copyText(requireActivity(), "设计师微信复制成功：", "demo_wechat_001")
                }
                if (position == 1) {
                    XnUtils.goFavorableComment(requireActivity())
                }
                if (position == 2) {
                    CourseActivity.launch(requireActivity())
                }
            }
            .start()
    }

    /**
     * Returns the same layout that onCreateView inflates directly.
     */
    override fun getLayoutId(): Int {
        return R.layout.frgment_home_ppt_xn
    }

    /**
     * Loads banner images through Glide. Here every path is a mipmap resource id from initBanner,
     * which Glide accepts as a drawable resource.
     */
    private class MyLoaderXN() : RImageLoaderXN() {
        override fun displayImage(context: Context, path: Any, imageView: RoundImageViewXN) {
            /**
             * 注意：
             * 1.图片加载器由自己选择，这里不限制，只是提供几种使用方法
             * 2.返回的图片路径为Object类型，由于不能确定你到底使用的那种图片加载器，
             * 传输的到的是什么格式，那么这种就使用Object接收和返回，你只需要强转成你传输的类型就行，
             * 切记不要胡乱强转！
             */
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView)
        }
    }
}
