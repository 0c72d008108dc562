/*
 * Startup report with model and OS release; building it also sets the "startup" preference mark.
 */
package com.cn21.ued.apm.service;

import android.content.Context;
import android.os.Build;

public class g extends k {
	public g(Context context){
		super(context,"startup","model",Build.MODEL,"os",Build.VERSION.RELEASE);
		com.cn21.ued.apm.util.g.a(context,"startup");
	}
}
