/*
 * Taps report with the joined tap string for an activity and page, and its formatted date.
 */
package com.cn21.ued.apm.service;

import android.content.Context;

import com.cn21.ued.apm.util.s;

import java.util.Date;

public class j extends k {
	public j(Context context,String activity,String page,String taps,Date date){
		super(context,"taps","activity",activity,"page",page,"taps",taps,"date",s.d(date));
	}
}
