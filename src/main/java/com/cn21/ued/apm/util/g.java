/*
 * Each key is a boolean that is set to true and never cleared here. l tells whether a startup
 * report was ever built, and the mark persists across restarts.
 */
package com.cn21.ued.apm.util;

import android.content.Context;

// Marks kept in the SharedPreferences "ued_apm".
public class g {
	public static void a(Context context,String key){
		context.getSharedPreferences("ued_apm",Context.MODE_PRIVATE).edit().putBoolean(key,true).apply();
	}

	public static boolean g(Context context,String key){
		return context.getSharedPreferences("ued_apm",Context.MODE_PRIVATE).getBoolean(key,false);
	}

	public static boolean l(Context context){
		return g(context,"startup");
	}
}
