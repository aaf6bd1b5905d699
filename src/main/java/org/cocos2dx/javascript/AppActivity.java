/*
 * onCreate installs a main-looper Handler whose message 0x001 sets the static istime flag, then
 * hands the activity to XiaomiChannel.init; advSuccess sends the reward call into the game scripts
 * through the Cocos2d-x bridge.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Activity {
	public static Handler handler;
	public static boolean istime;//全局超时已到

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0x001) {
					istime = true;
				}
			}
		};
		// The handler is assigned first, so code reached from init can already post to it.
		new XiaomiChannel().init(this);
	}

	// 激励广告的奖励交给游戏脚本
	public static void advSuccess() {
		Cocos2dxJavascriptJavaBridge.evalString("advSuccess()");
	}
}
