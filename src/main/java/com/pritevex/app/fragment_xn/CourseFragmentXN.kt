/*
 * Builds a course home screen: fixed image tiles are filled from bundled drawables with Glide, a
 * list of items is fetched from the server into a RecyclerView, and taps open video or detail
 * screens. Most tiles write their key into shipinType and then call seeAD(), which forwards to
 * startVideoPpt(). That method checks login and then membership before it maps the key to a
 * content id, so the key must be assigned before the call. List rows and the ll_shipin_05 tile
 * skip that check and start their screen directly.
 */
package com.pritevex.app.fragment_xn

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.pritevex.app.R
import com.pritevex.app.activity_xn.PPTVideoActivity01XN
import com.pritevex.app.activity_xn.PptVideoDetailsActivityXN
import com.pritevex.app.activity_xn.VipDetailActivityXN
import com.pritevex.app.activity_xn.HomePptListDetailActivityXN
import com.pritevex.app.activity_xn.base.BaseFragmentXN
import com.pritevex.app.activity_xn.login.LoginActivityXN
import com.pritevex.app.activity_xn.pptxn.BuyPptDialogXN
import com.pritevex.app.adapter_xn.HomePptListAdapterXN
import com.pritevex.app.databinding.FragmentPptTxtBinding
import com.pritevex.app.view_xn.SP_XN
import com.pritevex.common.base.BaseRecyclerHolder
import com.pritevex.common.data.PptHomeListBean
import com.pritevex.common.net.http.HttpFactory
import com.pritevex.common.net.http.HttpObserver
import com.pritevex.common.view.RoundCornerImageView
import com.pritevex.config_xn.ConfigsXN
import com.youth.banner.Banner

class CourseFragmentXN : BaseFragmentXN<FragmentPptTxtBinding>(FragmentPptTxtBinding::inflate) {
    
    var iv_lingqu: ImageView? = null



    /**
     * Holds the key of the last tapped entry; each handler sets it before calling seeAD() so
     * startVideoPpt() knows what to open.
     */
    var shipinType: String =""
    private lateinit var mRecyclerView3: RecyclerView
    private var rootView: View? = null
    var mBanner: Banner? = null

