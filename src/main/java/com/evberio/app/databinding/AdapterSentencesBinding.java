/*
 * Binds the adapter_sentences layout, exposing its LinearLayout root and the single required child
 * tvSentences. inflate builds the view and passes it to bind, which checks for that child before
 * constructing the binding.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterSentencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSentences;

  private AdapterSentencesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSentences) {
    this.rootView = rootView;
    this.tvSentences = tvSentences;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSentencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSentencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_sentences, parent, false);
    // The view was inflated unattached, so it is added here only on request; parent must be
    // non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSentencesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_sentences;
      TextView tvSentences = ViewBindings.findChildViewById(rootView, id);
      // A missing tvSentences ends the labelled block, and id still holds tv_sentences for the
      // exception message.
      if (tvSentences == null) {
        break missingId;
      }

      return new AdapterSentencesBinding((LinearLayout) rootView, tvSentences);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
