/*
 * Builds a task submission form from a TaskDetailModel that arrives as JSON in the launching
 * intent, then uploads the chosen pictures and sends the filled model for review. For each edit
 * group, dynamicView adds a title and one EditText per text field into line_content; for each
 * image slot it adds an inflated row to submit_details_image. Every text change is written
 * straight back into the model. An image pick runs through the storage permission request, the
 * gallery, path resolution and QiniuImageUpdate, whose callback stores the returned URL in the
 * model. The field index marks the slot being filled, and savelist, listImage and listDelete are
 * kept parallel to the model's image list by position. Submitting checks that every image URL and
 * text is non-empty, serializes the model and sends it with adid; an optional countdown label runs
 * meanwhile.
 */
package com.galvono.taskbear.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.dialog.DeleteImageDialog;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.TaskDetailModel;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.CustomCountAndTimer;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.ImageTools;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.QiniuImageUpdate;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.TaskTimer;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.utils.ThreeThimagLoading;
import com.galvono.taskbear.weight.AutoExtViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_submit_details)
public class DetailsSubmitActivity extends TaskBearBaseActivity {
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.line_content)
    private LinearLayout line_content;
    @ViewInject(R.id.submit_details_image)
    private AutoExtViewGroup submit_details_image;
    @ViewInject(R.id.details_button_time)
    private TextView details_button_time;
    /**
     * Set by selectImage before the upload starts, and read again inside the upload callback to
     * show the local file as a preview.
     */
    private String path;//图片的本地路径
    public static final int TEXT_VIEW_ID = 0x10;//动态创建textView的ID
    public static final int EDITTEXT_VIEW_ID = 0x100;//动态创建编辑框的ID
    /**
     * Request code for the gallery pick; onActivityResult routes it to selectImage.
     */
    public static final int PHOTOZOOM = 0; // 相册选图
    /**
     * Request code for DetailsAlbumActivity; its result carries the slot positions to clear and
     * goes to delimage.
     */
    public static final int DEL_ALBUM = 11; // 删除相册图片
    /**
     * True on API 19 and later, where the gallery result is resolved through ImageTools instead of
     * a MediaStore query.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * One entry per image slot, in the same order as tdetailBean.getImgs(): the uploaded URL, or
     * "" while the slot is empty or cleared.
     */
    private List<String> savelist = new ArrayList<>();
    /**
     * Preview ImageView of each slot, indexed like savelist.
     */
    private List<ImageView> listImage = new ArrayList<>();
    /**
     * Delete button of each slot, indexed like savelist; shown only while the slot holds an
     * uploaded image.
     */
    private List<ImageView> listDelete = new ArrayList<>();
    private String adid;//任务ID
    private TaskDetailModel tdetailBean;//任务详情
    /**
     * Slot position of the latest pick request, set when a slot's label is tapped and passed to
     * the upload so the callback updates that slot.
     */
    int index = 0;
    /**
     * Kept so a running countdown can be cancelled before a new one starts and in onDestroy.
     */
    CustomCountAndTimer customTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title.setText("详情");
        Intent intent = getIntent();
        // millisFinished defaults to 0, so when the extra is absent no countdown is started.
        adid = intent.getStringExtra("adid");
        long millisFinished = intent.getLongExtra("millisFinished", 0);
        String tdetail = intent.getStringExtra("tdetail");
        tdetailBean = GsonUtil.getInstance().GsonToBean(tdetail, TaskDetailModel.class);
        // If the JSON could not be turned into a model, the screen stays empty and submitData must
        // not be reached, since it reads tdetailBean.
        if (tdetailBean != null) {
            dynamicView();
            if (millisFinished > 0) {
                Countdown(millisFinished);//倒计时控制
            }
        }
    }

    /**
     * Shown by AndPermission when the storage permission request needs an explanation first; the
     * positive button resumes the request and the negative one cancels it.
     */
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(DetailsSubmitActivity.this)
                    .setTitle("授权提醒")
                    .setMessage("请我们读取相册权限,获取更好的体验")
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();//继续下一条权限请求
                        }
                    }).setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.cancel();//中断权限请求
                }
            }).show();
        }
    };

    /**
     * 动态填充布局
     */
    private void dynamicView() {
        // Views are appended in model order, so each group's title is followed directly by its own
        // text fields.
        for (int i = 0; i < tdetailBean.getEdits().size(); i++) {
            final TaskDetailModel.EditsBean editsBean = tdetailBean.getEdits().get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            final TextView titleTextview = new TextView(this);
            // Ids are offset by TEXT_VIEW_ID, so the first title gets 0x10 and the third gets
            // 0x12.
            titleTextview.setId(i + TEXT_VIEW_ID);
            titleTextview.setText(editsBean.getTitle());
            titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            layoutParams.leftMargin = AppUtils.dp2px(this, 20);
            layoutParams.topMargin = AppUtils.dp2px(this, 10);
            titleTextview.setLayoutParams(layoutParams);
            line_content.addView(titleTextview);
            // Each text field is bound to its own TextsBean through the final local textsBean
            // captured by the listeners below.
            for (int j = 0; j < editsBean.getTexts().size(); j++) {
                LinearLayout.LayoutParams textsBeanlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                final TaskDetailModel.EditsBean.TextsBean textsBean = editsBean.getTexts().get(j);
                EditText editText = new EditText(this);
                editText.setId(j + EDITTEXT_VIEW_ID);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                editText.setHint(textsBean.getPrompt());
                editText.setBackgroundResource(R.drawable.shape_pay_edite_up);
                editText.setHintTextColor(ContextCompat.getColor(this, R.color.text_hint_color));
                editText.setTextColor(ContextCompat.getColor(this, R.color.text_title));
                editText.setPadding(AppUtils.dp2px(this, 10), 0, 0, 0);
                textsBeanlayoutParams.height = AppUtils.dp2px(this, 36);
                textsBeanlayoutParams.setMargins(AppUtils.dp2px(this, 20), AppUtils.dp2px(this, 10)
                        , AppUtils.dp2px(this, 20), 0);
                editText.setLayoutParams(textsBeanlayoutParams);
                line_content.addView(editText);
                // Writes every edit, including clearing the field, into the model, so checkSubmit
                // and the serialized JSON always see the field's current text.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        textsBean.setText(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // On losing focus, a non-empty field is copied into the model again; empty text is
                // left to the text watcher.
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        EditText text = ((EditText) v);
                        if (!hasFocus && !TextUtils.isEmpty(text.getText().toString())) {
                            textsBean.setText(text.getText().toString());
                        }
                    }
                });

            }


        }
        // Slots are created with ascending positions starting at 0, which is what onNewView relies
        // on to keep its parallel lists aligned.
        for (int i = 0; i < tdetailBean.getImgs().size(); i++) {
            submit_details_image.addView(onNewView(i), i);
        }

    }

    /**
     * 添加照片
     */
    private View onNewView(final int position) {
        // Inflates one image slot with a label that starts a pick, a preview that opens the album
        // screen and a delete button; the returned view is added by the caller.
        View view = LayoutInflater.from(this).inflate(R.layout.sub_submit_task_image, null);
        final TextView submit_content = view.findViewById(R.id.submit_content);
        final ImageView submit_image = view.findViewById(R.id.submit_image);
        final ImageView submit_image_detele = view.findViewById(R.id.submit_image_detele);
        submit_content.setText(tdetailBean.getImgs().get(position).getTitle());
        // Confirming deletion clears the slot in savelist, the model and the preview; the view
        // hidden afterwards is the tapped delete button itself.
        submit_image_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final DeleteImageDialog dialog = new DeleteImageDialog(DetailsSubmitActivity.this);
                dialog.show();
                dialog.getSubmit().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        index = position;
                        savelist.set(index, "");
                        tdetailBean.getImgs().get(position).setImgurl("");
                        listImage.get(index).setImageDrawable(null);
                        listImage.get(index).setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        dialog.cancel();
                    }
                });
            }
        });
        // Tapping the label records which slot is being filled, then asks for the storage
        // permission; the gallery opens only from getPhonePermission.
        submit_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                MyLogger.d("开始选择图片1：");
                LoadConfig();//读取图库
            }
        });

        submit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes all slots' current URLs to the album screen, with "" for empty slots, so
                // the list positions there match the slot positions here.
                Intent intent = new Intent(DetailsSubmitActivity.this, DetailsAlbumActivity.class);
                // The cast holds because savelist is created as an ArrayList.
                intent.putStringArrayListExtra("albumImage", (ArrayList<String>) savelist);
                intent.putExtra("type", 1);
                intent.putExtra("index", position);
                startActivityForResult(intent, DEL_ALBUM);
            }
        });
        // Since positions arrive as 0, 1, 2 and so on, each add(position, ...) lands at the end of
        // its list, keeping the three lists the same length as the model's image list.
        listDelete.add(position, submit_image_detele);
        listImage.add(position, submit_image);
        savelist.add(position, "");
        return view;
    }

    private void LoadConfig() {
        // Request code 100 must match the @PermissionYes(100) and @PermissionNo(100) handlers,
        // which decide whether the gallery opens.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(mRationaleListener)
                .send();
    }

    /**
     * 调用手机相册
     */
    private void updataimage() {
        // 相册选图
        if (mIsKitKat) {
            // From API 19 ImageTools starts the picker; older releases use an ACTION_GET_CONTENT
            // intent for images; both report back under PHOTOZOOM.
            ImageTools.selectImageUriAfterKikat(this, PHOTOZOOM);
        } else {
            Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(openAlbumIntent, PHOTOZOOM);
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.details_submit, R.id.back})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.details_submit:
                submitData();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    //    任务倒计时计算
    private void Countdown(long millisecond) {
        // Cancelling first keeps a single timer writing to details_button_time.
        if (customTimer != null) {
            customTimer.cancel();
        }
        customTimer = new CustomCountAndTimer(millisecond, 1000);
        customTimer.setOntickListener(new CustomCountAndTimer.OntickListener() {
            @Override
            public void onTimetick(long millisUntilFinished) {
                // Only positive remaining times are written, so the label keeps its last value
                // once the count reaches zero.
                if (millisUntilFinished > 0) {
                    details_button_time.setText("（" + TaskTimer.getTimeToStringShow(millisUntilFinished) + "）");
                }
            }

            @Override
            public void onTimeFinish() {
            }
        });
        customTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is processed, so both handlers expect a data
        // intent.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == PHOTOZOOM) {
                selectImage(data);
                MyLogger.i("相册图片地址：" + path);
            } else if (requestCode == DEL_ALBUM) {
                delimage(data);
            }
        }
    }

    /**
     * 删除图片
     */
    private void delimage(Intent data) {
        // "del" holds slot positions chosen for removal on the album screen; a missing or empty
        // list changes nothing.
        List<Integer> delArray = data.getIntegerArrayListExtra("del");
        if (delArray != null && delArray.size() > 0) {
            for (Integer delindex : delArray) {
                listImage.get(delindex).setImageDrawable(null);
                listImage.get(delindex).setVisibility(View.GONE);
                listDelete.get(delindex).setVisibility(View.GONE);
                savelist.set(delindex, "");
                // Clearing the URL in the model makes checkSubmit reject submission until this
                // slot is filled again.
                tdetailBean.getImgs().get(delindex).setImgurl("");
            }
        }
    }

    private void selectImage(Intent data) {
        if (data != null) {
            if (mIsKitKat) {
                // On API 19 and later the content URI is turned into a file path by ImageTools;
                // older releases read the DATA column of the first row the MediaStore query
                // returns.
                path = ImageTools.getPath(getApplicationContext(), data.getData());
            } else {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            }
            MyLogger.d("开始选择图片2：" + path);
            //上传到七牛
            QiniuImageUpdate.getInstantce().setUpdateqiniu(new QiniuImageUpdate.UpdateqiniuImage() {
                @Override
                public void updateimage(String response, int index) {

                    Map<String, String> map = GsonUtil.getInstance().GsoMaps(response);
                    MyLogger.d("七牛返回的图片地址：" + response);
                    // Success needs a non-empty response and a non-empty "url" entry in the parsed
                    // map; anything else clears the slot so it counts as unfilled.
                    if (!TextUtils.isEmpty(response) && !TextUtils.isEmpty(map.get("url"))) {
                        savelist.set(index, path);
                        //有图片是显示删除按钮
                        listDelete.get(index).setVisibility(View.VISIBLE);
                        listImage.get(index).setVisibility(View.VISIBLE);
                        String imagepath = "file://" + path;
                        ThreeThimagLoading.display(imagepath, listImage.get(index), ThreeThimagLoading.getOptions(R.mipmap.default_app));
                        savelist.set(index, map.get("url"));
                        tdetailBean.getImgs().get(index).setImgurl(map.get("url"));
                        String toast ="";
                        // The slot's title, when present, opens the toast on its own line, for
                        // example "Front photo\n" followed by the upload message.
                        if (!TextUtils.isEmpty(tdetailBean.getImgs().get(index).getTitle())) {
                                 toast = tdetailBean.getImgs().get(index).getTitle()+"\n";
                        }
                        ShowToast.show(toast+"上传成功");
                    } else {
                        String toast ="";
                        if (!TextUtils.isEmpty(tdetailBean.getImgs().get(index).getTitle())) {
                            toast = tdetailBean.getImgs().get(index).getTitle()+"\n";
                        }
                        ShowToast.show(toast+ "上传失败！请重新上传");
                        listDelete.get(index).setVisibility(View.GONE);
                        listImage.get(index).setVisibility(View.GONE);
                        savelist.set(index, "");
                        tdetailBean.getImgs().get(index).setImgurl("");
                    }
                }
            });
            QiniuImageUpdate.getInstantce().setimage(path, DetailsSubmitActivity.this, index);
        }
    }

    /**
     * 有权限
     */
    @PermissionYes(100)
    private void getPhonePermission() {
        // Runs after the storage permission is granted and opens the gallery for the slot saved in
        // index.
        MyLogger.d("开始选择图片10：");
        updataimage();
    }

    /**
     * 无权限
     */
    @PermissionNo(100)
    private void ungetPhonePermission() {
        jumpMessage();
    }

    /**
     * 提交前检查是否全部填写
     */
    private void submitData() {
        // Nothing is sent until every image slot has a URL and every text field has text.
        if (!checkSubmit()) {
            ShowToast.show("请检查资料是否完善！");
        } else {
            // The whole model, including the typed texts and uploaded image URLs, is serialized
            // and sent with the task id adid.
            String tdetail = GsonUtil.getInstance().GsonString(tdetailBean);
            MyLogger.d("提交审核:" + tdetail);
            NetMessage.getSubmitAuditTasks(tdetail, adid, new HttpCallback() {
                @Override
                public void succeed(String jsonDatas) {
                    MyLogger.d("提交审核：" + jsonDatas);
                    ShowToast.show("提交审核");
                    // The same result code is also set on back press. The calling screen receives
                    // STATUS_REUSELT whether the task was submitted or the user backed out.
                    setResult(ExamineDetailsActivity.STATUS_REUSELT);
                    finish();
                }

                @Override
                public void failed(int errCode) {

                }
            });
        }
    }

    /**
     * 检查合法性
     */
    private boolean checkSubmit() {
        // Returns at the first empty image URL, then at the first empty text across all groups;
        // with no slots and no fields it returns true.
        for (TaskDetailModel.ImgsBean img : tdetailBean.getImgs()) {
            if (img.getImgurl().equals("")) {
                return false;
            }
        }
        for (TaskDetailModel.EditsBean edit : tdetailBean.getEdits()) {
            for (TaskDetailModel.EditsBean.TextsBean text : edit.getTexts()) {
                if (text.getText().equals("")) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the label after the activity is destroyed.
        if (customTimer != null) {
            customTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // the result must be set before super.onBackPressed() finishes the activity
        setResult(ExamineDetailsActivity.STATUS_REUSELT);
        super.onBackPressed();
        finish();

    }
}
