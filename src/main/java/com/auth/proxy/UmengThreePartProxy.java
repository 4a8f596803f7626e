/*
 * Forwards Facebook, Google and Twitter logins to ThreePartLoginUtil. Each call wraps the caller's
 * IListener so that a successful login's map is handed on unchanged through onResult.
 * onThirdPartResult passes activity results back to ThreePartLoginUtil, which lets a login begun
 * from that activity report back.
 */
package com.auth.proxy;

import android.app.Activity;
import android.content.Intent;

import com.lanlenor.globallibrary.umeng.ThreePartLoginUtil;

import java.util.Map;

public class UmengThreePartProxy {
  public static void loginByFacebook(Activity activity, IListener listener) {
    ThreePartLoginUtil.loginWithFacebook(activity, new ThreePartLoginUtil.IListener() {
      @Override
      public void onLoginSuccess(Map<String, String> map) {
        listener.onResult(map);
      }
    });
  }


  public static void loginByGoogle(Activity activity, IListener listener) {
    ThreePartLoginUtil.loginWithGoogle(activity, new ThreePartLoginUtil.IListener() {
      @Override
      public void onLoginSuccess(Map<String, String> map) {
        listener.onResult(map);
      }
    });
  }


  /**
   * LoginActivity calls this from its onActivityResult before the superclass call, with the
   * request code, result code and intent unchanged.
   */
  public static void onThirdPartResult(Activity activity, int requestCode, int resultCode, Intent data) {

    ThreePartLoginUtil.onActivityResult(activity, requestCode, resultCode, data);
  }


  public static void loginByTwitter(Activity activity, IListener listener) {
    ThreePartLoginUtil.loginWithTwitter(activity, new ThreePartLoginUtil.IListener() {
      @Override
      public void onLoginSuccess(Map<String, String> map) {
        listener.onResult(map);
      }
    });

  }

  /**
   * Receives only the success path. The wrapped ThreePartLoginUtil.IListener shown here overrides
   * onLoginSuccess alone, so no failure or cancel signal reaches callers.
   */
  public interface IListener {
    void onResult(Map<String, String> map);
  }
}
