/*
 * Hosts the four bottom tabs of the home screen, swapping one fragment at a time into
 * R.id.fragment_content, with an app-wall ad view alongside. The tab index comes from the "page"
 * intent extra or from tab clicks, and is reapplied on every onResume through LoadConfig.
 * initFragment uses selecltpage and the isInitFragment flag to decide whether to replace the
 * fragment, and getFragmet builds the fragment and highlights its tab. The built fragment is kept
 * in a field so onActivityResult can forward results to it. Back needs two presses within two
 * seconds to exit the process.
 */
package com.galvono.taskbear.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.db.ta.sdk.AppWallView;
import com.db.ta.sdk.TmListener;
import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.fragment.HomePageFragment;
import com.galvono.taskbear.fragment.InvitationFragment;
import com.galvono.taskbear.fragment.UserMeFragment;
import com.galvono.taskbear.fragment.WalletFragment;
import com.galvono.taskbear.http.HttpUtils;
import com.galvono.taskbear.message.ConstantData;
import com.galvono.taskbear.message.UpdateVersionMessage;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.MyLogger;

import xa.qwe.xz.os.df.DiyOfferWallManager;

@ContentView(R.layout.activity_main)
public class TBHomeActivity extends TaskBearBaseActivity {

    @ViewInject(R.id.bt_tvwallet)
    private TextView bt_tvwallet;
    @ViewInject(R.id.bt_tvuserme)
    private TextView bt_tvuserme;
    @ViewInject(R.id.bt_tvinvitation)
    private TextView bt_tvinvitation;
    @ViewInject(R.id.bt_tvhome)
    private TextView bt_tvhome;

    @ViewInject(R.id.appwall1)
    private AppWallView mAppWallView;

    /**
     * Tab to show: 0 home, 1 invitation, 2 user-me, 3 wallet; any other value falls back to home
     * in getFragmet.
     */
    private int page;
    /**
     * Tab last put on screen; it starts at -1 so the first initFragment call always replaces.
     */
    private int selecltpage = -1;
    /**
     * When true, initFragment rebuilds even the tab already shown; initFragment resets it after
     * each replace.
     */
    private boolean isInitFragment = false;

    /**
     * Last fragment built by getFragmet, and the target of forwarded activity results.
     */
    BaseFragement fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to home when the extra is absent; the first fragment is shown in onResume, not
        // here.
        page = getIntent().getIntExtra("page", 0);
        UpdateVersionMessage.getupdateversion(this, 1);
        mAppWallView.setAdListener(tmListener);
        try {
            // Any exception from loading the ad is only printed, so the home screen still opens.
            mAppWallView.loadAd(ConstantData.TUI_A_PAGE_RIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mAppWallView) {
            mAppWallView.destroy();
        }
        super.onDestroy();
        DiyOfferWallManager.getInstance(this).onAppExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadConfig();
    }

    /**
     * Only logs each ad event; none of them changes the screen.
     */
    private TmListener tmListener = new TmListener() {
        @Override
        public void onReceiveAd() {
            MyLogger.d("========", "onReceiveAd");
        }

        @Override
        public void onFailedToReceiveAd() {
            MyLogger.d("========", "onFailedToReceiveAd");
        }

        @Override
        public void onLoadFailed() {
            MyLogger.d("========", "onLoadFailed");
        }

        @Override
        public void onCloseClick() {
            MyLogger.d("========", "onCloseClick");
        }

        @Override
        public void onAdClick() {
            MyLogger.d("========", "onAdClick");
        }

        @Override
        public void onAdExposure() {
            MyLogger.d("========", "onAdExposure");
        }
    };


    @OnClick({R.id.bt_tvwallet, R.id.bt_tvuserme, R.id.bt_tvinvitation, R.id.bt_tvhome})
    public void setSelectTabClick(View view) {
        // Clicks that AppUtils reports as too fast only get a log line.
        if (AppUtils.isFastClick(view)) {
            MyLogger.d("快速点击");
        } else {
            switch (view.getId()) {
                case R.id.bt_tvhome:
                    page = 0;
                    break;
                case R.id.bt_tvinvitation:
                    page = 1;
                    break;
                case R.id.bt_tvwallet:
                    // Wallet is index 3 and user-me is 2, which differs from their order in this
                    // switch.
                    page = 3;
                    break;
                case R.id.bt_tvuserme:
                    page = 2;
                    break;
                default:
                    break;
            }
            // Clicking the tab already shown does nothing, because isInitFragment is false after
            // the last replace and selecltpage already equals page.
            initFragment(page);
        }
    }

    /**
     * Clears the selected state on all four tabs, then selects only the given one.
     */
    private void IsTabselect(TextView textView) {
        bt_tvhome.setSelected(false);
        bt_tvinvitation.setSelected(false);
        bt_tvwallet.setSelected(false);
        bt_tvuserme.setSelected(false);
        textView.setSelected(true);
    }

    public void initFragment(int page) {
        // Kept, so the next resume (LoadConfig) reloads this tab and not the one before.
        this.page = page;
        // Example: on page 0 with selecltpage 0, a resume sets isInitFragment and home is rebuilt;
        // on page 2 both tests fail and nothing is rebuilt.
        if (isInitFragment || selecltpage != page) {
            isInitFragment = false;
            selecltpage = page;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content, getFragmet(page));
            // Every switch is added to the back stack, so a replaced fragment loses only its view
            // and is kept (with a dialog it showed). Back is intercepted in onKeyDown, so it never
            // pops these entries.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Creates a new fragment on every call and moves the tab highlight as a side effect, so it
     * belongs only where the fragment is actually replaced.
     */
    private Fragment getFragmet(int page) {
        switch (page) {
            case 0:
                fragment = HomePageFragment.newInstance();
                IsTabselect(bt_tvhome);
                break;
            case 1:
                fragment = InvitationFragment.newInstance();
                IsTabselect(bt_tvinvitation);
                break;
            case 2:
                fragment = UserMeFragment.newInstance();
                IsTabselect(bt_tvuserme);
                break;
            case 3:
                fragment = WalletFragment.newInstance();
                IsTabselect(bt_tvwallet);
                break;
            default:
                fragment = HomePageFragment.newInstance();
                IsTabselect(bt_tvhome);
                break;
        }
        return fragment;
    }

    private long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event goes to onBack; held-key repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onBack() {
        long currentTime = System.currentTimeMillis();
        // touchTime starts at 0, so the first press always shows the toast. Example: a press at
        // 10000 ms records 10000; a press at 11500 ms is 1500 apart, within 2000, and exits; a
        // press at 12500 ms would toast again and record 12500.
        if ((currentTime - touchTime) > 2000) {
            Toast.makeText(this, "再点一次退出程序！！！", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            // Finishes, drops queued HTTP requests, then ends the whole process.
            finish();
            HttpUtils.getInstance().cancelQueue();
            System.exit(0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the last built fragment, which is null before the first tab has been
        // shown.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void LoadConfig() {
        // Every tab except user-me (2) is rebuilt on each resume; user-me is left as it is when it
        // is already shown.
        if (page != 2) {
            isInitFragment = true;
        }
        initFragment(page);
    }

}
