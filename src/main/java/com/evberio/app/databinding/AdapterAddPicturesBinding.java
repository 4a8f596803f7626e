/*
 * Binds the adapter_add_pictures layout: a FrameLayout root holding three ImageViews and a
 * ConstraintLayout found by ID. inflate builds the tree and passes its root to bind. bind checks
 * the four IDs in a fixed order and creates the instance only when each is found. Because the
 * fields are final and set once, each instance stays tied to the one tree it was built from.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterAddPicturesBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to FrameLayout after the four lookups, so a root of another type
   * throws ClassCastException only once all children are found.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgPrew;

  /**
   * Declared ConstraintLayout, so the view under R.id.layout_prew must be that class or a
   * subclass, or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final ConstraintLayout layoutPrew;

  private AdapterAddPicturesBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgAdd,
      @NonNull ImageView imgDelete, @NonNull ImageView imgPrew,
      @NonNull ConstraintLayout layoutPrew) {
    this.rootView = rootView;
    this.imgAdd = imgAdd;
    this.imgDelete = imgDelete;
    this.imgPrew = imgPrew;
    this.layoutPrew = layoutPrew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAddPicturesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAddPicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root LayoutParams built by parent while
    // leaving any adding to the caller; with true, the addView below attaches it and parent must
    // be non-null.
    View root = inflater.inflate(R.layout.adapter_add_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAddPicturesBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // For example, if img_add and img_delete exist but img_prew does not, id is R.id.img_prew at
    // the break, and layout_prew is never looked up.
    missingId: {
      id = R.id.img_add;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_prew;
      ImageView imgPrew = ViewBindings.findChildViewById(rootView, id);
      if (imgPrew == null) {
        break missingId;
      }

      id = R.id.layout_prew;
      ConstraintLayout layoutPrew = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrew == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new AdapterAddPicturesBinding((FrameLayout) rootView, imgAdd, imgDelete, imgPrew,
          layoutPrew);
    }
    // Turns the failing ID into its package:id/entry name, such as one ending in id/img_prew in
    // the example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
