/*
 * Report task of type "http" for one request. Its date is formatted by s.d; timings, method, path,
 * status, offset and data length are passed through as the given strings.
 */
package com.cn21.ued.apm.service;

import android.content.Context;

import com.cn21.ued.apm.util.s;

import java.util.Date;

public class f extends k {
	public f(Context context,Date date,String host,String firstReMillis,String connectMillis,String transMillis,String method,String path,String httpCode,String offset,String dataLen){
		super(context,"http","date",s.d(date),"host",host,"firstReMillis",firstReMillis,"connectMillis",connectMillis,
				"transMillis",transMillis,"method",method,"path",path,"httpCode",httpCode,"offset",offset,"dataLen",dataLen);
	}
}
