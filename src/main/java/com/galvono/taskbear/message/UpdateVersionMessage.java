/*
 * Checks the server for a newer app version and, when one exists, shows a dialog that downloads
 * and opens the new package. The success callback compares the server's version number with the
 * installed version code and records the result in BaseApplication.isupadata. It then decides
 * whether to show the dialog. The dialog is either forced or optional, downloads into an
 * apkDownload folder, shows percent progress, and dismisses itself once the file is opened.
 */
package com.galvono.taskbear.message;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvono.taskbear.R;
import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.http.download.DownloadListener;
import com.galvono.taskbear.http.download.DownloadSignleFile;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.UpdateVersionModel;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.FileUtils;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.utils.UIHandler;

import java.io.File;

public class UpdateVersionMessage {


    /**
     * A type of 0 makes the check visible: the dialog shows even for optional updates, and a toast
     * confirms when nothing is newer. Any other type shows the dialog only for forced updates and
     * stays silent otherwise.
     */
    public static void getupdateversion(final Context activity, final int type) {
        NetMessage.updateversion(new HttpCallback() {

            @Override
            public void succeed(String result) {
                MyLogger.d("版本更新："+result);
                UpdateVersionModel updateVersionModel= GsonUtil.getInstance().GsonToBean(result,UpdateVersionModel.class);
                // The version field must parse as a decimal integer, for example "24", to compare
                // with the installed version code.
                int versionCode = Integer.valueOf(updateVersionModel.getVersion());
                String isupdateversion = updateVersionModel.getIsupdate();
                String[] descStr = TextUtils.split(updateVersionModel.getDesc());
                // Example: server 24 and installed 23 set isupadata to true. The dialog then opens
                // if isupdate is "1" or type is 0. Server 23 and installed 23 set isupadata to
                // false.
                if (versionCode > AppUtils.getVersionCode(activity)) {
                    BaseApplication.getInstance().isupadata = true;
                    if (isupdateversion.equals("1") || type == 0) {
                        showdailog(activity, descStr, isupdateversion, updateVersionModel.getVersion(), updateVersionModel.getDownloadurl());
                    }
                } else {
                    BaseApplication.getInstance().isupadata = false;
                    if (type == 0) {
                     ShowToast.show("已经是最新版本");
                    }
                }
            }

            // Failures are not handled here, but for non-zero server codes HttpCallback has
            // already toasted the server's message.
            @Override
            public void failed(int code) {

            }
            
        });
    }


    /**
     * 版本更新对话框，isupdate为"1"时强制升级
     */
    private static void showdailog(final Context context, String[] data, String isupdate, String version, final String downloadurl) {

        // Built with create() rather than show() so the cancel rules and the content view can be
        // set first.
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Transparent_CustomDialog).create();

        View mView = LayoutInflater.from(context).inflate(R.layout.app_updata_dialog, null);


        final TextView tv_version = mView.findViewById(R.id.tv_version);
        tv_version.setText("功能介绍");
        // The description text goes into the TextView with id mRecyclerView.
        final TextView tv_desc = mView.findViewById(R.id.mRecyclerView);
        final TextView tv_cannel = mView.findViewById(R.id.tv_cannel);
        // With "1" the dialog ignores the back key and outside touches, and the cancel button is
        // hidden. The only path that dismisses it is onFinish after a successful download.
        if (isupdate.equals("1")) {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            tv_cannel.setVisibility(View.GONE);
        } else {
            tv_cannel.setVisibility(View.VISIBLE);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
        }

        // Joins the description parts with newlines, for example ["Fix A", "Fix B"] becomes "Fix
        // A\nFix B". An empty array leaves the text from the layout unchanged.
        for (int i = 0; i < data.length; i++) {
            if (i == 0) {
                tv_desc.setText(data[0]);
            } else {
                tv_desc.setText(tv_desc.getText() + "\n" + data[i]);
            }
        }
        final TextView tv_update = mView.findViewById(R.id.tv_update);
        final TextView tv_progress = mView.findViewById(R.id.tv_progress);
        final ProgressBar transverseProgress = mView.findViewById(R.id.transverseProgress);

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button keeps it from being tapped again while this download runs;
                // error() makes it visible again for a retry.
                tv_update.setVisibility(View.INVISIBLE);
                String fileName = FileUtils.getFileName(downloadurl);
                final File saveDir = new File(FileUtils.getRootPath(), "/apkDownload");

                // The directory is created before the target file path is built inside it.
                FileUtils.initDirectory(saveDir.getAbsolutePath());
                // The file keeps the name that FileUtils derives from the download URL, inside the
                // apkDownload folder.
                final File savefile = new File(saveDir + File.separator + fileName);
                DownloadSignleFile.getInstance().download(downloadurl, savefile, new DownloadListener() {
                    @Override
                    public void error() {
                        ShowToast.show("下载失败,请重试");
                        tv_update.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void setMax(int fileSize) {
                        // The bar is fixed at 100 so its value lines up with the percentage
                        // written to tv_progress.
                        transverseProgress.setMax(100);
                    }

                    @Override
                    public void onFinish(String filePath) {

                        MyLogger.d("文件下载路径：" + filePath);
                        // Opens the downloaded file through AppUtils and then closes the dialog,
                        // including a forced one.
                        AppUtils.openFiles(filePath, context);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void updateProgress(final int progress) {

                        MyLogger.d("进度回调了======" + progress);
                        // Progress values are posted through UIHandler rather than applied to the
                        // views directly inside the download callback.
                        UIHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                transverseProgress.setProgress(progress);
                                tv_progress.setText(progress + "%");
                            }
                        });

                    }
                });


            }
        });
        // This button is reachable only for optional updates, because forced ones hide it.
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The inflated layout is attached just before showing, after all listeners are wired.
        alertDialog.setView(mView);
        alertDialog.show();

    }


}
