/*
 * Dispatches result messages to the manager's callbacks by their what code. Codes 0 and 1 go to
 * adListCallback, 3 and 4 to pointsCallback, and 5 and 6 to secondAdListCallback. On failures obj
 * carries a String, and on success it carries a List or a PointsResult.
 */
package com.download;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class PointsMessageHandler extends Handler {
	final PointsManager manager;
	
	/**
	 * The implicit no-argument Handler constructor binds this handler to the Looper of the
	 * constructing thread, so every callback below runs on that thread.
	 */
	PointsMessageHandler(PointsManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 2, and any code not listed here, reaches default and is silently dropped.
		switch(msg.what) {
		case 0:
			//获取广告列表失败
			String getAdListFailedMsg = (String) msg.obj;
			manager.adListCallback.getAdListFailed(getAdListFailedMsg);
			break;
		case 1:
			//获取广告列表成功
			List list = (List) msg.obj;
			manager.adListCallback.getAdListSucceeded(list);
			break;
		case 3:
			//积分操作成功
			PointsResult pointsReult = (PointsResult) msg.obj;
			// A points success unpacks the PointsResult into user id, points and message for the
			// callback.
			manager.pointsCallback.addPointsSucceeded(pointsReult.getUserId(), pointsReult.getPoints(), pointsReult.getMessage());
			break;
		case 4:
			//积分操作失败
			String addPointsFailedMsg = (String) msg.obj;
			manager.pointsCallback.addPointsFailed(addPointsFailedMsg);
			break;
		case 5:
			//获取广告列表失败
			String getSecondAdListFailedMsg = (String) msg.obj;
			manager.secondAdListCallback.getAdListFailed(getSecondAdListFailedMsg);
			break;
		case 6:
			//获取广告列表成功
			List secondList = (List) msg.obj;
			manager.secondAdListCallback.getAdListSucceeded(secondList);
			break;
		default:
			break;
		}
	}
}
