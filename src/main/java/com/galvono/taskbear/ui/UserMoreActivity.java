/*
 * Settings screen titled "更多" with back, about, store rating and logout actions. Logout first asks
 * for confirmation in an ExitLoginDialog. Confirming shows a ProgressDialog and sends the logout
 * request. On success the login flag and the activity list are cleared and LoginActivity opens; on
 * failure only the progress dialog is hidden. Both dialogs are held in fields so onPause and
 * onDestroy can close them.
 */
package com.galvono.taskbear.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.dialog.ExitLoginDialog;
import com.galvono.taskbear.http.HttpUtils;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.utils.MarketUtils;

@ContentView(R.layout.activity_user_more)
public class UserMoreActivity extends TaskBearBaseActivity {
    @ViewInject(R.id.title)
    private TextView title;
    ExitLoginDialog loginDialog;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title.setText("更多");
    }

    @OnClick({R.id.back, R.id.more_info, R.id.more_evaluate, R.id.more_exit})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more_info:
                startActivity(AboutTaskBarActivity.class);
                break;
            case R.id.more_evaluate:
                // Opens this app's own page through MarketUtils with its default market package.
                MarketUtils.launchAppDetail(getPackageName(), MarketUtils.defaultMarketPkg);
                break;
            case R.id.more_exit:
                loginDialog = new ExitLoginDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is shown before the request starts and the confirm
                        // dialog is closed just after, so only the progress dialog stays up while
                        // waiting.
                        progressDialog = ProgressDialog.show(UserMoreActivity.this, "", "正在退出,请稍后...");
                        getexitLogin();
                        loginDialog.cancel();
                    }
                });
                loginDialog.show();
                break;
            default:
                break;
        }
    }

    private void getexitLogin() {
        NetMessage.getexitLogin(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                // Closed first on both outcomes, so the wait indicator does not outlive the
                // request.
                progressDialog.cancel();
                // The login flag is stored as the string "0".
                UserMessage.getInstance().setisLogin("0");
                finish();
                // This screen is finished and pending HTTP calls are dropped before the activity
                // list is cleared and LoginActivity is started.
                HttpUtils.getInstance().cancelQueue();
                BaseApplication.getInstance().clearActivities();
                startActivity(LoginActivity.class);
            }

            @Override
            public void failed(int errCode) {
                // On failure the user stays logged in and nothing else changes.
                progressDialog.cancel();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the confirm dialog is closed on pause; a running progress dialog stays up until the
        // request returns.
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing dialogs that are still showing keeps their windows from leaking once the
        // activity is gone.
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.cancel();
            }
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }
}
