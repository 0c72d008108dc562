/*
 * Visit report for one activity stay, naming the current and previous activity and page with
 * resume and pause times as strings.
 */
package com.cn21.ued.apm.service;

import android.content.Context;

import com.cn21.ued.apm.util.s;

import java.util.Date;

public class i extends k {
	public i(Context context,String activity,String page,String lastActivity,String lastPage,Date date,String resumeTime,String pauseTime){
		super(context,"visit","activity",activity,"page",page,"lastActivity",lastActivity,"lastPage",lastPage,
				"date",s.d(date),"resumeTime",resumeTime,"pauseTime",pauseTime);
	}
}
