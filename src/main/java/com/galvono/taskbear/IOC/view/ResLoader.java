/*
 * Loads one Android resource of the requested ResType and returns it as Object, so a single call
 * covers every kind. Primitive results such as boolean, int and float are autoboxed, and a null
 * context or a non-positive id short-circuits to null.
 */
package com.galvono.taskbear.IOC.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {

	public static Object loadRes(ResType resType, Context ctx, int resId) {
		Object result = null;
		// An id of 0 or below returns null without touching Resources, so 0 can mean "no
		// resource".
		if (ctx == null || resId < 1) {
			return result;
		}
		// Switching on a null resType throws NullPointerException. An id that does not exist for
		// the requested kind makes Resources throw, and that exception escapes to the caller.
		switch (resType) {
		case Animation:
			// Animations are inflated through AnimationUtils rather than read from Resources.
			result = AnimationUtils.loadAnimation(ctx, resId);
			break;
		case Boolean:
			result = ctx.getResources().getBoolean(resId);
			break;
		case Color:
			result = ctx.getResources().getColor(resId);
			break;
		case ColorStateList:
			result = ctx.getResources().getColorStateList(resId);
			break;
		case Dimension:
			// getDimension returns a float already scaled by display metrics. PixelOffset
			// truncates it to an int, while PixelSize rounds and keeps any non-zero size at least
			// 1.
			result = ctx.getResources().getDimension(resId);
			break;
		case DimensionPixelOffset:
			result = ctx.getResources().getDimensionPixelOffset(resId);
			break;
		case DimensionPixelSize:
			result = ctx.getResources().getDimensionPixelSize(resId);
			break;
		case Drawable:
			result = ctx.getResources().getDrawable(resId);
			break;
		case IntArray:
			result = ctx.getResources().getIntArray(resId);
			break;
		case Integer:
			result = ctx.getResources().getInteger(resId);
			break;
		case Movie:
			result = ctx.getResources().getMovie(resId);
			break;
		case String:
			result = ctx.getResources().getString(resId);
			break;
		case StringArray:
			result = ctx.getResources().getStringArray(resId);
			break;
		case Text:
			result = ctx.getResources().getText(resId);
			break;
		case TextArray:
			result = ctx.getResources().getTextArray(resId);
			break;
		case Xml:
			result = ctx.getResources().getXml(resId);
			break;
		// Any constant without a case here yields null.
		default:
			break;
		}
		return result;
	}

}
