/*
 * Builds the settings screen from R.xml.prefs and wires three entries. Toggling real weather
 * starts or stops GPSService, update location starts it again, and the send-mail entry shows the
 * ad that Prefs passed in. The three keys have to exist in the XML, since each lookup is used
 * without a null check.
 */
package com.elvolor.skydivers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.startapp.android.publish.StartAppAd;

public class PrefsFragment extends PreferenceFragment {

	 StartAppAd sAd = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);

        CheckBoxPreference prfRealWeather = (CheckBoxPreference) findPreference("isRealWeather");
        prfRealWeather.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The checkbox delivers a Boolean; going through toString and parseBoolean turns
				// it into a primitive.
				boolean newResult = Boolean.parseBoolean(newValue.toString());

				if(newResult) {
					// Calling startService on a service that is already running delivers a new
					// start request to it rather than creating a second instance.
					getActivity().startService(new Intent(getActivity().getApplicationContext(), GPSService.class));
				}
				else {
					getActivity().stopService(new Intent(getActivity().getApplicationContext(), GPSService.class));
					
					//Del icon
					NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			        // Clears every notification this app has posted, including the one the service
			        // shows.
			        mNotificationManager.cancelAll();
				}
				
				// Returning true lets the checkbox store the new value.
				return true;
			}
		});

        Preference prfUpdateLocation = findPreference("prfUpdateLocation");
        prfUpdateLocation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Starts GPSService again, even if it is already running, to request a fresh
				// location.
				getActivity().startService(new Intent(getActivity().getApplicationContext(), GPSService.class));
				return true;
			}
		});
        
        Preference prfSendMail = findPreference("prfSendMail");
        prfSendMail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					// If the ad could not be set up, sAd is null and the exception from this call
					// is swallowed, so the click does nothing.
					sAd.showAd();
				}
				catch(Exception e) {}

				return true;
			}
		});    
    }
}
