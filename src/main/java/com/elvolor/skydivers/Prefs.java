/*
 * Sets up the ad SDK and preloads an ad, then shows a PrefsFragment as the activity's whole
 * content and gives it that ad.
 */
package com.elvolor.skydivers;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Prefs extends Activity {

 PrefsFragment prefsFragment;
 StartAppAd sAd = null;
    
 @Override
 protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);

 	// Any failure while setting up the ad is swallowed, so sAd may be null when it reaches the
 	// fragment.
 	try {
 		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
 		sAd = new StartAppAd(this);
 		sAd.loadAd();
 	}
 	catch(Exception e) {}
     
     prefsFragment = new PrefsFragment();
     // Handed over before the fragment is committed, so the fragment's click handler has the ad
     // from the start.
     prefsFragment.sAd = sAd;
     
     getFragmentManager().beginTransaction()
 	    .replace(android.R.id.content, prefsFragment)
 	    .commit();
 }
}
