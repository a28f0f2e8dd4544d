// Stand-in for the StartApp ad SDK: an ad service is not rebuilt here, so there is nothing to set up.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context pContext, String pAppId, boolean pReturnAds) {
	}
}
