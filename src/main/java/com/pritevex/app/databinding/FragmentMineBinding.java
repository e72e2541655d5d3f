/*
 * Holds typed references to the views of the fragment_mine layout, so callers reach them through
 * fields instead of repeated lookups. An instance comes from one of the two inflate overloads,
 * which build the view tree, or from bind when a tree already exists, and every path ends in bind.
 * bind looks up all twenty-three child views by id in a fixed order. On the first one it cannot
 * find, it throws with that id's resource name, so a returned binding never holds a null field.
 * The root stays private and is exposed through getRoot as the layout's NestedScrollView.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

public final class FragmentMineBinding implements ViewBinding {

    /**
     * Root of the tree bind was given, cast to NestedScrollView and stored once; getRoot hands
     * back this same view.
     */
    private final NestedScrollView rootView;

    /**
     * Every public field is final and set only by the constructor, which bind calls after all
     * lookups succeed, so callers can use any of them without a null check.
     */
    public final ImageView bottomBackground;

    public final TextView doPlan;

    /**
     * Typed as plain View, so bind accepts any view class under dress_red and callers must cast to
     * reach subclass methods; loginInfo below works the same way.
     */
    public final View dressRed;

    public final ImageView head;

    public final RelativeLayout homeShow;

    public final LinearLayout llContent;

    public final LinearLayout login;

    public final View loginInfo;

    public final TextView name;

    public final TextView notDay;

    public final RelativeLayout rlDataSta;

    public final RelativeLayout rlDress;

    public final RecyclerView rvMine;

    public final TextView subtitle;

    public final AppCompatImageView tagImg;

    public final AppCompatImageView tagImg2;

    public final AppCompatImageView tagImg3;

    public final TextView title;

    public final TextView title2;

    public final TextView title3;

    public final FrameLayout touxiang;

    public final ImageView touxiangImage;

    public final TextView tvDate;

    /**
     * Private so that bind is the only way to build an instance, which is what guarantees every
     * field is non-null.
     */
    private FragmentMineBinding(NestedScrollView rootView, ImageView bottomBackground,
            TextView doPlan, View dressRed, ImageView head, RelativeLayout homeShow,
            LinearLayout llContent, LinearLayout login, View loginInfo, TextView name,
            TextView notDay, RelativeLayout rlDataSta, RelativeLayout rlDress,
            RecyclerView rvMine, TextView subtitle, AppCompatImageView tagImg,
            AppCompatImageView tagImg2, AppCompatImageView tagImg3, TextView title,
            TextView title2, TextView title3, FrameLayout touxiang, ImageView touxiangImage,
            TextView tvDate) {
        this.rootView = rootView;
        this.bottomBackground = bottomBackground;
        this.doPlan = doPlan;
        this.dressRed = dressRed;
        this.head = head;
        this.homeShow = homeShow;
        this.llContent = llContent;
        this.login = login;
        this.loginInfo = loginInfo;
        this.name = name;
        this.notDay = notDay;
        this.rlDataSta = rlDataSta;
        this.rlDress = rlDress;
        this.rvMine = rvMine;
        this.subtitle = subtitle;
        this.tagImg = tagImg;
        this.tagImg2 = tagImg2;
        this.tagImg3 = tagImg3;
        this.title = title;
        this.title2 = title2;
        this.title3 = title3;
        this.touxiang = touxiang;
        this.touxiangImage = touxiangImage;
        this.tvDate = tvDate;
    }

    /**
     * The covariant return type lets callers get the NestedScrollView without casting.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater) {
        // A null parent means the root element's XML layout parameters are not resolved against
        // any container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not passed to the inflater because with true it would return parent
        // instead of the layout root, and bind needs the root. Passing parent still lets the
        // inflater build layout parameters for the root.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds these ids, inflated here or elsewhere; findViewById
     * searches rootView and its descendants and returns the first match, so a duplicated id binds
     * to whichever view the search meets first.
     */
    public static FragmentMineBinding bind(View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the error.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw. Lookups run in declaration order, so if both bottomBackground and
        // do_plan are missing, only bottomBackground is reported.
        missingId: {
            id = R.id.bottomBackground;
            // findViewById is generic, so the cast to ImageView happens at this assignment; a view
            // of another class under this id throws ClassCastException here instead of reaching
            // the missing-view error.
            ImageView bottomBackground = rootView.findViewById(id);
            if (bottomBackground == null) {
                break missingId;
            }

            id = R.id.do_plan;
            TextView doPlan = rootView.findViewById(id);
            if (doPlan == null) {
                break missingId;
            }

            id = R.id.dress_red;
            View dressRed = rootView.findViewById(id);
            if (dressRed == null) {
                break missingId;
            }

            id = R.id.head;
            ImageView head = rootView.findViewById(id);
            if (head == null) {
                break missingId;
            }

            id = R.id.home_show;
            RelativeLayout homeShow = rootView.findViewById(id);
            if (homeShow == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.login;
            LinearLayout login = rootView.findViewById(id);
            if (login == null) {
                break missingId;
            }

            id = R.id.login_info;
            View loginInfo = rootView.findViewById(id);
            if (loginInfo == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.not_day;
            TextView notDay = rootView.findViewById(id);
            if (notDay == null) {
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

            id = R.id.rv_mine;
            RecyclerView rvMine = rootView.findViewById(id);
            if (rvMine == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.tag_img;
            AppCompatImageView tagImg = rootView.findViewById(id);
            if (tagImg == null) {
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

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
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

            id = R.id.touxiang;
            FrameLayout touxiang = rootView.findViewById(id);
            if (touxiang == null) {
                break missingId;
            }

            id = R.id.touxiang_image;
            ImageView touxiangImage = rootView.findViewById(id);
            if (touxiangImage == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            // Reached only when all twenty-three lookups found a view; the cast still needs the
            // layout root to be a NestedScrollView or it throws ClassCastException.
            return new FragmentMineBinding((NestedScrollView) rootView, bottomBackground, doPlan,
                    dressRed, head, homeShow, llContent, login, loginInfo, name, notDay, rlDataSta,
                    rlDress, rvMine, subtitle, tagImg, tagImg2, tagImg3, title, title2, title3,
                    touxiang, touxiangImage, tvDate);
        }
        // Reached only through a break; getResourceName turns the failing id into a
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here at bind time means a binding with a null field is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
