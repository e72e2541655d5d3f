/*
 * Gives code typed access to three TextViews of the ppt_buy_dialog layout (tv_buy_cancel,
 * tv_buy_member and tv_buy_ppt) under a FrameLayout root. Both inflate overloads pass the new tree
 * to bind, which looks the three ids up in that order and builds the binding only when all are
 * present.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

/**
 * Binding for R.layout.ppt_buy_dialog; every field is non-null on an instance bind returns.
 */
public final class PptBuyDialogBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView tvBuyCancel;

    public final TextView tvBuyMember;

    public final TextView tvBuyPpt;

    private PptBuyDialogBinding(FrameLayout rootView, TextView tvBuyCancel, TextView tvBuyMember,
            TextView tvBuyPpt) {
        this.rootView = rootView;
        this.tvBuyCancel = tvBuyCancel;
        this.tvBuyMember = tvBuyMember;
        this.tvBuyPpt = tvBuyPpt;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PptBuyDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PptBuyDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns this layout's root rather than the parent.
        // Attaching is done with addView afterwards.
        View root = inflater.inflate(R.layout.ppt_buy_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PptBuyDialogBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed lookup jump to the throw, with id left set to the id
        // that failed.
        missingId: {
            id = R.id.tv_buy_cancel;
            TextView tvBuyCancel = rootView.findViewById(id);
            if (tvBuyCancel == null) {
                break missingId;
            }

            id = R.id.tv_buy_member;
            TextView tvBuyMember = rootView.findViewById(id);
            if (tvBuyMember == null) {
                break missingId;
            }

            id = R.id.tv_buy_ppt;
            TextView tvBuyPpt = rootView.findViewById(id);
            if (tvBuyPpt == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here.
            return new PptBuyDialogBinding((FrameLayout) rootView, tvBuyCancel, tvBuyMember,
                    tvBuyPpt);
        }
        // Example: if tv_buy_member is missing, id is R.id.tv_buy_member and tv_buy_ppt is never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
