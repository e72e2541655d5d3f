/*
 * Shows PPT categories in six three-column grids, each fed by one list that showPptTypes fills by
 * matching each item's typeDesc against a fixed label. The data comes from one of two sources:
 * JSON cached in SP_XN.mPptCategory, parsed with Gson, or, when that is null or empty,
 * PPTViewModel's type list LiveData, which calls showPptTypes again on every emission. Tapping a
 * category plays a click sound and opens ListPptActivity with the category id and name. initView
 * must assign the six grids before showPptTypes runs, because showPptTypes writes to them
 * directly.
 */
package com.pritevex.app.activity_xn.pptxn

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritevex.app.R
import com.pritevex.app.activity_xn.SearchActivityXN
import com.pritevex.app.adapter_xn.PptTypeListAdapterXN
import com.pritevex.app.info_xn.PptTypeInfoXN
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.VersionUtilsXN
import com.pritevex.common.base.BaseFragmentXN
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.config_xn.net_xn.PPTViewModel

class SortFragmentXN : BaseFragmentXN() {

    /**
     * These six lists are filled only by showPptTypes. The grid adapters read them by position.
     */
    var enterpriseList = mutableListOf<PptTypeInfoXN.Data>()
    var educationList = mutableListOf<PptTypeInfoXN.Data>()
    var medicineList = mutableListOf<PptTypeInfoXN.Data>()
    var industryList = mutableListOf<PptTypeInfoXN.Data>()
    var festivalList = mutableListOf<PptTypeInfoXN.Data>()
    var otherList = mutableListOf<PptTypeInfoXN.Data>()

    /**
     * Supplies a layout id to BaseFragmentXN; the view this fragment actually shows comes from the
     * inflate call in onCreateView below.
     */
    override fun getLayoutId(): Int {
        return R.layout.frgment_home_ppt_xn
    }

