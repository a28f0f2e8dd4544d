package org.andengine.utils;

import java.util.Random;

public class Utils
{
	static final Random random = new Random();

	/**
	 * A random float from min up to max: RandomFromToF(0.5f, 25f) gives e.g. 12.3.
	 */
	public static float RandomFromToF(float min, float max)
	{
		return min + random.nextFloat() * (max - min);
	}

	public static boolean getRandomBoolean()
	{
		return random.nextBoolean();
	}
}
