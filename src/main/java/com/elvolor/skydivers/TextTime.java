/*
 * A text entity that rewrites itself with the current clock time once per second. It uses 24-hour
 * H:MM:SS when App.prfUseMetricSystem is set, otherwise 12-hour H:MM:SS with AM or PM.
 */
package com.elvolor.skydivers;

import java.util.Calendar;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextTime extends Text 
{
	float time = 0;
	/**
	 * Length of the text given at construction; later strings longer than this are not shown.
	 */
	int maxLength;
	
	public TextTime(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		maxLength = pText.length();
		
	}		
	
	@Override
    protected void onManagedUpdate(final float pSecondsElapsed)       
    {
		super.onManagedUpdate(pSecondsElapsed);
		
		time = time + pSecondsElapsed;
		
		// Frames are accumulated until a full second has passed, so the Calendar lookup and
		// setText run about once per second.
		if (time < 1f) return;
		
		time = 0;
		
		Calendar cal = Calendar.getInstance();
		String strTime = "";
		if (App.prfUseMetricSystem)
		{
		   // The hour is not padded, e.g. 9:05:07 rather than 09:05:07.
		   strTime =  Integer.toString(cal.get(Calendar.HOUR_OF_DAY)) + ":" + get2digitString(cal.get(Calendar.MINUTE)) + ":" + get2digitString(cal.get(Calendar.SECOND));					
		}
		else
		{
		   // Calendar.HOUR reports noon and midnight as 0
		   int hour = cal.get(Calendar.HOUR);
		   if (hour == 0) hour = 12;
		   strTime =  Integer.toString(hour) + ":" + get2digitString(cal.get(Calendar.MINUTE)) + ":" + get2digitString(cal.get(Calendar.SECOND)) + " " + getAMPM(cal.get(Calendar.AM_PM));					
		}
		if (strTime.length() <= maxLength) this.setText(strTime);
    }
	
	String getAMPM(int amPm)
	{
		if (amPm == Calendar.AM) return "AM";
		return "PM";
	}
	
	String get2digitString(int number)
	{
		String str = Integer.toString(number);
		// Pads single digits only, e.g. 7 becomes "07" while 42 stays "42".
		if (number < 10) str = "0" + str;
		return str;
	}
	
}
