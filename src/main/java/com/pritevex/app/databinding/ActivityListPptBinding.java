/*
 * Groups the activity_list_ppt view tree into one object: its LinearLayout root, the iv_back
 * image, a SmartRefreshLayout and the tv_title text. bind looks the three views up in that order
 * and builds the instance only when all of them are present. Otherwise it throws, naming the first
 * missing id. The inflate overloads supply the root that bind receives.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pritevex.app.R;

/**
 * Binding for R.layout.activity_list_ppt; every field is non-null on an instance bind returns.
 */
public final class ActivityListPptBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView ivBack;

    public final SmartRefreshLayout mRefreshLayout;

    public final TextView tvTitle;

    private ActivityListPptBinding(LinearLayout rootView, ImageView ivBack,
            SmartRefreshLayout mRefreshLayout, TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.mRefreshLayout = mRefreshLayout;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityListPptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityListPptBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached, so bind receives it rather than the parent. Attaching
        // is done afterwards only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_list_ppt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityListPptBinding bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so after a break id names the missing view. If
        // iv_back is missing, neither of the later views is searched.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            // This id is read from ppt.wps.ptt.R rather than com.pritevex.app.R, so the view in
            // the layout must carry that id.
            id = ppt.wps.ptt.R.id.mRefreshLayout;
            SmartRefreshLayout mRefreshLayout = rootView.findViewById(id);
            if (mRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new ActivityListPptBinding((LinearLayout) rootView, ivBack, mRefreshLayout,
                    tvTitle);
        }
        // getResourceName converts the id to its package:id/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
