/*
 * Binds the fragment_print_home layout, a LinearLayout root, to seven child views: a RecyclerView,
 * a Banner and a CircleIndicator from the com.youth.banner library, and four plain layouts and
 * text views. bind checks the ids in the order the fields are declared and stops at the first one
 * missing, reporting it by resource name through a NullPointerException. The views are returned as
 * found; no adapter or other setup happens here, so callers configure them after binding.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.evberio.app.R;

public final class FragmentPrintHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clNote;

  @NonNull
  public final ConstraintLayout clTemplate;

  @NonNull
  public final FrameLayout flPrinterState;

  /**
   * Banner and CircleIndicator are separate fields, and this binding does not connect them, so
   * pairing the indicator with the banner is left to the caller.
   */
  @NonNull
  public final Banner layoutBanner;

  @NonNull
  public final CircleIndicator layoutIndicator;

  @NonNull
  public final RecyclerView rvFunction;

  @NonNull
  public final TextView tvNote;

  private FragmentPrintHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clNote, @NonNull ConstraintLayout clTemplate,
      @NonNull FrameLayout flPrinterState, @NonNull Banner layoutBanner,
      @NonNull CircleIndicator layoutIndicator, @NonNull RecyclerView rvFunction,
      @NonNull TextView tvNote) {
    this.rootView = rootView;
    this.clNote = clNote;
    this.clTemplate = clTemplate;
    this.flPrinterState = flPrinterState;
    this.layoutBanner = layoutBanner;
    this.layoutIndicator = layoutIndicator;
    this.rvFunction = rvFunction;
    this.tvNote = tvNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent, when given, only supplies layout params, and
    // attaching is done below by addView so that bind still receives the inflated LinearLayout.
    View root = inflater.inflate(R.layout.fragment_print_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_note;
      ConstraintLayout clNote = ViewBindings.findChildViewById(rootView, id);
      if (clNote == null) {
        break missingId;
      }

      id = R.id.cl_template;
      ConstraintLayout clTemplate = ViewBindings.findChildViewById(rootView, id);
      if (clTemplate == null) {
        break missingId;
      }

      id = R.id.fl_printer_state;
      FrameLayout flPrinterState = ViewBindings.findChildViewById(rootView, id);
      if (flPrinterState == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      // The declared type Banner fixes the cast: if the layout ever places another view class
      // under layout_banner, this line throws ClassCastException instead of reaching the
      // missing-id path.
      Banner layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layout_indicator;
      CircleIndicator layoutIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndicator == null) {
        break missingId;
      }

      id = R.id.rv_function;
      RecyclerView rvFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvFunction == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // Seven non-null views reach the constructor in its parameter order; the cast of the root to
      // LinearLayout happens last, after every lookup has passed.
      return new FragmentPrintHomeBinding((LinearLayout) rootView, clNote, clTemplate,
          flPrinterState, layoutBanner, layoutIndicator, rvFunction, tvNote);
    }
    // For a missing tv_note, for example, id still holds R.id.tv_note from its assignment, and the
    // message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
