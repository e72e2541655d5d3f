/*
 * Binds frgment_resource, a LinearLayout root with a RecyclerView, a SmartRefreshLayout, a
 * TabLayout and a CommonTitleBar, to four typed fields. Both inflate paths end in bind, which
 * finds the children by ID in order. It then either builds the instance through the private
 * constructor or throws, naming the first missing ID.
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

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.pritevex.app.R;

public final class FrgmentResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerViewRight;

  @NonNull
  public final SmartRefreshLayout mRefreshLayout;

  /**
   * Looked up with R.id.tab_layout from the app's own R class.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CommonTitleBar titleBar;

  private FrgmentResourceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mRecyclerViewRight, @NonNull SmartRefreshLayout mRefreshLayout,
      @NonNull TabLayout tabLayout, @NonNull CommonTitleBar titleBar) {
    this.rootView = rootView;
    this.mRecyclerViewRight = mRecyclerViewRight;
    this.mRefreshLayout = mRefreshLayout;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgmentResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgmentResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating with false keeps root as the layout root for bind; a null
    // parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.frgment_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgmentResourceBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first view that is not found.
    int id;
    missingId: {
      id = R.id.mRecyclerView_right;
      RecyclerView mRecyclerViewRight = rootView.findViewById(id);
      if (mRecyclerViewRight == null) {
        break missingId;
      }

      // This ID and the titleBar ID come from ppt.wps.ptt.R, while the list and tab IDs come from
      // com.pritevex.app.R. Each one must equal the ID set in the inflated layout for its lookup
      // to succeed.
      id = ppt.wps.ptt.R.id.mRefreshLayout;
      SmartRefreshLayout mRefreshLayout = rootView.findViewById(id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ppt.wps.ptt.R.id.titleBar;
      CommonTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Built only when all four views were found; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new FrgmentResourceBinding((LinearLayout) rootView, mRecyclerViewRight, mRefreshLayout,
          tabLayout, titleBar);
    }
    // If tab_layout is absent, for example, id still holds R.id.tab_layout, and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
