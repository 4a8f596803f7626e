/*
 * Builds a request from permission names and two group names, and checks each permission against
 * the application. It answers at once when all are held, or when no FragmentActivity is on top.
 * Otherwise it adds a view-less fragment to the top activity; the fragment asks for the missing
 * permissions, reports the combined result to the callback and removes itself. callback must be
 * set before request, because the fragment takes the callback at that moment.
 */
package com.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions by permission or permission group: {@code permission(groups).callback(callback).request()}
 * requests what is not yet granted from the top screen and tells the callback the outcome.
 */
public final class PermissionUtils {
    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback callback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Group names expand to concrete permissions, and a LinkedHashSet drops duplicates while
     * keeping order, so the storage group plus READ_EXTERNAL_STORAGE gives two entries, not three.
     */
    private PermissionUtils(String... permissionsOrGroups) {
        Set<String> set = new LinkedHashSet<>();
        for (String p : permissionsOrGroups) {
            if ("android.permission-group.CAMERA".equals(p)) {
                set.add(Manifest.permission.CAMERA);
            } else if ("android.permission-group.STORAGE".equals(p)) {
                set.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                set.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                set.add(p);
            }
        }
        permissions.addAll(set);
    }

    public static PermissionUtils permission(String... permissionsOrGroups) {
        return new PermissionUtils(permissionsOrGroups);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Requests the permissions.
     */
    public void request() {
        // Only permissions not yet granted are passed to the fragment.
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        // Without a FragmentActivity there is nowhere to attach the fragment, so the request
        // counts as denied.
        if (!(top instanceof FragmentActivity)) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The fields are set before the commit, so onCreate sees them once the fragment is
        // attached.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) top).getSupportFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    /**
     * A view-less fragment that asks for the permissions and removes itself once answered.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        SimpleCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment rebuilt by the system has none of these fields set, so it removes itself
            // without asking, and no callback is called.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is fixed at 1, and the answer arrives in onRequestPermissionsResult
            // below.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            // The result counts as granted only if at least one result came back and each one is
            // granted; an empty array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
            // The fragment removes itself after answering, so a later request adds a fresh
            // fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
