/*
 * Wraps the platform CountDownTimer so that each tick and the final finish go to one optional
 * OntickListener; callers set the listener, call the inherited start(), and stopTime() cancels the
 * countdown.
 */
package com.galvono.taskbear.utils;

import android.os.CountDownTimer;

public class CustomCountAndTimer extends CountDownTimer {

	private OntickListener ontickListener;
	private boolean isrepeat;
	public CustomCountAndTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	public static CustomCountAndTimer instanst;
	
	public void setOntickListener(OntickListener ontickListener) {
		this.ontickListener = ontickListener;
	}

	public boolean isrepeat() {
		return isrepeat;
	}

	public void setIsrepeat(boolean isrepeat) {
		this.isrepeat = isrepeat;
	}

	public void stopTime() {
		cancel();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// With no listener set, ticks and the finish are dropped silently.
		if (ontickListener != null) {
			ontickListener.onTimetick(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		if (ontickListener != null) {
			ontickListener.onTimeFinish();
		}
	}

	public interface OntickListener {
		/**
		 * 接收倒计时
		 * 
		 * @param millisUntilFinished
		 */
		void onTimetick(long millisUntilFinished);

		void onTimeFinish();
	}

}
