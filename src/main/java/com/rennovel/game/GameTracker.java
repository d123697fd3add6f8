/*
 * Declares analytics reporting of events, with an optional boxed value, and screen names.
 */
package com.rennovel.game;

public interface GameTracker {

	void sendEvent(String category, String action, String label, Long value);

	void sendScreenName(String name);
}
