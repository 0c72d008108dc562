/*
 * Report task of type "event" with a name, its properties wrapped as JSON, and start and end
 * times.
 */
package com.cn21.ued.apm.service;

import android.content.Context;

import org.json.JSONObject;

import java.util.Properties;

public class c extends k {
	public c(Context context,String event,Properties prop,String stime,String etime){
		super(context,"event","event",event,"properties",JSONObject.wrap(prop),"start",stime,"end",etime);
	}
}
