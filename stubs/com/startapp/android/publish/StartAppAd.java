// Stand-in for the StartApp ad SDK's interstitial ad: no ad service is reached; showing one is logged.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	public StartAppAd(Context pContext) {
	}

	public void loadAd() {
	}

	public boolean showAd() {
		Log.i("StartAppAd", "an ad would show here");
		return true;
	}
}
