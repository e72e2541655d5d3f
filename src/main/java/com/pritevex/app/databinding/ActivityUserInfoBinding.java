/*
 * Gives code typed access to eight views of the activity_user_info layout (two ImageViews, four
 * TextViews and two LinearLayouts) plus its LinearLayout root. The inflate overloads build the
 * tree and call bind, which resolves the ids in a fixed order. bind passes the eight views to the
 * private constructor only when none is missing; otherwise it throws with the name of the first
 * missing id.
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
 * Binding for R.layout.activity_user_info; every field is non-null on an instance bind returns.
 */
public final class ActivityUserInfoBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView back;

    public final TextView logOff;

    public final TextView loginOut;

    public final ImageView userHead;

    public final TextView userName;

    public final LinearLayout userPhone;

    public final LinearLayout userQq;

    public final TextView userWx;

    private ActivityUserInfoBinding(LinearLayout rootView, ImageView back, TextView logOff,
            TextView loginOut, ImageView userHead, TextView userName, LinearLayout userPhone,
            LinearLayout userQq, TextView userWx) {
        this.rootView = rootView;
        this.back = back;
        this.logOff = logOff;
        this.loginOut = loginOut;
        this.userHead = userHead;
        this.userName = userName;
        this.userPhone = userPhone;
        this.userQq = userQq;
        this.userWx = userWx;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityUserInfoBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout_* attributes have no container to apply to and the
        // view stays unattached.
        return inflate(inflater, null, false);
    }

    public static ActivityUserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot true would return the parent instead of the new root.
        // Attaching is therefore done separately below, so bind always gets the layout's own root.
        View root = inflater.inflate(R.layout.activity_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityUserInfoBinding bind(View rootView) {
        // Updated before every lookup so the throw below reports the id of the lookup that failed.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.log_off;
            TextView logOff = rootView.findViewById(id);
            if (logOff == null) {
                break missingId;
            }

            id = R.id.login_out;
            TextView loginOut = rootView.findViewById(id);
            if (loginOut == null) {
                break missingId;
            }

            id = R.id.user_head;
            ImageView userHead = rootView.findViewById(id);
            if (userHead == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.user_phone;
            LinearLayout userPhone = rootView.findViewById(id);
            if (userPhone == null) {
                break missingId;
            }

            id = R.id.user_qq;
            LinearLayout userQq = rootView.findViewById(id);
            if (userQq == null) {
                break missingId;
            }

            id = R.id.user_wx;
            TextView userWx = rootView.findViewById(id);
            if (userWx == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views. The root must also be a
            // LinearLayout or the cast throws.
            return new ActivityUserInfoBinding((LinearLayout) rootView, back, logOff, loginOut,
                    userHead, userName, userPhone, userQq, userWx);
        }
        // Example: with back through user_name found but user_phone absent, id is R.id.user_phone,
        // and the message reads Missing required view with ID: followed by a name ending in
        // id/user_phone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
