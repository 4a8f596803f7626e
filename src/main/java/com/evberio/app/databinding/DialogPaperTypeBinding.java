/*
 * Binds the dialog_paper_type layout. Its LinearLayout root holds four paper sections, each a
 * LinearLayout container paired with a RecyclerView, along with two ImageViews and two TextViews.
 * inflate builds the view tree and hands its root to bind, which resolves all twelve children by
 * id and builds the binding only when none is missing. The binding only stores references and sets
 * no adapters, layout managers or listeners on the views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class DialogPaperTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivOk;

  /**
   * Container of the fold-mark section; the four ll fields and the four rv fields form matching
   * pairs by name.
   */
  @NonNull
  public final LinearLayout llFoldMarkPaper;

  @NonNull
  public final LinearLayout llHeatTransferPaper;

  @NonNull
  public final LinearLayout llMaterialPaper;

  @NonNull
  public final LinearLayout llRollPaper;

  /**
   * RecyclerView of the fold-mark section, stored exactly as found in the tree; this class does
   * not configure it.
   */
  @NonNull
  public final RecyclerView rvFoldMarkPaper;

  @NonNull
  public final RecyclerView rvHeatTransferPaper;

  @NonNull
  public final RecyclerView rvMaterialPaper;

  @NonNull
  public final RecyclerView rvRollPaper;

  @NonNull
  public final TextView tvFoldMarkPaperTitle;

  @NonNull
  public final TextView tvRollPaper;

  private DialogPaperTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDown,
      @NonNull ImageView ivOk, @NonNull LinearLayout llFoldMarkPaper,
      @NonNull LinearLayout llHeatTransferPaper, @NonNull LinearLayout llMaterialPaper,
      @NonNull LinearLayout llRollPaper, @NonNull RecyclerView rvFoldMarkPaper,
      @NonNull RecyclerView rvHeatTransferPaper, @NonNull RecyclerView rvMaterialPaper,
      @NonNull RecyclerView rvRollPaper, @NonNull TextView tvFoldMarkPaperTitle,
      @NonNull TextView tvRollPaper) {
    this.rootView = rootView;
    this.ivDown = ivDown;
    this.ivOk = ivOk;
    this.llFoldMarkPaper = llFoldMarkPaper;
    this.llHeatTransferPaper = llHeatTransferPaper;
    this.llMaterialPaper = llMaterialPaper;
    this.llRollPaper = llRollPaper;
    this.rvFoldMarkPaper = rvFoldMarkPaper;
    this.rvHeatTransferPaper = rvHeatTransferPaper;
    this.rvMaterialPaper = rvMaterialPaper;
    this.rvRollPaper = rvRollPaper;
    this.tvFoldMarkPaperTitle = tvFoldMarkPaperTitle;
    this.tvRollPaper = tvRollPaper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaperTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaperTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the dialog's own root; when requested, attachment
    // happens by addView just below.
    View root = inflater.inflate(R.layout.dialog_paper_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in constructor order: two images, four containers, four lists, two titles. A root
   * missing only rv_material_paper passes the first eight checks, breaks on the ninth and reports
   * rv_material_paper; in that case tv_fold_mark_paper_title and tv_roll_paper are never searched.
   */
  @NonNull
  public static DialogPaperTypeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.ll_fold_mark_paper;
      LinearLayout llFoldMarkPaper = ViewBindings.findChildViewById(rootView, id);
      if (llFoldMarkPaper == null) {
        break missingId;
      }

      id = R.id.ll_heat_transfer_paper;
      LinearLayout llHeatTransferPaper = ViewBindings.findChildViewById(rootView, id);
      if (llHeatTransferPaper == null) {
        break missingId;
      }

      id = R.id.ll_material_paper;
      LinearLayout llMaterialPaper = ViewBindings.findChildViewById(rootView, id);
      if (llMaterialPaper == null) {
        break missingId;
      }

      id = R.id.ll_roll_paper;
      LinearLayout llRollPaper = ViewBindings.findChildViewById(rootView, id);
      if (llRollPaper == null) {
        break missingId;
      }

      id = R.id.rv_fold_mark_paper;
      RecyclerView rvFoldMarkPaper = ViewBindings.findChildViewById(rootView, id);
      if (rvFoldMarkPaper == null) {
        break missingId;
      }

      id = R.id.rv_heat_transfer_paper;
      RecyclerView rvHeatTransferPaper = ViewBindings.findChildViewById(rootView, id);
      if (rvHeatTransferPaper == null) {
        break missingId;
      }

      id = R.id.rv_material_paper;
      RecyclerView rvMaterialPaper = ViewBindings.findChildViewById(rootView, id);
      if (rvMaterialPaper == null) {
        break missingId;
      }

      id = R.id.rv_roll_paper;
      RecyclerView rvRollPaper = ViewBindings.findChildViewById(rootView, id);
      if (rvRollPaper == null) {
        break missingId;
      }

      id = R.id.tv_fold_mark_paper_title;
      TextView tvFoldMarkPaperTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFoldMarkPaperTitle == null) {
        break missingId;
      }

      id = R.id.tv_roll_paper;
      TextView tvRollPaper = ViewBindings.findChildViewById(rootView, id);
      if (tvRollPaper == null) {
        break missingId;
      }

      // Arguments must keep the constructor's parameter order. Several share a type, so swapping
      // two RecyclerViews or two LinearLayouts would still compile but would put the wrong view in
      // each field.
      return new DialogPaperTypeBinding((LinearLayout) rootView, ivDown, ivOk, llFoldMarkPaper,
          llHeatTransferPaper, llMaterialPaper, llRollPaper, rvFoldMarkPaper, rvHeatTransferPaper,
          rvMaterialPaper, rvRollPaper, tvFoldMarkPaperTitle, tvRollPaper);
    }
    // id is the last value assigned before the break, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
