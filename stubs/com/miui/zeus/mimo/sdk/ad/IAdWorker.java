/* Stand-in for the MiMo ad SDK's ad worker: no registry serves the SDK. */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
	void load(String positionId);

	void loadAndShow(String positionId);

	void show();
}
