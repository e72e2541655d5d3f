/*
 * Groups the acitivty_current_download view tree into one object that holds the LinearLayout root
 * and typed references to twelve of its views. Both inflate overloads end in bind. bind looks each
 * view up by id in a fixed order and calls the private constructor only after every lookup has
 * succeeded. A caller therefore gets either the full set of references or an exception naming the
 * first absent id. getRoot returns the same root object that bind received.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

/**
 * Binding for R.layout.acitivty_current_download; every field is non-null on an instance bind returns.
 */
public final class AcitivtyCurrentDownloadBinding implements ViewBinding {

    /**
     * This field is private and is reached only through getRoot. It is typed as LinearLayout
     * because bind casts the root to that type.
     */
    private final LinearLayout rootView;

    public final ProgressBar downloadProgress;

    public final ImageView ivBack;

    public final ImageView ivVideo;

    public final RecyclerView mRecyclerViewDownload;

    public final RelativeLayout rlWenTi;

    public final TextView tvHistory;

    public final TextView tvOpen;

    public final TextView tvQuestion1;

    public final TextView tvQuestion2;

    public final TextView tvShare;

    public final TextView tvStart;

    public final TextView tvTitle;

    /**
     * The constructor is private, so instances come only from bind, after every lookup has
     * returned a view.
     */
    private AcitivtyCurrentDownloadBinding(LinearLayout rootView, ProgressBar downloadProgress,
            ImageView ivBack, ImageView ivVideo, RecyclerView mRecyclerViewDownload,
            RelativeLayout rlWenTi, TextView tvHistory, TextView tvOpen, TextView tvQuestion1,
            TextView tvQuestion2, TextView tvShare, TextView tvStart, TextView tvTitle) {
        this.rootView = rootView;
        this.downloadProgress = downloadProgress;
        this.ivBack = ivBack;
        this.ivVideo = ivVideo;
        this.mRecyclerViewDownload = mRecyclerViewDownload;
        this.rlWenTi = rlWenTi;
        this.tvHistory = tvHistory;
        this.tvOpen = tvOpen;
        this.tvQuestion1 = tvQuestion1;
        this.tvQuestion2 = tvQuestion2;
        this.tvShare = tvShare;
        this.tvStart = tvStart;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes produce no layout params, and the tree stays
     * detached.
     */
    public static AcitivtyCurrentDownloadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AcitivtyCurrentDownloadBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching turns the root's layout_ attributes into
        // params for that parent type. The attaching is then done by hand below, so bind receives
        // the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.acitivty_current_download, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. Otherwise the cast in the return throws ClassCastException,
     * but only after all twelve views have been found.
     */
    public static AcitivtyCurrentDownloadBinding bind(View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id holding the first
        // missing view. For example, if tv_question1 is absent, the lookups stop there and
        // tv_question2 through tv_title are never searched.
        missingId: {
            id = R.id.download_progress;
            // findViewById searches rootView itself and all of its descendants, so these views may
            // sit at any depth.
            ProgressBar downloadProgress = rootView.findViewById(id);
            if (downloadProgress == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_video;
            ImageView ivVideo = rootView.findViewById(id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.mRecyclerView_download;
            RecyclerView mRecyclerViewDownload = rootView.findViewById(id);
            if (mRecyclerViewDownload == null) {
                break missingId;
            }

            id = R.id.rl_wen_ti;
            RelativeLayout rlWenTi = rootView.findViewById(id);
            if (rlWenTi == null) {
                break missingId;
            }

            id = R.id.tv_history;
            TextView tvHistory = rootView.findViewById(id);
            if (tvHistory == null) {
                break missingId;
            }

            id = R.id.tv_open;
            TextView tvOpen = rootView.findViewById(id);
            if (tvOpen == null) {
                break missingId;
            }

            id = R.id.tv_question1;
            TextView tvQuestion1 = rootView.findViewById(id);
            if (tvQuestion1 == null) {
                break missingId;
            }

            id = R.id.tv_question2;
            TextView tvQuestion2 = rootView.findViewById(id);
            if (tvQuestion2 == null) {
                break missingId;
            }

            id = R.id.tv_share;
            TextView tvShare = rootView.findViewById(id);
            if (tvShare == null) {
                break missingId;
            }

            id = R.id.tv_start;
            TextView tvStart = rootView.findViewById(id);
            if (tvStart == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new AcitivtyCurrentDownloadBinding((LinearLayout) rootView, downloadProgress,
                    ivBack, ivVideo, mRecyclerViewDownload, rlWenTi, tvHistory, tvOpen, tvQuestion1,
                    tvQuestion2, tvShare, tvStart, tvTitle);
        }
        // getResourceName turns the int id into a readable name in package:id/entry form, such as
        // one ending in id/tv_question1, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
