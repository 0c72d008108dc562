/*
 * Resume report; reads a.n as newSession, then clears it, so only one resume reports true.
 */
package com.cn21.ued.apm.service;

import android.content.Context;

import com.cn21.ued.apm.a.a;
import com.cn21.ued.apm.util.s;

import java.util.Date;

public class h extends k {
	public h(Context context,String activity,String page,Date date){
		super(context,"resume","activity",activity,"page",page,"date",s.d(date),"newSession",a.n);
		a.n=false;
	}
}
