/*
 * Shows a two-column grid of courseware items read from bundled JSON files, ten items at a time.
 * initViews picks a file, parses it with Gson and hands the first page to setAdapter, which builds
 * a fresh adapter. The refresh listener repeats that first-page load, and the load-more listener
 * appends later pages to the same adapter. fileName, page, listSize and pageNumber carry the
 * paging state between these paths, so a new file has to go through initViews to reset page to 1.
 * A sticky event chooses the file by grade and subject.
 */
package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.Glide
import com.pritevex.app.R
import com.pritevex.app.activity_xn.base.BaseFragmentXN
import com.pritevex.app.databinding.FragmentPptCoursewareBinding
import com.pritevex.app.fragment_xn.ppt_xn.KeJianBeanXN
import com.pritevex.app.util_xn.JsonGetUtilXN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.common.base.BaseRecyclerHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeachingFragmentXN : BaseFragmentXN<FragmentPptCoursewareBinding>(FragmentPptCoursewareBinding::inflate) {
    /**
     * Replaced on every setAdapter call; load-more appends only to the most recent instance.
     */
    var mCoursewareAdapterXN: CoursewareAdapterXN? = null
    var remainderNumber = 0
    /**
     * Count of full ten-item pages, listSize / 10; zero means the list is shown whole without
     * paging.
     */
    var pageNumber = 0
    /**
     * One-based number of the next page to load; it is 2 once a first page of ten has been shown.
     */
    var page = 1
    /**
     * Asset path last passed to initViews, read again by the refresh and load-more listeners.
     */
    var fileName : String? = null
    var listSize = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loads a default file first; because registering comes afterwards, a pending sticky event
        // can replace that list straight away.
        initViews("doc/01.json")
        EventBus.getDefault().register(this)
        setListener()
    }

    /**
     * Because the subscription is sticky, a selection posted before this fragment registered is
     * still delivered, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveStudentEventBus(mKJEventXN: KJEventXN) {
        setRefresh(mKJEventXN.gradeType,mKJEventXN.subjectType);
    }
    fun setListener() {
        // Rereads and reparses the current file and redisplays its first page, resetting page so
        // that later load-more calls start again at the second page.
        binding.mRefreshLayout.setOnRefreshListener {
            it.finishRefresh()
            page = 1
            val beans: ArrayList<KeJianBeanXN>  = ArrayList()
            val jsonString: String = JsonGetUtilXN.getJson(requireActivity(), fileName)
            val listType = object : TypeToken<ArrayList<KeJianBeanXN?>?>() {}.type
            val allItems: ArrayList<KeJianBeanXN> = Gson().fromJson(jsonString, listType)
            listSize = allItems.size
            pageNumber = listSize / 10
            val beginIndex = (page - 1) * 10
            val endIndex = page * 10
            if (pageNumber > 0) {
                for (i in beginIndex until endIndex) {
                    if (endIndex - 1 > listSize) {
                        return@setOnRefreshListener
                    }
                    beans.add(allItems[i])
                }
                setAdapter(beans)
                page++
            }else{
                setAdapter(allItems)
            }
        }

        // Example with 25 items after the first page: begin 10 adds items 10 to 19 and page
        // becomes 3. The next call adds items 20 to 24 and page becomes 4. After that, begin 30
        // exceeds 25 and nothing happens.
        binding.mRefreshLayout.setOnLoadMoreListener {
            it.finishLoadMore()
            val beans: ArrayList<KeJianBeanXN> = ArrayList()
            val jsonString: String = JsonGetUtilXN.getJson(requireActivity(), fileName)
            val listType = object : TypeToken<ArrayList<KeJianBeanXN?>?>() {}.type
            val allItems: ArrayList<KeJianBeanXN> = Gson().fromJson(jsonString, listType)
            listSize = allItems.size
            pageNumber = listSize / 10
            val beginIndex = (page - 1) * 10
            val endIndex = page * 10
            if(beginIndex > listSize){
                return@setOnLoadMoreListener
            }else{
                if (pageNumber > 0) {
                    for (i in beginIndex until endIndex) {
                        // Stops at the end of the list, so the last partial page is added without
                        // indexing past it.
                        if (i > listSize - 1) {
                            break;
                        }
                        beans.add(allItems[i])
                    }
                    // Appends to the adapter built by the last setAdapter call rather than
                    // replacing it.
                    mCoursewareAdapterXN?.addAll(beans)
                    page++
                }else{
                    setAdapter(allItems)
                }
            }
        }
    }

    // Loads the courseware list that belongs to the chosen grade and subject
    private fun setRefresh(gradeType: Int?, subjectType: Int?) {
        // A null grade or subject, or a value outside the listed cases, matches no branch and
        // leaves the current list unchanged.
        when (gradeType) {
            0 -> {
                when (subjectType) {
                    0 -> {
                        initViews("doc/00.json")
                    }
                    1 -> {
                        initViews("doc/01.json")
                    }
                    2 -> {
                    }
                }
            }
            1 -> {
                when (subjectType) {
                    0 -> {
                        initViews("doc/10.json")
                    }
                    1 -> {
                        initViews("doc/11.json")
                    }
                    2 -> {
                        initViews("doc/12.json")
                    }
                }
            }
            2 -> {
                when (subjectType) {
                    0 -> {
                        initViews("doc/20.json")
                    }
                    1 -> {
                        initViews("doc/21.json")
                    }
                    2 -> {
                        initViews("doc/22.json")
                    }
                }
            }
            3 -> {
                when (subjectType) {
                    0 -> {
                        initViews("doc/30.json")
                    }
                    1 -> {
                        initViews("doc/31.json")
                    }
                    2 -> {
                        initViews("doc/32.json")
                    }
                }
            }
            4 -> {
                when (subjectType) {
                    0 -> {
                        initViews("doc/40.json")
                    }
                    1 -> {
                        initViews("doc/41.json")
                    }
                    2 -> {
                        initViews("doc/42.json")
                    }
                }
            }
            5 -> {
                when (subjectType) {
                    0 -> {
                        initViews("doc/50.json")
                    }
                    1 -> {
                        initViews("doc/51.json")
                    }
                    2 -> {
                        initViews("doc/52.json")
                    }
                }
            }
        }
    }

    /**
     * Switches to the given asset file: stores it, resets page to 1, and shows the first ten items
     * (or all items when there are fewer than ten). When a full page was shown, page ends at 2.
     */
    private fun initViews(name: String?){
        fileName = name
        page = 1
        val beans: ArrayList<KeJianBeanXN> = ArrayList()
        val jsonString: String = JsonGetUtilXN.getJson(requireActivity(), fileName)
        val listType = object : TypeToken<ArrayList<KeJianBeanXN?>?>() {}.type
        val allItems: ArrayList<KeJianBeanXN> = Gson().fromJson(jsonString, listType)
        listSize = allItems.size
        pageNumber = listSize / 10
        val beginIndex = (page - 1) * 10
        val endIndex = page * 10
        if (pageNumber > 0) {
            for (i in beginIndex until endIndex) {
                if (endIndex - 1 > listSize){
                    return
                }
                beans.add(allItems[i])
            }
            setAdapter(beans)
            page++
        }else{
            setAdapter(allItems)
        }
    }

    /**
     * Creates a new adapter bound to list and attaches it with a two-column GridLayoutManager. Any
     * earlier adapter, together with the pages appended to it, is dropped.
     */
    private fun setAdapter(list: ArrayList<KeJianBeanXN>) {
        mCoursewareAdapterXN = object : CoursewareAdapterXN(requireActivity()) {
            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {

                var item = datas[position] as KeJianBeanXN

                val tvTitle: TextView = holder.getView(R.id.tvTitle)
                val picUrl: ImageView = holder.getView(R.id.picUrl)
                // Expects at least one thumbnail entry per item and uses only the first. The
                // prefix and quote characters are stripped before Glide loads the result.
                val pic = item.custom_properties.thumbnails[0]
                val picPath = pic.replace("cs_path:", "").replace("\"", "")
                // The same drawable is shown while the image loads and when loading fails.
                Glide.with(requireActivity()).load(picPath)
                    .placeholder(R.drawable.defaultbg).error(R.drawable.defaultbg)
                    .into(picUrl)
                val clItem : View = holder.getView(R.id.clItem)
                // Each tap plays the click sound before opening the details screen for this item.
                clItem.setOnClickListener {
                    SoundEffectManagerXN.playClick()
                    CoursewareDetailsActivityXN.launch(requireActivity(), item)
                }
                tvTitle.text = item.global_title.title
            }
        }

        // Data is set before the adapter is attached, so the first layout pass already sees the
        // full page.
        mCoursewareAdapterXN!!.updateData(list)
        binding.mRecyclerView.layoutManager = GridLayoutManager(requireActivity(), 2)
        binding.mRecyclerView.adapter = mCoursewareAdapterXN
        mCoursewareAdapterXN!!.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events are no longer delivered once
        // this view is gone.
        EventBus.getDefault().unregister(this)
    }
}
