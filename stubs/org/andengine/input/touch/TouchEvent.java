package org.andengine.input.touch;

/** Stand-in for AndEngine's TouchEvent; the game reads nothing from it. */
public class TouchEvent {
}
