/*
 * Subclasses only choose the type and pairs in their constructors. Nothing is written until run,
 * so the file write happens on whichever thread calls run.
 */
package com.cn21.ued.apm.service;

import android.content.Context;

// A report task: stores its type and key/value pairs when run.
public class k implements Runnable {
	private Context context;
	private String type;
	private Object[] pairs;

	public k(Context context,String type,Object... pairs){
		this.context=context;
		this.type=type;
		this.pairs=pairs;
	}

	@Override
	public void run(){
		e.a(context,type,pairs);
	}
}
