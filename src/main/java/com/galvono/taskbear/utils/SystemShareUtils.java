/*
 * Shares text, or an image with text, directly to a chosen app screen by naming its package and
 * activity in an ACTION_SEND intent. shareinit must be called first to store the activity, image
 * URL, message and optional callback. doshare then shares text only when no image name is given,
 * reuses a cached image file when it exists, or otherwise downloads it. checkApp gates each send:
 * it toasts and returns true when the target package is missing, so the send methods go ahead only
 * on false. The callback, if set, hears whether the share screen was started.
 */
package com.galvono.taskbear.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvono.taskbear.base.BaseActivity;
import com.yolanda.nohttp.tools.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

/**
 * 调用系统app分享
 */
public class SystemShareUtils {
	
	private String imagurl;
	private String msgText;
	private Context context;
	private StstemShareCallback callback;
	public static final String WeChatPkg = "com.tencent.mm";
	public static final String QQPkg = "com.tencent.mobileqq";
	
	/**
	 * Activity class names paired with WeChatPkg in ComponentName targets; downloadshare compares
	 * the path against WeChatFriendCircle to decide whether a missing image is downloaded.
	 */
	public static final String WeChatFriendCircle = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	public static final String WeChatFriend = "com.tencent.mm.ui.tools.ShareImgUI";
	public static final String WeChatCollection = "com.tencent.mm.ui.tools.AddFavoriteUI";
	
	
	public static final String QQFriend = "com.tencent.mobileqq.activity.JumpActivity";
	
