/*
 * Round-trips the level and best score: empty prefs load as level 1 and score 0, saveGame(3)
 * writes both, and loadGame restores them into zeroed fields.
 */
package com.rennovel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.rennovel.screen.component.Play;
import org.junit.Test;

public class SettingsTest {

	@Test
	public void saveGameKeepsTheLevelAndTheBestOnDiskAndLoadGameReadsThemBack() {
		Play.gl(() -> {
			Settings s = Settings.instance;
			s.prefs.clear();
			s.prefs.flush();
			s.loadGame();
			assertEquals(1, s.maxLevel);
			assertEquals(0, s.highScore);
			s.highScore = 7;
			s.saveGame(3);
			s.maxLevel = s.highScore = 0;
			s.loadGame();
			assertEquals(3, s.maxLevel);
			assertEquals(7, s.highScore);
			// Play.config puts preferences under target/prefs/, so the saved XML is read back from
			// there.
			String file = Gdx.files.local("target/prefs/Fucco Settings").readString();
			assertTrue(file, file.contains("\"StageMax\">3<") && file.contains("\"HighScore\">7<"));
		});
	}
}
