/*
 * Gives code typed access to the ll_add LinearLayout and the tv_price TextView of the
 * activity_ppt_detail layout. inflate builds the tree, and bind resolves both ids in order before
 * calling the private constructor. If either view is absent, bind throws, and the cast of the root
 * requires a LinearLayout.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

/**
 * Binding for R.layout.activity_ppt_detail; every field is non-null on an instance bind returns.
 */
public final class ActivityPptDetailBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout llAdd;

    public final TextView tvPrice;

    private ActivityPptDetailBinding(LinearLayout rootView, LinearLayout llAdd, TextView tvPrice) {
        this.rootView = rootView;
        this.llAdd = llAdd;
        this.tvPrice = tvPrice;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPptDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPptDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params here. Adding to it happens
        // on the next lines, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_ppt_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPptDetailBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ll_add;
            LinearLayout llAdd = rootView.findViewById(id);
            if (llAdd == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            return new ActivityPptDetailBinding((LinearLayout) rootView, llAdd, tvPrice);
        }
        // Example: if ll_add is found but tv_price is not, id is R.id.tv_price and the message
        // ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
