/*
 * Callback for BaseActivity.startActivityForResult: onResultOK receives RESULT_OK data, and
 * onResult receives every other result code.
 */
package com.galvono.taskbear.base;

import android.content.Intent;

public abstract class ActivityResultCallback {
    public abstract void onResultOK(Intent intent);

    public void onResult(int resultCode, Intent intent) {
    }
}
