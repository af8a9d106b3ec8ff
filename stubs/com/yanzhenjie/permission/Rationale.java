// Replacement for AndPermission's Rationale: resume() asks the system, cancel() calls @PermissionNo.
package com.yanzhenjie.permission;

public interface Rationale {

    void resume();

    void cancel();
}
