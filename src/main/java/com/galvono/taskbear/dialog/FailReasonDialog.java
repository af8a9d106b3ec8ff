/*
 * Dialog that shows a failure reason given at construction, with a single button that closes it.
 * The text is set in onCreate, so each instance has a fixed reason, and showing a different one
 * needs a new dialog.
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
 * 显示未通过（审核任务或提现）的原因，按“知道了”关闭。
 */
public class FailReasonDialog extends AlertDialog {

    private final String reason;

    public FailReasonDialog(@NonNull Context context, String reason) {
        super(context, R.style.Transparent_CustomDialog);
        // The reason is kept until onCreate because the text view does not exist before
        // setContentView.
        this.reason = reason;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fail_reason);
        ((TextView) findViewById(R.id.fail_reason_text)).setText(reason);
        findViewById(R.id.fail_reason_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
