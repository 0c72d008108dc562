/*
 * Robolectric tests that drive UEDAgent through its public calls and check the JSON lines that
 * land in ued.log. Reports are written away from the caller, so reports() first waits on the
 * agent's executor and joins any upload threads before reading the file. setUp resets the
 * background flag, background timestamp and the a.r and a.s_2 fields that tests change.
 */
package com.cn21.ued.apm.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;

import com.cn21.ued.apm.a.a;
import com.cn21.ued.apm.service.b;
import com.cn21.ued.apm.service.e;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class UEDAgentTest {
	/**
	 * A second activity class, so its reports carry a class name that differs from first's
	 * Activity.class name.
	 */
	public static class Second extends Activity {}

	private Application app=RuntimeEnvironment.getApplication();
	private Activity first;

	@Before
	public void setUp(){
		first=Robolectric.buildActivity(Activity.class).setup().get();
		a.m=false;
		a.o=0;
		a.r=a.s_2=null;
	}

	private List<JSONObject> reports(String type) throws Exception {
		// Reads the private static executor by reflection and waits for an empty task queued after
		// the report tasks already submitted.
		Field field=UEDAgent.class.getDeclaredField("executor");
		field.setAccessible(true);
		((ExecutorService)field.get(null)).submit(()->{}).get();
		// Upload threads are e instances; joining each means a pending send has finished and has
		// either deleted or kept ued.log.
		for(Thread thread:Thread.getAllStackTraces().keySet()){
			if(thread instanceof e){
				thread.join();
			}
		}
		List<JSONObject> found=new ArrayList<JSONObject>();
		File log=new File(app.getFilesDir(),"ued.log");
		// A missing log counts as no reports. No report has the type "", so reports("") returns
		// nothing and only waits for pending work.
		for(String line:log.exists()?Files.readAllLines(log.toPath()):new ArrayList<String>()){
			if(new JSONObject(line).getString("type").equals(type)){
				found.add(new JSONObject(line));
			}
		}
		return found;
	}

	@Test
	public void initStoresStartupOnceAndInstallsCrashHandler() throws Exception {
		UEDAgent.init(app);
		// The second init must find the startup mark and store no second report.
		UEDAgent.init(app);
		assertEquals(1,reports("startup").size());
		assertSame(b.ac(),Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void resumeAndPauseInBothFormsStoreResumeVisitAndTaps() throws Exception {
		UEDAgent.onResume(first,"home");
		UEDAgent.onPause(first,"home");
		Activity second=Robolectric.buildActivity(Second.class).setup().get();
		UEDAgent.onResume(second);
		UEDAgent.onPause(second);
		assertEquals("home",reports("resume").get(0).getString("page"));
		// Index 1 is the visit for Second, whose previous activity and page are first's.
		JSONObject visit=reports("visit").get(1);
		assertEquals(Activity.class.getName(),visit.getString("lastActivity"));
		assertEquals("home",visit.getString("lastPage"));
		assertEquals(a.x,visit.getString("resumeTime"));
		assertEquals(a.y,visit.getString("pauseTime"));
		// Each pause stores one taps report, even when no taps were recorded.
		assertEquals(2,reports("taps").size());
	}

	@Test
	public void backgroundKeepsTheSessionFor30Seconds() throws Exception {
		UEDAgent.onResume(first);
		reports("");
		UEDAgent.onStop(first);
		assertTrue(a.m);
		// With no running processes listed, the app no longer counts as in the foreground, so this
		// onStop sends it to the background.
		shadowOf((ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
		UEDAgent.onStop(first);
		UEDAgent.onResume(first);
		reports("");
		// Moving a.o back 30000 ms makes the time away count as 30 seconds, so the next resume
		// starts a new session.
		a.o-=30000;
		UEDAgent.onResume(first);
		reports("");
		UEDAgent.onHomeKeyDown(KeyEvent.KEYCODE_HOME,null);
		UEDAgent.onResume(first);
		List<JSONObject> resume=reports("resume");
		// Resumes 0 to 3 come from the four onResume calls. Only resume 1, within 30 seconds,
		// keeps the session; resume 3 follows the home key and gets a fresh id.
		assertFalse(resume.get(1).getBoolean("newSession"));
		assertEquals(resume.get(0).getString("session"),resume.get(1).getString("session"));
		assertTrue(resume.get(2).getBoolean("newSession"));
		assertNotEquals(resume.get(1).getString("session"),resume.get(2).getString("session"));
		assertNotEquals(resume.get(2).getString("session"),resume.get(3).getString("session"));
	}

	@Test
	public void tapsAreJoinedAndClearedAfterPause() throws Exception {
		// Only ACTION_DOWN points count, written as x,y with Java float formatting and joined by
		// ':'; the ACTION_UP at 1,1 is left out.
		UEDAgent.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,12f,30.5f,0));
		UEDAgent.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,1f,1f,0));
		UEDAgent.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,40f,8f,0));
		UEDAgent.onPause(first);
		assertEquals("12.0,30.5:40.0,8.0",reports("taps").get(0).getString("taps"));
		assertEquals("",a.v);
	}

	@Test
	public void pageIsCapturedOncePerActivity() throws Exception {
		UEDAgent.onResume(first,"home");
		UEDAgent.onWindowFocusChanged(first);
		// The second focus change finds the preference mark set by the first capture and captures
		// nothing.
		UEDAgent.onWindowFocusChanged(first);
		UEDAgent.onPause(first);
		List<JSONObject> page=reports("page");
		assertEquals(1,page.size());
		assertEquals(Activity.class.getName(),page.get(0).getString("activity"));
		assertTrue(page.get(0).getInt("width")>0);
	}

	@Test
	public void batteryForegroundAndUserId() throws Exception {
		// Level 37 of scale 50 gives 37*100/50 = 74, stored as "74%" in a.a.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL,37).putExtra(BatteryManager.EXTRA_SCALE,50));
		UEDAgent.getBattery(app);
		assertEquals("74%",a.a);
		assertTrue(UEDAgent.isAppOnForeground(app));
		UEDAgent.setUserId("u42");
		UEDAgent.trackCustomKVEvent(app,"buy",null);
		assertEquals("u42",reports("event").get(0).getString("user"));
	}

	@Test
	public void httpAndCustomEventsAreStored() throws Exception {
		UEDAgent.httpReport(app,new Date(0),"h","1","2","3","GET","/p","200","0","9");
		Properties prop=new Properties();
		prop.setProperty("k","v");
		// The name is trimmed. A blank name stores nothing, and so does an end with no matching
		// begin, which leaves two events.
		UEDAgent.trackCustomKVEvent(app," buy ",prop);
		UEDAgent.trackCustomKVEvent(app," ",prop);
		UEDAgent.trackCustomEndKVEvent(app,"load",null);
		UEDAgent.trackCustomBeginKVEvent(app,"load",null);
		UEDAgent.trackCustomEndKVEvent(app,"load",null);
		JSONObject http=reports("http").get(0);
		assertEquals(s.d(new Date(0)),http.getString("date"));
		assertEquals("/p",http.getString("path"));
		List<JSONObject> event=reports("event");
		assertEquals(2,event.size());
		assertEquals("v",event.get(0).getJSONObject("properties").getString("k"));
		assertEquals("load",event.get(1).getString("event"));
	}

	@Test
	public void crashIsStoredAndPassedOn() throws Exception {
		List<Throwable> passed=new ArrayList<Throwable>();
		// This handler stands in for the previous default and records whatever is passed on to it.
		Thread.setDefaultUncaughtExceptionHandler((t,ex)->passed.add(ex));
		UEDAgent.onError(app);
		// Even after two installs, the crash must be passed on exactly once, as the single-element
		// list checks.
		UEDAgent.onError(app);
		RuntimeException boom=new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),boom);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(Collections.singletonList(boom),passed);
		assertTrue(reports("crash").get(0).getString("trace").contains("boom"));
	}

	@Test
	public void pauseSendsReportsAndKeepsThemWhenServerIsDown() throws Exception {
		List<String> bodies=new Vector<String>();
		// Port 0 lets the system choose a free port, which is read back for UED_URL.
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
		server.createContext("/",exchange->{
			bodies.add(new String(exchange.getRequestBody().readAllBytes(),"UTF-8"));
			exchange.sendResponseHeaders(200,-1);
			exchange.close();
		});
		server.start();
		Bundle meta=new Bundle();
		meta.putString("UED_URL","http://127.0.0.1:"+server.getAddress().getPort()+"/");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData=meta;
		// In run 0 the server answers 200, so the upload deletes the file and no resume is left.
		// In run 1 the server is stopped, so the upload fails and the resume line stays.
		for(int run=0;run<2;run++){
			UEDAgent.onResume(first,"home");
			reports("");
			UEDAgent.onPause(first);
			assertEquals(run,reports("resume").size());
			server.stop(0);
		}
		assertTrue(bodies.get(0).contains("\"resume\""));
	}
}
