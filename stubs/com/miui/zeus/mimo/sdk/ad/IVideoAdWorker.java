/* Stand-in for the MiMo ad SDK's video ad worker, only declared by its caller: no registry serves the SDK. */
package com.miui.zeus.mimo.sdk.ad;

public interface IVideoAdWorker {
}
