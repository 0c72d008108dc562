/*
 * Static fields shared across calls; every stored report takes its session, user and battery
 * values from q, z and a.
 */
package com.cn21.ued.apm.a;

import java.util.Hashtable;

// The state that UEDAgent's calls share.
public class a {
	public static String a="";
	public static String l="1";
	public static boolean m=false;
	public static boolean n=false;
	public static long o=0;
	public static Hashtable<String, Object> p=new Hashtable<String, Object>();
	public static String q="";
	public static String r,s_2,t,u;
	public static String v="";
	public static String x,y,z;
}
