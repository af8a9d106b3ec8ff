/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.galvono.taskbear;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.galvono.taskbear.permission.JPUSH_MESSAGE";
	}
}
