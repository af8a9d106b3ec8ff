// Replacement for AndPermission 1.0.x's request builder: checks the permissions, shows the app's
// rationale, or asks through ActivityCompat / Fragment.requestPermissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    private final Activity activity;
    private final Fragment fragment;
    private int requestCode;
    private String[] permissions = new String[0];
    private RationaleListener rationaleListener;

    Permission(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    Permission(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Permission requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Permission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Permission rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    /**
     * 已全部授权直接调用@PermissionYes；需要解释时先交给RationaleListener；否则向系统申请。
     */
    public void send() {
        final Object target = activity != null ? activity : fragment;
        Activity host = activity != null ? activity : fragment.getActivity();
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            AndPermission.callAnnotated(target, requestCode, PermissionYes.class);
            return;
        }
        if (rationaleListener != null && shouldShowRationale(denied)) {
            rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                @Override
                public void resume() {
                    request(denied);
                }

                @Override
                public void cancel() {
                    AndPermission.callAnnotated(target, requestCode, PermissionNo.class);
                }
            });
            return;
        }
        request(denied);
    }

    private boolean shouldShowRationale(List<String> denied) {
        for (String permission : denied) {
            boolean show = activity != null
                    ? ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    : fragment.shouldShowRequestPermissionRationale(permission);
            if (show) {
                return true;
            }
        }
        return false;
    }

    private void request(List<String> denied) {
        String[] asked = denied.toArray(new String[denied.size()]);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, asked, requestCode);
        } else {
            fragment.requestPermissions(asked, requestCode);
        }
    }
}
