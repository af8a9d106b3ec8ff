/*
 * Central toast display that, while isShow is true, inflates a custom centred layout instead of
 * the stock toast. Most entry points keep the last toast in one static field and post a delayed
 * Runnable that cancels it after 1000 or 3500 ms. Each new call first removes the pending cancel,
 * so only the newest toast's timer is live. The three-argument CharSequence show is the exception:
 * it neither stores its toast nor schedules a cancel, so that toast runs its full system duration.
 */
package com.galvono.taskbear.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvono.taskbear.R;
import com.galvono.taskbear.base.BaseApplication;

/**
 * 
 * Toast统一管理类
 * 
 */
public class ShowToast {

	private ShowToast() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static boolean isShow = true;
	/**
	 * The Handler is created when the class loads and binds to that thread's looper, so the first
	 * use must come from a thread with a looper, normally the main thread.
	 */
	private static Handler handler = new Handler();
	/** 上次弹出来的Toast */
	private static Toast toast = null;
	/** 延时取消上次的Toast */
	private static Runnable run = new Runnable() {
		@Override
		public void run() {
			// toast is never null here, since run is posted only after a show method has assigned
			// it.
			toast.cancel();
		}
	};

	public static void showShort(Context context, CharSequence message) {
		handler.removeCallbacks(run);
		if (isShow) {
			// The custom view is inflated with the application context, so the passed context is
			// used only on the stock path.
			View layout = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.base_toast_view, null);
			TextView text = layout.findViewById(R.id.toast);
			text.setText(message + "");
			toast = new Toast(BaseApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
		} else {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}

		// Cancelling after 1000 ms ends the toast before the system short duration of about two
		// seconds.
		handler.postDelayed(run, 1000);
		toast.show();
	}

	public static void showShort(Context context, int message) {
		handler.removeCallbacks(run);
		if (isShow) {
			View layout = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.base_toast_view, null);
			TextView text = layout.findViewById(R.id.toast);
			// The int is a string resource id, as in the stock toast of the else branch.
			text.setText(message);
			toast = new Toast(BaseApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
		} else {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		handler.postDelayed(run, 1000);
		toast.show();
	}

	public static void showLong(Context context, CharSequence message) {
		handler.removeCallbacks(run);
		if (isShow) {
			View layout = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.base_toast_view, null);
			TextView text = layout.findViewById(R.id.toast);
			text.setText(message);
			toast = new Toast(BaseApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
		} else {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		}
		handler.postDelayed(run, 3500);
		toast.show();
	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, CharSequence message, int duration) {
		if (isShow) {
			View layout = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.base_toast_view, null);
			TextView text = layout.findViewById(R.id.toast);
			text.setText(message);
			Toast toast = new Toast(BaseApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(duration);
			toast.setView(layout);
			toast.show();
		} else {
			Toast.makeText(context, message, duration).show();
		}

	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, int message, int duration) {
		handler.removeCallbacks(run);
		if (isShow) {
			View layout = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.base_toast_view, null);
			TextView text = layout.findViewById(R.id.toast);
			text.setText(message);
			toast = new Toast(BaseApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(duration);
			toast.setView(layout);
		} else {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		}
		// The cancel delay follows the duration: LENGTH_LONG gives 3500 ms, and any other value,
		// including LENGTH_SHORT, gives 1000 ms.
		handler.postDelayed(run, duration == Toast.LENGTH_LONG ? 3500 : 1000);
		toast.show();
	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 */
	public static void show(String message) {
		handler.removeCallbacks(run);
		if (isShow) {
			// showStyle assigns the shared toast field, which the show call below then displays.
			// The stock path uses the long duration but is still cancelled after 1000 ms.
			showStyle(message);
		} else {
			toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG);
		}
		handler.postDelayed(run, 1000);
		toast.show();
	}

	private static void showStyle(String message) {
		if (isShow) {
			View layout = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.base_toast_view, null);
			TextView text = layout.findViewById(R.id.toast);
			text.setText(message);
			toast = new Toast(BaseApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
		}
	}

}
