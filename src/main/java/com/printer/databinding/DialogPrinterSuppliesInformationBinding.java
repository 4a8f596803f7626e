/*
 * Provides typed access to the three supplies text views of the
 * dialog_printer_supplies_information layout. inflate creates the view tree and hands the root to
 * bind. bind looks up tv_remain_supplies, tv_supplies_status and tv_supplies_type in that order
 * and constructs the binding only when all three are present. A missing view ends in a
 * NullPointerException naming the first absent id.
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

public final class DialogPrinterSuppliesInformationBinding implements ViewBinding {
  /**
   * The root passed to bind; bind casts it, so the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRemainSupplies;

  @NonNull
  public final TextView tvSuppliesStatus;

  @NonNull
  public final TextView tvSuppliesType;

  private DialogPrinterSuppliesInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRemainSupplies, @NonNull TextView tvSuppliesStatus,
      @NonNull TextView tvSuppliesType) {
    this.rootView = rootView;
    this.tvRemainSupplies = tvRemainSupplies;
    this.tvSuppliesStatus = tvSuppliesStatus;
    this.tvSuppliesType = tvSuppliesType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrinterSuppliesInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the inflated root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrinterSuppliesInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView afterwards rather than by the inflater, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_printer_supplies_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrinterSuppliesInformationBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_remain_supplies;
      TextView tvRemainSupplies = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainSupplies == null) {
        break missingId;
      }

      id = R.id.tv_supplies_status;
      TextView tvSuppliesStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSuppliesStatus == null) {
        break missingId;
      }

      id = R.id.tv_supplies_type;
      TextView tvSuppliesType = ViewBindings.findChildViewById(rootView, id);
      if (tvSuppliesType == null) {
        break missingId;
      }

      return new DialogPrinterSuppliesInformationBinding((LinearLayout) rootView, tvRemainSupplies,
          tvSuppliesStatus, tvSuppliesType);
    }
    // id at this point is the last one assigned, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
