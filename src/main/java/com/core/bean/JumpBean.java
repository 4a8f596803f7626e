/*
 * Carries a navigation target from data: a jump type, a router path, typed parameters and a list
 * of permission codes. jump() first requests any listed permissions and continues to doJump only
 * when they are granted. When permissions are denied it shows a hint toast instead. doJump either
 * builds a router Postcard, fills it with the parameters converted by their declared type and
 * navigates, or starts the app-market intent.
 */
package com.core.bean;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.core.R;
import com.core.util.ActivityUtils;
import com.core.util.CoreJsonUtil;
import com.core.util.IntentUtils;
import com.core.util.ObjectUtils;
import com.core.util.PermissionUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.fendarel.Router;

import java.util.ArrayList;
import java.util.List;

public class JumpBean {

    private String jumpPath;
    private int jumpType = 0;
    private List<JumpParamBean> params;
    private List<Integer> permissions;


    /**
     * Permission codes as they appear in the permissions list. getPermission maps the same values,
     * 1 and 2, to permission group strings.
     */
    private interface PERMISSIONS {
        int CAMERA = 1;
        int STORAGE = 2;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public int getJumpType() {
        return jumpType;
    }

    public List<JumpParamBean> getParams() {
        return params;
    }

    public List<Integer> getPermissions() {
        return permissions;
    }

    @SuppressLint("WrongConstant")
    public void jump() {
        // Permissions are requested only when ObjectUtils.isNotEmpty accepts the list. Otherwise the jump
        // happens at once.
        if (ObjectUtils.isNotEmpty(this.permissions)) {
            // The integer codes are turned into permission group strings first. doJump runs only
            // from onGranted, so a denial never navigates.
            PermissionUtils.permission(getPermission(this.permissions))
                           .callback(new PermissionUtils.SimpleCallback() {
                               @Override
                               public void onDenied() {
                                   // -1 means no hint to show. For example, [1, 2] picks the
                                   // combined photo-and-storage hint, [1] the photo hint and [2]
                                   // the storage hint. A list with only other codes leaves -1, and
                                   // no toast appears.
                                   int message = -1;
                                   if (permissions.contains(PERMISSIONS.CAMERA) && permissions.contains(PERMISSIONS.STORAGE)) {
                                       message = R.string.permissions_photo_storage_hint;
                                   } else if (permissions.contains(PERMISSIONS.CAMERA)) {
                                       message = R.string.permissions_photo_hint;
                                   } else if (permissions.contains(PERMISSIONS.STORAGE)) {
                                       message = R.string.permissions_storage_hint;
                                   }

                                   if (message != -1) {
                                       ToastUtils.showShort(message);
                                   }

                               }

                               @Override
                               public void onGranted() {
                                   doJump();
                               }
                           })
                           .request();
        } else {
            doJump();
        }
    }

    /**
     * Any jumpType other than 0 or 1 makes this do nothing.
     */
    private void doJump() {
        // 0: open an in-app page, 1: open the app market
        if (jumpType == 0) {
            jumpActivity();
        } else if (jumpType == 1) {
            jumpMarket();
        }
    }

    /**
     * Codes other than 1 and 2 are skipped, and a repeated code gives a repeated entry. For
     * example, [1, 3, 2] gives a two-element array with the camera group first.
     */
    private String[] getPermission(List<Integer> permissions) {
        List<String> permission = new ArrayList<>();
        for (int p : permissions) {
            switch (p) {
                case 1:
                    permission.add("android.permission-group.CAMERA");
                    break;
                case 2:
                    permission.add("android.permission-group.STORAGE");
                    break;
            }
        }
        return permission.toArray(new String[permission.size()]);
    }

    private void jumpActivity() {
        String path = "/app/main";
        // The path falls back to /app/main unless StringUtils.isNotEmpty accepts jumpPath.
        if (StringUtils.isNotEmpty(jumpPath)) {
            path = jumpPath;
        }

        // Falls back to the path chosen above when jumpPath is not usable.
        Postcard postcard = Router.createPostcard(path);
        if (ObjectUtils.isNotEmpty(params)) {
            for (JumpParamBean paramBean : params) {
                // The type name is lower-cased before matching, so "String" and "STRING" both
                // match. Parameters of any unlisted type are dropped without notice.
                switch (paramBean.getParamType().toLowerCase()) {
                    case "string": {
                        postcard.withString(paramBean.getParamName(), (String) paramBean.getParamContent());
                        break;
                    }
                    case "int": {
                        // The content must be a numeric String. For example, "12" becomes 12, and
                        // non-numeric text throws NumberFormatException from Integer.parseInt.
                        postcard.withInt(paramBean.getParamName(), Integer.parseInt((String) paramBean.getParamContent()));
                        break;
                    }
                    case "boolean": {
                        // Unlike "int", this case expects the content to already be a Boolean
                        // object, not a string.
                        postcard.withBoolean(paramBean.getParamName(), (Boolean) paramBean.getParamContent());
                        break;
                    }
                    case "list": {
                        // The content is a JSON array string that CoreJsonUtil parses into a list
                        // of strings.
                        String value = (String) paramBean.getParamContent();
                        ArrayList<String> list = (ArrayList<String>) CoreJsonUtil.toList(value, String.class);
                        postcard.withStringArrayList(paramBean.getParamName(), list);
                        break;
                    }
                }
            }
        }
        // Navigation runs only after every parameter has been attached.
        postcard.navigation();
    }

    /**
     * Used when jumpType is 1. IntentUtils supplies the market intent.
     */
    private void jumpMarket() {
        Intent intent = IntentUtils.getAppMarketIntent();
        ActivityUtils.startActivity(intent);
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setParams(List<JumpParamBean> params) {
        this.params = params;
    }

    public void setPermissions(List<Integer> permissions) {
        this.permissions = permissions;
    }
}
