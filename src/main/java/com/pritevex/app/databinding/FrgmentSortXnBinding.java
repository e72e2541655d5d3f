/*
 * Binds frgment_sort_xn, a ConstraintLayout root, to twenty-two typed views: seven LinearLayouts,
 * six RecyclerViews numbered 01 to 06, six TextViews numbered 01 to 06, a TabLayout, a TextView
 * titleBar and a CommonTitleBar titleBar2. inflate builds the tree and hands it to bind, which
 * searches it for each ID in turn. The private constructor runs only once all twenty-two are
 * found, so every public field is non-null on any instance.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.pritevex.app.R;

public final class FrgmentSortXnBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llHyfl;

  @NonNull
  public final LinearLayout llJrfl;

  @NonNull
  public final LinearLayout llQtfl;

  @NonNull
  public final LinearLayout llQyzc;

  @NonNull
  public final LinearLayout llSousuo;

  @NonNull
  public final LinearLayout llXxjy;

  @NonNull
  public final LinearLayout llYlyx;

  /**
   * The six lists and the six tvType labels share the suffixes 01 to 06, but nothing here links
   * them; any pairing is made by the code that uses this binding.
   */
  @NonNull
  public final RecyclerView mRecyclerView01;

  @NonNull
  public final RecyclerView mRecyclerView02;

  @NonNull
  public final RecyclerView mRecyclerView03;

  @NonNull
  public final RecyclerView mRecyclerView04;

  @NonNull
  public final RecyclerView mRecyclerView05;

  @NonNull
  public final RecyclerView mRecyclerView06;

  /**
   * Looked up with R.id.tablayout from the app's own R class.
   */
  @NonNull
  public final TabLayout tablayout;

  /**
   * A TextView, distinct from the CommonTitleBar held in titleBar2; the two come from different
   * IDs and R classes.
   */
  @NonNull
  public final TextView titleBar;

  @NonNull
  public final CommonTitleBar titleBar2;

  @NonNull
  public final TextView tvType01;

  @NonNull
  public final TextView tvType02;

  @NonNull
  public final TextView tvType03;

  @NonNull
  public final TextView tvType04;

  @NonNull
  public final TextView tvType05;

  @NonNull
  public final TextView tvType06;

  /**
   * Parameter order must match the argument order in bind's final call. Adding or removing a view
   * means changing the field, this signature and that call together.
   */
  private FrgmentSortXnBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llHyfl,
      @NonNull LinearLayout llJrfl, @NonNull LinearLayout llQtfl, @NonNull LinearLayout llQyzc,
      @NonNull LinearLayout llSousuo, @NonNull LinearLayout llXxjy, @NonNull LinearLayout llYlyx,
      @NonNull RecyclerView mRecyclerView01, @NonNull RecyclerView mRecyclerView02,
      @NonNull RecyclerView mRecyclerView03, @NonNull RecyclerView mRecyclerView04,
      @NonNull RecyclerView mRecyclerView05, @NonNull RecyclerView mRecyclerView06,
      @NonNull TabLayout tablayout, @NonNull TextView titleBar,
      @NonNull CommonTitleBar titleBar2, @NonNull TextView tvType01, @NonNull TextView tvType02,
      @NonNull TextView tvType03, @NonNull TextView tvType04, @NonNull TextView tvType05,
      @NonNull TextView tvType06) {
    this.rootView = rootView;
    this.llHyfl = llHyfl;
    this.llJrfl = llJrfl;
    this.llQtfl = llQtfl;
    this.llQyzc = llQyzc;
    this.llSousuo = llSousuo;
    this.llXxjy = llXxjy;
    this.llYlyx = llYlyx;
    this.mRecyclerView01 = mRecyclerView01;
    this.mRecyclerView02 = mRecyclerView02;
    this.mRecyclerView03 = mRecyclerView03;
    this.mRecyclerView04 = mRecyclerView04;
    this.mRecyclerView05 = mRecyclerView05;
    this.mRecyclerView06 = mRecyclerView06;
    this.tablayout = tablayout;
    this.titleBar = titleBar;
    this.titleBar2 = titleBar2;
    this.tvType01 = tvType01;
    this.tvType02 = tvType02;
    this.tvType03 = tvType03;
    this.tvType04 = tvType04;
    this.tvType05 = tvType05;
    this.tvType06 = tvType06;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgmentSortXnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgmentSortXnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout's own root for bind; attaching through
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.frgment_sort_xn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With twenty-two sequential lookups, the error reports only the first missing one. If ll_jrfl
   * and tv_type_06 are both absent, the message names ll_jrfl, and tv_type_06 is never checked.
   */
  @NonNull
  public static FrgmentSortXnBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first view that is not found.
    int id;
    missingId: {
      id = R.id.ll_hyfl;
      LinearLayout llHyfl = rootView.findViewById(id);
      if (llHyfl == null) {
        break missingId;
      }

      id = R.id.ll_jrfl;
      LinearLayout llJrfl = rootView.findViewById(id);
      if (llJrfl == null) {
        break missingId;
      }

      id = R.id.ll_qtfl;
      LinearLayout llQtfl = rootView.findViewById(id);
      if (llQtfl == null) {
        break missingId;
      }

      id = R.id.ll_qyzc;
      LinearLayout llQyzc = rootView.findViewById(id);
      if (llQyzc == null) {
        break missingId;
      }

      id = R.id.ll_sousuo;
      LinearLayout llSousuo = rootView.findViewById(id);
      if (llSousuo == null) {
        break missingId;
      }

      id = R.id.ll_xxjy;
      LinearLayout llXxjy = rootView.findViewById(id);
      if (llXxjy == null) {
        break missingId;
      }

      id = R.id.ll_ylyx;
      LinearLayout llYlyx = rootView.findViewById(id);
      if (llYlyx == null) {
        break missingId;
      }

      // The six lists are checked in numeric order 01 through 06, after all seven LinearLayouts.
      id = R.id.mRecyclerView01;
      RecyclerView mRecyclerView01 = rootView.findViewById(id);
      if (mRecyclerView01 == null) {
        break missingId;
      }

      id = R.id.mRecyclerView02;
      RecyclerView mRecyclerView02 = rootView.findViewById(id);
      if (mRecyclerView02 == null) {
        break missingId;
      }

      id = R.id.mRecyclerView03;
      RecyclerView mRecyclerView03 = rootView.findViewById(id);
      if (mRecyclerView03 == null) {
        break missingId;
      }

      id = R.id.mRecyclerView04;
      RecyclerView mRecyclerView04 = rootView.findViewById(id);
      if (mRecyclerView04 == null) {
        break missingId;
      }

      id = R.id.mRecyclerView05;
      RecyclerView mRecyclerView05 = rootView.findViewById(id);
      if (mRecyclerView05 == null) {
        break missingId;
      }

      id = R.id.mRecyclerView06;
      RecyclerView mRecyclerView06 = rootView.findViewById(id);
      if (mRecyclerView06 == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = rootView.findViewById(id);
      if (tablayout == null) {
        break missingId;
      }

      // This ID comes from ppt.wps.ptt.R, not com.pritevex.app.R, and the view is bound as a
      // TextView. A view of another type under this ID throws ClassCastException on this
      // assignment rather than the missing-view error.
      id = ppt.wps.ptt.R.id.titleBar;
      TextView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleBar2;
      CommonTitleBar titleBar2 = rootView.findViewById(id);
      if (titleBar2 == null) {
        break missingId;
      }

      // The six labels follow the same 01 to 06 order as the lists and are the last lookups before
      // construction.
      id = R.id.tv_type_01;
      TextView tvType01 = rootView.findViewById(id);
      if (tvType01 == null) {
        break missingId;
      }

      id = R.id.tv_type_02;
      TextView tvType02 = rootView.findViewById(id);
      if (tvType02 == null) {
        break missingId;
      }

      id = R.id.tv_type_03;
      TextView tvType03 = rootView.findViewById(id);
      if (tvType03 == null) {
        break missingId;
      }

      id = R.id.tv_type_04;
      TextView tvType04 = rootView.findViewById(id);
      if (tvType04 == null) {
        break missingId;
      }

      id = R.id.tv_type_05;
      TextView tvType05 = rootView.findViewById(id);
      if (tvType05 == null) {
        break missingId;
      }

      id = R.id.tv_type_06;
      TextView tvType06 = rootView.findViewById(id);
      if (tvType06 == null) {
        break missingId;
      }

      // Every lookup has succeeded by now; a root that is not a ConstraintLayout still throws
      // ClassCastException at this cast.
      return new FrgmentSortXnBinding((ConstraintLayout) rootView, llHyfl, llJrfl, llQtfl, llQyzc,
          llSousuo, llXxjy, llYlyx, mRecyclerView01, mRecyclerView02, mRecyclerView03,
          mRecyclerView04, mRecyclerView05, mRecyclerView06, tablayout, titleBar, titleBar2,
          tvType01, tvType02, tvType03, tvType04, tvType05, tvType06);
    }
    // id holds the ID of the lookup that broke out, so the message gives its resource name, such
    // as the package-qualified name for ll_jrfl in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
