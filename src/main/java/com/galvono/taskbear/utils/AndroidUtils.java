/*
 * Small static helpers used across the app: copying trimmed text to the clipboard with a
 * confirmation toast, probing which dual-SIM implementation the device reports, and reading the
 * minimum paging swipe distance for the running platform version.
 */
package com.galvono.taskbear.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

import com.galvono.taskbear.model.GaotongDoubleInfo;
import com.galvono.taskbear.model.MtkDoubleInfo;
import com.galvono.taskbear.model.SpreadModel;

public class AndroidUtils {
	public static void copy(String str, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(str.trim());
		ShowToast.show("文本已复制到粘贴板");
	}

	/**
	 * Probes all three dual-SIM helpers, then returns the first model whose flag is set, checked
	 * in the order Gaotong, Mtk, Spread; callers get that object or null and must test its type
	 * before use.
	 */
	public static Object isDoubleSim(Context context) {
		GaotongDoubleInfo info = MultiSimUtility.initQualcommDoubleSim(context);
		MtkDoubleInfo mtkDoubleInfo = MultiSimUtility.initMtkDoubleSim(context);
		SpreadModel spreadModel = MultiSimUtility.initSpreadDoubleSim(context);

		boolean isGaoTongCpu = info.isGaotongDoubleSim();
		boolean isMtkCpu = mtkDoubleInfo.isMtkDoubleSim();
		boolean isSpread = spreadModel.isSpreadDoubleSim();
		if (isGaoTongCpu) {
			return info;

		} else if (isMtkCpu) {
			return mtkDoubleInfo;
		} else if (isSpread) {
			return spreadModel;
		} else {
			return null;
		}
	}

	/**
	 * 获取分页滑动的最小距离
	 */
	public static int getSlop(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			return ViewConfiguration.getTouchSlop() * 2;
		}
		return ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}
}
