package com.mirotia.thelastsamurai;

import com.rennovel.game.GameTracker;

/**
 * Sends the game's tracking to SoldaVio through MainActivity: events with their four values, screen
 * names as a named action with the app's package name.
 */
public class GameTrackerAndroid implements GameTracker {

	private final MainActivity activity;

	public GameTrackerAndroid(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void sendEvent(String category, String action, String label, Long value) {
		activity.sendTrackingSoldavioEvent(category, action, label, value);
	}

	@Override
	public void sendScreenName(String name) {
		// Screen names use the two-argument overload: no label or value is passed, unlike
		// sendEvent.
		activity.sendTrackingSoldavioEvent(name, activity.getPackageName());
	}
}
