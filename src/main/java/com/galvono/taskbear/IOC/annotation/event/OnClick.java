package com.galvono.taskbear.IOC.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件注解：标在 void method(View) 上，value 为要监听的 view id。
 * ViewUtils 为每个能找到的 id 设置 OnClickListener，找不到的 id 被跳过。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
