/*
 * Init must run before showCloseDialog, which shows a dialog titled with the stored channel name.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;

public class MndjAds {
	Activity mActivity;
	String mChannel;

	public void Init(Activity activity, String channel) {
		mActivity = activity;
		mChannel = channel;
	}

	public void showCloseDialog() {
		// A null click listener still closes the dialog when the button is tapped.
		new AlertDialog.Builder(mActivity).setTitle(mChannel).setPositiveButton("关闭", null).show();
	}
}
