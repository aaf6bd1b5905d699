/*
 * Robolectric tests drive XiaomiChannel.showxiaomiAd through the stubbed MiMo SDK and check the
 * views, log lines, dialogs and static flags that result. Before each test, launch() resets the
 * static ad state and starts the manifest's launcher activity, so nothing carries over from an
 * earlier test. The stub SDK answers only on a later turn of the paused main looper, so most tests
 * call idle() before checking. The timeout test instead waits in real time with Thread.sleep and
 * polls the log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelTest {
	Activity activity;

	// A fresh run of the app: started as the manifest's launcher, ad workers not yet made.
	@Before
	public void launch() throws Exception {
		// Static fields outlive a single test in the same JVM, so they are cleared here by hand.
		XiaomiChannel.myAdWorker_banner = null;
		XiaomiChannel.myAdWorker_interstitial = null;
		AdMgr.isFirstTime = true;
		AppActivity.istime = false;
		// The launcher is read from the manifest rather than named, so start() also proves the
		// manifest launches AppActivity.
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, so onCreate and XiaomiChannel.init have finished
		// before any test body.
		activity = Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * True when any entry under tag equals msg exactly; entries stay until ShadowLog.clear(), so
	 * earlier steps of the same test also count.
	 */
	static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs every main-looper task due now, which is where the stub posts its answers; delayed
	 * tasks stay queued.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() {
		assertTrue(activity instanceof AppActivity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Only the last child of the content view is checked, so the ad layer has to be added
		// after any other content.
		RelativeLayout layer = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(3, layer.getChildCount());
		assertSame(XiaomiChannel.view_root_interstitial, layer.getChildAt(0));
		assertSame(XiaomiChannel.view_root_video, layer.getChildAt(1));
		assertSame(XiaomiChannel.view_root_banner, layer.getChildAt(2));
		assertEquals("xiaomi", XiaomiChannel.m_MndjAds.mChannel);
	}

	@Test
	public void bannerShowsWithOneWorker() {
		// Type 100 with index 0 leads to a banner here; its view appears only after idle() lets
		// the stub answer.
		XiaomiChannel.showxiaomiAd(100, 0);
		idle();
		assertEquals(1, XiaomiChannel.view_root_banner.getChildCount());
		assertTrue(logged("qygad", "**********调取xiaomiBanner成功"));
		Object worker = XiaomiChannel.myAdWorker_banner;
		// A second banner request must reuse the existing worker rather than build a new one.
		XiaomiChannel.showxiaomiAd(100, 0);
		assertSame(worker, XiaomiChannel.myAdWorker_banner);
	}

	@Test
	public void interstitialShowsWithCloseDialogAndGlobalTimer() {
		// Each of indexes 13 to 15 adds one more placeholder to the interstitial root, so the
		// count is g - 12: 1, 2, then 3.
		for (int g = 13; g <= 15; g++) {
			XiaomiChannel.showxiaomiAd(101, g);
			idle();
			assertEquals(g - 12, XiaomiChannel.view_root_interstitial.getChildCount());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("xiaomi", shadowOf(dialog).getTitle().toString());
		}
		assertTrue(logged("TalkingDataGA", "开始调取xiaomi渠道广告"));
		assertTrue(logged("TalkingDataGA", "xiaomi渠道广告调取成功"));
		// The first request clears the first-time flag, and istime stays false until the delayed
		// main-looper message fires.
		assertFalse(AdMgr.isFirstTime);
		assertFalse(AppActivity.istime);
		// Advancing the paused looper by 60 s runs that delayed message, so the global timer is no
		// longer than 60 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(AppActivity.istime);
	}

	@Test
	public void failedOrUnknownRequestsShowNothing() {
		// Index 16, a negative index and type 102 must create no worker at all.
		XiaomiChannel.showxiaomiAd(101, 16);
		XiaomiChannel.showxiaomiAd(101, -1);
		XiaomiChannel.showxiaomiAd(102, 13);
		idle();
		assertNull(XiaomiChannel.myAdWorker_interstitial);
		assertNull(XiaomiChannel.myAdWorker_banner);
		// This request reaches the stub but fails; the failure must log, set istime and show
		// neither a view nor a dialog.
		XiaomiChannel.showxiaomiAd(101, 0);
		idle();
		assertTrue(AppActivity.istime);
		assertTrue(logged("TalkingDataGA", "xiaomi渠道广告调取失败"));
		assertEquals(0, XiaomiChannel.view_root_interstitial.getChildCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unansweredInterstitialTimesOut() throws Exception {
		// No idle() follows, so the stub never answers and only the timeout can end the request.
		XiaomiChannel.showxiaomiAd(101, 13);
		// Polls for at most 10 s (100 × 100 ms).
		for (int i = 0; i < 100 && !logged("qygad", "**********调取xiaomi广告超时;改调JF广告"); i++) {
			Thread.sleep(100);
		}
		assertTrue(logged("qygad", "**********调取xiaomi广告超时；"));
		// The first-time flag is cleared even when the request times out.
		assertFalse(AdMgr.isFirstTime);
		// An answered request's timer stays quiet while a newer request waits, which times out 7 s after it.
		ShadowLog.clear();
		XiaomiChannel.showxiaomiAd(101, 13);
		idle();
		// The first request was answered by idle(); the second starts about 2 s after it.
		Thread.sleep(2000);
		XiaomiChannel.showxiaomiAd(101, 14);
		// At about 8 s the answered first request's 7 s mark has passed and the unanswered second
		// is only about 6 s old, so no timeout log may appear yet.
		Thread.sleep(6000);
		assertFalse(logged("qygad", "**********调取xiaomi广告超时；"));
		// Polls up to 3 s more (30 × 100 ms), which covers the second request's 7 s mark at about
		// 9 s.
		for (int i = 0; i < 30 && !logged("qygad", "**********调取xiaomi广告超时；"); i++) {
			Thread.sleep(100);
		}
		assertTrue(logged("qygad", "**********调取xiaomi广告超时；"));
	}

	@Test
	public void tapOnInterstitialIsCounted() {
		XiaomiChannel.showxiaomiAd(101, 13);
		idle();
		// Tapping the stub's placeholder calls the listener's onAdClick, which must log the click
		// event.
		XiaomiChannel.view_root_interstitial.getChildAt(0).performClick();
		assertTrue(logged("TalkingDataGA", "xiaomi渠道广告点击"));
	}

	@Test
	public void rewardGoesToGameScripts() {
		// Calling onStimulateSuccess directly on XiaomiChannel's static listener must reach the
		// game scripts, seen here as the bridge stub's log line.
		XiaomiChannel.mi_ad_listener_chaping.onStimulateSuccess();
		assertTrue(logged("Cocos2dxJavascriptJavaBridge", "advSuccess()"));
	}
}
