/*
 * Sets up a one-key login helper whose prepare does nothing, whose isAvailable always returns
 * false and whose start at once calls the listener's onSwitchLogin. setListener must therefore run
 * before start.
 */
package com.auth.proxy;

import android.content.Context;

public class OnekeyLoginUtilsProxy {
  public OnekeyLoginUtilsProxy(Context context) {
  }


  public void prepare() {

  }

  public void start() {
    listener.onSwitchLogin();
  }

  public boolean isAvailable() {
    return false;
  }

  private OnOnekeyloginProxyListener listener;

  public void setListener(OnOnekeyloginProxyListener l) {
    listener = l;
  }

  public interface OnOnekeyloginProxyListener {

    void onTokenReceived(String token);

    void onSwitchLogin();

    void onCancel();

    void onOtherLogin();
  }
}
