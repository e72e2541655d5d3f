/*
 * Binds the layout frgment_ppt_material, a LinearLayout root holding a RecyclerView, a
 * SmartRefreshLayout and a CommonTitleBar, to three typed fields. inflate creates the tree and
 * passes its root to bind, which finds each child by ID and throws if any is absent. An instance
 * can only be built when all three views were found.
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
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.pritevex.app.R;

public final class FrgmentPptMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up with the ID mRecyclerView_right from the app's own R class.
   */
  @NonNull
  public final RecyclerView mRecyclerViewRight;

  @NonNull
  public final SmartRefreshLayout mRefreshLayout;

  @NonNull
  public final CommonTitleBar titleBar;

  private FrgmentPptMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mRecyclerViewRight, @NonNull SmartRefreshLayout mRefreshLayout,
      @NonNull CommonTitleBar titleBar) {
    this.rootView = rootView;
    this.mRecyclerViewRight = mRecyclerViewRight;
    this.mRefreshLayout = mRefreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgmentPptMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new tree unattached and without parent layout params; the caller adds it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgmentPptMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for layout params and attaching by hand keeps root as the value passed to
    // bind. A true attachToParent with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.frgment_ppt_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgmentPptMaterialBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first view that is not found.
    int id;
    missingId: {
      // This ID comes from com.pritevex.app.R, while the refresh layout and title bar IDs come from
      // ppt.wps.ptt.R. Each value must match the ID in the inflated layout, or bind fails.
      id = R.id.mRecyclerView_right;
      RecyclerView mRecyclerViewRight = rootView.findViewById(id);
      if (mRecyclerViewRight == null) {
        break missingId;
      }

      id = ppt.wps.ptt.R.id.mRefreshLayout;
      SmartRefreshLayout mRefreshLayout = rootView.findViewById(id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      id = ppt.wps.ptt.R.id.titleBar;
      CommonTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast still requires rootView to be a
      // LinearLayout.
      return new FrgmentPptMaterialBinding((LinearLayout) rootView, mRecyclerViewRight,
          mRefreshLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If, for example, the refresh layout is absent, id still holds that ID when the break
    // happens, and the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
