/*
 * Binds the fragment_qr_code_text layout, a NestedScrollView root containing an EditText, an
 * included layout_qr_code_result section and a TextView. bind looks up the three ids in order,
 * turns the included view into a LayoutQrCodeResultBinding, and returns the binding, or throws a
 * NullPointerException naming the first id that is absent.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class FragmentQrCodeTextBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText edText;

  /**
   * A nested binding rather than a view; the voice QR binding uses the same
   * LayoutQrCodeResultBinding type, so both screens expose the result section through identical
   * members.
   */
  @NonNull
  public final LayoutQrCodeResultBinding layoutQrCodeResult;

  @NonNull
  public final TextView tvOk;

  private FragmentQrCodeTextBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText edText, @NonNull LayoutQrCodeResultBinding layoutQrCodeResult,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.edText = edText;
    this.layoutQrCodeResult = layoutQrCodeResult;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qr_code_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ed_text;
      EditText edText = ViewBindings.findChildViewById(rootView, id);
      if (edText == null) {
        break missingId;
      }

      id = R.id.layout_qr_code_result;
      // The include is fetched as a plain View and only then handed to
      // LayoutQrCodeResultBinding.bind, so the nested binding is built before tv_ok is checked; if
      // tv_ok is then missing, that nested binding is discarded along with the rest.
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

      return new FragmentQrCodeTextBinding((NestedScrollView) rootView, edText,
          binding_layoutQrCodeResult, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
