/*
 * String helpers. ak treats null and whitespace-only text as blank; h trims the text or falls back
 * to def; d formats with the default time zone.
 */
package com.cn21.ued.apm.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class s {
	public static boolean ak(String str){
		return str==null||str.trim().length()==0;
	}

	public static String d(Date date){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String h(String str,String def){
		return ak(str)?def:str.trim();
	}
}
