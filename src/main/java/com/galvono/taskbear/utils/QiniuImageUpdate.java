/*
 * Uploads a local image to Qiniu storage in two asynchronous steps: setimage asks the app server
 * for an upload token, and on success upDateImage sends the file with that token. The result goes
 * to the one shared UpdateqiniuImage listener along with the caller's index, so a caller uploading
 * several images can tell them apart. The listener gets the server's JSON reply as a string on
 * success, null if the token request fails, and an empty string if the upload fails.
 */
package com.galvono.taskbear.utils;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.UpToken;

import java.util.HashMap;

import org.json.JSONObject;

public class QiniuImageUpdate {
	private static QiniuImageUpdate instantce = null;
	/**
	 * One listener serves every upload; it is read when a callback fires, so setting a new one
	 * also redirects uploads already in flight.
	 */
	private UpdateqiniuImage updateqiniuImage;
	public interface UpdateqiniuImage
	{
		void updateimage(String netimage, int index);
	}
	public static QiniuImageUpdate getInstantce()
	{
		if(instantce == null)
		{
			instantce = new QiniuImageUpdate();
		}
		return instantce;
	}
	public void setimage(String path, final TaskBearBaseActivity context, final int index)
	{
		MyLogger.d("头像上传path11:"+path);

		getTonken(context, path, index);
	}
	private void getTonken(final TaskBearBaseActivity context, final String path, final int index)
	{
		
		NetMessage.getUpToken(new HttpCallback() {
			@Override
			public void succeed(String jsonDatas)
			{
				MyLogger.d("头像上传token接口:"+jsonDatas);
				// The token reply is parsed with Gson into UpToken, which carries both the upload
				// token and the image id used below.
				UpToken upToken = GsonUtil.getInstance().GsonToBean(jsonDatas, UpToken.class);
				upDateImage(path, upToken, context, index);
			}
			@Override
			public void failed(int errCode) {
				if(updateqiniuImage != null)
				{
					updateqiniuImage.updateimage(null, index);
				}
			}
		});
		
	}
	private void upDateImage(String path, UpToken upToken, final Context context, final int index)
	{
		MyLogger.d("头像上传path12:"+path);
		// 上传地址固定为配置项 7（不向七牛查询上传域名）
		UploadManager uploadManager = new UploadManager(new Configuration.Builder()
				.zone(new FixedZone(new String[]{JniHelps.getinstant().getTypeKey(7)})).build());
		HashMap<String, String> params = new HashMap<>();// 用户自定义文件信息
		String useid = UserMessage.getInstance().getUserid();
		MyLogger.d("userid"+useid + "picid:"+upToken.getImgid());
		// The x: prefix marks these as Qiniu custom variables sent with the upload; picid comes
		// from the token reply.
		params.put("x:userid", useid);
		params.put("x:picid", upToken.getImgid());
		// The progress handler ignores updates and the cancellation signal never cancels, so a
		// started upload runs on until it completes or fails.
		UploadOptions uploadOptions = new UploadOptions(params, null, true, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
			}
		}, new UpCancellationSignal() {
			@Override
			public boolean isCancelled() {
				return false;
			}
		});
		uploadManager.put(path, null, upToken.getUptoken(), new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				if (info.isOK()) {
					if (null != response && updateqiniuImage != null) {
						updateqiniuImage.updateimage(response.toString(), index);
					}
				} else {
					MyLogger.e("七牛返回错误：" + info.error);
					ShowToast.showLong(context, "图像设置失败");
					if(updateqiniuImage != null)
					{
						updateqiniuImage.updateimage("", index);
					}
				}
			}
		}, uploadOptions);
	}
	public void setUpdateqiniu(UpdateqiniuImage u)
	{
		updateqiniuImage = u;
	}
}
