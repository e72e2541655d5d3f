/*
 * Gives code typed access to six views of the activity_login_xn layout and to its LinearLayout
 * root. Both inflate overloads build the tree and pass it to bind. bind finds the views by id in a
 * fixed order and calls the private constructor only once every lookup has succeeded. On the first
 * miss it throws instead, naming that id.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

/**
 * Binding for R.layout.activity_login_xn; every field is non-null on an instance bind returns.
 */
public final class ActivityLoginXnBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView agree;

    public final ImageView back;

    public final ImageView checkbox;

    public final TextView phone;

    public final TextView tvTopText;

    public final TextView tvWxApp;

    private ActivityLoginXnBinding(LinearLayout rootView, TextView agree, ImageView back,
            ImageView checkbox, TextView phone, TextView tvTopText, TextView tvWxApp) {
        this.rootView = rootView;
        this.agree = agree;
        this.back = back;
        this.checkbox = checkbox;
        this.phone = phone;
        this.tvTopText = tvTopText;
        this.tvWxApp = tvWxApp;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginXnBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes have no container to apply to and nothing
        // is attached, so the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    public static ActivityLoginXnBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so the parent only supplies layout params, then attaches by hand.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_login_xn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginXnBinding bind(View rootView) {
        // Set before each lookup, so after a break it still holds the id that was not found.
        int id;
        missingId: {
            id = R.id.agree;
            TextView agree = rootView.findViewById(id);
            if (agree == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.checkbox;
            ImageView checkbox = rootView.findViewById(id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.phone;
            TextView phone = rootView.findViewById(id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.tv_top_text;
            TextView tvTopText = rootView.findViewById(id);
            if (tvTopText == null) {
                break missingId;
            }

            id = R.id.tv_wx_app;
            TextView tvWxApp = rootView.findViewById(id);
            if (tvWxApp == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, even though all
            // six views were found.
            return new ActivityLoginXnBinding((LinearLayout) rootView, agree, back, checkbox, phone,
                    tvTopText, tvWxApp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
