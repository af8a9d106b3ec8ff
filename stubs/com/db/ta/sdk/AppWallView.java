// Stand-in for the app-wall SDK's view: an empty view that answers that no ad was received.
package com.db.ta.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AppWallView extends View {

    private TmListener listener;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(TmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd();
            }
        });
    }

    public void destroy() {
    }
}
