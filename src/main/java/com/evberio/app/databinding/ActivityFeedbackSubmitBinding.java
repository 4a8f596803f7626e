/*
 * Binds the activity_feedback_submit layout, whose root is a ConstraintLayout, to twenty typed
 * child references: text inputs, two RecyclerViews, a tag flow layout, a progress bar, a scroll
 * view, a TitleBar and text labels. inflate builds the tree, uses the parent only for layout
 * params, adds the root to the parent when asked, then calls bind. bind searches for each ID in
 * the order listed and returns a binding only if all twenty are found. Otherwise it throws a
 * NullPointerException naming the first absent ID. The fields are final and set once in the
 * private constructor.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.LimitEditText;
import com.core.widget.TitleBar;
import com.evberio.app.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public final class ActivityFeedbackSubmitBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, unlike the LinearLayout roots of the eraser and feedback history
   * bindings, so getRoot and the cast in bind both use that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LimitEditText, as is etQuestionDesc; etPrinter is held as a plain EditText, so code
   * using it gets only the EditText API.
   */
  @NonNull
  public final LimitEditText etMobile;

  @NonNull
  public final EditText etPrinter;

  @NonNull
  public final LimitEditText etQuestionDesc;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout layoutQuestionSoftware;

  @NonNull
  public final LinearLayout layoutSubmit;

  /**
   * A TagFlowLayout from the com.zhy flowlayout library, not a framework view, so its lookup type
   * must match that class.
   */
  @NonNull
  public final TagFlowLayout layoutTagQuestionType;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Two RecyclerViews are held: this one from recycler_printer_genre and recyclerView from
   * recycler_view; keeping each field matched to its ID keeps the two from being swapped.
   */
  @NonNull
  public final RecyclerView recyclerPrinterGenre;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvPrinterGenre;

  @NonNull
  public final TextView tvQuestionDescCount;

  @NonNull
  public final TextView tvQuestionDescription;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvUploadImages;

  /**
   * Private; only bind constructs instances, after all twenty lookups have returned non-null
   * views.
   */
  private ActivityFeedbackSubmitBinding(@NonNull ConstraintLayout rootView,
      @NonNull LimitEditText etMobile, @NonNull EditText etPrinter,
      @NonNull LimitEditText etQuestionDesc, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout layoutQuestionSoftware, @NonNull LinearLayout layoutSubmit,
      @NonNull TagFlowLayout layoutTagQuestionType, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerPrinterGenre, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView scrollView, @NonNull TitleBar titleBar, @NonNull TextView tvContact,
      @NonNull TextView tvDevice, @NonNull TextView tvPrinterGenre,
      @NonNull TextView tvQuestionDescCount, @NonNull TextView tvQuestionDescription,
      @NonNull TextView tvQuestionType, @NonNull TextView tvSubmit,
      @NonNull TextView tvUploadImages) {
    this.rootView = rootView;
    this.etMobile = etMobile;
    this.etPrinter = etPrinter;
    this.etQuestionDesc = etQuestionDesc;
    this.frameLayout = frameLayout;
    this.layoutQuestionSoftware = layoutQuestionSoftware;
    this.layoutSubmit = layoutSubmit;
    this.layoutTagQuestionType = layoutTagQuestionType;
    this.progressBar = progressBar;
    this.recyclerPrinterGenre = recyclerPrinterGenre;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvContact = tvContact;
    this.tvDevice = tvDevice;
    this.tvPrinterGenre = tvPrinterGenre;
    this.tvQuestionDescCount = tvQuestionDescCount;
    this.tvQuestionDescription = tvQuestionDescription;
    this.tvQuestionType = tvQuestionType;
    this.tvSubmit = tvSubmit;
    this.tvUploadImages = tvUploadImages;
  }

  /**
   * Returns the ConstraintLayout root so callers can use ConstraintLayout methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root; with true it would return
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_feedback_submit, parent, false);
    // A true attachToParent with a null parent fails at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any addView, so a missing ID throws after the root has already joined the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackSubmitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so on break it names the view that was not found; the
    // labeled block lets all twenty checks share the single error path below.
    missingId: {
      id = R.id.et_mobile;
      LimitEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_printer;
      EditText etPrinter = ViewBindings.findChildViewById(rootView, id);
      if (etPrinter == null) {
        break missingId;
      }

      id = R.id.et_question_desc;
      LimitEditText etQuestionDesc = ViewBindings.findChildViewById(rootView, id);
      if (etQuestionDesc == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layout_question_software;
      LinearLayout layoutQuestionSoftware = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionSoftware == null) {
        break missingId;
      }

      id = R.id.layout_submit;
      LinearLayout layoutSubmit = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubmit == null) {
        break missingId;
      }

      id = R.id.layout_tag_question_type;
      TagFlowLayout layoutTagQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagQuestionType == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_printer_genre;
      RecyclerView recyclerPrinterGenre = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPrinterGenre == null) {
        break missingId;
      }

      // Example: if every ID through recycler_printer_genre resolves but recycler_view is missing,
      // the break leaves id as R.id.recycler_view, and scroll_view onward is never searched.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_printer_genre;
      TextView tvPrinterGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterGenre == null) {
        break missingId;
      }

      id = R.id.tv_question_desc_count;
      TextView tvQuestionDescCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionDescCount == null) {
        break missingId;
      }

      id = R.id.tv_question_description;
      TextView tvQuestionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionDescription == null) {
        break missingId;
      }

      id = R.id.tv_question_type;
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_upload_images;
      TextView tvUploadImages = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadImages == null) {
        break missingId;
      }

      // Every local here is non-null by the checks above; the cast fails with ClassCastException
      // if the inflated root is not a ConstraintLayout.
      return new ActivityFeedbackSubmitBinding((ConstraintLayout) rootView, etMobile, etPrinter,
          etQuestionDesc, frameLayout, layoutQuestionSoftware, layoutSubmit, layoutTagQuestionType,
          progressBar, recyclerPrinterGenre, recyclerView, scrollView, titleBar, tvContact,
          tvDevice, tvPrinterGenre, tvQuestionDescCount, tvQuestionDescription, tvQuestionType,
          tvSubmit, tvUploadImages);
    }
    // getResourceName gives the package:type/entry form, so the message shows the XML ID rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
