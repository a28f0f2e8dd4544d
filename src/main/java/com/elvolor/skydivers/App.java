package com.elvolor.skydivers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Options that the wallpaper reads every frame: the settings screen's preferences, with prefs.xml's
 * defaults, and the location that GPSService keeps in the same preferences.
 */
public class App {
	static final String KEY_LATITUDE = "strLatitude";
	static final String KEY_LONGITUDE = "strLongitude";

	public static boolean isRealWeather = false;
	public static boolean prfDoubleTap = true;
	public static boolean prfUseMetricSystem = true;
	public static String strLatitude = "";
	public static String strLongitude = "";

	public static void getCommonOptions(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		isRealWeather = prefs.getBoolean("isRealWeather", false);
		prfDoubleTap = prefs.getBoolean("prfDoubleTap", true);
		prfUseMetricSystem = prefs.getBoolean("prfUseMetricSystem", true);
		strLatitude = prefs.getString(KEY_LATITUDE, "");
		strLongitude = prefs.getString(KEY_LONGITUDE, "");
	}
}
