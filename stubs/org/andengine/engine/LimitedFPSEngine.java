// Stand-in for AndEngine's LimitedFPSEngine: an engine whose frames come at most the given number of times a second.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	private final long mFrameMillis;

	public LimitedFPSEngine(EngineOptions pEngineOptions, int pFramesPerSecond) {
		super(pEngineOptions);
		mFrameMillis = 1000 / pFramesPerSecond;
	}

	@Override
	public long getFrameMillis() { return mFrameMillis; }
}
