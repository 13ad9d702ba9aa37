/*
 * Callback that ChapterLayout calls once its title animation has finished.
 */
package com.game.myheart.views;

public abstract class EndListener {
	public abstract void onEnd();
}
