/*
 * Singleton set as the process's default uncaught-exception handler. init records the application
 * context and the previous default handler. A crash then writes one report at once, before the
 * handler chains on.
 */
package com.cn21.ued.apm.service;

import android.content.Context;
import android.util.Log;

import com.cn21.ued.apm.a.a;

// The crash handler: stores a "crash" report, then hands the exception to the handler before it.
public class b implements Thread.UncaughtExceptionHandler {
	private static b instance=new b();
	private static Context context;
	private Thread.UncaughtExceptionHandler before;

	public static b ac(){
		return instance;
	}

	public static void a(Context context){
		b.context=context;
	}

	public void init(Context context){
		a(context.getApplicationContext());
		// Capturing only when this is not already the default means a second init can't make the
		// handler its own predecessor and loop on a crash.
		if(Thread.getDefaultUncaughtExceptionHandler()!=this){
			before=Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread,Throwable ex){
		e.a(context,"crash","activity",a.r,"thread",thread.getName(),"trace",Log.getStackTraceString(ex));
		if(before!=null){
			before.uncaughtException(thread,ex);
		}
	}
}
