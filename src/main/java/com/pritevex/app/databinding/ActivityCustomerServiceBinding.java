/*
 * Groups the activity_customer_service view tree into one object: its LinearLayout root, the
 * iv_back image and the rl_ke_fu RelativeLayout. Both inflate overloads pass the freshly inflated
 * root to bind. bind finds the two views in order and throws if either is absent, so a returned
 * instance always holds both.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

/**
 * Binding for R.layout.activity_customer_service; every field is non-null on an instance bind returns.
 */
public final class ActivityCustomerServiceBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView ivBack;

    public final RelativeLayout rlKeFu;

    private ActivityCustomerServiceBinding(LinearLayout rootView, ImageView ivBack,
            RelativeLayout rlKeFu) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rlKeFu = rlKeFu;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCustomerServiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCustomerServiceBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent, without attaching, applies the root's layout_ attributes for
        // that parent type while keeping the returned root itself. With attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCustomerServiceBinding bind(View rootView) {
        int id;
        // A break leaves id holding the view that was not found. If iv_back is missing, rl_ke_fu
        // is never searched.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rl_ke_fu;
            RelativeLayout rlKeFu = rootView.findViewById(id);
            if (rlKeFu == null) {
                break missingId;
            }

            // The root of the given view must be a LinearLayout, or this cast throws
            // ClassCastException.
            return new ActivityCustomerServiceBinding((LinearLayout) rootView, ivBack, rlKeFu);
        }
        // The id is turned into its package:id/entry name so that the exception message names the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
