/*
 * Groups the activity_courseare_detail view tree into one object: a LinearLayout root plus its
 * tv_download and tv_title text views. bind checks both ids in that order and builds the instance
 * only when both are found. The inflate overloads produce the root that bind receives.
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
 * Binding for R.layout.activity_courseare_detail; every field is non-null on an instance bind returns.
 */
public final class ActivityCourseareDetailBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView tvDownload;

    public final TextView tvTitle;

    private ActivityCourseareDetailBinding(LinearLayout rootView, TextView tvDownload,
            TextView tvTitle) {
        this.rootView = rootView;
        this.tvDownload = tvDownload;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCourseareDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCourseareDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated without attaching, so bind gets the layout's own root. A true
        // attachToParent then adds it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_courseare_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCourseareDetailBinding bind(View rootView) {
        int id;
        // id always holds the id of the view that was looked up last. If tv_download is missing,
        // the break comes before tv_title is searched, and the message names tv_download.
        missingId: {
            id = R.id.tv_download;
            TextView tvDownload = rootView.findViewById(id);
            if (tvDownload == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root of the given view is not a
            // LinearLayout.
            return new ActivityCourseareDetailBinding((LinearLayout) rootView, tvDownload, tvTitle);
        }
        // The message gives the id's resource name in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
