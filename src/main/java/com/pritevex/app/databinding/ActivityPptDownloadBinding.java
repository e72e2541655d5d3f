/*
 * Gives code typed access to the iv_back ImageView and the SmartRefreshLayout of the
 * activity_ppt_download layout, both under a LinearLayout root. The inflate overloads funnel into
 * bind, which resolves the two ids in order and builds the instance only when both views exist.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pritevex.app.R;

/**
 * Binding for R.layout.activity_ppt_download; every field is non-null on an instance bind returns.
 */
public final class ActivityPptDownloadBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView ivBack;

    public final SmartRefreshLayout mRefreshLayout;

    private ActivityPptDownloadBinding(LinearLayout rootView, ImageView ivBack,
            SmartRefreshLayout mRefreshLayout) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.mRefreshLayout = mRefreshLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPptDownloadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPptDownloadBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed at false. Attaching, if requested, is done with addView below,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_ppt_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPptDownloadBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            // This id is taken from ppt.wps.ptt.R rather than com.pritevex.app.R, so the lookup
            // matches the view tagged with the value that class defines.
            id = ppt.wps.ptt.R.id.mRefreshLayout;
            SmartRefreshLayout mRefreshLayout = rootView.findViewById(id);
            if (mRefreshLayout == null) {
                break missingId;
            }

            return new ActivityPptDownloadBinding((LinearLayout) rootView, ivBack, mRefreshLayout);
        }
        // getResourceName turns the int id into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
