/*
 * Binds the nealy_connected_printer_item layout, a ConstraintLayout root with two icons and two
 * texts, to typed fields. Both inflate methods inflate it and pass the result to bind, which also
 * accepts a root inflated elsewhere. bind casts the root first and then looks up the four children
 * in order, building the binding only when each is found. If one is missing, it throws, naming the
 * first missing ID.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;

public final class NealyConnectedPrinterItemBinding implements ViewBinding {

    /**
     * rootView and root are set from the same ConstraintLayout in bind, so both fields refer to
     * one object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Public counterpart of rootView, so callers can reach the root both as a field and through
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView connectedIcon;

    @NonNull
    public final ImageView disconnectIcon;

    @NonNull
    public final TextView macText;

    @NonNull
    public final TextView nameText;

    private NealyConnectedPrinterItemBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ConstraintLayout root,
                                            @NonNull ImageView connectedIcon,
                                            @NonNull ImageView disconnectIcon,
                                            @NonNull TextView macText,
                                            @NonNull TextView nameText) {
      this.rootView = rootView;
      this.root = root;
      this.connectedIcon = connectedIcon;
      this.disconnectIcon = disconnectIcon;
      this.macText = macText;
      this.nameText = nameText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
      // Returns the private rootView, which is the same object as the public root field.
      return rootView;
    }

    @NonNull
    public static NealyConnectedPrinterItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static NealyConnectedPrinterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // false is always passed to the inflater, so the item's own root is returned and attachment
      // happens only by the explicit addView. That call needs a non-null parent when
      // attachToParent is true.
      View root = inflater.inflate(R.layout.nealy_connected_printer_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static NealyConnectedPrinterItemBinding bind(@NonNull View rootView) {
      // Cast before any lookup: a root that is not a ConstraintLayout throws ClassCastException
      // here, before any missing child is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      int id;
      missingId: {
        id = R.id.iv_connected;
        ImageView connectedIcon = ViewBindings.findChildViewById(rootView, id);
        if (connectedIcon == null) {
          break missingId;
        }

        id = R.id.iv_disconnect;
        ImageView disconnectIcon = ViewBindings.findChildViewById(rootView, id);
        if (disconnectIcon == null) {
          break missingId;
        }

        // macText and nameText come from tv_printer_mac and tv_printer_name, which are checked
        // after both icons.
        id = R.id.tv_printer_mac;
        TextView macText = ViewBindings.findChildViewById(rootView, id);
        if (macText == null) {
          break missingId;
        }

        id = R.id.tv_printer_name;
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
          break missingId;
        }

        // Passes the same root twice, once as rootView and once as the already cast root.
        return new NealyConnectedPrinterItemBinding((ConstraintLayout) rootView, root, connectedIcon,
            disconnectIcon, macText, nameText);
      }
      // Reached only on a break; the message carries the package:type/entry name of the first
      // missing ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
