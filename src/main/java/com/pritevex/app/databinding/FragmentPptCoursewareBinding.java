/*
 * Binds the fragment_ppt_courseware layout: an inflate path builds the tree and hands it to bind,
 * which looks up a RecyclerView and a SmartRefreshLayout and wraps them with the LinearLayout
 * root. A lookup that finds nothing throws with the id's resource name, so an instance always
 * carries both views.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pritevex.app.R;

public final class FragmentPptCoursewareBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final RecyclerView mRecyclerView;

    public final SmartRefreshLayout mRefreshLayout;

    private FragmentPptCoursewareBinding(LinearLayout rootView, RecyclerView mRecyclerView,
            SmartRefreshLayout mRefreshLayout) {
        this.rootView = rootView;
        this.mRecyclerView = mRecyclerView;
        this.mRefreshLayout = mRefreshLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPptCoursewareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPptCoursewareBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false here and adding the root manually keeps the returned view the layout root,
        // which bind needs; attachToParent true with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_ppt_courseware, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPptCoursewareBinding bind(View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the error.
        int id;
        missingId: {
            // Both ids come from ppt.wps.ptt.R, not com.pritevex.app.R; a view is found only if the
            // layout's id resolves to that same value.
            id = ppt.wps.ptt.R.id.mRecyclerView;
            RecyclerView mRecyclerView = rootView.findViewById(id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = ppt.wps.ptt.R.id.mRefreshLayout;
            SmartRefreshLayout mRefreshLayout = rootView.findViewById(id);
            if (mRefreshLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new FragmentPptCoursewareBinding((LinearLayout) rootView, mRecyclerView,
                    mRefreshLayout);
        }
        // Naming the missing view needs these Resources to know the id; getResourceName throws
        // Resources.NotFoundException otherwise.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
