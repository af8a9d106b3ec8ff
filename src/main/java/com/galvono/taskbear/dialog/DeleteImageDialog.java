/*
 * A confirmation dialog whose close and cancel controls both dismiss it. Its submit button is left
 * for the caller to wire up. getSubmit forces creation, so the caller can attach a listener before
 * show.
 */
package com.galvono.taskbear.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.galvono.taskbear.R;

public class DeleteImageDialog extends AlertDialog {

    /**
     * Points back at this dialog. It is only set in onCreate, which is why both dismiss handlers
     * can rely on it.
     */
    private AlertDialog alertDialog;
    private TextView submit;

    public DeleteImageDialog(@NonNull Context context) {
        this(context, R.style.Transparent_CustomDialog);

    }

    protected DeleteImageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertDialog=this;
        initView();
    }

    private void initView() {

        setContentView(R.layout.dialog_delete_image);
        submit = findViewById(R.id.dialog_button_submit);
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        // This second dismiss control behaves exactly like the close image.
        findViewById(R.id.dialog_button_clase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Creates the dialog first if it has not been shown yet, so the button exists before show.
     */
    public TextView getSubmit() {
        // Dialog.create only runs onCreate the first time, so calling getSubmit again returns the
        // same view without reinflating.
        create();
        return submit;
    }
}
