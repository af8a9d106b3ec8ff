/*
 * Background Runnable that requests a list over HTTP and posts the outcome to the manager's
 * handler. A parsed list is posted as code 6 and error text as code 5, which PointsMessageHandler
 * routes to secondAdListCallback.
 */
package com.download;

import android.content.Context;
import android.os.Message;

class LoadAdListTask implements Runnable {

	final PointsManager manager;
	final Context context;
	
	LoadAdListTask(PointsManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void run() {
		manager.prepareRequest(context);
		try {
			String params = manager.buildRequestParams(context);
			
			params = params + "&output=JSON";
			
			// Only spaces are percent-encoded, and this happens after the output parameter is
			// appended.
			params = params.replaceAll(" ", "%20");
			String adInforResult=manager.httpUtils.request(ApiUrls.getTaskListUrl(),params);
			Message msg = manager.handler.obtainMessage();
			// A null or blank response counts as failure, and that raw null or blank value is
			// stored and posted as the error.
			if(adInforResult==null||adInforResult.trim().equals("")){
				manager.errorMessage = adInforResult;
				msg.what = 5;
				msg.obj = manager.errorMessage;
				manager.handler.sendMessage(msg);
			}else{
				msg.what = 6;
				// Parsing runs on this worker thread, so the handler receives a ready list; a
				// parse exception falls to the catch below.
				msg.obj = PointsManager.parseAdList(context,adInforResult);
				manager.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = manager.handler.obtainMessage();
			manager.errorMessage = e.getMessage();
			msg.what = 5;
			msg.obj = manager.errorMessage;
			manager.handler.sendMessage(msg);
		}
	}
}
