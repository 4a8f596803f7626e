/*
 * Binds the printer_device_status_dialog layout to typed fields: seven status icons, an OK text, a
 * paper text and a reminder text, inside a LinearLayout root. The inflate methods inflate the
 * layout and then call bind, which can also wrap a root that already exists. bind looks up the ten
 * children one by one in a fixed order and constructs the binding only when none is missing. The
 * first absent view is reported by its resource name in a NullPointerException.
 */
package com.printer.databinding;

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

import com.printer.R;

public final class PrinterDeviceStatusDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    /**
     * The seven ImageView fields from batteryIcon to uncappedIcon are looked up in this same
     * order, from iv_battery through iv_uncapped.
     */
    @NonNull
    public final ImageView batteryIcon;

    @NonNull
    public final ImageView cutterStuckIcon;

    @NonNull
    public final ImageView paperSkewedIcon;

    @NonNull
    public final ImageView paperlessIcon;

    @NonNull
    public final ImageView ribbonOutIcon;

    @NonNull
    public final ImageView temperatureIcon;

    @NonNull
    public final ImageView uncappedIcon;

    /**
     * okText is resolved from tv_ok, the same ID name that the fragment_wifi binding uses.
     * Resource IDs are shared across layouts, so each binding finds its own view under its own
     * root.
     */
    @NonNull
    public final TextView okText;

    @NonNull
    public final TextView putPaperText;

    @NonNull
    public final TextView statusReminderText;

    /**
     * Private; bind constructs it only after every one of the ten lookups has returned a view.
     */
    private PrinterDeviceStatusDialogBinding(@NonNull LinearLayout root,
                                            @NonNull ImageView batteryIcon,
                                            @NonNull ImageView cutterStuckIcon,
                                            @NonNull ImageView paperSkewedIcon,
                                            @NonNull ImageView paperlessIcon,
                                            @NonNull ImageView ribbonOutIcon,
                                            @NonNull ImageView temperatureIcon,
                                            @NonNull ImageView uncappedIcon,
                                            @NonNull TextView okText,
                                            @NonNull TextView putPaperText,
                                            @NonNull TextView statusReminderText) {
      this.root = root;
      this.batteryIcon = batteryIcon;
      this.cutterStuckIcon = cutterStuckIcon;
      this.paperSkewedIcon = paperSkewedIcon;
      this.paperlessIcon = paperlessIcon;
      this.ribbonOutIcon = ribbonOutIcon;
      this.temperatureIcon = temperatureIcon;
      this.uncappedIcon = uncappedIcon;
      this.okText = okText;
      this.putPaperText = putPaperText;
      this.statusReminderText = statusReminderText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
      return root;
    }

    @NonNull
    public static PrinterDeviceStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
      // Uses no parent, so no LayoutParams from a container are applied and the caller attaches
      // getRoot() itself.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static PrinterDeviceStatusDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // false is passed to the inflater every time, so the inflated LinearLayout comes back
      // instead of the parent. addView attaches it only on request, which needs a non-null parent.
      View root = inflater.inflate(R.layout.printer_device_status_dialog, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static PrinterDeviceStatusDialogBinding bind(@NonNull View rootView) {
      // Each step stores its ID in id before looking it up, so a break leaves id naming the view
      // that could not be found.
      int id;
      missingId: {
        // With two views missing, for example iv_battery and tv_put_paper, only iv_battery is
        // reported, because the block is left at the first null.
        id = R.id.iv_battery;
        ImageView batteryIcon = ViewBindings.findChildViewById(rootView, id);
        if (batteryIcon == null) {
          break missingId;
        }

        id = R.id.iv_cutter_stuck;
        ImageView cutterStuckIcon = ViewBindings.findChildViewById(rootView, id);
        if (cutterStuckIcon == null) {
          break missingId;
        }

        id = R.id.iv_paper_skewed;
        ImageView paperSkewedIcon = ViewBindings.findChildViewById(rootView, id);
        if (paperSkewedIcon == null) {
          break missingId;
        }

        id = R.id.iv_paperless;
        ImageView paperlessIcon = ViewBindings.findChildViewById(rootView, id);
        if (paperlessIcon == null) {
          break missingId;
        }

        id = R.id.iv_ribbon_out;
        ImageView ribbonOutIcon = ViewBindings.findChildViewById(rootView, id);
        if (ribbonOutIcon == null) {
          break missingId;
        }

        id = R.id.iv_temperature;
        ImageView temperatureIcon = ViewBindings.findChildViewById(rootView, id);
        if (temperatureIcon == null) {
          break missingId;
        }

        id = R.id.iv_uncapped;
        ImageView uncappedIcon = ViewBindings.findChildViewById(rootView, id);
        if (uncappedIcon == null) {
          break missingId;
        }

        id = R.id.tv_ok;
        TextView okText = ViewBindings.findChildViewById(rootView, id);
        if (okText == null) {
          break missingId;
        }

        id = R.id.tv_put_paper;
        TextView putPaperText = ViewBindings.findChildViewById(rootView, id);
        if (putPaperText == null) {
          break missingId;
        }

        // tv_status_reminder is the last lookup, so it is named only when every other view is
        // present.
        id = R.id.tv_status_reminder;
        TextView statusReminderText = ViewBindings.findChildViewById(rootView, id);
        if (statusReminderText == null) {
          break missingId;
        }

        // The cast requires a LinearLayout root; a different root type throws ClassCastException
        // here instead of returning a binding.
        return new PrinterDeviceStatusDialogBinding((LinearLayout) rootView, batteryIcon,
            cutterStuckIcon, paperSkewedIcon, paperlessIcon, ribbonOutIcon, temperatureIcon,
            uncappedIcon, okText, putPaperText, statusReminderText);
      }
      // getResourceName turns the integer ID into its package:type/entry form, e.g. ending in
      // id/iv_temperature, so the message shows a readable name rather than a number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
