package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine's FillResolutionPolicy: the surface fills its layout. */
public class FillResolutionPolicy {
}
