/*
 * Gives typed, non-null access to the twenty-nine child views of the fragment_ppt_txt layout,
 * whose root is a RelativeLayout. Both inflate overloads build the tree and pass its root to bind,
 * which is also the entry point for a tree built elsewhere. bind looks up each id in a fixed order
 * and stops at the first missing view with a NullPointerException naming it, so the private
 * constructor only ever receives found views. Two lookups, mRefreshLayout and titleBar, take their
 * ids from a different R class than the rest.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.pritevex.app.R;
import com.pritevex.common.view.RoundCornerImageView;
import com.youth.banner.Banner;

public final class FragmentPptTxtBinding implements ViewBinding {

    /**
     * Root of the tree given to bind, cast to RelativeLayout; getRoot returns it unchanged.
     */
    private final RelativeLayout rootView;

    /**
     * Each public field is final and filled only through bind, which reaches the constructor after
     * all twenty-nine lookups succeed, so none is null on a returned binding.
     */
    public final RoundCornerImageView homePptRm01;

    public final RoundCornerImageView homePptRm02;

    public final LinearLayout llHot01;

    public final LinearLayout llHot02;

    public final LinearLayout llHot03;

    public final LinearLayout llHot04;

    public final LinearLayout llJob01;

    public final LinearLayout llJob02;

    public final LinearLayout llShipin01;

    public final LinearLayout llShipin02;

    public final LinearLayout llShipin03;

    public final LinearLayout llShipin04;

    /**
     * ll_shipin_05 and ll_shipin_06 are typed RelativeLayout while ll_shipin_01 to 04 are
     * LinearLayout; each view in the layout must be an instance of its field's class, or bind
     * throws ClassCastException.
     */
    public final RelativeLayout llShipin05;

    public final RelativeLayout llShipin06;

    public final Banner mBanner;

    /**
     * A scrolling container inside the layout, separate from the RelativeLayout root that getRoot
     * returns.
     */
    public final NestedScrollView mNestedScrollView;

    public final RecyclerView mRecyclerView3;

    public final SmartRefreshLayout mRefreshLayout;

    public final RoundCornerImageView rivHot01;

    public final RoundCornerImageView rivHot02;

    public final RoundCornerImageView rivHot03;

    public final RoundCornerImageView rivHot04;

    public final RoundCornerImageView rivHot05;

    public final RoundCornerImageView rivHot06;

    public final RoundCornerImageView rivShipin01;

    public final RoundCornerImageView rivShipin02;

    public final RoundCornerImageView rivShipin03;

    public final RoundCornerImageView rivShipin04;

    public final CommonTitleBar titleBar;

    /**
     * Private, so bind is the only caller and the non-null guarantee on every field holds.
     */
    private FragmentPptTxtBinding(RelativeLayout rootView, RoundCornerImageView homePptRm01,
            RoundCornerImageView homePptRm02, LinearLayout llHot01, LinearLayout llHot02,
            LinearLayout llHot03, LinearLayout llHot04, LinearLayout llJob01,
            LinearLayout llJob02, LinearLayout llShipin01, LinearLayout llShipin02,
            LinearLayout llShipin03, LinearLayout llShipin04, RelativeLayout llShipin05,
            RelativeLayout llShipin06, Banner mBanner, NestedScrollView mNestedScrollView,
            RecyclerView mRecyclerView3, SmartRefreshLayout mRefreshLayout,
            RoundCornerImageView rivHot01, RoundCornerImageView rivHot02,
            RoundCornerImageView rivHot03, RoundCornerImageView rivHot04,
            RoundCornerImageView rivHot05, RoundCornerImageView rivHot06,
            RoundCornerImageView rivShipin01, RoundCornerImageView rivShipin02,
            RoundCornerImageView rivShipin03, RoundCornerImageView rivShipin04,
            CommonTitleBar titleBar) {
        this.rootView = rootView;
        this.homePptRm01 = homePptRm01;
        this.homePptRm02 = homePptRm02;
        this.llHot01 = llHot01;
        this.llHot02 = llHot02;
        this.llHot03 = llHot03;
        this.llHot04 = llHot04;
        this.llJob01 = llJob01;
        this.llJob02 = llJob02;
        this.llShipin01 = llShipin01;
        this.llShipin02 = llShipin02;
        this.llShipin03 = llShipin03;
        this.llShipin04 = llShipin04;
        this.llShipin05 = llShipin05;
        this.llShipin06 = llShipin06;
        this.mBanner = mBanner;
        this.mNestedScrollView = mNestedScrollView;
        this.mRecyclerView3 = mRecyclerView3;
        this.mRefreshLayout = mRefreshLayout;
        this.rivHot01 = rivHot01;
        this.rivHot02 = rivHot02;
        this.rivHot03 = rivHot03;
        this.rivHot04 = rivHot04;
        this.rivHot05 = rivHot05;
        this.rivHot06 = rivHot06;
        this.rivShipin01 = rivShipin01;
        this.rivShipin02 = rivShipin02;
        this.rivShipin03 = rivShipin03;
        this.rivShipin04 = rivShipin04;
        this.titleBar = titleBar;
    }

    /**
     * The covariant return type gives callers the RelativeLayout without casting.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentPptTxtBinding inflate(LayoutInflater inflater) {
        // With no parent, the root element's XML layout parameters are not applied and the view is
        // left unattached.
        return inflate(inflater, null, false);
    }

    public static FragmentPptTxtBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, because with true it would return parent
        // instead of the layout root that bind needs; parent still supplies layout parameters for
        // the root.
        View root = inflater.inflate(R.layout.fragment_ppt_txt, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a tree inflated elsewhere; findViewById checks rootView and all its
     * descendants, and a duplicated id binds to the first view the search meets.
     */
    public static FragmentPptTxtBinding bind(View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the error.
        int id;
        // Any failed lookup breaks out of this labeled block, past the return, to the throw below.
        // Order matters for the message: if ll_hot_02 and riv_hot_05 are both missing, ll_hot_02
        // is checked first and is the one named.
        missingId: {
            id = R.id.home_ppt_rm01;
            // findViewById infers its type from this assignment, so the cast to
            // RoundCornerImageView happens here, and a view of another class throws
            // ClassCastException rather than the missing-view error.
            RoundCornerImageView homePptRm01 = rootView.findViewById(id);
            if (homePptRm01 == null) {
                break missingId;
            }

            id = R.id.home_ppt_rm02;
            RoundCornerImageView homePptRm02 = rootView.findViewById(id);
            if (homePptRm02 == null) {
                break missingId;
            }

            id = R.id.ll_hot_01;
            LinearLayout llHot01 = rootView.findViewById(id);
            if (llHot01 == null) {
                break missingId;
            }

            id = R.id.ll_hot_02;
            LinearLayout llHot02 = rootView.findViewById(id);
            if (llHot02 == null) {
                break missingId;
            }

            id = R.id.ll_hot_03;
            LinearLayout llHot03 = rootView.findViewById(id);
            if (llHot03 == null) {
                break missingId;
            }

            id = R.id.ll_hot_04;
            LinearLayout llHot04 = rootView.findViewById(id);
            if (llHot04 == null) {
                break missingId;
            }

            id = R.id.ll_job_01;
            LinearLayout llJob01 = rootView.findViewById(id);
            if (llJob01 == null) {
                break missingId;
            }

            id = R.id.ll_job_02;
            LinearLayout llJob02 = rootView.findViewById(id);
            if (llJob02 == null) {
                break missingId;
            }

            id = R.id.ll_shipin_01;
            LinearLayout llShipin01 = rootView.findViewById(id);
            if (llShipin01 == null) {
                break missingId;
            }

            id = R.id.ll_shipin_02;
            LinearLayout llShipin02 = rootView.findViewById(id);
            if (llShipin02 == null) {
                break missingId;
            }

            id = R.id.ll_shipin_03;
            LinearLayout llShipin03 = rootView.findViewById(id);
            if (llShipin03 == null) {
                break missingId;
            }

            id = R.id.ll_shipin_04;
            LinearLayout llShipin04 = rootView.findViewById(id);
            if (llShipin04 == null) {
                break missingId;
            }

            id = R.id.ll_shipin_05;
            // Assigning to RelativeLayout requires the view under ll_shipin_05 to be a
            // RelativeLayout or a subclass; a LinearLayout there would throw ClassCastException at
            // this line.
            RelativeLayout llShipin05 = rootView.findViewById(id);
            if (llShipin05 == null) {
                break missingId;
            }

            id = R.id.ll_shipin_06;
            RelativeLayout llShipin06 = rootView.findViewById(id);
            if (llShipin06 == null) {
                break missingId;
            }

            id = R.id.mBanner;
            Banner mBanner = rootView.findViewById(id);
            if (mBanner == null) {
                break missingId;
            }

            id = R.id.mNestedScrollView;
            NestedScrollView mNestedScrollView = rootView.findViewById(id);
            if (mNestedScrollView == null) {
                break missingId;
            }

            id = R.id.mRecyclerView3;
            RecyclerView mRecyclerView3 = rootView.findViewById(id);
            if (mRecyclerView3 == null) {
                break missingId;
            }

            // This id and titleBar's come from ppt.wps.ptt.R, while every other id here uses
            // com.pritevex.app.R. The lookup succeeds only if the layout's id resolves to that same
            // value.
            id = ppt.wps.ptt.R.id.mRefreshLayout;
            SmartRefreshLayout mRefreshLayout = rootView.findViewById(id);
            if (mRefreshLayout == null) {
                break missingId;
            }

            id = R.id.riv_hot_01;
            RoundCornerImageView rivHot01 = rootView.findViewById(id);
            if (rivHot01 == null) {
                break missingId;
            }

            id = R.id.riv_hot_02;
            RoundCornerImageView rivHot02 = rootView.findViewById(id);
            if (rivHot02 == null) {
                break missingId;
            }

            id = R.id.riv_hot_03;
            RoundCornerImageView rivHot03 = rootView.findViewById(id);
            if (rivHot03 == null) {
                break missingId;
            }

            id = R.id.riv_hot_04;
            RoundCornerImageView rivHot04 = rootView.findViewById(id);
            if (rivHot04 == null) {
                break missingId;
            }

            id = R.id.riv_hot_05;
            RoundCornerImageView rivHot05 = rootView.findViewById(id);
            if (rivHot05 == null) {
                break missingId;
            }

            id = R.id.riv_hot_06;
            RoundCornerImageView rivHot06 = rootView.findViewById(id);
            if (rivHot06 == null) {
                break missingId;
            }

            id = R.id.riv_shipin_01;
            RoundCornerImageView rivShipin01 = rootView.findViewById(id);
            if (rivShipin01 == null) {
                break missingId;
            }

            id = R.id.riv_shipin_02;
            RoundCornerImageView rivShipin02 = rootView.findViewById(id);
            if (rivShipin02 == null) {
                break missingId;
            }

            id = R.id.riv_shipin_03;
            RoundCornerImageView rivShipin03 = rootView.findViewById(id);
            if (rivShipin03 == null) {
                break missingId;
            }

            id = R.id.riv_shipin_04;
            RoundCornerImageView rivShipin04 = rootView.findViewById(id);
            if (rivShipin04 == null) {
                break missingId;
            }

            // FragmentVipBinding reads this same id as a TextView, so each layout has to place a
            // view of the class its binding expects under it.
            id = ppt.wps.ptt.R.id.titleBar;
            CommonTitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded; the layout root must be a RelativeLayout
            // or this cast throws ClassCastException.
            return new FragmentPptTxtBinding((RelativeLayout) rootView, homePptRm01, homePptRm02,
                    llHot01, llHot02, llHot03, llHot04, llJob01, llJob02, llShipin01, llShipin02,
                    llShipin03, llShipin04, llShipin05, llShipin06, mBanner, mNestedScrollView,
                    mRecyclerView3, mRefreshLayout, rivHot01, rivHot02, rivHot03, rivHot04,
                    rivHot05, rivHot06, rivShipin01, rivShipin02, rivShipin03, rivShipin04,
                    titleBar);
        }
        // Reached only through a break, with id holding the lookup that failed; getResourceName
        // renders it as package:type/entry and throws Resources.NotFoundException if these
        // Resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
