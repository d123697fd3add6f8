package com.rennovel.interf;

/**
 * interface for object that need be update
 */
public interface Updatable {

	/**
	 * Advances the object by deltaTime, the time elapsed since the last update.
	 */
	public void update(float deltaTime);
}
