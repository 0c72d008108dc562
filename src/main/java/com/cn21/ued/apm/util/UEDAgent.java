/*
 * Static hooks that an app calls from its activity lifecycle, touch and key callbacks to record
 * usage and send it off as reports. Each call records screen names, timestamps, touch coordinates
 * and pending event times in static fields of class a, then builds report tasks from them. The
 * tasks go onto one shared background executor. onResume moves the current screen into the
 * previous-screen fields before it records the new one. The matching onPause reads those fields,
 * so each onPause relies on an earlier onResume. Most hooks catch any exception and print it, so
 * the app's callbacks never see a failure.
 */
package com.cn21.ued.apm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cn21.ued.apm.a.a;

import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UEDAgent {
	
	/**
	 * A single worker thread runs every report task one at a time, in the order submitted, off the
	 * caller's thread.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();  
	 /**
	  * Returns true only when a running process has the app's package name and foreground
	  * importance; a null process list or any exception gives false.
	  */
	 public static boolean isAppOnForeground(Context context) {
		 try {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			 String packageName = context.getPackageName();
			 List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			    if (appProcesses == null) {
			        return false;
			    }
			    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			    	if (appProcess.processName.equals(packageName)
			                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			            return true;
			        }
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	 
	 /**
	  * Reads the sticky battery broadcast without a receiver and stores the charge as a percentage
	  * string in a.a.
	  */
	 public static void getBattery(Context context){
		 try {
			IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Intent batteryStatus = context.registerReceiver(null, iFilter);
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Integer math: a level of 45 on a scale of 100 gives 45, stored as "45%". A scale of
			// 0 throws, which the catch below absorbs.
			int batteryPct = level*100/scale;

			a.a = batteryPct+"%";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	 /**
	  * Only ACTION_DOWN is recorded, so one tap adds one "x,y" pair however long the finger stays
	  * down.
	  */
	 public static void dispatchTouchEvent(MotionEvent event){
		try {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				String coordinate=event.getX()
				+","+event.getY();
				// When s.ak(a.v) holds, the first pair replaces a.v; later pairs are appended with
				// a colon, e.g. "10.0,20.0:30.0,40.0".
				if(s.ak(a.v)){
					a.v=coordinate;
				}else{
					a.v=a.v+":"+coordinate;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	 /**
	  * Marks the app as gone only if no foreground process remains, and stamps a.o so onResume can
	  * measure time away.
	  */
	 public static void  onStop(Context context){
		 try {
			if(!isAppOnForeground(context)){
				a.m=false;
				a.o=System.currentTimeMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	public static void httpReport(Context context,Date date,String host,String firstReMillis,String connectMillis,String transMillis,String method,String path,String httpCode,String offset,String dataLen) {
		try {
			com.cn21.ued.apm.service.f httpReport=new com.cn21.ued.apm.service.f(context, date,host, firstReMillis,connectMillis,transMillis,method,path,httpCode,offset,dataLen);
			// The task only runs later on the worker thread, so the strings passed in are what it
			// reports.
			executor.execute(httpReport);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void init(Context context){
		try {
			// The startup task is submitted only when g.l(context) is false; the crash handler and
			// battery reading run on every init.
			if(!g.l(context)){
				com.cn21.ued.apm.service.g startup=new com.cn21.ued.apm.service.g(context); 
				executor.execute(startup);
			}
			onError(context);
			getBattery(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onCreate(Context context) {
		
	}

	public static void onError(Context context){
		try {
			com.cn21.ued.apm.service.b crashHandler=com.cn21.ued.apm.service.b.ac();
			crashHandler.init(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does what onStop does, but without the foreground check, and it also clears a.q, a.t and
	 * a.u.
	 */
	public static void onHomeKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_HOME){
			a.m=false;
			a.o=System.currentTimeMillis();
			a.q="";
			a.t=null;
			a.u="";
		}	
	}
	
	public static void onPause(Context context,String page) {
		try {
			// The r.a call casts the context to Activity, so passing a non-activity context throws
			// here and skips all the reporting below.
			if(!com.cn21.ued.apm.util.a.b.ak()
					&&a.l.equals("1")
					&&!g.g(context, a.r)
					){
				r.a((Activity)context, a.r);
			}
			// The page is set before the reports are built, so both tasks carry this call's page
			// name.
			a.s_2=page;
			a.y=s.d(new Date());
			com.cn21.ued.apm.service.i intentReport=new com.cn21.ued.apm.service.i(context,a.r,a.s_2,a.t,a.u,new Date(),a.x,a.y);
			executor.execute(intentReport);
			com.cn21.ued.apm.service.j tapsReport=new com.cn21.ued.apm.service.j(context, a.r,page,a.v, new Date());
			executor.execute(tapsReport);
			new com.cn21.ued.apm.service.e(context).start();
			// Taps are cleared only after the taps task has been given a.v, so the next screen's
			// taps start fresh.
			a.v="";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the overload above, but it reports whatever page name a.s_2 already holds.
	 */
	public static void onPause(Context context) {
		try {
			if(!com.cn21.ued.apm.util.a.b.ak()
					&&a.l.equals("1")
					&&!g.g(context, a.r)
					){
				r.a((Activity)context, a.r);
			}
			a.y=s.d(new Date());
			com.cn21.ued.apm.service.i intentReport=new com.cn21.ued.apm.service.i(context,a.r,a.s_2,a.t,a.u,new Date(),a.x,a.y);
			executor.execute(intentReport);
			com.cn21.ued.apm.service.j tapsReport=new com.cn21.ued.apm.service.j(context, a.r, a.s_2,a.v, new Date());
			executor.execute(tapsReport);
			new com.cn21.ued.apm.service.e(context).start();
			a.v="";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onResume(Context context) {
		try {
			long now=System.currentTimeMillis();
			// after 30 s in the background a new session starts
			if(!a.m){
				if(now-a.o>=30000L){
					a.q="";
					a.n=true;
					a.m=true;
				}
			}
			// The previous screen moves into a.t and a.u before a.r takes the new activity's class
			// name; in the other order, both would name the current screen.
			com.cn21.ued.apm.service.b.a(context.getApplicationContext());
			a.t=a.r;
			a.u=a.s_2;
			// This overload leaves a.s_2 unchanged, so the resume report carries the page name
			// from the earlier call.
			a.r=context.getClass().getName();
			a.x=s.d(new Date());
			com.cn21.ued.apm.service.h intentResume=new com.cn21.ued.apm.service.h(context,a.r,a.s_2,new Date());
			executor.execute(intentResume);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onResume(Context context,String page) {
		try {
			long now=System.currentTimeMillis();
			// after 30 s in the background a new session starts
			if(!a.m){
				if(now-a.o>=30000L){
					a.q="";
					a.n=true;
					a.m=true;
				}
			}
			com.cn21.ued.apm.service.b.a(context.getApplicationContext());
			a.t=a.r;
			a.u=a.s_2;
			a.r=context.getClass().getName();
			// The page is stored after a.u has saved the old one and before the resume task reads
			// it.
			a.s_2=page;
			a.x=s.d(new Date());
			com.cn21.ued.apm.service.h intentResume=new com.cn21.ued.apm.service.h(context,a.r,a.s_2,new Date());
			executor.execute(intentResume);

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onWindowFocusChanged(Activity activity) {
		try {
			if(!com.cn21.ued.apm.util.a.b.ak()
					&&a.l.equals("1")
					&&!g.g(activity, a.r)
					){
				r.a(activity, a.r);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUserId(String id) {
		a.z=id;
	}

	/**
	 * Records the start time in a.p, keyed by the name that s.h produces; an s.ak result skips the
	 * event.
	 */
	public static void trackCustomBeginKVEvent(Context context, String event ,Properties prop) {
		try {
			String plainEvent=s.h(event, "");
			if(!s.ak(plainEvent)){
				a.p.put(plainEvent, h.ad());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public static void trackCustomEndKVEvent(Context context, String event, Properties prop) {
		try {
			String plainEvent=s.h(event, "");
			if(!s.ak(plainEvent)){
				// With no stored start time, the end call sends nothing.
				String stime=(String)a.p.get(plainEvent);
				String etime=h.ad();
				if(!s.ak(stime)){
					com.cn21.ued.apm.service.c custom=new com.cn21.ued.apm.service.c(context,plainEvent,prop,stime,etime);
					executor.execute(custom);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	public static void trackCustomKVEvent(Context context, String event, Properties prop) {
		try {
			String plainEvent=s.h(event, "");
			if(!s.ak(plainEvent)){
				// When d.a(prop) holds, an empty Properties replaces prop so the task never gets
				// the original object.
				if(d.a(prop)){
					prop=new Properties();
				} 
				// The same timestamp serves as start and end, so a one-shot event has zero
				// duration.
				String currentT=h.ad();
				com.cn21.ued.apm.service.c custom=new com.cn21.ued.apm.service.c(context,plainEvent,prop,currentT,currentT);
				executor.execute(custom);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
