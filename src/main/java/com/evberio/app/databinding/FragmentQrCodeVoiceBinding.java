/*
 * Binds the fragment_qr_code_voice layout: a NestedScrollView root with a FrameLayout under
 * fl_content, the included layout_qr_code_result section wrapped as a LayoutQrCodeResultBinding,
 * and a TextView under tv_ok. Apart from its layout, it differs from the text QR binding only by
 * holding a FrameLayout where that one holds an EditText, so code that works with the result
 * section and tv_ok can treat both alike.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class FragmentQrCodeVoiceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LayoutQrCodeResultBinding layoutQrCodeResult;

  @NonNull
  public final TextView tvOk;

  private FragmentQrCodeVoiceBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout flContent, @NonNull LayoutQrCodeResultBinding layoutQrCodeResult,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.layoutQrCodeResult = layoutQrCodeResult;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qr_code_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeVoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layout_qr_code_result;
      // Looked up as a plain View and wrapped afterwards; a null here breaks out with id set to
      // layout_qr_code_result, before LayoutQrCodeResultBinding.bind is ever called.
      View layoutQrCodeResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrCodeResult == null) {
        break missingId;
      }
      LayoutQrCodeResultBinding binding_layoutQrCodeResult = LayoutQrCodeResultBinding.bind(layoutQrCodeResult);

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The NestedScrollView cast runs after all three lookups, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view message below.
      return new FragmentQrCodeVoiceBinding((NestedScrollView) rootView, flContent,
          binding_layoutQrCodeResult, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
