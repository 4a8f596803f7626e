/*
 * Binds the adapter_selected_glossary_item layout to a LinearLayout root and four required
 * children: ivSelect, the nested LinearLayout layoutWordMean, tvWordName and tvWordSymbol.
 * Inflation and direct binding both lead into bind. bind resolves the children one by one and
 * either constructs the binding or throws for the first id it cannot find.
 */
package com.evberio.app.databinding;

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

import com.evberio.app.R;

public final class AdapterSelectedGlossaryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout layoutWordMean;

  @NonNull
  public final TextView tvWordName;

  @NonNull
  public final TextView tvWordSymbol;

  private AdapterSelectedGlossaryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelect, @NonNull LinearLayout layoutWordMean,
      @NonNull TextView tvWordName, @NonNull TextView tvWordSymbol) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.layoutWordMean = layoutWordMean;
    this.tvWordName = tvWordName;
    this.tvWordSymbol = tvWordSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSelectedGlossaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSelectedGlossaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params here. The root is attached afterwards
    // only when attachToParent is true, which assumes parent is not null.
    View root = inflater.inflate(R.layout.adapter_selected_glossary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSelectedGlossaryItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ivSelect, layoutWordMean, tvWordName, tvWordSymbol. If
    // layoutWordMean and tvWordSymbol were both absent, the break after the second lookup leaves
    // id at layout_word_mean, and only that name appears in the message.
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.layout_word_mean;
      LinearLayout layoutWordMean = ViewBindings.findChildViewById(rootView, id);
      if (layoutWordMean == null) {
        break missingId;
      }

      id = R.id.tv_word_name;
      TextView tvWordName = ViewBindings.findChildViewById(rootView, id);
      if (tvWordName == null) {
        break missingId;
      }

      id = R.id.tv_word_symbol;
      TextView tvWordSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvWordSymbol == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new AdapterSelectedGlossaryItemBinding((LinearLayout) rootView, ivSelect,
          layoutWordMean, tvWordName, tvWordSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
