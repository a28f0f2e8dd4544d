/*
 * Fetches current conditions for a latitude and longitude from the OpenWeatherMap web API on a
 * background thread. It exposes the parsed values as public fields for the render thread to read.
 * updateWeather(lat, lon) decides whether a refresh is due, and updateWeather() starts a worker
 * that calls getOpenWeather. getOpenWeather reads the JSON through getJSONfromURL and fills the
 * fields, and it sets isWeatherReady last. The flags isUpdating, isWeatherReady and lastUpdate are
 * volatile because they are written by the worker and read by the caller's thread.
 */
package com.elvolor.skydivers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather 
{	
	LiveWallpaperService liveWallpaperService;
	/**
	 * Set by the calling thread before the worker starts and cleared by the worker when it ends,
	 * so only one fetch runs at a time from repeated calls.
	 */
	volatile boolean isUpdating = false;        
	/**
	 * Starting empty makes the first real coordinates count as a change and trigger a fetch.
	 */
	String lastLatitude = "";
	String lastLongitude = "";
	boolean lastWeatherWasMetric = true;	
	/**
	 * Worker completion time in milliseconds; it is stamped after failures too, so a failed fetch
	 * is retried only after an hour unless the units or coordinates change.
	 */
	public volatile long lastUpdate = 0l;	
	
	public volatile boolean isWeatherReady = false;
	public long sunrise = 0l;
	public long sunset = 0l;
	public String description = "";
	public int iconTileNumber = 0;
	public String iconTileName = "";
	public String temperature = "";	
	public String pressure = "";
	public String humidity = "";
	public String windSpeed = "";
	
	public Weather(LiveWallpaperService liveWallpaperService)
	{
		this.liveWallpaperService = liveWallpaperService;		
	}
	
	public void updateWeather(String strLatitude, String strLongitude)
	{		
		// A fetch already in flight makes the call a no-op, even if the location changed
		// meanwhile.
		if (isUpdating) return;					
		
		boolean timeToUpdate = false;

        // Each reason to refresh also clears isWeatherReady, so readers stop showing stale data at
        // once. This holds even when offline and no fetch follows.
        if (App.prfUseMetricSystem != lastWeatherWasMetric) 
        {
        	timeToUpdate = true;
        	isWeatherReady = false;
        }
        
        // Refreshes after more than one hour (3600000 ms). With lastUpdate starting at 0, the
        // first call is always due.
        if ( (System.currentTimeMillis() - lastUpdate) > 3600000 )
        {
        	timeToUpdate = true;
        	isWeatherReady = false;
        }
                
        if (!(lastLatitude.equals(strLatitude)) ||
            !(lastLongitude.equals(strLongitude)))
        {
        	timeToUpdate = true;
        	isWeatherReady = false;        	
        }
                        
        if (timeToUpdate && isOnline())
        {
        	// The coordinates are stored only when a fetch really starts, and getOpenWeather
        	// builds its URL from these fields.
        	lastLatitude = strLatitude;
        	lastLongitude = strLongitude;
    	    updateWeather();
        }
	}
	
	public void updateWeather()
	{
	   Runnable runnable = new Runnable()
		   {
			  public void run()
			  { 
				 try
				 {
					 getOpenWeather();	
				 }
				 catch (Exception e) 
				 {		
					 Log.e("getOpenWeather()", "error getting openweather");
				 }
				 isUpdating = false;
				 
				 // lastUpdate is written after isUpdating is cleared. Readers compare it to detect
				 // new data, not only success.
				 lastUpdate = System.currentTimeMillis();
			  }
		   };
		// Set before the thread starts, so a call arriving just after this one sees the flag and
		// returns.
		isUpdating = true;
		runNewThread(runnable); 	             
	}
	
	void getOpenWeather() throws JSONException
	{
		String requestUrl = "http://api.openweathermap.org/data/2.5/weather?"+
                "lat=" + lastLatitude + "&lon=" + lastLongitude +
                "&mode=json" +
                "&appid=YOUR_OPENWEATHERMAP_APP_ID";

        // The units are captured once, so the request, the temperature suffix and
        // lastWeatherWasMetric all agree even if the preference changes mid-fetch.
        final boolean metric = App.prfUseMetricSystem;
        if (metric) requestUrl = requestUrl+"&units=metric";
        else requestUrl = requestUrl+"&units=imperial";

        // A null result (network or parse failure) leaves every field unchanged, including
        // isWeatherReady.
        final JSONObject json = getJSONfromURL(requestUrl);

        if (json != null)
        {
            JSONObject jsonSys = json.getJSONObject("sys");
            sunrise = jsonSys.getLong("sunrise");
            sunset = jsonSys.getLong("sunset");            
            
            JSONArray jsonArrayWeather = json.getJSONArray("weather");
            // Only the first entry of the weather array is used.
            JSONObject jsonWeather = jsonArrayWeather.getJSONObject(0);
            description = jsonWeather.getString("description");

            iconTileName = jsonWeather.getString("icon");

            // Unknown icon names fall back to tile 0. Only the 01 and 02 codes have separate night
            // tiles (8 and 9); the other night codes share the day tile.
            iconTileNumber = 0;
            if (iconTileName.equals("01d")) iconTileNumber = 0;
            if (iconTileName.equals("01n")) iconTileNumber = 8;

            if (iconTileName.equals("02d")) iconTileNumber = 1;
            if (iconTileName.equals("02n")) iconTileNumber = 9;

            if (iconTileName.equals("03d")) iconTileNumber = 2;
            if (iconTileName.equals("03n")) iconTileNumber = 2;

            if (iconTileName.equals("04d")) iconTileNumber = 3;
            if (iconTileName.equals("04n")) iconTileNumber = 3;

            if (iconTileName.equals("09d")) iconTileNumber = 4;
            if (iconTileName.equals("09n")) iconTileNumber = 4;

            if (iconTileName.equals("10d")) iconTileNumber = 4;
            if (iconTileName.equals("10n")) iconTileNumber = 4;

            if (iconTileName.equals("11d")) iconTileNumber = 5;
            if (iconTileName.equals("11n")) iconTileNumber = 5;

            if (iconTileName.equals("13d")) iconTileNumber = 6;
            if (iconTileName.equals("13n")) iconTileNumber = 6;

            if (iconTileName.equals("50d")) iconTileNumber = 7;
            if (iconTileName.equals("50n")) iconTileNumber = 7;

            JSONObject jsonMain = json.getJSONObject("main");
            // Rounded to a whole number with a unit suffix, e.g. 21.6 in metric gives "22C" and
            // 70.4 in imperial gives "70 F".
            temperature = Integer.toString((int) Math.round(jsonMain.getDouble("temp")));

            if (metric) temperature = temperature + "C";
            else temperature = temperature + " F";

            // Pressure is truncated, not rounded, e.g. 1013.9 gives "1013".
            pressure = Integer.toString((int) jsonMain.getDouble("pressure"));

            humidity =  Integer.toString(jsonMain.getInt("humidity")) + "%";

            JSONObject jsonWind = json.getJSONObject("wind");
            // Wind speed keeps Java's double formatting, e.g. "3.6".
            windSpeed = Double.toString(jsonWind.getDouble("speed"));

            // A missing key throws JSONException before this point. The worker catches it, so
            // fields parsed earlier change but the ready flag does not. As a volatile write after
            // the plain writes, it makes those fields visible to a thread that first reads
            // isWeatherReady as true.
            isWeatherReady = true;
            lastWeatherWasMetric = metric;
        }        
	}
	
	/**
	 * Sends a POST to the URL and parses the whole body as one JSON object, or returns null on any
	 * failure.
	 */
	static JSONObject getJSONfromURL(String url) 
    {    	
        InputStream is = null;
        String result = "";
        JSONObject json = null;

        HttpClient httpclient = new DefaultHttpClient();
        // http post
        try 
        {
            HttpPost httppost = new HttpPost(url);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();            
        } 
        catch (Exception e) 
        {             
        }


        try 
        {
            // The body is decoded as ISO-8859-1, so any non-Latin-1 text in the response becomes
            // mojibake.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) 
            {
                // The newlines that readLine strips are added back; JSON parsing ignores them.
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
            json = new JSONObject(result);
        }    
        catch (Exception e) 
        {            
        }
        finally
        {
            // Also closes the connection under a stream left half read.
            httpclient.getConnectionManager().shutdown();
        }

        return json;
    }
    
	/**
	 * Starts the runnable on a new plain thread and returns that thread already running.
	 */
	public static Thread runNewThread(final Runnable runnable) 
    {
		Thread t = new Thread() {
	       public void run()
	       {
	    	   runnable.run();
	       }
        };
        t.start();
        return t;
   }       
    
    public boolean isOnline() 
	{
	    ConnectivityManager cm =
	        (ConnectivityManager) liveWallpaperService.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // Reports online while a connection is still being set up too; a null active network means
	    // offline.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) 
	    {
	        return true;
	    }
	    return false;
	}
}
