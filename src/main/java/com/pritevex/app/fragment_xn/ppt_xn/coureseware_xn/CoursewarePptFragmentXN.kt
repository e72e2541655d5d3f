/*
 * Shows a two-column grid of courseware entries read from a bundled JSON file, ten at a time. A
 * sticky event carrying grade and subject picks the file. initViews parses that file and shows its
 * first page. The refresh and load-more listeners re-read the same file through the shared
 * fileName, page and pageNumber fields. Each first page or full reload goes through setAdapter,
 * which builds a new adapter, while load-more appends to the existing one; the EventBus
 * registration made when the view is created is undone when it is destroyed.
 */
package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.pritevex.app.R
import com.pritevex.app.activity_xn.base.BaseFragmentXN
import com.pritevex.app.databinding.FragmentPptCoursewareBinding
import com.pritevex.app.fragment_xn.ppt_xn.KeJianBeanXN
import com.pritevex.app.util_xn.JsonGetUtilXN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.base.BaseRecyclerHolder
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 页面-课件
 */
class CoursewarePptFragmentXN : BaseFragmentXN<FragmentPptCoursewareBinding>(FragmentPptCoursewareBinding::inflate) {
    var mCoursewareAdapterXN: CoursewareAdapterXN? = null
    /**
     * 1-based index of the next page of ten to show; reset to 1 on each reload and advanced after
     * a page is shown.
     */
    var page = 1
    /**
     * Asset path of the currently chosen JSON file, reused by the refresh and load-more listeners.
     */
    var fileName: String?= null
    var listSize = 0
    /**
     * Number of full pages of ten (listSize / 10); set on reload but not recomputed by load-more,
     * which reads the last value.
     */
    var pageNumber = 0
    var remainderNumber = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shows the default file first; a sticky event delivered during registration can replace
        // it at once.
        initViews("ppt/00.json")
        /*增加eventBus*/
        EventBus.getDefault().register(this)
        setListener()
    }
    /**
     * Sticky, so the last grade/subject choice posted before this fragment registered is still
     * delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveStudentEventBus(mKJEventXN: KJEventXN) {
        //刷新数据
        setRefresh(mKJEventXN.gradeType, mKJEventXN.subjectType)
    }

    /**设置展示*/
    private fun setRefresh(gradeType: Int?, subjectType: Int?) {
        //按年级和科目加载对应的课件列表
        when (gradeType) {
            // Grade 0–5 and subject 0–2 map to ppt/<grade><subject>.json, e.g. grade 3 with
            // subject 1 gives ppt/31.json; any other value, including null, leaves the current
            // list unchanged.
            0 -> {
                when (subjectType) {
                    0 -> {
                        initViews("ppt/00.json")
                    }
                    1 -> {
                        initViews("ppt/01.json")
                    }
                    2 -> {
                        initViews("ppt/02.json")
                    }
                }
            }
            1 -> {
                when (subjectType) {
                    0 -> {
                        initViews("ppt/10.json")
                    }
                    1 -> {
                        initViews("ppt/11.json")
                    }
                    2 -> {
                        initViews("ppt/12.json")
                    }
                }
            }
            2 -> {
                when (subjectType) {
                    0 -> {
                        initViews("ppt/20.json")
                    }
                    1 -> {
                        initViews("ppt/21.json")
                    }
                    2 -> {
                        initViews("ppt/22.json")
                    }
                }
            }
            3 -> {
                when (subjectType) {
                    0 -> {
                        initViews("ppt/30.json")
                    }
                    1 -> {
                        initViews("ppt/31.json")
                    }
                    2 -> {
                        initViews("ppt/32.json")
                    }
                }
            }
            4 -> {
                when (subjectType) {
                    0 -> {
                        initViews("ppt/40.json")
                    }
                    1 -> {
                        initViews("ppt/41.json")
                    }
                    2 -> {
                        initViews("ppt/42.json")
                    }
                }
            }
            5 -> {
                when (subjectType) {
                    0 -> {
                        initViews("ppt/50.json")
                    }
                    1 -> {
                        initViews("ppt/51.json")
                    }
                    2 -> {
                        initViews("ppt/52.json")
                    }
                }
            }
        }
    }
    /**
     * Parses the whole file, then shows only its first ten items if it has at least ten, else all
     * of them; e.g. 25 items give pageNumber 2, items 0–9 shown and page set to 2.
     */
    private fun initViews(fileName: String?) {
        this.fileName = fileName

        page = 1
        var list = arrayListOf<KeJianBeanXN>()
        val result = JsonGetUtilXN.getJson(requireActivity(), fileName)
        val listType: Type = object : TypeToken<ArrayList<KeJianBeanXN>>() {}.type
        val allItems: ArrayList<KeJianBeanXN> = Gson().fromJson(result, listType)
        listSize = allItems.size
        //用于分页展示
        pageNumber = listSize / 10
        if (pageNumber > 0){
            for (x in page*10-10 until  page*10){
                if ((page*10-1) > listSize) return
                list.add(allItems[x])
            }
            setAdapter(list)
            page++
        } else{
            setAdapter(allItems)
        }

    }
    fun setListener() {
        // Pull-to-refresh repeats initViews for the current fileName, replacing the adapter with
        // the first page.
        binding.mRefreshLayout.setOnRefreshListener { refreshLayout ->
            refreshLayout.finishRefresh()
            page = 1
            var list = arrayListOf<KeJianBeanXN>()
            val result = JsonGetUtilXN.getJson(requireActivity(), fileName)
            val listType: Type = object : TypeToken<ArrayList<KeJianBeanXN>>() {}.type
            val allItems: ArrayList<KeJianBeanXN> = Gson().fromJson(result, listType)
            listSize = allItems.size
            var Max = page*10
            //用于分页展示
            pageNumber = listSize / 10
            if (pageNumber > 0){
                for (x in Max-10 until  Max){
                    if ((Max-1) > listSize) return@setOnRefreshListener
                    list.add(allItems[x])
                }
                setAdapter(list)
                page++
            } else{
                setAdapter(allItems)
            }
        }
        // Appends the next ten items to the existing adapter. With 25 items at page 2, Max is 20
        // and items 10–19 are added; at page 3 items 20–24 are added before x reaches 25; at page
        // 4, Max-10 is 30 > 25, so nothing happens.
        binding.mRefreshLayout.setOnLoadMoreListener{ refreshLayout: RefreshLayout ->
            refreshLayout.finishLoadMore()
            var list = arrayListOf<KeJianBeanXN>()
            val result = JsonGetUtilXN.getJson(requireActivity(), fileName)
            val listType: Type = object : TypeToken<ArrayList<KeJianBeanXN>>() {}.type
            val allItems: ArrayList<KeJianBeanXN> = Gson().fromJson(result, listType)
            listSize = allItems.size
            var Max = page*10
            if (Max-10 > listSize) return@setOnLoadMoreListener
            //用于分页展示
            if (pageNumber > 0){
                for (x in Max-10 until  Max){
                    // Stops at the end of the list so a final partial page is still appended.
                    if ((x) > (listSize-1)) break
                    list.add(allItems[x])
                }
                mCoursewareAdapterXN?.addAll(list)
                page++
            } else{
                // With fewer than ten items, load-more reshows the whole list in a new adapter
                // instead of appending.
                setAdapter(allItems)
            }
        }
    }

    /** 设置adpter */
    private fun setAdapter(list: ArrayList<KeJianBeanXN>) {
        // onBindView reads rows back through the mCoursewareAdapterXN field, which is assigned
        // here before any binding can run.
        mCoursewareAdapterXN = object : CoursewareAdapterXN(requireActivity()) {
            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                //根据onBindView绑定数据，该回调只有在ItemView在显示时才会调用
                val item = mCoursewareAdapterXN?.datas?.get(position)
                val tvTitle = holder.getView(R.id.tvTitle) as TextView
                val picUrl = holder.getView(R.id.picUrl) as ImageView
                // Takes the first thumbnail and strips the cs_path: prefix and double quotes to
                // get the path Glide loads, with defaultbg shown while loading and on failure.
                val picPath = item!!.custom_properties.thumbnails[0].replace("cs_path:", "").replace("\"","")
                Glide.with(requireActivity()).load(picPath).placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg).into(picUrl)
                //绑定课件详情跳转
                val clItem = holder.getView(R.id.clItem) as View
                clItem.setOnClickListener {
                    SoundEffectManagerXN.playClick()
                    // Plays the click sound, then opens the detail screen for this item.
                    CoursewareDetailsActivityXN.launch(requireActivity(),item)
                }
                tvTitle.text = item.global_title.title
            }
        }
        mCoursewareAdapterXN!!.updateData(list)
        binding.mRecyclerView.layoutManager = GridLayoutManager(requireActivity(),2)
        binding.mRecyclerView.adapter = mCoursewareAdapterXN
        mCoursewareAdapterXN!!.notifyDataSetChanged()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated so a destroyed view receives no more
        // events.
        EventBus.getDefault().unregister(this)
    }
}
