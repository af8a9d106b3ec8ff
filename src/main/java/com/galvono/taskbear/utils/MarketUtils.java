package com.galvono.taskbear.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galvono.taskbear.application.TaskBeareadAppliction;

public class MarketUtils {
	public static final String defaultMarketPkg = "com.tencent.android.qqdownloader";

	private static final String keyqqid = "YOUR_QQ_APP_ID";

	/**
	 * 启动到应用商店app详情界面
	 * 
	 */
	public static void launchAppDetail(String appPkg, String marketPkg) {
		try {
			if (android.text.TextUtils.isEmpty(appPkg))
				return;

			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!android.text.TextUtils.isEmpty(marketPkg)) {
				intent.setPackage(marketPkg);
			}
			// NEW_TASK is required because the intent is started from the application object, not
			// from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TaskBeareadAppliction.getInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// The fallback link is built from keyqqid alone, so it does not depend on appPkg.
			String link = "http://app.qq.com/#id=detail&appid="+keyqqid; 
			openLinkBySystem(link);
		}
	}
	  private static void openLinkBySystem(String link) {  
	        Intent intent = new Intent(Intent.ACTION_VIEW);   
	        Uri uri = Uri.parse(link);  
	        intent.setData(uri);  
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        TaskBeareadAppliction.getInstance().getApplicationContext().startActivity(intent);  
	    }
}
