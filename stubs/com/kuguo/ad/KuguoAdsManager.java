/*
 * Stand-in for the Kuguo ad SDK, which no package registry serves. It takes the menu's request
 * for push messages and shows none.
 */
package com.kuguo.ad;

import android.content.Context;

public class KuguoAdsManager {
	private static KuguoAdsManager instance = new KuguoAdsManager();

	public static KuguoAdsManager getInstance() {
		return instance;
	}

	public void receivePushMessage(Context context, boolean show) {
	}
}
