/*
 * Shared countdown for a running task: start reads the remaining seconds saved under runtime in
 * SpUtils and counts down once per second on a java.util.Timer thread. Reaching zero saves the
 * count and calls the handler's OnSuccess; calling stop earlier with seconds left calls Onfail
 * instead. Two static helpers format millisecond values as countdown text.
 */
package com.galvono.taskbear.utils;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务倒计时
 */
public class TaskTimer {

	private TimerTask timerTask = null;
	private Timer timer = null;
	private static TaskTimer instant = null;
	private String pkgName = null;
	private long oldrunTime;
	private boolean stoptimer = false;


	public static TaskTimer getInstant() {
		if (instant == null) {
			instant = new TaskTimer();
		}
		return instant;
	}
	
	public  boolean isStop() {
		return stoptimer;
	}

	/**
	 * 开始倒计时，剩余秒数从"runtime"中读取
	 * 
	 * @param activity
	 * @param pkg
	 */
	public  void start(final Context activity, String pkg) {
		MyLogger.d("计时器", "进来了");
		this.pkgName = pkg;
		stoptimer = false;
		timer = new Timer();
		// The stored value is treated as seconds, since each tick subtracts one; it is written
		// back only when the count reaches zero.
		this.oldrunTime = (Long) SpUtils.get(activity, "runtime", 0L);
		timerTask = new TimerTask() {
			@Override
			public void run() {

				oldrunTime = oldrunTime - 1;
				MyLogger.d("TaskTimer计时器", "进来了runTime" + oldrunTime);

				// This runs on the timer thread, so OnSuccess is called there, not on the main
				// thread. Without a handler nothing is saved, but the task is still cancelled.
				if (oldrunTime <= 0) {
					if (handler != null) {
						MyLogger.d("发送回调OnSuccess");
						SpUtils.put(activity, "runtime", oldrunTime);
						if (handler != null) {
							handler.OnSuccess();
						}						
					}
					timerTask.cancel();
				}
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * 停止计时
	 */
	public  void stop() {
		MyLogger.d("TaskTimer计时器-----停止计时");
		stoptimer = true;
		if (handler != null) {
			// Onfail fires only while seconds remain, and zeroing the count makes a second stop
			// call silent.
			if(oldrunTime > 0)
			{
				handler.Onfail();
				oldrunTime = 0;
			}
		}
		if(timer != null)
		{
			timer.cancel();
		}
		if(timerTask != null)
		{
			timerTask.cancel();
		}				
	}

	private YMTastLieren handler;

	public TaskTimer setHandler(YMTastLieren handler) {
		this.handler = handler;
		return this;
	}

	public interface YMTastLieren {
		void OnSuccess();
		void Onfail();
	}
	
	public static String getTimeToStringShow(Long time)
	{
		// Worked example: 3723000 ms gives l = 3723, h = 1, m = 62 - 60 = 2, s = 3723 - 3720 = 3,
		// shown as 01 : 02 : 03.
		Long l = time/1000;
		Long h = ((l/60)/60);
		Long m = (l/60)-h*60;
		Long s = l-(h*60*60+m*60);
		String hh = h < 10?("0"+h):(""+h);
		String mm = m < 10?("0"+m):(""+m);
		String ss = s < 10?("0"+s):(""+s);
		return hh+" : "+mm+" : "+ss;
	}
	
	public static String formatTime(Long ms) {  
        Integer ss = 1000;  
        Integer mi = ss * 60;  
        Integer hh = mi * 60;  
        Integer dd = hh * 24;  
      
        // Days and hours are worked out but never printed: the text is minutes, seconds and
        // hundredths, for the red-packet window's countdown, which is shorter than an hour.
        Long day = ms / dd;  
        Long hour = (ms - day * dd) / hh;  
        Long minute = (ms - day * dd - hour * hh) / mi;  
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;  
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;  
      
        StringBuffer sb = new StringBuffer();  
        if(minute >= 0) {  
            sb.append((minute<10?"0"+minute:minute)+" : ");  
        }  
        if(second >= 0) {  
            sb.append((second<10?"0"+second:second)+" : ");  
        }  
        // Example: 65430 ms gives minute 1, second 5 and a remainder of 430, which divides to 43,
        // so the text is 01 : 05 : 43. A zero remainder appends nothing after the last separator.
        if(milliSecond > 0) {  
            milliSecond=milliSecond/10;  
            if (milliSecond==100) {  
            	milliSecond=99L;  
            }  
            
            sb.append((milliSecond<10?"0"+milliSecond:""+milliSecond)+"");  
        }  
        return sb.toString();  
    } 
}
