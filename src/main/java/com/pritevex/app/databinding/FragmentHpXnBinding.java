/*
 * Gives code typed access to four views of the fragment_hp_xn layout (an ImageView, two
 * RelativeLayouts and a TextView) and to its LinearLayout root. Both inflate overloads reach bind,
 * which resolves the ids in order. bind constructs the binding once all four are found, or else
 * throws, naming the first missing one.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

/**
 * Binding for R.layout.fragment_hp_xn; every field is non-null on an instance bind returns.
 */
public final class FragmentHpXnBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView ivQuHaoPing;

    public final RelativeLayout rlHaoPing;

    public final TextView tvCustomerService;

    /**
     * Despite its tv prefix, this field is a RelativeLayout. The view with id tv_wx_lx must be
     * one, or the assignment in bind throws ClassCastException.
     */
    public final RelativeLayout tvWxLx;

    private FragmentHpXnBinding(LinearLayout rootView, ImageView ivQuHaoPing,
            RelativeLayout rlHaoPing, TextView tvCustomerService, RelativeLayout tvWxLx) {
        this.rootView = rootView;
        this.ivQuHaoPing = ivQuHaoPing;
        this.rlHaoPing = rlHaoPing;
        this.tvCustomerService = tvCustomerService;
        this.tvWxLx = tvWxLx;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHpXnBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHpXnBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false, so the returned view is the layout's root and never
        // the parent. Attaching follows only when asked.
        View root = inflater.inflate(R.layout.fragment_hp_xn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHpXnBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_qu_hao_ping;
            ImageView ivQuHaoPing = rootView.findViewById(id);
            if (ivQuHaoPing == null) {
                break missingId;
            }

            id = R.id.rl_hao_ping;
            RelativeLayout rlHaoPing = rootView.findViewById(id);
            if (rlHaoPing == null) {
                break missingId;
            }

            id = R.id.tv_customer_service;
            TextView tvCustomerService = rootView.findViewById(id);
            if (tvCustomerService == null) {
                break missingId;
            }

            id = R.id.tv_wx_lx;
            RelativeLayout tvWxLx = rootView.findViewById(id);
            if (tvWxLx == null) {
                break missingId;
            }

            // All four lookups have succeeded at this point, and the root must be a LinearLayout
            // for the cast to pass.
            return new FragmentHpXnBinding((LinearLayout) rootView, ivQuHaoPing, rlHaoPing,
                    tvCustomerService, tvWxLx);
        }
        // Example: a layout lacking rl_hao_ping stops the chain at the second lookup, so
        // tv_customer_service and tv_wx_lx are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
