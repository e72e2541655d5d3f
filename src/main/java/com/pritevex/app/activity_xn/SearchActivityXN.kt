/*
 * Searches presentation templates by keyword and shows the results in a two-column grid with
 * pull-to-refresh and load-more paging. The search button, the keyboard search action and
 * pull-to-refresh all set page back to 1 before calling getContentList, while load-more increments
 * page first. getContentList posts a signed JSON body, decodes the reply's data field into rows,
 * and then either rebuilds the adapter through setAdapter (page 1) or appends through setData2.
 * keyword and page are activity fields shared by every listener. The response handler reads the
 * page value passed in with its own request, not the field.
 */
package com.pritevex.app.activity_xn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.pritevex.app.R
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.activity_xn.pptxn.PptDetailActivity
import com.pritevex.app.adapter_xn.PptRightAdapterXN
import com.pritevex.app.databinding.ActivitySearchBinding
import com.pritevex.app.info_xn.PptContentListInfoXN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.toast
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.bean.PPtTemplateBean
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.AndroidDes3Util
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.net_xn.base.BaseModel
import com.pritevex.config_xn.util_xn.SignUtils

import java.io.IOException

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import timber.log.Timber

class SearchActivityXN : BaseActivityXN<ActivitySearchBinding>(ActivitySearchBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        binding.ivBack.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        binding.tvSousuo.setOnClickListener {
            SoundEffectManagerXN.playDialogSaveClick()
            hideInputKeyboard(binding.etSousuo)
            // Strips spaces and control characters (any char <= ' ') from both ends. The keyboard
            // search path below sends the text untrimmed.
            keyword = binding.etSousuo.text.toString().trim { it <= ' ' }
            page = 1
            getContentList(keyword, page)
        }

        // Every editor action reaches this listener, but only IME_ACTION_SEARCH starts a request.
        binding.etSousuo.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoundEffectManagerXN.playDialogSaveClick()
                keyword = binding.etSousuo.text.toString()
                page = 1
                getContentList(keyword, page)
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }

        setListener()
    }

    fun setListener() {
        //刷新操作
        binding.mRefreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the response rebuild the adapter instead of appending to it.
            page = 1
            getContentList(keyword, page)
        }
        //加载更多
        binding.mRefreshLayout.setOnLoadMoreListener {
            // The page is incremented before the request is made. For example, after page 1 has
            // loaded, one load-more asks for pageNum 2.
            page++
            getContentList(keyword, page)
        }
    }

    /**
     * Builds a new adapter on every call and sets it, with a two-column grid layout manager, on
     * the RecyclerView. Each bound row loads its image with Glide and opens PptDetailActivity with
     * the row's article_id.
     */
    private fun setAdapter(list: List<PPtTemplateBean.DataBean.ListBean>) {
        mPptRightAdapterXN = object : PptRightAdapterXN(this) {
            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                // Reads from the adapter's own datas, so rows appended later with setData2 bind
                // the same way.
                val bean = mPptRightAdapterXN!!.datas[position]
                val tvTitle: TextView = holder.getView(R.id.tvTitle)
                val picUrl: ImageView = holder.getView(R.id.picUrl)
                Glide.with(this@SearchActivityXN).load(bean.img).into(picUrl)
                val clItem: View = holder.getView(R.id.clItem)
                clItem.setOnClickListener {
                    PptDetailActivity.launch(
                        this@SearchActivityXN,
                        bean.article_id,
                        "1"
                    )
                }
                tvTitle.text = bean.title
            }
        }

        mPptRightAdapterXN!!.updateData(list)
        binding.mRecyclerView.setLayoutManager(GridLayoutManager(this, 2))
        binding.mRecyclerView.setAdapter(mPptRightAdapterXN)
        mPptRightAdapterXN!!.notifyDataSetChanged()
    }

    /**
     * Stays null until setAdapter first runs. The response handler uses that null to decide
     * between appending rows and building the adapter.
     */
    var mPptRightAdapterXN: PptRightAdapterXN? = null

    /**
     * Computed once when the activity is created, so every request from this instance is signed
     * and sent with the same timestamp.
     */
    val timestamp = System.currentTimeMillis().toString()//时间戳

    var keyword: String = ""

    /**
     * One-based page number, sent as pageNum with a fixed pageSize of 10.
     */
    private var page: Int = 1

    //隐藏键盘
    fun hideInputKeyboard(v: View?) {
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Needs a non-null view, because the !! throws on null before the window token is read.
        manager.hideSoftInputFromWindow(v!!.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
    }

    fun showInputKeyboard(v: View?) {
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(v, InputMethodManager.RESULT_UNCHANGED_SHOWN)
    }

    //获取列表数据
    private fun getContentList(
        keyword: String?,
        page: Int
    ) {

        // A fresh Retrofit instance with no converter is built per call, so the reply comes back
        // as a raw ResponseBody and is parsed by hand below.
        val service =
            Retrofit.Builder().baseUrl(Constant.XyUrl).build().create(
                APi::class.java
            )

        val map: MutableMap<String, String> = HashMap()
        map["isAsc"] = ""
        map["orderByColumn"] = ""
        map["pageNum"] = page.toString()
        map["pageSize"] = "10"
        // The same keyword is sent as both pptDesc and pptName. The !! cannot fail for the callers
        // shown, since they all pass the non-null keyword field.
        map["pptDesc"] = keyword!!
        map["pptName"] = keyword

        // The sign covers the JSON text of the map. The body below serializes the same unchanged
        // map again, so the signed text and the sent text are identical.
        val sign = SignUtils.addSign(timestamp, Gson().toJson(map))


        val call = service.getContentList(
            sign,
            timestamp,
            Gson().toJson(map).toRequestBody("application/json;charset=utf-8".toMediaType())
        )
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Both indicators are stopped before any parsing starts, so the spinner also stops
                // when parsing throws.
                binding.mRefreshLayout.finishRefresh()
                binding.mRefreshLayout.finishLoadMore()
                try {
                    // A reply without a body makes the !! throw. That exception lands in the catch
                    // below and is shown as a toast.
                    val string = response.body()!!.string()
                    Log.e("getContentList:", string)
                    val baseModel: BaseModel =
                        Gson().fromJson(string, BaseModel::class.java)
                    val mList: MutableList<PPtTemplateBean.DataBean.ListBean> =
                        mutableListOf()

                    //未登录
                    if (baseModel.code==401){
                        // Opens the login screen without returning. Because the code is not 200,
                        // mList stays empty, and on page 1 the empty-results view is also shown.
                        val intent = Intent(this@SearchActivityXN, LoginActivityXN::class.java)
                        startActivity(intent)
                    }

                    var infoList: List<PptContentListInfoXN>
                    val type =
                        object : TypeToken<ArrayList<PptContentListInfoXN?>?>() {}.type
                    // Decoding runs before the code is checked, so it happens on every reply, and
                    // any exception it throws goes to the catch.
                    val data = AndroidDes3Util.decode(baseModel.data)
                    if (baseModel.code == 200) {
                        // The TypeToken gives Gson the element type, so the decoded text is read
                        // as a list of PptContentListInfoXN.
                        infoList = Gson().fromJson<List<PptContentListInfoXN>>(data, type)
                        mList.clear()
                        // Page 1 builds a fresh adapter through setAdapter; later pages only map
                        // the rows and append them with setData2 below.
                        if (page == 1){
                            //第一页
                            for (i in 0 until infoList.size) {
                                mList.add(
                                    PPtTemplateBean.DataBean.ListBean()
                                        .apply {
                                            article_id = infoList[i].pptId
                                            title = infoList[i].pptName
                                            file = infoList[i].pptDownload
                                            img = infoList[i].pptImg
                                        }
                                )
                            }
                            setAdapter(mList)
                        }else {
                            //更多
                            for (i in 0 until infoList.size) {
                                mList.add(
                                    PPtTemplateBean.DataBean.ListBean()
                                        .apply {
                                            article_id = infoList[i].pptId
                                            title = infoList[i].pptName
                                            file = infoList[i].pptDownload
                                            img = infoList[i].pptImg
                                        }
                                )
                            }
                        }

                        // mPptRightAdapterXN is only assigned in setAdapter; a later page that
                        // comes before any page-1 response builds it from its own rows.
                        if (page != 1) mPptRightAdapterXN?.setData2(mList) ?: setAdapter(mList)

                    }
                    // The empty state is shown only for page 1. For example, page 1 with 0 rows
                    // shows the toast and llZwsj, while page 3 with 0 rows leaves the existing
                    // list visible.
                    if (mList.isEmpty() && page == 1) {
                        toast("抱歉,没有搜索到PPT模板")
                        binding.llZwsj.visibility = View.VISIBLE
                        binding.mRecyclerView.visibility = View.GONE
                    } else {
                        binding.llZwsj.visibility = View.GONE
                        binding.mRecyclerView.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    // Any parse or decode error is logged under the XY_WL tag and shown as a long
                    // toast with the exception text.
                    Timber.tag("XY_WL").e(e.toString())
                    ToastUtils.showLongToast(this@SearchActivityXN, e.toString())
                    e.printStackTrace()
                }
            }

            // Called on transport failures. Both refresh and load-more are finished because this
            // path cannot tell which one started the request.
            override fun onFailure(
                call: Call<ResponseBody>,
                t: Throwable
            ) {
                Log.e("getContentList:", t.toString())
                binding.mRefreshLayout.finishRefresh()
                binding.mRefreshLayout.finishLoadMore()
                ToastUtils.showLongToast(this@SearchActivityXN, t.toString())
            }
        })




    }

    companion object {
        /**
         * Starts the search screen with objectId stored under the extra key "id".
         */
        fun launch(context: Context, objectId: String?) {
            val intent = Intent(context, SearchActivityXN::class.java)
            intent.putExtra("id", objectId)
            context.startActivity(intent)
        }
    }
}
