// Stand-in for the GDT splash SDK: answers that no ad is available.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {

    /** 没有广告可以展示。 */
    private static final int NO_AD = 5004;

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId,
                    String posId, final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NO_AD);
            }
        });
    }
}
