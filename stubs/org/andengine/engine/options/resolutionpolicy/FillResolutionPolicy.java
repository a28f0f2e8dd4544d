// Stand-in for AndEngine's FillResolutionPolicy: the surface is filled; there is no renderer here.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