    /**
     * Process-wide mutable values shared by every instance of this fragment rather than held per
     * screen.
     */
    companion object {
        var isStart = "1"
        var bannerUrl = "http://promo.example/s/banner"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Runs once the binding's view exists, so initView() can reach both the binding and the
     * activity's view tree.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * Loads the static tiles, then starts the network request and wires the click handlers. The
     * request is async, so the handlers are active before the list arrives.
     */
    fun initView(){
        val homePptRm01= R.mipmap.bg_home_video_00xn
        Glide.with(requireActivity()).load( homePptRm01).centerCrop().into(binding.homePptRm01)
        Glide.with(requireActivity()).load( R.mipmap.bg_home_video_10xn).centerCrop().into(binding.homePptRm02)

        Glide.with(requireActivity()).load( R.mipmap.bg_home_defultxn).error( R.mipmap.bg_home_defultxn).centerCrop().into(binding.rivShipin01)
        Glide.with(requireActivity()).load( R.mipmap.bg_home_videoxn).error( R.mipmap.bg_home_videoxn).centerCrop().into(binding.rivShipin02)
        Glide.with(requireActivity()).load( R.mipmap.ic_ppt_home_004xn).error( R.mipmap.ic_ppt_home_004xn).centerCrop().into(binding.rivShipin03)
        // homePptRm01 is the same drawable as the error fallback here, so this tile and
        // homePptRm02's neighbour homePptRm01 show one image.
        Glide.with(requireActivity()).load( homePptRm01).error( R.mipmap.bg_home_video_00xn).centerCrop().into(binding.rivShipin04)

        Glide.with(requireActivity()).load( R.mipmap.bg_home_video_02xn).error( R.mipmap.bg_home_video_02xn).centerCrop().into(binding.rivHot01)
        Glide.with(requireActivity()).load( R.mipmap.bg_home_video_03xn).error( R.mipmap.bg_home_video_03xn).centerCrop().into(binding.rivHot02)
        Glide.with(requireActivity()).load( R.mipmap.bg_home_video_04xn).error( R.mipmap.bg_home_video_04xn).centerCrop().into(binding.rivHot03)

        Glide.with(requireActivity()).load( R.mipmap.ic_ppt_home_001xn).error( R.mipmap.ic_ppt_home_001xn).centerCrop().into(binding.rivHot04)
        Glide.with(requireActivity()).load( R.mipmap.ic_ppt_home_002xn).error( R.mipmap.ic_ppt_home_002xn).centerCrop().into(binding.rivHot05)
        Glide.with(requireActivity()).load( R.mipmap.ic_ppt_home_003xn).error( R.mipmap.ic_ppt_home_003xn).centerCrop().into(binding.rivHot06)
        getApp_home_list()
        binding.llShipin01.setOnClickListener {
            shipinType ="ll_shipin_01"
            seeAD()
        }
        // These rows are found through the activity's view tree instead of the binding. That works
        // only while the fragment's layout is part of that tree, and if an id occurs twice the
        // first match is returned.
        requireActivity().findViewById<View>(R.id.ll_shipin_02).setOnClickListener {
            shipinType ="ll_shipin_02"
            seeAD()
        }
        requireActivity().findViewById<View>(R.id.ll_shipin_03).setOnClickListener {
            shipinType ="ll_shipin_03"
            seeAD()
        }
        requireActivity().findViewById<View>(R.id.ll_shipin_04).setOnClickListener {
            shipinType ="ll_shipin_04"
            seeAD()
        }
        // This tile opens its JSON-based detail screen right away, with no login or membership
        // check.
        requireActivity().findViewById<View>(R.id.ll_shipin_05).setOnClickListener {
            StartActJson("ppt2016入门篇.json")
        }
        requireActivity().findViewById<View>(R.id.ll_shipin_06).setOnClickListener {
            shipinType ="ll_shipin_06"
            seeAD()
        }
        requireActivity().findViewById<View>(R.id.ll_hot_01).setOnClickListener {
            shipinType ="ll_hot_01"
            seeAD()
        }
        requireActivity().findViewById<View>(R.id.ll_hot_02).setOnClickListener {
            shipinType ="ll_hot_02"
            seeAD()
        }
        requireActivity().findViewById<View>(R.id.ll_hot_03).setOnClickListener {
            shipinType ="ll_hot_03"
            seeAD()
        }
        requireActivity().findViewById<View>(R.id.ll_hot_04).setOnClickListener {
            shipinType ="ll_hot_04"
            seeAD()
        }
        requireActivity().findViewById<View>(R.id.ll_job_01).setOnClickListener {
            shipinType ="ll_job_01"
            seeAD()
        }
        requireActivity().findViewById<View>(R.id.ll_job_02).setOnClickListener {
            shipinType ="ll_job_02"
            seeAD()
        }
    }
    /**
     * Requests the home list with fixed arguments and hands the returned data to setAdapterRV().
     * The error callback is empty, so a failed request leaves the list as it was.
     */
    private fun getApp_home_list() {
        HttpFactory.API_IP_1pwang(activity).getApp_home_list("1", "30","63")
            .compose(HttpObserver.schedulers(activity))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
            .subscribe(HttpObserver({ bean ->
                val dataBeanList: List<PptHomeListBean.DataBean> = bean.data
                setAdapterRV(dataBeanList)
            }, { })
            )
    }

    private fun setAdapterRV(mList: List<PptHomeListBean.DataBean>?) {

        // A null or empty result returns before any adapter is attached, so the RecyclerView keeps
        // whatever it showed before.
        if (mList == null || mList.size == 0) return
        // The anonymous adapter binds each row from the captured mList by position. That is the
        // same list passed to updateData(), so positions line up.
        val homeListAdapter = object : HomePptListAdapterXN(requireActivity()) {
            override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
                val bean = mList[position]
                val iv_image = holder.getView<RoundCornerImageView>(R.id.iv_image)
                Glide.with(requireActivity()).load(bean.image).into(iv_image)
                val tv_title = holder.getView<TextView>(R.id.tv_title)
                val ll_item = holder.getView<LinearLayout>(R.id.ll_item)
                val tv_content = holder.getView<TextView>(R.id.tv_content)
                val tv_num = holder.getView<TextView>(R.id.tv_num)
                // The hit count is converted with toInt() and shown as digits followed by a fixed
                // label.
                tv_num.text = bean.post_hits!!.toInt().toString() + "次点击"
                tv_title.text =    bean.post_title
                tv_content.text =    bean.post_excerpt
                ll_item.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {

                        val intent = Intent(activity, HomePptListDetailActivityXN::class.java)
                        // The item id goes out as a String extra under "id". The trailing +"" does
                        // not change the value.
                        intent.putExtra("id", bean.id!!.toInt().toString()+"")
                        startActivity(intent)

                    }
                })
            }
        }
        // Data is given to the adapter before the adapter is attached. The layout manager is set
        // first so the RecyclerView can lay out rows as soon as it has an adapter.
        homeListAdapter.updateData(mList)
        binding.mRecyclerView3.layoutManager = LinearLayoutManager(activity)
             binding.mRecyclerView3.adapter = homeListAdapter
                homeListAdapter.notifyDataSetChanged()



    }

    /**
     * Gates each tile tap. An empty token opens login and stops. If the VIP config flag or the
     * member flag is set, shipinType is mapped to a destination; for example "ll_hot_02" calls
     * StartAct with its content id. Otherwise a purchase dialog is shown. A key that matches no
     * branch, including the initial empty string, opens nothing.
     */
    fun startVideoPpt() {

        // TextUtils.isEmpty is true for both null and "", so either case counts as not logged in.
        if (TextUtils.isEmpty(SP_XN.mToken)) {
            startActivity(Intent(requireActivity(), LoginActivityXN::class.java))
            return
        }
        if (ConfigsXN.VIP || SP_XN.mMember) {

            when (shipinType) {
                "ll_shipin_01" -> StartAct("iqy_a_19rrh9s561")
                "ll_shipin_02" -> StartAct("iqy_a_19rrh0te2l")
                "ll_shipin_03" -> StartAct("iqy_a_19rrha5eoh")
                "ll_shipin_04" -> StartAct("iqy_a_19rrhb3ddh")
                "ll_shipin_05" -> StartActJson("ppt2016入门篇.json")
                "ll_shipin_06" -> StartActJson("ppt2016进阶偏.json")

                "ll_hot_01" -> StartAct("iqy_a_19rrh1nmad")
                "ll_hot_02" -> StartAct("iqy_a_19rrhbkjjt")
                "ll_hot_03" -> StartAct("iqy_a_19rrhbkj75")
                "ll_hot_04" -> StartAct("iqy_a_19rrhavjv9")

                "ll_job_01" -> StartAct("iqy_yccUKEbKZ8d")
                "ll_job_02" -> StartAct("iqy_a_19rrhavjv9")
            }
        } else {
            // Non-members are offered the membership purchase dialog
            val appuptaDialog = BuyPptDialogXN()
            // The purchase callback starts the VIP detail screen from the dialog's own activity.
            appuptaDialog.buyMember=  {
                VipDetailActivityXN.launch(appuptaDialog.requireActivity())
            }
            appuptaDialog.tvBuyPpt= {
            }
            // These values are assigned before show() so they are set when the dialog is
            // displayed.
            appuptaDialog.price="2"
            appuptaDialog.showBugPpt=false
            // The dialog is added through the activity's FragmentManager rather than this
            // fragment's child manager, with a null tag.
            val beginTransaction: FragmentManager = requireActivity().supportFragmentManager
            appuptaDialog.show(beginTransaction, null)

        }

    }

    /**
     * Every gated tile reaches startVideoPpt() only through this method.
     */
    private fun seeAD() {
        startVideoPpt()
    }


    /**
     * Opens the video screen with the given content id as the "id" extra.
     */
    fun StartAct(contentId: String){
        val intent = Intent(activity, PPTVideoActivity01XN::class.java)
        intent.putExtra("id", contentId)
        startActivity(intent)
    }
    /**
     * Opens the detail screen with the JSON name as the "type" extra. Nothing here checks login or
     * membership.
     */
    fun StartActJson(jsonName: String){

        val intent = Intent(activity, PptVideoDetailsActivityXN::class.java)
        intent.putExtra("type", jsonName)
        startActivity(intent)
    }

}
