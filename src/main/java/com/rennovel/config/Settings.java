/*
 * Stores the highest stage reached and the high score in libGDX Preferences. loadGame reads them
 * with defaults 1 and 0, and saveGame writes both and flushes so they persist.
 */
package com.rennovel.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
	public int highScore, maxLevel;

	public Preferences prefs;
	/**
	 * Created when the class loads and calls Gdx.app at that point, so the class must not be
	 * touched before libGDX has started.
	 */
	public static final Settings instance = new Settings();

	public Settings(){ prefs = Gdx.app.getPreferences("Fucco Settings"); }

	public void saveGame(int level) {
		maxLevel = level;
		prefs.putInteger("StageMax", maxLevel);
		prefs.putInteger("HighScore", highScore);
		prefs.flush();
	}

	public void loadGame() {
		maxLevel = prefs.getInteger("StageMax", 1);
		highScore = prefs.getInteger("HighScore", 0);
	}
}
