/*
 * Gives code typed access to two TextViews and an ll_share LinearLayout of the
 * dialog_baidu_wang_pan layout, whose root is a FrameLayout. inflate builds the tree, and bind
 * looks up close, ll_share and logout in that order, building the instance only if all three
 * exist.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

/**
 * Binding for R.layout.dialog_baidu_wang_pan; every field is non-null on an instance bind returns.
 */
public final class DialogBaiduWangPanBinding implements ViewBinding {

    /**
     * FrameLayout here, not LinearLayout, and getRoot returns the same narrowed type.
     */
    private final FrameLayout rootView;

    public final TextView close;

    public final LinearLayout llShare;

    public final TextView logout;

    private DialogBaiduWangPanBinding(FrameLayout rootView, TextView close, LinearLayout llShare,
            TextView logout) {
        this.rootView = rootView;
        this.close = close;
        this.llShare = llShare;
        this.logout = logout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogBaiduWangPanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogBaiduWangPanBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Also the route for the attachToParent true case: the view is inflated detached and then
        // added with addView, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_baidu_wang_pan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogBaiduWangPanBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.close;
            TextView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.ll_share;
            LinearLayout llShare = rootView.findViewById(id);
            if (llShare == null) {
                break missingId;
            }

            id = R.id.logout;
            TextView logout = rootView.findViewById(id);
            if (logout == null) {
                break missingId;
            }

            // The root cast needs a FrameLayout. Any other root type throws ClassCastException
            // after all three views were found.
            return new DialogBaiduWangPanBinding((FrameLayout) rootView, close, llShare, logout);
        }
        // Example: if close is found but ll_share is not, the message names R.id.ll_share and
        // logout is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
