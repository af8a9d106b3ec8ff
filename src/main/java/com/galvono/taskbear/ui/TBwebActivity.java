/*
 * Opens a web address in an in-app WebView, taking the title and the address from the starting
 * Intent. The header shows the passed title; when none was passed, each page title received
 * replaces it. The back control steps through WebView history first and closes the activity only
 * when there is nothing to go back to. The WebView is destroyed when the activity is destroyed.
 */
package com.galvono.taskbear.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.utils.TextUtils;

/**
 * 应用内网页：extra "title" 为标题（为空时用网页自己的标题），"path" 为要打开的地址。
 */
@ContentView(R.layout.activity_tbweb)
public class TBwebActivity extends TaskBearBaseActivity {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.web_view)
    private WebView web_view;

    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleText = getIntent().getStringExtra("title");
        String path = getIntent().getStringExtra("path");
        title.setText(titleText);

        WebSettings settings = web_view.getSettings();
        // JavaScript and DOM storage apply to every page loaded in this view, including pages
        // reached by following links.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面里的链接仍在本页面打开
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // titleText is read once in initView. When it is empty, every page title
                // overwrites the header, including titles from links followed later.
                if (TextUtils.isEmpty(titleText)) {
                    title.setText(pageTitle);
                }
            }
        });
        // With an empty path nothing is loaded: the activity still opens with a blank WebView.
        if (!TextUtils.isEmpty(path)) {
            web_view.loadUrl(path);
        }
    }

    @OnClick({R.id.back})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        super.onDestroy();
    }
}
