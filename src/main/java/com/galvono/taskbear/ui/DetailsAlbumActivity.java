/*
 * Full-screen image viewer that loads image paths from the launching intent into a ViewFlipper,
 * switches images on horizontal flings and shows the position as "n/total" in the title. The
 * intent's type extra picks the mode: 1 takes a string list and shows a delete button, any other
 * value reads a serialized step bean and hides deletion. Touches reach a GestureDetector through
 * onTouchEvent, and only onFling changes the image. Deleting needs confirmation in a dialog, then
 * returns the deleted image's position in the unfiltered received list under result code 100 and
 * finishes.
 */
package com.galvono.taskbear.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.dialog.DeleteImageDialog;
import com.galvono.taskbear.model.ExamineDetailsModle;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.StatusBarCompat;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.utils.ThreeThimagLoading;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 员工查看， 派遣团队查看
 */
@ContentView(R.layout.activity_details_album)
public class DetailsAlbumActivity extends TaskBearBaseActivity implements GestureDetector.OnGestureListener {
    @ViewInject(R.id.details_album_pager)
    private ViewFlipper flipper;
    @ViewInject(R.id.activity_toolbar)
    private Toolbar activity_toolbar;
    @ViewInject(R.id.title)
    private TextView title;// 暂时用来显示图片张数和总张数
    @ViewInject(R.id.title_right)
    private TextView title_right;// 删除按钮
    /**
     * Minimum horizontal travel, in pixels, for a fling to change the image; shorter flings do
     * nothing.
     */
    private static final int FLING_MIN_DISTANCE = 100;
    private GestureDetector detector;
    private List<String> list = null;
    /**
     * Full received list, empty entries included, so returned positions match the caller's list:
     * for ["a", "", "b"] the viewer shows two images, and deleting "b" reports 2.
     */
    private ArrayList<String> indexDelList = new ArrayList<>();
    private int type = 0;//1显示删除按钮，0不显示
    /**
     * Holds one position per result, since the activity finishes right after a single deletion.
     */
    private ArrayList<Integer> savedelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detector = new GestureDetector(this, this);
        StatusBarCompat.compat(this, ContextCompat.getColor(this, R.color.black));
        activity_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        Intent intent = getIntent();
        list = new ArrayList<>();
        // Applied only after every view is added, because setDisplayedChild needs the children in
        // place.
        int index = intent.getIntExtra("index", 0);
        type = intent.getIntExtra("type", 0);

        if (type == 1) {// 员工查看
            title_right.setVisibility(View.VISIBLE);
            title_right.setText("删除");
            // The extra must be present: a missing list comes back null and addAll throws.
            List<String> albumimagList = intent.getStringArrayListExtra("albumImage");
            indexDelList.addAll(albumimagList);
            for (String album : albumimagList
                    ) {
                // Empty paths get no view but stay in indexDelList, so the flipper and list
                // positions still match one to one.
                if (!TextUtils.isEmpty(album)) {
                    list.add(album);
                }
            }
        } else {
            title_right.setVisibility(View.GONE);
            ExamineDetailsModle.TstepBean tstepBean = (ExamineDetailsModle.TstepBean) intent.getSerializableExtra("albumImage");
            for (ExamineDetailsModle.TstepBean.ImgsBean imgsBean : tstepBean.getImgs()
                    ) {
                list.add(imgsBean.getImgurl());
            }
        }

        for (int i = 0; i < list.size(); i++) {
            flipper.addView(getimageview(list.get(i)));
        }
        // Images change only on flings, never by timer.
        flipper.setAutoStart(false);
        flipper.setDisplayedChild(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume; the displayed child at index 2 of 5 images shows "3/5".
        title.setText((flipper.getDisplayedChild() + 1) + "/" + list.size());// 暂时用来显示图片张数和总张数
    }

    @OnClick({R.id.back, R.id.title_right})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                // The button is hidden in other modes, and this check also blocks deletion there.
                if (type == 1) {
                    final DeleteImageDialog dialog = new DeleteImageDialog(this);
                    dialog.show();
                    // The dialog is closed before the activity finishes in submitListener.
                    dialog.getSubmit().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            submitListener.onClick(v);
                        }
                    });
                }
                break;
        }
    }


    /**删除图片*/
    private View.OnClickListener submitListener = new View.OnClickListener() {// 删除图片
        @Override
        public void onClick(View v) {
            // Flipper and list positions match because views were added in list order and no view
            // has been removed yet.
            int delIndex = flipper.getDisplayedChild();
            flipper.removeViewAt(delIndex);
            String imagurl = list.get(delIndex);
            // indexOf returns the first match, so when the same path appears twice the earlier
            // position is reported.
            int dexdel = indexDelList.indexOf(imagurl);
            savedelList.add(dexdel);
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("del",savedelList);
            // The caller reads the "del" list from this result and must check for code 100.
            setResult(100,intent);
            finish();

        }

    };


    private ImageView getimageview(String path) {
        ImageView image = new ImageView(this);
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            path = "file://" + path;
        }
        MyLogger.d("图片地址:" + path);
        ThreeThimagLoading.display(path, image, ThreeThimagLoading.getOptions(R.mipmap.default_image_banner));
        return image;
    }


    /**
     * onDown, onSingleTapUp and onScroll return false, and only onFling acts on a gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // A positive difference means a leftward swipe: from x=400 to x=250 gives 150 > 100, so
        // the next image shows, and from the last child showNext wraps to the first.
        if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE) {
            // 下一个
            flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.left_out));
            flipper.showNext();
            result = true;
            title.setText((flipper.getDisplayedChild() + 1) + "/" + list.size());

        } else if ((e1.getX() - e2.getX()) < -FLING_MIN_DISTANCE) {
            //上一个
            flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.right_out));
            flipper.showPrevious();
            result = true;
            title.setText((flipper.getDisplayedChild() + 1) + "/" + list.size());

        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here and get passed to the detector.
        return detector.onTouchEvent(event);
    }
}
