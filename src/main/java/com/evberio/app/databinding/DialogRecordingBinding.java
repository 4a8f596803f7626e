/*
 * Gathers the views of the dialog_recording layout into ten final public fields so callers need no
 * repeated lookups. inflate builds the tree and hands its root to bind. bind resolves nine of the
 * fields by id in a fixed order and stops at the first one that is absent. The tenth field,
 * container, is the root itself. When every lookup succeeds, bind passes all of them to the
 * private constructor, and that constructor is the only place fields are set.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;
import com.evberio.app.ui.note.widget.AudioTrackView;
import com.evberio.app.ui.note.widget.RecordingButton;

public final class DialogRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioTrackView audioTrack;

  @NonNull
  public final RecordingButton btRecording;

  /**
   * The same object as rootView and getRoot(). bind fills it by casting the root, not by looking
   * up an id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout flClose;

  @NonNull
  public final FrameLayout flOk;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final TextView tvReRecording;

  @NonNull
  public final TextView tvRecordingFunction;

  @NonNull
  public final TextView tvRecordingTime;

  /**
   * A Guideline only positions other views inside the ConstraintLayout, but bind still treats it
   * as required.
   */
  @NonNull
  public final Guideline vMiddleLine;

  /**
   * Parameters arrive in the same order bind resolves them, with container between btRecording and
   * flClose.
   */
  private DialogRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioTrackView audioTrack, @NonNull RecordingButton btRecording,
      @NonNull ConstraintLayout container, @NonNull FrameLayout flClose,
      @NonNull FrameLayout flOk, @NonNull ImageView ivOk, @NonNull TextView tvReRecording,
      @NonNull TextView tvRecordingFunction, @NonNull TextView tvRecordingTime,
      @NonNull Guideline vMiddleLine) {
    this.rootView = rootView;
    this.audioTrack = audioTrack;
    this.btRecording = btRecording;
    this.container = container;
    this.flClose = flClose;
    this.flOk = flOk;
    this.ivOk = ivOk;
    this.tvReRecording = tvReRecording;
    this.tvRecordingFunction = tvRecordingFunction;
    this.tvRecordingTime = tvRecordingTime;
    this.vMiddleLine = vMiddleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind. Attaching happens
    // afterwards and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of dialog_recording or a tree with the same ids and classes. Each typed
   * assignment throws ClassCastException if the view found under an id has a different class.
   */
  @NonNull
  public static DialogRecordingBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.audio_track;
      AudioTrackView audioTrack = ViewBindings.findChildViewById(rootView, id);
      if (audioTrack == null) {
        break missingId;
      }

      id = R.id.bt_recording;
      RecordingButton btRecording = ViewBindings.findChildViewById(rootView, id);
      if (btRecording == null) {
        break missingId;
      }

      // The root doubles as container, so it can never be the reported missing view. The cast runs
      // after only two lookups, so a root that is not a ConstraintLayout fails here before the
      // remaining seven ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.fl_ok;
      FrameLayout flOk = ViewBindings.findChildViewById(rootView, id);
      if (flOk == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.tv_re_recording;
      TextView tvReRecording = ViewBindings.findChildViewById(rootView, id);
      if (tvReRecording == null) {
        break missingId;
      }

      id = R.id.tv_recording_function;
      TextView tvRecordingFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingFunction == null) {
        break missingId;
      }

      id = R.id.tv_recording_time;
      TextView tvRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTime == null) {
        break missingId;
      }

      id = R.id.v_middle_line;
      Guideline vMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (vMiddleLine == null) {
        break missingId;
      }

      // The root is cast a second time here, and it is the same object as container, so rootView
      // and container are identical.
      return new DialogRecordingBinding((ConstraintLayout) rootView, audioTrack, btRecording,
          container, flClose, flOk, ivOk, tvReRecording, tvRecordingFunction, tvRecordingTime,
          vMiddleLine);
    }
    // Example: if audio_track and bt_recording exist but fl_close does not, id was last set to
    // R.id.fl_close and the message names that entry. The six ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
