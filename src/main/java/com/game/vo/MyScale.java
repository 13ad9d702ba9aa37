/*
 * Mutable holder for a scale factor, an x and y position and a scaleindex, with plain getters and
 * setters and no checks on any value.
 */
package com.game.vo;

public class MyScale {
	float scale;
	int x;
	int y;
	int scaleindex;

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getScaleindex() {
		return scaleindex;
	}

	public void setScaleindex(int scaleindex) {
		this.scaleindex = scaleindex;
	}
}
