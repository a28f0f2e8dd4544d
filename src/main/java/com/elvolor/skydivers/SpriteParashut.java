/*
 * Animates a parachute canopy that drifts down the screen, swings sideways and carries a second
 * sprite below it. Each frame, onManagedUpdate moves and scales the canopy and then places the
 * hanging sprite under it with the same scale. Once the canopy leaves the bottom edge, init
 * re-arms it above the top with a random delay, scale, direction and tiles. The constructor calls
 * init and then overrides its result, so the first canopy starts falling at once from a random
 * spot.
 */
package com.elvolor.skydivers;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.utils.Utils;

public class SpriteParashut extends TiledSprite 
{
	/**
	 * Hanging sprite that follows the canopy; when it is null, init and the per-frame placement
	 * skip it.
	 */
	TiledSprite spritePeople = null;	
	/**
	 * Seconds counted since the last phase change or direction change; it times both the start
	 * delay and the 15 second swing.
	 */
	float time;
	boolean incX;
	final int S_WAITING = 0;
	final int S_FALLING = 1;
	int status = S_WAITING;
	float scrWidth;
	float scrHeight;
	float initScale;
	float timeToWait;
	
	/**
	 * Overrides init's off-screen waiting start: status becomes falling and the position is random
	 * within the screen, so canopies are already spread out when the scene first appears.
	 */
	public SpriteParashut(TiledSprite spritePeople, float scrWidth, float scrHeight, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(-1000f, -1000f, pTextureRegion, pVertexBufferObjectManager);
		this.spritePeople = spritePeople;
		this.scrWidth = scrWidth;
		this.scrHeight = scrHeight;
		
		init();
		status = S_FALLING;
		
		float initX = Utils.RandomFromToF(0f, scrWidth);		
		float initY = Utils.RandomFromToF(0f, scrHeight);		
		setPosition(initX, initY);
		
		initScale = Utils.RandomFromToF(0.01f, 0.05f);
		// Only Y is scaled here, so X keeps init's near-zero value and the canopy widens from
		// there in onManagedUpdate.
		setScaleY(initScale);
		spritePeople.setScale(initScale);
	}
	
	@Override
    protected void onManagedUpdate(final float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		time = time + pSecondsElapsed;
		
		if (status == S_WAITING)
		{
			// While waiting, the canopy stays parked above the screen until the random delay from
			// init (0.5 to 25 s) has passed.
			if (time < timeToWait) return;
			status = S_FALLING;
			time = 0;
		}
		
		float x = this.getX();
		float y = this.getY();
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
    	
    	// The fall rate is 1% of the screen height per second, e.g. scrHeight 800 gives 8 units
    	// per second, about 100 s to cross.
    	y = y - (1f * scrHeight * 0.01f * pSecondsElapsed);
    	if (incX)
    	{
    		x = x + 10f * pSecondsElapsed;
    	}
    	else
    	{
    		x = x - 10f * pSecondsElapsed;
    	}
    	
    	// Turning at an edge also resets time, so the 15 second swing below is counted again from
    	// the turn.
    	if (x > scrWidth && incX) 
    	{
    		time = 0;
    		incX = false;
    	}
    	if (x < 0 && !incX) 
    	{
    		time = 0;
    		incX = true;
    	}
    	
    	setPosition(x,y);
    	
    	if (time > 15f)
    	{
    		time = 0;
    		incX = !incX;
    		if (Utils.getRandomBoolean()) spritePeople.setCurrentTileIndex(1);
	    	else spritePeople.setCurrentTileIndex(0);
    	}
    	
    	// The opening step widens X by one unit per second until it reaches Y. After that, both
    	// grow together by 0.002 per second up to 0.1; going from 0.01 to 0.1 takes 45 s.
    	if (scaleX < scaleY) scaleX = scaleX + pSecondsElapsed;
    	else
    	{
    		if (scaleY < 0.1f) scaleY = scaleY + pSecondsElapsed * 0.002f;
    		scaleX = scaleY;
    	}
    	setScale(scaleX, scaleY);    	
    	
    	if (spritePeople != null) 
    	{
    		spritePeople.setScale(scaleY);
    		// The sprite hangs half the canopy height plus half its own height below the canopy's
    		// centre, both at the canopy's scale.
    		y = y - this.getHeight()*scaleY*0.5f - spritePeople.getHeight()*scaleY*0.5f;    		    		
    		spritePeople.setPosition(x,y);
    		
    		// The canopy is re-armed once its centre is more than half its scaled height below
    		// zero, i.e. it has fully left the bottom.
    		if (this.getY() < (-1f*this.getHeight()*this.getScaleY()*0.5f)) init();
    	}
    	
	}
	
	void init()
	{    		
   		timeToWait = Utils.RandomFromToF(0.5f, 25f);
		time = 0;
		initScale = Utils.RandomFromToF(0.01f, 0.05f);
		incX = Utils.getRandomBoolean();
		
		if (Utils.getRandomBoolean())
    	{		
    		setCurrentTileIndex(1);
    	}
    	else
    	{		
    		setCurrentTileIndex(0);        	
    	}
		
		if (spritePeople != null) 
    	{
	    	if (Utils.getRandomBoolean())
	    	{
	    		spritePeople.setCurrentTileIndex(1);
	    	}
	    	else
	    	{
	    		spritePeople.setCurrentTileIndex(0);
	    	}
	    	this.setScale(initScale);	    	
	    	// Nearly zero width makes the canopy start closed and open during the fall.
	    	this.setScaleX(0.0001f);
	    	spritePeople.setScale(initScale);	    	
	    	
	    	status = S_WAITING;
			float posX = Utils.RandomFromToF(scrWidth*0.3f, scrWidth*0.7f);
	    	// Starts just above the top edge by half of each sprite's scaled height, within the
	    	// middle 40% of the width.
	    	float posY = scrHeight + this.getHeight()*0.5f*initScale + spritePeople.getHeight()*initScale*0.5f;
	    	this.setPosition(posX,posY);	    		
    	}		
	}
}
