/*
 * Wraps the inflated activity_permission_manage layout in one object that holds typed references
 * to 26 views below its root: a constraint layout, eight image views, a title bar, and sixteen
 * text views in eight pairs whose second member ends in Tip. Either inflate overload builds the
 * view tree and hands it to bind, which looks up each view by id in a fixed order and stops at the
 * first one absent. When all are found, the private constructor stores them in final fields, so
 * callers reach each view through the binding without searching the tree again. Otherwise a
 * NullPointerException names the missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

/**
 * Instances come only from bind, since the constructor is private, and bind checks every view for
 * null first, so every field of an instance holds a view.
 */
public final class ActivityPermissionManageBinding implements ViewBinding {
    /**
     * Holds the view that was passed to bind; the cast there guarantees it is a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clPermissionScanBluetooth;

    @NonNull
    public final ImageView ivPermissionCamera;

    @NonNull
    public final ImageView ivPermissionLocation;

    @NonNull
    public final ImageView ivPermissionMicro;

    @NonNull
    public final ImageView ivPermissionNotify;

    /**
     * Bound from R.id.iv_permission_scan_blue_tooth, whose spelling differs from the field name,
     * so searching the layout for an id built from the field's name will not find it.
     */
    @NonNull
    public final ImageView ivPermissionScanBluetooth;

    @NonNull
    public final ImageView ivPermissionStorage;

    @NonNull
    public final ImageView ivServiceBluetooth;

    @NonNull
    public final ImageView ivServiceLocation;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Each text view field named like this one has a partner ending in Tip, and bind looks up the
     * two one after the other, the label first.
     */
    @NonNull
    public final TextView tvPermissionCamera;

    @NonNull
    public final TextView tvPermissionCameraTip;

    @NonNull
    public final TextView tvPermissionLocation;

    @NonNull
    public final TextView tvPermissionLocationTip;

    @NonNull
    public final TextView tvPermissionMicro;

    @NonNull
    public final TextView tvPermissionMicroTip;

    @NonNull
    public final TextView tvPermissionNotify;

    @NonNull
    public final TextView tvPermissionNotifyTip;

    @NonNull
    public final TextView tvPermissionScanBluetooth;

    @NonNull
    public final TextView tvPermissionScanBluetoothTip;

    @NonNull
    public final TextView tvPermissionStorage;

    @NonNull
    public final TextView tvPermissionStorageTip;

    @NonNull
    public final TextView tvServiceBluetooth;

    @NonNull
    public final TextView tvServiceBluetoothTip;

    @NonNull
    public final TextView tvServiceLocation;

    @NonNull
    public final TextView tvServiceLocationTip;

