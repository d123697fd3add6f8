/*
 * Runs the whole desktop game with only level 1 open and a 500-frame limit, then checks the menu
 * once it is up.
 */
package com.rennovel.screen.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.rennovel.assets.Assets;
import com.rennovel.config.Settings;
import org.junit.Test;

/** The desktop start reaches the menu, with level 1 open, 2 to 6 locked, and BACK exits. */
public class DesktopStartTest {

	@Test
	public void startReachesMenuAndBackExits() {
		Play.run(1, 500, p -> {
			MenuScreen menu = p.menu();
			// Returning leaves the run going; the checks wait until the menu has drawn 30 frames.
			if (menu == null || p.screenFrames < 30)
				return;
			p.shot("menu");
			assertEquals(1, Settings.instance.maxLevel);
			assertTrue(menu.btn_map1.isVisible());
			assertEquals(Assets.instance.menuAsset.map1Up, UnlockTest.face(menu.btn_map1));
			assertEquals(Assets.instance.menuAsset.lock, UnlockTest.face(menu.btn_map2));
			assertEquals(Assets.instance.menuAsset.lock, UnlockTest.face(menu.btn_map6));
			assertTrue(menu.btn_Rate.isVisible() && menu.btn_Cup.isVisible());
			// The step never calls done, so BACK must end the app before the frame limit fails the
			// run.
			assertTrue(menu.keyUp(Keys.BACK));
		});
	}
}
