/*
 * Binds the fragment_hard_spec layout, a LinearLayout root holding one LollipopFixedWebView from a
 * library package. inflate builds the view tree and bind finds the web view by id. bind returns a
 * holder, or throws with the id's resource name when the view is absent.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.web.LollipopFixedWebView;
import com.evberio.app.R;

public final class FragmentHardSpecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name webView differs from its resource id mWebView, so searching the layout for the
   * field name will not find the view.
   */
  @NonNull
  public final LollipopFixedWebView webView;

  private FragmentHardSpecBinding(@NonNull LinearLayout rootView,
      @NonNull LollipopFixedWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHardSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHardSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hard_spec, parent, false);
    // Adding only after inflate means the parent receives the layout root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHardSpecBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The view found must be a LollipopFixedWebView; another type under this id throws
      // ClassCastException on assignment.
      id = R.id.mWebView;
      LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentHardSpecBinding((LinearLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
