/*
 * A dialog with a close control and two contact options, each of which reports the user's choice
 * to a CustomerListener the caller supplies. The layout is inflated and the listeners are wired in
 * onCreate. The onCustomerQQ option dismisses the dialog after calling the listener. The
 * onCustomerPhone option leaves it open.
 */
package com.galvono.taskbear.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.galvono.taskbear.R;

public class CustomerService extends AlertDialog {


    Context context;
    private CustomerService cService;
    private CustomerListener customerListener;
    /**
     * Only this constructor sets cService and customerListener, and the click handlers use both
     * without null checks. A usable dialog must therefore be built through this constructor with a
     * non-null listener.
     */
    public CustomerService(@NonNull Context context,final CustomerListener customerListener) {
        this(context, R.style.Transparent_CustomDialog);
        this.context=context;
        this.cService=this;
        this.customerListener = customerListener;
    }

    protected CustomerService(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CustomerService(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {


    }

    /**
     * setContentView has to run before the findViewById calls, because the ids only resolve once
     * the layout is inflated into the window.
     */
    private void initView() {
        setContentView(R.layout.dialog_customer_service);
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cService is this same dialog, so this closes the dialog just as the plain
                // cancel() call in the next handler does.
                cService.cancel();
            }
        });
        findViewById(R.id.service_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerListener.onCustomerQQ();
                cancel();
            }
        });
        // Unlike the option above, this handler does not cancel, so the dialog stays visible after
        // the listener is told.
        findViewById(R.id.service_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerListener.onCustomerPhone();
            }
        });

    }

    public interface CustomerListener{
        void onCustomerQQ();
        void onCustomerPhone();
    }

}