	/**
	 * The toast text depends on whether the missing package is WeChatPkg, QQPkg or another; an
	 * installed package yields false with no toast.
	 */
	private boolean checkApp(String apkpag)
	{
		boolean flag = true;
		if (!AppUtils.checkLocalAppExistOrNot(context, apkpag))
		{
			if(apkpag.equals(WeChatPkg))
			{
				ShowToast.show("请检查是否安装最新版本微信");
			}else if(apkpag.equals(QQPkg))
			{
				ShowToast.show("请检查是否安装最新版本QQ");
			}else
			{
				ShowToast.show("请检查是否存在分享平台");
			}
		}
		else
		{
			flag = false;
		}
		return flag;
	}
	private void shareImageandtext(String imagePath, String mApkpag, String mApkpagpath)
	{
		MyLogger.d("分享图片路径:"+imagePath);
		if (!checkApp(mApkpag)) {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(mApkpag, mApkpagpath);
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			File f = new File(imagePath);
			// The image goes as a file Uri in EXTRA_STREAM, with the message in the Kdescription
			// extra rather than EXTRA_TEXT.
			intent.setType("image/jpg");
			Uri u = Uri.fromFile(f);
			intent.putExtra(Intent.EXTRA_STREAM, u);
			intent.putExtra("Kdescription", msgText);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			try
			{				
				context.startActivity(intent);
				if(callback != null)
				{
					callback.startActivityonSucceed(2);
				}
			}
			catch (Exception e)
			{
				// A launch failure runs the install check again, which toasts only if the app is
				// now missing, and tells the callback.
				checkApp(mApkpag);
				if(callback != null)
				{
					callback.startactivityonFailed();
				}
			}
		}
	}
	private void shareText( String mApkpag, String mApkpagpath)
	{
		if (!checkApp(mApkpag)) {
			Intent shareIntent = new Intent();
			ComponentName comp = new ComponentName(mApkpag, mApkpagpath);
			shareIntent.setComponent(comp);
			shareIntent.setAction(Intent.ACTION_SEND); // 设置分享行为
			shareIntent.putExtra(Intent.EXTRA_TEXT, msgText); // 添加分享内容
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.setType("text/plain"); // 分享发送的数据类型																
			try
			{				
				context.startActivity(shareIntent);
				if(callback != null)
				{
					callback.startActivityonSucceed(1);
				}
			}
			catch (Exception e)
			{
				checkApp(mApkpag);
				if(callback != null)
				{
					callback.startactivityonFailed();
				}
			}
		}
	}
	/**
	 * 初始化，保存分享内容
	 * @param imgpath 图片网址
	 * @param mmsgText
	 */
	public void shareinit(BaseActivity mContext, String imgpath, String mmsgText)
	{
		this.msgText = mmsgText;
		this.imagurl = imgpath;		
		context = mContext;
	}
	public void shareinit(BaseActivity mContext, String imgpath, String mmsgText, StstemShareCallback mcallback)
	{
		this.msgText  = mmsgText;
		this.imagurl = imgpath;		
		context = mContext;
		callback = mcallback;
	}
	/**
	 * @param imageName 图片名  
	 * @param mApkpag 包名
	 * @param mApkpagpath 打开包名路径
	 */
	public void doshare(String imageName, String mApkpag, String mApkpagpath)
	{
		// Without a prior shareinit call the method does nothing; the exception is thrown and
		// caught on the spot, so the caller gets no error.
		if(context == null)
		{
			try {
				throw new Exception("先要初始化shareinit()");
			} catch (Exception e) {
			}
		}else
		{
			if(TextUtils.isEmpty(imageName))
			{
				//纯文本分享
				shareText( mApkpag, mApkpagpath);
			}else
			{
				//文本+图片分享
				File saveDir = new File(FileUtils.getRootPath(), "/TBshareimag");
				FileUtils.initDirectory(saveDir.getAbsolutePath());
				File savefile = new File(saveDir + File.separator + imageName);
				MyLogger.d("分享图片设置路径:"+savefile.getAbsolutePath());
				if (savefile.exists())
				{
					shareImageandtext(savefile.getAbsolutePath(), mApkpag, mApkpagpath);
				}else
				{
					downloadshare(savefile,  mApkpag, mApkpagpath);	
				}
			}
		}
	}
	private void downloadshare(final File file, final String mApkpag, final String mApkpagpath) {
		// Only the WeChatFriendCircle target downloads a missing image. Any other target falls
		// back to text, so a friend share with an uncached image sends only msgText.
		if (!mApkpagpath.equals(WeChatFriendCircle)) {
			shareText(mApkpag, mApkpagpath);
		} else {
			MyLogger.d("url:" + imagurl + ",图片：地址" + file.getAbsolutePath());
			// The downloader caches straight to the share file's path, and onDownFinish hands the
			// downloaded path to shareImageandtext.
			ImageDownloader.getInstance().setCachePath(file.getAbsolutePath());
			ImageDownloader.getInstance().downloadImage(imagurl, new ImageDownloader.OnImageDownListener() {

				@Override
				public void onDownFinish(String imageUrl, String path, boolean isSucceed, Object tag) {
					// A failed download shares nothing and tells the callback.
					if (isSucceed) {
						shareImageandtext(path, mApkpag, mApkpagpath);
					} else if (callback != null) {
						callback.startactivityonFailed();
					}
				}
			}, file.getAbsolutePath(), true, null);
		}
	}
	//多图分享到指定的应用界面
	private void shareToTimeLine(Context context,
			String imgPath, String msgText,String apkpag, String apkpagpath, ArrayList<Uri> uris)
	{
		// Sends several image Uris at once. Unlike the other send methods it reports nothing to
		// the callback and on failure only repeats the install check.
		if (!checkApp(apkpag)) {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(apkpag, apkpagpath);
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uris);
			intent.putExtra("Kdescription", msgText);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try
			{				
				context.startActivity(intent);
			}
			catch (Exception e)
			{
				checkApp(apkpag);
			}
		}
	}
	
	public interface StstemShareCallback
	{
		/**
		 * The int is 1 for text and 2 for an image.
		 */
		void startActivityonSucceed(int type);
		void startactivityonFailed();
	}
}
