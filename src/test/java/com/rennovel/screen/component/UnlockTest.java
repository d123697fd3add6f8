/*
 * Checks the level unlocking: with Play.run given 3, the menu shows level 3 open and level 4
 * locked, and a tap on level 4 starts nothing. Finishing stage 1 then loads Stage2 while the saved
 * maximum stays at 3, because 2 is lower.
 */
package com.rennovel.screen.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.rennovel.assets.Assets;
import com.rennovel.config.Settings;
import com.rennovel.map.component.Stage2;
import org.junit.Test;

/** The menu opens the levels up to the saved one; finishing a stage saves the next only if higher. */
public class UnlockTest {

	/**
	 * Reads the region of the button's up drawable; a style whose up drawable is not a
	 * TextureRegionDrawable throws ClassCastException.
	 */
	static TextureRegion face(Button b) {
		return ((TextureRegionDrawable) b.getStyle().up).getRegion();
	}

	@Test
	public void theMenuOpensTheSavedLevelsAndFinishingAnOlderStageKeepsTheSave() {
		Play.run(3, 1500, p -> {
			MenuScreen m = p.menu();
			if (m != null) {
				if (p.screenFrames == 10) {
					assertEquals(Assets.instance.menuAsset.map3Up, face(m.btn_map3));
					assertEquals(Assets.instance.menuAsset.lock, face(m.btn_map4));
					p.tap(m.btn_map4);
				}
				if (p.screenFrames == 12) {
					assertFalse(m.isGameScreen);
					p.tap(m.btn_map1);
				}
				return;
			}
			GameScreen g = p.game();
			if (g == null)
				return;
			if (g.stageGame == 1)
				g.map.endEffectEndMap = true; // as at the end of its fade
			else {
				assertTrue(g.map instanceof Stage2);
				assertEquals(3, Settings.instance.maxLevel);
				assertEquals(3, Settings.instance.prefs.getInteger("StageMax"));
				p.done();
			}
		});
	}
}
