/*
 * A popup dialog that animates its main panel into view each time it is shown. The caller switches
 * it between states: a frame animation on the open button, a "come back later" message built from
 * a time, or a revealed input field. initView looks up each view once in onCreate and keeps it in
 * a field. The getters return those fields, so they are null until the dialog has been created by
 * show or create. The close control and a tap outside the window both cancel it.
 */
package com.galvono.taskbear.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvono.taskbear.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RedDialog extends Dialog {

    Context context;
    ImageView page_red_open;
    TextView page_red_title_v, page_red_info, page_red_success, page_window_money;
    private AnimationDrawable mAnimation;
    EditText editText;

    public RedDialog(@NonNull Context context) {
        this(context, R.style.Transparent_CustomDialog);
    }

    /**
     * Both constructors keep context, which startOpenRed needs.
     */
    public RedDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // Lets a touch outside the dialog window cancel it, in addition to the close control.
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        setContentView(R.layout.pop_page_window);
        FrameLayout page_close = findViewById(R.id.image_close);
        RelativeLayout pageRedRelative = findViewById(R.id.page_red_relative);
        page_red_open = findViewById(R.id.page_red_open);
        page_red_title_v = findViewById(R.id.page_red_title_v);
        page_red_info = findViewById(R.id.page_red_info);
        page_red_success = findViewById(R.id.page_red_success);
        page_window_money = findViewById(R.id.page_window_money);
        editText = findViewById(R.id.editText);

        page_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // The entrance animation is hooked to show rather than onCreate, so it plays once the
        // window is visible and replays on every later show.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                enlargeValuesHolder(pageRedRelative);
            }
        });
    }

    public ImageView getPage_red_open() {
        return page_red_open;
    }

    /**
     * Requires the dialog to be created so page_red_open is set. The cast assumes home_red_open is
     * a frame-animation drawable. Posting defers start() to the view's message queue, after the
     * new background is in place.
     */
    public void startOpenRed() {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.home_red_open);
        page_red_open.setBackgroundDrawable(drawable);
        mAnimation = (AnimationDrawable) page_red_open.getBackground();
        page_red_open.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });
        // Clears any listener the caller attached through getPage_red_open, so the button can't
        // trigger the open action again while it animates.
        page_red_open.setOnClickListener(null);
    }

    /**
     * sysTime is epoch milliseconds, formatted as HH:mm in the device's default time zone. For
     * example, 21:10 gives hh=21 and mm=10, so the hour is prefixed with 明天 (tomorrow), while
     * 20:59 leaves the prefix empty. The title, info and button are hidden, and the message ends
     * with time followed by ":00". A time of "10" therefore reads "...10:00再来".
     */
    public void setRedGrab(String time, long sysTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(sysTime);
        String hour = "";
        int hh = Integer.valueOf(sdf.format(date).split(":")[0]);
        int mm = Integer.valueOf(sdf.format(date).split(":")[1]);
        // hh > 21 covers 22:00 to 23:59, and the second test covers 21:10 to 21:59.
        if ((hh > 21) ||
                (hh == 21 && mm >= 10)) {
            hour = "明天";
        }
        page_red_title_v.setVisibility(View.GONE);
        page_red_info.setVisibility(View.GONE);
        page_red_open.setVisibility(View.GONE);
        page_red_success.setVisibility(View.VISIBLE);
        page_red_success.setText("手慢了，红包派完了\n" + hour + time + ":00再来");

    }

    public void propertyValuesHolder(View view) {
    }

    public void propertyEnlargeValuesHolder(View view) {
    }

    /**
     * Fades from 0.4 to full alpha while scaling from 0 to 1 over 800 ms, then bounces to 0.8 and
     * back in two 500 ms steps.
     */
    public void enlargeValuesHolder(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0.4f, 1f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 1f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 1f);

        // The three keyframes are evenly spaced, so the view reaches full size and alpha at 400 ms
        // and then holds there for the remaining 400 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ).setDuration(800);


        // The second step dips to 0.8 at 250 ms and returns to 1 at 500 ms.
        pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0.8f, 1f);
        pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 1f);
        pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 1f);


        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ).setDuration(500);


        pvhX = PropertyValuesHolder.ofFloat("alpha", 0.8f, 1f, 1f);
        pvhY = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f, 1f);
        pvhZ = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f, 1f);

        ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ).setDuration(500);

        // The after() chaining runs animator1 from 0 to 800 ms, animator2 from 800 to 1300 ms and
        // animator3 from 1300 to 1800 ms, for 1.8 s in total.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator2).after(animator1);//播放目标动画
        animatorSet.play(animator3).after(animator2);//播放目标动画
        animatorSet.start();


    }

    /**
     * Makes the input field and linear_window visible, looking them up by id again on each call.
     * The dialog must already be created.
     */
    public void Yaoqingma() {
        findViewById(R.id.editText).setVisibility(View.VISIBLE);
        findViewById(R.id.linear_window).setVisibility(View.VISIBLE);
    }

    /**
     * Like the other getters, this returns null until onCreate has run initView.
     */
    public EditText getEditText() {
        return editText;
    }

    public TextView getPage_window_money() {
        return page_window_money;
    }

    public TextView getPage_red_title_v() {
        return page_red_title_v;
    }
}
