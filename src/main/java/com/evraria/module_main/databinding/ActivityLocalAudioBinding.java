/*
 * Wraps the activity_local_audio layout, exposing five children of its ConstraintLayout top view
 * as non-null fields: back, download, ll, play and seekBar. inflate builds the tree, bind checks
 * each required child in turn, and the private constructor only stores the results. As a result,
 * any instance holds a complete set of references.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evraria.module_main.R;

public final class ActivityLocalAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView download;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ImageView play;

  @NonNull
  public final SeekBar seekBar;

  private ActivityLocalAudioBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView download, @NonNull LinearLayout ll, @NonNull ImageView play,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.back = back;
    this.download = download;
    this.ll = ll;
    this.play = play;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the new top view, which bind casts. When a parent is
    // given, it only supplies layout params until the optional addView below, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.activity_local_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalAudioBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // The order back, download, ll, play, seek_bar decides which id is reported. With play and
    // seek_bar both absent, the message names play.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast requires rootView to be a
      // ConstraintLayout.
      return new ActivityLocalAudioBinding((ConstraintLayout) rootView, back, download, ll, play,
          seekBar);
    }
    // getResourceName maps the stored id to its resource name, so the failure says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
