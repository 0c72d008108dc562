/*
 * A scripted session with no assertions. It starts the agent, then plays a home visit with a tap,
 * a page capture, a custom event and an HTTP report, then a second activity. The upload on each
 * pause sends real reports to the server named by the ued.url system property.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.cn21.ued.apm.util.UEDAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Date;

// Plays an app that calls the agent; its reports go to the server at -Dued.url.
@RunWith(RobolectricTestRunner.class)
public class Example {
	public static class List extends Activity {}

	@Test
	public void run() throws Exception {
		Activity home=Robolectric.buildActivity(Activity.class).setup().get();
		Bundle meta=new Bundle();
		// Without ued.url the URL is null, so each upload throws inside e.run and the reports stay
		// in the file.
		meta.putString("UED_URL",System.getProperty("ued.url"));
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).applicationInfo.metaData=meta;
		UEDAgent.init(home);
		UEDAgent.setUserId("demo");
		UEDAgent.onResume(home,"home");
		UEDAgent.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,12f,30f,0));
		UEDAgent.onWindowFocusChanged(home);
		UEDAgent.trackCustomKVEvent(home,"buy",null);
		UEDAgent.httpReport(home,new Date(),"example.com","120","40","80","GET","/list","200","0","512");
		UEDAgent.onPause(home,"home");
		UEDAgent.onStop(home);
		Activity list=Robolectric.buildActivity(List.class).setup().get();
		UEDAgent.onResume(list,"list");
		UEDAgent.onPause(list,"list");
		// Nothing here waits for the executor or upload threads, so the sleep gives them time to
		// finish before the test returns.
		Thread.sleep(2000);
	}
}
