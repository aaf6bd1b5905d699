/* Stand-in for the MiMo ad SDK's ad types: no registry serves the SDK. */
package com.xiaomi.ad.common.pojo;

public enum AdType {
	AD_BANNER, AD_INTERSTITIAL
}
