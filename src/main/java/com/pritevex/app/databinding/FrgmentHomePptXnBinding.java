/*
 * Binds the layout frgment_home_ppt_xn, whose root is a NestedScrollView, to eighteen typed view
 * fields: text labels, images, layouts, a Banner, a RecyclerView and a CommonTitleBar. inflate
 * builds the view tree and hands its root to bind. bind finds each child by ID in a fixed order
 * and passes them all to the private constructor, so an instance exists only when every view was
 * found. Callers read the public fields directly and use getRoot for the whole tree.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.pritevex.app.R;
import com.youth.banner.Banner;

public final class FrgmentHomePptXnBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a NestedScrollView rather than a
   * plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView clContent;

  @NonNull
  public final ImageView clRight;

  @NonNull
  public final TextView clTitle;

  /**
   * Held as a plain View, so only View methods can be used on it without a cast.
   */
  @NonNull
  public final View dressRed;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llSousuo;

  @NonNull
  public final Banner mBanner;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RelativeLayout rlDataSta;

  @NonNull
  public final RelativeLayout rlDress;

  @NonNull
  public final AppCompatImageView tagImg2;

  @NonNull
  public final AppCompatImageView tagImg3;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  /**
   * Bound as a TextView, while titleBar2 below is a CommonTitleBar; they are two separate views
   * looked up under different IDs.
   */
  @NonNull
  public final TextView titleBar;

  @NonNull
  public final CommonTitleBar titleBar2;

  @NonNull
  public final TextView tvDate;

  private FrgmentHomePptXnBinding(@NonNull NestedScrollView rootView, @NonNull TextView clContent,
      @NonNull ImageView clRight, @NonNull TextView clTitle, @NonNull View dressRed,
      @NonNull ImageView ivVip, @NonNull LinearLayout llContent, @NonNull LinearLayout llSousuo,
      @NonNull Banner mBanner, @NonNull RecyclerView mRecyclerView,
      @NonNull RelativeLayout rlDataSta, @NonNull RelativeLayout rlDress,
      @NonNull AppCompatImageView tagImg2, @NonNull AppCompatImageView tagImg3,
      @NonNull TextView title2, @NonNull TextView title3, @NonNull TextView titleBar,
      @NonNull CommonTitleBar titleBar2, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clRight = clRight;
    this.clTitle = clTitle;
    this.dressRed = dressRed;
    this.ivVip = ivVip;
    this.llContent = llContent;
    this.llSousuo = llSousuo;
    this.mBanner = mBanner;
    this.mRecyclerView = mRecyclerView;
    this.rlDataSta = rlDataSta;
    this.rlDress = rlDress;
    this.tagImg2 = tagImg2;
    this.tagImg3 = tagImg3;
    this.title2 = title2;
    this.title3 = title3;
    this.titleBar = titleBar;
    this.titleBar2 = titleBar2;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent; the resulting tree is not attached to any container.
   */
  @NonNull
  public static FrgmentHomePptXnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgmentHomePptXnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the root take layout params from
    // parent while inflate still returns the root itself. addView then attaches it only on
    // request, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.frgment_home_ppt_xn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so when several views are missing only the first is named:
   * cl_content is reported before cl_right, and so on. A root that is not a NestedScrollView
   * passes every lookup and then throws ClassCastException at the final cast.
   */
  @NonNull
  public static FrgmentHomePptXnBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first view that is not found.
    int id;
    missingId: {
      id = R.id.cl_content;
      TextView clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_right;
      ImageView clRight = rootView.findViewById(id);
      if (clRight == null) {
        break missingId;
      }

      id = R.id.cl_title;
      TextView clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.dress_red;
      // Any view type is accepted under dress_red, since the result is only held as a View.
      View dressRed = rootView.findViewById(id);
      if (dressRed == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_sousuo;
      LinearLayout llSousuo = rootView.findViewById(id);
      if (llSousuo == null) {
        break missingId;
      }

      id = R.id.mBanner;
      Banner mBanner = rootView.findViewById(id);
      if (mBanner == null) {
        break missingId;
      }

      // This ID and the titleBar ID are read from ppt.wps.ptt.R, not com.pritevex.app.R. The lookup
      // succeeds only if that value equals the ID used in the inflated layout.
      id = ppt.wps.ptt.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.rl_data_sta;
      RelativeLayout rlDataSta = rootView.findViewById(id);
      if (rlDataSta == null) {
        break missingId;
      }

      id = R.id.rl_dress;
      RelativeLayout rlDress = rootView.findViewById(id);
      if (rlDress == null) {
        break missingId;
      }

      id = R.id.tag_img2;
      AppCompatImageView tagImg2 = rootView.findViewById(id);
      if (tagImg2 == null) {
        break missingId;
      }

      id = R.id.tag_img3;
      AppCompatImageView tagImg3 = rootView.findViewById(id);
      if (tagImg3 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = rootView.findViewById(id);
      if (title3 == null) {
        break missingId;
      }

      id = ppt.wps.ptt.R.id.titleBar;
      // The assignment casts whatever view carries this ID to TextView, so a view of another type
      // here throws ClassCastException instead of the missing-view error.
      TextView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleBar2;
      CommonTitleBar titleBar2 = rootView.findViewById(id);
      if (titleBar2 == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // All eighteen children are non-null at this point, matching the @NonNull field
      // declarations.
      return new FrgmentHomePptXnBinding((NestedScrollView) rootView, clContent, clRight, clTitle,
          dressRed, ivVip, llContent, llSousuo, mBanner, mRecyclerView, rlDataSta, rlDress,
          tagImg2, tagImg3, title2, title3, titleBar, titleBar2, tvDate);
    }
    // Only reached by a break, so id still holds the ID of the failed lookup; getResourceName
    // turns that number into a package:type/name string so the message names the view rather than
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
