/*
 * Holds typed references to the views of the activity_template_edit layout, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up all twelve child views by ID in a fixed order and creates the instance
 * only when every one is found. All fields are final and set once by the private constructor, so
 * an instance refers to exactly one inflated tree. A missing view makes bind throw instead of
 * returning a partial binding.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityTemplateEditBinding implements ViewBinding {
  /**
   * The view given to bind, reached from outside only through getRoot; bind casts it to
   * FrameLayout after all lookups, so a root of another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mIvPrint;

  @NonNull
  public final ImageView mIvSave;

  @NonNull
  public final FrameLayout mLayoutAddItem;

  @NonNull
  public final LinearLayout mLayoutBottom;

  @NonNull
  public final RelativeLayout mLayoutList;

  @NonNull
  public final FrameLayout mLayoutTextSize;

  /**
   * Typed as plain View, so any view class carrying this ID passes the lookup in bind.
   */
  @NonNull
  public final View mLine;

  @NonNull
  public final RecyclerView mRecycler;

  @NonNull
  public final ScrollView mScrollView;

  @NonNull
  public final TitleBar mTitleBar;

  @NonNull
  public final TextView mTvAddItem;

  @NonNull
  public final TextView mTvFontsize;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityTemplateEditBinding(@NonNull FrameLayout rootView, @NonNull ImageView mIvPrint,
      @NonNull ImageView mIvSave, @NonNull FrameLayout mLayoutAddItem,
      @NonNull LinearLayout mLayoutBottom, @NonNull RelativeLayout mLayoutList,
      @NonNull FrameLayout mLayoutTextSize, @NonNull View mLine, @NonNull RecyclerView mRecycler,
      @NonNull ScrollView mScrollView, @NonNull TitleBar mTitleBar, @NonNull TextView mTvAddItem,
      @NonNull TextView mTvFontsize) {
    this.rootView = rootView;
    this.mIvPrint = mIvPrint;
    this.mIvSave = mIvSave;
    this.mLayoutAddItem = mLayoutAddItem;
    this.mLayoutBottom = mLayoutBottom;
    this.mLayoutList = mLayoutList;
    this.mLayoutTextSize = mLayoutTextSize;
    this.mLine = mLine;
    this.mRecycler = mRecycler;
    this.mScrollView = mScrollView;
    this.mTitleBar = mTitleBar;
    this.mTvAddItem = mTvAddItem;
    this.mTvFontsize = mTvFontsize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes are not turned into
    // LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, so parent only supplies
    // LayoutParams and the explicit addView does the attaching; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_template_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so the view stays attached to parent even when bind then throws for
    // a missing child.
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step assigns id before searching. For example, if mIvPrint and mIvSave are found but
    // mLayoutAddItem is not, the break leaves id as R.id.mLayoutAddItem, and none of the later
    // nine lookups run.
    missingId: {
      id = R.id.mIvPrint;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has the ID; assigning the result to ImageView throws ClassCastException if the
      // match is another class.
      ImageView mIvPrint = ViewBindings.findChildViewById(rootView, id);
      if (mIvPrint == null) {
        break missingId;
      }

      id = R.id.mIvSave;
      ImageView mIvSave = ViewBindings.findChildViewById(rootView, id);
      if (mIvSave == null) {
        break missingId;
      }

      id = R.id.mLayoutAddItem;
      FrameLayout mLayoutAddItem = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutAddItem == null) {
        break missingId;
      }

      id = R.id.mLayoutBottom;
      LinearLayout mLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutBottom == null) {
        break missingId;
      }

      id = R.id.mLayoutList;
      RelativeLayout mLayoutList = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutList == null) {
        break missingId;
      }

      id = R.id.mLayoutTextSize;
      FrameLayout mLayoutTextSize = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutTextSize == null) {
        break missingId;
      }

      id = R.id.mLine;
      View mLine = ViewBindings.findChildViewById(rootView, id);
      if (mLine == null) {
        break missingId;
      }

      id = R.id.mRecycler;
      RecyclerView mRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mRecycler == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      ScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.mTitleBar;
      TitleBar mTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mTitleBar == null) {
        break missingId;
      }

      id = R.id.mTvAddItem;
      TextView mTvAddItem = ViewBindings.findChildViewById(rootView, id);
      if (mTvAddItem == null) {
        break missingId;
      }

      id = R.id.mTvFontsize;
      TextView mTvFontsize = ViewBindings.findChildViewById(rootView, id);
      if (mTvFontsize == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new ActivityTemplateEditBinding((FrameLayout) rootView, mIvPrint, mIvSave,
          mLayoutAddItem, mLayoutBottom, mLayoutList, mLayoutTextSize, mLine, mRecycler, mScrollView,
          mTitleBar, mTvAddItem, mTvFontsize);
    }
    // getResourceName turns the int ID into its full package:type/entry form, so in the example
    // above the message ends in id/mLayoutAddItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
