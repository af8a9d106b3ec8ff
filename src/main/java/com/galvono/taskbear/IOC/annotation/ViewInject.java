/*
 * Runtime-retained field annotation with a required int value and an optional parentId defaulting
 * to 0.
 */
package com.galvono.taskbear.IOC.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	int value();

	public int parentId() default 0;
}
