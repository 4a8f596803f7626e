/*
 * Wraps the dialog_printer_state layout, exposing its seven printer status text views as typed
 * fields. A binding is made by inflate, which inflates the layout and calls bind, or by calling
 * bind on a view inflated elsewhere. bind resolves every id under the root in the order the fields
 * are declared. It builds the binding only after all seven are found, so no field is ever null.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;

public final class DialogPrinterStateBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCutterStuck;

  @NonNull
  public final TextView tvLowBattery;

  @NonNull
  public final TextView tvPaperSkewed;

  @NonNull
  public final TextView tvPaperless;

  @NonNull
  public final TextView tvRibbonOut;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvUncapped;

  private DialogPrinterStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCutterStuck, @NonNull TextView tvLowBattery,
      @NonNull TextView tvPaperSkewed, @NonNull TextView tvPaperless,
      @NonNull TextView tvRibbonOut, @NonNull TextView tvTemperature,
      @NonNull TextView tvUncapped) {
    this.rootView = rootView;
    this.tvCutterStuck = tvCutterStuck;
    this.tvLowBattery = tvLowBattery;
    this.tvPaperSkewed = tvPaperSkewed;
    this.tvPaperless = tvPaperless;
    this.tvRibbonOut = tvRibbonOut;
    this.tvTemperature = tvTemperature;
    this.tvUncapped = tvUncapped;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrinterStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with no parent and no attachment, so the root has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrinterStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only contributes layout params.
    // addView below requires parent to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_printer_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrinterStateBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    // Lookups stop at the first missing id. If tv_low_battery and tv_uncapped are both absent,
    // tv_low_battery is reported, because it is checked second and tv_uncapped last.
    missingId: {
      id = R.id.tv_cutter_stuck;
      TextView tvCutterStuck = ViewBindings.findChildViewById(rootView, id);
      if (tvCutterStuck == null) {
        break missingId;
      }

      id = R.id.tv_low_battery;
      TextView tvLowBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvLowBattery == null) {
        break missingId;
      }

      id = R.id.tv_paper_skewed;
      TextView tvPaperSkewed = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperSkewed == null) {
        break missingId;
      }

      id = R.id.tv_paperless;
      TextView tvPaperless = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperless == null) {
        break missingId;
      }

      id = R.id.tv_ribbon_out;
      TextView tvRibbonOut = ViewBindings.findChildViewById(rootView, id);
      if (tvRibbonOut == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_uncapped;
      TextView tvUncapped = ViewBindings.findChildViewById(rootView, id);
      if (tvUncapped == null) {
        break missingId;
      }

      return new DialogPrinterStateBinding((LinearLayout) rootView, tvCutterStuck, tvLowBattery,
          tvPaperSkewed, tvPaperless, tvRibbonOut, tvTemperature, tvUncapped);
    }
    // getResourceName resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
