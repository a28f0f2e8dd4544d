/*
 * Shows a weather icon and a multi-line text panel on the HUD, and sets the wallpaper's requested
 * scene status from the current weather. Each frame, onManagedUpdate hides everything when real
 * weather is off or not ready and asks Weather to refresh. It rebuilds the panel only when
 * Weather's lastUpdate differs from the one last shown. The panel is displayed only when
 * lwp.status already equals the status requested from the icon. Two texts share the panel: white
 * for night icons and black for others.
 */
package com.elvolor.skydivers;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WeatherInformation extends TiledSprite 
{
	LiveWallpaperService lwp;
	Text textBlack = null;
	Text textWhite = null;
	
	/**
	 * True while the icon and one text are visible; it lets the hide branches run once instead of
	 * every frame.
	 */
	boolean isShowing = false;
	
	Weather weather = null;
	/**
	 * Weather.lastUpdate as of the last rebuild; a different value means new data to show.
	 */
	long lastUpdate = 0l;
	
	float scrWidth;
	float scrHeight;
			
	public WeatherInformation(Font fontWhite, Font fontBlack, float scrWidth, float scrHeight, LiveWallpaperService lwp, Weather weather, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(0f, 0f, pTiledTextureRegion, pVertexBufferObjectManager);
		
		this.weather = weather;
		this.lwp = lwp;
		this.scrWidth = scrWidth;
		this.scrHeight = scrHeight;
		
		setVisible(false);
		
		// Both texts are built from a 256-character placeholder, which sets how much text they can
		// hold later.
		CharSequence str256 = getString256();
		
		textBlack = new Text(0f, 0f, fontBlack, str256, pVertexBufferObjectManager);
		// The texts go on the HUD rather than under this sprite, so they are hidden, moved and
		// detached by hand.
		lwp.mhud.attachChild(textBlack);
		textBlack.setVisible(false);
		textBlack.setLeading(10f);
		
		textWhite = new Text(0f, 0f, fontWhite, str256, pVertexBufferObjectManager);
		lwp.mhud.attachChild(textWhite);
		textWhite.setVisible(false);
		textWhite.setLeading(10f);
	}
	
	@Override
    protected void onManagedUpdate(final float pSecondsElapsed)
    {   
		super.onManagedUpdate(pSecondsElapsed);		
		
		if (!App.isRealWeather && !isShowing) return;
		
		if (!App.isRealWeather && isShowing)
		{
			setVisible(false);
			if (textBlack != null) textBlack.setVisible(false);
			if (textWhite != null) textWhite.setVisible(false);
			isShowing = false;
			return;
		}				
		
		// Called every frame once both coordinates are longer than one character; Weather does its
		// own throttling.
		if (App.isRealWeather && (App.strLatitude.length() > 1) && (App.strLongitude.length() > 1))
		{
			weather.updateWeather(App.strLatitude, App.strLongitude);
		}
		
		if (!weather.isWeatherReady && !isShowing) return;
		if (!weather.isWeatherReady && isShowing)
		{
			setVisible(false);
			if (textBlack != null) textBlack.setVisible(false);
			if (textWhite != null) textWhite.setVisible(false);
			isShowing = false;
			return;
		}		
		// Nothing changed since the last rebuild, so the panel is left as it is.
		if ( weather.isWeatherReady && isShowing && weather.lastUpdate == lastUpdate )
		{
			return;
		} 
				
		lastUpdate = weather.lastUpdate;
		
		this.setCurrentTileIndex(weather.iconTileNumber);        	
        
		// map the weather icon to the wallpaper's scene status
		if (weather.iconTileName.equals("01d")) lwp.newStatus = LiveWallpaperService.S_DAY;
        if (weather.iconTileName.equals("01n")) lwp.newStatus = LiveWallpaperService.S_NIGHT;
                        
        if (weather.iconTileName.equals("02d")) lwp.newStatus = LiveWallpaperService.S_DAY;
        if (weather.iconTileName.equals("02n")) lwp.newStatus = LiveWallpaperService.S_NIGHT;
                        
        if (weather.iconTileName.equals("03d")) lwp.newStatus = LiveWallpaperService.S_DAY_CLOUDS;
        if (weather.iconTileName.equals("03n")) lwp.newStatus = LiveWallpaperService.S_NIGHT;
                        
        if (weather.iconTileName.equals("04d")) lwp.newStatus = LiveWallpaperService.S_DAY_CLOUDS;
        if (weather.iconTileName.equals("04n")) lwp.newStatus = LiveWallpaperService.S_NIGHT;
                        
        if (weather.iconTileName.equals("09d")) lwp.newStatus = LiveWallpaperService.S_DAY_RAIN;
        if (weather.iconTileName.equals("09n")) lwp.newStatus = LiveWallpaperService.S_NIGHT_RAIN;
                        
        if (weather.iconTileName.equals("10d")) lwp.newStatus = LiveWallpaperService.S_DAY_RAIN;
        if (weather.iconTileName.equals("10n")) lwp.newStatus = LiveWallpaperService.S_NIGHT_RAIN;
                        
        if (weather.iconTileName.equals("11d")) lwp.newStatus = LiveWallpaperService.S_DAY_RAIN;
        if (weather.iconTileName.equals("11n")) lwp.newStatus = LiveWallpaperService.S_NIGHT_RAIN;
                        
        if (weather.iconTileName.equals("13d")) lwp.newStatus = LiveWallpaperService.S_DAY_SNOW;
        if (weather.iconTileName.equals("13n")) lwp.newStatus = LiveWallpaperService.S_NIGHT_SNOW;
                        
        if (weather.iconTileName.equals("50d")) lwp.newStatus = LiveWallpaperService.S_DAY_CLOUDS;
        if (weather.iconTileName.equals("50n")) lwp.newStatus = LiveWallpaperService.S_NIGHT;
                                                        
        // When the requested status differs from the current one, nothing is shown yet. isShowing
        // stays false, so later frames recompute and show the panel once lwp.status matches.
        if (lwp.newStatus != lwp.status) return;
        
        Text text = null;
        // The third character of the icon name marks night with 'n', e.g. "10n" picks the white
        // text.
        if (weather.iconTileName.charAt(2) == 'n') text = textWhite;
        else text = textBlack;
        
        String str = weather.description + "\n" 
        			+ lwp.getString(R.string.temperature) + " " + weather.temperature + "\n"
	    	    	+ lwp.getString(R.string.humidity) + " " + weather.humidity + "\n"
	    	        + lwp.getString(R.string.pressure) + " " + weather.pressure + "\n"
	    	        + lwp.getString(R.string.wind_speed) + " " + weather.windSpeed + "\n";
    	        
        // The length is capped to fit the 256-character text. An overlong string is cut to 255
        // characters, e.g. 300 becomes 255.
        if (str.length() > 256) str = str.substring(0,255);        
        
        text.setText(str);
		 		
		isShowing = true;
		setVisible(true);
		text.setVisible(true);
		// The icon sits three icon widths from the left at 90% of the screen height, and the text
		// sits just below the icon.
		this.setPosition(this.getWidth() * 3f, scrHeight * 0.9f);
		text.setPosition(text.getWidth() * 1f, this.getY() - this.getHeight()*0.5f - text.getHeight()*0.5f);
	}
	
	/**
	 * The HUD texts are detached and nulled with this sprite; the null checks in onManagedUpdate
	 * rely on that.
	 */
	@Override
	public boolean detachSelf()
	{
		if (textBlack != null) 
		{
			textBlack.detachSelf();
			textBlack = null;
		}
		if (textWhite != null)
		{
			textWhite.detachSelf();
			textWhite = null;
		}
		return super.detachSelf();
	}
	
	private CharSequence getString256()  
	{
		// Doubling 8 characters gives 16, 32, 64, 128, then exactly 256.
		String str = "xxxxxxxx";
		while (str.length() < 256) str = str+str;
		return str;
	}
}
