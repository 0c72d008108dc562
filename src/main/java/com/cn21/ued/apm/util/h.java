/*
 * Current wall-clock time in epoch milliseconds, as a decimal string.
 */
package com.cn21.ued.apm.util;

public class h {
	public static String ad(){
		return String.valueOf(System.currentTimeMillis());
	}
}
