/*
 * Holds the views of one item_main_zip_rv row: one image and three text views. inflate inflates
 * the layout without attaching it, adds it to the parent only if asked, and passes the root to
 * bind. bind looks up setting, tv_file_name, tv_file_size and tv_time in order and throws with the
 * first missing id's resource name. The root must be a LinearLayout. The three-argument inflate
 * matches what the reflective bindAdapter calls.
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
 * Binding for item_main_zip_rv, one archive row.
 */
public final class ItemMainZipRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvTime;

  private ItemMainZipRvBinding(@NonNull LinearLayout rootView, @NonNull ImageView setting,
      @NonNull TextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.setting = setting;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainZipRvBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the XML layout_ attributes on the root are not used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainZipRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the row itself and not the parent; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_main_zip_rv, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainZipRvBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // If a lookup finds nothing, the code breaks out of this block to the error below, and id
    // still names that view.
    missingId: {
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

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new ItemMainZipRvBinding((LinearLayout) rootView, setting, tvFileName, tvFileSize,
          tvTime);
    }
    // A missing tv_file_size, for example, gives a message ending in "id/tv_file_size".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
