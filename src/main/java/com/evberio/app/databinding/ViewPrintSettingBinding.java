/*
 * Binds the view_print_setting layout, whose root is a FrameLayout, to final fields that hold each
 * of its required child views, so owning code can read and change them without repeated id
 * lookups. Both inflate overloads build the view tree from R.layout.view_print_setting and pass
 * its root to bind, which also accepts views inflated elsewhere. bind resolves thirty-five child
 * ids in a fixed order and constructs the instance only once all of them are found; otherwise it
 * throws, so no partly filled binding exists. A built instance keeps no other state and hands the
 * root back through getRoot.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

/**
 * The private constructor leaves bind as the only way to get an instance, and every field is final
 * and non-null, so a holder points at the same views for its whole life.
 */
public final class ViewPrintSettingBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as FrameLayout rather than
   * the plain View that ViewBinding declares.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Of the four ImageView fields, lessAmountIcon is read from id iv_less_amout, so search by id
   * rather than by field name when tracing a view back to the layout.
   */
  @NonNull
  public final ImageView addAmountIcon;

  @NonNull
  public final ImageView cutIcon;

  @NonNull
  public final ImageView downIcon;

  @NonNull
  public final ImageView lessAmountIcon;

  @NonNull
  public final LinearLayout printCountLayout;

  /**
   * printCutLayout is the only ConstraintLayout among the containers; the other seven are
   * LinearLayouts, and the container type decides the LayoutParams subclass that their inflated
   * children carry.
   */
  @NonNull
  public final ConstraintLayout printCutLayout;

  @NonNull
  public final LinearLayout printMarginLayout;

  @NonNull
  public final LinearLayout printOrientationLayout;

  @NonNull
  public final LinearLayout printPaperLengthLayout;

  @NonNull
  public final LinearLayout columnLayout;

  @NonNull
  public final LinearLayout printModelLayout;

  @NonNull
  public final LinearLayout textEnhanceLayout;

  /**
   * amountText comes from id tv_amout and columnLayout from ll_column, so field names and ids do
   * not always match word for word.
   */
  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView column1Text;

  @NonNull
  public final TextView column2Text;

  @NonNull
  public final TextView column3Text;

  @NonNull
  public final TextView cutText;

  @NonNull
  public final TextView cutHintText;

  @NonNull
  public final TextView densityMediumText;

  @NonNull
  public final TextView densityPoorText;

  @NonNull
  public final TextView densityThickText;

  @NonNull
  public final TextView layoutHorizontalText;

  @NonNull
  public final TextView layoutVerticalText;

  @NonNull
  public final TextView marginNarrowText;

  @NonNull
  public final TextView marginOriginalText;

  @NonNull
  public final TextView modelHdText;

  @NonNull
  public final TextView modelNormalText;

  @NonNull
  public final TextView modelPhotoText;

  @NonNull
  public final TextView modelPictureText;

  @NonNull
  public final TextView modelTextText;

  @NonNull
  public final TextView paperLengthFixedText;

  @NonNull
  public final TextView paperLengthFlexText;

  @NonNull
  public final TextView textEnhanceMediumText;

  @NonNull
  public final TextView textEnhancePoorText;

  @NonNull
  public final TextView textEnhanceThickText;

  /**
   * Only bind calls this, after every lookup has returned non-null. Parameters are positional and
   * most share a type, so swapping two TextView arguments would still compile and would wire the
   * wrong views to fields.
   */
  private ViewPrintSettingBinding(@NonNull FrameLayout rootView, @NonNull ImageView addAmountIcon,
      @NonNull ImageView cutIcon, @NonNull ImageView downIcon, @NonNull ImageView lessAmountIcon,
      @NonNull LinearLayout printCountLayout, @NonNull ConstraintLayout printCutLayout,
      @NonNull LinearLayout printMarginLayout, @NonNull LinearLayout printOrientationLayout,
      @NonNull LinearLayout printPaperLengthLayout, @NonNull LinearLayout columnLayout,
      @NonNull LinearLayout printModelLayout, @NonNull LinearLayout textEnhanceLayout,
      @NonNull TextView amountText, @NonNull TextView column1Text, @NonNull TextView column2Text,
      @NonNull TextView column3Text, @NonNull TextView cutText, @NonNull TextView cutHintText,
      @NonNull TextView densityMediumText, @NonNull TextView densityPoorText,
      @NonNull TextView densityThickText, @NonNull TextView layoutHorizontalText,
      @NonNull TextView layoutVerticalText, @NonNull TextView marginNarrowText,
      @NonNull TextView marginOriginalText, @NonNull TextView modelHdText,
      @NonNull TextView modelNormalText, @NonNull TextView modelPhotoText,
      @NonNull TextView modelPictureText, @NonNull TextView modelTextText,
      @NonNull TextView paperLengthFixedText, @NonNull TextView paperLengthFlexText,
      @NonNull TextView textEnhanceMediumText, @NonNull TextView textEnhancePoorText,
      @NonNull TextView textEnhanceThickText) {
    // These assignments only store references; no view is touched or configured at construction.
    this.rootView = rootView;
    this.addAmountIcon = addAmountIcon;
    this.cutIcon = cutIcon;
    this.downIcon = downIcon;
    this.lessAmountIcon = lessAmountIcon;
    this.printCountLayout = printCountLayout;
    this.printCutLayout = printCutLayout;
    this.printMarginLayout = printMarginLayout;
    this.printOrientationLayout = printOrientationLayout;
    this.printPaperLengthLayout = printPaperLengthLayout;
    this.columnLayout = columnLayout;
    this.printModelLayout = printModelLayout;
    this.textEnhanceLayout = textEnhanceLayout;
    this.amountText = amountText;
    this.column1Text = column1Text;
    this.column2Text = column2Text;
    this.column3Text = column3Text;
    this.cutText = cutText;
    this.cutHintText = cutHintText;
    this.densityMediumText = densityMediumText;
    this.densityPoorText = densityPoorText;
    this.densityThickText = densityThickText;
    this.layoutHorizontalText = layoutHorizontalText;
    this.layoutVerticalText = layoutVerticalText;
    this.marginNarrowText = marginNarrowText;
    this.marginOriginalText = marginOriginalText;
    this.modelHdText = modelHdText;
    this.modelNormalText = modelNormalText;
    this.modelPhotoText = modelPhotoText;
    this.modelPictureText = modelPictureText;
    this.modelTextText = modelTextText;
    this.paperLengthFixedText = paperLengthFixedText;
    this.paperLengthFlexText = paperLengthFlexText;
    this.textEnhanceMediumText = textEnhanceMediumText;
    this.textEnhancePoorText = textEnhancePoorText;
    this.textEnhanceThickText = textEnhanceThickText;
  }

  /**
   * Returns the FrameLayout given to bind; when inflate was called without attaching, the caller
   * must add this view to a parent or window itself.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the root gets no layout
   * params from a parent and stays detached.
   */
  @NonNull
  public static ViewPrintSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrintSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, while a non-null parent still
    // supplies its layout params; with true, LayoutInflater would return the parent, and bind
    // would search the wrong tree.
    View root = inflater.inflate(R.layout.view_print_setting, parent, false);
    // Attachment happens here instead, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation can succeed and bind still throw if the layout lacks one of the required ids.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the ids, but rootView itself must be a FrameLayout:
   * otherwise every lookup can pass and the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ViewPrintSettingBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one breaks out and is reported by id.
    int id;
    // The labelled block ends in a return, so control falls out of it only through a break, with
    // id still holding the id whose lookup failed.
    missingId: {
      // Lookup order decides what gets reported: if iv_cut and tv_cut were both absent, the iv_cut
      // check runs first, id holds R.id.iv_cut at the break, and the message names iv_cut.
      id = R.id.iv_add_amount;
      // ViewBindings.findChildViewById searches below rootView and returns null for an absent id;
      // the generic result is cast to the local's type, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
      ImageView addAmountIcon = ViewBindings.findChildViewById(rootView, id);
      if (addAmountIcon == null) {
        break missingId;
      }

      id = R.id.iv_cut;
      ImageView cutIcon = ViewBindings.findChildViewById(rootView, id);
      if (cutIcon == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView downIcon = ViewBindings.findChildViewById(rootView, id);
      if (downIcon == null) {
        break missingId;
      }

      id = R.id.iv_less_amout;
      ImageView lessAmountIcon = ViewBindings.findChildViewById(rootView, id);
      if (lessAmountIcon == null) {
        break missingId;
      }

      id = R.id.layout_print_count;
      LinearLayout printCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (printCountLayout == null) {
        break missingId;
      }

      id = R.id.layout_print_cut;
      ConstraintLayout printCutLayout = ViewBindings.findChildViewById(rootView, id);
      if (printCutLayout == null) {
        break missingId;
      }

      id = R.id.layout_print_margin;
      LinearLayout printMarginLayout = ViewBindings.findChildViewById(rootView, id);
      if (printMarginLayout == null) {
        break missingId;
      }

      id = R.id.layout_print_orientation;
      LinearLayout printOrientationLayout = ViewBindings.findChildViewById(rootView, id);
      if (printOrientationLayout == null) {
        break missingId;
      }

      id = R.id.layout_print_paper_length;
      LinearLayout printPaperLengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (printPaperLengthLayout == null) {
        break missingId;
      }

      id = R.id.ll_column;
      LinearLayout columnLayout = ViewBindings.findChildViewById(rootView, id);
      if (columnLayout == null) {
        break missingId;
      }

      id = R.id.ll_print_model;
      LinearLayout printModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (printModelLayout == null) {
        break missingId;
      }

      id = R.id.ll_text_enhance;
      LinearLayout textEnhanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (textEnhanceLayout == null) {
        break missingId;
      }

      id = R.id.tv_amout;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tv_column_1;
      TextView column1Text = ViewBindings.findChildViewById(rootView, id);
      if (column1Text == null) {
        break missingId;
      }

      id = R.id.tv_column_2;
      TextView column2Text = ViewBindings.findChildViewById(rootView, id);
      if (column2Text == null) {
        break missingId;
      }

      id = R.id.tv_column_3;
      TextView column3Text = ViewBindings.findChildViewById(rootView, id);
      if (column3Text == null) {
        break missingId;
      }

      id = R.id.tv_cut;
      TextView cutText = ViewBindings.findChildViewById(rootView, id);
      if (cutText == null) {
        break missingId;
      }

      id = R.id.tv_cut_hint;
      TextView cutHintText = ViewBindings.findChildViewById(rootView, id);
      if (cutHintText == null) {
        break missingId;
      }

      id = R.id.tv_density_medium;
      TextView densityMediumText = ViewBindings.findChildViewById(rootView, id);
      if (densityMediumText == null) {
        break missingId;
      }

      id = R.id.tv_density_poor;
      TextView densityPoorText = ViewBindings.findChildViewById(rootView, id);
      if (densityPoorText == null) {
        break missingId;
      }

      id = R.id.tv_density_thick;
      TextView densityThickText = ViewBindings.findChildViewById(rootView, id);
      if (densityThickText == null) {
        break missingId;
      }

      id = R.id.tv_layout_horizontal;
      TextView layoutHorizontalText = ViewBindings.findChildViewById(rootView, id);
      if (layoutHorizontalText == null) {
        break missingId;
      }

      id = R.id.tv_layout_vertical;
      TextView layoutVerticalText = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerticalText == null) {
        break missingId;
      }

      id = R.id.tv_margin_narrow;
      TextView marginNarrowText = ViewBindings.findChildViewById(rootView, id);
      if (marginNarrowText == null) {
        break missingId;
      }

      id = R.id.tv_margin_original;
      TextView marginOriginalText = ViewBindings.findChildViewById(rootView, id);
      if (marginOriginalText == null) {
        break missingId;
      }

      id = R.id.tv_model_hd;
      TextView modelHdText = ViewBindings.findChildViewById(rootView, id);
      if (modelHdText == null) {
        break missingId;
      }

      id = R.id.tv_model_normal;
      TextView modelNormalText = ViewBindings.findChildViewById(rootView, id);
      if (modelNormalText == null) {
        break missingId;
      }

      id = R.id.tv_model_photo;
      TextView modelPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (modelPhotoText == null) {
        break missingId;
      }

      id = R.id.tv_model_picture;
      TextView modelPictureText = ViewBindings.findChildViewById(rootView, id);
      if (modelPictureText == null) {
        break missingId;
      }

      id = R.id.tv_model_text;
      TextView modelTextText = ViewBindings.findChildViewById(rootView, id);
      if (modelTextText == null) {
        break missingId;
      }

      id = R.id.tv_paper_length_fixed;
      TextView paperLengthFixedText = ViewBindings.findChildViewById(rootView, id);
      if (paperLengthFixedText == null) {
        break missingId;
      }

      id = R.id.tv_paper_length_flex;
      TextView paperLengthFlexText = ViewBindings.findChildViewById(rootView, id);
      if (paperLengthFlexText == null) {
        break missingId;
      }

      id = R.id.tv_text_enhance_medium;
      TextView textEnhanceMediumText = ViewBindings.findChildViewById(rootView, id);
      if (textEnhanceMediumText == null) {
        break missingId;
      }

      id = R.id.tv_text_enhance_poor;
      TextView textEnhancePoorText = ViewBindings.findChildViewById(rootView, id);
      if (textEnhancePoorText == null) {
        break missingId;
      }

      // This last lookup is followed directly by construction; a new required view needs its own
      // lookup block here, plus a matching constructor parameter and field.
      id = R.id.tv_text_enhance_thick;
      TextView textEnhanceThickText = ViewBindings.findChildViewById(rootView, id);
      if (textEnhanceThickText == null) {
        break missingId;
      }

      // Reached only after all thirty-five lookups succeed; argument order must follow the
      // constructor's parameter list exactly.
      return new ViewPrintSettingBinding((FrameLayout) rootView, addAmountIcon, cutIcon, downIcon,
          lessAmountIcon, printCountLayout, printCutLayout, printMarginLayout,
          printOrientationLayout, printPaperLengthLayout, columnLayout, printModelLayout,
          textEnhanceLayout, amountText, column1Text, column2Text, column3Text, cutText, cutHintText,
          densityMediumText, densityPoorText, densityThickText, layoutHorizontalText,
          layoutVerticalText, marginNarrowText, marginOriginalText, modelHdText, modelNormalText,
          modelPhotoText, modelPictureText, modelTextText, paperLengthFixedText, paperLengthFlexText,
          textEnhanceMediumText, textEnhancePoorText, textEnhanceThickText);
    }
    // Only reached through a break; getResourceName turns the numeric id into its
    // package:type/entry form, such as com.evberio.app:id/tv_cut_hint when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch therefore surfaces as a NullPointerException, not an inflation exception,
    // with the resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
