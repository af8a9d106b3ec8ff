/*
 * Runtime-retained field annotation pairing a resource id with a ResType, the same two inputs
 * ResLoader.loadRes takes besides a Context.
 */
package com.galvono.taskbear.IOC.annotation;

import com.galvono.taskbear.IOC.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject {

	int id();

	ResType type();
}
