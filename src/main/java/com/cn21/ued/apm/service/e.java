/*
 * The static writer and run both lock e.class, so appending a report and uploading the file never
 * overlap; a report stored during an upload waits until the file is sent or kept. a appends one
 * JSON object per line. run posts the whole file as one request body and deletes it only on HTTP
 * 200, so a failed upload keeps every line for the next try.
 */
package com.cn21.ued.apm.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cn21.ued.apm.a.a;
import com.cn21.ued.apm.util.s;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.UUID;

// Stores each report as a line of ued.log; as a thread, posts that file to the UED_URL server.
public class e extends Thread {
	private Context context;

	public e(Context context){
		this.context=context;
	}

	public static synchronized void a(Context context,String type,Object... pairs){
		try {
			// The first report stored while the session id is blank starts a new session id.
			if(s.ak(a.q)){
				a.q=UUID.randomUUID().toString();
			}
			JSONObject report=new JSONObject().put("type",type).put("app",context.getPackageName())
					.put("session",a.q).put("user",a.z).put("battery",a.a).put("time",s.d(new Date()));
			// pairs alternate key and value; an odd count throws on the missing value, and the
			// catch drops that whole report.
			for(int i=0;i<pairs.length;i+=2){
				report.put((String)pairs[i],pairs[i+1]);
			}
			FileOutputStream out=new FileOutputStream(new File(context.getFilesDir(),"ued.log"),true);
			out.write((report+"\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run(){
		synchronized(e.class){
			try {
				File log=new File(context.getFilesDir(),"ued.log");
				if(log.exists()){
					// A missing meta-data bundle or UED_URL key throws inside the try, so the file
					// stays in place.
					String url=context.getPackageManager().getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("UED_URL");
					HttpURLConnection conn=(HttpURLConnection)new URL(url).openConnection();
					conn.setDoOutput(true);
					OutputStream out=conn.getOutputStream();
					out.write(Files.readAllBytes(log.toPath()));
					out.close();
					if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
						log.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
