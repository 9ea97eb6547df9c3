/*
 * Holds the views of one item_home_rv row: two images and four text views. inflate inflates the
 * layout without attaching it, adds it to the parent only when asked, and then binds the root.
 * bind finds count, iv_image, setting, tv_file_name, tv_file_type and tv_time in that order, stops
 * at the first one missing and throws with its resource name. The row root must be a LinearLayout.
 * Its three-argument inflate matches the method the reflective bindAdapter calls with attach set
 * to false.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evraria.module_main.R;

/**
 * Binding for item_home_rv, one file or folder row.
 */
public final class ItemHomeRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileType;

  @NonNull
  public final TextView tvTime;

  private ItemHomeRvBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull ImageView ivImage, @NonNull ImageView setting, @NonNull TextView tvFileName,
      @NonNull TextView tvFileType, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.count = count;
    this.ivImage = ivImage;
    this.setting = setting;
    this.tvFileName = tvFileName;
    this.tvFileType = tvFileType;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the row's XML layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so root is the row view and not the parent. Attaching, if asked
    // for, happens on the next line.
    View root = inflater.inflate(R.layout.item_home_rv, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRvBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // The lookups below run in a fixed order; a null result breaks out to the error.
    missingId: {
      id = R.id.count;
      // findChildViewById searches the whole subtree under rootView.
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_type;
      TextView tvFileType = ViewBindings.findChildViewById(rootView, id);
      if (tvFileType == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The binding is built only when all six views exist. The cast needs the root to be a
      // LinearLayout.
      return new ItemHomeRvBinding((LinearLayout) rootView, count, ivImage, setting, tvFileName,
          tvFileType, tvTime);
    }
    // id is the view that failed: with setting missing, the message ends in "id/setting" after the
    // package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
