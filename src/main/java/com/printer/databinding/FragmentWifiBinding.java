/*
 * Binds the fragment_wifi layout to typed fields: two EditText inputs, three icons, two
 * LinearLayout sections and an OK text, all inside a LinearLayout root. The inflate methods
 * inflate the layout and hand the root to bind, and bind can also wrap a root inflated elsewhere.
 * bind finds the eight children in a fixed order and constructs the binding only when none is
 * missing. A missing view produces a NullPointerException naming its resource ID.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;

public final class FragmentWifiBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    /**
     * The two EditText fields let callers read or set the entered text directly; they are resolved
     * from et_psw and et_wifi.
     */
    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final EditText wifiInput;

    @NonNull
    public final ImageView passwordIcon;

    @NonNull
    public final ImageView refreshIcon;

    @NonNull
    public final ImageView wifiIcon;

    /**
     * The two LinearLayout fields are whole sections of the layout, typed so callers can change
     * their visibility or contents as a unit.
     */
    @NonNull
    public final LinearLayout phoneApAttentionLayout;

    @NonNull
    public final LinearLayout wifiAttentionLayout;

    @NonNull
    public final TextView okText;

    /**
     * Private; bind is its only caller and passes views it has already checked for null.
     */
    private FragmentWifiBinding(@NonNull LinearLayout root,
                               @NonNull EditText passwordInput,
                               @NonNull EditText wifiInput,
                               @NonNull ImageView passwordIcon,
                               @NonNull ImageView refreshIcon,
                               @NonNull ImageView wifiIcon,
                               @NonNull LinearLayout phoneApAttentionLayout,
                               @NonNull LinearLayout wifiAttentionLayout,
                               @NonNull TextView okText) {
      this.root = root;
      this.passwordInput = passwordInput;
      this.wifiInput = wifiInput;
      this.passwordIcon = passwordIcon;
      this.refreshIcon = refreshIcon;
      this.wifiIcon = wifiIcon;
      this.phoneApAttentionLayout = phoneApAttentionLayout;
      this.wifiAttentionLayout = wifiAttentionLayout;
      this.okText = okText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
      return root;
    }

    @NonNull
    public static FragmentWifiBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater gets false even when attachToParent is true, so the result is the inflated
      // LinearLayout itself. addView then attaches it, which needs a non-null parent.
      View root = inflater.inflate(R.layout.fragment_wifi, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentWifiBinding bind(@NonNull View rootView) {
      // id is written before each lookup and read only after a break, so it names the single view
      // whose lookup returned null.
      int id;
      missingId: {
        // With both et_psw and tv_ok absent, only et_psw is reported, since checking stops at the
        // first failure.
        id = R.id.et_psw;
        EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
        if (passwordInput == null) {
          break missingId;
        }

        id = R.id.et_wifi;
        EditText wifiInput = ViewBindings.findChildViewById(rootView, id);
        if (wifiInput == null) {
          break missingId;
        }

        id = R.id.iv_psw;
        ImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
        if (passwordIcon == null) {
          break missingId;
        }

        id = R.id.iv_refresh;
        ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
        if (refreshIcon == null) {
          break missingId;
        }

        id = R.id.iv_wifi;
        ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
        if (wifiIcon == null) {
          break missingId;
        }

        id = R.id.ll_phone_ap_attention;
        LinearLayout phoneApAttentionLayout = ViewBindings.findChildViewById(rootView, id);
        if (phoneApAttentionLayout == null) {
          break missingId;
        }

        id = R.id.ll_wifi_attention;
        LinearLayout wifiAttentionLayout = ViewBindings.findChildViewById(rootView, id);
        if (wifiAttentionLayout == null) {
          break missingId;
        }

        id = R.id.tv_ok;
        TextView okText = ViewBindings.findChildViewById(rootView, id);
        if (okText == null) {
          break missingId;
        }

        // The root must be a LinearLayout in the layout file; otherwise this cast throws
        // ClassCastException.
        return new FragmentWifiBinding((LinearLayout) rootView, passwordInput, wifiInput,
            passwordIcon, refreshIcon, wifiIcon, phoneApAttentionLayout, wifiAttentionLayout,
            okText);
      }
      // Converts the failing integer ID into its package:type/entry name, e.g. ending in
      // id/iv_refresh, for the message text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
