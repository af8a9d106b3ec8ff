/*
 * Reacts to package installs. When the installed package matches the one stored under pakagename
 * in SpUtils, it launches that package, shows the stored description and starts TaskTimer on it.
 * If the timer reports success and the stored runtime is not above 0, the stored adid is reported
 * to the server. Either server outcome detaches the timer handler and clears the stored adid,
 * runtime and desc.
 */
package com.galvono.taskbear.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.SpUtils;
import com.galvono.taskbear.utils.TaskTimer;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.utils.UIHandler;

public class InsertApkBroadcast extends BroadcastReceiver {

	/**
	 * Kept from onReceive so the timer and network callbacks, which run later, can read and clear
	 * the stored values.
	 */
	Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		// Package broadcasts carry a package URI whose scheme-specific part is the package name.
		String packageName=intent.getData().getSchemeSpecificPart();

		MyLogger.d("安装的应用:"+packageName);
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
			analysissp(context, packageName);//解析sp内容
				}else if(intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)){
					MyLogger.d("安装app,我知道了1。。。。。");
			analysissp(context, packageName);//解析sp内容
		}
	}


	private void analysissp(Context context, String pkgename) {
		//取值
		String pakagename = (String) SpUtils.get(context, "pakagename", "");
		// Stops for this app's own package, for an empty name, or for any package other than the
		// stored one, compared ignoring case.
		if(pkgename.equals(context.getPackageName())||TextUtils.isEmpty(pkgename)||!pkgename.equalsIgnoreCase(pakagename))return;
		String desc = (String) SpUtils.get(context, "desc", "");
		try {
			PackageManager packageManager = context.getPackageManager();
			// A package with no launcher entry is not started, but the toast and the timer still
			// run.
			Intent intent=packageManager.getLaunchIntentForPackage(pakagename);
			if (intent!=null) { // 有启动入口时打开该应用
				context.startActivity(intent);
			}



		} catch (Exception e) {
			e.printStackTrace();
		}
		ShowToast.show(desc);
		//展示和运行完毕之间的逻辑
		TaskTimer.getInstant().setHandler(new TaskTimer.YMTastLieren() {
			@Override
			public void OnSuccess() {
				// A stored runtime above 0 means the required run time has not been used up, so it
				// is treated as a failure.
				long runtime = (long) SpUtils.get(context, "runtime", 0L);
				if (runtime > 0) {
					Onfail();//没有运行完
				} else {
					String adid = (String) SpUtils.get(context, "adid", "");
					MyLogger.d("回调服务器" + adid);
					// With no stored ad id there is nothing to report.
					if (!TextUtils.isEmpty(adid)) {
						upData(adid);
					}
				}
			}

			@Override
			public void Onfail() {
				//时间没到
				MyLogger.d("任务没完成");
				UIHandler.get().post(new Runnable() {
					@Override
					public void run() {
						ShowToast.show("应用体验时间没到");
						// The handler is detached only once the timer reports it has stopped.
						if(TaskTimer.getInstant().isStop()){
							TaskTimer.getInstant().setHandler(null);
						}
					}
				});
			}
		}).start(context, pakagename);

	}

	public void upData(String adid){
		NetMessage.getcompfasttaskdate(adid, new HttpCallback() {
			@Override
			public void succeed(String jsonDatas) {
				MyLogger.d("服务器成功");
				// Success and failure both detach the listener and clear the task values;
				// pakagename stays stored.
				TaskTimer.getInstant().setHandler(null);
				//清空缓存
				SpUtils.remove(context, "adid");
				SpUtils.remove(context, "runtime");
				SpUtils.remove(context, "desc");
			}

			@Override
			public void failed(int errCode) {
				TaskTimer.getInstant().setHandler(null);
				//清空缓存
				SpUtils.remove(context, "adid");
				SpUtils.remove(context, "runtime");
				SpUtils.remove(context, "desc");
				MyLogger.d("服务器失败");
			}
		});
		}

}
