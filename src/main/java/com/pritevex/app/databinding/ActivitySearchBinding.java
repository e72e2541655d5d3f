/*
 * Gives code typed access to six views of the activity_search layout, among them an EditText, a
 * RecyclerView and a SmartRefreshLayout, plus its LinearLayout root. Both inflate overloads end in
 * bind, which looks up each id in a fixed order and constructs the binding only after all six
 * lookups succeed. The first missing view stops the chain and is named in the thrown exception.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pritevex.app.R;

/**
 * Binding for R.layout.activity_search; every field is non-null on an instance bind returns.
 */
public final class ActivitySearchBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final EditText etSousuo;

    public final ImageView ivBack;

    public final LinearLayout llZwsj;

    public final RecyclerView mRecyclerView;

    public final SmartRefreshLayout mRefreshLayout;

    public final TextView tvSousuo;

    private ActivitySearchBinding(LinearLayout rootView, EditText etSousuo, ImageView ivBack,
            LinearLayout llZwsj, RecyclerView mRecyclerView, SmartRefreshLayout mRefreshLayout,
            TextView tvSousuo) {
        this.rootView = rootView;
        this.etSousuo = etSousuo;
        this.ivBack = ivBack;
        this.llZwsj = llZwsj;
        this.mRecyclerView = mRecyclerView;
        this.mRefreshLayout = mRefreshLayout;
        this.tvSousuo = tvSousuo;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so the parent argument only yields layout params for the root.
        // addView below attaches it when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySearchBinding bind(View rootView) {
        int id;
        // Each lookup below first stores its id, then breaks out of this block on null, so control
        // reaches the throw with id naming the missing view.
        missingId: {
            id = R.id.et_sousuo;
            EditText etSousuo = rootView.findViewById(id);
            if (etSousuo == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_zwsj;
            LinearLayout llZwsj = rootView.findViewById(id);
            if (llZwsj == null) {
                break missingId;
            }

            // mRecyclerView and mRefreshLayout are looked up with ids from ppt.wps.ptt.R, not
            // com.pritevex.app.R, so the layout's views must carry those values.
            id = ppt.wps.ptt.R.id.mRecyclerView;
            RecyclerView mRecyclerView = rootView.findViewById(id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = ppt.wps.ptt.R.id.mRefreshLayout;
            SmartRefreshLayout mRefreshLayout = rootView.findViewById(id);
            if (mRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_sousuo;
            TextView tvSousuo = rootView.findViewById(id);
            if (tvSousuo == null) {
                break missingId;
            }

            // The cast requires the given root itself to be a LinearLayout, or it throws
            // ClassCastException.
            return new ActivitySearchBinding((LinearLayout) rootView, etSousuo, ivBack, llZwsj,
                    mRecyclerView, mRefreshLayout, tvSousuo);
        }
        // Example: with et_sousuo, iv_back and ll_zwsj present but no mRecyclerView, id holds
        // ppt.wps.ptt.R.id.mRecyclerView and its resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
