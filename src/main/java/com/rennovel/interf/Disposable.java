package com.rennovel.interf;

/**
 * interface for disposable purpose
 */
public interface Disposable {

	/**
	 * Called once when the owner no longer needs the object's resources.
	 */
	public void dispose();
}