    /**
     * Only stores each argument; bind is its only caller, passes the views in field order, and has
     * already checked each one for null.
     */
    private ActivityPermissionManageBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clPermissionScanBluetooth,
            @NonNull ImageView ivPermissionCamera, @NonNull ImageView ivPermissionLocation,
            @NonNull ImageView ivPermissionMicro, @NonNull ImageView ivPermissionNotify,
            @NonNull ImageView ivPermissionScanBluetooth,
            @NonNull ImageView ivPermissionStorage, @NonNull ImageView ivServiceBluetooth,
            @NonNull ImageView ivServiceLocation, @NonNull TitleBar titleBar,
            @NonNull TextView tvPermissionCamera, @NonNull TextView tvPermissionCameraTip,
            @NonNull TextView tvPermissionLocation, @NonNull TextView tvPermissionLocationTip,
            @NonNull TextView tvPermissionMicro, @NonNull TextView tvPermissionMicroTip,
            @NonNull TextView tvPermissionNotify, @NonNull TextView tvPermissionNotifyTip,
            @NonNull TextView tvPermissionScanBluetooth,
            @NonNull TextView tvPermissionScanBluetoothTip,
            @NonNull TextView tvPermissionStorage, @NonNull TextView tvPermissionStorageTip,
            @NonNull TextView tvServiceBluetooth, @NonNull TextView tvServiceBluetoothTip,
            @NonNull TextView tvServiceLocation, @NonNull TextView tvServiceLocationTip) {
        this.rootView = rootView;
        this.clPermissionScanBluetooth = clPermissionScanBluetooth;
        this.ivPermissionCamera = ivPermissionCamera;
        this.ivPermissionLocation = ivPermissionLocation;
        this.ivPermissionMicro = ivPermissionMicro;
        this.ivPermissionNotify = ivPermissionNotify;
        this.ivPermissionScanBluetooth = ivPermissionScanBluetooth;
        this.ivPermissionStorage = ivPermissionStorage;
        this.ivServiceBluetooth = ivServiceBluetooth;
        this.ivServiceLocation = ivServiceLocation;
        this.titleBar = titleBar;
        this.tvPermissionCamera = tvPermissionCamera;
        this.tvPermissionCameraTip = tvPermissionCameraTip;
        this.tvPermissionLocation = tvPermissionLocation;
        this.tvPermissionLocationTip = tvPermissionLocationTip;
        this.tvPermissionMicro = tvPermissionMicro;
        this.tvPermissionMicroTip = tvPermissionMicroTip;
        this.tvPermissionNotify = tvPermissionNotify;
        this.tvPermissionNotifyTip = tvPermissionNotifyTip;
        this.tvPermissionScanBluetooth = tvPermissionScanBluetooth;
        this.tvPermissionScanBluetoothTip = tvPermissionScanBluetoothTip;
        this.tvPermissionStorage = tvPermissionStorage;
        this.tvPermissionStorageTip = tvPermissionStorageTip;
        this.tvServiceBluetooth = tvServiceBluetooth;
        this.tvServiceBluetoothTip = tvServiceBluetoothTip;
        this.tvServiceLocation = tvServiceLocation;
        this.tvServiceLocationTip = tvServiceLocationTip;
    }

    /**
     * Returns the same view bind received rather than doing a new lookup, so after inflate it is
     * the top of the freshly inflated tree.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes from the XML have no parent to
     * build layout parameters from, and nothing is attached.
     */
    @NonNull
    public static ActivityPermissionManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is used even when attachToParent is false, because the inflater then
     * builds the root's layout parameters from it; when attachToParent is true the parent must not
     * be null, as addView is called on it directly.
     */
    @NonNull
    public static ActivityPermissionManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed here whatever attachToParent says, so the inflater returns the new root
        // rather than the parent, and bind always receives the layout's own root; attaching, if
        // requested, is done by the next step.
        View root = inflater.inflate(R.layout.activity_permission_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attaching, so a failed lookup throws with the root already added to the
        // parent.
        return bind(root);
    }

    /**
     * Searches below rootView with ViewBindings.findChildViewById, which checks the children of
     * rootView rather than rootView itself. Only the first absent id is reported, and the lookups
     * after it never run.
     */
    @NonNull
    public static ActivityPermissionManageBinding bind(@NonNull View rootView) {
        // The id of the current lookup is kept so a missing view can be reported by name.
        int id;
        // Every break leaves this labeled block and falls through to the throw below; the block
        // itself ends in a return, so the throw is reached only through a break, with id holding
        // the id that was not found.
        missingId: {
            // Lookups follow the field order, so if both tv_permission_camera and title_bar are
            // absent, the error names title_bar, which is checked earlier.
            id = R.id.cl_permission_scan_bluetooth;
            // Each assignment like this casts the found view to the declared type, so a view of
            // another class under the id throws ClassCastException instead of breaking to the
            // error below.
            ConstraintLayout clPermissionScanBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (clPermissionScanBluetooth == null) {
                break missingId;
            }

            id = R.id.iv_permission_camera;
            ImageView ivPermissionCamera = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionCamera == null) {
                break missingId;
            }

            id = R.id.iv_permission_location;
            ImageView ivPermissionLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionLocation == null) {
                break missingId;
            }

            id = R.id.iv_permission_micro;
            ImageView ivPermissionMicro = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionMicro == null) {
                break missingId;
            }

            id = R.id.iv_permission_notify;
            ImageView ivPermissionNotify = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionNotify == null) {
                break missingId;
            }

            id = R.id.iv_permission_scan_blue_tooth;
            ImageView ivPermissionScanBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionScanBluetooth == null) {
                break missingId;
            }

            id = R.id.iv_permission_storage;
            ImageView ivPermissionStorage = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionStorage == null) {
                break missingId;
            }

            id = R.id.iv_service_bluetooth;
            ImageView ivServiceBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (ivServiceBluetooth == null) {
                break missingId;
            }

            id = R.id.iv_service_location;
            ImageView ivServiceLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivServiceLocation == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_permission_camera;
            TextView tvPermissionCamera = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionCamera == null) {
                break missingId;
            }

            id = R.id.tv_permission_camera_tip;
            TextView tvPermissionCameraTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionCameraTip == null) {
                break missingId;
            }

            id = R.id.tv_permission_location;
            TextView tvPermissionLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionLocation == null) {
                break missingId;
            }

            id = R.id.tv_permission_location_tip;
            TextView tvPermissionLocationTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionLocationTip == null) {
                break missingId;
            }

            id = R.id.tv_permission_micro;
            TextView tvPermissionMicro = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionMicro == null) {
                break missingId;
            }

            id = R.id.tv_permission_micro_tip;
            TextView tvPermissionMicroTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionMicroTip == null) {
                break missingId;
            }

            id = R.id.tv_permission_notify;
            TextView tvPermissionNotify = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionNotify == null) {
                break missingId;
            }

            id = R.id.tv_permission_notify_tip;
            TextView tvPermissionNotifyTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionNotifyTip == null) {
                break missingId;
            }

            id = R.id.tv_permission_scan_bluetooth;
            TextView tvPermissionScanBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionScanBluetooth == null) {
                break missingId;
            }

            id = R.id.tv_permission_scan_bluetooth_tip;
            TextView tvPermissionScanBluetoothTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionScanBluetoothTip == null) {
                break missingId;
            }

            id = R.id.tv_permission_storage;
            TextView tvPermissionStorage = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionStorage == null) {
                break missingId;
            }

            id = R.id.tv_permission_storage_tip;
            TextView tvPermissionStorageTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionStorageTip == null) {
                break missingId;
            }

            id = R.id.tv_service_bluetooth;
            TextView tvServiceBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (tvServiceBluetooth == null) {
                break missingId;
            }

            id = R.id.tv_service_bluetooth_tip;
            TextView tvServiceBluetoothTip = ViewBindings.findChildViewById(rootView, id);
            if (tvServiceBluetoothTip == null) {
                break missingId;
            }

            id = R.id.tv_service_location;
            TextView tvServiceLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvServiceLocation == null) {
                break missingId;
            }

            id = R.id.tv_service_location_tip;
            TextView tvServiceLocationTip = ViewBindings.findChildViewById(rootView, id);
            if (tvServiceLocationTip == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; a root of another class
            // throws ClassCastException here, after all 26 child lookups have passed.
            return new ActivityPermissionManageBinding((LinearLayout) rootView,
                    clPermissionScanBluetooth, ivPermissionCamera, ivPermissionLocation,
                    ivPermissionMicro, ivPermissionNotify, ivPermissionScanBluetooth,
                    ivPermissionStorage, ivServiceBluetooth, ivServiceLocation, titleBar,
                    tvPermissionCamera, tvPermissionCameraTip, tvPermissionLocation,
                    tvPermissionLocationTip, tvPermissionMicro, tvPermissionMicroTip,
                    tvPermissionNotify, tvPermissionNotifyTip, tvPermissionScanBluetooth,
                    tvPermissionScanBluetoothTip, tvPermissionStorage, tvPermissionStorageTip,
                    tvServiceBluetooth, tvServiceBluetoothTip, tvServiceLocation,
                    tvServiceLocationTip);
        }
        // getResourceName gives the id in package:type/entry form, so a missing title bar produces
        // a message ending in id/title_bar.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown rather than returned as null, so callers of bind and of both inflate overloads
        // get either a complete binding or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
