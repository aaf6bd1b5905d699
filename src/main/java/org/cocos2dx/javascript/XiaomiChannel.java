/*
 * Drives banner and interstitial ads through an ad SDK and reports progress to TalkingDataGA. init
 * must run first: it stores the activity and lays an overlay of container views over the content,
 * and the ad workers, created on first use, draw into those containers. showxiaomiAd picks a
 * worker by type code on the UI thread and starts a seven-second timer for interstitials. The
 * interstitial listener's callbacks clear the shared QDOverTime flag and AdMgr.isFirstTime, so the
 * timer acts only when no callback has arrived.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.ad.common.pojo.AdType;

public class XiaomiChannel {
	/**
	 * Interstitial slot ids indexed by ggid. The array has 16 entries, so a ggid outside 0..15
	 * throws inside showxiaomiAd's runnable, where the catch logs it.
	 */
	private static String INTERSTITIAL_POS_ID_TMP[] = new String[] { "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"81e2c536619844b788f2aad99934fe92", "2943a583ad8f9ea240fd54963553bb4d", "3c115848e2eb83cfb74d85e9931a3a83", };
	private static String videoid[] = new String[] { "", "280e53153cbc37fbfa6345b8e4e22c8b", "36d93f6f096f8c2e4d41c9a125f59838",
			"c04063dd434f60719199326f207705bb", "b98f7529f7b3857a0e9b51dfe45464f1", "69d6da5a821786494df0fbe1ca51146b",
			"9de5d3d6e2b55834b6cfb5319006de09", "c0960aee5f92f1f9239af9bf92d428b2", "9ec8b115b72e73a7ed8b56eea03b86fb", "", "", "",
			"a46a5810095a29ac15425bd654e28880" };

	/**
	 * Set by init; the ad workers render into these containers.
	 */
	static ViewGroup view_root_interstitial, view_root_banner,view_root_video;//根节点的隐藏view;

	static Activity mActivity = null;
	static Context mContext = null;
	static IAdWorker myAdWorker_interstitial = null;
	static IVideoAdWorker myAdWorker_video=null;
	static IAdWorker myAdWorker_banner = null;

	static public MndjAds m_MndjAds;
	public static int ggid = 0;//存储广告ID
	/**
	 * Reset to true on each showxiaomiAd call and cleared by interstitial callbacks or the
	 * timeout, so the timer can tell whether any callback came.
	 */
	public static volatile boolean QDOverTime=true;//启动超时
	static volatile int interstitialRequests = 0;//插屏请求次数，只有最近一次的超时计时有效

	/**
	 * Must run before showxiaomiAd, which dereferences mActivity. It is an instance method but
	 * writes static fields, so a second call replaces the overlay roots and m_MndjAds.
	 */
	public void init(Activity mGame) {
		mActivity = mGame;
		mContext = mGame;
		m_MndjAds = new MndjAds();
		m_MndjAds.Init(mActivity, "xiaomi");
		RelativeLayout.LayoutParams adbanner_layout_fm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout layout_fm = new RelativeLayout(mActivity);
		layout_fm.bringToFront();

		// Children added later draw above earlier ones, so the banner container sits over the
		// video container, which sits over the interstitial one.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 不要改
		FrameLayout frameLayout = new FrameLayout(mActivity);// 不要改
		layout_fm.addView(frameLayout, layoutParams);// 不要改
		view_root_interstitial = frameLayout;// 不要改
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 不要改
		FrameLayout frameLayout1 = new FrameLayout(mActivity);// 不要改
		layout_fm.addView(frameLayout1, layoutParams1);// 不要改
		view_root_video = frameLayout1;// 不要改

		// Full width but wrap-content height, so the banner takes only the height its ad needs.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 不要改
		FrameLayout frameLayout2 = new FrameLayout(mActivity);// 不要改
		layout_fm.addView(frameLayout2, layoutParams2);// 不要改
		view_root_banner = frameLayout2;// 不要改
		// addContentView places the overlay on top of the existing content instead of replacing
		// it.
		mActivity.addContentView(layout_fm, adbanner_layout_fm);
	}

	/**
	 * nType 100 loads and shows a banner, 101 loads the interstitial for GGID, and any other value
	 * does nothing. All of this work is posted to the UI thread.
	 */
	public static void showxiaomiAd(final int nType,int GGID) {
		QDOverTime=true;
		TalkingDataGA.onEvent("开始调取xiaomi渠道广告", null);
		ggid=GGID;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					switch (nType) {
					case 100:
						// Activity.runOnUiThread runs its action at once when called on the UI
						// thread, so the worker is assigned before the next line uses it.
						if (myAdWorker_banner == null) {
							Mi_ad_banner_load();
						}
						myAdWorker_banner.loadAndShow("cd2efe7a304d80bf853a307c3a46f8ee");
						break;
					case 101:
						Log.d("qygad", "**********调取xiaomi渠道插屏广告;渠道广告参数是：" + INTERSTITIAL_POS_ID_TMP[ggid]);
						if (myAdWorker_interstitial == null) {
							Mi_ad_interstitial_load();
						}
						myAdWorker_interstitial.load(INTERSTITIAL_POS_ID_TMP[ggid]);
						// 7秒后仍未回调则视为超时
						final int request = ++interstitialRequests;
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(7000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// QDOverTime still true means no interstitial callback arrived
								// within 7 s. The flags are cleared only while AdMgr.isFirstTime
								// is set.
								if(QDOverTime && request == interstitialRequests){
									Log.d("qygad", "**********调取xiaomi广告超时；");
									if(AdMgr.isFirstTime){
										AdMgr.isFirstTime=false;
										QDOverTime=false;
										Log.d("qygad", "**********调取xiaomi广告超时;改调JF广告");
									}
								}										 
							}
						}).start();
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Interstitial callbacks. Any of present, failed or loaded clears QDOverTime, which stops a
	 * pending timeout from acting.
	 */
	static MimoAdListener mi_ad_listener_chaping = new MimoAdListener() {

		@Override
		public void onAdPresent() {
			// 广告成功展示
			AppActivity.handler.sendEmptyMessageDelayed(0x001, 60000);//全局超时计时器
			QDOverTime=false;
			AdMgr.isFirstTime=false;
			Log.d("qygad", "**********xiaomi渠道插屏广告显示成功；");
			TalkingDataGA.onEvent("xiaomi渠道广告调取成功");
		}

		@Override
		public void onAdClick() {
			// 广告被点击

			TalkingDataGA.onEvent("xiaomi渠道广告点击");
		}

		@Override
		public void onAdDismissed() {
			// 广告关闭
		}

		@Override
		public void onAdFailed(String errorCode) { // 广告请求失败，并返回详细信息
			QDOverTime=false;
			Log.d("qygad", "**********xiaomi渠道插屏广告显示失败，错误码是：" + errorCode);
			// Only the failure path sets AppActivity.istime; the success paths leave it unchanged.
			AppActivity.istime = true;
			if (AdMgr.isFirstTime) {
				AdMgr.isFirstTime=false;
			}
			TalkingDataGA.onEvent("xiaomi渠道广告调取失败");
		}

		@Override
		public void onAdLoaded(int arg0) {

			// Clearing the flags before showing keeps the timeout from firing after a late load.
			QDOverTime=false;
			AdMgr.isFirstTime=false;
			// 广告加载完成后立即展示
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						myAdWorker_interstitial.show();
						m_MndjAds.showCloseDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@Override
		public void onStimulateSuccess() {
			//激励广告播放完成，给予奖励的回调；
			AppActivity.advSuccess();
		}
	};

	/**
	 * Creates the interstitial worker bound to view_root_interstitial and mi_ad_listener_chaping.
	 * When called from showxiaomiAd it runs synchronously, because that caller is already on the
	 * UI thread.
	 */
	static void Mi_ad_interstitial_load() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					myAdWorker_interstitial = AdWorkerFactory.getAdWorker(mContext, view_root_interstitial, mi_ad_listener_chaping,
							AdType.AD_INTERSTITIAL);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same as Mi_ad_interstitial_load, but uses the banner container and listener.
	 */
	static void Mi_ad_banner_load() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					myAdWorker_banner = AdWorkerFactory.getAdWorker(mContext, view_root_banner, mi_ad_listener_banner,
							AdType.AD_BANNER);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Banner callbacks only log. A banner failure touches no flags, so it never affects the
	 * interstitial timeout.
	 */
	static MimoAdListener mi_ad_listener_banner = new MimoAdListener() {

		@Override
		public void onAdPresent() {
			// 广告成功展示
			Log.d("qygad", "**********调取xiaomiBanner成功");
		}

		@Override
		public void onAdClick() {
			// 广告被点击
		}

		@Override
		public void onAdFailed(String errorCode) { // 广告请求失败，并返回详细信息
			Log.d("qygad", "**********调取xiaomiBanner失败，改掉GDTbanner" + errorCode);
		}

		@Override
		public void onAdLoaded(int arg0) {
		}

		@Override
		public void onStimulateSuccess() {
		}

		@Override
		public void onAdDismissed() {
		}
	};
}
