/*
 * Gives typed access to the views of the view_document_loading layout: a ConstraintLayout root and
 * an SVGAImageView inside it. Both inflate overloads end in bind, which looks up the child, checks
 * that it exists, and only then calls the private constructor, so an instance never holds a null
 * view. The root is exposed twice, through getRoot and through container, and both refer to the
 * same object.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.opensource.svgaplayer.SVGAImageView;
import com.evberio.app.R;

public final class ViewDocumentLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SVGAImageView svga;

  private ViewDocumentLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull SVGAImageView svga) {
    this.rootView = rootView;
    this.container = container;
    this.svga = svga;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDocumentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDocumentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters and the inflater does not attach
    // the root; attaching is done by the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_document_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDocumentLoadingBinding bind(@NonNull View rootView) {
    // Not a lookup: the root itself is cast and used as container, so a root of any other type
    // throws ClassCastException here.
    ConstraintLayout container = (ConstraintLayout) rootView;

    SVGAImageView svga = ViewBindings.findChildViewById(rootView, R.id.svga);
    // Only one child is required, so a single null check is enough; the message carries the
    // resource name of R.id.svga.
    if (svga == null) {
      String missingId = rootView.getResources().getResourceName(R.id.svga);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewDocumentLoadingBinding((ConstraintLayout) rootView, container, svga);
  }
}
