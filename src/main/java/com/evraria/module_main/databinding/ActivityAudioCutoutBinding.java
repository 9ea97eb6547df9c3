/*
 * Wraps the activity_audio_cutout layout so callers get its twenty-three child views as typed,
 * non-null fields instead of repeated id lookups. Control runs from inflate to bind to the private
 * constructor. Either inflate overload produces the layout's top view, and bind finds each
 * required child under it or fails on the first missing id. The constructor only stores what bind
 * found, so an instance keeps nothing beyond those references, and getRoot returns the same top
 * view that bind received.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.evraria.module_main.R;
import com.evraria.module_main.view.MyCustomRangeSlider;

public final class ActivityAudioCutoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is filled from the id with the same words in snake case, so btnAdd1 comes
   * from R.id.btn_add_1 and tvStartTime from R.id.tv_start_time. None can be null once the
   * constructor runs, because bind throws before reaching it.
   */
  @NonNull
  public final Button btnAdd1;

  @NonNull
  public final Button btnAdd2;

  @NonNull
  public final Button btnAdd3;

  @NonNull
  public final Button btnAdd4;

  @NonNull
  public final Button btnMinus1;

  @NonNull
  public final Button btnMinus2;

  @NonNull
  public final Button btnMinus3;

  @NonNull
  public final Button btnMinus4;

  @NonNull
  public final TextView card1End;

  @NonNull
  public final TextView card1Start;

  @NonNull
  public final TextView card2End;

  @NonNull
  public final TextView card2Start;

  @NonNull
  public final SeekBar customSeekbar;

  @NonNull
  public final ImageView ivControl;

  @NonNull
  public final TextView name;

  @NonNull
  public final MyCustomRangeSlider rsRange;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvGen;

  @NonNull
  public final TextView tvNow;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument.
   */
  private ActivityAudioCutoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd1,
      @NonNull Button btnAdd2, @NonNull Button btnAdd3, @NonNull Button btnAdd4,
      @NonNull Button btnMinus1, @NonNull Button btnMinus2, @NonNull Button btnMinus3,
      @NonNull Button btnMinus4, @NonNull TextView card1End, @NonNull TextView card1Start,
      @NonNull TextView card2End, @NonNull TextView card2Start, @NonNull SeekBar customSeekbar,
      @NonNull ImageView ivControl, @NonNull TextView name, @NonNull MyCustomRangeSlider rsRange,
      @NonNull TitleBar titleBar, @NonNull TextView tvDuration, @NonNull TextView tvEndTime,
      @NonNull TextView tvGen, @NonNull TextView tvNow, @NonNull TextView tvStartTime,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnAdd1 = btnAdd1;
    this.btnAdd2 = btnAdd2;
    this.btnAdd3 = btnAdd3;
    this.btnAdd4 = btnAdd4;
    this.btnMinus1 = btnMinus1;
    this.btnMinus2 = btnMinus2;
    this.btnMinus3 = btnMinus3;
    this.btnMinus4 = btnMinus4;
    this.card1End = card1End;
    this.card1Start = card1Start;
    this.card2End = card2End;
    this.card2Start = card2Start;
    this.customSeekbar = customSeekbar;
    this.ivControl = ivControl;
    this.name = name;
    this.rsRange = rsRange;
    this.titleBar = titleBar;
    this.tvDuration = tvDuration;
    this.tvEndTime = tvEndTime;
    this.tvGen = tvGen;
    this.tvNow = tvNow;
    this.tvStartTime = tvStartTime;
    this.tvTotal = tvTotal;
  }

  /**
   * Returns the view handed to bind, not any parent given to inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static ActivityAudioCutoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityAudioCutoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own top view, which bind must
    // cast; with true it would return parent instead. The parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.activity_audio_cutout, parent, false);
    if (attachToParent) {
      // Attaching here gives the same tree as letting the inflater attach, while root keeps
      // pointing at the new view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, but rootView must be this layout's top LinearLayout or
   * the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityAudioCutoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookups run in field order and stop at the first failure. If btn_add_1 through btn_minus_4
    // are present but card_1_end is absent, the block exits there, the later ids are never
    // searched, and the message names card_1_end.
    missingId: {
      id = R.id.btn_add_1;
      Button btnAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd1 == null) {
        break missingId;
      }

      id = R.id.btn_add_2;
      Button btnAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd2 == null) {
        break missingId;
      }

      id = R.id.btn_add_3;
      Button btnAdd3 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd3 == null) {
        break missingId;
      }

      id = R.id.btn_add_4;
      Button btnAdd4 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd4 == null) {
        break missingId;
      }

      id = R.id.btn_minus_1;
      Button btnMinus1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus1 == null) {
        break missingId;
      }

      id = R.id.btn_minus_2;
      Button btnMinus2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus2 == null) {
        break missingId;
      }

      id = R.id.btn_minus_3;
      Button btnMinus3 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus3 == null) {
        break missingId;
      }

      id = R.id.btn_minus_4;
      Button btnMinus4 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus4 == null) {
        break missingId;
      }

      id = R.id.card_1_end;
      TextView card1End = ViewBindings.findChildViewById(rootView, id);
      if (card1End == null) {
        break missingId;
      }

      id = R.id.card_1_start;
      TextView card1Start = ViewBindings.findChildViewById(rootView, id);
      if (card1Start == null) {
        break missingId;
      }

      id = R.id.card_2_end;
      TextView card2End = ViewBindings.findChildViewById(rootView, id);
      if (card2End == null) {
        break missingId;
      }

      id = R.id.card_2_start;
      TextView card2Start = ViewBindings.findChildViewById(rootView, id);
      if (card2Start == null) {
        break missingId;
      }

      id = R.id.custom_seekbar;
      SeekBar customSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (customSeekbar == null) {
        break missingId;
      }

      id = R.id.iv_control;
      ImageView ivControl = ViewBindings.findChildViewById(rootView, id);
      if (ivControl == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rs_range;
      MyCustomRangeSlider rsRange = ViewBindings.findChildViewById(rootView, id);
      if (rsRange == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_gen;
      TextView tvGen = ViewBindings.findChildViewById(rootView, id);
      if (tvGen == null) {
        break missingId;
      }

      id = R.id.tv_now;
      TextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded.
      return new ActivityAudioCutoutBinding((LinearLayout) rootView, btnAdd1, btnAdd2, btnAdd3,
          btnAdd4, btnMinus1, btnMinus2, btnMinus3, btnMinus4, card1End, card1Start, card2End,
          card2Start, customSeekbar, ivControl, name, rsRange, titleBar, tvDuration, tvEndTime,
          tvGen, tvNow, tvStartTime, tvTotal);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message says
    // which view is missing. This line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to catch a layout mismatch must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
