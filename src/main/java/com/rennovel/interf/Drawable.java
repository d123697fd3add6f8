package com.rennovel.interf;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * interface for object that want to be draw
 */
public interface Drawable {

	/**
	 * Draws with a batch whose begin and end calls are made by the caller.
	 */
	public void draw(SpriteBatch batch);
}
