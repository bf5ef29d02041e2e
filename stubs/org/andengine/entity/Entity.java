/*
 * attachChild sets no parent, whereas AndEngine throws for a child that already has one.
 */
package org.andengine.entity;

import java.util.ArrayList;

/** Stand-in for AndEngine's Entity: position, visibility, tag and children; nothing is drawn. */
public class Entity {

	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private float mX;
	private float mY;
	private boolean mVisible = true;
	private int mTag;

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(float pX) {
		mX = pX;
	}

	public void setY(float pY) {
		mY = pY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public int getTag() {
		return mTag;
	}

	public void setTag(int pTag) {
		mTag = pTag;
	}

	public void attachChild(Entity pEntity) {
		mChildren.add(pEntity);
	}

	public Entity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}
}
