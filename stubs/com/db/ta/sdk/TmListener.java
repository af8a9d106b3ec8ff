// Stand-in for the app-wall SDK's listener (the callbacks the app implements).
package com.db.ta.sdk;

public interface TmListener {

    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();
}
