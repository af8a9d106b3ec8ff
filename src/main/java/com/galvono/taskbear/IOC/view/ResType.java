package com.galvono.taskbear.IOC.view;

/**
 * ResLoader.loadRes 按此类型取资源。
 * 常量名 String/Integer/Boolean 会在本枚举内遮蔽 java.lang 同名类，所以枚举体保持为空。
 */
public enum ResType {
    Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize,
    Drawable, IntArray, Integer, Movie, String, StringArray, Text, TextArray, Xml
}
