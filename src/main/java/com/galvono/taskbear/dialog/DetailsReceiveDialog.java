/*
 * Confirmation dialog for receiving a task: the caller's listener is attached to the confirm
 * button, and cancel only closes the dialog. The confirm button does not close the dialog on its
 * own, so the caller's listener decides when it closes.
 */
package com.galvono.taskbear.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.galvono.taskbear.R;

/**
 * 领取审核任务的确认框：领取按钮执行调用方给的监听（由调用方在请求结束后关闭），取消按钮关闭。
 */
public class DetailsReceiveDialog extends AlertDialog {

    private final View.OnClickListener onReceive;

    public DetailsReceiveDialog(@NonNull Context context, View.OnClickListener onReceive) {
        super(context, R.style.Transparent_CustomDialog);
        this.onReceive = onReceive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_details_receive);
        // cancel() dismisses the dialog and also runs any OnCancelListener the caller has set.
        findViewById(R.id.details_receive_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The views exist only after setContentView, so the buttons are wired in onCreate, which
        // runs on the first show().
        findViewById(R.id.details_receive_confirm).setOnClickListener(onReceive);
    }
}
