/*
 * Two-button confirmation dialog that exposes its message view so callers can replace the text.
 * The views are looked up in onCreate, which runs on the first show(), so getTask_info returns
 * null before then. Confirm runs the caller's listener without closing the dialog, and cancel
 * closes it.
 */
package com.galvono.taskbear.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.galvono.taskbear.R;

/**
 * 确认对话框：默认问是否退出登录；提现页面在 show() 之后通过 getTask_info() 换成自己的提示。
 * 确定按钮执行调用方给的监听，取消按钮关闭对话框。
 */
public class ExitLoginDialog extends AlertDialog {

    private final View.OnClickListener onConfirm;
    private TextView task_info;

    public ExitLoginDialog(@NonNull Context context, View.OnClickListener onConfirm) {
        super(context, R.style.Transparent_CustomDialog);
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_login);
        // Kept in a field only so that getTask_info can hand it out.
        task_info = findViewById(R.id.exit_login_info);
        findViewById(R.id.exit_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The listener is attached as given, so the caller receives the clicked view and must call
        // dismiss itself.
        findViewById(R.id.exit_login_confirm).setOnClickListener(onConfirm);
    }

    /**
     * 提示文字；show() 之后才有
     */
    public TextView getTask_info() {
        return task_info;
    }
}
