/*
 * An activity that takes all its behaviour from WXCallbackActivity.
 */
package com.galvono.taskbear.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
