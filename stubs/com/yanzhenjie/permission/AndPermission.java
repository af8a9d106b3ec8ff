// Replacement for AndPermission 1.0.x: requests runtime permissions for an Activity or a support
// Fragment and calls the target's @PermissionYes / @PermissionNo method for the request code.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class AndPermission {

    public static Permission with(Activity activity) {
        return new Permission(activity);
    }

    public static Permission with(Fragment fragment) {
        return new Permission(fragment);
    }

    /**
     * 把系统的授权结果交给target：全部授权调用@PermissionYes(requestCode)，否则@PermissionNo(requestCode)。
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callAnnotated(target, requestCode, granted ? PermissionYes.class : PermissionNo.class);
    }

    static void callAnnotated(Object target, int requestCode, Class<? extends Annotation> type) {
        for (Class<?> cls = target.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null) {
                    continue;
                }
                int code = annotation instanceof PermissionYes
                        ? ((PermissionYes) annotation).value()
                        : ((PermissionNo) annotation).value();
                if (code == requestCode) {
                    method.setAccessible(true);
                    try {
                        method.invoke(target);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
