/* Stand-in for the MiMo ad SDK's listener: no registry serves the SDK. */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
	void onAdPresent();

	void onAdClick();

	void onAdDismissed();

	void onAdFailed(String errorCode);

	void onAdLoaded(int count);

	void onStimulateSuccess();
}
