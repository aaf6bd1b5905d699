/*
 * Stand-in for the MiMo ad SDK, an ad service that is not rebuilt: it answers on a later turn of
 * the main Looper, as a network SDK does. A position id of 32 hex digits loads, any other fails;
 * show() puts a plain placeholder in the worker's container, and tapping it is a click.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
	public static IAdWorker getAdWorker(final Context context, final ViewGroup container, final MimoAdListener listener,
			final AdType type) {
		return new IAdWorker() {
			final Handler handler = new Handler(Looper.getMainLooper());
			String loadedId;

			public void load(String positionId) {
				request(positionId, false);
			}

			public void loadAndShow(String positionId) {
				request(positionId, true);
			}

			void request(final String positionId, final boolean andShow) {
				handler.post(new Runnable() {
					public void run() {
						if (!positionId.matches("[0-9a-fA-F]{32}")) {
							listener.onAdFailed("no ad for position id " + positionId);
							return;
						}
						loadedId = positionId;
						listener.onAdLoaded(1);
						if (andShow) {
							show();
						}
					}
				});
			}

			public void show() {
				if (loadedId == null) {
					return;
				}
				TextView view = new TextView(context);
				view.setText(type + " " + loadedId);
				view.setTextColor(Color.WHITE);
				view.setBackgroundColor(type == AdType.AD_BANNER ? Color.BLUE : Color.rgb(160, 0, 0));
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.onAdClick();
					}
				});
				container.addView(view);
				listener.onAdPresent();
			}
		};
	}
}
