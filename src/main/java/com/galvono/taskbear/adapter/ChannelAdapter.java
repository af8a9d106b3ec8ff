/*
 * Lists offer-wall tasks from several ad SDKs and, when a row is tapped, opens a dialog whose
 * button starts the matching SDK's download or launch flow. Rows and dialog show the reward either
 * as ChannelMessage's shared amount when its distype is "0", or as the task's price divided by
 * 100. The dialog's views are kept in fields that each new dialog overwrites, so setProgress and
 * onFinish (the OnBoxInterface calls) and the YIMU download listener always act on the most
 * recently opened dialog. For YIMU tasks the adapter saves the package, run time, ad id and
 * description in SpUtils, then either launches the installed app and starts a TaskTimer check, or
 * downloads the APK and opens it.
 */
package com.galvono.taskbear.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dow.android.DOW;

import com.download.AdType;
import com.download.DevInit;
import com.download.OnAddPointsListener;
import com.galvono.taskbear.R;
import com.galvono.taskbear.broadcast.APPNotifyParam;
import com.galvono.taskbear.fragment.PageImmTaskFragment;
import com.galvono.taskbear.http.download.DownloadListener;
import com.galvono.taskbear.http.download.DownloadSignleFile;
import com.galvono.taskbear.http.download.OnBoxInterface;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.ChannelMessage;
import com.galvono.taskbear.model.CustomObject;
import com.galvono.taskbear.model.TaskModel;
import com.galvono.taskbear.model.YmApkDownloadModel;
import com.galvono.taskbear.ui.PageImmediatelyActviity;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.FileUtils;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.SpUtils;
import com.galvono.taskbear.utils.TaskTimer;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.utils.ThreeThimagLoading;
import com.galvono.taskbear.utils.UIHandler;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import xa.qwe.xz.os.df.AppSummaryObject;
import xa.qwe.xz.os.df.DiyOfferWallManager;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHolder> implements OnBoxInterface {
    private PageImmediatelyActviity activity;
    private PageImmTaskFragment fragment;
    /**
     * Rows in display order: setdata appends, setpotiondata inserts at an index and remove empties
     * the list.
     */
    private List<TaskModel> listdate = new ArrayList<>();
    /**
     * Dialog of the row last tapped, replaced on each dialog() call and read by the progress and
     * finish callbacks, which check it for null and showing before closing it.
     */
    private Dialog builder;
    private TextView dialog_progressBar_name;
    private TextView tv_score = null;
    private TextView dialogButton;
    private ProgressBar progressBar;
    /**
     * Two fixed decimals with at least one integer digit, applied to price/100: a price of "150"
     * becomes 1.50 and "5" becomes 0.05.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private FrameLayout image_close = null;
    /**
     * Passed to every DevInit.download call; both callbacks are empty, so the adapter takes no
     * action on points results.
     */
    private OnAddPointsListener addPointsListener = new OnAddPointsListener() {//积分激励监听回调
        @Override
        public void addPointsSucceeded(String ad_name, String pack_name, int number) {
        }

        @Override
        public void addPointsFailed(String err) {
        }
    };
    public ChannelAdapter(PageImmediatelyActviity activity, PageImmTaskFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.itmes_channel, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (position % 3 == 0 || position % 2 == 0 || position % 1 == 0) {
            holder.getView_right().setVisibility(View.VISIBLE);
        }
        TaskModel taskModel = listdate.get(position);
        // Types containing _depth get the flag icon; the price text is worked out the same way in
        // both branches.
        if (taskModel.getType().contains("_depth")) {
            holder.getImage_flag().setVisibility(View.VISIBLE);
            // A distype of "0" shows ChannelMessage's amount verbatim on every row; otherwise
            // tPrice is parsed as a double and divided by 100 before formatting.
            if ("0".equals(ChannelMessage.getInstant().getDistype())) {
                holder.getText_pay().setText(ChannelMessage.getInstant().getAmoney());
            } else {
                holder.getText_pay().setText(String.format("%s", df.format(Double.parseDouble(taskModel.gettPrice()) / 100)));
            }
        } else {
            holder.getImage_flag().setVisibility(View.GONE);
            if ("0".equals(ChannelMessage.getInstant().getDistype())) {
                holder.getText_pay().setText(ChannelMessage.getInstant().getAmoney());
            } else {
                holder.getText_pay().setText(String.format("%s", df.format(Double.parseDouble(taskModel.gettPrice()) / 100)));
            }
        }
        ThreeThimagLoading.display(taskModel.gettUrl(), holder.getImage_icon(), ThreeThimagLoading.getOptions(R.mipmap.default_app));
        holder.getText_name().setText(taskModel.gettName());

        // A new listener is set on every bind, replacing the one a recycled holder had; it uses
        // the taskModel captured here, not the position it receives.
        holder.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                // Skips taps that AppUtils.isFastClick flags, and opens no dialog once the
                // activity is finishing, since a Dialog needs a live window.
                if (!AppUtils.isFastClick(view)) {
                    if (!activity.isFinishing()) {
                        dialog(taskModel);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdate.size();
    }

    public interface MyOnItemClickListener {
        void OnItemClickListener(View view, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_name;
        TextView text_pay;
        MyOnItemClickListener onItemClickListener;
        View view_left;
        View view_right;
        ImageView image_flag;
        ImageView image_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            image_flag = itemView.findViewById(R.id.image_flag);
            text_name = itemView.findViewById(R.id.text_name);
            text_pay = itemView.findViewById(R.id.text_pay);
            view_left = itemView.findViewById(R.id.item_channel_left);
            view_right = itemView.findViewById(R.id.item_channel_right);
            image_icon=itemView.findViewById(R.id.image_icon);
            if (itemView != null) {
                // The listener is attached once per holder. It forwards to whatever
                // onItemClickListener the last bind set, passing getAdapterPosition as read at
                // click time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClickListener(v, getAdapterPosition());
                        }
                    }
                });
            }
        }

        public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public ImageView getImage_flag() {
            return image_flag;
        }

        public TextView getText_name() {
            return text_name;
        }

        public TextView getText_pay() {
            return text_pay;
        }

        public ImageView getImage_icon() {
            return image_icon;
        }

        public View getView_left() {
            return view_left;
        }

        public View getView_right() {
            return view_right;
        }

    }

    public void remove() {
        // The row count is read before clearing so the removal notice covers every row that was
        // shown; clear runs last.
        int postion = listdate.size();
        listdate.remove(listdate);
        notifyItemRangeRemoved(0, postion);
        notifyItemRangeChanged(0, postion);
        listdate.clear();
    }

    public void setpotiondata(int postion, List<TaskModel> list) {
        // Inserts list at postion and shifts later rows down; postion must lie between 0 and the
        // current size, or addAll throws IndexOutOfBoundsException.
        listdate.addAll(postion, list);
        notifyItemRangeInserted(postion, list.size());
        notifyItemRangeChanged(postion, list.size());
    }
    public void setdata(List<TaskModel> list) {
        MyLogger.d("界面数据:"+listdate.size());
        // start is the old size, so with 10 rows and 5 new ones the inserted range is 10 to 14.
        int start = listdate.size();
        listdate.addAll(list);
        notifyItemRangeInserted(start,list.size());
        notifyItemRangeChanged(start,list.size());
    }
    /**
     * Builds and shows a fresh dialog for one task and stores its views in the shared fields; the
     * click area's listener picks the SDK flow by the task's type string.
     */
    private void dialog(final TaskModel channlTypeMode) {
        builder = new Dialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        builder.setCanceledOnTouchOutside(false);
        // Android requires window features to be requested before setContentView, which happens at
        // the end of this method.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setGravity(Gravity.CENTER);
        View mViewFlow =inflater. inflate(R.layout.dialog_time_dipth, null);
        dialog_progressBar_name = mViewFlow.findViewById(R.id.tv_progress);
        TextView task_description = mViewFlow.findViewById(R.id.task_description);
        dialogButton = mViewFlow.findViewById(R.id.submit_progress);
        progressBar = mViewFlow.findViewById(R.id.transverseProgress);
        tv_score = mViewFlow.findViewById(R.id.tv_score);
        // Depth tasks are worded as sign-in and the others as install, using the same reward rule
        // as the row.
        if (channlTypeMode.getType().contains("_depth")) {
            task_description.setText("如何签到:");
            if ("0".equals(ChannelMessage.getInstant().getDistype())) {
                tv_score.setText(String.format("签到可获得%s元", ChannelMessage.getInstant().getAmoney()));
            } else {
                tv_score.setText(String.format("签到可获得%s元", df.format(Double.parseDouble(channlTypeMode.gettPrice()) / 100)));
            }
        } else {
            task_description.setText("如何赚钱:");
            if ("0".equals(ChannelMessage.getInstant().getDistype())) {
                tv_score.setText(String.format("安装可获得%s元", ChannelMessage.getInstant().getAmoney()));
            } else {
                tv_score.setText(String.format("安装可获得%s元", df.format(Double.parseDouble(channlTypeMode.gettPrice()) / 100)));
            }
        }
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewFlow.setLayoutParams(lParams);
        // Must come after dialogButton is looked up above, since settvScore writes to that field.
        settvScore(channlTypeMode);
        TextView dia1 = mViewFlow.findViewById(R.id.dialog_time_title);
        dia1.setText(channlTypeMode.gettName());
        ImageView timeImg = mViewFlow.findViewById(R.id.dialog_time_img);
        ThreeThimagLoading.display(channlTypeMode.gettUrl(), timeImg, ThreeThimagLoading.getOptions(R.mipmap.default_app));
        TextView dia = mViewFlow.findViewById(R.id.dialog_time_1);
        TextView dia2 = mViewFlow.findViewById(R.id.dialog_time_2);
        // The task description is HTML, rendered into the text view.
        dia2.setText(Html.fromHtml(channlTypeMode.getTdese()));
        TextView dia3 = mViewFlow.findViewById(R.id.dialog_time_3);
        image_close = mViewFlow.findViewById(R.id.image_close);
        image_close.setEnabled(true);
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        FrameLayout Fl_click_progress = mViewFlow.findViewById(R.id.Fl_click_progress);
        Fl_click_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a flow starts, the back key can no longer close the dialog; only
                // image_close or the flows' own dismiss and cancel calls remove it.
                builder.setCancelable(false);
                dialogButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (channlTypeMode.getType().equals(APPNotifyParam.CHANNEL_DIANLE_DEPTH_ACTION)) {//点乐激励
                    // Hands this adapter to the fragment as its OnBoxInterface, so the setProgress
                    // and onFinish methods below can be reached through the fragment for this
                    // flow.
                    fragment.setOnBoxInterface(ChannelAdapter.this);
                    // Task_type "0", "1" and "2" select the sign, time and install list types; any
                    // other value keeps ADSIGNTASKLIST.
                    AdType channltype = AdType.ADSIGNTASKLIST;
                    if (channlTypeMode.getTask_type().equals("0")) {
                        channltype = AdType.ADSIGNTASKLIST;
                    } else if (channlTypeMode.getTask_type().equals("1")) {
                        channltype = AdType.ADTIMETASKLIST;
                    } else if (channlTypeMode.getTask_type().equals("2")) {
                        channltype = AdType.ADINSTALLTASKLIST;
                    }
                    // The same download call runs either way; an app that is already installed
                    // also closes the dialog at once.
                    if (AppUtils.checkLocalAppExistOrNot(activity, channlTypeMode.getPkgName())) {
                        DevInit.download(activity, channlTypeMode.getTask_id(), channltype, addPointsListener);
                        builder.dismiss();
                    } else {
                        DevInit.download(activity, channlTypeMode.getTask_id(), channltype, addPointsListener);
                    }
                } else if (channlTypeMode.getType().equals(APPNotifyParam.CHANNEL_DIANLE_TASK_ACTION)) {//点乐任务
                    fragment.setOnBoxInterface(ChannelAdapter.this);
                    DevInit.download(activity, channlTypeMode.gettName(), AdType.ADLIST, addPointsListener);
                } else if (channlTypeMode.getType().equals(APPNotifyParam.CHANNEL_YOUMI_DEPTH_ACTION) || channlTypeMode.getType().equals(APPNotifyParam.CHANNEL_YOUMI_TASK_ACTION)) {
                    fragment.setOnBoxInterface(ChannelAdapter.this);
                    // The cast needs getObject to hold a CustomObject for these types, otherwise
                    // it throws ClassCastException.
                    CustomObject customObject = (CustomObject) channlTypeMode.getObject();
                    AppSummaryObject appSummaryObject = customObject.getAppSummaryObject();
                    DiyOfferWallManager.getInstance(activity).openOrDownloadApp(activity, appSummaryObject);//下载应用
                } else if (channlTypeMode.getType().equals(APPNotifyParam.CHANNEL_DOW_DEPTH_ACTION) || channlTypeMode.getType().equals(APPNotifyParam.CHANNEL_DOW_TASK_ACTION)) {
                    MyLogger.d("多盟：" + channlTypeMode.getType());
                    fragment.setOnBoxInterface(ChannelAdapter.this);
                    // Task_id must parse as an int here, or Integer.valueOf throws
                    // NumberFormatException.
                    DOW.getInstance(activity).download(activity, Integer.valueOf(channlTypeMode.getTask_id()),channlTypeMode.getPkgName());
                }
                else if(channlTypeMode.getType().equals(APPNotifyParam.CHANNEL_YIMU_DEPTH_ACTION)||channlTypeMode.getType().equals(APPNotifyParam.CHANNEL_YIMU_TASK_ACTION)) {
                    YmApkDownloadModel itemTime=(YmApkDownloadModel)channlTypeMode.getObject();
                    // Saved before branching so startService's timer callback can read runtime and
                    // adid back later; runtime is stored as a Long to match the long read there.
                    SpUtils.put(activity,"pakagename",itemTime.getAdpkgname());
                    SpUtils.put(activity,"runtime",Long.valueOf(itemTime.getNeedsec()));
                    SpUtils.put(activity,"adid",itemTime.getAdid());
                    SpUtils.put(activity,"desc",itemTime.getDesc());
                    // If the app is installed it is launched and the timer check starts; if not,
                    // the APK is downloaded.
                    if (AppUtils.checkLocalAppExistOrNot(activity, channlTypeMode.getPkgName())) {
                        AppUtils.startActivityByPackageName(activity,channlTypeMode.getPkgName());
                        startService(itemTime);
                    } else {
                        String fileName= FileUtils.getFileName(itemTime.getAddownloadurl());
                        // Files go under an apkDownload folder in FileUtils' root, which is
                        // created first; the file name comes from the download URL.
                        File saveDir = new File(FileUtils.getRootPath(), "/apkDownload");
                        FileUtils.initDirectory(saveDir.getAbsolutePath());
                        final File savefile = new File(saveDir + File.separator + fileName);
                        // A name that resolves outside saveDir, such as one starting with ../,
                        // closes the dialog and stops without downloading.
                        if (!isInsideDirectory(saveDir, savefile)) {
                            if (builder != null && builder.isShowing()) {
                                builder.dismiss();
                            }
                            return;
                        }
                        DownloadSignleFile.getInstance().download(itemTime.getAddownloadurl(), savefile, new DownloadListener() {
                            @Override
                            public void onFinish(String file) {
                                MyLogger.d("文件下载路径：" + file);
                                AppUtils.openFiles(file, activity);
                                if (builder != null && builder.isShowing()) {
                                    builder.cancel();
                                }
                            }
                            @Override
                            public void updateProgress(final int progress) {
                                MyLogger.d("进度回调了======" + progress);
                                // Progress view updates are posted through UIHandler rather than
                                // made directly in this callback.
                                UIHandler.get().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setProgress(progress);
                                        dialog_progressBar_name.setText(progress + "%");
                                        // Reaching 100 closes the dialog, so onFinish then finds
                                        // it not showing and skips its cancel.
                                        if (progress == 100) {
                                            if (builder != null && builder.isShowing()) {
                                                builder.dismiss();
                                            }
                                        }
                                    }
                                });
                            }
                            @Override
                            public void error() {
                                if (builder != null && builder.isShowing()) {
                                    builder.dismiss();
                                }
                            }
                            @Override
                            public void setMax(int fileSize) {
                                // Max is fixed at 100 whatever fileSize is, so progress is read as
                                // a percentage.
                                progressBar.setMax(100);
                            }
                        });
                    }
                }
                // Runs after every branch: for an installed app the dialog closes, even in flows
                // that already dismissed it.
                if (AppUtils.checkLocalAppExistOrNot(activity, channlTypeMode.getPkgName())) {
                    builder.dismiss();
                }
            }
        });
        builder.setContentView(mViewFlow);
        builder.show();
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator appended to the
     * base stops a sibling such as apkDownload2/x.apk from passing as inside apkDownload. A path
     * that cannot be resolved counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the task description, then has TaskTimer watch the package; the callback set here
     * stays installed until a result clears it.
     */
    private void startService(final YmApkDownloadModel itemTime) {
        ShowToast.show(itemTime.getDesc());
        TaskTimer.getInstant().setHandler(new TaskTimer.YMTastLieren() {
            @Override
            public void OnSuccess() {
                // runtime is read back as saved in the dialog and defaults to 0 when absent; only
                // a value of 0 or less counts as done.
                long runtime = (long) SpUtils.get(activity, "runtime", 0l);
                MyLogger.d("任务runtime:" + runtime);
                if (runtime <= 0) {
                    String adid = (String) SpUtils.get(activity, "adid", "");
                    MyLogger.d("任务回调服务器" + adid);
                    // With an empty adid nothing is reported and the handler stays set.
                    if (!TextUtils.isEmpty(adid)) {
                        NetMessage.getcompfasttaskdate(adid, new HttpCallback() {
                            @Override
                            public void succeed(String map) {
                                MyLogger.d("服务器成功");
                                // Success and failure clean up alike: the handler is cleared and
                                // adid, runtime and desc are removed, while pakagename stays
                                // saved.
                                TaskTimer.getInstant().setHandler(null);
                                 SpUtils.remove(activity, "adid");
                                SpUtils.remove(activity, "runtime");
                                SpUtils.remove(activity, "desc");
                            }
                            @Override
                            public void failed(int code) {
                                MyLogger.d("服务器失败");
                                TaskTimer.getInstant().setHandler(null);
                                SpUtils.remove(activity, "adid");
                                SpUtils.remove(activity, "runtime");
                                SpUtils.remove(activity, "desc");
                            }
                        });
                    }
                } else {
                    // Unfinished run time is handled the same way as a failure.
                    Onfail();
                }
            }
            @Override
            public void Onfail() {
                // Posted through UIHandler so the toast and the clearing of the handler happen
                // there, whatever thread calls Onfail.
                UIHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        MyLogger.d("任务没完成");
                        ShowToast.show("应用体验时间没到,请继续体验");
                        TaskTimer.getInstant().setHandler(null);
                    }
                });
            }
        }).start(activity, itemTime.getAdpkgname());
    }

    /**
     * Labels the dialog button by whether the package is already installed; it needs dialogButton,
     * so call it only after dialog() has looked that view up.
     */
    public void settvScore(TaskModel taskModel) {
        if (AppUtils.checkLocalAppExistOrNot(activity, taskModel.getPkgName())) {
            dialogButton.setText("打开");
        } else {
            dialogButton.setText("立即体验");
        }
    }

    @Override
    public void setProgress(int progress) {
        // Same handling as the YIMU download's updateProgress, but applied on the calling thread
        // without posting.
        MyLogger.d("进度回调了======" + progress);
        progressBar.setProgress(progress);
        dialog_progressBar_name.setText(progress + "%");
        if (progress == 100) {
            if (builder != null && builder.isShowing()) {
                builder.dismiss();
            }
        }
    }
    @Override
    public void onFinish() {
        // Cancels the current dialog if it is still up; a dialog already closed at 100 percent is
        // left alone.
        if (builder != null && builder.isShowing()) {
            builder.cancel();
        }
    }
}
