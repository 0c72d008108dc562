/*
 * Headroom is maxMemory minus used heap (totalMemory minus freeMemory), compared with 8 MB.
 */
package com.cn21.ued.apm.util.a;

public class b {
	// true when the heap has less than 8 MB left, too little to capture a page
	public static boolean ak(){
		Runtime rt=Runtime.getRuntime();
		return rt.maxMemory()-rt.totalMemory()+rt.freeMemory()<8L*1024*1024;
	}
}
