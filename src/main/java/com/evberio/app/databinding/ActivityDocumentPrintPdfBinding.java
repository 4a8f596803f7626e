/*
 * Wraps the activity_document_print_pdf layout so callers reach its title bar, paging text views,
 * view pager and two included sub-layouts through typed fields instead of repeated id lookups.
 * Both inflate overloads end in bind. bind looks up every required view under the root in a fixed
 * order, then either builds the binding through the private constructor or throws naming the first
 * id that is absent. The two included layouts are wrapped in their own binding objects, reached
 * through layoutPaperType and mIncludeMenu. Every field is final and set once, so a binding stays
 * tied to the single view tree it was created from.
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
import androidx.viewpager.widget.ViewPager;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityDocumentPrintPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutPaperTypeBinding layoutPaperType;

  @NonNull
  public final IncludePrintBottomMenuBinding mIncludeMenu;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPrev;

  @NonNull
  public final TextView tvPrintLength;

  @NonNull
  public final ViewPager viewPager;

  private ActivityDocumentPrintPdfBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutPaperTypeBinding layoutPaperType,
      @NonNull IncludePrintBottomMenuBinding mIncludeMenu, @NonNull TitleBar titleBar,
      @NonNull TextView tvNext, @NonNull TextView tvPrev, @NonNull TextView tvPrintLength,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.layoutPaperType = layoutPaperType;
    this.mIncludeMenu = mIncludeMenu;
    this.titleBar = titleBar;
    this.tvNext = tvNext;
    this.tvPrev = tvPrev;
    this.tvPrintLength = tvPrintLength;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentPrintPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so layout
    // attributes on the layout's root element are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentPrintPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the LayoutParams match its type, but attaching is left to the
    // explicit addView below. If attachToParent is true and parent is null, that call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_document_print_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentPrintPdfBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_paper_type;
      View layoutPaperType = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaperType == null) {
        break missingId;
      }
      // The included layout is wrapped as soon as its view is found, before any later id is
      // checked.
      LayoutPaperTypeBinding binding_layoutPaperType = LayoutPaperTypeBinding.bind(layoutPaperType);

      id = R.id.mIncludeMenu;
      View mIncludeMenu = ViewBindings.findChildViewById(rootView, id);
      if (mIncludeMenu == null) {
        break missingId;
      }
      IncludePrintBottomMenuBinding binding_mIncludeMenu = IncludePrintBottomMenuBinding.bind(mIncludeMenu);

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_prev;
      TextView tvPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev == null) {
        break missingId;
      }

      id = R.id.tv_print_length;
      TextView tvPrintLength = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintLength == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityDocumentPrintPdfBinding((LinearLayout) rootView, binding_layoutPaperType,
          binding_mIncludeMenu, titleBar, tvNext, tvPrev, tvPrintLength, viewPager);
    }
    // getResourceName gives the full name, such as "com.evberio.app:id/tv_next", so the
    // message points at the exact view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
