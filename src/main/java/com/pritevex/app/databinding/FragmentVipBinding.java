/*
 * Binds the fragment_vip layout's ConstraintLayout root together with its RecyclerView and title
 * view. inflate builds the tree and delegates to bind, which throws with the missing id's resource
 * name if either lookup fails. The title lookup uses ppt.wps.ptt.R rather than com.pritevex.app.R,
 * so it finds the view only when the layout's id resolves to that value.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

public final class FragmentVipBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final RecyclerView rvVip;

    public final TextView titleBar;

    private FragmentVipBinding(ConstraintLayout rootView, RecyclerView rvVip, TextView titleBar) {
        this.rootView = rootView;
        this.rvVip = rvVip;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentVipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVipBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false and attaching afterwards keeps root as the layout's
        // own root for bind.
        View root = inflater.inflate(R.layout.fragment_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVipBinding bind(View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the error.
        int id;
        missingId: {
            id = R.id.rv_vip;
            RecyclerView rvVip = rootView.findViewById(id);
            if (rvVip == null) {
                break missingId;
            }

            id = ppt.wps.ptt.R.id.titleBar;
            // Read as a TextView here, while FragmentPptTxtBinding reads the same id as a
            // CommonTitleBar; in this layout the view must be a TextView or the assignment throws
            // ClassCastException.
            TextView titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            return new FragmentVipBinding((ConstraintLayout) rootView, rvVip, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
