/*
 * Shows a second GameScreen on the game of one already shown, then checks that both help regions
 * are still flipped in y.
 */
package com.rennovel.hud;

import static org.junit.Assert.assertTrue;

import com.rennovel.assets.Assets;
import com.rennovel.screen.component.GameScreen;
import com.rennovel.screen.component.Play;
import org.junit.Test;

public class HudTest {

	@Test
	public void aSecondGameScreenKeepsTheHelpArtTheRightWayUp() {
		Play.gl(() -> {
			GameScreen g = Play.screen(1, new Play.TestMap());
			new GameScreen(g.game, 1).show();
			assertTrue(Assets.instance.hudAssets.help_Blade.isFlipY());
			assertTrue(Assets.instance.hudAssets.helpHand.isFlipY());
		});
	}
}
