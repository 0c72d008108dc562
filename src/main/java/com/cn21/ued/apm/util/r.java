package com.cn21.ued.apm.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import com.cn21.ued.apm.service.e;

import java.io.ByteArrayOutputStream;

// Page capture: stores the activity's screen as a "page" report, once per activity.
public class r {
	public static void a(Activity activity,String name){
		View view=activity.getWindow().getDecorView();
		Bitmap bitmap=Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG,50,out);
		e.a(activity,"page","activity",name,"width",bitmap.getWidth(),"height",bitmap.getHeight(),
				"image",Base64.encodeToString(out.toByteArray(),Base64.NO_WRAP));
		g.a(activity,name);
	}
}
