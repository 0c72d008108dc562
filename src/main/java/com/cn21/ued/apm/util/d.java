/*
 * Null test for any object; true only for a null reference.
 */
package com.cn21.ued.apm.util;

public class d {
	public static boolean a(Object o){
		return o==null;
	}
}
