/*
 * Shows a static about screen. On creation it fills in the header, the app label from the package
 * manager and the version name prefixed with v. The back control closes the screen.
 */
package com.galvono.taskbear.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.utils.AppUtils;

/**
 * 关于：应用名称和版本号
 */
@ContentView(R.layout.activity_about)
public class AboutTaskBarActivity extends TaskBearBaseActivity {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.about_app_name)
    private TextView about_app_name;
    @ViewInject(R.id.about_version)
    private TextView about_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title.setText("关于我们");
        // loadLabel resolves the manifest label, whether literal text or a string resource, so the
        // shown name follows the current locale.
        about_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // For versionName "1.0.4" this shows "v1.0.4". getVersionName throws IllegalStateException
        // only if the app's own package cannot be found.
        about_version.setText(String.format("v%s", AppUtils.getVersionName(this)));
    }

    @OnClick({R.id.back})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
