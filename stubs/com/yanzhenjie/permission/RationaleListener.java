// Replacement for AndPermission's RationaleListener: the app explains the request, then resumes or cancels it.
package com.yanzhenjie.permission;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
