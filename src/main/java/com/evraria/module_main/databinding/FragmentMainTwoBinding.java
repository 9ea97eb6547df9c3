/*
 * Holds typed references to the views of fragment_main_two and checks that each one exists before
 * the screen uses it. inflate inflates the layout without attaching it, attaches it by hand if
 * asked, and passes the root to bind. bind finds each view by id inside the root and builds the
 * object only when all twelve exist. Otherwise it stops at the first missing one and throws with
 * that view's resource name. The root itself must be a LinearLayout.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evraria.module_main.R;

/**
 * Binding for fragment_main_two: the permission prompt, search bar, breadcrumbs, file list,
 * paste panel and ad slot.
 */
public final class FragmentMainTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final Button bt;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final CardView cv;

  @NonNull
  public final EditText et;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout ll01;

  @NonNull
  public final TextView qx;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvEnum;

  @NonNull
  public final TextView selectFile;

  private FragmentMainTwoBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull Button bt, @NonNull ConstraintLayout cl, @NonNull CardView cv, @NonNull EditText et,
      @NonNull FrameLayout flAd, @NonNull LinearLayout ll, @NonNull LinearLayout ll01,
      @NonNull TextView qx, @NonNull RecyclerView rv, @NonNull RecyclerView rvEnum,
      @NonNull TextView selectFile) {
    this.rootView = rootView;
    this.add = add;
    this.bt = bt;
    this.cl = cl;
    this.cv = cv;
    this.et = et;
    this.flAd = flAd;
    this.ll = ll;
    this.ll01 = ll01;
    this.qx = qx;
    this.rv = rv;
    this.rvEnum = rvEnum;
    this.selectFile = selectFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes are ignored, so the caller sets layout
    // params when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout's own root, not the parent; it is then
    // added by hand. The parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_main_two, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainTwoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // The views are checked in the order below; if several are missing, only the first one is
    // reported.
    missingId: {
      id = R.id.add;
      // The search covers the root's descendants at any depth, not only its direct children.
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bt;
      Button bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll01;
      LinearLayout ll01 = ViewBindings.findChildViewById(rootView, id);
      if (ll01 == null) {
        break missingId;
      }

      id = R.id.qx;
      TextView qx = ViewBindings.findChildViewById(rootView, id);
      if (qx == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv_enum;
      RecyclerView rvEnum = ViewBindings.findChildViewById(rootView, id);
      if (rvEnum == null) {
        break missingId;
      }

      id = R.id.select_file;
      TextView selectFile = ViewBindings.findChildViewById(rootView, id);
      if (selectFile == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, which bind assumes
      // for a root it did not inflate.
      return new FragmentMainTwoBinding((LinearLayout) rootView, add, bt, cl, cv, et, flAd, ll,
          ll01, qx, rv, rvEnum, selectFile);
    }
    // id still holds the view that was not found: with fl_ad missing, the message ends in the
    // resource name "id/fl_ad" with the package in front.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
