/*
 * Wraps the layout frgment_home_01 so a caller gets its LinearLayout root, a RecyclerView and a
 * SmartRefreshLayout as typed fields. Both inflate overloads end in bind, which looks up each
 * child by ID and builds the object through the private constructor. The fields are final, so they
 * never change after construction.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pritevex.app.R;

public final class FrgmentHome01Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SmartRefreshLayout mRefreshLayout;

  private FrgmentHome01Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mRecyclerView, @NonNull SmartRefreshLayout mRefreshLayout) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.mRefreshLayout = mRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static FrgmentHome01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgmentHome01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps root as the layout's own root; with
    // true, inflate would return parent instead and bind would search the wrong view. When
    // attachToParent is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.frgment_home_01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast at construction throws ClassCastException; a
   * missing child instead ends in a NullPointerException naming the resource.
   */
  @NonNull
  public static FrgmentHome01Binding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first view that is not found.
    int id;
    missingId: {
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

      return new FrgmentHome01Binding((LinearLayout) rootView, mRecyclerView, mRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
