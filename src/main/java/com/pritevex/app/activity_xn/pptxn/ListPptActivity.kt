/*
 * Lists the PPTs of one type in a two-column grid, fetched ten at a time from a signed JSON POST.
 * launch passes the type id and title as extras. initView reads them and requests page 1, and the
 * refresh layout's listeners then drive the paging. Each response is checked for its code, its
 * data field is decoded with AndroidDes3Util and parsed into PptContentListInfoXN items. A page-1
 * response rebuilds the adapter, and any later non-empty page is handed to the existing adapter
 * through setData2.
 */
package com.pritevex.app.activity_xn.pptxn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pritevex.app.R
import com.pritevex.app.activity_xn.base.BaseActivityXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.adapter_xn.PptRightAdapter2XN
import com.pritevex.app.databinding.ActivityListPptBinding
import com.pritevex.app.info_xn.PptContentListInfoXN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.config_xn.net_xn.APi
import com.pritevex.config_xn.net_xn.AndroidDes3Util
import com.pritevex.config_xn.net_xn.Constant
import com.pritevex.config_xn.net_xn.base.BaseModel
import com.pritevex.config_xn.util_xn.SignUtils
import com.pritevex.common.base.BaseRecyclerHolder

import java.io.IOException

import me.simple.ktx.isNotNull

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import timber.log.Timber

class ListPptActivity : BaseActivityXN<ActivityListPptBinding>(ActivityListPptBinding::inflate) {
    var mPptRightAdapter: PptRightAdapter2XN? = null
    /**
     * 1-based page number shared by the listeners and getContentList; it is read when the request
     * is built and again when its response arrives.
     */
    private var page = 1
    var typeId = ""
    var mType: String? = ""
    fun getPage(): Int {
        return page
    }

    fun setPage(i: Int) {
        page = i
    }

    /**
     * Fixed when the activity is created and reused as both the sign input and the timestamp
     * argument of every request this activity sends.
     */
    private val timestamp: String = System.currentTimeMillis().toString()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        typeId = intent.getStringExtra("typeId").toString()
        binding.ivBack.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            finish()
        }
        binding.tvTitle.setText(intent.getStringExtra("title"))
        getContentList(intent.getStringExtra("title"))
        setListener()
    }

    fun setListener() {
        // Pull-to-refresh resets to page 1, so its response takes the setAdapter path and replaces
        // the list.
        binding.mRefreshLayout.setOnRefreshListener {
            setPage(1)
            getContentList(intent.getStringExtra("title"))
        }
        // Load-more advances the page before the request is sent, so with a page size of 10, page
        // 3 asks for items 21–30.
        binding.mRefreshLayout.setOnLoadMoreListener {
            setPage(page + 1)
            getContentList(intent.getStringExtra("title"))
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, objectId: String?, title: String?) {
            val starter = Intent(context, ListPptActivity::class.java)
            starter.putExtra("typeId", objectId)
            starter.putExtra("title", title)
            context.startActivity(starter)
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun setAdapter(list: List<PptContentListInfoXN>) {
        // A new adapter is made for every page-1 response; each bound item loads pptImg with
        // Glide, shows pptName, and on a tap opens PptDetailActivity with its pptId and "1".
        mPptRightAdapter = object : PptRightAdapter2XN(this) {
            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                // The item is read from the adapter's current datas at bind time, so rows appended
                // later by setData2 bind the same way.
                val data = mPptRightAdapter!!.datas[position]
                val tvTitle = holder.getView(R.id.tvTitle) as TextView
                val picUrl = holder.getView(R.id.picUrl) as ImageView
                Glide.with(this@ListPptActivity).load(data.pptImg).into(picUrl)
                val clItem: View = holder.getView(R.id.clItem)
                clItem.setOnClickListener {
                    SoundEffectManagerXN.playPage()
                    PptDetailActivity.launch(this@ListPptActivity, data.pptId, "1")
                }
                tvTitle.setText(data.pptName)
            }
        }
        mPptRightAdapter!!.updateData(list)

        findViewById<RecyclerView>(R.id.mRecyclerView).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<RecyclerView>(R.id.mRecyclerView).setAdapter(mPptRightAdapter)
        mPptRightAdapter!!.notifyDataSetChanged()
    }


    fun getTimestamp(): String {
        return timestamp
    }


    /**
     * 获取列表
     */
    private fun getContentList(title: String?) {
        // No converter is added, so the reply comes back as a raw ResponseBody and is parsed by
        // hand with Gson below.
        val retrofit = Retrofit.Builder().baseUrl(Constant.XyUrl).build()
        val service = retrofit.create(APi::class.java)
        // Unused filters and sort options are sent as empty strings; only pageNum, pageSize and
        // typeId carry values.
        val options = HashMap<String, String?>()
        var sign = ""
        options.put("isAsc", "")
        options.put("orderByColumn", "")
        options.put("pageNum", page.toString())
        options.put("pageSize", "10")
        options.put("pptDesc", "")
        options.put("pptName", "")
        options.put("typeId", typeId)
        // The body is serialized from the same unchanged map, so the signed JSON and the sent JSON
        // are the same text.
        sign = SignUtils.addSign(timestamp, Gson().toJson(options))
        val call: Call<ResponseBody> =
            service.getContentList(sign, timestamp, Gson().toJson(options).toRequestBody("application/json;charset=utf-8".toMediaType()))
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // Both indicators are stopped whichever gesture started the request; stopping the
                // one not running is harmless.
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                try {
                    // body() is null for a non-2xx reply, so the !! throws there and the catch
                    // below reports it.
                    val result = response.body()!!.string()
                    Log.e("getContentList:", result.toString())
                    val baseModel = Gson().fromJson(result, BaseModel::class.java)
                    // A 401 opens the login screen, but the method carries on; because the code is
                    // not 200, the list stays unchanged.
                    if (baseModel.code == 401) {
                        val intent = Intent(this@ListPptActivity, LoginActivityXN::class.java)
                        startActivity(intent)
                    }
                    val type = object : TypeToken<ArrayList<PptContentListInfoXN>>() {}.type
                    val listJson = AndroidDes3Util.decode(baseModel.data)

                    if (baseModel.code == 200) {
                        val list: List<PptContentListInfoXN> = Gson().fromJson(listJson, type)
                        // Page 1 replaces the whole list; a later page with no items is ignored,
                        // so the list keeps its current rows.
                        if (page == 1) {
                            setAdapter(list)
                        } else if (list.isNotNull() && list.size > 0) {
                            mPptRightAdapter?.setData2(list)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while reading, decoding or parsing the reply is logged and shown
                    // to the user as a long toast.
                    Timber.tag("XY_WL").e(e.toString())
                    ToastUtils.showLongToast(this@ListPptActivity, e.toString())
                    e.printStackTrace()
                }
            }

            // Network failures only stop the refresh and load-more indicators; page keeps the
            // value it was given before the request.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                Log.e("getContentList:", t.toString())
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
            }
        })
    }
}