    /**
     * Assigned in onCreateView; every findViewById in initView goes through it, so initView must
     * run after onCreateView returns.
     */
    private lateinit var rootView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, attachToRoot is ignored, so this returns the inflated layout's own
        // root view and no parent layout params are applied.
        rootView = inflater.inflate(R.layout.frgment_sort_xn, null, true)
        return rootView;
    }

    override fun initView() {
        // The search area opens SearchActivityXN; this listener does not depend on the category
        // data.
        rootView.findViewById<View>(R.id.ll_sousuo).setOnClickListener {
            startActivity(Intent(activity, SearchActivityXN::class.java))

        }

        // A single PPTViewModel instance serves both the category request and the version request
        // below.
        val mViewModel = PPTViewModel();
        // These assignments must come before either branch below, because the cached branch calls
        // showPptTypes immediately and that method writes to these grids.
        mRecyclerView01 = rootView.findViewById<RecyclerView>(R.id.mRecyclerView01)
        mRecyclerView02 = rootView.findViewById<RecyclerView>(R.id.mRecyclerView02)
        mRecyclerView03 = rootView.findViewById<RecyclerView>(R.id.mRecyclerView03)
        mRecyclerView04 = rootView.findViewById<RecyclerView>(R.id.mRecyclerView04)
        mRecyclerView05 = rootView.findViewById<RecyclerView>(R.id.mRecyclerView05)
        mRecyclerView06 = rootView.findViewById<RecyclerView>(R.id.mRecyclerView06)
        // A non-null, non-empty cached string takes the local path, with no network call; null or
        // "" falls through to the view model request.
        if (!SP_XN.mPptCategory.isNullOrEmpty()) {
            // Use the cached category list
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic List<PptTypeInfoXN.Data> type, so
            // Gson builds Data objects instead of generic maps.
            val typeToken = object : TypeToken<List<PptTypeInfoXN.Data>>() {}
            val mDataList: List<PptTypeInfoXN.Data> = gson.fromJson(SP_XN.mPptCategory, typeToken.type )
            showPptTypes(mDataList)
        } else {
            // Created once, outside the observer, so every emission appends to this same list
            // before showPptTypes is called with it.
            val list = mutableListOf<PptTypeInfoXN.Data>()
            mViewModel.getTypeList(requireActivity())
            // Observing with the fragment as lifecycle owner delivers values only while the
            // fragment is at least started and removes the observer when it is destroyed.
            mViewModel.mPptTypeInfo.observe(this, Observer { dataList ->
                for (data in dataList) {
                    // Each item is copied into a fresh Data, and parentId is turned into a String
                    // with toString(); only these four fields are carried over.
                    val newData = PptTypeInfoXN.Data()
                    newData.parentId = data!!.parentId.toString()
                    newData.typeDesc = data.typeDesc
                    newData.typeId = data.typeId
                    newData.typeName = data.typeName
                    list.add(newData)
                }
                // Runs once per emission, rebuilding all six lists and adapters from the
                // accumulated list.
                showPptTypes(list)
            })
        }

        //获取版本更新
        mViewModel.getVersionList(activity!!)
        // Version info is observed with the same fragment lifecycle as the category observer.
        mViewModel.mVersionInfoXN.observe(this, Observer { data ->
            data.versionId.toInt()
            VersionUtilsXN.getPackageVersionCode(activity, "com.diyippthw.app")
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    //分类展示
    private fun showPptTypes(list: List<PptTypeInfoXN.Data>) {
        // Clearing first keeps repeated calls, such as one per LiveData emission, from adding the
        // same categories to a list twice.
        enterpriseList.clear()
        educationList.clear()
        medicineList.clear()
        industryList.clear()
        festivalList.clear()
        otherList.clear()
        // Each item lands in at most one list, in input order. For example, an item whose typeDesc
        // equals the last label goes to enterpriseList. A null or unmatched typeDesc hits no
        // branch, so the item is dropped silently.
        for (data in list) {
            when (data.typeDesc) {
                "其他分类" -> otherList.add(data)
                "医学医疗" -> medicineList.add(data)
                "学校教育" -> educationList.add(data)
                "节日分类" -> festivalList.add(data)
                "行业分类" -> industryList.add(data)
                "企业职场" -> enterpriseList.add(data)
            }
        }

        // onBindView indexes enterpriseList by position, so the adapter must be given that same
        // list through updateData; otherwise positions could run past its end.
        requireActivity().let {
            val mPptTypeListAdapterXN01 = object : PptTypeListAdapterXN(it) {
                override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                    val dataDTO = enterpriseList[position]
                    val tv_status_text = holder.getView(R.id.tv_status_text) as TextView
                    tv_status_text.text = dataDTO.typeName
                    tv_status_text.setOnClickListener {
                        SoundEffectManagerXN.playClick()

                        // toInt() followed by string concatenation turns typeId into a decimal
                        // integer string; for example, 12 is passed as "12". The second argument
                        // is the category's display name.
                        ListPptActivity.launch(requireActivity(), "" + dataDTO.typeId.toInt(), dataDTO.typeName)
                    }
                }
            }
            mPptTypeListAdapterXN01.updateData(enterpriseList)
            // A new layout manager and adapter replace the old ones on every call, so the grid
            // always reflects the lists as last rebuilt.
            mRecyclerView01.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView01.adapter = mPptTypeListAdapterXN01
            // Forces a full rebind after the adapter is attached.
            mPptTypeListAdapterXN01.notifyDataSetChanged()
        }

        // Same pattern as above: educationList feeds mRecyclerView02, and onBindView reads
        // educationList by position.
        requireActivity().let {
            val mPptTypeListAdapterXN02 = object : PptTypeListAdapterXN(it) {
                override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                    val dataDTO = educationList[position]
                    val tv_status_text = holder.getView(R.id.tv_status_text) as TextView
                    tv_status_text.text = dataDTO.typeName
                    tv_status_text.setOnClickListener {
                        SoundEffectManagerXN.playClick()

                        ListPptActivity.launch(requireActivity(), "" + dataDTO.typeId.toInt(), dataDTO.typeName)
                    }
                }
            }
            mPptTypeListAdapterXN02.updateData(educationList)
            mRecyclerView02.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView02.adapter = mPptTypeListAdapterXN02
            mPptTypeListAdapterXN02.notifyDataSetChanged()
        }
        // Same pattern: medicineList feeds mRecyclerView03.
        requireActivity().let {
            val mPptTypeListAdapterXN03 = object : PptTypeListAdapterXN(it) {
                override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                    val dataDTO = medicineList[position]
                    val tv_status_text = holder.getView(R.id.tv_status_text) as TextView
                    tv_status_text.text = dataDTO.typeName
                    tv_status_text.setOnClickListener {
                        SoundEffectManagerXN.playClick()

                        ListPptActivity.launch(requireActivity(), "" + dataDTO.typeId.toInt(), dataDTO.typeName)
                    }
                }
            }
            mPptTypeListAdapterXN03.updateData(medicineList)
            mRecyclerView03.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView03.adapter = mPptTypeListAdapterXN03
            mPptTypeListAdapterXN03.notifyDataSetChanged()
        }
        // Same pattern: industryList feeds mRecyclerView04.
        requireActivity().let {
            val mPptTypeListAdapterXN04 = object : PptTypeListAdapterXN(it) {
                override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                    val dataDTO = industryList[position]
                    val tv_status_text = holder.getView(R.id.tv_status_text) as TextView
                    tv_status_text.text = dataDTO.typeName
                    tv_status_text.setOnClickListener {
                        SoundEffectManagerXN.playClick()

                        ListPptActivity.launch(requireActivity(), "" + dataDTO.typeId.toInt(), dataDTO.typeName)
                    }
                }
            }
            mPptTypeListAdapterXN04.updateData(industryList)
            mRecyclerView04.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView04.adapter = mPptTypeListAdapterXN04
            mPptTypeListAdapterXN04.notifyDataSetChanged()
        }
        // Same pattern: festivalList feeds mRecyclerView05.
        requireActivity().let {
            val mPptTypeListAdapterXN05 = object : PptTypeListAdapterXN(it) {
                override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                    val dataDTO = festivalList[position]
                    val tv_status_text = holder.getView(R.id.tv_status_text) as TextView
                    tv_status_text.text = dataDTO.typeName
                    tv_status_text.setOnClickListener {
                        SoundEffectManagerXN.playClick()

                        ListPptActivity.launch(requireActivity(), "" + dataDTO.typeId.toInt(), dataDTO.typeName)
                    }
                }
            }
            mPptTypeListAdapterXN05.updateData(festivalList)
            mRecyclerView05.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView05.adapter = mPptTypeListAdapterXN05
            mPptTypeListAdapterXN05.notifyDataSetChanged()
        }

        // Same pattern: otherList feeds mRecyclerView06; any typeDesc that matched no label
        // appears in none of the six grids.
        requireActivity().let {
            val mPptTypeListAdapterXN06 = object : PptTypeListAdapterXN(it) {
                override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                    val dataDTO = otherList[position]
                    val tv_status_text = holder.getView(R.id.tv_status_text) as TextView
                    tv_status_text.text = dataDTO.typeName
                    tv_status_text.setOnClickListener {
                        SoundEffectManagerXN.playClick()

                        ListPptActivity.launch(requireActivity(), "" + dataDTO.typeId.toInt(), dataDTO.typeName)
                    }
                }
            }
            mPptTypeListAdapterXN06.updateData(otherList)
            mRecyclerView06.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView06.adapter = mPptTypeListAdapterXN06
            mPptTypeListAdapterXN06.notifyDataSetChanged()
        }
    }

    /**
     * Left empty; the search click is set in initView and the category clicks in each adapter's
     * onBindView.
     */
    override fun setListener() {
    }

    /**
     * These six grids are assigned in initView. Reading any of them earlier, for example from
     * showPptTypes, throws UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView01: RecyclerView
    private lateinit var mRecyclerView02: RecyclerView
    private lateinit var mRecyclerView03: RecyclerView
    private lateinit var mRecyclerView04: RecyclerView
    private lateinit var mRecyclerView05: RecyclerView
    private lateinit var mRecyclerView06: RecyclerView
}
