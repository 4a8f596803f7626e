/*
 * Binds the activity_document_print_txt layout to typed fields: a title bar, previous, next and
 * print-length text views, a view pager, and two included sub-layouts held as nested bindings. It
 * declares the same fields and checks the same ids in the same order as
 * ActivityDocumentPrintPdfBinding, and differs only in the layout it inflates. Control runs from
 * either inflate overload into bind. bind returns a fully populated instance or throws for the
 * first absent id, so no field is ever null after construction.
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

public final class ActivityDocumentPrintTxtBinding implements ViewBinding {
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

  private ActivityDocumentPrintTxtBinding(@NonNull LinearLayout rootView,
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
  public static ActivityDocumentPrintTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentPrintTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is inflated detached and added
    // with addView only when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_document_print_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentPrintTxtBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_paper_type;
      // findChildViewById yields null when no view under rootView has the id, and that null is
      // what triggers the break.
      View layoutPaperType = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaperType == null) {
        break missingId;
      }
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
      // The lookup is generic and its result is cast to the declared type. A view with this id
      // that is not a TextView throws ClassCastException rather than breaking out.
      TextView tvPrintLength = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintLength == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityDocumentPrintTxtBinding((LinearLayout) rootView, binding_layoutPaperType,
          binding_mIncludeMenu, titleBar, tvNext, tvPrev, tvPrintLength, viewPager);
    }
    // Resolves the id to a name such as "com.evberio.app:id/view_pager" for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
